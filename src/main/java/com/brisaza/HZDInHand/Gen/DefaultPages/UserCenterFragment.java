/*
 * Builds the user-centre screen: a list of entries that open other activities, plus the login
 * state, a voice choice, cache clearing and a one-time password request. onCreateView wires every
 * view and listener in initView and then reads the stored client configuration. onResume refreshes
 * the login block from the user saved in SharedPreferences, so logins made in other activities
 * show up on return. Logging out deletes the stored user and cookies, marks the top columns as
 * changed and reloads them, and redraws the login block only once that load calls back. The
 * one-time password is requested over HTTP with an encrypted device code, and ManageUserHandler
 * writes the reply into a text view.
 */
package com.brisaza.HZDInHand.Gen.DefaultPages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Control.DefaultTopBar;
import com.brisaza.HZDInHand.Gen.BaseFragment;
import com.brisaza.HZDInHand.Gen.DefaultFragments.NewsTopNavFactory;
import com.brisaza.HZDInHand.Gen.OutWebViewGen;
import com.brisaza.HZDInHand.Gen.PromotionWebViewGen;
import com.brisaza.HZDInHand.Gen.User.UserActivityListGen;
import com.brisaza.HZDInHand.Gen.User.UserCommentListGen;
import com.brisaza.HZDInHand.Gen.User.UserFavoriteListGen;
import com.brisaza.HZDInHand.Gen.User.UserForumPostListGen;
import com.brisaza.HZDInHand.Gen.User.UserForumTopicListGen;
import com.brisaza.HZDInHand.Gen.User.UserLoginGen;
import com.brisaza.HZDInHand.Gen.User.UserRegisterGen;
import com.brisaza.HZDInHand.Glide.GlideCacheUtil;
import com.brisaza.HZDInHand.Plugins.StatusBar.StatusBarUtil;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.util.SprfUtil;

import java.io.File;

import sense.support.v1.DataProvider.ClientApp.ClientApp;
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

public class UserCenterFragment extends BaseFragment {
    private TextView txtUserInfo;
    private LinearLayout userInfoLayout;
    private TextView btnGoLog;
    private TextView btnGoRegister;
    private Button btnGoLogout;
    private TextView btnGoUserFavorite;
    private TextView btnGoUserComment;
    private TextView btnGoUserActivity;
    private TextView btnGoTopicPublish;
    private TextView btnGoTopicJoin;
    private TextView btnChangeAnnouncer;
    private TextView btnGoClearCache;
    private TextView btnGoAboutUs;
    private Button   btnGetOneTimePassword;
    private TextView txtOneTimePassWord;
    private EditText txtPromoterId;
    /**
     * Replaced by a new ToastObject each time a message is shown; only the latest one is held.
     */
    private ToastObject toastObject;
    /**
     * Filled in initData from the "config" entry that SprfUtil stores.
     */
    private ClientApp clientApp;
    /**
     * Overwritten by each of the three document links just before it is put into the launch
     * bundle.
     */
    private String aboutUrl ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //二级主题设置
        setFrameMainContentView(inflater, container, savedInstanceState);

        //intial view
        initView(inflater);

        //初始化数据
        initData();

