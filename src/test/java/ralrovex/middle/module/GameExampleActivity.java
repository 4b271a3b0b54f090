package ralrovex.middle.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ralrovex.middle.module.callback.RalroVexSDKCallback;

/**
 * The game's part, no more: it hands RalroVexSDK its callback and permissions in onCreate and
 * forwards its lifecycle. It keeps the events it receives (in order) and each event's last result.
 */
public class GameExampleActivity extends Activity {
    /** What the game asks for; a game that needs no runtime permission passes an empty list. */
    static List<String> permissions = Collections.singletonList(Manifest.permission.READ_PHONE_STATE);
    /**
     * Thread-safe list so tests can poll and read it while SDK callbacks add to it. Arrival order
     * and duplicates are both kept, and count() and the order checks rely on that.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Keeps only the latest result for each event; an earlier result is overwritten.
     */
    public final Map<String, JSONObject> results = new ConcurrentHashMap<>();

    private final RalroVexSDKCallback callback = new RalroVexSDKCallback() {
        @Override
        public void onResult(String event, JSONObject result) {
            // ConcurrentHashMap rejects null values, so a null result is skipped. The event is
            // still recorded in events.
            if (result != null) {
                results.put(event, result);
            }
            events.add(event);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same callback is registered here and handed to onCreate, so events from either path
        // land in one list.
        RalroVexSDK.getsInst().setRalroVexSDKCallback(callback);
        // permissions is static and read here, so a test must set it before it builds the
        // activity.
        RalroVexSDK.getsInst().onCreate(this, permissions, callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RalroVexSDK.getsInst().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RalroVexSDK.getsInst().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RalroVexSDK.getsInst().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RalroVexSDK.getsInst().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RalroVexSDK.getsInst().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RalroVexSDK.getsInst().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RalroVexSDK.getsInst().onActivityResult(requestCode, resultCode, data);
    }
}
