/*
 * Base for the Robolectric tests of the calls the game makes. Before each test it starts a new
 * AppActivity through its whole setup. scripts() reads the texts handed to the game's JavaScript
 * back from the log entries under the bridge's tag.
 */
package org.cocos2dx.javascript;

import android.support.v4.content.FileProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Starts AppActivity as Android does, for the tests of the calls that the game makes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppActivity activity;

    @Before
    public void startApp() {
        // FileProvider keeps the roots it found first, and each test has new folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // setupActivity takes the activity through create, start and resume, so each test begins
        // with a running activity.
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    /** The scripts handed to the game's JavaScript, oldest first. */
    protected static List<String> scripts() {
        // A new list on every call, so callers get a snapshot and later scripts do not change it.
        List<String> scripts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }
}
