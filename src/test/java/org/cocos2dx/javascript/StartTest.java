/*
 * Checks how AppActivity starts. As the task root it puts the GL view in its frame with the
 * expected EGL sizes and stores the frame in the static mRootLayout. An instance that is not the
 * task root must leave mRootLayout null. The static is cleared first because it outlives the
 * activity of an earlier test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsTheGlViewAndSetsUpTheSdks() {
        ReflectionHelpers.setStaticField(AppActivity.class, "mRootLayout", null);
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        FrameLayout frame = ReflectionHelpers.getField(activity, "mFrameLayout");
        // The GL view is the frame's first child.
        Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) frame.getChildAt(0);
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        // The config chooser must ask for 5 red bits and 8 stencil bits.
        assertEquals(5, (int) ReflectionHelpers.getField(chooser, "mRedSize"));
        assertEquals(8, (int) ReflectionHelpers.getField(chooser, "mStencilSize"));
        // The static root points at this activity's frame.
        assertSame(frame, ReflectionHelpers.getStaticField(AppActivity.class, "mRootLayout"));
    }

    @Test
    public void anInstanceThatIsNotTheTaskRootSkipsSdkSetup() {
        ReflectionHelpers.setStaticField(AppActivity.class, "mRootLayout", null);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // Marking the activity as not the task root must make it skip the setup that fills
        // mRootLayout.
        shadowOf(controller.get()).setIsTaskRoot(false);
        // Setup and destroy run in full, so the check below holds through the whole life cycle.
        controller.setup().destroy();
        assertNull(ReflectionHelpers.getStaticField(AppActivity.class, "mRootLayout"));
    }
}
