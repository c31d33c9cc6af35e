/*
 * Feeds a fixed fragment list to a ViewPager, one page per entry. instantiateItem takes the
 * pager's cached fragment, and if the list entry is flagged isNeedFresh, it swaps that entry in
 * under the same tag and clears the flag. getItemPosition answers POSITION_NONE, so
 * notifyDataSetChanged sends every page back through that check.
 */
package com.brisaza.HZDInHand.Gen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

public class DefaultGenFragmentPagerAdapter extends FragmentPagerAdapter {
	FragmentManager fragmentManager;
	List<Fragment> fragments;

	DefaultGenFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// 得到缓存的fragment
		Fragment fragment = (Fragment) super.instantiateItem(container,
				position);

		// 得到tag
		String fragmentTag = fragment.getTag();

		// Every list entry must be a BaseFragment, or this cast throws ClassCastException.
		if (((BaseFragment)fragments.get(position)).isNeedFresh == true) {
			// 如果这个fragment需要更新

			FragmentTransaction ft = fragmentManager.beginTransaction();

			// 移除旧的fragment
			ft.remove(fragment);
			// 换成新的fragment

			fragment = fragments.get(position);

			// Reusing the old tag lets FragmentPagerAdapter's tag lookup for this position find
			// the new fragment.
			ft.add(container.getId(), fragment, fragmentTag);

			// 提交改变
			ft.commit();

			// 清除刷新标记
			((BaseFragment) fragment).isNeedFresh = false;
		}

		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
