/*
 * Shows an exit confirmation dialog whose style, layout and view ids are looked up by name through
 * RalroVexExitDialogRESFinder. Either button closes the dialog first and then reports to the
 * listener: cancel sends EXIT_FAIL and confirm sends EXIT_SUCCESS, both with a null Bundle.
 */
package ralrovex.base.module;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RalroVexExit extends RalroVexDialog{

    protected RalroVexSDKListener callListener;
    private Context mContext;

    public RalroVexExit(Context context, RalroVexSDKListener cbgListener) {
        // getDialogId returns 0 for a name that is not in the app's resources, so the style,
        // layout and view ids all depend on the host app shipping these names.
        super(context, RalroVexExitDialogRESFinder.getDialogId(context, "style", "ralrovex_sdk_dialog"));
        this.callListener = cbgListener;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RalroVexExitDialogRESFinder.getDialogId(context, "layout", "ralrovex_sdk_dialog"));
        initView();
    }

    private void initView(){


        TextView msg = findViewById(RalroVexExitDialogRESFinder.getDialogId(context,"id","ralrovex_sdk_msg"));
        msg.setText("您确定要离开游戏吗？");
        Button cancel = findViewById(RalroVexExitDialogRESFinder.getDialogId(context,"id","ralrovex_sdk_cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                callListener.onCallBack(RalroVexBean.EXIT_FAIL,null);

            }
        });

        Button confirm = findViewById(RalroVexExitDialogRESFinder.getDialogId(context,"id","ralrovex_sdk_confirm"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                callListener.onCallBack(RalroVexBean.EXIT_SUCCESS,null);
            }
        });
    }


    /**
     * Left empty, so the back key neither closes the dialog nor reports anything; the two buttons
     * are the only way out.
     */
    @Override
    public void onBackPressed() {
        //返回键
    }
}
