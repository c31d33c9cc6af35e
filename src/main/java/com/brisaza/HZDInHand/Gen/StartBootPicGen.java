/*
 * Shows the first boot advert full screen with a three-second skip countdown, then moves on to
 * DefaultGen. A Handler re-posts one Runnable each second, and every exit path goes through
 * openDefaultGen. Those exits are a picture tap, a skip tap and the countdown reaching zero.
 * openDefaultGen cancels the pending tick, starts DefaultGen and finishes this screen. Only a
 * picture tap passes the advert, so only that path adds the advert's ids and title as extras.
 */
package com.brisaza.HZDInHand.Gen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaza.HZDInHand.Glide.GlideWrapper;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.manager.LaunchManger;

import sense.support.v1.DataProvider.Site.SiteAdContent;

/**
 * 开屏广告: the first boot-ad picture full screen with a "跳过" countdown of 3 seconds, then DefaultGen.
 */
public class StartBootPicGen extends BaseGen {
    private TextView skipTxt;
    /**
     * Worked count: ticks at 1 s, 2 s and 3 s set this to 2, 1 and 0, so the label reads "跳过 2",
     * then "跳过 1", and the third tick opens DefaultGen.
     */
    private int secondsLeft = 3;
    private Handler countDownHandler = new Handler();
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                openDefaultGen(null);
            } else {
                skipTxt.setText("跳过 " + secondsLeft);
                countDownHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_boot_pic);
        skipTxt = (TextView) findViewById(R.id.boot_pic_skip_txt);
        ImageView bootPicImg = (ImageView) findViewById(R.id.boot_pic_img);

        // Expects the boot-ad collection from LaunchManger to hold at least one entry, and only
        // the first is shown.
        final SiteAdContent siteAdContent = LaunchManger.getInstance().getBootAdContentCollections().get(0);
        String picUrl = siteAdContent.getTitlePicUploadFilePath();
        // A path without a scheme is taken as site-relative, so "/upload/a.jpg" becomes
        // config_site_url followed by "/upload/a.jpg".
        if (!picUrl.contains("://")) {
            picUrl = getString(R.string.config_site_url) + picUrl;
        }
        GlideWrapper.load(this, picUrl, bootPicImg);

        bootPicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDefaultGen(siteAdContent);
            }
        });
        skipTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDefaultGen(null);
            }
        });
        // The first tick is delayed a full second, so the label set in the layout stays on screen
        // until then.
        countDownHandler.postDelayed(countDownRunnable, 1000);
    }

    /**
     * Opens DefaultGen, with the ad's extras when a picture was tapped, and closes this screen.
     */
    private void openDefaultGen(SiteAdContent siteAdContent) {
        // Cancelling the queued tick first keeps a countdown run from calling this method a second
        // time after a tap already did.
        countDownHandler.removeCallbacks(countDownRunnable);
        Intent intent = new Intent(this, DefaultGen.class);
        if (siteAdContent != null) {
            intent.putExtra("siteId", siteAdContent.getSiteId());
            intent.putExtra("siteAdContentId", siteAdContent.getSiteAdContentId());
            intent.putExtra("name", siteAdContent.getSiteAdContentTitle());
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cancels here, for when the screen is destroyed without going through
        // openDefaultGen.
        countDownHandler.removeCallbacks(countDownRunnable);
    }
}
