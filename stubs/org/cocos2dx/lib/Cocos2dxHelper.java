// Stand-in for the game engine's helper: the engine is not rebuilt here. With no GL thread,
// runOnGLThread runs the task on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxHelper {
    private static Activity sActivity = null;
    private static final List<PreferenceManager.OnActivityResultListener> sListeners = new ArrayList<PreferenceManager.OnActivityResultListener>();

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static String getPackageName() {
        return sActivity.getPackageName();
    }

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        sListeners.add(listener);
    }

    static List<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners() {
        return sListeners;
    }

    /**
     * Cocos2d-x queues this task on the GL thread; this stub hands it to the UI thread of the
     * activity passed to init.
     */
    public static void runOnGLThread(Runnable runnable) {
        sActivity.runOnUiThread(runnable);
    }
}
