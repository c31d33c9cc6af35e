/*
 * Hosts the app's main screen, where a bottom tab bar swaps fragments into one frame container and
 * a center button opens a speech-player fragment once the record-audio and phone-state permissions
 * are granted. onCreate wires the bar, selects tab 0 on a fresh start, starts an update check and
 * passes ad extras from the launching intent on to StartActivityByAd. onResume looks for a push
 * payload in the current intent, opens the matching detail screen and strips the payload. Without
 * one, it may refresh the news fragment after a column change. The tag field records the last
 * fragment switched in and steers the center button, and fragmentSelectIndex steers the back key.
 */
package com.brisaza.HZDInHand.Gen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.AppAutoUpdateV2;
import com.brisaza.HZDInHand.Control.DefaultBottomBar;
import com.brisaza.HZDInHand.Gen.DefaultFragments.NewsFragment;
import com.brisaza.HZDInHand.Gen.DefaultPages.UserCenterFragment;
import com.brisaza.HZDInHand.Gen.DocumentNews.DocumentNewsDetailGen;
import com.brisaza.HZDInHand.Gen.IntelligentSpeech.IntelligentSpeechMediaPlayerFragment;
import com.brisaza.HZDInHand.Gen.Live.LiveFragment;
import com.brisaza.HZDInHand.Gen.Newspaper.NewspaperArticleDetailGen;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.event.CleanTextBus;
import com.brisaza.HZDInHand.event.Pause;
import com.mob.MobSDK;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import org.json.JSONObject;

import sense.support.v1.Tools.DeviceInfoHelper;
import sense.support.v1.Tools.FormatObject;
import sense.support.v1.Tools.StringUtils;

/**
 * Serves as its own bottom-tab listener and center-click listener, and as a Handler.Callback that
 * recognizes one message code.
 */
public class DefaultGen extends BaseGen implements DefaultBottomBar.OnSelectBottomTabListener ,DefaultBottomBar.OnClickCenterListener,Handler.Callback{

    private DefaultBottomBar defaultBottomBar;
    /**
     * Message code recognized in handleMessage; any other what value is ignored.
     */
    public static final int SUBSCRIB_CHANGE = 1;
    // 活动状态（是否转入后台），若转入后台，则不执行广告加载
    private boolean isActive = true;
    /**
     * Set by the first back press in exit and cleared 2000 ms later by backHandler, so a second
     * press inside that window ends the app.
     */
    private boolean isNeedExit = false;
    /**
     * Last bottom tab chosen; onKeyDown compares it with 0 to choose between exiting and returning
     * to the first tab, and the center button leaves it unchanged.
     */
    private int fragmentSelectIndex = 0;
    /**
     * True only until the first onResume finishes, since both branches clear it in a finally
     * block, so the ad-loading branch can run only on later resumes.
     */
    private boolean isFirstIn = true;
    /**
     * Tag of the fragment last switched in, such as defaultFragments0; OnClickCenterClick reads
     * defaultFragments4 as the speech player already showing.
     */
    private String tag = "";
    /**
     * Each time the player is opened, this instance is removed and replaced by a fresh one.
     */
    private BaseFragment intelligentSpeechMediaPlayer = new IntelligentSpeechMediaPlayerFragment();
    /**
     * Receives the delayed message posted by exit and disarms the exit flag, closing the
     * double-press window.
     */
    Handler backHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isNeedExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivityIndex = 0;
        setContentView(R.layout.default_page);
        // 初始化 MobSDK
        MobSDK.init(this);
        // initView must run before initListener, because initListener dereferences the bar that
        // initView looks up.
        initView();
        initListener();
        LoadData();

        // Tab 0 is selected only on a fresh start; when state is restored, no tab is chosen here
        // and fragmentSelectIndex keeps its default of 0.
        if (savedInstanceState == null) {
            defaultBottomBar.selectTab(0);
        }

        // 自动检查更新

