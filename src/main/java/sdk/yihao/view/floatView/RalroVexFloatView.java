/*
 * Provides a single floating button that attaches to an activity's window, follows drags, slides
 * to the nearer side edge on release, and then tucks half of itself off screen after 2.5 s. show()
 * does not add the view directly; it posts GetTokenRunnable, which reads the activity's decor-view
 * window token every 500 ms for up to ten tries and adds the view once it has one. The touch
 * listener, the snap animation running on a Timer thread, and hidePop all write the same
 * mLayoutParams object. The static ISSHOW flag and the static edge fields are shared across calls
 * to show, hide, display and close.
 */
package sdk.yihao.view.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import sdk.yihao.util.YiHaoResourcesManager;

public class RalroVexFloatView {
    private static final String TAG = "RalroVexFloatView";
    /**
     * Only the time from down to up is measured, so a quick drag also counts as a click.
     */
    private final static int TOUCH_TIME_THRESHOLD = 150;//判断触摸时间阈值 小于此值 为Click 否则为Move

    /**
     * Set as soon as show() schedules the attach, before the view is actually added. It is cleared
     * by close(), by hide(), or when the token retries give up.
     */
    public static boolean ISSHOW = false;

    private View mPopView;
    private Context mContext;
    private FloatingLayerListener mListener;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager.LayoutParams halfPop_mLayoutParams;
    //屏幕宽高
    private int mWidth;
    private int mHeight;

    //悬浮窗移动坐标
    private float mPrevX;
    private float mPrevY;
    private float xDownInScreen;
    private float xInScreen;
    private float yDownInScreen;
    private float yInScreen;
    private long mLastTouchDownTime;

    private BigDecimal mStartClickTime;
    //获取WindowToken的Handler
    private Handler mHander = new Handler();
    private int mGetTokenPeriodTime = 500;//获取WindowToken的 时间间隔
    private int mAnimatonPeriodTime = 16; //16ms 动画刷新间隔
    private GetTokenRunnable mGetTokenRunnable;
    private Timer mAnimationTimer;
    private AnimationTimerTask mAnimationTask;

    private boolean isMove = false;
    private static boolean isNearLeft = true;
    private static float stickRightX;
    /**
     * Message 1 triggers the half-hide; it is sent 2500 ms after each release and removed on the
     * next touch down.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.d("cwj", "hidePop");
                hidePop();
            }
        }
    };

    class GetTokenRunnable implements Runnable {

        private Activity mActivity;
        int count = 0;

        public GetTokenRunnable(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void run() {
            // mActivity is set to null after a successful add, so any later run of this runnable
            // does nothing.
            if (mActivity == null){
                return;
            }
            IBinder token = null;
            try {
                token = mActivity.getWindow().getDecorView().getWindowToken();
            } catch (Exception e) {

            }

            // The token stays null until the decor view is attached to a window, which is why the
            // attach is retried instead of done at once.
            if (token != null) {
                try {
                    mLayoutParams.token = token;
                    mWindowManager.addView(mPopView, mLayoutParams);
                    mActivity = null;
                    return;
                } catch (Exception e) {

                }
            }

            // 未取到token或添加失败 稍后重试
            count++;
            // Cleared so that the next try never reuses a token from a failed add.
            mLayoutParams.token = null;

            // Together with the first post from show(), this allows ten tries 500 ms apart: count
            // goes from 1 to 9 with a repost each time, and at 10 the task stops.
            if (count < 10 && mLayoutParams != null) {
                mHander.postDelayed(mGetTokenRunnable, mGetTokenPeriodTime);
            } else {
                // Given up, so a later show() may try again.
                ISSHOW = false;
            }
        }
    }

    /**
     * 根据屏幕宽 更新 x轴位置
     */
    class AnimationTimerTask extends TimerTask {
        /**
         * mDestX is the edge x to slide to; mStepX is the signed move per tick, one tenth of the
         * starting distance.
         */
        int mDestX;
        int mStepX;

