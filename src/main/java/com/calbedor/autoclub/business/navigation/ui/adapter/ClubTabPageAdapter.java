/*
 * Pages a fixed set of fragments, one per title, in a view pager. Fragments are stored by index
 * and returned as they are, never created on demand.
 */
package com.calbedor.autoclub.business.navigation.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.calbedor.autoclub.common.view.BaseFragment;

public class ClubTabPageAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private SparseArray<Fragment> fragmentArray;

	public ClubTabPageAdapter(FragmentManager fm, String[] titles, BaseFragment[] fragments) {
		super(fm);
        this.titles = titles;
        fragmentArray = new SparseArray<Fragment>(titles.length);
        // The titles set the page count. fragments needs at least that many entries or the loop
        // throws, and any extra fragments are ignored.
        for (int i=0;i<titles.length;i++) {
            fragmentArray.put(i, fragments[i]);
        }
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public Fragment getItem(int pos) {
		return fragmentArray.get(pos);
	}

}
