/*
 * Runs the launch screen: until the user has accepted the consent dialog (with its checkbox
 * ticked), that dialog is shown first, and after acceptance a flag is saved so later launches skip
 * straight to a 2-second fade-in. When the fade starts, helpers are initialised, cached data is
 * cleared, a device code is stored, and the skin and one of two ad lists are requested. The
 * handlers store the fetched lists in the LaunchManger singleton. When the fade ends,
 * jumpToNextGen reads those lists to choose the next activity, so a reply arriving later is not
 * used for this launch.
 */
package com.brisaza.HZDInHand.Gen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Gen.DefaultFragments.NewsTopNavFactory;
import com.brisaza.HZDInHand.Plugins.CommonDialog;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.SkinConfig;
import com.brisaza.HZDInHand.manager.AppManager;
import com.brisaza.HZDInHand.manager.LaunchManger;
import com.brisaza.HZDInHand.util.SprfUtil;
import com.mob.MobSDK;

import java.lang.ref.WeakReference;

import sense.support.v1.DataProvider.Channel.ChannelData;
import sense.support.v1.DataProvider.ClientApp.ClientApp;
import sense.support.v1.DataProvider.ClientApp.ClientAppData;
import sense.support.v1.DataProvider.ClientApp.ClientAppDataOperateType;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnClassData;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnData;
import sense.support.v1.DataProvider.ClientColumn.ClientUserColumnData;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsData;
import sense.support.v1.DataProvider.IntelligentSpeech.IntelligentSpeechData;
import sense.support.v1.DataProvider.PicSlider.PicSliderData;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.Site.SiteAdContentCollections;
import sense.support.v1.DataProvider.Site.SiteAdContentData;
import sense.support.v1.DataProvider.Site.SiteAdContentDataOperateType;
import sense.support.v1.Tools.ACache;
import sense.support.v1.Tools.DeviceInfoHelper;
import sense.support.v1.Tools.DeviceUtils;
import sense.support.v1.Tools.HttpClientStatus;
import sense.support.v1.Tools.MobCookieManager;
import sense.support.v1.Tools.ToastObject;

/**
 * 控制启动的Activity
 */
