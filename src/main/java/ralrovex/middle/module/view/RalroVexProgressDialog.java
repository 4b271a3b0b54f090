/*
 * Non-cancelable progress dialog whose style, layout and message view are resolved by name through
 * RalroVexExitDialogRESFinder. showDialog shows it and then sets the text, removeDialog cancels
 * it, and back presses are swallowed.
 */
package ralrovex.middle.module.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ralrovex.base.module.RalroVexExitDialogRESFinder;

public class RalroVexProgressDialog extends Dialog {
    protected Context mContext;
    private TextView progressMsg;
    private View layout;
    public RalroVexProgressDialog(Context context, AttributeSet attrs) {
        super(context, RalroVexExitDialogRESFinder.getDialogId(context, "style", "ralrovex_sdk_dialog"));
        this.mContext = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this.mContext, RalroVexExitDialogRESFinder.getDialogId(this.mContext, "layout", "ralrovex_sdk_progress_dialog"), null);
        this.setCancelable(false);
        this.setContentView(view);
        progressMsg = (TextView) findViewById(RalroVexExitDialogRESFinder.getDialogId(this.mContext, "id", "ralrovex_sdk_progress_msg"));
    }
    public void showDialog(String msg) {
        try {
            // show has to come first: the message view is only found in onCreate, which runs on
            // the first show, and setting text before that would hit a null field.
            show();
            this.progressMsg.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void removeDialog() {
        cancel();
    }

    @Override
    public void onBackPressed() {
    };

}