        String configClientAppGetNewUrl = this
                .getString(R.string.config_client_app_get_new_url);
        DeviceInfoHelper.getInstance()
                .attachForPublic(configClientAppGetNewUrl);
        String configClientAppFileSavePath = this
                .getString(R.string.config_client_app_file_save_path);
        String appTitle = this.getString(R.string.client_app_title);
        String appMessage = this.getString(R.string.client_app_message);
        String appConfirmToUpdate = this
                .getString(R.string.client_app_confirm_to_update);
        String appCancelToUpdate = this
                .getString(R.string.client_app_cancel_to_update);
        String appCancelToUpdateAndExit = this
                .getString(R.string.client_app_cancel_to_update_and_exit);

        // All dialog texts come from string resources, so they follow the app's locale.
        AppAutoUpdateV2 appAutoUpdate = new AppAutoUpdateV2(this,
                configClientAppGetNewUrl, configClientAppFileSavePath,
                appTitle, appMessage, appConfirmToUpdate, appCancelToUpdate,
                appCancelToUpdateAndExit, false);
        appAutoUpdate.CheckAndUpdate();

        // 接收通知内容 -- 开屏广告
        Bundle extra = this.getIntent().getExtras();
        // For a missing key, Bundle.getInt returns 0 and getString returns null, so any non-empty
        // extras reach StartActivityByAd, with zeros for absent ids.
        if (extra != null) {
            int siteId = extra.getInt("siteId");
            int siteAdContentId = extra.getInt("siteAdContentId");
            String name = extra.getString("name");
            this.StartActivityByAd(this, siteId, siteAdContentId, name);
        }
    }

    private void initView() {
        defaultBottomBar = (DefaultBottomBar) this.findViewById(R.id.bottom_bar_common);
        fragmentBodyLayoutRes = R.id.frame_container;
    }

    protected void initListener() {
        defaultBottomBar.setOnSelectBottomTabListener(this);
        defaultBottomBar.setOnClickCenterListener(this);
    }


    private void LoadData() {
    }

    /**
     * 加载广告内容
     */
    public void LoadAmpData() {

    }

    private void initFragments() {
    }

    /**
     * 显示自定义的提示信息.
     */
    private void showToast(String text) {
        // Restyles the toast's own view with a white background and black text sized from a
        // dimension resource in dip; the casts require that view to be a LinearLayout holding a
        // TextView with android.R.id.message.
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        ((LinearLayout) toast.getView()).setBackgroundColor(Color
                .parseColor("#FFFFFF"));
        TextView message = (TextView) toast.getView().findViewById(
                android.R.id.message);
        message.setTextColor(Color.BLACK);
        message.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                FormatObject.GetDimension(this, R.dimen.dp_20));
        toast.show();
    }

    /**
     * Rounds half up to the given number of decimals, e.g. formatDouble(1.25, 1) gives 1.3.
     */
    private static double formatDouble(double d, int scale) {
        // The BigDecimal holds the exact binary value of d, so inputs that are not exactly
        // representable round by their stored value: 1.005 is stored just below 1.005, which gives
        // 1.0 at scale 2.
        BigDecimal bg = new BigDecimal(d);
        return bg.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the following onResume read push extras from a
        // notification that reaches the activity while it is already running.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here and set again in onResume, which checks it before loading ads.
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // 查看是否有推送消息
        Bundle extras = this.getIntent().getExtras();
        JSONObject data = null;
        // 兼容 AVOS、个推和阿里云三种推送
        if (extras != null) {
            // Three push extras are tried in order, and the first that parses wins; a missing key
            // yields a null string, the JSONObject constructor throws, and the next key is tried.
            try {
                data = new JSONObject(extras.getString("com.avos.avoscloud.Data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (data == null) {
                try {
                    data = new JSONObject(extras.getString("GeTuiPushData"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (data == null) {
                try {
                    data = new JSONObject(extras.getString("AlibabaPushData"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Each field is read in its own try, so a missing or mistyped key keeps its default (0 or
        // empty) without stopping the other reads.
        if (data != null) {
            // 消息类型
            int tableType = 0;
            // 消息标识
            int tableId = 0;
            // 消息网址
            String weburl = "";
            String title = "";
            String alert = "";
            try {
                tableType = data.getInt("table_type");
            } catch (Exception e) {

            }
            try {
                tableId = data.getInt("table_id");
            } catch (Exception e) {

            }
            try {
                weburl = data.getString("web_url");
            } catch (Exception e) {

            }
            try {
                title = data.getString("title");
            } catch (Exception e) {
            }
            try {
                alert = data.getString("alert");
            } catch (Exception e) {

            }
            try {
                // tableType 1 and 15 open detail screens for tableId, and 2 opens a web page only
                // when the URL is non-empty; any other type, including the default 0, opens
                // nothing, yet the payload extras are still removed.
                if (tableType == 1) {
                    // 新闻
                    Intent it = new Intent(this, DocumentNewsDetailGen.class);
                    Bundle b = new Bundle();
                    b.putInt("tableId", tableId);
                    it.putExtras(b);
                    startActivity(it);
                }  else if (tableType == 2) {
                    // 网页
                    if (!StringUtils.isNull(weburl)) {
                        Intent it = new Intent(this, OutWebViewGen.class);
                        Bundle b = new Bundle();
                        b.putString("name", title);
                        b.putString("url", weburl);
                        it.putExtras(b);
                        startActivity(it);
                    }
                }
                else if(tableType == 15)
                {
                    // 报纸文章
                    Intent it = new Intent(this, NewspaperArticleDetailGen.class);
                    Bundle b = new Bundle();
                    b.putInt("tableId", tableId);
                    it.putExtras(b);
                    startActivity(it);
                }
                // Removes the push payloads so the next onResume does not read them again.
                this.getIntent().removeExtra("com.avos.avoscloud.Data");
                this.getIntent().removeExtra("GeTuiPushData");
                this.getIntent().removeExtra("AlibabaPushData");
            } catch (Exception e) {

            } finally {
                isFirstIn = false;
            }
        } else {
            // With no push payload, a set app-wide column-changed flag is cleared first and the
            // news fragment found by its tab tag is refreshed with the new column collections; any
            // exception here is swallowed.
            try {
                // 首页是否需要刷新
                if (((AppApplication) this.getApplicationContext())
                        .getIsTopBarColumnChanged()) {
                    ((AppApplication) this.getApplicationContext())
                            .setIsTopBarColumnChanged(false);
                    NewsFragment newsFragment = (NewsFragment) this
                            .getSupportFragmentManager().findFragmentByTag(
                                    "defaultFragments0");
                    newsFragment
                            .refreshAllOnColumnChange(((AppApplication) this
                                    .getApplicationContext())
                                    .getTopBarClientColumnCollections());
                } else if (isFirstIn == false) {
                    if (isActive == true) {
                        // 加载广告
                        LoadAmpData();
                    }
                }
            } catch (Exception e) {

            } finally {
                isFirstIn = false;
            }
        }
    }

    @Override
    public void OnSelectBottomTabClick(int index) {
        // Every selection builds a new fragment and posts Pause on the EventBus for its
        // subscribers. Index 4 has no case, so it only updates fragmentSelectIndex.
        fragmentSelectIndex = index;
        // Tags are defaultFragments plus the tab index; onResume finds the news fragment by
        // defaultFragments0, and the center button checks for defaultFragments4.
        switch (index) {
            case 0:
                // fragment对象
                NewsFragment newsFragment = new NewsFragment();
                tag = "defaultFragments0";
                switchFragment(R.id.frame_container, newsFragment,
                        "defaultFragments0");
                EventBus.getDefault().post(new Pause());

                break;

            case 1:

                // fragment对象
                OutWebViewFragment w1 = new OutWebViewFragment();
                Bundle b1 = new Bundle();
                b1.putString("url", "http://wx.portal.example/?s_id=270");
                w1.setArguments(b1);
                tag = "defaultFragments1";
                switchFragment(R.id.frame_container, w1,"defaultFragments1");
                EventBus.getDefault().post(new Pause());

                break;
            case 2:
                // fragment对象
                LiveFragment liveFragment = new LiveFragment();
                tag = "defaultFragments2";
                switchFragment(R.id.frame_container, liveFragment,"defaultFragments2");
                EventBus.getDefault().post(new Pause());
                break;
            case 3:
                // 服务
                OutDeflutWebViewFragment serviceFragment = new OutDeflutWebViewFragment();
                Bundle b = new Bundle();
                // The service page URL is the shared base URL resource followed by a fixed path
                // and query.
                b.putString("url", this.getString(R.string.config_share_url)
                        + "/default.php?mod=channel&channel_id=12&temp=service_index");
                b.putString("name", "服务");
                serviceFragment.setArguments(b);
                tag = "defaultFragments3";
                switchFragment(R.id.frame_container, serviceFragment,"defaultFragments3");
                EventBus.getDefault().post(new Pause());
                break;
            case 5:
                // fragment对象
                UserCenterFragment userCenterFragment = new UserCenterFragment();
                tag = "defaultFragments5";
                switchFragment(R.id.frame_container, userCenterFragment,"defaultFragments5");
                EventBus.getDefault().post(new Pause());
                break;
        }
    }

    /**
     * Two-step exit: a first call arms the flag, shows a toast and schedules the reset after 2000
     * ms, while a call before that reset finishes the activity and ends the process.
     */
    public void exit() {
        if (!isNeedExit) {
            isNeedExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
            backHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            this.finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On any tab other than 0, Back returns to tab 0 instead of leaving; on tab 0 it goes
        // through exit, and returning true consumes the key either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragmentSelectIndex == 0)
                exit();
            else
                defaultBottomBar.selectTab(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnClickCenterClick(View view) {
        // When the speech player is already showing, the button posts CleanTextBus for its
        // subscribers instead of reopening it; otherwise the permissions are requested one at a
        // time, record audio with code 105 and then phone state with code 106, and the player
        // opens only once both are granted.
        if(tag.equals("defaultFragments4"))
        {
            EventBus.getDefault().post(new CleanTextBus());
        }else {
            // 语音助手需要录音和读取手机状态权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 105);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 106);
            } else {
                tag = "defaultFragments4";
                // The old player is removed before a new instance is switched in under the same
                // tag, so the player always starts fresh.
                getSupportFragmentManager().beginTransaction().remove(intelligentSpeechMediaPlayer).commit();
                intelligentSpeechMediaPlayer = new IntelligentSpeechMediaPlayerFragment();
                switchFragment(R.id.frame_container, intelligentSpeechMediaPlayer, "defaultFragments4");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Continues the chain begun in OnClickCenterClick: a grant for 105 moves on to the
        // phone-state request or opens the player, and a grant for 106 opens it. A denial or an
        // empty result, as from a cancelled dialog, leaves the current screen as it is.
        if (requestCode == 105) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 录音权限已授予，继续检查读取手机状态权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 106);
                } else {
                    tag = "defaultFragments4";
                    getSupportFragmentManager().beginTransaction().remove(intelligentSpeechMediaPlayer).commit();
                    intelligentSpeechMediaPlayer = new IntelligentSpeechMediaPlayerFragment();
                    switchFragment(R.id.frame_container, intelligentSpeechMediaPlayer, "defaultFragments4");
                    EventBus.getDefault().post(new Pause());

                }
            }
        } else if (requestCode == 106) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限齐全，打开语音助手
                tag = "defaultFragments4";
                getSupportFragmentManager().beginTransaction().remove(intelligentSpeechMediaPlayer).commit();
                intelligentSpeechMediaPlayer = new IntelligentSpeechMediaPlayerFragment();
                switchFragment(R.id.frame_container, intelligentSpeechMediaPlayer, "defaultFragments4");
                EventBus.getDefault().post(new Pause());
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    @Override
    public boolean handleMessage(Message msg) {
        // Only SUBSCRIB_CHANGE is recognized, and it is only logged; returning false lets the
        // Handler's own handleMessage run as well.
        if (msg.what == SUBSCRIB_CHANGE) {
            System.out.println("Callback Data:" + msg.obj);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnMainActivity(int forwardIndex, Bundle dataBundle,
                               Object dataClass) {

    }
}
