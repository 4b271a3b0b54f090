/*
 * Abstract full-screen splash screen that plays a chain of numbered image resources, then an
 * optional bundled video, then hands over to the subclass. initView records the current music
 * volume, sets the volume from the stored "gameVolume" preference and loads the images for the
 * current orientation. It then picks how to start: timed images, the video, or an immediate
 * finish. MyHandler steps through the images every DURATION ms, then starts the video or calls
 * startGame, and video completion also calls startGame. startGame restores the recorded music
 * volume and calls onSplashFinish.
 */
package ralrovex.middle.module.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ralrovex.base.module.RalroVexExitDialogRESFinder;
import ralrovex.middle.module.view.RalroVexCustomVideoView;

public abstract class RalroVexSplashActivity extends Activity {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    /**
     * Milliseconds each image stays on screen before the handler moves on.
     */
    private static final long DURATION = 2000;
    /**
     * What the first handler message carries, which is also the index of the second image.
     */
    private static final int FIRST = 1;
    /**
     * Raw resource id of the video, 0 when the package has no such resource. Both initView and the
     * handler test it to decide whether a video plays.
     */
    private int videoId;
    private static final String PIC_HORIZONTAL_NAME = "ralrovex_sdk_horizontal_";
    private static final String PIC_VERTICAL_NAME = "ralrovex_sdk_vertical_";
    private ViewSwitcher mViewSwitcher;
    private List<ImageView> mImageViews = new ArrayList<>();
    private Handler mHandler = new MyHandler(this);
    /**
     * Music volume read before the splash changed it; being static, it is shared by every instance
     * of the class.
     */
    private static int sBeforeVolume;
    private RalroVexCustomVideoView video;

    private static class MyHandler extends Handler {
        /**
         * A weak reference, so delayed messages still in the queue do not keep a finished activity
         * in memory. handleMessage does nothing once the reference has been cleared.
         */
        private WeakReference<RalroVexSplashActivity> activityWeakReference;

