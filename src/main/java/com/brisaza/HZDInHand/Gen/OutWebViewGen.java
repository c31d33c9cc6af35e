/*
 * Forwards its intent extras as they are to an OutWebViewFragment placed in its container, so
 * callers such as SearchListGen put the "url" and "name" the page needs into the intent.
 */
package com.brisaza.HZDInHand.Gen;

import android.os.Bundle;

import com.brisaza.HZDInHand.R;

/**
 * Shows a web page (extras "url" and "name") in an OutWebViewFragment.
 */
public class OutWebViewGen extends BaseGen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.out_web_view_gen);
        OutWebViewFragment outWebViewFragment = new OutWebViewFragment();
        outWebViewFragment.setArguments(getIntent().getExtras());
        switchFragment(R.id.out_web_view_gen_container, outWebViewFragment, "outWebViewFragment");
    }
}
