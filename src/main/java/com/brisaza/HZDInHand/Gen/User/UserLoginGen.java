/*
 * Login page that sends account and password through UserData and handles the reply in
 * UserReplyHandler, which UserRegisterGen also uses. On success the user is saved to preferences,
 * the application is flagged that the top-bar columns changed, and the columns are reloaded for
 * that user; the page sets result 1 and finishes only when that load completes. The register link
 * opens UserRegisterGen for result with request code 1, and a result of 1 there means the user is
 * already saved, so this page passes result 1 on and closes too.
 */
package com.brisaza.HZDInHand.Gen.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Control.NavTopBarSimple;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Gen.DefaultFragments.NewsTopNavFactory;
import com.brisaza.HZDInHand.R;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.DataProvider.User.UserDataOperateType;
import sense.support.v1.Tools.HttpClientStatus;
import sense.support.v1.Tools.ToastObject;

/**
 * 会员登录：成功后保存会员，标记栏目需要刷新，重新载入栏目后 setResult(1) 并关闭。
 */
public class UserLoginGen extends BaseGen {
    private EditText txtUserAccount;
    private EditText txtUserPass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameMainContentView();
        topBarLayout.addView(new NavTopBarSimple(this, null));
        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.user_login, bodyLayout, false));
        bottomBarLayout.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.title_txt)).setText("登录");
        txtUserAccount = (EditText) findViewById(R.id.user_login_account_txt);
        txtUserPass = (EditText) findViewById(R.id.user_login_pass_txt);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLoginGen.this.finish();
            }
        });
        findViewById(R.id.user_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });
        findViewById(R.id.user_login_register_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserLoginGen.this, UserRegisterGen.class);
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void Login() {
        // The account is trimmed but the password is sent exactly as typed, so spaces in it count.
        String account = txtUserAccount.getText().toString().trim();
        String pass = txtUserPass.getText().toString();
        // Empty fields stop here with a toast, and no request is sent.
        if (account.equals("") || pass.equals("")) {
            new ToastObject(this, "请输入帐号和密码");
            return;
        }
        Site site = new Site();
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));

        // The handler keeps this activity so it can save the user, show toasts and finish the page
        // when the reply arrives.
        UserData userData = new UserData(new UserReplyHandler(this, "登录成功"));
        userData.setSite(site);
        userData.setUserAccount(account);
        userData.setUserPass(pass);
        userData.GetDataFromHttp(UserDataOperateType.Login);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功时会员已经保存，登录页随之关闭
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    /**
     * 登录和注册的回复: 成功时保存用户、标记顶部栏目已变、重新载入栏目后设置结果并关闭页面; 否则提示服务器给出的原因.
     */
    static class UserReplyHandler extends Handler {
        /**
         * The activity that sent the request: the user is saved through it, toasts are shown on
         * it, and it is finished on success.
         */
        private final BaseGen gen;
        /**
         * Toast text on success, which differs between the login and register callers.
         */
        private final String successText;

        UserReplyHandler(BaseGen gen, String successText) {
            this.gen = gen;
            this.successText = successText;
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (HttpClientStatus.values()[msg.what]) {
                case FINISH_GET:
                    // msg.obj is the raw reply text; ParseJsonForOne fills user and returns a
                    // code. Success needs both code >= 1 and a positive user id, so a reply with
                    // code 1 but user id 0 takes the failure branch and shows the server's
                    // message.
                    String text = (String) msg.obj;
                    User user = new User();
                    int code = user.ParseJsonForOne(text);
                    if (code >= 1 && user.getUserId() > 0) {
                        // The user is saved and the column flag set before the reload starts,
                        // while the page itself is closed only in the reload's callback, so a slow
                        // load keeps this page open.
                        new UserData(null).SaveUserToSharedPreferences(gen, user);
                        ((AppApplication) gen.getApplicationContext()).setIsTopBarColumnChanged(true);
                        new ToastObject(gen, successText);
                        // 重新载入该会员的顶部栏目, 载入后才关闭, 回到首页时栏目已是新的
                        new NewsTopNavFactory(gen, gen.GetNowAreaAddressPreferences(), gen.GetDefaultAreaAddressPreferences())
                                .LoadTopClientColumnData(true, new NewsTopNavFactory.OnCompleteLoadColumnListener() {
                                    @Override
                                    public void onCompleteLoadColumn() {
                                        gen.setResult(1);
                                        gen.finish();
                                    }
                                });
                    } else {
                        // The failure text comes from the reply's message field.
                        new ToastObject(gen, GetMessage(text));
                    }
                    break;
                case ERROR_GET:
                    // A network failure only shows a toast; the page stays open for another try.
                    new ToastObject(gen, "网络错误");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 服务器返回的失败原因
     */
    static String GetMessage(String text) {
        try {
            // Returns the reply's message field, or an empty string when the key is absent or the
            // text is not a JSON object.
            return new JSONObject(text).optString("message");
        } catch (JSONException e) {
            return "";
        }
    }
}
