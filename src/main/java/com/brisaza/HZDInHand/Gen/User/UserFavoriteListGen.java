/*
 * Lists the user's favourites as one of the UserListGen screens and opens the tapped one. It
 * supplies the title, the cache to clear, the paged request and the row binding, which shows
 * title, tag and creation date. A tap opens OutWebViewGen when the favourite has a URL, and
 * DocumentNewsDetailGen by table id when it does not.
 */
package com.brisaza.HZDInHand.Gen.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brisaza.HZDInHand.Gen.DocumentNews.DocumentNewsDetailGen;
import com.brisaza.HZDInHand.Gen.OutWebViewGen;

import java.util.ArrayList;

import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.UserFavorite;
import sense.support.v1.DataProvider.User.UserFavoriteData;
import sense.support.v1.DataProvider.User.UserFavoriteDataOperateType;
import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.StringUtils;

/**
 * 我的收藏
 */
public class UserFavoriteListGen extends UserListGen<UserFavorite> {

    @Override
    protected String getTitleText() {
        return "我的收藏";
    }

    @Override
    protected void clearCache() {
        // The same cache that UserFavoriteClass clears after a successful Create.
        new UserFavoriteData(null).clearDirCache();
    }

    @Override
    protected void request(Handler handler, Site site) {
        UserFavoriteData userFavoriteData = new UserFavoriteData(handler);
        userFavoriteData.setSite(site);
        userFavoriteData.setUser(user);
        userFavoriteData.setPageIndex(PageIndex);
        userFavoriteData.setPageSize(PageSize);
        // Fetches the page given by the inherited PageIndex and PageSize for the inherited user.
        userFavoriteData.GetDataFromHttp(UserFavoriteDataOperateType.GetListOfUser);
    }

    @Override
    protected ArrayAdapter<UserFavorite> createAdapter(ArrayList<UserFavorite> items) {
        return new UserListAdapter<UserFavorite>(this, items) {
            @Override
            protected void bind(UserFavorite userFavorite, TextView title, TextView subtitle, TextView time) {
                title.setText(userFavorite.getUserFavoriteTitle());
                // The favourite's tag fills the subtitle line.
                subtitle.setText(userFavorite.getUserFavoriteTag());
                time.setText(DateTimeHelper.FormatToString(userFavorite.getCreateDate(), "yyyy-MM-dd"));
            }
        };
    }

    @Override
    protected void onItemClick(UserFavorite userFavorite) {
        Bundle bundle = new Bundle();
        Intent intent;
        // 有链接的收藏在网页中打开,否则按文档编号打开详细页
        if (StringUtils.isNull(userFavorite.getUserFavoriteUrl())) {
            intent = new Intent(this, DocumentNewsDetailGen.class);
            // The detail screen receives only the table id, under "tableId".
            bundle.putInt("tableId", userFavorite.getTableId());
        } else {
            intent = new Intent(this, OutWebViewGen.class);
            bundle.putString("name", userFavorite.getUserFavoriteTitle());
            bundle.putString("url", userFavorite.getUserFavoriteUrl());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
