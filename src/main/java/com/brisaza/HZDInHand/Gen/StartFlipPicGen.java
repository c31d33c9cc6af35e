/*
 * Pages through the start-flip pictures from LaunchManger and opens DefaultGen either from the
 * enter button on the last page or from a tap on any picture. One collection drives both the
 * ViewPager adapter's page count and the check for which page is last. The enter button passes no
 * advert. A picture tap passes that page's advert, so its ids and title go to DefaultGen as
 * extras. Either way this screen finishes after starting DefaultGen.
 */
package com.brisaza.HZDInHand.Gen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.brisaza.HZDInHand.Glide.GlideWrapper;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.manager.LaunchManger;

import sense.support.v1.DataProvider.Site.SiteAdContent;
import sense.support.v1.DataProvider.Site.SiteAdContentCollections;

/**
 * 启动翻页图: the start-flip pictures paged by the user; "立即进入" on the last page opens DefaultGen.
 */
public class StartFlipPicGen extends BaseGen {
    /**
     * Read once in onCreate, so the page count and the last-page test both use the size it has at
     * that moment.
     */
    private SiteAdContentCollections picCollections;
    private Button enterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_flip_pic);
        picCollections = LaunchManger.getInstance().getStartFlipSiteAdContentPicCollections();
        ViewPager viewPager = (ViewPager) findViewById(R.id.flip_pic_view_pager);
        enterBtn = (Button) findViewById(R.id.flip_pic_enter_btn);

        viewPager.setAdapter(new FlipPicPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showEnterBtn(position);
            }
        });
        // ViewPager does not report the initial page through onPageSelected, so the button state
        // for page 0 is set by hand; with a single picture the button is visible at once.
        showEnterBtn(0);

        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDefaultGen(null);
            }
        });
    }

    private void showEnterBtn(int position) {
        // With 4 pictures the button is visible only at position 3 and hidden on positions 0 to 2.
        enterBtn.setVisibility(position == picCollections.size() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens DefaultGen, with the ad's extras when a picture was tapped, and closes this screen.
     */
    private void openDefaultGen(SiteAdContent siteAdContent) {
        Intent intent = new Intent(this, DefaultGen.class);
        if (siteAdContent != null) {
            intent.putExtra("siteId", siteAdContent.getSiteId());
            intent.putExtra("siteAdContentId", siteAdContent.getSiteAdContentId());
            intent.putExtra("name", siteAdContent.getSiteAdContentTitle());
        }
        startActivity(intent);
        finish();
    }

    private class FlipPicPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return picCollections.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, as returned by instantiateItem, so
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is built fresh with no view reuse, and the ImageView is created in code
            // rather than inflated.
            final SiteAdContent siteAdContent = picCollections.get(position);
            ImageView imageView = new ImageView(StartFlipPicGen.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String picUrl = siteAdContent.getTitlePicUploadFilePath();
            // A path without a scheme is prefixed with config_site_url, as on the boot-ad screen.
            if (!picUrl.contains("://")) {
                picUrl = getString(R.string.config_site_url) + picUrl;
            }
            GlideWrapper.load(StartFlipPicGen.this, picUrl, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The advert is captured per page, so a tap opens DefaultGen with the extras
                    // of the picture actually shown.
                    openDefaultGen(siteAdContent);
                }
            });
            // PagerAdapter requires instantiateItem to add the page to the container itself; the
            // page fills the pager in both directions.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem returned as the key for that
            // position.
            container.removeView((View) object);
        }
    }
}
