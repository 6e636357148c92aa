/*
 * Supplies the three main pages (dialpad, contacts, call history) to a ViewPager along with their
 * titles. Pages that implement Refreshable report POSITION_NONE, so calling notifyDataSetChanged
 * through the static instance rebuilds them.
 */
package com.selsafen.ui2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selsafen.ui2.callback.Refreshable;
import com.selsafen.ui2.dialpad.CallHistoryFragment;
import com.selsafen.ui2.dialpad.ContactsFragment;
import com.selsafen.ui2.dialpad.DialpadFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter
{
	/**
	 * Set by each constructor call, so it refers to the most recently created adapter.
	 */
	public static MainPagerAdapter instance;

	public MainPagerAdapter(FragmentManager fragmentManager)
	{
		super(fragmentManager);
		instance = this;
	}

	@Override
	public final Fragment getItem(int position)
	{
		switch (position)
		{
			case 0:
				return new DialpadFragment();
			case 1:
				return new ContactsFragment();
			case 2:
				return new CallHistoryFragment();
			default:
				// Positions outside 0 to 2 fall back to a dialpad page.
				return new DialpadFragment();
		}
	}
	
	@Override
	public final int getItemPosition(Object object)
	{
		// refreshable pages are recreated (POSITION_NONE)
		if (object instanceof Refreshable)
		{
			return POSITION_NONE;
		}

		return super.getItemPosition(object);
	}

	@Override
	public final CharSequence getPageTitle(int position)
	{
		switch (position)
		{
			case 0:
				return "Dialpad";
			case 1:
				return "Contacts";
			case 2:
				return "CallHistory";
			default:
				// Positions outside 0 to 2 are titled by their one-based number, so position 3
				// gives "Section 4".
				return "Section " + (position + 1);
		}
	}
}
