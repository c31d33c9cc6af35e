/*
 * Shows one news article. onCreate builds the frame, reads the article id from the intent, sets
 * one load flag and requests the article over HTTP. When the GetOne handler receives it, it fills
 * the text views and marks slot 0 done. That runs the overridden allFinishLoad, which adds the
 * bottom bar and hides the progress layer, and the handler then sends a hit-count request. The
 * bottom bar waits for the article because its bundles are filled from the article's fields.
 */
package com.brisaza.HZDInHand.Gen.DocumentNews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brisaza.HZDInHand.Control.BottomBarInteraction;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.DocumentNews.DocumentNews;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsData;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.HttpClientStatus;

/**
 * 新闻详情: one news document (extra int "tableId") with the comment / share / favourite bottom bar.
 */
public class DocumentNewsDetailGen extends BaseGen {
    private int paramDocumentNewsId;
    private DocumentNews documentNews;
    private BottomBarInteraction bottomBarInteraction;
    private TextView titleTxt, channelNameTxt, timeTxt, contentTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameMainContentView();
        initView();
        // Without extras the id stays 0, so LoadDocumentNewsData sends nothing and neither the
        // article nor the bottom bar appears.
        Bundle localBundle = getIntent().getExtras();
        if (localBundle != null) {
            paramDocumentNewsId = localBundle.getInt("tableId");
        }
        // One slot for the single GetOne request, whose handler calls finishLoad(0).
        loadCompleteFlagArr = new Boolean[]{false};
        LoadDocumentNewsData();
    }

    private void initView() {
        // Adding the top bar first lets the lookups below find title_txt and back_btn inside it.
        topBarLayout.addView(new DocumentNewsTopBar(this, null));
        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.document_news_detail, bodyLayout, false));
        ((TextView) findViewById(R.id.title_txt)).setText("新闻详情");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTxt = (TextView) findViewById(R.id.document_news_detail_title);
        channelNameTxt = (TextView) findViewById(R.id.document_news_detail_channel_name);
        timeTxt = (TextView) findViewById(R.id.document_news_detail_time);
        contentTxt = (TextView) findViewById(R.id.document_news_detail_content);
    }

    private Site getSite() {
        Site site = new Site();
        // config_site_id must hold a decimal integer, or parseInt throws.
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));
        return site;
    }

    private void LoadDocumentNewsData() {
        // As LiveDetailGen: an id of 0 or less loads nothing.
        if (paramDocumentNewsId > 0) {
            displayProgressLayout();
            DocumentNewsData documentNewsData = new DocumentNewsData(new DocumentNewsGetOneHandler());
            documentNewsData.setSite(getSite());
            documentNewsData.setDocumentNewsId(paramDocumentNewsId);
            documentNewsData.GetDataFromHttp(DocumentNewsDataOperateType.GetOne);
        }
    }

    /**
     * Sent from the GetOne handler, so a hit is counted only for an article that loaded; it uses
     * the id from the intent.
     */
    private void AddHit() {
        DocumentNewsData documentNewsData = new DocumentNewsData(new DocumentNewsAddHitHandler());
        documentNewsData.setSite(getSite());
        documentNewsData.setDocumentNewsId(paramDocumentNewsId);
        documentNewsData.GetDataFromHttp(DocumentNewsDataOperateType.AddHit);
    }

    private void showDocumentNews() {
        titleTxt.setText(documentNews.getDocumentNewsTitle());
        channelNameTxt.setText(documentNews.getChannelName());
        timeTxt.setText(DateTimeHelper.FormatToString(documentNews.getPublishDate(), "yyyy-MM-dd HH:mm"));
        contentTxt.setText(Html.fromHtml(documentNews.getDocumentNewsContent()));
    }

    @Override
    public void allFinishLoad() {
        showBottomBar();
        hiddenProgressLayout();
    }

    /**
     * The bundles as LiveDetailGen builds them, with table type 1 (news) for all four.
     */
    private void showBottomBar() {
        int documentNewsId = documentNews.getDocumentNewsId();
        Bundle commentBundle = new Bundle();
        commentBundle.putInt("channel_id", documentNews.getChannelId());
        commentBundle.putInt("table_id", documentNewsId);
        commentBundle.putInt("table_type", 1);
        commentBundle.putInt("comment_type", 1);

        Bundle commentListBundle = new Bundle();
        commentListBundle.putInt("table_id", documentNewsId);
        commentListBundle.putInt("table_type", 1);
        commentListBundle.putInt("comment_type", 1);

        String publishDateTxt = DateTimeHelper.FormatToString(documentNews.getPublishDate(), "yyyyMMdd");
        // With channel 5, id 1024 and a publish date formatted as yyyyMMdd, the link is
        // config_share_url + "/h/5/" + that date + "/1024.html".
        String shareUrl = getString(R.string.config_share_url) + "/h/" + documentNews.getChannelId()
                + "/" + publishDateTxt + "/" + documentNewsId + ".html";
        Bundle shareBundle = new Bundle();
        shareBundle.putInt("table_id", documentNewsId);
        shareBundle.putInt("table_type", 1);
        shareBundle.putString("share_title", documentNews.getDocumentNewsTitle());
        shareBundle.putString("share_content", documentNews.getDocumentNewsIntro());
        shareBundle.putString("share_pic", getString(R.string.share_icon_url));
        shareBundle.putString("weibo_share_pic", getString(R.string.share_icon_url));
        shareBundle.putString("share_url", shareUrl);

        Bundle favoriteBundle = new Bundle();
        favoriteBundle.putInt("table_id", documentNewsId);
        favoriteBundle.putInt("table_type", 1);
        favoriteBundle.putString("favorite_title", documentNews.getDocumentNewsTitle());
        // The favourite stores the share link as its URL.
        favoriteBundle.putString("favorite_url", shareUrl);
        favoriteBundle.putInt("favorite_upload_file_id", documentNews.getTitlePic1UploadFileId());
        // An explicit empty tag, since getString would give null for a missing key.
        favoriteBundle.putString("favorite_tag", "");

        bottomBarInteraction = new BottomBarInteraction(this, bottomBarLayout, commentBundle, commentListBundle, shareBundle, favoriteBundle);
    }

    private class DocumentNewsGetOneHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.what is read as an ordinal of HttpClientStatus, so the data class must send
            // values in that enum's order.
            HttpClientStatus messageType = HttpClientStatus.values()[msg.what];
            switch (messageType) {
                case START_GET:
                    break;
                case FINISH_GET:
                    documentNews = (DocumentNews) msg.obj;
                    showDocumentNews();
                    finishLoad(0);
                    AddHit();
                    break;
                // On an error nothing changes: the progress layer stays as it is and no bottom bar
                // is added.
                case ERROR_GET:
                    break;
                default:
                    System.out.println("nothing to do");
                    break;
            }
        }
    }

    /**
     * The hit count is only sent; every answer is ignored.
     */
    private class DocumentNewsAddHitHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            System.out.println("AddHit: " + HttpClientStatus.values()[msg.what]);
        }
    }
}
