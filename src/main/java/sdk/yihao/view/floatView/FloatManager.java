/*
 * Manages a draggable floating button, added as an application-level window over one activity and
 * kept as one shared instance per activity. Touches on the float layout move the window. On
 * release, the window slides to the nearer side edge, and a tap also opens the user center.
 * Delayed messages on a HandlerUtil handler later shrink the button: RESET plays an edge
 * animation, and HIDE plays a hide animation and sets isSmall. Two side menus route item clicks
 * through onClick, and while a menu is showing (menuIsShowing), onTouch takes every touch without
 * dragging.
 */
package sdk.yihao.view.floatView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.yihao.RalroVexSDKPlatform;
import sdk.yihao.model.RalroVexModel;
import sdk.yihao.util.ToolUtil;
import sdk.yihao.util.YiHaoResourcesManager;
import sdk.yihao.view.weight.HandlerUtil;

public class FloatManager implements View.OnTouchListener, HandlerUtil.BaseHandlerCallBack,View.OnClickListener {


    private String TAG = "xcc";
    private View mView;
    private WindowManager.LayoutParams mLayoutParams;
    private Activity mActivity;
    private WindowManager mWindowManager;
    private LinearLayout mFloatLayout;
    private ImageView mFloatView;

    /**
     * Message codes sent through mHandler and dispatched in handleMessageBack.
     */
    private static final int HIDE_ANIMATION = 3;
    private static final int RESET_ANMINATION = 4;

    /**
     * Set once a gesture moves beyond the touch slop, and stays set until the next ACTION_DOWN, so
     * a drag that returns to its start is still not a tap.
     */
    private boolean isMove;
    /**
     * True after the hide animation has run. It makes the next tap take the reset branch in
     * onTouch.
     */
    private boolean isSmall;

    private HandlerUtil.BaseHandler mHandler;
    private int mTouchSlop;

    private float yDownRaw;
    private float xDownRaw;

    private ValueAnimator floatToEdgeAnim;

    /**
     * The finger's offset inside the view at ACTION_DOWN, subtracted from raw positions so that
     * the grab point stays under the finger. moveToEdgeAnim resets it to 0.
     */
    private float xInView;
    private float yInView;
    /**
     * Last raw finger position, with Y reduced by the status-bar height. After a snap, rawX holds
     * 0 or the screen width, which makes isViewOnLeft report the side the button snapped to.
     */
    private float rawX;
    private float rawY;


    private TextView mLeftService;
    private TextView mLeftRedBagTv;
    private TextView mLeftShareTv;
    private TextView mLeftGiftBagTv;
    private TextView mLeftAccount;

    private LinearLayout mRightMenu;
    private LinearLayout mLeftMenu;
    private TextView mRightService;
    private TextView mRightRedBagTv;
    private TextView mRightShareTv;
    private TextView mRightGiftBagTv;
    private TextView mRightAccount;

    private boolean menuIsShowing;

    public FloatManager(Activity activity) {
        mActivity = activity;
        Log.d(TAG,"flaotmanager create");
        createFloatView();
    }

    private static FloatManager instance;

    /**
     * Returns the cached manager while the activity stays the same. For a different activity, the
     * old window is removed first and a new manager is built, so only one float view is attached
     * at a time.
     */
    public static FloatManager getInstance(Activity activity) {

        if (instance == null) {
            instance = new FloatManager(activity);
        }
        if(instance.mActivity != activity){
            instance.hide();
            instance = new FloatManager(activity);
        }
        return instance;
    }

    private void createFloatView() {

        mHandler = new HandlerUtil.BaseHandler(this);

        mTouchSlop = ViewConfiguration.get(mActivity).getScaledTouchSlop();

        mLayoutParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);

        // Not focusable and not touch-modal, so key input and touches outside the button still
        // reach the activity. With left-top gravity, x and y are offsets from the top-left corner,
        // and the button starts at the left edge a quarter of the way down.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = 0;
        mLayoutParams.y = ToolUtil.getHeight(mActivity) / 4;
        mLayoutParams.windowAnimations = 0;

        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mView = LayoutInflater.from(mActivity).inflate(YiHaoResourcesManager.getLayoutId(mActivity, "tr_float_view"), null);

