/*
 * Supplies the two overview tabs to the ViewPager, channels at position 0 and queries at 1, with
 * tab labels taken from string resources. The list starts with freshly built fragments, and
 * instantiateItem swaps in the instance the pager actually uses. getPageTitle therefore reads the
 * unread count of the live fragment.
 */
package com.velronex.proxy.client.android.gui.chatoverview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velronex.proxy.client.android.R;

import java.util.ArrayList;
import java.util.List;

public class ChatOverviewPagerAdapter extends FragmentPagerAdapter {
	private List<ChatOverviewFragment> fragments = new ArrayList<ChatOverviewFragment>();

	public ChatOverviewPagerAdapter(final FragmentManager supportFragmentManager, final Context context) {
		super(supportFragmentManager);
		fragments.add(ChannelOverviewFragment.newInstance(context.getString(R.string.tab_channels)));
		fragments.add(QueryOverviewFragment.newInstance(context.getString(R.string.tab_queries)));
	}

	@Override
	public Fragment getItem(final int position) {
		return fragments.get(position);
	}

	/**
	 * After a recreation the framework hands back the restored fragment instead of calling getItem,
	 * so that fragment takes the place of the unused one, keeping its title.
	 */
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		ChatOverviewFragment fragment = (ChatOverviewFragment) super.instantiateItem(container, position);
		// The restored instance did not come from the constructor's newInstance call, so it takes
		// the title of the fragment built there before replacing it in the list.
		fragment.title = fragments.get(position).getTitle();
		fragments.set(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		ChatOverviewFragment fragment = fragments.get(position);
		// A label T with 3 unread chats reads "T (3)"; with 0 unread it stays T.
		if (fragment.getUnreadChats() > 0) {
			return fragment.getTitle() + " (" + fragment.getUnreadChats() + ")";
		} else {
			return fragment.getTitle();
		}
	}
}
