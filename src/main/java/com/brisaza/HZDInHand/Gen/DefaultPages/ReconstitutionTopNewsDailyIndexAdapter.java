/*
 * Turns a mixed list of column items into rows of one home news feed: ordinary news in several
 * picture layouts, crawled WeiXin articles, a rolling picture banner, a horizontal hot-news strip,
 * single ad cards and a horizontal ad strip. RecyclerView asks getItemViewType for each item's
 * object_type, onCreateViewHolder maps that code to a layout and holder, and onBindViewHolder
 * branches on the holder's class to fill text, load pictures through GlideWrapper or SkinHelper
 * depending on the app skin, and attach click handlers. News clicks open either the in-app article
 * screen or a web view screen, depending on whether the item has a direct URL. Picture sizes and
 * the typeface are computed once in the constructor and shared by every row. The banner header
 * view and the two nested strip adapters are cached in fields and reused across binds, and a
 * caller-supplied listener receives taps on the WeiXin subscribe button.
 */
package com.brisaza.HZDInHand.Gen.DefaultPages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Control.HorizontalRollPicNormal;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Gen.DocumentNews.DocumentNewsDetailGen;
import com.brisaza.HZDInHand.Gen.OutWebViewGen;
import com.brisaza.HZDInHand.Glide.GlideWrapper;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.util.SkinHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sense.support.v1.DataProvider.ClientColumn.ClientColumnContentCollections;
import sense.support.v1.DataProvider.DocumentNews.DocumentNews;
import sense.support.v1.DataProvider.Site.SiteAdContent;
import sense.support.v1.DataProvider.WeiXin.WeixinArticleWithSpider;
import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.FormatObject;
import sense.support.v1.Tools.StringUtils;

/**
 * 重构首页新闻适配器
 */
public class ReconstitutionTopNewsDailyIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, string lookups, image loading and starting activities. The constructor
     * casts it to BaseGen to read the screen width, so callers must pass a BaseGen instance or
     * construction fails with a ClassCastException.
     */
    private Context context;
    /**
     * Holds the banner controller built the last time a banner row was bound with no cached header
     * view; the adapter creates it but never calls it afterwards.
     */
    private HorizontalRollPicNormal horizontalRollPicNormal;
    /**
     * The single source of rows: getItemCount, getItemViewType and every bind branch index into it
     * by adapter position, and click handlers read it again at click time rather than keeping the
     * item they were bound with.
     */
    private ClientColumnContentCollections clientColumnContentCollections;
    private int showDocumentItem;


    /**
     * Pixel sizes for title pictures, filled once in the constructor from the screen width; the
     * 1-picture pair is used for wide single pictures and ad cards, the 3-picture pair for the
     * three-across row. The 2-picture pair is read by the mosaic layouts but is not assigned after
     * its initial 0.
     */
    private int width1Pic = 0;
    private int height1Pic = 0;
    private int width3Pic = 0;
    private int height3Pic = 0;
    private int width2Pic = 0;
    private int height2Pic = 0;

    /**
     * One font instance loaded from the app assets and applied to titles, times, channel names and
     * hit counts in most row types.
     */
    private Typeface typeface;
    /**
     * Cached banner header view. Null means the next banner bind must inflate the header into its
     * holder; onCreateViewHolder resets it to null whenever it creates a new banner holder, so the
     * fresh holder gets its own header.
     */
    private View horizontal_roll_pic_view = null;
    /**
     * Shared adapter for the horizontal ad strip, created on the first bind of such a row and then
     * reused for every later bind of that row type.
     */
    private SiteAdContentCollectionsAdapter siteAdContentCollectionsAdapter;
    /**
     * Shared adapter for the horizontal hot-news strip, created lazily on first bind and reused
     * afterwards in the same way as the ad strip adapter.
     */
    private HorizontalDocumentNewsAdapter horizontalDocumentNewsAdapter;
    /**
     * Optional callback for taps on the WeiXin subscribe button; may stay null, in which case
     * those taps do nothing.
     */
    private WeiXinArticleCollectionListener weiXinArticleCollectionListener;

    /**
     * Stores the context and item list, loads the serif typeface, then derives picture sizes from
     * the screen width so every bind can reuse them without repeating the arithmetic.
     */
    public ReconstitutionTopNewsDailyIndexAdapter(Context context, ClientColumnContentCollections clientColumnContentCollections) {
        super();
        this.context = context;
        this.clientColumnContentCollections = clientColumnContentCollections;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSerifSC-Medium.otf");

        // SCREEN_WIDTH comes from the hosting activity, which is why the context must be a
        // BaseGen.
        float SCREEN_WIDTH = ((BaseGen) this.context).SCREEN_WIDTH;

        // Full-width picture width: screen width minus a horizontal margin, then minus 0.5 before
        // the int cast truncates. Example with a 1080 px screen and a margin that converts to 60
        // px: 1080 - 60 - 0.5 = 1019.5, which truncates to 1019.
        width1Pic = (int) (SCREEN_WIDTH - FormatObject.DipToPx(context, FormatObject.GetDimension(context, R.dimen.dp_20))
                - 0.5F);
        // Height is 35 percent of that width, again lowered by 0.5 before truncating. Continuing
        // the example: 0.35 * 1019 = 356.65, minus 0.5 gives 356.15, stored as 356.
        height1Pic = (int) (0.35 * width1Pic - 0.5);
        // Three-across width: screen width minus a wider margin, split into three, minus 0.5 and
        // truncated. Example with 1080 px and a margin converting to 84 px: (1080 - 84) / 3 = 332,
        // then 331.5, stored as 331.
        width3Pic = (int) ((SCREEN_WIDTH - FormatObject.DipToPx(context, FormatObject.GetDimension(context, R.dimen.dp_28))) / 3 - 0.5F);
        // Integer arithmetic gives a 7:5 landscape box: 331 * 5 = 1655, and 1655 / 7 = 236 after
        // the remainder is dropped. Multiplying before dividing keeps the rounding loss below one
        // pixel.
        height3Pic = width3Pic * 5 / 7;
    }

    /**
     * Maps the item's object_type code to a layout and holder. The codes handled here are 1000 to
     * 1003 for news layouts, 7200 for crawled WeiXin articles, 4001 for the banner, 1102 for hot
     * news, 2001 for a single ad and 2101 for the ad strip. Any other code leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            // 通用新闻类别
            case 1000:
                holder = new DocumentNewsNormalHolder(getView(R.layout.top_news_daily_index_normal_item));
                break;
            case 1001:
                holder = new DocumentNews3PicHolder(getView(R.layout.top_news_daily_index_3pic_item));
                break;
            case 1002:
                holder = new DocumentNews1PicHolder(getView(R.layout.top_news_daily_index_1pic_item));
                break;
            case 1003:
                holder = new DocumentNewsPureTextHolder(getView(R.layout.top_news_daily_index_pure_text_item));
                break;
            // 微信公众号爬虫新闻
            case 7200:
                holder = new WeiXinArticleWithSpiderInfoHolder(getView(R.layout.item_wei_xin_article_with_spider_info));
                break;
            case 4001:
                // A new banner holder has an empty header container, so the cached header view is
                // cleared here; the next bind then inflates a header into this holder instead of
                // assuming one is already present.
                holder = new BannerHolder(getView(R.layout.horizontal_roll_pic_view));
                horizontal_roll_pic_view = null;
                break;
            // 热点新闻
            case 1102:
                // These two holders also receive the context because they build a
                // LinearLayoutManager for their inner RecyclerView while they are constructed.
                holder = new HotDocumentNewsCollectionsHolder(context, getView(R.layout.hot_document_news_collections));
                break;
            // 广告内容
            case 2001:
                holder = new SiteAdContentCollectionsHolder(getView(R.layout.site_ad_content));
                break;
            // 广告栏内容
            case 2101:
                holder = new SiteAdContentCollectionsHorizontalHolder(context, getView(R.layout.site_ad_content_collections_horizontal));
                break;
        }
        return holder;
    }

    /**
     * Fills one row. Shared news data such as the display time and the three title picture paths
     * is worked out first, then one branch per holder class writes the views and sets click
     * handlers. Every news branch dereferences documentNews, so an item routed to a news holder
     * must carry a DocumentNews.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Skin 0 loads pictures in normal colour; any other value sends them through SkinHelper's
        // gray loader, in every news branch.
        int skin = AppApplication.appSkin;
        String show_time="";
        String pic_1 = "";
        String pic_2 = "";
        String pic_3 = "";
        DocumentNews documentNews = null;

        // Only news items have a DocumentNews; for banner, ad and WeiXin rows this block is
        // skipped and the strings stay empty.
        if (clientColumnContentCollections.get(position).getDocumentNews() != null) {
            documentNews = clientColumnContentCollections.get(position).getDocumentNews();
            Date ShowDate = documentNews.getShowFullDate();
            // Items under 120 minutes old show a count followed by the minutes-ago suffix, for
            // example 45 minutes gives "45分钟前"; older ones show a two-digit month and day. A show
            // date ahead of the current time yields a negative count, which also passes the
            // under-120 test.
            int minutes = DateTimeHelper.MinutesBetween(ShowDate,new Date(System.currentTimeMillis()));
            if(minutes < 120){
                show_time = minutes +"分钟前";
            }else{
                show_time = DateTimeHelper.FormatToString(ShowDate,"MM-dd");
            }
            // The three paths are kept in locals because each branch may rewrite them with the
            // site URL prefix before loading; the item's own values are not changed.
            pic_1 = documentNews.getTitlePic1UploadFilePath();
            pic_2 = documentNews.getTitlePic2UploadFilePath();
            pic_3 = documentNews.getTitlePic3UploadFilePath();
        }

        // 通用文章列表
        if (holder instanceof DocumentNewsNormalHolder) {

            DocumentNewsNormalHolder documentNewsNormalHolder = (DocumentNewsNormalHolder) holder;
            // Each of these views is tagged with the bound position as a decimal string, so
            // position 7 is stored as "7".
            documentNewsNormalHolder.tvNewsTitle.setTag(position + "");
            documentNewsNormalHolder.tvChannelName.setTag(position + "");
            documentNewsNormalHolder.tvNewsTime.setTag(position + "");
            documentNewsNormalHolder.news_hit_count.setTag(position + "");
            documentNewsNormalHolder.news_hit_count_icon.setTag(position + "");
            documentNewsNormalHolder.ivNewsType.setTag(position + "");

            documentNewsNormalHolder.tvNewsTitle.setTypeface(typeface);
            documentNewsNormalHolder.tvNewsTime.setTypeface(typeface);
            documentNewsNormalHolder.news_hit_count.setTypeface(typeface);
            documentNewsNormalHolder.tvChannelName.setTypeface(typeface);

            documentNewsNormalHolder.tvNewsTitle.setText(documentNews.getDocumentNewsTitle());

            int news_show_type = documentNews.getClientIconType();

            documentNewsNormalHolder.tvNewsTime.setText(show_time);
            documentNewsNormalHolder.tvChannelName.setText(documentNews.getChannelName());

            // A blank direct URL marks an ordinary article, shown with its hit count, the views
            // suffix and an eye icon. A non-blank URL marks a link-out item, shown with the
            // special-topic label and a link icon instead of a count.
            if (StringUtils.isNull(documentNews.getDirectUrl())) {
                documentNewsNormalHolder.news_hit_count.setText(documentNews.getHit() + "观看");
                documentNewsNormalHolder.news_hit_count_icon.setImageResource(R.drawable.eye);
            } else {
                documentNewsNormalHolder.news_hit_count.setText("专题");
                documentNewsNormalHolder.news_hit_count_icon.setImageResource(R.drawable.link);
            }

            // Paths without "://" are treated as relative to the configured site URL and get it
            // prepended, so a path like "upload/a.jpg" becomes the site URL followed by that path.
            // Full URLs pass through unchanged. This branch tests only for null before loading.
            if (pic_1 != null) {
                if (!pic_1.contains("://")) pic_1 = context.getString(R.string.config_site_url) + pic_1;
                // Corner radius 8 on either loader; the gray loader is the alternative skin's path
                // for the same picture.
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_1, documentNewsNormalHolder.ivNewsTitlePic1, 8);
                } else {
                    SkinHelper.loadGrayImage(context, pic_1, documentNewsNormalHolder.ivNewsTitlePic1, 8);
                }
            }

            // Icon types 1 to 5 each select a badge drawable, show it and hide the channel name.
            // Every other value hides the badge and shows the channel name instead, so a type of 0
            // or 7 both end up showing the channel.
            switch (news_show_type) {
                case 1:
                    documentNewsNormalHolder.ivNewsType.setImageResource(R.drawable.document_zuanti);
                    documentNewsNormalHolder.ivNewsType.setVisibility(View.VISIBLE);
                    documentNewsNormalHolder.tvChannelName.setVisibility(View.GONE);
                    break;
                case 2:
                    documentNewsNormalHolder.ivNewsType.setImageResource(R.drawable.document_zutu);
                    documentNewsNormalHolder.ivNewsType.setVisibility(View.VISIBLE);
                    documentNewsNormalHolder.tvChannelName.setVisibility(View.GONE);
                    break;
                case 3:
                    documentNewsNormalHolder.ivNewsType.setImageResource(R.drawable.document_tuiguang);
                    documentNewsNormalHolder.ivNewsType.setVisibility(View.VISIBLE);
                    documentNewsNormalHolder.tvChannelName.setVisibility(View.GONE);
                    break;
                case 4:
                    documentNewsNormalHolder.ivNewsType.setImageResource(R.drawable.document_tushuo);
                    documentNewsNormalHolder.ivNewsType.setVisibility(View.VISIBLE);
                    documentNewsNormalHolder.tvChannelName.setVisibility(View.GONE);
                    break;
                case 5:
                    documentNewsNormalHolder.ivNewsType.setImageResource(R.drawable.document_huodong);
                    documentNewsNormalHolder.ivNewsType.setVisibility(View.VISIBLE);
                    documentNewsNormalHolder.tvChannelName.setVisibility(View.GONE);
                    break;
                default:
                    documentNewsNormalHolder.ivNewsType.setVisibility(View.GONE);
                    documentNewsNormalHolder.tvChannelName.setVisibility(View.VISIBLE);
            }


            // The handler captures only the position and looks the item up again when tapped, so a
            // tap opens whatever item sits at that position in the list at that moment.
            documentNewsNormalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same routing rule as the hit count display: a blank direct URL starts the
                    // article detail screen with the news id under "tableId"; otherwise the web
                    // view screen gets the title under "name" and the direct URL under "url".
                    if (StringUtils.isNull(clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl())) {

                        Intent intent = new Intent(context, DocumentNewsDetailGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("tableId", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsId());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OutWebViewGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("name", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsTitle());
                        mBundle.putString("url", clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    }
                }
            });

        } else if (holder instanceof DocumentNews3PicHolder) {
            // Three-across layout. Unlike the normal and single-picture rows, only the title gets
            // the custom typeface here.
            DocumentNews3PicHolder documentNews3PicHolder = (DocumentNews3PicHolder) holder;
            documentNews3PicHolder.tvNewsTitle.setTypeface(typeface);
            documentNews3PicHolder.tvNewsTitle.setText(documentNews.getDocumentNewsTitle());

            int news_show_type = documentNews.getClientIconType();

            documentNews3PicHolder.tvNewsTime.setText(show_time);
            documentNews3PicHolder.tvChannelName.setText(documentNews.getChannelName());

            if (StringUtils.isNull(documentNews.getDirectUrl())) {
                // This layout shows the bare hit number without the views suffix used in the
                // normal and single-picture rows.
                documentNews3PicHolder.news_hit_count.setText(documentNews.getHit() + "");
                documentNews3PicHolder.news_hit_count_icon.setImageResource(R.drawable.eye);
            } else {
                documentNews3PicHolder.news_hit_count.setText("专题");
                documentNews3PicHolder.news_hit_count_icon.setImageResource(R.drawable.link);
            }


            // The three picture views get the width3Pic by height3Pic box computed in the
            // constructor, by changing their existing LayoutParams objects in place.
            ViewGroup.LayoutParams layoutParams1 = documentNews3PicHolder.ivNewsTitlePic1.getLayoutParams();
            layoutParams1.width = width3Pic;
            layoutParams1.height = height3Pic;
            ViewGroup.LayoutParams layoutParams2 = documentNews3PicHolder.ivNewsTitlePic2.getLayoutParams();
            layoutParams2.width = width3Pic;
            layoutParams2.height = height3Pic;
            ViewGroup.LayoutParams layoutParams3 = documentNews3PicHolder.ivNewsTitlePic3.getLayoutParams();
            layoutParams3.width = width3Pic;
            layoutParams3.height = height3Pic;

            // Each of the three pictures loads only when its path is non-null and non-empty, with
            // radius 0 so the corners stay square; a missing path leaves that view untouched.
            if (pic_1 != null && !pic_1.equals("")) {
                if (!pic_1.contains("://")) pic_1 = context.getString(R.string.config_site_url) + pic_1;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_1, documentNews3PicHolder.ivNewsTitlePic1, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_1, documentNews3PicHolder.ivNewsTitlePic1, 0);
                }
            }

            if (pic_2 != null && !pic_2.equals("")) {
                if (!pic_2.contains("://")) pic_2 = context.getString(R.string.config_site_url) + pic_2;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_2, documentNews3PicHolder.ivNewsTitlePic2, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_2, documentNews3PicHolder.ivNewsTitlePic2, 0);
                }
            }

            if (pic_3 != null && !pic_3.equals("")) {
                if (!pic_3.contains("://")) pic_3 = context.getString(R.string.config_site_url) + pic_3;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_3, documentNews3PicHolder.ivNewsTitlePic3, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_3, documentNews3PicHolder.ivNewsTitlePic3, 0);
                }
            }

            switch (news_show_type) {
                case 1:
                    documentNews3PicHolder.ivNewsType.setImageResource(R.drawable.document_zuanti);
                    documentNews3PicHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    documentNews3PicHolder.ivNewsType.setImageResource(R.drawable.document_zutu);
                    documentNews3PicHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    documentNews3PicHolder.ivNewsType.setImageResource(R.drawable.document_tuiguang);
                    documentNews3PicHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    documentNews3PicHolder.ivNewsType.setImageResource(R.drawable.document_tushuo);
                    documentNews3PicHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    documentNews3PicHolder.ivNewsType.setImageResource(R.drawable.document_huodong);
                    documentNews3PicHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                default:
                    documentNews3PicHolder.ivNewsType.setVisibility(View.GONE);
            }

            documentNews3PicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNull(clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl())) {

                        Intent intent = new Intent(context, DocumentNewsDetailGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("tableId", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsId());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OutWebViewGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("name", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsTitle());
                        mBundle.putString("url", clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (holder instanceof DocumentNews1PicHolder) {
            // Single wide picture layout. It displays the second title picture, not the first, in
            // the ivNewsTitlePic2 view.
            DocumentNews1PicHolder documentNews1PicHolder = (DocumentNews1PicHolder) holder;
            documentNews1PicHolder.tvNewsTitle.setTypeface(typeface);
            documentNews1PicHolder.tvNewsTime.setTypeface(typeface);
            documentNews1PicHolder.news_hit_count.setTypeface(typeface);
            documentNews1PicHolder.tvChannelName.setTypeface(typeface);

            documentNews1PicHolder.tvNewsTitle.setText(documentNews.getDocumentNewsTitle());
            documentNews1PicHolder.tvChannelName.setText(documentNews.getChannelName());

            int news_show_type = documentNews.getClientIconType();

            documentNews1PicHolder.tvNewsTime.setText(show_time);

            if (StringUtils.isNull(documentNews.getDirectUrl())) {
                documentNews1PicHolder.news_hit_count.setText(documentNews.getHit() + "观看");
                documentNews1PicHolder.news_hit_count_icon.setImageResource(R.drawable.eye);
            } else {
                documentNews1PicHolder.news_hit_count.setText("专题");
                documentNews1PicHolder.news_hit_count_icon.setImageResource(R.drawable.link);
            }

            // The picture is forced to the full-width size, for example 1019 by 356 px on the 1080
            // px screen traced in the constructor.
            ViewGroup.LayoutParams layoutParams = documentNews1PicHolder.ivNewsTitlePic2.getLayoutParams();
            layoutParams.width = width1Pic;
            layoutParams.height = height1Pic;

            // Same prefix and skin rules as the other branches, with radius 8 to match the normal
            // row's rounded thumbnail.
            if (pic_2 != null && !pic_2.equals("")) {
                if (!pic_2.contains("://")) pic_2 = context.getString(R.string.config_site_url) + pic_2;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_2, documentNews1PicHolder.ivNewsTitlePic2, 8);
                } else {
                    SkinHelper.loadGrayImage(context, pic_2, documentNews1PicHolder.ivNewsTitlePic2, 8);
                }
            }

            switch (news_show_type) {
                case 1:
                    documentNews1PicHolder.ivNewsType.setImageResource(R.drawable.document_zuanti);
                    documentNews1PicHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    documentNews1PicHolder.ivNewsType.setImageResource(R.drawable.document_zutu);
                    documentNews1PicHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    documentNews1PicHolder.ivNewsType.setImageResource(R.drawable.document_tuiguang);
                    documentNews1PicHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    documentNews1PicHolder.ivNewsType.setImageResource(R.drawable.document_tushuo);
                    documentNews1PicHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    documentNews1PicHolder.ivNewsType.setImageResource(R.drawable.document_huodong);
                    documentNews1PicHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                default:
                    documentNews1PicHolder.ivNewsType.setVisibility(View.GONE);
            }

            documentNews1PicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNull(clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl())) {

                        Intent intent = new Intent(context, DocumentNewsDetailGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("tableId", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsId());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OutWebViewGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("name", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsTitle());
                        mBundle.putString("url", clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    }
                }
            });

        } else if (holder instanceof DocumentNewsPureTextHolder) {
            // Text-only layout with title, intro, time and bare hit count. Its click routing
            // matches the other news rows, and it sets no picture or channel name.
            DocumentNewsPureTextHolder documentNewsPureTextHolder = (DocumentNewsPureTextHolder) holder;
            documentNewsPureTextHolder.tvNewsTitle.setTypeface(typeface);
            documentNewsPureTextHolder.tvNewsTitle.setText(documentNews.getDocumentNewsTitle());
            documentNewsPureTextHolder.tvNewsIntro.setText(documentNews.getDocumentNewsIntro());

            documentNewsPureTextHolder.tvNewsTime.setText(show_time);
            documentNewsPureTextHolder.news_hit_count.setText(documentNews.getHit() + "");

            int news_show_type = documentNews.getClientIconType();
            switch (news_show_type) {
                case 1:
                    documentNewsPureTextHolder.ivNewsType.setImageResource(R.drawable.document_zuanti);
                    documentNewsPureTextHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    documentNewsPureTextHolder.ivNewsType.setImageResource(R.drawable.document_zutu);
                    documentNewsPureTextHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    documentNewsPureTextHolder.ivNewsType.setImageResource(R.drawable.document_tuiguang);
                    documentNewsPureTextHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    documentNewsPureTextHolder.ivNewsType.setImageResource(R.drawable.document_tushuo);
                    documentNewsPureTextHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    documentNewsPureTextHolder.ivNewsType.setImageResource(R.drawable.document_huodong);
                    documentNewsPureTextHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                default:
                    documentNewsPureTextHolder.ivNewsType.setVisibility(View.GONE);
            }

            documentNewsPureTextHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNull(clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl())) {

                        Intent intent = new Intent(context, DocumentNewsDetailGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("tableId", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsId());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OutWebViewGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("name", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsTitle());
                        mBundle.putString("url", clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (holder instanceof DocumentNewsPicUpHolder) {

            // Mosaic layout with one big picture above two small ones side by side.
            DocumentNewsPicUpHolder documentNewsPicUpHolder = (DocumentNewsPicUpHolder) holder;
            documentNewsPicUpHolder.tvNewsTitle.setText(documentNews.getDocumentNewsTitle());
            documentNewsPicUpHolder.tvNewsTime.setText(show_time);

            // The big picture takes the full-width size; the two small ones take the 2-picture
            // size.
            ViewGroup.LayoutParams layoutParams1 = documentNewsPicUpHolder.ivBig.getLayoutParams();
            layoutParams1.width = width1Pic;
            layoutParams1.height = height1Pic;
            ViewGroup.LayoutParams layoutParams2 = documentNewsPicUpHolder.ivLeft.getLayoutParams();
            layoutParams2.width = width2Pic;
            layoutParams2.height = height2Pic;
            ViewGroup.LayoutParams layoutParams3 = documentNewsPicUpHolder.ivRight.getLayoutParams();
            layoutParams3.width = width2Pic;
            layoutParams3.height = height2Pic;


            int news_show_type = documentNews.getClientIconType();
            // Reads the second picture path again from the item, giving the same value the top of
            // the method already stored.
            pic_2 = documentNews.getTitlePic2UploadFilePath();

            // Placement in this layout: picture 1 goes to the small left view, picture 2 to the
            // big view and picture 3 to the small right view.
            if (pic_1 != null && !pic_1.equals("")) {
                if (!pic_1.contains("://")) pic_1 = context.getString(R.string.config_site_url) + pic_1;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_1, documentNewsPicUpHolder.ivLeft, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_1, documentNewsPicUpHolder.ivLeft, 0);
                }
            }

            if (pic_2 != null && !pic_2.equals("")) {
                if (!pic_2.contains("://")) pic_2 = context.getString(R.string.config_site_url) + pic_2;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_2, documentNewsPicUpHolder.ivBig, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_2, documentNewsPicUpHolder.ivBig, 0);
                }
            }

            if (pic_3 != null && !pic_3.equals("")) {
                if (!pic_3.contains("://")) pic_3 = context.getString(R.string.config_site_url) + pic_3;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_3, documentNewsPicUpHolder.ivRight, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_3, documentNewsPicUpHolder.ivRight, 0);
                }
            }

            switch (news_show_type) {
                case 1:
                    documentNewsPicUpHolder.ivNewsType.setImageResource(R.drawable.document_zuanti);
                    documentNewsPicUpHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    documentNewsPicUpHolder.ivNewsType.setImageResource(R.drawable.document_zutu);
                    documentNewsPicUpHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    documentNewsPicUpHolder.ivNewsType.setImageResource(R.drawable.document_tuiguang);
                    documentNewsPicUpHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    documentNewsPicUpHolder.ivNewsType.setImageResource(R.drawable.document_tushuo);
                    documentNewsPicUpHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    documentNewsPicUpHolder.ivNewsType.setImageResource(R.drawable.document_huodong);
                    documentNewsPicUpHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                default:
                    documentNewsPicUpHolder.ivNewsType.setVisibility(View.GONE);
            }

            // Here the channel name is shown only when the icon type is exactly 0. Any value
            // outside 1 to 5 other than 0, such as 7, hides both the badge and the channel name,
            // which differs from the normal row's rule.
            if (news_show_type == 0) {
                documentNewsPicUpHolder.tvChannelName.setVisibility(View.VISIBLE);
                documentNewsPicUpHolder.tvChannelName.setText(documentNews.getChannelName());
            } else {
                documentNewsPicUpHolder.tvChannelName.setVisibility(View.GONE);
            }

            // Hit and comment counts are written as plain numbers into their own text views, with
            // no suffix.
            documentNewsPicUpHolder.tv_top_news_hit.setText(documentNews.getHit() + "");
            documentNewsPicUpHolder.tv_top_news_comment.setText(String.valueOf(documentNews.getCommentCount()));

            documentNewsPicUpHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNull(clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl())) {
                        Intent intent = new Intent(context, DocumentNewsDetailGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("tableId", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsId());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, OutWebViewGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("name", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsTitle());
                        mBundle.putString("url", clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    }
                }
            });

        } else if (holder instanceof DocumentNewsPicLeftHolder) {

            // Mosaic layout with a tall picture on the left and two stacked pictures on the right.
            DocumentNewsPicLeftHolder documentNewsPicLeftHolder = (DocumentNewsPicLeftHolder) holder;
            documentNewsPicLeftHolder.tvNewsTitle.setText(documentNews.getDocumentNewsTitle());
            documentNewsPicLeftHolder.tvNewsTime.setText(show_time);

            ViewGroup.LayoutParams layoutParams1 = documentNewsPicLeftHolder.ivBig.getLayoutParams();
            layoutParams1.width = width2Pic;
            // The tall picture spans two small heights plus a 5 dp gap, so its bottom lines up
            // with the lower of the two stacked pictures. For example, two heights of 200 px and a
            // gap converting to 15 px give 415 px.
            layoutParams1.height = 2 * height2Pic + FormatObject.DipToPx(context, 5);
            ViewGroup.LayoutParams layoutParams2 = documentNewsPicLeftHolder.ivUp.getLayoutParams();
            layoutParams2.width = width2Pic;
            layoutParams2.height = height2Pic;
            ViewGroup.LayoutParams layoutParams3 = documentNewsPicLeftHolder.ivDown.getLayoutParams();
            layoutParams3.width = width2Pic;
            layoutParams3.height = height2Pic;

            int news_show_type = documentNews.getClientIconType();
            pic_2 = documentNews.getTitlePic2UploadFilePath();

            // Picture 1 fills the upper right view, picture 2 the tall left view and picture 3 the
            // lower right view.
            if (pic_1 != null && !pic_1.equals("")) {
                if (!pic_1.contains("://")) pic_1 = context.getString(R.string.config_site_url) + pic_1;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_1, documentNewsPicLeftHolder.ivUp, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_1, documentNewsPicLeftHolder.ivUp, 0);
                }
            }

            if (pic_2 != null && !pic_2.equals("")) {
                if (!pic_2.contains("://")) pic_2 = context.getString(R.string.config_site_url) + pic_2;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_2, documentNewsPicLeftHolder.ivBig, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_2, documentNewsPicLeftHolder.ivBig, 0);
                }
            }

            if (pic_3 != null && !pic_3.equals("")) {
                if (!pic_3.contains("://")) pic_3 = context.getString(R.string.config_site_url) + pic_3;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_3, documentNewsPicLeftHolder.ivDown, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_3, documentNewsPicLeftHolder.ivDown, 0);
                }
            }

            switch (news_show_type) {
                case 1:
                    documentNewsPicLeftHolder.ivNewsType.setImageResource(R.drawable.document_zuanti);
                    documentNewsPicLeftHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    documentNewsPicLeftHolder.ivNewsType.setImageResource(R.drawable.document_zutu);
                    documentNewsPicLeftHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    documentNewsPicLeftHolder.ivNewsType.setImageResource(R.drawable.document_tuiguang);
                    documentNewsPicLeftHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    documentNewsPicLeftHolder.ivNewsType.setImageResource(R.drawable.document_tushuo);
                    documentNewsPicLeftHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    documentNewsPicLeftHolder.ivNewsType.setImageResource(R.drawable.document_huodong);
                    documentNewsPicLeftHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                default:
                    documentNewsPicLeftHolder.ivNewsType.setVisibility(View.GONE);
            }

            if (news_show_type == 0) {
                documentNewsPicLeftHolder.tvChannelName.setVisibility(View.VISIBLE);
                documentNewsPicLeftHolder.tvChannelName.setText(documentNews.getChannelName());
            } else {
                documentNewsPicLeftHolder.tvChannelName.setVisibility(View.GONE);
            }

            documentNewsPicLeftHolder.tv_top_news_hit.setText(String.valueOf(documentNews.getHit()));
            documentNewsPicLeftHolder.tv_top_news_comment.setText(String.valueOf(documentNews.getCommentCount()));

            documentNewsPicLeftHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNull(clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl())) {
                        Intent intent = new Intent(context, DocumentNewsDetailGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("tableId", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsId());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OutWebViewGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("name", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsTitle());
                        mBundle.putString("url", clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    }
                }
            });

        } else if (holder instanceof DocumentNewsPicDownHolder) {

            // Mosaic layout with the big picture on top and two small pictures side by side below
            // it. The sizes match the picture-up layout; only the view ids differ.
            DocumentNewsPicDownHolder documentNewsPicDownHolder = (DocumentNewsPicDownHolder) holder;

            documentNewsPicDownHolder.tvNewsTitle.setText(documentNews.getDocumentNewsTitle());
            documentNewsPicDownHolder.tvNewsTime.setText(show_time);

            ViewGroup.LayoutParams layoutParams1 = documentNewsPicDownHolder.ivBig.getLayoutParams();
            layoutParams1.width = width1Pic;
            layoutParams1.height = height1Pic;
            ViewGroup.LayoutParams layoutParams2 = documentNewsPicDownHolder.ivLeft.getLayoutParams();
            layoutParams2.width = width2Pic;
            layoutParams2.height = height2Pic;
            ViewGroup.LayoutParams layoutParams3 = documentNewsPicDownHolder.ivRight.getLayoutParams();
            layoutParams3.width = width2Pic;
            layoutParams3.height = height2Pic;

            pic_2 = documentNews.getTitlePic2UploadFilePath();
            int news_show_type = documentNews.getClientIconType();

            // Picture 1 fills the small left view, picture 2 the big view and picture 3 the small
            // right view.
            if (pic_1 != null && !pic_1.equals("")) {
                if (!pic_1.contains("://")) pic_1 = context.getString(R.string.config_site_url) + pic_1;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_1, documentNewsPicDownHolder.ivLeft, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_1, documentNewsPicDownHolder.ivLeft, 0);
                }
            }

            if (pic_2 != null && !pic_2.equals("")) {
                if (!pic_2.contains("://")) pic_2 = context.getString(R.string.config_site_url) + pic_2;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_2, documentNewsPicDownHolder.ivBig, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_2, documentNewsPicDownHolder.ivBig, 0);
                }
            }

            if (pic_3 != null && !pic_3.equals("")) {
                if (!pic_3.contains("://")) pic_3 = context.getString(R.string.config_site_url) + pic_3;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_3, documentNewsPicDownHolder.ivRight, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_3, documentNewsPicDownHolder.ivRight, 0);
                }
            }

            switch (news_show_type) {
                case 1:
                    documentNewsPicDownHolder.ivNewsType.setImageResource(R.drawable.document_zuanti);
                    documentNewsPicDownHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    documentNewsPicDownHolder.ivNewsType.setImageResource(R.drawable.document_zutu);
                    documentNewsPicDownHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    documentNewsPicDownHolder.ivNewsType.setImageResource(R.drawable.document_tuiguang);
                    documentNewsPicDownHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    documentNewsPicDownHolder.ivNewsType.setImageResource(R.drawable.document_tushuo);
                    documentNewsPicDownHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    documentNewsPicDownHolder.ivNewsType.setImageResource(R.drawable.document_huodong);
                    documentNewsPicDownHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                default:
                    documentNewsPicDownHolder.ivNewsType.setVisibility(View.GONE);
            }

            if (news_show_type == 0) {
                documentNewsPicDownHolder.tvChannelName.setVisibility(View.VISIBLE);
                documentNewsPicDownHolder.tvChannelName.setText(documentNews.getChannelName());
            } else {
                documentNewsPicDownHolder.tvChannelName.setVisibility(View.GONE);
            }

            documentNewsPicDownHolder.tv_top_news_hit.setText(String.valueOf(documentNews.getHit()));
            documentNewsPicDownHolder.tv_top_news_comment.setText(String.valueOf(documentNews.getCommentCount()));

            documentNewsPicDownHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNull(clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl())) {

                        Intent intent = new Intent(context, DocumentNewsDetailGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("tableId", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsId());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OutWebViewGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("name", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsTitle());
                        mBundle.putString("url", clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    }
                }
            });

        } else if (holder instanceof DocumentNewsPicRightHolder) {

            // Mirror of the left-tall mosaic: the same sizes and the same rule for which picture
            // goes where, bound through the same view ids as the left-tall holder.
            DocumentNewsPicRightHolder documentNewsPicRightHolder = (DocumentNewsPicRightHolder) holder;

            pic_2 = documentNews.getTitlePic2UploadFilePath();

            int news_show_type = documentNews.getClientIconType();

            documentNewsPicRightHolder.tvNewsTitle.setText(documentNews.getDocumentNewsTitle());

            documentNewsPicRightHolder.tvNewsTime.setText(show_time);

            ViewGroup.LayoutParams layoutParams1 = documentNewsPicRightHolder.ivBig.getLayoutParams();
            layoutParams1.width = width2Pic;
            layoutParams1.height = 2 * height2Pic + FormatObject.DipToPx(context, 5);
            ViewGroup.LayoutParams layoutParams2 = documentNewsPicRightHolder.ivUp.getLayoutParams();
            layoutParams2.width = width2Pic;
            layoutParams2.height = height2Pic;
            ViewGroup.LayoutParams layoutParams3 = documentNewsPicRightHolder.ivDown.getLayoutParams();
            layoutParams3.width = width2Pic;
            layoutParams3.height = height2Pic;

            if (pic_1 != null && !pic_1.equals("")) {
                if (!pic_1.contains("://")) pic_1 = context.getString(R.string.config_site_url) + pic_1;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_1, documentNewsPicRightHolder.ivUp, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_1, documentNewsPicRightHolder.ivUp, 0);
                }
            }

            if (pic_2 != null && !pic_2.equals("")) {
                if (!pic_2.contains("://")) pic_2 = context.getString(R.string.config_site_url) + pic_2;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_2, documentNewsPicRightHolder.ivBig, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_2, documentNewsPicRightHolder.ivBig, 0);
                }
            }

            if (pic_3 != null && !pic_3.equals("")) {
                if (!pic_3.contains("://")) pic_3 = context.getString(R.string.config_site_url) + pic_3;
                if (skin == 0) {
                    GlideWrapper.loadRoundImg(context, pic_3, documentNewsPicRightHolder.ivDown, 0);
                } else {
                    SkinHelper.loadGrayImage(context, pic_3, documentNewsPicRightHolder.ivDown, 0);
                }
            }


            switch (news_show_type) {
                case 1:
                    documentNewsPicRightHolder.ivNewsType.setImageResource(R.drawable.document_zuanti);
                    documentNewsPicRightHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    documentNewsPicRightHolder.ivNewsType.setImageResource(R.drawable.document_zutu);
                    documentNewsPicRightHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    documentNewsPicRightHolder.ivNewsType.setImageResource(R.drawable.document_tuiguang);
                    documentNewsPicRightHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    documentNewsPicRightHolder.ivNewsType.setImageResource(R.drawable.document_tushuo);
                    documentNewsPicRightHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    documentNewsPicRightHolder.ivNewsType.setImageResource(R.drawable.document_huodong);
                    documentNewsPicRightHolder.ivNewsType.setVisibility(View.VISIBLE);
                    break;
                default:
                    documentNewsPicRightHolder.ivNewsType.setVisibility(View.GONE);
            }

            if (news_show_type == 0) {
                documentNewsPicRightHolder.tvChannelName.setVisibility(View.VISIBLE);
                documentNewsPicRightHolder.tvChannelName.setText(documentNews.getChannelName());
            } else {
                documentNewsPicRightHolder.tvChannelName.setVisibility(View.GONE);
            }

            documentNewsPicRightHolder.tv_top_news_hit.setText(String.valueOf(documentNews.getHit()));
            documentNewsPicRightHolder.tv_top_news_comment.setText(String.valueOf(documentNews.getCommentCount()));

            documentNewsPicRightHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNull(clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl())) {

                        Intent intent = new Intent(context, DocumentNewsDetailGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("tableId", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsId());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OutWebViewGen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("name", clientColumnContentCollections.get(position).getDocumentNews().getDocumentNewsTitle());
                        mBundle.putString("url", clientColumnContentCollections.get(position).getDocumentNews().getDirectUrl());
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    }
                }
            });

        }else if(holder instanceof BannerHolder){

            // Banner row: converts the item's slider entries into the list-of-lists format that
            // HorizontalRollPicNormal takes.
            BannerHolder bannerHolder = (BannerHolder)holder;

            // Each inner list is positional: index 0 holds the title, 1 the upload path, 2 the
            // table type, 3 the table id, 4 the title again and 5 the direct URL. The roller reads
            // entries by these indexes, so their order must not change.
            List<List> images = new ArrayList<>();

            for(int i = 0; i < clientColumnContentCollections.get(position).getPicSliderLists().size();i++){
                List list = new ArrayList();
                list.add(0, clientColumnContentCollections.get(position).getPicSliderLists().get(i).getPicSliderTitle());
                list.add(1, clientColumnContentCollections.get(position).getPicSliderLists().get(i).getUploadFilePath());
                list.add(2, clientColumnContentCollections.get(position).getPicSliderLists().get(i).getTableType());
                list.add(3, clientColumnContentCollections.get(position).getPicSliderLists().get(i).getTableId());
                list.add(4, clientColumnContentCollections.get(position).getPicSliderLists().get(i).getPicSliderTitle());
                list.add(5, clientColumnContentCollections.get(position).getPicSliderLists().get(i).getDirectUrl());
                images.add(list);
            }

            // The header view is inflated into the holder's container only while no cached header
            // exists, with attachToRoot true so it is added to the container directly. Later binds
            // of the same holder skip this, which keeps the banner from being inflated twice into
            // one container.
            if(horizontal_roll_pic_view == null){
                horizontal_roll_pic_view = LayoutInflater.from(context)
                        .inflate(R.layout.top_news_daily_index_header_view, bannerHolder.ll_horizontal_roll_pic_views,true);

                // Each new header gets its own roller built from the freshly collected slides and
                // the mode string "autoRoll".
                horizontalRollPicNormal = new HorizontalRollPicNormal(context, horizontal_roll_pic_view, images, "autoRoll");
                bannerHolder.ll_horizontal_roll_pic_views.setTag(position);
            }else{
                bannerHolder.ll_horizontal_roll_pic_views.getTag();
            }
        }else if(holder instanceof WeiXinArticleWithSpiderInfoHolder){
            // Crawled WeiXin article row: account nickname, title, view count, age, subscribe
            // state, cover picture and account avatar.
            WeiXinArticleWithSpiderInfoHolder weiXinArticleWithSpiderInfoHolder = (WeiXinArticleWithSpiderInfoHolder)holder;

            WeixinArticleWithSpider weixinArticleWithSpider = clientColumnContentCollections.get(position).getWeixinArticleWithSpider();
            weiXinArticleWithSpiderInfoHolder.tv_wei_xin_article_with_spider_info_title.setTypeface(typeface);
            weiXinArticleWithSpiderInfoHolder.tv_wei_xin_article_with_spider_info_time.setTypeface(typeface);
            weiXinArticleWithSpiderInfoHolder.tv_wei_xin_article_with_spider_info_name.setTypeface(typeface);
            weiXinArticleWithSpiderInfoHolder.tv_wei_xin_article_with_spider_info_name.setText(weixinArticleWithSpider.getWeixinNikeName());

            weiXinArticleWithSpiderInfoHolder.tv_wei_xin_article_with_spider_info_title.setText(weixinArticleWithSpider.getWeixinArticleTitle());

            // The views suffix here follows the total hit value from getAllHit.
            weiXinArticleWithSpiderInfoHolder.news_hit_count.setText(weixinArticleWithSpider.getAllHit()+"观看");

            Date show_date = weixinArticleWithSpider.getCreateDate();
            // Age uses the same two-hour rule as news rows, based on the article's creation date
            // instead of a show date.
            int minutes = DateTimeHelper.MinutesBetween(show_date,new Date(System.currentTimeMillis()));
            String article_time = "";
            if(minutes < 120){
                article_time = minutes +"分钟前";
            }else{
                article_time = DateTimeHelper.FormatToString(show_date,"MM-dd");
            }

            // A subscription flag of 0 shows the plain attention button; any other value shows the
            // selected one.
            if(weixinArticleWithSpider.getHasSubscribed() == 0){
                weiXinArticleWithSpiderInfoHolder.iv_attention.setImageResource(R.drawable.btn_attention);
            }else{
                weiXinArticleWithSpiderInfoHolder.iv_attention.setImageResource(R.drawable.btn_attention_select);
            }

            weiXinArticleWithSpiderInfoHolder.tv_wei_xin_article_with_spider_info_time.setText(article_time);
            // The cover loads with radius 8 regardless of skin, and without the site URL prefix
            // the news rows apply to relative paths.
            GlideWrapper.loadRoundImg(context,weixinArticleWithSpider.getWeixinArticleTitlePicUploadFilePath(),weiXinArticleWithSpiderInfoHolder.iv_wei_xin_article_with_spider_info_img,8);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.user_center_av)
                    .error(R.drawable.user_center_av);

            // The avatar goes through Glide directly so a default user picture is shown both while
            // loading and when the load fails.
            Glide.with(context).load(weixinArticleWithSpider.getWeixinAvatarUploadFilePath()).apply(requestOptions).into(weiXinArticleWithSpiderInfoHolder.img_head);

            weiXinArticleWithSpiderInfoHolder.iv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter only forwards the tap with the tapped view and the position. It
                    // does not change the button image itself; that happens on the next bind, once
                    // the item's subscription flag has changed.
                    if (weiXinArticleCollectionListener != null)
                        weiXinArticleCollectionListener.collectionListener(view, position);
                }
            });

            weiXinArticleWithSpiderInfoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the web view screen with the article title and a fixed detail address
                    // that has the article id appended to it.
                    Intent intent = new Intent(context, OutWebViewGen.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("name", weixinArticleWithSpider.getWeixinArticleTitle());
                    mBundle.putString("url", "https://www.news-portal.example/default.php?mod=weixin_article&a=detail&weixin_article_id="+weixinArticleWithSpider.getWeixinArticleId());
                    intent.putExtras(mBundle);
                    context.startActivity(intent);
                }
            });
        }else if(holder instanceof  SiteAdContentCollectionsHorizontalHolder){
            // Horizontal ad strip: the nested list receives the shared ad adapter.
            SiteAdContentCollectionsHorizontalHolder siteAdContentCollectionsHorizontalHolder = (SiteAdContentCollectionsHorizontalHolder) holder;
            // The adapter is built only once, from the ad list of the first strip row bound. Later
            // binds refresh that same adapter and attach it again to the current holder's list, so
            // a recycled holder still shows the strip.
            if(siteAdContentCollectionsAdapter == null){
                siteAdContentCollectionsAdapter = new SiteAdContentCollectionsAdapter(context,clientColumnContentCollections.get(position).getSiteAdContentLists());
                siteAdContentCollectionsHorizontalHolder.horizontal_site_ad.setAdapter(siteAdContentCollectionsAdapter);
            }else{
                siteAdContentCollectionsAdapter.notifyDataSetChanged();
                siteAdContentCollectionsHorizontalHolder.horizontal_site_ad.setAdapter(siteAdContentCollectionsAdapter);
            }
            
        }else if(holder instanceof HotDocumentNewsCollectionsHolder){

            // Hot-news strip: its title gets the typeface, and the nested list uses the shared
            // horizontal adapter.
            HotDocumentNewsCollectionsHolder hotDocumentNewsCollectionsHolder = (HotDocumentNewsCollectionsHolder) holder;
            hotDocumentNewsCollectionsHolder.tv_hot_document_news_collections.setTypeface(typeface);
            // Built once from the first bound row's hot list and then only refreshed and attached
            // again, following the same reuse rule as the ad strip.
            if(horizontalDocumentNewsAdapter == null){
                horizontalDocumentNewsAdapter = new HorizontalDocumentNewsAdapter(context,clientColumnContentCollections.get(position).getDocumentNewsHotLists());
                hotDocumentNewsCollectionsHolder.horizontal_document_news.setAdapter(horizontalDocumentNewsAdapter);
            }else{
                horizontalDocumentNewsAdapter.notifyDataSetChanged();
                hotDocumentNewsCollectionsHolder.horizontal_document_news.setAdapter(horizontalDocumentNewsAdapter);
            }

        }else if(holder instanceof SiteAdContentCollectionsHolder){

            // Single ad card with a title and one full-width picture.
            SiteAdContentCollectionsHolder siteAdContentCollectionsHolder = (SiteAdContentCollectionsHolder) holder;
            SiteAdContent siteAdContent = clientColumnContentCollections.get(position).getSiteAdContent();

            siteAdContentCollectionsHolder.tvNewsTitle.setTypeface(typeface);
            siteAdContentCollectionsHolder.tvNewsTitle.setText(siteAdContent.getSiteAdContentTitle());

            // The ad picture uses the same full-width box as the single-picture news row.
            ViewGroup.LayoutParams layoutParams2 = siteAdContentCollectionsHolder.ivNewsTitlePic2.getLayoutParams();
            layoutParams2.width = width1Pic;
            layoutParams2.height = height1Pic;

            String pic_url = siteAdContent.getTitlePicUploadFilePath();

            // A relative path gets the site URL prefix before loading. A null or empty path is
            // passed to the loader unchanged, so both branches call it with radius 10 and the skin
            // setting is not consulted.
            if(pic_url != null && !pic_url.equals("")){
                pic_url = !pic_url.contains("://") ? context.getString(R.string.config_site_url)+pic_url : pic_url;
                GlideWrapper.loadRoundImg(context,pic_url,siteAdContentCollectionsHolder.ivNewsTitlePic2,10);
            }else{
                GlideWrapper.loadRoundImg(context,pic_url,siteAdContentCollectionsHolder.ivNewsTitlePic2,10);
            }

            // An ad tap always opens the web view screen with the ad's own title and direct URL;
            // there is no in-app detail route for ads.
            siteAdContentCollectionsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OutWebViewGen.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("name", siteAdContent.getSiteAdContentTitle());
                    mBundle.putString("url", siteAdContent.getDirectUrl());
                    intent.putExtras(mBundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * One row per item in the collection.
     */
    @Override
    public int getItemCount() {
        return clientColumnContentCollections.size();
    }

    /**
     * The item's object_type becomes the view type that onCreateViewHolder switches on, so every
     * item must carry one of the codes handled there.
     */
    @Override
    public int getItemViewType(int position) {
        return clientColumnContentCollections.get(position).getObject_type();
    }

    /**
     * Inflates with no parent. The layout's root layout_ attributes are therefore not applied, and
     * RecyclerView assigns the row default layout parameters when it attaches it.
     */
    private View getView(int resID) {
        return View.inflate(context, resID, null);
    }
    // 通用新闻 Holder
    public static class DocumentNewsNormalHolder extends RecyclerView.ViewHolder {
        /**
         * View references for the normal news row, looked up once when the holder is built so
         * binds do not repeat findViewById.
         */
        private TextView tvNewsTitle;
        private TextView tvNewsTime;
        private ImageView ivNewsTitlePic1;
        private ImageView ivNewsType;
        private TextView tvChannelName;
        private ImageView news_hit_count_icon;
        private TextView news_hit_count;

        /**
         * Looks up each view by its id in the row layout; a layout missing one of these ids leaves
         * that field null.
         */
        public DocumentNewsNormalHolder(View view) {
            super(view);
            tvNewsTitle = (TextView) view.findViewById(R.id.news_title);
            tvNewsTime = (TextView) view.findViewById(R.id.news_time);
            ivNewsTitlePic1 = (ImageView) view.findViewById(R.id.news_title_pic_1);
            ivNewsType = (ImageView) view.findViewById(R.id.news_type);
            tvChannelName = (TextView) view.findViewById(R.id.channel_name);
            news_hit_count_icon = (ImageView) view.findViewById(R.id.news_hit_count_icon);
            news_hit_count = (TextView) view.findViewById(R.id.news_hit_count);
        }
    }

    public static class DocumentNews3PicHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the three picture views that the three-across bind resizes to the width3Pic by
         * height3Pic box.
         */
        private TextView tvNewsTitle;
        private TextView tvNewsTime;
        private ImageView ivNewsTitlePic1;
        private ImageView ivNewsTitlePic2;
        private ImageView ivNewsType;
        private ImageView ivNewsTitlePic3;
        private TextView tvChannelName;
        private ImageView news_hit_count_icon;
        private TextView news_hit_count;

        public DocumentNews3PicHolder(View view) {
            super(view);
            tvNewsTitle = (TextView) view.findViewById(R.id.news_title);
            tvNewsTime = (TextView) view.findViewById(R.id.news_time);
            ivNewsTitlePic1 = (ImageView) view.findViewById(R.id.news_title_pic_1);
            ivNewsTitlePic2 = (ImageView) view.findViewById(R.id.news_title_pic_2);
            ivNewsTitlePic3 = (ImageView) view.findViewById(R.id.news_title_pic_3);
            ivNewsType = (ImageView) view.findViewById(R.id.news_type);
            tvChannelName = (TextView) view.findViewById(R.id.channel_name);
            news_hit_count_icon = (ImageView) view.findViewById(R.id.news_hit_count_icon);
            news_hit_count = (TextView) view.findViewById(R.id.news_hit_count);
        }
    }

    public static class DocumentNews1PicHolder extends RecyclerView.ViewHolder {

        /**
         * The single picture here is the second-picture view, matching the bind branch that loads
         * picture 2 into it.
         */
        private TextView tvNewsTitle;
        private TextView tvNewsTime;
        private ImageView ivNewsTitlePic2;
        private ImageView ivNewsType;
        private TextView tvChannelName;
        private ImageView news_hit_count_icon;
        private TextView news_hit_count;

        /**
         * Looks up the same ids as the normal holder, except that the picture comes from the
         * second-picture id.
         */
        public DocumentNews1PicHolder(View view) {
            super(view);
            tvNewsTitle = (TextView) view.findViewById(R.id.news_title);
            tvNewsTime = (TextView) view.findViewById(R.id.news_time);
            ivNewsType = (ImageView) view.findViewById(R.id.news_type);
            ivNewsTitlePic2 = (ImageView) view.findViewById(R.id.news_title_pic_2);
            tvChannelName = (TextView) view.findViewById(R.id.channel_name);
            news_hit_count = (TextView) view.findViewById(R.id.news_hit_count);
            news_hit_count_icon = (ImageView) view.findViewById(R.id.news_hit_count_icon);
        }
    }

    public static class DocumentNewsPureTextHolder extends RecyclerView.ViewHolder {
        /**
         * Besides title and intro it looks up comment and hit views, but the text-only bind writes
         * only the title, intro, time, hit count and badge.
         */
        private TextView tvNewsTitle;
        private TextView tvNewsTime;
        private ImageView ivNewsType;
        private TextView tvNewsIntro;
        private TextView tvChannelName;
        private TextView news_hit_count;
        private ImageView news_hit_count_icon;
        private TextView tv_top_news_comment;
        private TextView tv_top_news_hit;

        public DocumentNewsPureTextHolder(View view) {
            super(view);
            tvNewsTitle = (TextView) view.findViewById(R.id.news_title);
            tvNewsTime = (TextView) view.findViewById(R.id.news_time);
            ivNewsType = (ImageView) view.findViewById(R.id.news_type);
            tvNewsIntro = (TextView) view.findViewById(R.id.news_intro);
            tvChannelName = (TextView) view.findViewById(R.id.channel_name);
            news_hit_count = (TextView) view.findViewById(R.id.news_hit_count);
            news_hit_count_icon = (ImageView) view.findViewById(R.id.news_hit_count_icon);
            tv_top_news_comment = (TextView) view.findViewById(R.id.tv_top_news_comment);
            tv_top_news_hit = (TextView) view.findViewById(R.id.tv_top_news_hit);
        }
    }

    public static class DocumentNewsPicUpHolder extends RecyclerView.ViewHolder {
        /**
         * Views for the big-above-two mosaic: ivBig is the wide top picture, ivLeft and ivRight
         * the pair below it.
         */
        private TextView tvNewsTitle;
        private TextView tvNewsTime;
        private ImageView ivBig;
        private ImageView ivLeft;
        private ImageView ivRight;
        private ImageView ivNewsType;
        private TextView tvChannelName;

        private TextView tv_top_news_comment;
        private TextView tv_top_news_hit;

        public DocumentNewsPicUpHolder(View view) {
            super(view);
            tvNewsTitle = (TextView) view.findViewById(R.id.news_title);
            tvNewsTime = (TextView) view.findViewById(R.id.news_time);
            ivBig = (ImageView) view.findViewById(R.id.pic_up_big);
            ivLeft = (ImageView) view.findViewById(R.id.pic_up_left);
            ivRight = (ImageView) view.findViewById(R.id.pic_up_right);
            ivNewsType = (ImageView) view.findViewById(R.id.news_type);
            tvChannelName = (TextView) view.findViewById(R.id.channel_name);
            tv_top_news_comment = (TextView) view.findViewById(R.id.tv_top_news_comment);
            tv_top_news_hit = (TextView) view.findViewById(R.id.tv_top_news_hit);
        }
    }

    public static class DocumentNewsPicLeftHolder extends RecyclerView.ViewHolder {
        /**
         * Views for the left-tall mosaic: ivBig is the tall picture, and ivUp and ivDown are the
         * stacked pair beside it.
         */
        private TextView tvNewsTitle;
        private TextView tvNewsTime;
        private ImageView ivBig;
        private ImageView ivUp;
        private ImageView ivDown;
        private ImageView ivNewsType;
        private TextView tvChannelName;
        private TextView tv_top_news_comment;
        private TextView tv_top_news_hit;

        public DocumentNewsPicLeftHolder(View view) {
            super(view);
            tvNewsTitle = (TextView) view.findViewById(R.id.news_title);
            tvNewsTime = (TextView) view.findViewById(R.id.news_time);
            ivBig = (ImageView) view.findViewById(R.id.pic_left_big);
            ivUp = (ImageView) view.findViewById(R.id.pic_right_up);
            ivDown = (ImageView) view.findViewById(R.id.pic_right_down);
            ivNewsType = (ImageView) view.findViewById(R.id.news_type);
            tvChannelName = (TextView) view.findViewById(R.id.channel_name);
            tv_top_news_comment = (TextView) view.findViewById(R.id.tv_top_news_comment);
            tv_top_news_hit = (TextView) view.findViewById(R.id.tv_top_news_hit);
        }
    }

    public static class DocumentNewsPicDownHolder extends RecyclerView.ViewHolder {
        /**
         * Like the big-above-two holder, but the big picture is looked up under the pic_left_big
         * id and the pair under the down-left and down-right ids.
         */
        private TextView tvNewsTitle;
        private TextView tvNewsTime;
        private ImageView ivBig;
        private ImageView ivLeft;
        private ImageView ivRight;
        private ImageView ivNewsType;
        private TextView tvChannelName;
        private TextView tv_top_news_comment;
        private TextView tv_top_news_hit;

        public DocumentNewsPicDownHolder(View view) {
            super(view);
            tvNewsTitle = (TextView) view.findViewById(R.id.news_title);
            tvNewsTime = (TextView) view.findViewById(R.id.news_time);
            ivBig = (ImageView) view.findViewById(R.id.pic_left_big);
            ivLeft = (ImageView) view.findViewById(R.id.pic_down_left);
            ivRight = (ImageView) view.findViewById(R.id.pic_down_right);
            ivNewsType = (ImageView) view.findViewById(R.id.news_type);
            tvChannelName = (TextView) view.findViewById(R.id.channel_name);
            tv_top_news_comment = (TextView) view.findViewById(R.id.tv_top_news_comment);
            tv_top_news_hit = (TextView) view.findViewById(R.id.tv_top_news_hit);
        }
    }

    public static class DocumentNewsPicRightHolder extends RecyclerView.ViewHolder {
        /**
         * Uses exactly the same view ids as the left-tall holder; which side the tall picture
         * appears on depends on the layout file that is inflated.
         */
        private TextView tvNewsTitle;
        private TextView tvNewsTime;
        private ImageView ivBig;
        private ImageView ivUp;
        private ImageView ivDown;
        private ImageView ivNewsType;
        private TextView tvChannelName;
        private TextView tv_top_news_comment;
        private TextView tv_top_news_hit;

        public DocumentNewsPicRightHolder(View view) {
            super(view);
            tvNewsTitle = (TextView) view.findViewById(R.id.news_title);
            tvNewsTime = (TextView) view.findViewById(R.id.news_time);
            ivBig = (ImageView) view.findViewById(R.id.pic_left_big);
            ivUp = (ImageView) view.findViewById(R.id.pic_right_up);
            ivDown = (ImageView) view.findViewById(R.id.pic_right_down);
            ivNewsType = (ImageView) view.findViewById(R.id.news_type);
            tvChannelName = (TextView) view.findViewById(R.id.channel_name);
            tv_top_news_comment = (TextView) view.findViewById(R.id.tv_top_news_comment);
            tv_top_news_hit = (TextView) view.findViewById(R.id.tv_top_news_hit);
        }
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        /**
         * Container that the banner bind inflates its header view into.
         */
        private LinearLayout ll_horizontal_roll_pic_views;
        public BannerHolder(View view) {
            super(view);
            ll_horizontal_roll_pic_views = (LinearLayout)view.findViewById(R.id.ll_horizontal_roll_pic_views);
        }
    }

    public static class
    WeiXinArticleWithSpiderInfoHolder extends RecyclerView.ViewHolder {
        /**
         * Views for the crawled article row; img_head is a circular image view that shows the
         * account avatar.
         */
        private CircleImageView img_head;
        private ImageView iv_attention;
        private TextView tv_wei_xin_article_with_spider_info_name;
        private TextView tv_wei_xin_article_with_spider_info_time;
        private TextView tv_wei_xin_article_with_spider_info_title;
        private ImageView iv_wei_xin_article_with_spider_info_img;
        private TextView news_hit_count;
        public WeiXinArticleWithSpiderInfoHolder(View view) {
            super(view);
            img_head = (CircleImageView) view.findViewById(R.id.img_head);
            iv_attention = (ImageView) view.findViewById(R.id.iv_attention);
            tv_wei_xin_article_with_spider_info_name = (TextView) view.findViewById(R.id.tv_wei_xin_article_with_spider_info_name);
            tv_wei_xin_article_with_spider_info_time = (TextView) view.findViewById(R.id.tv_wei_xin_article_with_spider_info_time);
            tv_wei_xin_article_with_spider_info_title = (TextView) view.findViewById(R.id.tv_wei_xin_article_with_spider_info_title);
            iv_wei_xin_article_with_spider_info_img = (ImageView) view.findViewById(R.id.iv_wei_xin_article_with_spider_info_img);
            news_hit_count = (TextView) view.findViewById(R.id.news_hit_count);
        }
    }

    public static class SiteAdContentCollectionsHolder extends RecyclerView.ViewHolder{

        /**
         * iv_site_ad_content_ad is looked up but not written by the ad bind; only the title and
         * ivNewsTitlePic2 are filled.
         */
        private TextView tvNewsTitle;
        private ImageView iv_site_ad_content_ad;
        private ImageView ivNewsTitlePic2;

        public SiteAdContentCollectionsHolder(View view) {
            super(view);
            tvNewsTitle = (TextView) view.findViewById(R.id.news_title);
            iv_site_ad_content_ad = (ImageView) view.findViewById(R.id.iv_site_ad_content_ad);
            ivNewsTitlePic2 = (ImageView) view.findViewById(R.id.news_title_pic_2);
        }
    }

    public static class HotDocumentNewsCollectionsHolder extends RecyclerView.ViewHolder{
        /**
         * The inner list is set up in the constructor, so the hot-news bind only has to attach an
         * adapter.
         */
        private RecyclerView horizontal_document_news;
        private TextView tv_hot_document_news_collections;

        public HotDocumentNewsCollectionsHolder(Context context, View view) {
            super(view);
            horizontal_document_news = (RecyclerView) view.findViewById(R.id.horizontal_document_news);
            tv_hot_document_news_collections = (TextView)view.findViewById(R.id.tv_hot_document_news_collections);
            // A horizontal LinearLayoutManager is attached before any adapter, so the hot-news
            // items scroll sideways inside the vertical feed.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            //设置为横向排列
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizontal_document_news.setLayoutManager(manager);
        }
    }

    public static class SiteAdContentCollectionsHorizontalHolder extends RecyclerView.ViewHolder{
        /**
         * The ad strip gets the same horizontal layout manager setup as the hot-news strip.
         */
        private RecyclerView horizontal_site_ad;
        public SiteAdContentCollectionsHorizontalHolder(Context context, View view) {
            super(view);
            horizontal_site_ad = (RecyclerView) view.findViewById(R.id.horizontal_site_ad);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            //设置为横向排列
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizontal_site_ad.setLayoutManager(manager);
        }
    }

    /**
     * Receives the tapped subscribe button and the adapter position of its row, so the caller can
     * look up the item in the same collection.
     */
    public interface WeiXinArticleCollectionListener {
        void collectionListener(View view, int position);
    }

    /**
     * Can be set before or after binding: the subscribe click handler reads this field when
     * tapped, so rows bound earlier also reach a listener set later.
     */
    public void setOnWeiXinArticleCollectionListener(WeiXinArticleCollectionListener weiXinArticleCollectionListener) {
        this.weiXinArticleCollectionListener = weiXinArticleCollectionListener;
    }
}
