/*
 * Registration page. It checks the three fields locally, then sends account and password through
 * UserData with the same UserReplyHandler that login uses. A successful register therefore saves
 * the user, reloads the columns and closes with result 1, just as login does. UserLoginGen opens
 * this page with request code 1 and closes itself when it sees that result.
 */
package com.brisaza.HZDInHand.Gen.User;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brisaza.HZDInHand.Control.NavTopBarSimple;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.DataProvider.User.UserDataOperateType;
import sense.support.v1.Tools.ToastObject;

/**
 * 注册新会员：成功后与登录一样保存会员，setResult(1) 并关闭。
 */
public class UserRegisterGen extends BaseGen {
    private EditText txtUserAccount;
    private EditText txtUserPass;
    private EditText txtUserRepeatPass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameMainContentView();
        topBarLayout.addView(new NavTopBarSimple(this, null));
        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.user_register, bodyLayout, false));
        bottomBarLayout.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.title_txt)).setText("注册");
        txtUserAccount = (EditText) findViewById(R.id.user_register_account_txt);
        txtUserPass = (EditText) findViewById(R.id.user_register_pass_txt);
        txtUserRepeatPass = (EditText) findViewById(R.id.user_register_repeat_pass_txt);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserRegisterGen.this.finish();
            }
        });
        findViewById(R.id.user_register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Register();
            }
        });
    }

    private void Register() {
        // The account is trimmed; both passwords are kept as typed and compared exactly.
        String account = txtUserAccount.getText().toString().trim();
        String pass = txtUserPass.getText().toString();
        String repeatPass = txtUserRepeatPass.getText().toString();
        // The empty check runs before the match check, so a blank repeat field gets the fill-in
        // message rather than the mismatch one.
        if (account.equals("") || pass.equals("") || repeatPass.equals("")) {
            new ToastObject(this, "请填写完整");
            return;
        }
        if (!pass.equals(repeatPass)) {
            new ToastObject(this, "两次输入的密码不一致");
            return;
        }
        Site site = new Site();
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));

        // Reuses the login reply handler; only the success toast text differs.
        UserData userData = new UserData(new UserLoginGen.UserReplyHandler(this, "注册成功"));
        userData.setSite(site);
        userData.setUserName(account);
        userData.setUserPass(pass);
        userData.GetDataFromHttp(UserDataOperateType.Register);
    }
}
