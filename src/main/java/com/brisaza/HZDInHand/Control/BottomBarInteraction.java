/*
 * Builds the bottom bar of a detail screen inside the given container and wires its four buttons
 * to bundles the caller prepares in advance. Writing a comment opens a dialog fragment with one
 * bundle, and the comment list starts a new screen with another. Sharing feeds a third into the
 * share panel, and favouriting copies the fourth into a UserFavorite and creates it. The listeners
 * capture the bundles, so their contents are read at click time, not at construction.
 */
package com.brisaza.HZDInHand.Control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Gen.Comment.CommentCreateDialog;
import com.brisaza.HZDInHand.Gen.Comment.CommentListGen;
import com.brisaza.HZDInHand.Gen.User.UserFavoriteClass;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.User.UserFavorite;

/**
 * 详情页底栏：写评论、评论列表、分享、收藏
 */
public class BottomBarInteraction {

    /**
     * The context must be a BaseGen because the comment dialog needs its support fragment manager.
     * Keys read here are share_title, share_url, share_content and share_pic for sharing, and
     * table_id, table_type, favorite_title, favorite_url, favorite_tag and favorite_upload_file_id
     * for favourites.
     */
    public BottomBarInteraction(final BaseGen ctx, ViewGroup bottomBarLayout, final Bundle commentBundle,
                                final Bundle commentListBundle, final Bundle shareBundle, final Bundle favoriteBundle) {
        // Inflating without attaching and then calling addView takes layout params from
        // bottomBarLayout; the container is then made visible because a screen may have hidden it.
        View view = LayoutInflater.from(ctx).inflate(R.layout.bottom_bar_interaction, bottomBarLayout, false);
        bottomBarLayout.addView(view);
        bottomBarLayout.setVisibility(View.VISIBLE);

        // 写评论
        view.findViewById(R.id.bottom_bar_comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentCreateDialog commentCreateDialog = new CommentCreateDialog();
                commentCreateDialog.setArguments(commentBundle);
                commentCreateDialog.show(ctx.getSupportFragmentManager(), "commentCreateDialog");
            }
        });
        // 评论列表
        view.findViewById(R.id.bottom_bar_comment_list_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, CommentListGen.class);
                intent.putExtras(commentListBundle);
                ctx.startActivity(intent);
            }
        });
        // 分享
        view.findViewById(R.id.bottom_bar_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                oks.setTitle(shareBundle.getString("share_title"));
                oks.setTitleUrl(shareBundle.getString("share_url"));
                // With no content, the title doubles as the body text, so an item with an empty
                // intro shares its title twice. The comment field still gets the raw content,
                // which may be empty.
                if (!TextUtils.isEmpty(shareBundle.getString("share_content"))) {
                    oks.setText(shareBundle.getString("share_content"));
                } else {
                    oks.setText(shareBundle.getString("share_title"));
                }
                oks.setUrl(shareBundle.getString("share_url"));
                oks.setComment(shareBundle.getString("share_content"));
                oks.setSite(ctx.getString(R.string.app_name));
                oks.setSiteUrl(ctx.getString(R.string.config_share_url));
                oks.setImageUrl(shareBundle.getString("share_pic"));
                oks.show(ctx);
            }
        });
        // 收藏
        view.findViewById(R.id.bottom_bar_favorite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFavorite uf = new UserFavorite();
                // Bundle.getInt gives 0 for a missing key, so a bundle without one of these ints
                // yields 0 in that field.
                uf.setTableId(favoriteBundle.getInt("table_id"));
                uf.setTableType(favoriteBundle.getInt("table_type"));
                uf.setUserFavoriteTitle(favoriteBundle.getString("favorite_title"));
                uf.setUserFavoriteUrl(favoriteBundle.getString("favorite_url"));
                uf.setUserFavoriteTag(favoriteBundle.getString("favorite_tag"));
                uf.setUploadFileId(favoriteBundle.getInt("favorite_upload_file_id"));
                new UserFavoriteClass(ctx, uf).Create();
            }
        });
    }
}