        public AnimationTimerTask() {
            // For example, with a width of 1080, x of 700 and a view 100 wide, the view is right
            // of centre, so the target is 980 and the step is (1080−700)/10 = 38. After seven
            // steps it reaches 966, and the eighth tick lands exactly on 980.
            if (mLayoutParams.x > mWidth / 2) {
                isNearLeft = false;
                mDestX = mWidth - mPopView.getWidth();
                mStepX = (mWidth - mLayoutParams.x) / 10;
            } else {
                isNearLeft = true;
                mDestX = 0;
                mStepX = -(mLayoutParams.x / 10);
            }
        }

        @Override
        public void run() {
            // When the remaining distance fits within one step, x is set to the target so it never
            // overshoots the edge.
            if (Math.abs(mDestX - mLayoutParams.x) <= Math.abs(mStepX)) {
                mLayoutParams.x = mDestX;
            } else {
                mLayoutParams.x += mStepX;
            }

            try {
                // This task runs on the Timer's background thread, so only the field change
                // happens here and the window update is posted to mHander's thread.
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        // close() may have removed the view while the snap still runs.
                        if (mPopView.getParent() != null) mWindowManager.updateViewLayout(mPopView, mLayoutParams);
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }

            // Cancelling both the task and the timer once x reaches the target ends the timer
            // thread.
            if (mLayoutParams.x == mDestX) {
                mAnimationTask.cancel();
                mAnimationTimer.cancel();
            }
        }
    }

    ;

    private static RalroVexFloatView sFloatingLayer;

    /**
     * 获取 悬浮窗单例
     *
     * @param context Context
     * @return RalroVexFloatView
     */
    public static RalroVexFloatView getInstance(final Context context) {
        if (sFloatingLayer == null) {
            synchronized (RalroVexFloatView.class) {
                // Checked again inside the lock, so two first callers racing past the outer check
                // do not both build an instance.
                if (sFloatingLayer == null) {
                    sFloatingLayer = new RalroVexFloatView(context);
                }
            }
        }

        return sFloatingLayer;
    }

    /**
     * 构造函数
     *
     * @param context Context
     */
    private RalroVexFloatView(final Context context) {
        this.mContext = context;
        initView();
        initWindowManager();
        initLayoutParams();
        // initView must run before initDrag, because initDrag attaches the listener to mPopView.
        initDrag();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(YiHaoResourcesManager.getLayoutId(mContext, "tr_float_view"), null);

    }

    private void initWindowManager() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    private void initLayoutParams() {
        // The display size is read once and used later for drag clamping and for choosing the snap
        // edge.
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = 0;
        // Starts at the left edge, four sixths of the way down: with a height of 1920, that is
        // 1920/6×4 = 1280.
        mLayoutParams.y = mContext.getResources().getDisplayMetrics().heightPixels / 6 * 4;
    }