        MyHandler(RalroVexSplashActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RalroVexSplashActivity activity = activityWeakReference.get();
            if (activity != null) {
                // msg.what counts the images already shown, starting at FIRST. For example, with 3
                // images, messages 1 and 2 call showNext at 2 s and 4 s, and message 3 at 6 s
                // moves on to the video or finishes. The switcher holds two views, so the next one
                // takes the background of the image due.
                if (msg.what < activity.mImageViews.size()) {
                    activity.mViewSwitcher.getNextView().setBackground(activity.mImageViews.get(msg.what).getBackground());
                    activity.mViewSwitcher.showNext();
                    activity.mHandler.sendEmptyMessageDelayed(msg.what + 1, DURATION);
                } else if (activity.videoId != 0) {
                    // Clearing the list and resetting the switcher drop the image views before the
                    // switcher is hidden and the video is shown.
                    activity.mImageViews.clear();
                    activity.mViewSwitcher.reset();
                    activity.mViewSwitcher.setVisibility(View.GONE);
                    activity.video.setVisibility(View.VISIBLE);
                    activity.video.start();

                    Log.d("XCC", "pic_finish");
                } else
                    activity.startGame();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//请注意调用super.onCreate(savedInstanceState)需要在其他调用之前，不要插入其他东西
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, because requestWindowFeature throws once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(RalroVexExitDialogRESFinder.getDialogId(this, "layout", "ralrovex_sdk_activity_splash"));

        // From Android P on, content is also laid out into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //设置页面全屏显示
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        hideBottomUIMenu();
        this.initView();
    }

    private void initView() {
        // Read before setVoiceVolume runs, so startGame can restore this level.
        sBeforeVolume = getVoiceVolume();

        video = findViewById(RalroVexExitDialogRESFinder.getDialogId(this, "id", "ralrovex_sdk_video"));
        String packageName = this.getPackageName();
        videoId = RalroVexExitDialogRESFinder.getDialogId(this, "raw", "ralrovex_sdk_video");
        Uri videoUri = Uri.parse("android.resource://" + packageName + "/" + RalroVexExitDialogRESFinder.getDialogId(this, "raw", "ralrovex_sdk_video"));
        if (videoId != 0) {
            video.setVideoURI(videoUri);
        }
        video.setZOrderMediaOverlay(true);
        // A stored 0 mutes the music stream, and 1 (also the default when nothing is stored) keeps
        // the current level. Any other value becomes the level.
        int vol = getIntegerForKey("gameVolume", 1);
        setVoiceVolume(vol, this);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the first video frame is rendered, the view's background is made
                // transparent. Returning true marks the info event as handled.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {//安卓侧视频开始播放
                            video.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
            }
        });
        // The end of the video is one of two paths into startGame; the other is the handler when
        // no video exists.
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                RalroVexSplashActivity.this.startGame();
            }
        });

        mViewSwitcher = ((ViewSwitcher) findViewById(RalroVexExitDialogRESFinder.getDialogId(this, "id", "ralrovex_sdk_splash")));
        // Scales the switcher from 1.0 to 1.1 around its centre and fades it from 1.0 to 0.5 alpha
        // over 3000 ms. Fill-after keeps the end state, and the set runs once on the switcher
        // rather than once per image.
        ScaleAnimation sa = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setFillAfter(true);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.5f);
        aa.setFillAfter(true);

        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.setDuration(3000);
        set.setStartTime(50);
        set.addAnimation(sa);
        set.addAnimation(aa);
        mViewSwitcher.startAnimation(set);

        boolean isHorizontal;
        Configuration configuration = getResources().getConfiguration();
        // Orientation chooses between the horizontal and vertical image name prefixes.
        isHorizontal = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isHorizontal) {
            mImageViews.clear();
            // The list is empty after clear(), so the first resource name tried ends in "0", e.g.
            // ralrovex_sdk_horizontal_0.
            mImageViews = initSplash(PIC_HORIZONTAL_NAME + mImageViews.size(), PIC_HORIZONTAL_NAME);
        } else {
            mImageViews.clear();
            mImageViews = initSplash(PIC_VERTICAL_NAME + mImageViews.size(), PIC_VERTICAL_NAME);
        }
        // Images take priority over the video. With neither, message FIRST goes out at once; the
        // list is empty, so the handler finishes straight away. A ViewSwitcher takes two views at
        // most; the handler shows any later images in them.
        if (mImageViews.size() > 0) {
            for (ImageView view : mImageViews.subList(0, Math.min(2, mImageViews.size()))) {
                mViewSwitcher.addView(view);
            }
            // Message FIRST arrives after DURATION, so the first image shows for 2 s before the
            // handler steps on.
            mHandler.sendEmptyMessageDelayed(FIRST, DURATION);
        } else if (videoId != 0) {
            video.setVisibility(View.VISIBLE);
            video.start();
        } else {
            mHandler.sendEmptyMessage(FIRST);
        }
    }


    /**
     * At API level 11 and below neither branch runs, and the system bars are left as they are.
     */
    protected void hideBottomUIMenu() {
        // Below API 19 the navigation bar is only hidden, and from API 19 on immersive sticky mode
        // is used.
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Does nothing when no view in the given activity has focus.
     */
    public void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called from startGame once the splash ends; the subclass decides what opens next.
     */
    public abstract void onSplashFinish();

    /**
     * Reached from the handler when the images end and there is no video, or from the video's
     * completion listener.
     */
    public void startGame() {
        // The saved level is set as it is: setVoiceVolume would take 1 as "keep the current one".
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, sBeforeVolume, 0);
        Log.d("XCC", "end");
        RalroVexSplashActivity.this.onSplashFinish();


    }

    public int getLayoutId(Context context, String name) {
        // Like getIdentifier, returns 0 when no layout of that name exists in this package.
        return getResourcesIdentifier(context, name, "layout");
    }

    private int getResourcesIdentifier(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * For example, vol 0 sets the stream to 0, vol 1 sets it to the level it already has, and vol
     * 7 sets it to 7. Any exception from the audio service is printed and the volume is left
     * unchanged.
     */
    private void setVoiceVolume(int vol, Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int tempVol = vol;
            tempVol = vol == 0 ? 0 : (vol == 1 ? currentVolume : tempVol);

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempVol, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int getVoiceVolume() {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setIntegerForKey(final String key, final int value) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key returns defaultValue from getInt. The catch handles a key stored with another
     * type, which getInt rejects with an exception.
     */
    public int getIntegerForKey(final String key, int defaultValue) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        try {
            return settings.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            // Converts what is stored: "5" gives 5, 2.7f gives 2, true gives 1, and any other type
            // gives 0.
            Object storedValue = settings.getAll().get(key);
            if (storedValue instanceof String)
                return Integer.parseInt(storedValue.toString());
            else if (storedValue instanceof Float)
                return ((Float) storedValue).intValue();
            else if (storedValue instanceof Boolean)
                return (boolean) storedValue ? 1 : 0;
            else
                return 0;
        }
    }

    /**
     * Builds each name by appending the current list size to originName, so after resName (ending
     * in 0) it tries _1, _2 and so on. With _0, _1 and _2 present and _3 missing, three views are
     * added. The first missing index stops the chain, so a gap hides every later image. The list
     * returned is mImageViews itself, and the recursion goes as deep as the number of images
     * found.
     */
    private List<ImageView> initSplash(String resName, String originName) {
        ImageView splashView = new ImageView(this);
        int id = RalroVexExitDialogRESFinder.getDialogId(this, "raw", resName);
        if (id == 0) {
            return mImageViews;
        }
        splashView.setBackgroundResource(id);
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageViews.add(splashView);
        initSplash(originName + mImageViews.size(), originName);
        return mImageViews;
    }
}
