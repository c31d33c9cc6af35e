/*
 * Opens one newspaper article: the int extra "tableId" is built into the site's article URL, which
 * is passed with a fixed name to an OutWebViewFragment placed in the layout's container.
 */
package com.brisaza.HZDInHand.Gen.Newspaper;

import android.os.Bundle;

import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Gen.OutWebViewFragment;
import com.brisaza.HZDInHand.R;

/**
 * 报纸文章: the newspaper article page (extra int "tableId") in an OutWebViewFragment.
 */
public class NewspaperArticleDetailGen extends BaseGen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspaper_article_detail);
        // A missing extra gives 0; an id of 25 gives config_site_url followed by
        // "default.php?mod=newspaper_article&a=detail&newspaper_article_id=25".
        int newspaperArticleId = getIntent().getIntExtra("tableId", 0);
        Bundle bundle = new Bundle();
        bundle.putString("url", getString(R.string.config_site_url)
                + "default.php?mod=newspaper_article&a=detail&newspaper_article_id=" + newspaperArticleId);
        // The "url" and "name" keys are the same ones OutWebViewGen forwards from its intent.
        bundle.putString("name", "报纸");
        OutWebViewFragment outWebViewFragment = new OutWebViewFragment();
        outWebViewFragment.setArguments(bundle);
        switchFragment(R.id.newspaper_article_detail_container, outWebViewFragment, "newspaperArticleFragment");
    }
}
