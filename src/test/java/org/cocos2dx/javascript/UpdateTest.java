/*
 * Tests the version and download folder the app reports, installApk with and without the
 * permission to install unknown apps, and updateApk end to end against a local HTTP server. The
 * fake APK is five bytes, so the progress reaches 100 in one read. Installs are checked by the
 * intent the activity starts, and progress by the last script queryDownload sends.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class UpdateTest extends AppTest {
    private static final byte[] APK = "hello".getBytes();
    /**
     * Must be the MD5 of APK for the first update to pass its check and install.
     */
    private static final String APK_MD5 = "5d41402abc4b2a76b9719d911017c592";
    @Before
    public void grantInstalls() {
        // Installs are allowed by default; one test takes the permission back.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    private void assertInstalls(Intent intent, String name) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The APK is offered as a content URI under the provider's download path, with a read
        // grant.
        assertEquals("content://org.cocos2dx.javascript.provider/download/" + name, intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private String apk(String name) throws Exception {
        File file = new File(AppActivity.getDownloadPath(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(APK);
        }
        return file.getPath();
    }

    @Test
    public void versionAndDownloadFolderComeFromTheApp() {
        // The version code the app reports must be 1.
        assertEquals(1, AppActivity.getVersion());
        assertEquals(activity.getExternalFilesDir(null) + "/" + Environment.DIRECTORY_DOWNLOADS, AppActivity.getDownloadPath());
    }

    @Test
    public void installApkWithTheUnknownSourcesGrantInstallsAtOnce() throws Exception {
        AppActivity.installApk(apk("game.apk"));
        assertInstalls(shadowOf(activity).getNextStartedActivity(), "game.apk");
    }

    @Test
    public void installApkWithoutTheGrantAsksForItAndInstallsOnlyWhenGiven() throws Exception {
        // Without the permission, installApk must first send the user to the settings screen for
        // this package.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        AppActivity.installApk(apk("game.apk"));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, request.intent.getAction());
        assertEquals("package:org.cocos2dx.javascript", request.intent.getDataString());
        // The result of this request code is what lets the install go on.
        assertEquals(10086, request.requestCode);
        // Drops the same start from the plain queue, so the null check below sees only what the
        // result starts.
        shadowOf(activity).getNextStartedActivity();

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // A cancelled request must start no install.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertInstalls(shadowOf(activity).getNextStartedActivity(), "game.apk");
    }

    /**
     * Polls up to 100 × 50 ms = 5 seconds, idling the main looper each time, because the install
     * is posted from the download thread. It returns null if nothing starts.
     */
    private Intent awaitStart() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Asks for the progress of download 0 and returns the script that the query sends last.
     */
    private String progressScript() {
        AppActivity.queryDownload(0);
        List<String> scripts = scripts();
        return scripts.get(scripts.size() - 1);
    }

    @Test
    public void updateApkDownloadsChecksAndInstalls() throws Exception {
        // Port 0 lets the system pick a free port, which the URL below reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            // The length is sent, so progress is 5 × 100 / 5 = 100 at the end.
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
            AppActivity.updateApk(url, "2", APK_MD5, "game-2.apk");
            assertInstalls(awaitStart(), "game-2.apk");
            assertEquals("window.game.onQueryDownload(0,100);", progressScript());

            // An all-zero MD5 never matches, and version 3 differs from 2, so a new download
            // starts and fails its check.
            AppActivity.updateApk(url, "3", "00000000000000000000000000000000", "game-3.apk");
            // The worker sets -1 only when it ends, so this polls up to 5 seconds for it.
            for (int i = 0; i < 100 && !progressScript().endsWith("(0,-1);"); i++) {
                Thread.sleep(50);
            }
            assertEquals("window.game.onQueryDownload(0,-1);", progressScript());
            // The file that failed the check must have been deleted.
            assertFalse(new File(AppActivity.getDownloadPath(), "game-3.apk").exists());
            // No install may start; this wait uses the whole 5 seconds.
            assertNull(awaitStart());
        } finally {
            server.stop(0);
        }
    }
}
