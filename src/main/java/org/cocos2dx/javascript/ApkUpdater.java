/*
 * Runs each download on its own thread, passing every chunk to both the file and an MD5 digest,
 * and posts AppActivity.installApk to the UI thread only when the digest matches. update and the
 * worker share mVersion under the instance lock. It holds the version in flight and is cleared
 * when the worker ends, whatever the result. mProgress is written by the worker and read by
 * queryProgress, which the game calls to poll.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Downloads a new APK into the download folder, checks its MD5 and installs it. progress is the
 * percent downloaded, or -1 when the last download failed or its MD5 differed.
 */
public class ApkUpdater {
    private static final ApkUpdater mInstance = new ApkUpdater();
    private String mVersion = null;
    /**
     * Volatile because the worker writes it while queryProgress reads it on another thread; each
     * accepted update resets it to 0.
     */
    private volatile int mProgress = 0;

    public static ApkUpdater getInstance() {
        return mInstance;
    }

    public synchronized void update(final String url, String version, final String md5, String hashname) {
        // An update for the version that is downloading now starts no second download.
        if (version.equals(mVersion)) {
            return;
        }
        mVersion = version;
        mProgress = 0;
        // The target name comes from hashname, not from the URL, inside the folder
        // AppActivity.getDownloadPath() gives.
        final File file = new File(AppActivity.getDownloadPath(), hashname);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On a failed download or a wrong MD5 the partial file is deleted. On success
                // progress keeps its last value, which is 100 when the length was known.
                boolean ok = download(url, file, md5);
                if (!ok) {
                    file.delete();
                    mProgress = -1;
                }
                synchronized (ApkUpdater.this) {
                    mVersion = null;
                }
                if (!ok) {
                    return;
                }
                // Installing starts an activity, so it is posted to the UI thread rather than run
                // on the worker.
                Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppActivity.installApk(file.getPath());
                    }
                });
            }
        }).start();
    }

    private boolean download(String url, File file, String md5) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, and then progress stays at 0 until the
            // download ends.
            long length = conn.getContentLength();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    digest.update(buffer, 0, n);
                    done += n;
                    if (length > 0) {
                        // Computed in long, so large files do not overflow: 4096 of 8192 bytes
                        // gives 409600 / 8192 = 50.
                        mProgress = (int) (done * 100 / length);
                    }
                }
            }
            // The 1 makes the digest a positive number, and %032x pads leading zeros, so a digest
            // whose first byte is zero still gives 32 digits.
            String hex = String.format("%032x", new BigInteger(1, digest.digest()));
            if (hex.equalsIgnoreCase(md5)) {
                return true;
            }
            Log.e("ApkUpdater", "md5 of " + url + " is " + hex + ", not " + md5);
        } catch (Exception e) {
            Log.e("ApkUpdater", "download of " + url + " failed", e);
        }
        return false;
    }

    /**
     * The first argument is always 0, and the second is the last percent or -1.
     */
    public void queryProgress() {
        AppActivity.onQueryDownload(0, mProgress);
    }
}
