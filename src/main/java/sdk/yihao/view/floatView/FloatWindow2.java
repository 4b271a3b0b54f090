/*
 * Shows an inflated layout as an application-panel window on top of an activity, either stretched
 * to the full display or as a fixed 250×328 dp box that the user can drag by its touch handle. The
 * constructor records the display size, builds one LayoutParams anchored top-left at 0,0, inflates
 * the view and wires the drag listener. show() adds the view and hide() removes it, with
 * isAttachWindow guarding both. The drag listener and show() share that single LayoutParams, so x
 * and y survive a hide and a later show, while width and height are reset on each show.
 */
package sdk.yihao.view.floatView;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;

import sdk.yihao.R;
import sdk.yihao.util.ToolUtil;

/**
 * @Description: 悬浮窗
 */
public class FloatWindow2 {
    /**
     * Set to true only when shown with PORTRAIT, which is also the full-display size; while it is
     * true the drag listener swallows every touch without moving the window.
     */
    private boolean isFullScreen;//是否是竖屏
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Size of the non-full-display window in pixels, converted from dp once at construction.
     */
    private int mDefaultWidth;
    private int mDefaultHeight;

    private FloatOrientation mOrientation;//横竖屏
    private View mRootView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mFloatLayoutParams;
    private WebView mWebView;
    /**
     * True between show() and hide(), so a second show() never adds the same view twice and hide()
     * never removes a view that is not attached.
     */
    private boolean isAttachWindow;

    public enum FloatOrientation {
        PORTRAIT, // 竖屏
        LANDSCAPE, // 横屏
    }

    public FloatWindow2(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        mDefaultWidth = ToolUtil.dp2px(activity, 250.0f);
        mDefaultHeight = ToolUtil.dp2px(activity, 328.0f);

        mWindowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);

        mFloatLayoutParams = new WindowManager.LayoutParams();
        // NOT_TOUCH_MODAL passes touches outside the window to the windows behind it,
        // NOT_FOCUSABLE leaves key input with the activity, and NO_LIMITS allows x and y to place
        // the window partly off screen.
        mFloatLayoutParams.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_NOT_FOCUSABLE;
        mFloatLayoutParams.format = PixelFormat.TRANSLUCENT;
        mFloatLayoutParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
        mFloatLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mFloatLayoutParams.x = 0;
        mFloatLayoutParams.y = 0;

        mRootView = LayoutInflater.from(activity).inflate(R.layout.tr_float_view, null);
        initTouch();
    }

    private void initWebView() {
    }

    /**
     * Last raw pointer position, which is updated on every move so that each move event shifts the
     * window only by the distance since the previous event.
     */
    private int downX;
    private int downY;

    private void initTouch() {
        mRootView.findViewById(R.id.iv_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isFullScreen) {
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int upX = (int) event.getRawX();
                        int upY = (int) event.getRawY();
                        // For example, a pointer that goes from (100,200) to (110,195) moves the
                        // window by +10 in x and −5 in y.
                        int moveX = upX - downX;
                        int moveY = upY - downY;

                        downX = upX;
                        downY = upY;

                        mFloatLayoutParams.x += moveX;
                        mFloatLayoutParams.y += moveY;

                        mWindowManager.updateViewLayout(mRootView, mFloatLayoutParams);
                        break;
                }
                return true;
            }
        });
    }


    public void show(FloatOrientation orientation) {
        if (isAttachWindow) {
            return;
        }

        isAttachWindow = true;
        mOrientation = orientation;

        // PORTRAIT takes the whole display in pixels, and any other value gets the default box.
        if (orientation == FloatOrientation.PORTRAIT) {
            mFloatLayoutParams.width = mScreenWidth;
            mFloatLayoutParams.height = mScreenHeight;
        } else {
            mFloatLayoutParams.width = mDefaultWidth;
            mFloatLayoutParams.height = mDefaultHeight;
        }
        isFullScreen = orientation == FloatOrientation.PORTRAIT;
        mWindowManager.addView(mRootView, mFloatLayoutParams);
    }

    public void hide() {
        if (isAttachWindow) {
            isAttachWindow = false;
            mWindowManager.removeView(mRootView);
        }
    }

    private void updatePosition() {
        if (isAttachWindow) {
            mWindowManager.updateViewLayout(mRootView, mFloatLayoutParams);
        }
    }
}
