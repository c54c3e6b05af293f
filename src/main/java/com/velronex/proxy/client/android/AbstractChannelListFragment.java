/*
 * Base for the fragments shown by the join-channel screen. onAttach stores the host, which must be
 * a JoinChannelActivity or the cast throws. onDetach clears it, so the join helpers work only
 * while the fragment is attached. Subclasses supply search filtering and initialization.
 */
package com.velronex.proxy.client.android;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.velronex.proxy.client.android.gui.joinchannel.JoinChannelActivity;

public abstract class AbstractChannelListFragment extends Fragment {

    protected JoinChannelActivity activity;
    protected String title;
    protected boolean initialized;
    protected boolean isVisibleToUser;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.activity = (JoinChannelActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.activity = null;
    }

    public abstract boolean onQueryTextChange(String newText);

    public abstract void initialize();

    public void joinChannelById(String id, String name) {
        activity.joinChannelById(id, name);
    }

    public void joinChannelByName(String name) {
        activity.joinChannelByName(name);
    }

    public String getTitle() {
        return this.title;
    }
}