public class StartGen extends BaseGen
{
    View view;
    String nowLocationAreaAddress = "";
    /**
     * Read once in onCreate and never refreshed during this launch, so a change made by
     * BootAdHandler only takes effect on the next start.
     */
    private Boolean isEverInBootPic;
    /**
     * Assigned only by ClientAppGetNewHandler when the skin request finishes.
     */
    private ClientApp clientApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(this, R.layout.start, null);
        setContentView(view);
        // The key carries the version code, so the flag resets after an upgrade. For example,
        // version 5 writes "is_ever_in_boot_pic5", while version 6 reads "is_ever_in_boot_pic6"
        // and falls back to false.
        isEverInBootPic = SprfUtil.getBoolean(AppManager.getInstance().getApplicationContext(), "is_ever_in_boot_pic" + GetCurrentVersionCode(),
                false);
        // Only the value 1, written after a checked acceptance, skips the dialog; the default 0 or
        // any other value shows it again.
        int show = SprfUtil.getInt(this, "show_dialog", 0);
        if (show == 1)
        {
            executeLaunchAnim();
        }
        else
        {
            initDialog();
        }
    }

    /**
     * Clears the data caches, then trims the hit record to its 200 most recent entries.
     */
    private void asyInit() {
        clearCache();
        keepDocumentAgreeHit(200);
    }

    private void executeLaunchAnim() {
        // Opacity rises from 0.3 to 1.0 over 2000 ms, and the listener below drives the rest of
        // startup from the animation's start and end.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(2000);
        view.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            // The network requests are sent here so they have the length of the animation to
            // return before onAnimationEnd checks their results.
            @Override
            public void onAnimationStart(Animation animation) {
                // 一些公用帮助类的初始化.
                DeviceInfoHelper.getInstance().init(StartGen.this, "DEVICE_INFO_SECRET_1", "DEVICE_INFO_SECRET_2");
                ACache.getInstance().init(StartGen.this);
                MobCookieManager.init(StartGen.this);
                asyInit();
                writeDeviceCode();
                // 加载皮肤
                skin();
                // True means boot ads were already fetched for this version, so the roll-picture
                // list is requested instead of the boot list.
                if (isEverInBootPic)
                {
                    LoadAdRollPicData();
                }
                else
                {
                    loadBootAdData();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next activity is chosen from whatever ad data LaunchManger holds at this
                // moment.
                LoadAmpData();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Keeps only the last length comma-separated entries. For example, with length 2 and "a,b,c",
     * i runs from 1 to 2, building "b,c," and then "b,c". An empty record, or one with length or
     * fewer entries, is not rewritten. Any exception is logged and leaves the stored value
     * unchanged.
     */
    protected void keepDocumentAgreeHit(int length) {
        String agree_hit_record = "";
        String result = "";

        try {
            agree_hit_record = SprfUtil.getString(this, "agree_hit_record", "");
            if (agree_hit_record.length() > 0) {
                String[] keys = agree_hit_record.split(",");
                int keysLength = keys.length;

                if (keysLength > length) {
                    for (int i = keysLength - length; i < keysLength; i++) {
                        result = result + keys[i] + ",";
                    }

                    // Drops the trailing comma left by the loop.
                    if (result.length() > 1) {
                        result = result.substring(0, result.length() - 1);
                    }

                    SprfUtil.setString(this, "agree_hit_record", result);
                }
            }

        } catch (Exception e) {
            Log.e("brisaza-agreehit", "keepDocumentAgreeHit err");
        }

    }

    /**
     * Asynchronous: the reply reaches ClientAppGetNewHandler, which applies the skin, and nothing
     * here waits for it.
     */
    public void skin() {
        ClientAppGetNewHandler ch = new ClientAppGetNewHandler();
        String AReqUrl = getString(R.string.config_client_app_get_new_url);
        ClientAppData clientAppData = new ClientAppData(AReqUrl, ch);
        clientAppData.GetDataFromHttp(ClientAppDataOperateType.StartCheck);
    }

    /**
     * Each data class is built with a null handler only so clearDirCache can be called on it; no
     * request is sent.
     */
    private void clearCache() {
        // 清除分类缓存
        ClientColumnClassData ccd = new ClientColumnClassData(null);
        ccd.clearDirCache();

        // 清除客户端栏目缓存
        ClientColumnData cd = new ClientColumnData(null);
        cd.clearDirCache();

        // 清除客户端用户订阅
        ClientUserColumnData cucd = new ClientUserColumnData(null);
        cucd.clearDirCache();

        // 清理频道缓存
        ChannelData cdb = new ChannelData(null);
        cdb.clearDirCache();

        // Clears the cached news documents.
        new DocumentNewsData(null).clearDirCache();

        // 清理轮播图缓存
        new PicSliderData(null).clearDirCache();

        // 清理广告图片数据缓存
        new SiteAdContentData(null).clearDirCache();

        //清理语音识别缓存
        new IntelligentSpeechData(null).clearDirCache();
    }

    /**
     * On API 26 and above the code comes from DeviceUtils; below that Build.SERIAL is used. Both
     * go under the key "viadirial" in the preference file of the same name.
     */
    private void writeDeviceCode() {
        String deviceCode = "";

        if (Build.VERSION.SDK_INT >= 26) {
            DeviceUtils d = new DeviceUtils(this);
            deviceCode = d.getDeviceCode();
        } else {
            deviceCode = Build.SERIAL;
        }

        // commit() writes synchronously, so the code is stored before the next step runs.
        SharedPreferences userSettings = getSharedPreferences("viadirial", MODE_PRIVATE);
        SharedPreferences.Editor editor = userSettings.edit();
        editor.putString("viadirial", deviceCode);
        editor.commit();
    }

    /**
     * The site id resource is parsed with Integer.parseInt, which throws if it is not numeric. The
     * request asks for ad slot 3 with up to 100 items, and AdRollPicListOfSiteAdHandler stores the
     * reply as the start-flip collection.
     */
    private void LoadAdRollPicData() {

        String SiteUrl = getString(R.string.config_site_url);

        Site cAppSite = new Site();
        cAppSite.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        cAppSite.setSiteUrl(SiteUrl);

        AdRollPicListOfSiteAdHandler adRollPicHandler = new AdRollPicListOfSiteAdHandler(this);
        SiteAdContentData scd = new SiteAdContentData(adRollPicHandler);
        scd.setSite(cAppSite);
        scd.setSiteAdId(3);
        scd.setPageSize(100);
        scd.GetDataFromHttp(SiteAdContentDataOperateType.GetListOfSiteAd);

    }
    /**
     * Same request shape as LoadAdRollPicData but for ad slot 371; BootAdHandler stores the result
     * as the boot-ad collection and sets the per-version flag.
     */
    private void loadBootAdData()
    {
        String SiteUrl = getString (R.string.config_site_url);

        Site cAppSite = new Site ();
        cAppSite.setSiteId (Integer.parseInt (getString (R.string.config_site_id)));
        cAppSite.setSiteUrl (SiteUrl);

        BootAdHandler bootAdHandler = new BootAdHandler (this);
        SiteAdContentData scd = new SiteAdContentData (bootAdHandler);
        scd.setSite (cAppSite);
        scd.setSiteAdId (371);
        scd.setPageSize (100);
        scd.GetDataFromHttp (SiteAdContentDataOperateType.GetListOfSiteAd);
    }

    /**
     * Column loading is started and the jump happens right away, without waiting for the column
     * data.
     */
    private void LoadAmpData() {
        LoadTopClientColumnData();

        jumpToNextGen();
    }

    /**
     * With the flag set, a non-empty flip list leads to StartFlipPicGen; with it unset, a
     * non-empty boot list leads to StartBootPicGen. A null or empty list in either case leads to
     * DefaultGen.
     */
    private void jumpToNextGen() {
        Intent intent = null;
        if(isEverInBootPic)
        {
            SiteAdContentCollections adList = LaunchManger.getInstance().getStartFlipSiteAdContentPicCollections();
            if(adList != null && adList.size() >0)
            {
                intent = new Intent(StartGen.this, StartFlipPicGen.class);
            }
            else
            {
                intent = new Intent(StartGen.this, DefaultGen.class);
            }
        }
        else
        {
            SiteAdContentCollections adList = LaunchManger.getInstance().getBootAdContentCollections();
            if(adList != null && adList.size() >0)
            {
                intent = new Intent(StartGen.this, StartBootPicGen.class);
            }
            else
            {
                intent = new Intent(StartGen.this, DefaultGen.class);
            }
        }
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.acitivity_left_out);
        // Finishing removes the launch screen from the back stack, so Back does not return to it.
        finish();
    }

    /**
     * nowLocationAreaAddress is always empty here because the shown code never reassigns it; the
     * default area comes from GetDefaultAreaAddressPreferences.
     */
    private void LoadTopClientColumnData() {
        NewsTopNavFactory newsTopNavFactory =
                new NewsTopNavFactory(this, this.nowLocationAreaAddress, GetDefaultAreaAddressPreferences());
        newsTopNavFactory.LoadTopClientColumnData(true, null);
    }
    /**
     * The positive button proceeds only when the checkbox is ticked; the negative button opens a
     * one-button notice that just closes itself, leaving the consent dialog in place.
     */
    private void initDialog()
    {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("为了更好的提供阅读新闻和发布信息等相关服务，" +
                "我们将通过<a href=\"https://media.example/h/18/20200918/66.html\">服务协议</a>" +
                " 和<a href=\"https://media.example/h/18/20200918/67.html\">隐私政策</a> " +
                "说明我们如何收集、使用、存储个人信息以及对您个人信息的隐私保护措施。" +
                "以下是功能权限类型与用途的对应关系，请您仔细阅读:<br/>" +
                "获取设备序列号:用于互动信息，确保服务运行稳定性;<br/>" +
                "存储权限:用于下载图片、视频、分享新闻生成海报、投诉及缓存相关文件等;<br/>" +
                "拍摄照片和录制视频:用于发表信息、投诉和上传头像时拍摄图片、视频或上传头像等;<br/>" +
                "录制音频:用于发表视频拍摄时录制声音;<br/>" +
                "访问设备上的照片、媒体内容和文件:用于发表信息、投诉、上传头像时使用系统相册、视频等;<br/>" +
                "拨打电话权限:APP内一键拨打电话功能;<br/>" +
                "\u00a0<br/>" +
                "我们深知个人信息对您的重要性，我们将以最高标准遵守法律法规要求。如您同意《隐私政策》和《服务协议》，请点击“同意”开始使用我们的产品和服务，我们将尽全力保护您的个人信息安全。")
                .setTitle("服务协议和隐私政策")
                .setPositive("同意并继续")
                .setNegtive("拒绝")
                .setSingle(false)
                .setCheckBox(true)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Without the tick a toast is shown and the dialog stays open, with
                        // nothing saved.
                        if (dialog.checkBox.isChecked()) {
                            SprfUtil.setInt(StartGen.this, "show_dialog", 1);
                            // Tells the Mob SDK the privacy policy was granted; this happens only
                            // on this accepted path, before the launch animation starts.
                            MobSDK.submitPolicyGrantResult(true, null);
                            dialog.dismiss();
                            // Startup resumes through the same path that returning users take from
                            // onCreate.
                            executeLaunchAnim();
                        } else {
                            new ToastObject(StartGen.this, "请阅读并勾选《用户隐私政策》,再确认！");
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                        CommonDialog commonDialog = new CommonDialog(StartGen.this);
                        commonDialog.setMessage("我们将尽力保护您的个人信息及合法权益！<br/>请认真阅读《用户协议》及《隐私政策》，您同意并接受全部条款后方可开始使用示例资讯APP。")
                                .setTitle("温馨提示")
                                .setSingle(true)
                                .setCheckBox(false)
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        commonDialog.dismiss();
                                    }

                                    @Override
                                    public void onNegtiveClick() {

                                    }
                                }).show();

                    }
                })
                .show();
    }

    /**
     * Holds the activity through a WeakReference, and drops messages once the activity has been
     * collected.
     */
    private class AdRollPicListOfSiteAdHandler extends Handler {
        private final WeakReference<StartGen> mActivityWeakReference;

        private AdRollPicListOfSiteAdHandler(StartGen activity) {
            mActivityWeakReference = new WeakReference<StartGen>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (msg == null) return;
            if (mActivityWeakReference == null || mActivityWeakReference.get() == null) return;
            // msg.what is used as an ordinal of HttpClientStatus; only FINISH_GET is handled and
            // other states are ignored.
            HttpClientStatus state=HttpClientStatus.values()[msg.what];
            switch(state){
                case FINISH_GET:
                    SiteAdContentCollections sci=(SiteAdContentCollections)msg.obj;
                    LaunchManger.getInstance().setStartFlipSiteAdContentPicCollections(sci);
                    break;
            }
        }
    }

    /**
     * On FINISH_GET it sets the static AppApplication.appSkin and builds a SkinConfig for it; a
     * null result changes nothing.
     */
    private class ClientAppGetNewHandler extends Handler {

        @Override
        public void dispatchMessage(Message msg) {

            HttpClientStatus state = HttpClientStatus.values()[msg.what];
            switch (state) {
                case FINISH_GET:
                    clientApp = (ClientApp) msg.obj;
                    if (clientApp != null) {
                        AppApplication.appSkin = clientApp.getAppSkin();
                        new SkinConfig(getApplicationContext(), clientApp.getAppSkin());
                    }
                    break;
            }
        }
    }
    private class BootAdHandler extends Handler
    {
        private final WeakReference<StartGen> mActivityWeakReference;
        public BootAdHandler(StartGen activity)
        {
            mActivityWeakReference = new WeakReference<StartGen>(activity);
        }
        @Override
        public void dispatchMessage(Message msg)
        {
            if (msg == null) return;
            if (mActivityWeakReference == null || mActivityWeakReference.get() == null)
                return;
            HttpClientStatus state = HttpClientStatus.values()[msg.what];
            switch (state)
            {
                case FINISH_GET:
                    // Set on any FINISH_GET, even when the list is empty, so later launches of
                    // this version use the roll-picture request instead.
                    SprfUtil.setBoolean(StartGen.this,"is_ever_in_boot_pic"+GetCurrentVersionCode(),true);
                    SiteAdContentCollections sci = (SiteAdContentCollections) msg.obj;
                    // Read by jumpToNextGen when the animation ends; if it arrives after that, it
                    // is not used for this launch.
                    LaunchManger.getInstance().setBootAdContentCollections(sci);
                    break;
            }
        }
    }
}
