/*
 * A plain TextView subclass for layouts; its two constructors only hand the context and any XML
 * attributes to TextView.
 */
package sdk.yihao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 布局中使用的 TextView
 */
public class RalroVexTextView extends TextView {

    public RalroVexTextView(Context context) {
        super(context);
    }

    public RalroVexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
