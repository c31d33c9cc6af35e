/*
 * Opens the promotion page of the logged-in user in an OutWebViewFragment, with the user id built
 * into the URL; when no user is stored it starts the login screen and finishes instead.
 */
package com.brisaza.HZDInHand.Gen;

import android.content.Intent;
import android.os.Bundle;

import com.brisaza.HZDInHand.Gen.User.UserLoginGen;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;

/**
 * 我要推广: the promotion page of the logged-in user; without a user, the login screen.
 */
public class PromotionWebViewGen extends BaseGen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check comes before setContentView, so without a user no layout is ever set.
        User user = new UserData(null).GetUserFromSharedPreferences(this);
        // A stored user with an id of 0 or below is treated the same as no user.
        if (user == null || user.getUserId() <= 0) {
            startActivity(new Intent(this, UserLoginGen.class));
            finish();
            // Needed so the layout and fragment are not set up on a finishing activity.
            return;
        }
        setContentView(R.layout.promotion_web_view);
        Bundle bundle = new Bundle();
        // A user id of 42 gives config_site_url followed by
        // "default.php?mod=user_promotion&a=index&user_id=42".
        bundle.putString("url", getString(R.string.config_site_url)
                + "default.php?mod=user_promotion&a=index&user_id=" + user.getUserId());
        bundle.putString("name", "我要推广");
        OutWebViewFragment outWebViewFragment = new OutWebViewFragment();
        outWebViewFragment.setArguments(bundle);
        switchFragment(R.id.promotion_web_view_container, outWebViewFragment, "promotionWebViewFragment");
    }
}
