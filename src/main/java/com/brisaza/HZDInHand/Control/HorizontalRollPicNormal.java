/*
 * Drives a picture carousel in a header view: a ViewPager whose pages come from a list of slide
 * lists, and a title TextView kept in step with the selected page. In autoRoll mode, a Handler
 * advances the pager on a timer that starts and stops with the pager's window attachment. Tapping
 * a slide opens a web page, a news article, or nothing, depending on the slide's fields.
 */
package com.brisaza.HZDInHand.Control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaza.HZDInHand.Gen.DocumentNews.DocumentNewsDetailGen;
import com.brisaza.HZDInHand.Gen.OutWebViewGen;
import com.brisaza.HZDInHand.Glide.GlideWrapper;
import com.brisaza.HZDInHand.R;

import java.util.List;

import sense.support.v1.Tools.StringUtils;

/**
 * 轮播图：每张图是一个列表 [0]标题 [1]图片路径 [2]表类型 [3]表id [4]标题 [5]直接链接；
 * 模式 "autoRoll" 时每 4 秒自动翻页
 */
public class HorizontalRollPicNormal {
    private static final int ROLL_INTERVAL = 4000;
    private Context context;
    /**
     * Inner lists are read by position: 0 must be a String, 1 a String or null, 2 and 3 Integers,
     * and 5 a String or null, so a tapped slide needs at least six entries.
     */
    private List<List> images;
    private ViewPager viewPager;
    private TextView titleTxt;
    private Handler rollHandler = new Handler();
    private Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first slide after the last, so 3 slides give pages 0, 1, 2, 0. The
            // runnable then reposts itself and keeps going until removeCallbacks stops it.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
            rollHandler.postDelayed(this, ROLL_INTERVAL);
        }
    };

    public HorizontalRollPicNormal(Context context, View header, List<List> images, String mode) {
        this.context = context;
        this.images = images;
        viewPager = (ViewPager) header.findViewById(R.id.roll_pic_view_pager);
        titleTxt = (TextView) header.findViewById(R.id.roll_pic_title);
        viewPager.setAdapter(new RollPicAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // The page-change listener does not fire for the page shown when the adapter is set, so
        // the first title is set by hand.
        showTitle(0);

        // 自动轮播：显示在窗口上时翻页，离开窗口时停止
        if ("autoRoll".equals(mode) && images.size() > 1) {
            viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    rollHandler.postDelayed(rollRunnable, ROLL_INTERVAL);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    rollHandler.removeCallbacks(rollRunnable);
                }
            });
            // The attach listener sees only later attach events, so if the pager is already on a
            // window the first tick is posted here.
            if (ViewCompat.isAttachedToWindow(viewPager)) {
                rollHandler.postDelayed(rollRunnable, ROLL_INTERVAL);
            }
        }
    }

    private void showTitle(int position) {
        // Guards the empty case, since the constructor calls showTitle(0) even with no slides.
        if (position < images.size()) {
            titleTxt.setText((String) images.get(position).get(0));
        }
    }

    /**
     * 打开图片对应的内容：有直接链接打开网页，表类型 1 打开文章
     */
    private void openSlide(List slide) {
        // A direct link wins over the table type. A slide with neither a link nor type 1 does
        // nothing on tap.
        String directUrl = (String) slide.get(5);
        if (!StringUtils.isNull(directUrl)) {
            Intent intent = new Intent(context, OutWebViewGen.class);
            Bundle bundle = new Bundle();
            bundle.putString("name", (String) slide.get(0));
            bundle.putString("url", directUrl);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if ((Integer) slide.get(2) == 1) {
            Intent intent = new Intent(context, DocumentNewsDetailGen.class);
            Bundle bundle = new Bundle();
            bundle.putInt("tableId", (Integer) slide.get(3));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private class RollPicAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final List slide = images.get(position);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String picPath = (String) slide.get(1);
            if (picPath != null) {
                // A path without a scheme separator is treated as site-relative and prefixed with
                // config_site_url, so /a.jpg becomes the site URL plus /a.jpg. A full URL is used
                // as is.
                if (!picPath.contains("://")) picPath = context.getString(R.string.config_site_url) + picPath;
                GlideWrapper.loadRoundImg(context, picPath, imageView, 8);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSlide(slide);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