        return rootView;
    }

    @Override
    public void onResume() {
        // The login state is drawn here rather than in onCreateView so it is current whenever the
        // screen returns from the login or register activities.
        super.onResume();
        //设置用户登录状态
        showIfLogin();
    }
    //初始化界面
    private void initView(LayoutInflater inflater) {
        StatusBarUtil.setRootViewFitsSystemWindows(getActivity(), false);
        StatusBarUtil.setTranslucentStatus(getActivity());
        //top
        DefaultTopBar defaultTopBar = new DefaultTopBar(base_context, null);
        topBarLayout.addView(defaultTopBar);
        //body
        View vBodyChildView = inflater.inflate(R.layout.user_center, null);
        bodyLayout.addView(vBodyChildView);
        //bottom
        bottomBarLayout.setVisibility(View.GONE);

        //用户状态
        userInfoLayout= (LinearLayout)rootView.findViewById(R.id.user_info_layout);
        //用户姓名
        txtUserInfo= (TextView)rootView.findViewById(R.id.txtUserInfo);
        //登录
        btnGoLog = (TextView) rootView.findViewById(R.id.btnGoLog);
        btnGoLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //页面跳转，清除目标活动之上的活动
                Intent intent=new Intent(base_context,UserLoginGen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                base_context.startActivity(intent);
            }
        });
        //注册
        btnGoRegister = (TextView) rootView.findViewById(R.id.btnLoginInUserRegister);
        btnGoRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //页面跳转，清除目标活动之上的活动
                Intent intent=new Intent(base_context,UserRegisterGen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                base_context.startActivity(intent);
            }
        });

        //登出
        btnGoLogout = (Button)rootView.findViewById(R.id.btnGoLogout);
        btnGoLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            //Clear Content
            UserData ud = new UserData(null);
            // The stored user and the shared cookies are cleared first, so the column reload below
            // runs without the old login.
            ud.DeleteUserFromSharedPreferences(base_context);
            MobCookieManager.removeAllCookie();
            ((AppApplication) base_context.getApplicationContext()).setIsTopBarColumnChanged(true);
            // The factory gets the current and default area addresses, each "" when nothing has
            // been saved.
            NewsTopNavFactory ntnf =
                        new NewsTopNavFactory(base_context,
                                GetNowAreaAddressPreferences(),
                                GetDefaultAreaAddressPreferences());
            // showIfLogin runs only inside the completion callback, so the logout button stays
            // visible until the column reload reports it has finished.
            ntnf.LoadTopClientColumnData(true, new NewsTopNavFactory.OnCompleteLoadColumnListener() {
                @Override
                public void onCompleteLoadColumn() {
                    showIfLogin();
                }
            });
            }
        });

        //我要推广
        TextView btnGoPromoter = (TextView) rootView.findViewById( R.id.btnGoPromoter);
        btnGoPromoter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(base_context , PromotionWebViewGen.class);
                base_context.startActivity(intent);
            }
        });

        //我的收藏
        btnGoUserFavorite = (TextView) rootView.findViewById(R.id.btnGoUserFavorite);
        btnGoUserFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(base_context,UserFavoriteListGen.class);
                base_context.startActivity(intent);
            }
        });

        //我的评论
        btnGoUserComment=(TextView)rootView.findViewById(R.id.btnGoUserComment);
        btnGoUserComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(base_context,UserCommentListGen.class);
                base_context.startActivity(intent);
            }
        });
        //我的活动
        btnGoUserActivity=(TextView)rootView.findViewById(R.id.btnGoUserActivity);
        btnGoUserActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(base_context,UserActivityListGen.class);
                base_context.startActivity(intent);
            }
        });

        //我的话题
        btnGoTopicPublish=(TextView)rootView.findViewById(R.id.btnGoTopicPublish);
        btnGoTopicPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(base_context,UserForumTopicListGen.class);
                base_context.startActivity(intent);
            }
        });
        //我的参与
        btnGoTopicJoin=(TextView)rootView.findViewById(R.id.btnGoTopicJoin);
        btnGoTopicJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(base_context,UserForumPostListGen.class);
                base_context.startActivity(intent);
            }
        });

        //切换男声女声
        btnChangeAnnouncer = (TextView)rootView.findViewById(R.id.btnChangeAnnouncer);
        btnChangeAnnouncer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(base_context);
                builder.setTitle("选择");
                builder.setMessage("选择男、女声");
                builder.setPositiveButton("男", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both choices write the same "voice" key through SprfUtil; dismissing the
                        // dialog without a choice leaves the stored value unchanged.
                        SprfUtil.setString(base_context,"voice","xiaowei");
                    }
                });
                builder.setNegativeButton("女", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SprfUtil.setString(base_context,"voice","xiaomeng");
                    }
                });
                builder.show();
            }
        });

        //清空缓存
        btnGoClearCache = (TextView)rootView.findViewById(R.id.btnGoClearCache);
        btnGoClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress toast is raised before the clearing work, which runs synchronously
                // on the click thread.
                toastObject = new ToastObject(base_context, "正在清理中...");
                String iCacheDir = "ACache";
                File realDir = StorageUtil.getIndividualCacheDirectory(base_context.getApplicationContext(), iCacheDir);
                if (realDir != null && realDir.exists()) {
                    File[] files = realDir.listFiles();
                    // Each subdirectory name under the ACache folder is used as an ACache key and
                    // that cache is cleared; plain files in the folder are skipped.
                    for (int i = 0; i < files.length; i++) {
                        if(files[i].isDirectory()){
                            ACache.getInstance().get(files[i].getName()).clear();
                        }
                    }
                }
                CookieManager cookieManager = CookieManager.getInstance();
                // removeAllCookies exists from API 21 and takes a callback, which is null here, so
                // nothing waits for it to finish; older versions use removeAllCookie.
                if (Build.VERSION.SDK_INT >= 21) {
                    cookieManager.removeAllCookies(null);
                } else {
                    cookieManager.removeAllCookie();
                }
                // Also clears the Glide image cache through GlideCacheUtil.
                GlideCacheUtil.getInstance().clearImageAllCache(base_context.getApplicationContext());
                // The completion toast replaces the progress one once the calls above have
                // returned.
                toastObject = new ToastObject(base_context, "缓存清理完毕");
            }
        });
        //关于我们
        btnGoAboutUs= (TextView) rootView.findViewById(R.id.btnGoAboutUs);
        //获取版本
        btnGoAboutUs.setText("关于我们("+GetCurrentVersion()+")");
        // The label gets the version read when the view is set up; if the lookup fails it reads
        // "关于我们()".
        btnGoAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(base_context,OutWebViewGen.class);
                Bundle bundle = new Bundle();
                // Each document link builds its address from config_site_url plus a fixed page
                // path and opens it in OutWebViewGen under its own title.
                aboutUrl = getString(R.string.config_site_url)+"h/18/20200918/65.html";
                bundle.putString("url", aboutUrl);
                bundle.putString("name", "关于我们");
                intent.putExtras(bundle);
                base_context.startActivity(intent);
            }
        });
        // Same pattern as "about us", with the page for the service agreement.
        rootView.findViewById(R.id.tv_service_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(base_context,OutWebViewGen.class);
                Bundle bundle = new Bundle();
                aboutUrl = getString(R.string.config_site_url)+"h/18/20200918/66.html";
                bundle.putString("url", aboutUrl);
                bundle.putString("name", "服务协议");
                intent.putExtras(bundle);
                base_context.startActivity(intent);
            }
        });
        // Same pattern again, with the page for the privacy policy.
        rootView.findViewById(R.id.tv_privacy_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(base_context,OutWebViewGen.class);
                Bundle bundle = new Bundle();
                aboutUrl = getString(R.string.config_site_url)+"h/18/20200918/67.html";
                bundle.putString("url", aboutUrl);
                bundle.putString("name", "隐私政策");
                intent.putExtras(bundle);
                base_context.startActivity(intent);
            }
        });
        //Token
        txtOneTimePassWord =(TextView)rootView.findViewById(R.id.one_time_password_txt);
        btnGetOneTimePassword =(Button) rootView.findViewById(R.id.get_one_time_password_btn);
        btnGetOneTimePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old password is cleared before the request, so if no usable reply comes the
                // field stays empty.
                txtOneTimePassWord.setText("");
                getOneTimePassword();
            }
        });
    }
    //初始化数据
    private void initData(){
        // Read once when the view is created; the value is not reloaded in onResume.
        clientApp = SprfUtil.getData(base_context,"config", ClientApp.class);
    }
    /**
     * The user counts as logged in only when a stored user exists and its id is above 0; an id of
     * 0 or below shows the logged-out layout. The greeting uses the nickname, or the mobile number
     * when the nickname is empty.
     */
    private void showIfLogin(){
        UserData ud = new UserData(null);
        User u = ud.GetUserFromSharedPreferences(base_context);
        if ((u != null) &&
                (u.getUserId() > 0)) {

            // Logged in: the logout button and greeting show, and the login/register block is
            // hidden.
            btnGoLogout.setVisibility(View.VISIBLE);
            //没有登陆
            userInfoLayout.setVisibility(View.GONE);
            //登录显示姓名
            txtUserInfo.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(u.getNickName())) {
                txtUserInfo.setText("欢迎您,"+u.getUserMobile());
            } else {
                txtUserInfo.setText("欢迎您,"+u.getNickName());
            }
        } else {

            // Logged out: the reverse, with the login/register block shown and the greeting
            // hidden.
            btnGoLogout.setVisibility(View.GONE);

            //没有登陆
            userInfoLayout.setVisibility(View.VISIBLE);
            //登录显示姓名
            txtUserInfo.setVisibility(View.GONE);
        }

    }
    /**
     * 获取一次性密码
     */
    public void getOneTimePassword() {
        toastObject = new ToastObject(base_context, "正在获取中...");
        String siteurl = getString(R.string.config_site_url);

        Site site = new Site();
        // config_site_id must hold a plain integer, or Integer.parseInt throws before any request
        // is made.
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(siteurl);

        String deviceCode = base_context.getDeviceCode();

        // 对DeviceCode进行加密
        String encryptDeviceCode = "";
        // If encryption throws, the exception is ignored and the request is still sent, with an
        // empty device code.
        try {
            encryptDeviceCode = DesUtils.encrypt(deviceCode, "DES_KEY_PLACEHOLDER");
        } catch (Exception exception) {
        }

        // 加载
        ManageUserHandler manageUserHandler = new ManageUserHandler();
        // The handler is created on the thread that calls this method, which is the main thread
        // when the button calls it, so its replies may update views.
        ManageUserData manageUserData = new ManageUserData(manageUserHandler);
        manageUserData.setSite(site);
        manageUserData.setDeviceCode(encryptDeviceCode);
        // The request is asynchronous; this method returns at once and the result arrives later
        // through ManageUserHandler.
        manageUserData.RequestFromHttp(ManageUserDataOperateType.AsyncGetOneTimePassWord);
    }
    // Interact With Web Server
    private class ManageUserHandler extends Handler {
        /**
         * Overriding dispatchMessage sends every message here, whatever its what code; only an obj
         * that StringUtils.isNull does not reject is shown, as its toString text.
         */
        @Override
        public void dispatchMessage(Message msg) {
            // 获取存储的数据
            Object obj = msg.obj;

            if (!StringUtils.isNull(obj)) {
                //提示消息
                txtOneTimePassWord.setText(obj.toString());
            }
        }
    }

    /**
     * 获取版本号
     * @return String,当前版本号
     */
    private String GetCurrentVersion() {
        // Returns "" when the package lookup fails; the error is logged under the tag "update".
        String currentVersion = "";
        try {
            PackageManager manager = base_context.getPackageManager();
            currentVersion = manager.getPackageInfo(base_context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e("update", e.getMessage());
        }
        return currentVersion;
    }
    /**
     * 获取默认地址(标题栏用)
     * @return String,获取默认地址
     */
    public String GetDefaultAreaAddressPreferences() {
        // Reads the "value" entry of the DEFAULT_AREA_ADDRESS preference file and returns "" when
        // it is missing.
        SharedPreferences preferences =
                base_context.getSharedPreferences("DEFAULT_AREA_ADDRESS", Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getString("value", "");
        } else {
            return "";
        }
    }

    /**
     * 获取当前地址(标题栏用)
     * @return String,获取当前地址
     */
    public String GetNowAreaAddressPreferences() {
        // Same lookup as the default address, but in the NOW_AREA_ADDRESS preference file.
        SharedPreferences preferences =
                base_context.getSharedPreferences("NOW_AREA_ADDRESS", Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getString("value", "");
        } else {
            return "";
        }
    }
}
