/*
 * FragmentPagerAdapter over a list that MainActivity can change, letting a page's fragment be
 * swapped in place. getItemPosition always returns POSITION_NONE, so every notifyDataSetChanged
 * makes the pager instantiate its pages again. instantiateItem then checks a per-position flag
 * and, when the fragment the FragmentManager returns differs from the list entry, swaps in the
 * list entry under the same tag. Saved state is not kept: saveState returns null and restoreState
 * ignores its input.
 */
package com.calbedor.autoclub;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

public class MainPagerAdapter extends FragmentPagerAdapter
{
	Context						context;
	ArrayList<Fragment>			fragments;
	FragmentManager				fragmentManager;


	
	/**
	 * One flag per page meaning "check this page for a swap"; starts as four false entries.
	 */
	boolean[]					replacedFlags	= new boolean[4];
	public MainPagerAdapter( final FragmentManager fm, final ArrayList<Fragment> fragments )
	{
		super( fm );
		this.fragments = fragments;
		fragmentManager = fm;
	}


	@Override
	public void finishUpdate( final View container )
	{}


	@Override
	public Fragment getItem( final int position )
	{
		return fragments.get( position );
	}


	@Override
	public int getCount()
	{
		return fragments.size();
	}


	@Override
	public int getItemPosition( final Object object )
	{
		return POSITION_NONE;
	}


	@Override
	public void restoreState( final Parcelable state, final ClassLoader loader )
	{}


	@Override
	public Parcelable saveState()
	{
		return null;
	}


	@Override
	public void startUpdate( final View container )
	{}


	@Override
	public void destroyItem( final View container, final int position, final Object object )
	{
		((ViewPager) container).removeView((View) object);
	}


	public void setFragments( final ArrayList<Fragment> fragments )
	{
		this.fragments = fragments;
		// Grows the flags to cover the new list and marks every page, e.g. 4 flags and a list of 5
		// give 5 true flags.
		replacedFlags = new boolean[ Math.max( replacedFlags.length, fragments.size() ) ];
		Arrays.fill( replacedFlags, true );
		notifyDataSetChanged();
	}


	public void replaceFragment( final int position, final Fragment fragment )
	{
		// position must be below both the flag count and the list size.
		replacedFlags[position] = true;
		fragments.set( position, fragment );
		notifyDataSetChanged();
	}


	@Override
	public Object instantiateItem( final ViewGroup container, final int position )
	{
		final Fragment f = (Fragment) super.instantiateItem( container, position );
		final String tag = f.getTag();

		// The modulo keeps both indices in range, e.g. position 4 with 4 flags reads flag 0.
		if( replacedFlags[position % replacedFlags.length] && f != fragments.get( position % fragments.size() ) )
		{
			// The new fragment reuses the old fragment's tag, so later lookups by that tag find
			// it; clearing the flag means the next instantiate returns it without another swap.
			final FragmentTransaction trans = fragmentManager.beginTransaction();
			trans.remove( f );
			final Fragment r = fragments.get( position % fragments.size() );
			trans.add( container.getId(), r, tag );
			trans.attach( r );
			trans.commit();
			replacedFlags[position % replacedFlags.length] = false;
			return r;
		}
		else
		{
			return f;
		}
	}
}
