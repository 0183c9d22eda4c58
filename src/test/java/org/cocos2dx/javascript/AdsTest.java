/*
 * Tests AppActivity's banner and reward ad calls against the stubbed ad SDK, whose ads are plain
 * coloured views that call back at once. Banner state lives in AppActivity statics, so every test
 * clears it before initAd. The helpers read private fields by reflection. wrapper(i) is the i-th
 * banner wrapper under mBannerRoot and checks that the root hangs in the activity's frame.
 * shownColor is the colour of the rendered ad view, and loadedAds is the ad list held for a key,
 * so that a reload shows up as a different object.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * xxhdpi is 3 pixels per dp, so the screen is 360 × 3 = 1080 pixels wide, the figure the sizes
 * below are scaled to.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdsTest extends AppTest {
    @Before
    public void initAd() {
        // The banner statics outlive the activity of an earlier test.
        ReflectionHelpers.setStaticField(AppActivity.class, "mBannerRoot", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(AppActivity.class, "mBannerAds")).clear();
        AppActivity.initAd();
    }

    private FrameLayout wrapper(int index) {
        // The helper fails unless the banner root was added to the activity's mFrameLayout.
        RelativeLayout root = ReflectionHelpers.getStaticField(AppActivity.class, "mBannerRoot");
        assertSame(ReflectionHelpers.getField(activity, "mFrameLayout"), root.getParent());
        return (FrameLayout) root.getChildAt(index);
    }

    private static int shownColor(FrameLayout wrapper) {
        // Child 0 is the stub's rendered view once an ad is shown, and its background is the
        // ColorDrawable from setBackgroundColor.
        return ((ColorDrawable) wrapper.getChildAt(0).getBackground()).getColor();
    }

    private static Object loadedAds(String key) {
        Object banner = ((Map<?, ?>) ReflectionHelpers.getStaticField(AppActivity.class, "mBannerAds")).get(key);
        return ReflectionHelpers.getField(banner, "ads");
    }

    @Test
    public void addBannerAdPlacesAHiddenLoadingWrapperSizedFromDesignUnits() {
        AppActivity.addBannerAd("home", "banner1", 600, 90, 20, 720);
        FrameLayout wrapper = wrapper(0);
        assertEquals(View.INVISIBLE, wrapper.getVisibility());
        // Until an ad is shown the wrapper holds only a loading text view.
        assertEquals("加载中...", ((TextView) wrapper.getChildAt(0)).getText().toString());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wrapper.getLayoutParams();
        // 600 of 720 design units on a display 1080 pixels wide.
        assertEquals(900, params.width);
        // Same scale of 1080 / 720 = 1.5: 90 design units become 135 pixels.
        assertEquals(135, params.height);
        // 20 design units become 30 pixels of bottom margin.
        assertEquals(30, params.bottomMargin);
    }

    @Test
    public void showBannerAdShowsRotatesAndHides() {
        AppActivity.addBannerAd("home", "banner1", 600, 90, 20, 720);
        // A second add under the same key must not create a second wrapper, as the child count at
        // the end checks, and events still carry the first id, banner1.
        AppActivity.addBannerAd("home", "other", 300, 90, 20, 720);
        FrameLayout wrapper = wrapper(0);
        AppActivity.showBannerAd("home");
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        int first = shownColor(wrapper);
        // Each show moves to the next loaded ad. The stub colours ads by position modulo three, so
        // three shows give three colours and the fourth comes back to the first.
        AppActivity.showBannerAd("home");
        int second = shownColor(wrapper);
        AppActivity.showBannerAd("home");
        int third = shownColor(wrapper);
        assertNotEquals(first, second);
        assertNotEquals(second, third);
        assertNotEquals(first, third);
        AppActivity.showBannerAd("home");
        assertEquals(first, shownColor(wrapper));

        // A click goes through the stub's onAdClicked and must reach the game as ad_clicked.
        wrapper.getChildAt(0).performClick();
        assertTrue(scripts().contains("window.game.AD_onAdEvent('banner1','bannerad','ad_show');"));
        assertTrue(scripts().contains("window.game.AD_onAdEvent('banner1','bannerad','ad_clicked');"));
        AppActivity.hideBannerAd("home");
        assertEquals(View.INVISIBLE, wrapper.getVisibility());
        // Hiding keeps the wrapper in the root, only invisible.
        assertEquals(1, ((RelativeLayout) wrapper.getParent()).getChildCount());
    }

    @Test
    public void aBannerLoadsAgainAfterARenderFailureOrADislike() {
        // Width 0 makes the stub's render fail, as it does for any size that is not positive,
        // leaving the wrapper visible but empty.
        AppActivity.addBannerAd("empty", "banner0", 0, 90, 20, 720);
        AppActivity.showBannerAd("empty");
        FrameLayout failed = wrapper(0);
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(0, failed.getChildCount());
        Object ads = loadedAds("empty");
        // The next show after a render failure must load a new ad list rather than reuse the
        // failed one.
        AppActivity.showBannerAd("empty");
        assertNotSame(ads, loadedAds("empty"));

        AppActivity.addBannerAd("home", "banner1", 600, 90, 20, 720);
        AppActivity.showBannerAd("home");
        // Index 1 because the wrapper of "empty" was added first.
        FrameLayout disliked = wrapper(1);
        // A long click makes the stub report a dislike, which must hide and empty the wrapper.
        disliked.getChildAt(0).performLongClick();
        assertEquals(View.INVISIBLE, disliked.getVisibility());
        assertEquals(0, disliked.getChildCount());
        ads = loadedAds("home");
        AppActivity.showBannerAd("home");
        assertNotSame(ads, loadedAds("home"));
        // After the reload the wrapper is visible again, with one rendered view.
        assertEquals(View.VISIBLE, disliked.getVisibility());
        assertEquals(1, disliked.getChildCount());
    }

    @Test
    public void showRewardAdReportsItsEventsAndResult() {
        // The stub plays the reward video at once, so all the events are there when the call
        // returns.
        AppActivity.showRewardAd("reward1", "user1");
        assertTrue(scripts().contains("window.game.AD_onAdEvent('reward1','fullscreen','ad_show');"));
        assertTrue(scripts().contains("window.game.AD_onAdEvent('reward1','fullscreen','ad_close');"));
        // The result is checked as the next-to-last script, so exactly one script follows it.
        assertEquals("window.game.AD_onRewardAdResult('reward1',true);", scripts().get(scripts().size() - 2));
    }

    @Test
    public void aRewardAdThatFailsToLoadReportsFalse() {
        // An empty code id makes the stub report a load error, and the result must then be false
        // and the first script sent.
        AppActivity.showRewardAd("", "user1");
        assertEquals("window.game.AD_onRewardAdResult('',false);", scripts().get(0));
    }
}