    /**
     * 悬浮窗拖拽
     */
    private void initDrag() {
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastTouchDownTime = System.currentTimeMillis();
                        // Stops a snap still running, so it neither fights the drag nor outlives a
                        // new release's timer.
                        if (mAnimationTimer != null) mAnimationTimer.cancel();
                        // Cancels a pending half-hide so the view does not jump while it is being
                        // touched.
                        handler.removeMessages(1);

                        xDownInScreen = mPrevX = event.getRawX();
                        yDownInScreen = mPrevY = event.getRawY();
                        //开始计时时间
                        mStartClickTime = BigDecimal.valueOf(System.currentTimeMillis());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - mPrevX;
                        float dy = event.getRawY() - mPrevY;

                        // The float delta is truncated by the compound assignment to the int
                        // field, so x = 100 with dx = 3.7 becomes 103.
                        mLayoutParams.x += dx;
                        mLayoutParams.y += dy;

                        xInScreen = mPrevX = event.getRawX();
                        yInScreen = mPrevY = event.getRawY();

                        // Clamps x to the range 0 to width minus the view width, and y to the
                        // range 0 to height minus twice the view height.
                        if (mLayoutParams.x < 0) mLayoutParams.x = 0;
                        if (mLayoutParams.x > (mWidth - mPopView.getWidth())) {
                            mLayoutParams.x = (mWidth - mPopView.getWidth());
                        }
                        if (mLayoutParams.y < 0) mLayoutParams.y = 0;
                        if (mLayoutParams.y > (mHeight - mPopView.getHeight()*2)) {
                            mLayoutParams.y = (mHeight - mPopView.getHeight()*2);
                        }
                        try {
                            mWindowManager.updateViewLayout(mPopView, mLayoutParams);
                        } catch (Exception e) {
                            Log.d(TAG, e.toString());
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //抬起
                        if (isOnClickEvent() && mListener != null) mListener.onClick();
                        //当前状态点击半隐藏
                        if (mLayoutParams.x == stickRightX){
                            mLayoutParams.x = mLayoutParams.x - (mPopView.getWidth() / 2);
                            mWindowManager.updateViewLayout(mPopView, mLayoutParams);
                            Log.d("xcc","sendMsgToHidePop_2");
                            sendMsgToHidePop();
                            break;
                        }
                        // 根据悬浮窗中心点x的位置，去自动挂载左右两边
                        mAnimationTimer = new Timer();
                        mAnimationTask = new AnimationTimerTask();
                        mAnimationTimer.schedule(mAnimationTask, 0, mAnimatonPeriodTime);
                        Log.d("xcc","sendMsgToHidePop_1");
                        sendMsgToHidePop();
                        break;
                }

                // Returning false lets the view's own onTouchEvent handle each event as well.
                return false;
            }
        });
    }

    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }


    /**
     * ISSHOW is set before the delayed attach runs, so repeat calls during the token wait are
     * ignored; the first try runs after 500 ms.
     */
    public void show(Activity activity) {
        Log.d("XCC","show ="+ISSHOW);
        if (ISSHOW)
            return;

        mGetTokenRunnable = new GetTokenRunnable(activity);
        mHander.postDelayed(mGetTokenRunnable, mGetTokenPeriodTime);
        ISSHOW = true;
    }

    public void close() {
        Log.d("XCC","close ="+ISSHOW);
        // A token try still pending from show() would add the view after the close.
        mHander.removeCallbacks(mGetTokenRunnable);
        try {
            // Also removes a view that hide() left attached.
            if (ISSHOW || mPopView.getParent() != null) {
                // The view is removed only if it has a parent, because removing a view that is not
                // attached would throw.
                if (mPopView.getParent() != null) mWindowManager.removeViewImmediate(mPopView);
                ISSHOW = false;
                if (mListener != null) mListener.onClose();
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    public void hide() {
        if (mPopView != null){
            Log.d("XCC","hide ");
            // Only makes the view invisible; it stays attached until close().
            mPopView.setVisibility(View.INVISIBLE);
            ISSHOW = false;
        }else{
            Log.d("XCC","null_hide");
        }

    }

    /**
     * Only changes visibility; if the view was never attached or close() removed it, nothing
     * appears.
     */
    public void display() {
        if (mPopView != null) {
            mPopView.setVisibility(View.VISIBLE);
            ISSHOW = true;
        }

    }

    /**
     * Returns the singleton so that calls can be chained after getInstance.
     */
    public RalroVexFloatView setListener(FloatingLayerListener listener) {
        if (sFloatingLayer != null) mListener = listener;
        return sFloatingLayer;
    }

    public void sendMsgToHidePop() {
        Log.d("cwj", "sendMsgToHidePop");
        Message msg = new Message();
        msg.what = 1;
        // Each call queues a new message, and every one of them is dropped by the next touch down.
        handler.sendMessageDelayed(msg, 2500);
    }

    private void hidePop() {
        // Both names refer to the same object, so the half-hide offset is written straight into
        // the drag and snap parameters.
        halfPop_mLayoutParams = mLayoutParams;

        if (isNearLeft) {
            // On the left, x becomes minus half the view width, which puts half the button off
            // screen.
            halfPop_mLayoutParams.x = -(mPopView.getWidth() / 2);
        } else {
            // On the right, for example, a view 100 wide that snapped to 980 moves to 1030, and
            // that value is kept in stickRightX.
            halfPop_mLayoutParams.x = mLayoutParams.x + (mPopView.getWidth() / 2);
            stickRightX = halfPop_mLayoutParams.x;
        }

        // When the view is hidden, only the stored x changes; the next layout update will apply
        // it.
        if (ISSHOW) {
            mWindowManager.updateViewLayout(mPopView, halfPop_mLayoutParams);
        }
    }

    /**
     * onClick fires on a short press, and onClose fires after close() has removed or reset the
     * view.
     */
    public interface FloatingLayerListener {
        public void onShow();

        public void onClose();

        public void onClick();
    }
}
