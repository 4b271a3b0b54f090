package ralrovex.middle.module.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ralrovex.middle.module.util.RalroVexResFinder;

public class RalroVexProgressDialog extends Dialog {
    protected Context mContext;
    private TextView progress_msg;
    private View layout;
    public RalroVexProgressDialog(Context context, AttributeSet attrs) {
        super(context, RalroVexResFinder.getId(context, "style", "ralrovex_sdk_dialog"));
        this.mContext = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this.mContext, RalroVexResFinder.getId(this.mContext, "layout", "ralrovex_sdk_progress_dialog"), null);
        this.setCancelable(false);
        this.setContentView(view);
        progress_msg = (TextView) findViewById(RalroVexResFinder.getId(this.mContext, "id", "ralrovex_sdk_progress_msg"));
    }
    public void showDialog(String msg) {
        try {
            show();
            this.progress_msg.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void removeDiaog() {
        cancel();
    }

    @Override
    public void onBackPressed() {
    };

}
