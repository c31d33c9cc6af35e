/*
 * Builds the personal-center screen. onCreate sets the layout, wires every entry's click listener
 * in InitView, and then calls showIfLogin to switch between the logged-in greeting and the login
 * and register panel. Login state is not kept in a field. showIfLogin reads the saved user from
 * shared preferences each time it runs, and it runs from onCreate, onResume and the logout
 * callback. Most entries only start another screen. Logout, cache clearing, voice choice and the
 * one-time password act in place. The password request is asynchronous: getOneTimePassword hands a
 * ManageUserHandler to ManageUserData, and that handler writes the reply into txtOneTimePassWord.
 */
package com.brisaza.HZDInHand.Gen.User;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Gen.DefaultFragments.NewsTopNavFactory;
import com.brisaza.HZDInHand.Gen.OutWebViewGen;
import com.brisaza.HZDInHand.Gen.PromotionWebViewGen;
import com.brisaza.HZDInHand.Glide.GlideCacheUtil;
import com.brisaza.HZDInHand.Plugins.StatusBar.StatusBarUtil;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.util.SprfUtil;

import java.io.File;

import sense.support.v1.DataProvider.Manage.ManageUserData;
import sense.support.v1.DataProvider.Manage.ManageUserDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.Tools.ACache;
import sense.support.v1.Tools.DesUtils;
import sense.support.v1.Tools.MobCookieManager;
import sense.support.v1.Tools.MyLog;
import sense.support.v1.Tools.StorageUtil;
import sense.support.v1.Tools.StringUtils;
import sense.support.v1.Tools.ToastObject;

/**
 * 个人中心
 */
public class UserCenterGen extends BaseGen {
    /**
     * Shown only when no user is logged in. showIfLogin always sets it and txtUserInfo to opposite
     * visibilities.
     */
    private LinearLayout userInfoLayout;
    private TextView txtUserInfo, btnGoLog, btnGoRegister, btnChangeAnnouncer, btnGoClearCache, btnGoAboutUs, btnGoPromoter,
            btnGoUserFavorite, btnGoUserComment, btnGoUserActivity, btnGoTopicPublish, btnGoTopicJoin;
    private Button btnGoLogout, btnGetOneTimePassword;
    private TextView txtOneTimePassWord;
    private ToastObject toastObject;
    private EditText txtPromoterId;
    private ImageView pushSwitch;

