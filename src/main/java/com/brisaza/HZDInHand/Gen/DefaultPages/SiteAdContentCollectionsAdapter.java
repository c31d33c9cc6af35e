/*
 * Adapts a list of site ad contents to image tiles with a title for a RecyclerView. Each bind sets
 * a serif typeface on the title and loads the tile picture from the configured site URL plus the
 * ad's upload path. The global AppApplication.appSkin value picks between the plain rounded loader
 * and the SkinHelper gray loader. Each tile opens the ad's direct URL in the in-app web view.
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

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Gen.OutWebViewGen;
import com.brisaza.HZDInHand.Glide.GlideWrapper;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.util.SkinHelper;

import java.util.ArrayList;

import sense.support.v1.DataProvider.Site.SiteAdContent;

public class SiteAdContentCollectionsAdapter extends RecyclerView.Adapter<SiteAdContentCollectionsAdapter.SiteAdContentCollectionsViewHolder> {
    /**
     * Kept by reference; rows and count reflect whatever the caller's list holds when the
     * RecyclerView asks.
     */
    private ArrayList<SiteAdContent> siteAdContents;
    private Context context;

    public SiteAdContentCollectionsAdapter(Context _context, ArrayList<SiteAdContent> _siteAdContents) {
        this.context = _context;
        this.siteAdContents = _siteAdContents;
    }

    @Override
    public SiteAdContentCollectionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.site_ad_content_collections_item, parent, false);
        return new SiteAdContentCollectionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SiteAdContentCollectionsViewHolder holder, int position) {
        final SiteAdContent siteAdContent = siteAdContents.get(position);

        // The typeface is created from the asset each time a row binds, not once per adapter.
        Typeface typefaceMedium = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSerifSC-Medium.otf");
        holder.tv_site_ad_content_collections_item_name.setTypeface(typefaceMedium);

        holder.tv_site_ad_content_collections_item_name.setText(siteAdContent.getSiteAdContentTitle());

        String strImgFullPath = context.getString(R.string.config_site_url) + siteAdContent.getTitlePicUploadFilePath();

        // Skin 0 uses the plain rounded loader; any other value uses the gray loader, both with
        // corner radius 20.
        if (AppApplication.appSkin == 0) {
            GlideWrapper.loadRoundImg(context, strImgFullPath, holder.iv_site_ad_content_collections_item_img, 20);
        } else {
            SkinHelper.loadGrayImage(context, strImgFullPath, holder.iv_site_ad_content_collections_item_img, 20);
        }

        // Every tile goes to the web view, passing the ad title under "name" and the direct URL
        // under "url".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, OutWebViewGen.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", siteAdContent.getSiteAdContentTitle());
                bundle.putString("url", siteAdContent.getDirectUrl());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return siteAdContents.size();
    }

    /**
     * Looks up the image and title views once per inflated tile so each bind reuses them.
     */
    class SiteAdContentCollectionsViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_site_ad_content_collections_item_img;
        private TextView tv_site_ad_content_collections_item_name;

        public SiteAdContentCollectionsViewHolder(View itemView) {
            super(itemView);

            iv_site_ad_content_collections_item_img = (ImageView) itemView.findViewById(R.id.iv_site_ad_content_collections_item_img);
            tv_site_ad_content_collections_item_name = (TextView) itemView.findViewById(R.id.tv_site_ad_content_collections_item_name);

        }
    }
}
