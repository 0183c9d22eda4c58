/*
 * Hosts the Cocos2d-x game in an activity that forwards its lifecycle events to the SDKWrapper
 * singleton. It also exposes static methods for APK self-update and install, clipboard, image
 * sharing, WeChat login, analytics, and banner and rewarded ads. Most static methods reach the
 * running activity through Cocos2dxHelper.getActivity(). View work moves to the UI thread with
 * runOnUiThread, and every result sent to script moves to the GL thread and runs as a JavaScript
 * string through Cocos2dxJavascriptJavaBridge. Ads need initAd first, and a banner needs
 * addBannerAd to build its hidden slot under a key before showBannerAd loads and renders into it.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Game activity whose lifecycle overrides pass each event to SDKWrapper, some after and some
 * before the framework's own handling.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // An instance that is not the task root returns here, before SDK init and before
        // mRootLayout is set; onDestroy makes the same check, so teardown only pairs with an
        // instance that ran init.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().init(this);
        // Keeps the framework's frame layout in a static so the static banner methods can attach
        // views to it; addBannerAd depends on this having run.
        mRootLayout = mFrameLayout;
    }

    /**
     * Reads the installed package's versionCode; any exception leaves the result at 0, so callers
     * get 0 instead of an error.
     */
    public static int getVersion(){
        int version = 0;
        try{
            version = Cocos2dxHelper.getActivity().getPackageManager().getPackageInfo(Cocos2dxHelper.getPackageName(), 0).versionCode;
        }
        catch(Exception e){
        }
        return version;
    }
    /**
     * Returns the app-specific Downloads folder on external storage, which is private to this
     * package.
     */
    public static String getDownloadPath(){
        return Cocos2dxHelper.getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();

    }

    /**
     * Starts the system installer for the APK at path in a new task. On API 24 and up the file is
     * exposed as a content Uri through FileProvider under the authority package name plus
     * ".provider", which must match a provider the app declares, and the read grant lets the
     * installer open it. Older releases take a plain file Uri.
     */
    public static void doInstallApk(String path){
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if ( Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            //7.0以上
            Uri apkUri = FileProvider.getUriForFile(Cocos2dxHelper.getActivity(), Cocos2dxHelper.getPackageName() + ".provider", new File(path));
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            //7.0以下
            i.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        Cocos2dxHelper.getActivity().startActivity(i);
    }

    /**
     * Request code that ties the unknown-sources settings screen to the result listener registered
     * below.
     */
    private final static int UNKNOWN_INSTALL_REQUESTCODE = 10086;
    /**
     * Latest path waiting for install permission; its null check below decides whether the result
     * listener still has to be added.
     */
    private static String pendingInstallPath = null;
    /**
     * On API 26 and up the app needs the user's consent to install packages. Without it, this
     * opens the per-app settings screen and defers the install to the activity result; with it, or
     * on older releases, it installs at once.
     */
    public static void installApk(final String path){
        // 判断版本是否大于等于8.0
        if ( Build.VERSION.SDK_INT >= 26) {
            boolean b = Cocos2dxHelper.getActivity().getPackageManager().canRequestPackageInstalls();
            // b为true，证明已经打开了允许安装未知来源的开关，则进行安装
            if (!b) {
                //跳转系统设置打开未知来源开关界面
                //添加一个表示包名的Uri
                Uri packageURI = Uri.parse("package:" + Cocos2dxHelper.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                // One listener is added, on the first call where permission is missing; later calls
                // only change the path it installs. It consumes only this request code, and it
                // installs only on RESULT_OK.
                if (pendingInstallPath == null)
                Cocos2dxHelper.addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {
                    @Override
                    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                        if(requestCode==UNKNOWN_INSTALL_REQUESTCODE){
                            if(resultCode==RESULT_OK) {
                                doInstallApk(pendingInstallPath);
                            }
                            // Returns true for this request code whether or not the user agreed,
                            // so no other listener handles it. After a cancel pendingInstallPath
                            // stays set, and a later deferred call reopens settings without adding
                            // a second listener.
                            return true;
                        }
                        else
                            return false;
                    }
                });
                // Assigned after the null check so that only the first deferred install adds the
                // listener.
                pendingInstallPath = path;
                Cocos2dxHelper.getActivity().startActivityForResult(intent, UNKNOWN_INSTALL_REQUESTCODE);
            } else {
                doInstallApk(path);
            }
        } else {
            doInstallApk(path);
        }
    }

    /**
     * Passes url, version, md5 and hashname unchanged to the ApkUpdater singleton.
     */
    public static void updateApk(String url, String version, String md5, String hashname){
        ApkUpdater.getInstance().update(url, version, md5, hashname);
    }

    /**
     * Only mode 0 asks ApkUpdater for progress; any other mode does nothing.
     */
    public static void queryDownload(int mode){
        if (mode == 0){
            ApkUpdater.getInstance().queryProgress();
        }

    }
    /**
     * Reports download progress to script on the GL thread. Mode 0 with progress 45 becomes
     * window.game.onQueryDownload(0,45);.
     */
    public static void onQueryDownload(final int mode, final int progress){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.game.onQueryDownload(" + mode + "," + progress + ");");
            }
        });

    }
    /**
     * Replaces the primary clip with str as plain text under the label "Label".
     */
    public static void copyToClipBoard(String str){
        ClipboardManager cmb = (ClipboardManager) Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", str);
        cmb.setPrimaryClip(mClipData);

    }
    /**
     * Shares an existing image file through the system chooser; a missing file is only logged.
     */
    public static void shareImage(String path){
        File f=new File(path);
        if(f.exists()){
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                //7.0以上
                Uri imageUri = FileProvider.getUriForFile(Cocos2dxHelper.getActivity(), Cocos2dxHelper.getPackageName() + ".provider", f);
                // Uses the same FileProvider authority as doInstallApk, and the read grant lets
                // the receiving app open the image.
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                //7.0以下
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            }

            shareIntent.setType("image/*");
            Intent chooserIntent = Intent.createChooser(shareIntent, "分享");
            if (shareIntent.resolveActivity(Cocos2dxHelper.getActivity().getPackageManager()) != null) {
                Cocos2dxHelper.getActivity().startActivity(chooserIntent);
            }
        }
        else{
            Log.i("shareImage", "没有找到图片");
        }
    }

    /**
     * IWXAPI handle built by registerToWeiXin; null until that runs, and loginToWx and getWXAPI
     * both depend on it.
     */
    static private IWXAPI api = null;
    /**
     * Receiver kept so that a repeated registration unregisters the old one instead of stacking
     * receivers.
     */
    static private BroadcastReceiver wxReceiver = null;
    public static void registerToWeiXin(final String wxappid){
        try{
            // Creates the handle for wxappid and registers the app. Exceptions are printed and
            // swallowed, so a failure part way leaves api as it stood at that point.
            api = WXAPIFactory.createWXAPI(Cocos2dxHelper.getActivity(), wxappid, true);
            api.registerApp(wxappid);
            if (wxReceiver != null) {
                // Unregister and register both use the application context, so the pair stays
                // matched and the receiver is not bound to this activity's lifetime.
                Cocos2dxHelper.getActivity().getApplicationContext().unregisterReceiver(wxReceiver);
            }
            wxReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Re-registers the same app id each time the refresh broadcast named below
                    // arrives.
                    api.registerApp(wxappid);
                }
            };
            Cocos2dxHelper.getActivity().getApplicationContext().registerReceiver(wxReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Shares the handle with other classes; null before registerToWeiXin.
     */
    public static IWXAPI getWXAPI(){
        return api;
    }
    /**
     * Sends an auth request with scope snsapi_userinfo and a fixed state string, and returns
     * whether sendReq accepted it. registerToWeiXin must have run first, because api starts null.
     */
    public static boolean loginToWx() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wdywfw";
        return api.sendReq(req);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Builds the GL view and hands it with this activity to SDKWrapper before returning it to
        // the framework. The config asks for 5, 6 and 5 bits of red, green and blue, no alpha, a
        // 16-bit depth buffer and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        // In onResume, onPause, onActivityResult, onNewIntent, onRestart and onStop the framework
        // handles the event first and SDKWrapper second.
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips SDK teardown for an instance that returned early from onCreate, matching the init
        // there.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // Here, and in onConfigurationChanged, onRestoreInstanceState, onSaveInstanceState and
        // onStart, SDKWrapper sees the event before the superclass does; in this method that means
        // before the activity may finish.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDKWrapper writes into outState before the superclass saves its own state into the same
        // bundle.
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    /**
     * Shared ad loader; null until initAd. showBannerAd and showRewardAd both call through it.
     */
    private static TTAdNative mTTAdNative = null;
    public static void initAd(){
        Log.i("test", "test1");
        // Binds the loader to the current activity, then asks the ad SDK to request any
        // permissions it needs.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(Cocos2dxHelper.getActivity());
        TTAdSdk.getAdManager().requestPermissionIfNecessary(Cocos2dxHelper.getActivity());
    }

    /**
     * Full-size overlay holding every banner slot. The first addBannerAd creates it and places it
     * on top of the game view in mRootLayout.
     */
    private static RelativeLayout mBannerRoot = null;
    private static FrameLayout mRootLayout = null;
    /**
     * State of one banner slot: its placement id, the wrapper view, its size in pixels, the ads
     * from its last load, the next ad to render, and whether an ad view is rendered now.
     */
    private static class BannerAd{
        public BannerAd(String codeid, FrameLayout view, int width, int height){
            this.codeid = codeid;
            this.view = view;
            this.width = width;
            this.height = height;
            loaded = false;
            index = 0;
            ads = null;
        }
        /**
         * Ads from the latest non-empty load; null until then.
         */
        public List<TTNativeExpressAd> ads = null;
        public String codeid;
        public FrameLayout view;
        public int width;
        public int height;
        /**
         * True only between a successful render and a render failure or dislike; while it is
         * false, showBannerAd loads afresh.
         */
        public boolean loaded;
        /**
         * Position in ads of the next ad to render; it advances after each show and wraps to 0
         * past the end.
         */
        public int index;
    };
    /**
     * Banner slots by caller key; read and written only inside runOnUiThread blocks, so all access
     * happens on the UI thread.
     */
    private static HashMap<String, BannerAd> mBannerAds = new HashMap<String, BannerAd>();

    /**
     * Creates a hidden banner slot under key, scaled from screenwidth units to the display's
     * pixels. width, height and marginbottom use the same units as screenwidth. A key already
     * present is ignored, so a second call with another codeid or size changes nothing.
     */
    public static void addBannerAd(final String key, final String codeid, final int width, final int height, final int marginbottom, final int screenwidth){
        Log.d("addBannerAd", key + "," + codeid);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if(mBannerAds.containsKey(key))
                    return;
                if(mBannerRoot == null){
                    mBannerRoot = new RelativeLayout(Cocos2dxHelper.getActivity());
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mBannerRoot.setLayoutParams(relativeParams);
                    mRootLayout.addView(mBannerRoot);
                }

                WindowManager wm = (WindowManager) Cocos2dxHelper.getActivity().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                // For width 600, screenwidth 750 and a 1080-pixel-wide display, realwidth is
                // 600/750*1080 = 864 and times is 1.44. Height 100 then becomes 144 and
                // marginbottom 20 becomes 28.
                int realwidth = (int)(width * 1.0f / screenwidth * outMetrics.widthPixels);
                float times = realwidth * 1.0f / width;
                int realheight = (int)(times * height);
                int realmarginbottom = (int)(times * marginbottom);

                // Wrapper that will hold the rendered ad. Its placeholder text shows until
                // onRenderSuccess replaces it, and the whole slot stays invisible until
                // showBannerAd.
                FrameLayout mWrap = new FrameLayout(Cocos2dxHelper.getActivity());
                TextView tv = new TextView(Cocos2dxHelper.getActivity());
                tv.setText("加载中...");
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundColor(Color.BLACK);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                tv.setLayoutParams(params);
                tv.setGravity(Gravity.CENTER);
                mWrap.addView(tv);
                mWrap.setVisibility(View.INVISIBLE);

                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(realwidth, realheight);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // This centers the banner horizontally, while the bottom margin lifts it off the
                // bottom edge.
                relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                relativeLayoutParams.setMargins(0, 0, 0, realmarginbottom);
                mBannerRoot.addView(mWrap, relativeLayoutParams);

                // The pixel size is stored rather than the caller's units, because showBannerAd
                // requests ads at exactly this size.
                BannerAd bannerAd = new BannerAd(codeid, mWrap, realwidth, realheight);
                mBannerAds.put(key, bannerAd);
            }
        });

    }
    /**
     * Only hides the slot; the rendered ad, the loaded flag and the ad list stay, so the next
     * showBannerAd reuses them. An unknown key does nothing.
     */
    public static void hideBannerAd(final String key){
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                BannerAd ad = mBannerAds.get(key);
                if(ad != null){
                    ad.view.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    /**
     * Wires one loaded express ad to a slot and renders it. Every callback reports to script under
     * ad type "bannerad", keyed by the slot's codeid.
     */
    private static void showTTNativeExpressAd(final BannerAd banner, TTNativeExpressAd ad){
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AppActivity.onAdEvent(banner.codeid, "bannerad", "ad_clicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                AppActivity.onAdEvent(banner.codeid, "bannerad", "ad_show");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Clearing loaded makes the next showBannerAd fetch new ads; removeAllViews also
                // drops the placeholder, leaving the slot empty.
                banner.view.removeAllViews();
                banner.loaded = false;
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                banner.view.removeAllViews();
                // The rendered view replaces whatever the wrapper held and stretches to fill the
                // wrapper's pixel size.
                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                banner.view.addView(view);
                banner.loaded = true;
            }

        });

        ad.setDislikeCallback(Cocos2dxHelper.getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // A dislike empties and hides the slot and clears loaded, so showing it again
                // triggers a fresh load.
                banner.view.removeAllViews();
                banner.loaded = false;
                banner.view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCancel() {
            }
        });
        // Download progress is tracked only for ads whose interaction starts an app download.
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    AppActivity.onAdEvent(banner.codeid, "bannerad", "download_active");
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    AppActivity.onAdEvent(banner.codeid, "bannerad", "download_paused");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    AppActivity.onAdEvent(banner.codeid, "bannerad", "download_failed");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    AppActivity.onAdEvent(banner.codeid, "bannerad", "download_finished");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    AppActivity.onAdEvent(banner.codeid, "bannerad", "download_installed");
                }
            });


        }
        // Rendering starts only after all listeners are set, so the render result reaches the
        // handlers above.
        ad.render();
    }

    /**
     * Makes the slot visible, then loads ads if nothing is rendered, or moves to the next ad from
     * the last load if that load held more than one. An unknown key does nothing, and a single
     * rendered ad just stays.
     */
    public static void showBannerAd(final String key){
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                final BannerAd banner = mBannerAds.get(key);
                if(banner != null) {
                    banner.view.setVisibility(View.VISIBLE);
                    if(!banner.loaded){
                        // Requests up to three ads at the slot's pixel size. The load runs
                        // asynchronously, so the visible slot shows whatever it holds until a
                        // render succeeds.
                        AdSlot adSlot = new AdSlot.Builder()
                                .setCodeId(banner.codeid)
                                .setSupportDeepLink(true)
                                .setExpressViewAcceptedSize(banner.width, banner.height)
                                .setAdCount(3) //请求广告数量为1到3条
                                .build();

                        //加载广告
                        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                Log.e("showBannerAd", "banner " + banner.codeid + " load error " + message);
                            }

                            @Override
                            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                                // An empty result only logs and leaves loaded false, so the next
                                // show retries.
                                if (ads == null || ads.size() == 0) {
                                    Log.e("showBannerAd", "banner " + banner.codeid + " ad is null ");
                                    return;
                                }
                                banner.ads = ads;

                                //显示
                                if (banner.index >= banner.ads.size())
                                    banner.index = 0;
                                // The index carries over between loads and wraps when the new list
                                // is shorter. With three ads and index 0, successive shows render
                                // ads 0, 1 and 2, then index 3 wraps back to 0.
                                AppActivity.showTTNativeExpressAd(banner, ads.get(banner.index++));
                            }
                        });
                    }
                    else if(banner.ads.size() > 1){
                        if (banner.index >= banner.ads.size())
                            banner.index = 0;
                        // Rotation reuses the stored list with no new request; listeners are set
                        // again on the chosen ad before it renders.
                        AppActivity.showTTNativeExpressAd(banner, banner.ads.get(banner.index++));
                    }
                }
            }
        });
    }

    /**
     * Loads a rewarded video for codeid and userid, then plays it as soon as it loads, with
     * nothing kept between calls. The outcome goes to script through onRewardAdResult, and
     * playback events go through onAdEvent under ad type "fullscreen".
     */
    public static void showRewardAd(final String codeid, final String userid){
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                AdSlot adSlot = new AdSlot.Builder()
                        //广告位id
                        .setCodeId(codeid)
                        .setSupportDeepLink(true)
                        //激励奖励的名称
                        .setRewardName("")
                        //激励奖励的数量
                        .setRewardAmount(1)
                        .setUserID(userid)
                        //设置希望返回的视频播放方向
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build();
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e("loadRewardVideoAd", "code id : " + codeid);
                        Log.e("loadRewardVideoAd", message);
                        // A load error reports a false result at once, so script gets an answer
                        // even when no video plays.
                        AppActivity.onRewardAdResult(codeid, false);
                    }

                    @Override
                    public void onRewardVideoCached() {
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        // Listeners are attached before showRewardVideoAd, so playback events from
                        // the start reach them.
                        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                                AppActivity.onAdEvent(codeid, "fullscreen", "ad_show");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                AppActivity.onAdEvent(codeid, "fullscreen", "ad_clicked");
                            }

                            @Override
                            public void onAdClose() {
                                AppActivity.onAdEvent(codeid, "fullscreen", "ad_close");
                            }

                            @Override
                            public void onVideoComplete() {
                                AppActivity.onAdEvent(codeid, "fullscreen", "ad_video_complete");
                            }

                            @Override
                            public void onVideoError() {
                                AppActivity.onAdEvent(codeid, "fullscreen", "ad_video_error");
                                // A video error or a skip counts as no reward. Only onRewardVerify
                                // can pass true, and it forwards the SDK's verify flag as given.
                                AppActivity.onRewardAdResult(codeid, false);
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                AppActivity.onRewardAdResult(codeid, rewardVerify);
                            }

                            @Override
                            public void onSkippedVideo() {
                                AppActivity.onAdEvent(codeid, "fullscreen", "ad_video_skipped");
                                AppActivity.onRewardAdResult(codeid, false);
                            }
                        });
                        // Download events use the same names as the banner's, under ad type
                        // "fullscreen".
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                AppActivity.onAdEvent(codeid, "fullscreen", "download_active");
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                AppActivity.onAdEvent(codeid, "fullscreen", "download_paused");
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                AppActivity.onAdEvent(codeid, "fullscreen", "download_failed");

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                AppActivity.onAdEvent(codeid, "fullscreen", "download_finished");
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                AppActivity.onAdEvent(codeid, "fullscreen", "download_installed");
                            }
                        });
                        // Plays on the current activity straight from the load callback;
                        // onRewardVideoCached is empty, so playback does not wait for caching.
                        ad.showRewardVideoAd(Cocos2dxHelper.getActivity());
                    }
                });
            }
        });
    }

    /**
     * Sends an ad event to script on the GL thread, with each argument in single quotes. For
     * codeid c1, adtype bannerad and adevent ad_show it runs
     * window.game.AD_onAdEvent('c1','bannerad','ad_show');.
     */
    public static void onAdEvent(final String codeid, final String adtype, final String adevent){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.game.AD_onAdEvent('"+ codeid +"','"+ adtype +"','"+ adevent +"');");
            }
        });
    }

    public static void onRewardAdResult(final String codeid, final boolean result){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The boolean is concatenated bare and becomes a JavaScript true or false literal,
                // as in window.game.AD_onRewardAdResult('c1',true);.
                Cocos2dxJavascriptJavaBridge.evalString("window.game.AD_onRewardAdResult('"+ codeid +"'," + result +");");
            }
        });

    }

    public static void profileSignIn(String provider, String id){
        // Records a sign-in with the analytics agent under the given provider and id.
        MobclickAgent.onProfileSignIn(provider, id);
    }

    public static void onEventObject(String eventId, String json){
        // fastjson parses json into a JSONObject, which is a Map, and that map becomes the event's
        // attributes, so the text has to be a JSON object.
        MobclickAgent.onEventObject(Cocos2dxHelper.getActivity(), eventId, JSON.parseObject(json));
    }

}
