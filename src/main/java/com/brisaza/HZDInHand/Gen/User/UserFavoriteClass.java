/*
 * Adds one item to the logged-in user's favourites and reports the outcome in a toast. Create
 * reads the stored user and opens UserLoginGen if there is none. Otherwise it sends a Create
 * request whose reply arrives in UserFavoriteCreateHandler. That handler maps the server's result
 * code to a message and clears the favourites cache on success.
 */
package com.brisaza.HZDInHand.Gen.User;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.DataProvider.User.UserFavorite;
import sense.support.v1.DataProvider.User.UserFavoriteData;
import sense.support.v1.DataProvider.User.UserFavoriteDataOperateType;
import sense.support.v1.Tools.HttpClientStatus;
import sense.support.v1.Tools.ToastObject;

/**
 * 把一条内容加入当前会员的收藏；未登录时打开登录页。
 */
public class UserFavoriteClass {
    private Context _context;
    /**
     * Set in the constructor and sent unchanged by every Create call.
     */
    private UserFavorite _userFavorite;

    public UserFavoriteClass(Context context, UserFavorite userFavorite) {
        this._context = context;
        this._userFavorite = userFavorite;
    }

    public void Create() {
        User user = new UserData(null).GetUserFromSharedPreferences(_context);
        // A missing user or an id of 0 or less counts as logged out, and the request is never
        // sent.
        if (user == null || user.getUserId() <= 0) {
            Intent intent = new Intent(_context, UserLoginGen.class);
            if (!(_context instanceof Activity)) {
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
                // not an Activity, such as the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            _context.startActivity(intent);
            return;
        }
        Site site = new Site();
        site.setSiteId(Integer.parseInt(_context.getString(R.string.config_site_id)));
        site.setSiteUrl(_context.getString(R.string.config_site_url));

        UserFavoriteData userFavoriteData = new UserFavoriteData(new UserFavoriteCreateHandler());
        userFavoriteData.setSite(site);
        userFavoriteData.setUser(user);
        userFavoriteData.setUserFavorite(_userFavorite);
        userFavoriteData.GetDataFromHttp(UserFavoriteDataOperateType.Create);
    }

    private class UserFavoriteCreateHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            switch (HttpClientStatus.values()[msg.what]) {
                case FINISH_GET:
                    // Result codes: 1 is success, -2 is already a favourite, and -10 or -11 is a
                    // failed member check; any other code shows nothing.
                    switch ((Integer) msg.obj) {
                        case 1:
                            // 我的收藏列表不再用旧的缓存
                            new UserFavoriteData(null).clearDirCache();
                            new ToastObject(_context, "收藏成功");
                            break;
                        case -2:
                            new ToastObject(_context, "已经收藏过了");
                            break;
                        case -10:
                        case -11:
                            new ToastObject(_context, "会员检验失败");
                            break;
                        default:
                            break;
                    }
                    break;
                case ERROR_GET:
                    // A failed request shows a network error, and no result code is read.
                    new ToastObject(_context, "网络错误");
                    break;
                default:
                    break;
            }
        }
    }
}