        // For a finishing activity the view is never added and initView is skipped, so the view
        // fields stay null.
        if (mActivity != null && !mActivity.isFinishing()) {
            mWindowManager.addView(mView, mLayoutParams);
        }else{
            return;
        }

        initView();
    }

    private void initView() {
        Log.d(TAG,"init view ");
        mFloatView = (ImageView) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "float_iv"));
        mFloatLayout = (LinearLayout) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "float_ll"));

        mLeftMenu = (LinearLayout) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "tr_left_menu"));
        mRightMenu = (LinearLayout) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "tr_right_menu"));
        mLeftService = (TextView) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "tr_left_service"));
        mRightService = (TextView) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "tr_right_service"));
        mLeftAccount = (TextView) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "tr_left_account"));
        mRightAccount = (TextView) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "tr_right_account"));
        mLeftGiftBagTv = (TextView) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "tr_left_gift_bag"));
        mRightGiftBagTv = (TextView) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "tr_right_gift_bag"));
        mLeftShareTv = (TextView) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "tr_left_share_game"));
        mRightShareTv = (TextView) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "tr_right_share_game"));
        mLeftRedBagTv = (TextView) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "tr_left_red_bag"));
        mRightRedBagTv = (TextView) mView.findViewById(YiHaoResourcesManager.getViewId(mActivity, "tr_right_red_bag"));

        // Both service entries start hidden, so their onClick branch runs only if they are made
        // visible later.
        mLeftService.setVisibility(View.GONE);
        mRightService.setVisibility(View.GONE);

        mLeftService.setOnClickListener(this);
        mRightService.setOnClickListener(this);
        mLeftAccount.setOnClickListener(this);
        mRightAccount.setOnClickListener(this);
        mLeftGiftBagTv.setOnClickListener(this);
        mRightGiftBagTv.setOnClickListener(this);
        mLeftShareTv.setOnClickListener(this);
        mRightShareTv.setOnClickListener(this);
        mLeftRedBagTv.setOnClickListener(this);
        mRightRedBagTv.setOnClickListener(this);



        // Dragging is wired to the outer layout, and only when both views were found.
        if (mFloatLayout != null && mFloatView != null) {
            mFloatLayout.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // While a menu is open, every touch is consumed without moving the window, and a release
        // only performs a click on the layout.
        if (menuIsShowing) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                mFloatLayout.performClick();
            }
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears a hide animation left in place by setFillAfter and restores the full icon
                // before a new gesture starts.
                mFloatLayout.clearAnimation();
                mFloatView.setImageResource(YiHaoResourcesManager.getDrawableId(mActivity,"tr_ic_floatview"));
                xInView = event.getX();
                yInView = event.getY();
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                xDownRaw = event.getRawX();
                yDownRaw = event.getRawY() - getStatusBarHeight();
                isMove = false;
                // Stops a pending hide so that the button does not shrink during the gesture.
                mHandler.removeMessages(HIDE_ANIMATION);
                Log.d("xcc","action_down  " + isMove + "   ");
                break;

            case MotionEvent.ACTION_MOVE:
                Log.d("xcc","action_move");
                if (!isMove) {
                    // Movement counts as a drag only when it exceeds the touch slop on either
                    // axis. The differences are taken from the same status-bar-adjusted
                    // coordinates as the down position.
                    if (!isClick(xDownRaw - event.getRawX(), yDownRaw - (event.getRawY() - getStatusBarHeight()))) {
                        isMove = true;
                    }
                }
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                // Window position is the finger position minus the grab offset. For example, with
                // the finger at raw (300, 500), a status bar of 60 and an offset of (20, 30), the
                // window goes to x 280 and y 410.
                mLayoutParams.x = (int) (rawX - xInView);
                mLayoutParams.y = (int) (rawY - yInView);
                updateViewLayout();
                break;

            case MotionEvent.ACTION_UP:
                Log.d("xcc","event action ");
                // Every release snaps the button to an edge, whether the gesture was a tap or a
                // drag.
                moveToEdgeAnim();
                if(!isMove){
                    RalroVexModel.showUserCenter(mActivity,true);
                    Log.d("xcc","event action    sendEmpty   isMove");
                }
                // A tap on a full-size button clicks the layout and schedules the hide after 1.5
                // s. A drag, or a tap on a shrunken button, first plays the edge animation after
                // 200 ms, the same length as the snap, and then hides after 1.5 s. Earlier pending
                // messages are removed so that only one of each stays queued.
                if (!isMove && !isSmall) {
                    mFloatLayout.performClick();
                    mHandler.sendEmptyMessageDelayed(HIDE_ANIMATION, 1500);
                    Log.d("xcc","event action    performClick()");
                }else {
                    mHandler.removeMessages(RESET_ANMINATION);
                    mHandler.sendEmptyMessageDelayed(RESET_ANMINATION, 200);
                    mHandler.removeMessages(HIDE_ANIMATION);
                    mHandler.sendEmptyMessageDelayed(HIDE_ANIMATION, 1500);
                    Log.d("xcc","event action    sendEmpty");
                }
                isSmall = false;
                break;
        }
        return true;
    }

    private boolean isViewOnLeft() {
        // Compares the window's left x with half the screen width. For example, on a 1080-wide
        // screen, 500 counts as left and 600 as right.
        return rawX - xInView <= ToolUtil.getWidth(mActivity) / 2;
    }

    private void updateViewLayout() {
        mWindowManager.updateViewLayout(mView, mLayoutParams);
    }

    private void moveToEdgeAnim() {
        Log.d("xcc", "moveToEdgeAnim");
        // A running snap is cancelled so that two animators do not write mLayoutParams.x at the
        // same time.
        if (floatToEdgeAnim != null && floatToEdgeAnim.isRunning()) {
            floatToEdgeAnim.cancel();
        }
        if (isViewOnLeft()) {
            rawX = 0;
            xInView = 0;
            floatToEdgeAnim = ValueAnimator.ofInt(mLayoutParams.x, (int) (rawX - xInView));
        } else {
            rawX = ToolUtil.getWidth(mActivity);
            xInView = 0;
            floatToEdgeAnim = ValueAnimator.ofInt(mLayoutParams.x, (int) (rawX - xInView));
        }
        // The new y is applied together with x on the first animation frame, not immediately.
        mLayoutParams.y = (int) (rawY - yInView);
        floatToEdgeAnim.setDuration(200);
        floatToEdgeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        floatToEdgeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mLayoutParams.x = (int) valueAnimator.getAnimatedValue();
                // A failure from the window manager, such as a view already removed by hide, is
                // caught, so the animation simply keeps running.
                try {
                    mWindowManager.updateViewLayout(mView, mLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        floatToEdgeAnim.start();
    }

    /**
     * True only when both offsets stay within the system touch slop.
     */
    private boolean isClick(float dx, float dy) {
        if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
            return false;
        }
        return true;
    }

    private void floatResetAnim() {
        // Pending handler messages can arrive after hide removed the view, and this check turns
        // them into no-ops.
        if (mView.getParent() == null) {
            return;
        }
        Animation animation = null;
        if (isViewOnLeft()) {
            animation = AnimationUtils.loadAnimation(mActivity, YiHaoResourcesManager.getAnimId(mActivity, "tr_anim_floatview_edge_left"));
        } else {
            animation = AnimationUtils.loadAnimation(mActivity, YiHaoResourcesManager.getAnimId(mActivity, "tr_anim_floatview_edge_right"));
        }
        if (animation != null) {
            mFloatLayout.startAnimation(animation);
        }
    }

    private void hideAnimation() {
        if (mView.getParent() == null) {
            return;
        }
        Animation animation = null;
        if (isViewOnLeft()) {
            animation = AnimationUtils.loadAnimation(mActivity, YiHaoResourcesManager.getAnimId(mActivity, "tr_anim_floatview_hide_left"));
        } else {
            animation = AnimationUtils.loadAnimation(mActivity, YiHaoResourcesManager.getAnimId(mActivity, "tr_anim_floatview_hide_right"));
        }
        if (animation != null) {
            // setFillAfter keeps the shrunken look until clearAnimation runs on the next
            // ACTION_DOWN.
            animation.setFillAfter(true);
            mFloatLayout.startAnimation(animation);
        }

    }

    public void show(){
        Log.d(TAG,"show the view");
        try {
            Log.d(TAG,"show the view" + mView);
            // mFloatLayout stays null when the manager was built for a finishing activity; such a
            // manager shows nothing.
            if (mView != null && mFloatLayout != null) {
                // Updates the view if it is already attached and adds it otherwise, so repeated
                // calls do not add it twice. The hide message then shrinks the button after 1 s.
                if (mView.getParent() != null) {
                    mWindowManager.updateViewLayout(mView, mLayoutParams);
                    Log.d(TAG,"after update show the view" + mView);
                }else {
                    mWindowManager.addView(mView, mLayoutParams);
                    Log.d(TAG,"after add show the view" + mView);
                }
                if(mHandler != null){
                    mHandler.sendEmptyMessageDelayed(HIDE_ANIMATION, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void hide(){
        // Removes the view only while it is attached, so a second call does nothing. Queued
        // handler messages are not removed here.
        if (mView != null && mView.getParent() != null) {
            if(mWindowManager != null){
                mWindowManager.removeViewImmediate(mView);
            }
        }
    }

    @Override
    public void handleMessageBack(Message msg) {
        switch (msg.what) {
            case HIDE_ANIMATION:
                hideAnimation();
                isSmall = true;
                break;
            case RESET_ANMINATION:
                floatResetAnim();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the top of the visible display frame. onTouch subtracts it from raw Y so that stored
     * Y values are measured from the top of that frame rather than from the top of the screen.
     */
    private float getStatusBarHeight() {
        Rect rect = new Rect();
        mView.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Sets menuIsShowing, so onTouch stops dragging until hideMenu runs. The menu background goes
     * on the layout, and 3 dp of padding goes on the icon's right side.
     */
    private void showLeftMenu() {
        menuIsShowing = true;
        mLeftMenu.setVisibility(View.VISIBLE);
        mRightMenu.setVisibility(View.GONE);
        mFloatLayout.setBackgroundResource(YiHaoResourcesManager.getDrawableId(mActivity, "tr_bg_menu"));
        mFloatView.setPadding(0, 0, ToolUtil.dp2px(mActivity, 3), 0);
    }

    private void showRightMenu() {
        menuIsShowing = true;
        mLeftMenu.setVisibility(View.GONE);
        mRightMenu.setVisibility(View.VISIBLE);
        mFloatLayout.setBackgroundResource(YiHaoResourcesManager.getDrawableId(mActivity, "tr_bg_menu"));
        mFloatView.setPadding(ToolUtil.dp2px(mActivity, 3), 0, 0, 0);
    }

    /**
     * Resets menuIsShowing, the background and the padding, then schedules the hide after 1 s.
     */
    private void hideMenu() {
        menuIsShowing = false;
        mLeftMenu.setVisibility(View.GONE);
        mRightMenu.setVisibility(View.GONE);
        mFloatLayout.setBackgroundResource(0);
        mFloatView.setPadding(0, 0, 0, 0);

        if(mHandler != null){
            mHandler.sendEmptyMessageDelayed(HIDE_ANIMATION, 1000);
        }
    }

    @Override
    public void onClick(View v) {

        Log.d("xcc","onclick usercenter");

        // Every branch ends in hideMenu. The account entries open the user center through
        // RalroVexModel, and the service entries open it through the platform. The gift, share and
        // red-bag entries only close the menu.
        if (v == mLeftAccount || v == mRightAccount) {
            Log.d("xcc","show usercenter");
            RalroVexModel.showUserCenter(mActivity,true);

            hideMenu();

        } else if (v == mLeftService || v == mRightService) {
            Log.d("xcc","show usercenter");
            RalroVexSDKPlatform.getInstance().showUserCenter(mActivity);

            hideMenu();

        } else if (v == mLeftGiftBagTv || v == mRightGiftBagTv) {
            hideMenu();

        } else if (v == mLeftShareTv || v == mRightShareTv) {
            hideMenu();

        } else if (v == mLeftRedBagTv || v == mRightRedBagTv) {
    
            hideMenu();
        }
    }
}
