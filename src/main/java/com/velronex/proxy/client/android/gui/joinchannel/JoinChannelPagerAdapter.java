/*
 * Supplies the two join-channel tabs: channel suggestions at position 0 and all channels at
 * position 1. Both fragments are created once in the constructor with localized titles and kept in
 * a list that getItem, getCount and getPageTitle read.
 */
package com.velronex.proxy.client.android.gui.joinchannel;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.joinchannel.channellist.ChannelListFragment;
import com.velronex.proxy.client.android.gui.joinchannel.suggestions.ChannelSuggestionsFragment;

import java.util.ArrayList;
import java.util.List;

public class JoinChannelPagerAdapter extends FragmentPagerAdapter
{
    private List<Fragment> fragments = new ArrayList<>();

    public JoinChannelPagerAdapter(FragmentManager fm, Context context)
    {
        super(fm);

        fragments.add(ChannelSuggestionsFragment.newInstance(context.getString(R.string.tab_channel_suggestions)));
        fragments.add(ChannelListFragment.newInstance(context.getString(R.string.tab_all_channels)));
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        Fragment f = fragments.get(position);

        // Any fragment that is not a ChannelListFragment is cast to ChannelSuggestionsFragment.
        // The cast holds because the constructor only adds these two types.
        if (f instanceof ChannelListFragment)
        {
            return ((ChannelListFragment) f).getTitle();
        }
        else
        {
            return ((ChannelSuggestionsFragment) f).getTitle();
        }
    }
}
