/*
 * Tests the clipboard, image sharing, WeChat login and analytics calls against Robolectric's
 * shadows of the system services. Sharing must hand out a content URI from the provider with a
 * read grant. WeChat login needs a fake WeChat package carrying the signature the WeChat SDK
 * checks. The analytics test polls the SDK's own log until the events show up.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class ShareTest extends AppTest {
    @Test
    public void copyToClipBoardSetsThePrimaryClip() {
        AppActivity.copyToClipBoard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareImageOffersTheFileToAppsThatTakeImages() throws Exception {
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        // The file must exist; a missing file takes the path tested below.
        File image = new File(AppActivity.getDownloadPath(), "shot.png");
        assertTrue(image.createNewFile());

        AppActivity.shareImage(image.getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The file is offered by a content URI under the provider's download path, not by its file
        // path.
        assertEquals(Uri.parse("content://org.cocos2dx.javascript.provider/download/shot.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without the read grant the receiving app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareImageOfAMissingFileOnlyLogs() {
        AppActivity.shareImage(new File(AppActivity.getDownloadPath(), "none.png").getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A missing file only logs this message under the shareImage tag and starts nothing.
        assertEquals("没有找到图片", ShadowLog.getLogsForTag("shareImage").get(0).msg);
    }

    @Test
    public void loginToWxSendsTheAuthRequestOnlyWhenWeChatIsThere() throws Exception {
        AppActivity.registerToWeiXin("wx0123456789");
        // With no WeChat package installed, loginToWx must return false and send nothing.
        assertFalse(AppActivity.loginToWx());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The signature is read from the WeChat SDK's own constant by reflection, so the SDK's
        // check that the app is the real WeChat passes.
        weChat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // Registering again after the install lets the SDK see WeChat.
        AppActivity.registerToWeiXin("wx0123456789");
        assertTrue(AppActivity.getWXAPI().isWXAppInstalled());
        assertTrue(AppActivity.loginToWx());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", started.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras to read the scope and state that
        // loginToWx sent.
        SendAuth.Req sent = new SendAuth.Req(started.getExtras());
        assertEquals("snsapi_userinfo", sent.scope);
        assertEquals("wdywfw", sent.state);

        // WeChat's refresh broadcast makes the app register again, which WeChat hears by broadcast.
        activity.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Idling the main looper delivers the broadcast and the one it causes.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void profileSignInAndEventsReachTheAnalyticsSdk() throws Exception {
        // With logging on, the analytics SDK writes what it records to the MobclickAgent tag,
        // which ShadowLog captures.
        UMConfigure.setLogEnabled(true);
        // A unique id keeps log lines from an earlier run from matching.
        String id = "player-" + System.nanoTime();
        AppActivity.onEventObject("level_up", "{\"level\":7,\"hero\":\"knight\"}");
        // A sign-in starts a new session, and the SDK logs what the old one recorded.
        AppActivity.profileSignIn("wx", id);
        String log = "";
        // The SDK logs some time after the calls, so this polls up to 100 × 50 ms = 5 seconds,
        // idling the main looper each time.
        for (int i = 0; i < 100 && !(log.contains(id) && log.contains("level_up")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            log = ShadowLog.getLogsForTag("MobclickAgent").toString();
        }
        // The sign-in must be logged as this provider and puid pair.
        assertTrue(log, log.contains("{\"provider\":\"wx\",\"puid\":\"" + id + "\"}"));
        assertTrue(log, log.contains("\"id\":\"level_up\""));
        assertTrue(log, log.contains("\"level\":7") && log.contains("\"hero\":\"knight\""));
    }

    @Test(expected = JSONException.class)
    public void onEventObjectRefusesJsonThatIsNotAnObject() {
        // "[7]" is a JSON array, so parsing it as an object throws, and onEventObject lets the
        // exception through.
        AppActivity.onEventObject("level_up", "[7]");
    }
}
