/*
 * Binds a list of DocumentNews items to horizontal row views for a RecyclerView. Each row shows
 * the title, a picture loaded from the configured site URL plus the item's mobile picture path,
 * the channel name, a relative or dated time and the hit count. Both constructors keep the
 * caller's list and load two serif typefaces from assets once, so binds reuse them. Tapping a row
 * opens either the in-app detail screen or a web view, chosen by whether the item has a direct
 * URL.
 */
package com.brisaza.HZDInHand.Gen.DefaultPages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaza.HZDInHand.Gen.DocumentNews.DocumentNewsDetailGen;
import com.brisaza.HZDInHand.Gen.OutWebViewGen;
import com.brisaza.HZDInHand.Glide.GlideWrapper;
import com.brisaza.HZDInHand.R;

import java.util.ArrayList;
import java.util.Date;

import sense.support.v1.DataProvider.DocumentNews.DocumentNews;
import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.StringUtils;

public class HorizontalDocumentNewsAdapter extends RecyclerView.Adapter<HorizontalDocumentNewsAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so code that changes this list must notify the adapter for
     * rows to update.
     */
    private ArrayList<DocumentNews> documentNewslist;
    private Typeface typefaceMedium, typefaceBold;
    /**
     * Defaults to rounded pictures; only the three-argument constructor changes it.
     */
    private Boolean isRoundImg = true;

    //    上下左右的字体都相同，且图片圆角
    HorizontalDocumentNewsAdapter(Context context, ArrayList<DocumentNews> documentNewslist) {
        this.context = context;
        this.documentNewslist = documentNewslist;
        typefaceMedium = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSerifCN-Medium.otf");
        typefaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSerifCN-Bold.otf");
    }


    //   可以设置图片的圆角与否
    HorizontalDocumentNewsAdapter(Context context, ArrayList<DocumentNews> documentNewslist, Boolean isRoundImg) {
        this.isRoundImg = isRoundImg;
        this.context = context;
        this.documentNewslist = documentNewslist;
        typefaceMedium = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSerifCN-Medium.otf");
        typefaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSerifCN-Bold.otf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.horizontal_document_news_list_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below can capture it; a recycled holder gets a fresh
        // listener bound to its new item on each bind.
        final DocumentNews documentNews = documentNewslist.get(position);

        holder.tv_title.setTypeface(typefaceMedium);
        holder.tv_source.setTypeface(typefaceMedium);
        holder.tv_time.setTypeface(typefaceMedium);
        holder.tv_watch.setTypeface(typefaceMedium);

        holder.tv_title.setText(documentNews.getDocumentNewsTitle());


        if (isRoundImg) {
            // The picture URL is the configured site URL string with the item's mobile path
            // appended; rounded pictures use corner radius 10.
            GlideWrapper.loadRoundImg(context, context.getString(R.string.config_site_url) + documentNews.getTitlePic1UploadFileMobilePath(), holder.iv_pic, 10);
        } else {
            GlideWrapper.load(context, context.getString(R.string.config_site_url) + documentNews.getTitlePic1UploadFileMobilePath(), holder.iv_pic);
        }

        holder.tv_source.setText(documentNews.getChannelName());

        Date showTime = documentNews.getShowFullDate();
        // Minutes from the show time to now pick the label: 45 gives "45分钟前", while 120 or more
        // switches to the show date in the MM-dd pattern.
        int moreMinutes = DateTimeHelper.MinutesBetween(showTime, new Date(System.currentTimeMillis()));
        String time = moreMinutes < 120 ? moreMinutes + "分钟前" : DateTimeHelper.FormatToString(showTime, "MM-dd");
        holder.tv_time.setText(time);

        // The hit count gets the viewing suffix, so a count of 1520 shows "1520观看".
        holder.tv_watch.setText(documentNews.getHit() + "观看");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Items whose direct URL StringUtils.isNull reports as empty open the detail
                // screen with the news id under "tableId"; the rest pass title and URL to the web
                // view under "name" and "url".
                if (StringUtils.isNull(documentNews.getDirectUrl())) {
                    Intent intent = new Intent(context, DocumentNewsDetailGen.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("tableId", documentNews.getDocumentNewsId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, OutWebViewGen.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", documentNews.getDocumentNewsTitle());
                    bundle.putString("url", documentNews.getDirectUrl());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return documentNewslist.size();
    }

    /**
     * Looks up the five child views once per inflated row so each bind reuses them; an id absent
     * from the layout leaves a field null and the bind then fails.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_pic;
        private TextView tv_title, tv_source, tv_time, tv_watch;

        public ViewHolder(View view) {
            super(view);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_source = (TextView) view.findViewById(R.id.tv_source);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_watch = (TextView) view.findViewById(R.id.tv_watch);
        }
    }
}
