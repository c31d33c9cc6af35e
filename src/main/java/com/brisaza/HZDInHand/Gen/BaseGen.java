/*
 * Base for the app's screens: setFrameMainContentView installs a shared frame and keeps its
 * regions in fields for subclasses to fill. Loading is tracked by a Boolean array the subclass
 * allocates with one slot per request. Each request's handler calls finishLoad with its slot, and
 * when every slot is true, allFinishLoad runs; subclasses may override it to add work before
 * hiding the progress layer. The class also keeps small values in shared preferences and opens ad
 * links from the launch manager's lists.
 */
package com.brisaza.HZDInHand.Gen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brisaza.HZDInHand.Plugins.PullToRefresh.PullToRefreshView;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.manager.LaunchManger;
import com.brisaza.HZDInHand.util.SprfUtil;

import java.util.Arrays;

import sense.support.v1.DataProvider.Site.SiteAdContent;
import sense.support.v1.DataProvider.Site.SiteAdContentCollections;
import sense.support.v1.Tools.StringUtils;

/**
 * 所有界面的基类：框架布局（标题栏、主体、底栏、加载层）、加载完成标志和公用的偏好设置
 */
public class BaseGen extends FragmentActivity {
    protected ViewGroup topBarLayout;
    protected LinearLayout bodyLayout;
    protected ViewGroup bottomBarLayout;
    private View progressLayout;
    protected Boolean[] loadCompleteFlagArr;
    protected PullToRefreshView pullToRefreshView;
    public float SCREEN_WIDTH;
    protected int currentActivityIndex;
    protected int fragmentBodyLayoutRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display width in pixels at creation time, stored as a float.
        SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 设置框架布局
     */
    public void setFrameMainContentView() {
        // Must run before any method that touches the region fields or the progress layer, since
        // they stay null until here.
        setContentView(R.layout.base_gen_frame);
        topBarLayout = (ViewGroup) findViewById(R.id.frame_top_bar_layout);
        bodyLayout = (LinearLayout) findViewById(R.id.frame_body_layout);
        bottomBarLayout = (ViewGroup) findViewById(R.id.frame_bottom_bar_layout);
        progressLayout = findViewById(R.id.frame_progress_layout);
    }

    public void displayProgressLayout() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void hiddenProgressLayout() {
        progressLayout.setVisibility(View.GONE);
    }

    public void setCompleteFlag(int index, boolean flag) {
        loadCompleteFlagArr[index] = flag;
    }

    /**
     * 记录一项加载完成，全部完成时调用 allFinishLoad
     */
    public void finishLoad(int index) {
        setCompleteFlag(index, true);
        // Returns at the first slot that is not TRUE, so null counts as not done. With two slots,
        // finishLoad(0) returns early and a later finishLoad(1) triggers allFinishLoad.
        for (Boolean flag : loadCompleteFlagArr) {
            if (!Boolean.TRUE.equals(flag)) {
                return;
            }
        }
        allFinishLoad();
    }

    public void allFinishLoad() {
        hiddenProgressLayout();
    }

    /**
     * Both use pullToRefreshView, which BaseGen never assigns; a subclass with a pull view must
     * set it.
     */
    public void hiddenHeaderRefreshLayout() {
        pullToRefreshView.onHeaderRefreshComplete();
    }

    public void hiddenFooterRefreshLayout() {
        pullToRefreshView.onFooterRefreshComplete();
    }

    public void switchFragment(int containerId, Fragment fragment, String tag) {
        // commitNow applies the replace synchronously, so the fragment is in place on return; the
        // state-loss variant lets it proceed after the activity state is saved.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .commitNowAllowingStateLoss();
    }

    /**
     * 设备号（StartGen 写入）
     */
    public String getDeviceCode() {
        return getSharedPreferences("viadirial", Context.MODE_PRIVATE).getString("viadirial", "");
    }

    public String GetNowAreaAddressPreferences() {
        return getSharedPreferences("NOW_AREA_ADDRESS", Context.MODE_PRIVATE).getString("value", "");
    }

    public String GetDefaultAreaAddressPreferences() {
        return getSharedPreferences("DEFAULT_AREA_ADDRESS", Context.MODE_PRIVATE).getString("value", "");
    }

    public void SetInUseAreaAddressPreferences(String value) {
        getSharedPreferences("IN_USE_AREA_ADDRESS", Context.MODE_PRIVATE).edit()
                .putString("value", value).apply();
    }

    /**
     * 记录已点赞的文章（逗号分隔）
     */
    public void recordDocumentNewsAgreeHit(int documentNewsId) {
        String record = SprfUtil.getString(this, "agree_hit_record", "");
        // An empty record takes the id alone so the list never starts with a comma; ids 12 then 34
        // give "12,34". Repeated ids are appended again.
        if (record.length() > 0) {
            record = record + "," + documentNewsId;
        } else {
            record = String.valueOf(documentNewsId);
        }
        SprfUtil.setString(this, "agree_hit_record", record);
    }

    public boolean isExistDocumentNewsAgreeHit(int documentNewsId) {
        String record = SprfUtil.getString(this, "agree_hit_record", "");
        // Matches whole entries, so 3 is not found in "13,34". An empty record splits into one
        // empty entry, which matches no id.
        return Arrays.asList(record.split(",")).contains(String.valueOf(documentNewsId));
    }

    public int GetCurrentVersionCode() {
        int versionCode = 0;
        try {
            // Stays 0 if the package lookup fails.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 打开广告的链接（开屏广告、翻页广告）
     */
    public void StartActivityByAd(BaseGen ctx, int siteId, int siteAdContentId, String name) {
        if (siteAdContentId <= 0) {
            return;
        }
        // Searches boot ads first, then flip ads, skipping a list that is null. The first ad with
        // this id and a non-empty direct URL is opened, and a name passed in overrides the ad's
        // title.
        SiteAdContentCollections[] adLists = new SiteAdContentCollections[]{
                LaunchManger.getInstance().getBootAdContentCollections(),
                LaunchManger.getInstance().getStartFlipSiteAdContentPicCollections()};
        for (SiteAdContentCollections adList : adLists) {
            if (adList == null) {
                continue;
            }
            for (SiteAdContent siteAdContent : adList) {
                if (siteAdContent.getSiteAdContentId() == siteAdContentId
                        && !StringUtils.isNull(siteAdContent.getDirectUrl())) {
                    Intent intent = new Intent(ctx, OutWebViewGen.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", siteAdContent.getDirectUrl());
                    bundle.putString("name", StringUtils.isNull(name) ? siteAdContent.getSiteAdContentTitle() : name);
                    intent.putExtras(bundle);
                    ctx.startActivity(intent);
                    return;
                }
            }
        }
    }

    /**
     * 主界面的跳转入口，由 DefaultGen 实现
     */
    public void OnMainActivity(int forwardIndex, Bundle dataBundle, Object dataClass) {
    }
}
