/*
 * One shared instance receives the activity's life-cycle calls. init sets up the analytics SDK for
 * the given context and every other method is empty, so the order in which they are called changes
 * nothing.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.umeng.commonsdk.UMConfigure;

/**
 * Hands the activity's life cycle on to the SDKs. Only the analytics SDK needs setup; it tracks
 * the activity's life cycle by itself, so the other calls have nothing to do.
 */
public class SDKWrapper {
    private static final SDKWrapper mInstance = new SDKWrapper();

    public static SDKWrapper getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        // With no key given, UMConfigure reads UMENG_APPKEY and UMENG_CHANNEL from the manifest.
        UMConfigure.preInit(context, null, null);
        // Registers the device as a phone; the last argument, the push secret, is passed as null.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * The view and context are accepted but no reference to them is kept.
     */
    public void setGLSurfaceView(GLSurfaceView view, Context context) {}
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onNewIntent(Intent intent) {}
    public void onRestart() {}
    public void onStop() {}
    public void onBackPressed() {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onRestoreInstanceState(Bundle savedInstanceState) {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onStart() {}
}