    /**
     * InitView must run before showIfLogin. showIfLogin touches btnGoLogout, userInfoLayout and
     * txtUserInfo, which stay null until InitView looks them up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建视图
        this.setContentView(R.layout.user_center);
        //初始化视图
        InitView();
        //初始化用户登录数据
        showIfLogin();
    }

    /**
     * The login state is checked again because the login and register screens started from here
     * come back to this activity. The push icon is refreshed here because the push switch sends
     * the user to system settings, and the permission may have changed on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        showIfLogin();
        if (isEnablePush()) {
            pushSwitch.setImageResource(R.drawable.user_checked);
        } else {
            pushSwitch.setImageResource(R.drawable.user_check);
        }
    }

    /**
     * app是否打开推送
     */
    private boolean isEnablePush() {
        // Reads the system-level notification permission for the whole app, not an in-app
        // preference. The switch icon can therefore only change through system settings.
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    private void InitView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // If setting a dark status-bar theme reports failure, the code falls back to a fixed
        // status bar colour.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }

        ImageView backBtn = findViewById(R.id.back_btn);
        TextView titleTxt = findViewById(R.id.title_txt);
        titleTxt.setText("我的");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterGen.this.finish();
            }
        });

        userInfoLayout = (LinearLayout) findViewById(R.id.user_info_layout);
        txtUserInfo = (TextView) findViewById(R.id.txtUserInfo);
        //去登陆
        btnGoLog = (TextView) findViewById(R.id.btnGoLog);
        btnGoLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UserCenterGen.this, UserLoginGen.class);
                // With CLEAR_TOP, an existing login screen in this task is brought to the front,
                // and the activities above it are closed, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UserCenterGen.this.startActivity(intent);
            }
        });
        //去注册
        btnGoRegister = (TextView) findViewById(R.id.btnLoginInUserRegister);
        btnGoRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterGen.this, UserRegisterGen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UserCenterGen.this.startActivity(intent);
            }
        });
        //退出登陆
        btnGoLogout = (Button) findViewById(R.id.btnGoLogout);
        btnGoLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The saved user is deleted first. As a result, the showIfLogin call in the
                // completion callback finds no user and shows the login panel.
                new UserData(null).DeleteUserFromSharedPreferences(UserCenterGen.this);

                //清除Cookie
                MobCookieManager.removeAllCookie();

                ((AppApplication) UserCenterGen.this.getApplicationContext())
                        .setIsTopBarColumnChanged(true);
                // Marks the top-bar columns as changed on the application object and reloads
                // column data for the current and default areas. showIfLogin runs only after that
                // load completes, so the screen keeps its logged-in look until then.
                NewsTopNavFactory newsTopNavFactory = new NewsTopNavFactory(
                        UserCenterGen.this, GetNowAreaAddressPreferences(),
                        GetDefaultAreaAddressPreferences());
                newsTopNavFactory.LoadTopClientColumnData(true, new NewsTopNavFactory.OnCompleteLoadColumnListener() {
                    @Override
                    public void onCompleteLoadColumn() {
                        showIfLogin();
                    }
                });
            }
        });
        //成为推广员
        btnGoPromoter = (TextView) findViewById(R.id.btnGoPromoter);
        btnGoPromoter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterGen.this, PromotionWebViewGen.class);
                UserCenterGen.this.startActivity(intent);
            }
        });
        //我的收藏
        btnGoUserFavorite = (TextView) findViewById(R.id.btnGoUserFavorite);
        btnGoUserFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterGen.this, UserFavoriteListGen.class);
                UserCenterGen.this.startActivity(intent);
            }
        });
        //我的评论
        btnGoUserComment = (TextView) findViewById(R.id.btnGoUserComment);
        btnGoUserComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UserCenterGen.this, UserCommentListGen.class);
                UserCenterGen.this.startActivity(intent);
            }
        });
        //我的活动
        btnGoUserActivity = findViewById(R.id.btnGoUserActivity);
        btnGoUserActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UserCenterGen.this, UserActivityListGen.class);
                UserCenterGen.this.startActivity(intent);
            }
        });
        //我发起的话题
        btnGoTopicPublish = findViewById(R.id.btnGoTopicPublish);
        btnGoTopicPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UserCenterGen.this, UserForumTopicListGen.class);
                UserCenterGen.this.startActivity(intent);
            }
        });
        //我参与的话题
        btnGoTopicJoin = findViewById(R.id.btnGoTopicJoin);
        btnGoTopicJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterGen.this, UserForumPostListGen.class);
                UserCenterGen.this.startActivity(intent);
            }
        });
        //主播切换
        btnChangeAnnouncer = (TextView) findViewById(R.id.btnChangeAnnouncer);
        btnChangeAnnouncer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored as a string under the key "voice" through SprfUtil.
                // Dismissing the dialog without pressing a button leaves the earlier value
                // untouched.
                AlertDialog.Builder builder = new AlertDialog.Builder(UserCenterGen.this);
                builder.setTitle("选择");
                builder.setMessage("选择男、女声");
                builder.setPositiveButton("男", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SprfUtil.setString(UserCenterGen.this, "voice", "xiaowei");
                    }
                });
                builder.setNegativeButton("女", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SprfUtil.setString(UserCenterGen.this, "voice", "xiaomeng");
                    }
                });
                builder.show();
            }
        });

        //缓存清理
        btnGoClearCache = (TextView) findViewById(R.id.btnGoClearCache);
        btnGoClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastObject = new ToastObject(UserCenterGen.this, "正在清理中...");

                // Each subdirectory of the ACache directory is cleared through ACache by its
                // folder name. Plain files lying directly in that directory are not touched. After
                // that, WebView cookies and Glide's image cache are cleared in turn.
                File ACacheDirectory = StorageUtil.getIndividualCacheDirectory(getApplicationContext(), "ACache");
                if (ACacheDirectory != null && ACacheDirectory.exists()) {
                    File[] cacheFiles = ACacheDirectory.listFiles();
                    for (int i = 0; i < cacheFiles.length; i++) {
                        if (cacheFiles[i].isDirectory()) {
                            //清理ACache缓存目录文件
                            ACache.getInstance().get(cacheFiles[i].getName()).clear();
                        }
                    }
                }

                CookieManager cookieManager = CookieManager.getInstance();

                // removeAllCookies with a callback exists from API 21 onward. Older versions only
                // offer removeAllCookie. Passing null means no completion callback is wanted.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    cookieManager.removeAllCookies(null);
                } else {
                    cookieManager.removeAllCookie();
                }

                //清理Glide Image缓存
                GlideCacheUtil.getInstance().clearImageAllCache(getApplicationContext());

                toastObject = new ToastObject(UserCenterGen.this, "缓存清理完毕");
            }
        });

        //关于我们
        btnGoAboutUs = (TextView) findViewById(R.id.btnGoAboutUs);
        // The version name goes in parentheses after the label. When the package lookup fails,
        // GetCurrentVersion returns an empty string, and the label becomes 关于我们().
        btnGoAboutUs.setText("关于我们" + "(" + GetCurrentVersion() + ")");
        btnGoAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UserCenterGen.this, OutWebViewGen.class);
                Bundle bundle = new Bundle();
                // Each of the three info entries opens OutWebViewGen. It passes "url", built from
                // the site base URL resource plus a fixed relative page path, and "name", carrying
                // the entry's label.
                bundle.putString("url", getString(R.string.config_site_url) + "h/18/20200918/65.html");
                bundle.putString("name", "关于我们");
                intent.putExtras(bundle);
                UserCenterGen.this.startActivity(intent);
            }
        });
        //服务协议
        findViewById(R.id.tv_service_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UserCenterGen.this, OutWebViewGen.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", getString(R.string.config_site_url) + "h/18/20200918/66.html");
                bundle.putString("name", "服务协议");
                intent.putExtras(bundle);
                UserCenterGen.this.startActivity(intent);
            }
        });

        //隐私政策
        findViewById(R.id.tv_privacy_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UserCenterGen.this, OutWebViewGen.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", getString(R.string.config_site_url) + "h/18/20200918/67.html");
                bundle.putString("name", "隐私政策");
                intent.putExtras(bundle);
                UserCenterGen.this.startActivity(intent);
            }
        });

        txtOneTimePassWord = (TextView) findViewById(R.id.one_time_password_txt);
        btnGetOneTimePassword = (Button) findViewById(R.id.get_one_time_password_btn);
        btnGetOneTimePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared before the request. The handler only writes a non-null
                // reply, so a reply with no data leaves the field blank instead of showing an
                // earlier code.
                txtOneTimePassWord.setText("");
                getOneTimePassword();
            }
        });

        //打开推送
        pushSwitch = findViewById(R.id.switch_push);
        // Tapping the switch does not toggle anything here. It opens the system notification
        // settings, and onResume redraws the icon on return.
        pushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationSettingsForApp();
            }
        });
    }

    /**
     * Older Android releases read the "app_package" and "app_uid" extras, and Android 8 and later
     * read android.provider.extra.APP_PACKAGE. Setting all three lets one intent open the app's
     * notification page on both.
     */
    public void openNotificationSettingsForApp() {
        // Links to this app's notification settings.
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", getPackageName());
        intent.putExtra("app_uid", getApplicationInfo().uid);

        // for Android 8 and above
        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        startActivity(intent);
    }

    /**
     * 是否登录
     */
    private void showIfLogin() {
        // A saved user counts as logged in only when its id is above zero. A null user or an id of
        // zero or less shows the login panel and hides logout. The greeting uses the nickname and
        // falls back to the mobile number when the nickname is null or empty.
        User user = new UserData(null).GetUserFromSharedPreferences(this);
        if (user != null && user.getUserId() > 0) {
            btnGoLogout.setVisibility(View.VISIBLE);

            userInfoLayout.setVisibility(View.GONE);
            txtUserInfo.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(user.getNickName())) {
                txtUserInfo.setText("欢迎您," + user.getUserMobile());
            } else {
                txtUserInfo.setText("欢迎您," + user.getNickName());
            }
        } else {
            btnGoLogout.setVisibility(View.GONE);

            userInfoLayout.setVisibility(View.VISIBLE);
            txtUserInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a Site from the site-id and site-URL string resources; parseInt throws if the id
     * resource is not an integer. The device code is encrypted with DesUtils before it is sent.
     * The request runs as AsyncGetOneTimePassWord, and its reply reaches ManageUserHandler, not
     * this method.
     */
    public void getOneTimePassword() {
        toastObject = new ToastObject(UserCenterGen.this, "正在获取中...");

        String currentUrl = getString(R.string.config_site_url);
        Site site = new Site();
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(currentUrl);
        String deviceCode = getDeviceCode();
        String deviceCodeEncrypted = "";
        try {
            deviceCodeEncrypted = DesUtils.encrypt(deviceCode, "DES_KEY_");
        } catch (Exception ex) {

        }
        ManageUserHandler manageUserHandler = new ManageUserHandler();
        ManageUserData manageUserData = new ManageUserData(manageUserHandler);
        manageUserData.setSite(site);
        manageUserData.setDeviceCode(deviceCodeEncrypted);
        manageUserData.RequestFromHttp(ManageUserDataOperateType.AsyncGetOneTimePassWord);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 版本号
     */
    private String GetCurrentVersion() {
        // Looks up this package's versionName. On NameNotFoundException it logs the message under
        // the tag "update" and returns the initial empty string.
        PackageManager packageManager = getPackageManager();
        String ver = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            ver = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e("update", e.getMessage());
        }
        return ver;
    }

    /**
     * Overrides dispatchMessage and ignores msg.what, so any message whose obj passes the
     * StringUtils.isNull check has its toString shown in the password field.
     */
    private class ManageUserHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            Object objData = msg.obj;
            if (!StringUtils.isNull(objData)) {
                txtOneTimePassWord.setText(objData.toString());
            }
        }
    }
}
