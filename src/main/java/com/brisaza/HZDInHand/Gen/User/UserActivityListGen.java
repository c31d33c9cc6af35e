/*
 * Lists the user's activities as one of the UserListGen screens and opens the tapped one in
 * OutWebViewGen. It supplies the title, the cache to clear, the request and the row binding. The
 * request fetches the page given by the inherited PageIndex and PageSize for the inherited user. A
 * tap uses the item's direct URL, or builds a share URL when there is none.
 */
package com.brisaza.HZDInHand.Gen.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brisaza.HZDInHand.Gen.OutWebViewGen;
import com.brisaza.HZDInHand.R;

import java.util.ArrayList;

import sense.support.v1.DataProvider.DocumentNews.DocumentNews;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsData;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.StringUtils;

/**
 * 我的活动
 */
public class UserActivityListGen extends UserListGen<DocumentNews> {

    @Override
    protected String getTitleText() {
        return "我的活动";
    }

    @Override
    protected void clearCache() {
        new DocumentNewsData(null).clearDirCache();
    }

    @Override
    protected void request(Handler handler, Site site) {
        // The handler passed in receives the reply, so the caller decides how results are handled.
        DocumentNewsData documentNewsData = new DocumentNewsData(handler);
        documentNewsData.setSite(site);
        documentNewsData.setUser(user);
        documentNewsData.setPageIndex(PageIndex);
        documentNewsData.setPageSize(PageSize);
        documentNewsData.GetDataFromHttp(DocumentNewsDataOperateType.GetListOfUserActivity);
    }

    @Override
    protected ArrayAdapter<DocumentNews> createAdapter(ArrayList<DocumentNews> items) {
        return new UserListAdapter<DocumentNews>(this, items) {
            @Override
            protected void bind(DocumentNews documentNews, TextView title, TextView subtitle, TextView time) {
                title.setText(documentNews.getDocumentNewsTitle());
                subtitle.setText(documentNews.getDocumentNewsIntro());
                // Shows only the date part of the publish date.
                time.setText(DateTimeHelper.FormatToString(documentNews.getPublishDate(), "yyyy-MM-dd"));
            }
        };
    }

    @Override
    protected void onItemClick(DocumentNews documentNews) {
        String url = documentNews.getDirectUrl();
        // Without a direct URL one is built: channel 3 and id 42 give config_share_url + "/h/3/" +
        // publish date as yyyyMMdd + "/42.html".
        if (StringUtils.isNull(url)) {
            String date = DateTimeHelper.FormatToString(documentNews.getPublishDate(), "yyyyMMdd");
            url = getString(R.string.config_share_url) + "/h/" + documentNews.getChannelId() + "/" + date + "/" + documentNews.getDocumentNewsId() + ".html";
        }
        Intent intent = new Intent(this, OutWebViewGen.class);
        Bundle bundle = new Bundle();
        // OutWebViewGen receives the page title under "name" and the address under "url" in one
        // Bundle.
        bundle.putString("name", documentNews.getDocumentNewsTitle());
        bundle.putString("url", url);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
