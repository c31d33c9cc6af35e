/*
 * Binds a list of DocumentNews items into RecyclerView cards, each with a thumbnail, title, date,
 * hit, comment and agree counts drawn in one asset font. Each bound card gets click handlers: the
 * card opens either the in-app detail screen or a web view depending on its direct URL, the like
 * icon raises the agree count locally and notifies an optional LiveCollectionClick listener, the
 * comment icon opens CommentCreateDialog, and the share icon opens an OnekeyShare panel. Agree
 * state is read from the BaseGen passed in, whose fragment manager also hosts the comment dialog.
 */
package com.brisaza.HZDInHand.Gen.Live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.dueeeke.videocontroller.StandardVideoController;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Gen.Comment.CommentCreateDialog;
import com.brisaza.HZDInHand.Gen.OutWebViewGen;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.DocumentNews.DocumentNews;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsCollections;
import sense.support.v1.Tools.DateTimeHelper;

public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.VideoHolder> {
    private Context context;
    /**
     * Supplies both the agree-state lookup and the fragment manager that the comment dialog is
     * shown on.
     */
    private BaseGen baseGen;

    private DocumentNewsCollections documentNewsCollections;
    /**
     * Optional; the like click checks for null before calling it.
     */
    private LiveCollectionClick liveCollectionClick;
    private int channelId;

    private Typeface typeface ;

    /**
     * A null collection is replaced with an empty one, so getItemCount returns 0 instead of
     * failing.
     */
    public LiveAdapter(DocumentNewsCollections collections, Context context, int channelId, BaseGen baseGen) {
        if (collections == null) {
            this.documentNewsCollections = new DocumentNewsCollections();
        } else {
            this.documentNewsCollections = collections;
        }
        //获取字体
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSerifSC-Medium.otf");
        this.context = context;
        this.channelId= channelId;
        this.baseGen=baseGen;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.live_item, parent, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, final int position) {
        // The DocumentNews is captured as final so the click listeners created below act on this
        // row's item, even after the holder is reused.
        final DocumentNews documentNews = documentNewsCollections.get(position);
        String picPath3 = documentNews.getTitlePic3UploadFilePath();

        //Glide加载缩略图

        if (picPath3 != null && !picPath3.equals("")) {
            // Relative paths get the site base prepended: a path such as /upload/a.jpg becomes
            // config_site_url followed by /upload/a.jpg, while a value containing :// is used as
            // it is; the same adjusted path is later loaded into iv_live_item_img.
            if (!picPath3.contains("://")) {
                picPath3 = context.getString(R.string.config_site_url) + picPath3;
            }

            DrawableCrossFadeFactory drawableCrossFadeFactory =
                    new DrawableCrossFadeFactory.Builder()
                            .setCrossFadeEnabled(true)
                            .build();

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(android.R.color.white)
                    .error(R.drawable.loading_static_logo_2_1);

            Glide.with(context).load(picPath3).apply(requestOptions)
                    .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                    .into(holder.controller.getThumb());
        } else {
            DrawableCrossFadeFactory drawableCrossFadeFactory =
                    new DrawableCrossFadeFactory.Builder()
                            .setCrossFadeEnabled(true)
                            .build();

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(android.R.color.white)
                    .error(R.drawable.loading_static_logo_2_1);

            // The path here is null or empty; the request still uses the white placeholder and the
            // error drawable configured just above.
            Glide.with(context).load(picPath3).apply(requestOptions)
                    .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                    .into(holder.controller.getThumb());
        }
        holder.title.setTypeface(typeface);
        holder.title.setText(documentNews.getDocumentNewsTitle());
        // Only the day part is shown; the trailing space is part of the displayed text.
        String time = DateTimeHelper.FormatToString(documentNews.getShowDate(), "yyyy-MM-dd") + " ";
        holder.time.setTypeface(typeface);
        holder.time.setText(time);
        holder.tv_live_list_hot.setTypeface(typeface);
        // This view and tv_recommend_look both display the hit count.
        holder.tv_live_list_hot.setText(String.valueOf(documentNews.getHit()));
        holder.tv_recommend_look.setTypeface(typeface);
        holder.tv_recommend_look.setText(String.valueOf(documentNews.getHit()));
        holder.tv_recommend_comment.setTypeface(typeface);
        holder.tv_recommend_comment.setText(String.valueOf(documentNews.getCommentCount()));
        //判断是否点赞
        if(baseGen.isExistDocumentNewsAgreeHit(documentNews.getDocumentNewsId())){
            holder.iv_live_like.setImageResource(R.drawable.video_list_icon_agree2);
        } else {
            holder.iv_live_like.setImageResource(R.drawable.live_list_collect);
        }
        holder.tv_live_like.setTypeface(typeface);
        holder.tv_live_like.setText(String.valueOf(documentNews.getAgreeCount()));
        DrawableCrossFadeFactory drawableCrossFadeFactory =
                new DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(true)
                        .build();

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(android.R.color.white)
                .error(R.drawable.loading_static_logo_2_1);

        // The same thumbnail is also loaded into the card's own image view, which is then made
        // visible.
        Glide.with(context).load(picPath3).apply(requestOptions)
                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .into(holder.iv_live_item_img);
        holder.iv_live_item_img.setVisibility(View.VISIBLE);
        holder.iv_live_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //判断是否已点赞，已点赞返回true，未点赞返回false
                boolean result = baseGen.isExistDocumentNewsAgreeHit(documentNews.getDocumentNewsId());
                // Only a first like changes anything: the icon switches, the item's agree count
                // rises by one, for example from 5 to 6, and the listener, if set, gets the
                // clicked view and row position. A click when BaseGen already reports an agree hit
                // does nothing.
                if(!result){
                    holder.iv_live_like.setImageResource(R.drawable.video_list_icon_agree2);
                    documentNews.setAgreeCount(documentNews.getAgreeCount() + 1);
                    holder.tv_live_like.setText(String.valueOf(documentNews.getAgreeCount()));
                    if (liveCollectionClick != null) {
                        liveCollectionClick.liveCollectionListener(view, position);
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty direct URL opens LiveDetailGen with the item id under tableId; any
                // other value opens OutWebViewGen with the title and that URL.
                if (documentNews.getDirectUrl().equals("")) {
                    Intent i = new Intent(context, LiveDetailGen.class);
                    //传送参数
                    Bundle bundle = new Bundle();
                    //注意：tableId表示文章id
                    bundle.putInt("tableId", documentNews.getDocumentNewsId());
                    i.putExtras(bundle);
                    context.startActivity(i);
                }else {
                    Intent intent = new Intent(context,OutWebViewGen.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", documentNews.getDocumentNewsTitle());
                    bundle.putString("url", documentNews.getDirectUrl());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        holder.iv_recommend_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives its channel, item id, table and comment type values and the
                // emoji switch through its arguments bundle before it is shown on BaseGen's
                // fragment manager.
                Bundle bundle = new Bundle();
                bundle.putInt("channel_id", documentNews.getChannelId());
                bundle.putInt("table_id", documentNews.getDocumentNewsId());
                bundle.putInt("table_type", 7);
                bundle.putInt("comment_type", 1);
                CommentCreateDialog commentCreateDialog = new CommentCreateDialog();
                bundle.putInt("is_show_emoji", 0);
                commentCreateDialog.setArguments(bundle);
                commentCreateDialog.show(baseGen.getSupportFragmentManager(), "commentCreateDialog");
            }
        });
        //分享
        holder.iv_live_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                 * share_title ：标题
                 * share_url：分享链接
                 * share_pic：图片url
                 * share_content：分享内容
                 */
                Bundle bundle = new Bundle();
                bundle.putInt("table_id", documentNews.getDocumentNewsId());
                bundle.putInt("table_type", 2);
                bundle.putString("share_title", documentNews.getDocumentNewsTitle());
                bundle.putString("share_content", documentNews.getDocumentNewsIntro());
                bundle.putString("share_pic", context.getString(R.string.share_icon_url));
                String date = DateTimeHelper.FormatToString(documentNews.getPublishDate(),"yyyyMMdd");
                // The share link is config_share_url + "/h/" + channel id + "/" + publish date as
                // yyyyMMdd + "/" + item id + ".html"; channel 3 and item 42 give
                // /h/3/<yyyyMMdd>/42.html after the base.
                bundle.putString("share_url", context.getString(R.string.config_share_url) + "/h/" + documentNews.getChannelId() + "/" + date + "/" + documentNews.getDocumentNewsId() + ".html");

                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                oks.setTitle(bundle.getString("share_title"));//设置分享内容标题
                oks.setTitleUrl(bundle.getString("share_url"));
                // An empty or null intro falls back to the title as share text, while setComment
                // below still gets the intro as it is.
                if (!TextUtils.isEmpty(bundle.getString("share_content"))) {
                    oks.setText(bundle.getString("share_content"));
                } else {
                    oks.setText(bundle.getString("share_title"));
                }
                oks.setUrl(bundle.getString("share_url"));
                oks.setComment(bundle.getString("share_content"));
                oks.setSite(context.getString(R.string.app_name));
                oks.setSiteUrl(context.getString(R.string.config_share_url));
                oks.setImageUrl(bundle.getString("share_pic"));
                oks.show(context);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts the collection passed in, or the empty one created when null was given.
        return documentNewsCollections.size();
    }


    /**
     * An inner class so the constructor can reach the adapter's context for the screen width and
     * the video controller.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private ImageView iv_live_item_img;
        /**
         * A controller is created for each holder; its thumb view is the image target used in
         * onBindViewHolder.
         */
        private StandardVideoController controller;
        private TextView tv_live_list_hot;
        private TextView tv_recommend_look;
        private TextView tv_recommend_comment;
        private ImageView iv_recommend_comment;
        private ImageView iv_live_share;
        private TextView tv_live_like;
        private ImageView iv_live_like;

        VideoHolder(View itemView) {
            super(itemView);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            controller = new StandardVideoController(context);
            title = itemView.findViewById(R.id.tv_live_list_content);
            time = itemView.findViewById(R.id.tv_live_list_time);
            tv_live_list_hot = itemView.findViewById(R.id.tv_live_list_hot);
            tv_recommend_look = itemView.findViewById(R.id.tv_recommend_look);
            tv_recommend_comment = itemView.findViewById(R.id.tv_recommend_comment);
            iv_live_like = itemView.findViewById(R.id.iv_live_like);
            iv_live_item_img = itemView.findViewById(R.id.iv_live_item_img);
            // The image spans the screen width at roughly half its height: width 1080 gives
            // 1080*8/16+1 = 541 pixels, with integer division dropping any remainder before the
            // +1.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(width, width*8/16+1);
            iv_live_item_img.setLayoutParams(mParams);
            iv_live_share = itemView.findViewById(R.id.iv_live_share);
            tv_live_like = itemView.findViewById(R.id.tv_live_like);
            iv_recommend_comment = itemView.findViewById(R.id.iv_recommend_comment);
        }

    }

    /**
     * Set it before the user likes an item; a like made without it only updates the card.
     */
    public void setLiveCollectionListener(LiveCollectionClick listener) {
        this.liveCollectionClick = listener;
    }
    public interface LiveCollectionClick {
        /**
         * Called after the shown agree count has been raised, with the like icon's view and the
         * row position.
         */
        void liveCollectionListener(View viewById, int position);
    }

}
