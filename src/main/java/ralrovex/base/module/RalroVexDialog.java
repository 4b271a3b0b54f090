/*
 * A base dialog that keeps the Context it was built with for subclasses; once created, it cannot
 * be dismissed by an outside touch or by cancel gestures.
 */
package ralrovex.base.module;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class RalroVexDialog extends Dialog {

    protected Context context;
    
    public RalroVexDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
