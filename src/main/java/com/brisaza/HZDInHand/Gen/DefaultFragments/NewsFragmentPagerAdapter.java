/*
 * Feeds the news ViewPager from a caller-owned list of page fragments and titles, and forces pages
 * flagged isNeedFresh to be recreated. getItemPosition and instantiateItem both read that flag
 * from the list entry at the fragment's myPosition, so each fragment's myPosition has to match its
 * index in the list.
 */
package com.brisaza.HZDInHand.Gen.DefaultFragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisaza.HZDInHand.Gen.BaseFragment;
import com.brisaza.HZDInHand.R;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter{
	//标题
	private List<String> mFragmentTitles = new ArrayList<String>();
    List<Fragment> fragments;//fragment集合
    FragmentManager fragmentManager;
    int[] _arrNeedRefreshPositon;
    private Context _context;
    public NewsFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> mFragmentTitles,Context context) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments=fragments;
        this.mFragmentTitles=mFragmentTitles;
        this._context = context;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager destroy the page and instantiate it again on
        // notifyDataSetChanged. The flag is read from the list entry, which may be a newer
        // fragment than the object passed in.
        int position = ((BaseFragment)object).myPosition;
        boolean isNeedRefresh = ((BaseFragment)fragments.get(position)).isNeedFresh;
        if (isNeedRefresh){
            return POSITION_NONE;
        }else {
            return POSITION_UNCHANGED;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter tags pages with the container id and getItemId, which defaults to
        // the position; container 7 at position 2 gives android:switcher:7:2.
        String tag = makeMyFragmentName(container.getId(), getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // The old fragment is removed and the transaction executed at once; otherwise
        // super.instantiateItem would find the same tag and reattach the old instance instead of
        // calling getItem. Clearing the flag stops a second removal.
        if(fragment != null && ((BaseFragment)fragments.get(position)).isNeedFresh) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            fragmentManager.executePendingTransactions();
            ((BaseFragment)fragments.get(position)).isNeedFresh =false;
        }
        return super.instantiateItem(container, position);
    }
    
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    // 与FragmentPagerAdapter生成的标签格式一致
    private static String makeMyFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitles.get(position);
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(_context).inflate(R.layout.item_header,  null);
        TextView textView = (TextView) view.findViewById(R.id.tv_header);
        textView.setText(mFragmentTitles.get(position));
        // Tab header view: the title is 17sp in #333333, with a font loaded from the app's assets.
        textView.setTextSize(17);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTypeface(Typeface.createFromAsset(_context.getAssets(),
                "fonts/SourceHanSerifSC-Medium.otf"));
        return view;
    }
}
