/*
 * Lists the channel suggestions stored on the device and narrows them down as the user types. The
 * adapter is fed by observing the view model's suggestion LiveData, and each update replaces both
 * its full and its displayed list. ChannelSuggestionsHelper refreshes the stored suggestions and
 * records when it did so. This fragment calls it when it becomes resumed and visible and that
 * record is older than the configured interval.
 */
package com.velronex.proxy.client.android.gui.joinchannel.suggestions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronex.proxy.client.android.AbstractChannelListFragment;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.joinchannel.NewChannelSuggestionAdapter;
import com.velronex.proxy.client.android.gui.joinchannel.NewChannelSuggestionViewModel;
import com.velronex.proxy.client.android.localdatabase.model.ChannelSuggestionEntity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChannelSuggestionsFragment extends AbstractChannelListFragment {

    private RecyclerView recyclerView;
    private NewChannelSuggestionAdapter newChannelSuggestionAdapter;

    public ChannelSuggestionsFragment() {
        this.initialized = false;
    }

    public static ChannelSuggestionsFragment newInstance(String title) {
        ChannelSuggestionsFragment fragment = new ChannelSuggestionsFragment();
        fragment.title = title;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_suggestions, container, false);

        recyclerView = view.findViewById(R.id.new_channel_recycler_view);

        newChannelSuggestionAdapter = new NewChannelSuggestionAdapter(this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(newChannelSuggestionAdapter);

        NewChannelSuggestionViewModel model = ViewModelProviders.of(this).get(NewChannelSuggestionViewModel.class);
        // Tied to the view's lifecycle, so the observer is removed when the view is destroyed, and
        // a recreated view does not stack a second observer.
        model.findAllChannelSuggestions().observe(getViewLifecycleOwner(), new Observer<List<ChannelSuggestionEntity>>() {
            @Override
            public void onChanged(final List<ChannelSuggestionEntity> channelSuggestions) {
                newChannelSuggestionAdapter.setAllChannelSuggestions(channelSuggestions);
                newChannelSuggestionAdapter.setDisplayedChannelSuggestions(channelSuggestions);
            }
        });

        newChannelSuggestionAdapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // There is no one-time flag here: the age check runs on every visibility change or resume,
        // so a long-lived page refreshes again once its data goes stale.
        if (isResumed() && isVisibleToUser && !isUpToDate()) {
            initialize();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isUpToDate() && getUserVisibleHint()) {
            initialize();
        }
    }

    // Suggestions are considered fresh for two hours
    private boolean isUpToDate() {
        long lastUpdate = SharedPreferencesUtil.getLong(this.getActivity(), SharedPreferenceConstants.LAST_CHANNEL_SUGGESTIONS_UPDATE);
        // The interval constant is read as seconds and scaled to milliseconds: a value of 7200
        // allows 7,200,000 ms since the last update.
        return (System.currentTimeMillis() - lastUpdate) < 1000L * CoreConstants.UPDATE_CHANNEL_SUGGESTIONS_INTERVAL;
    }

    @Override
    public void initialize() {
        // true tells the helper to hide the progress bar when the request ends, which it does only
        // if the context is a ProgressBarActivity.
        activity.showProgressBar();
        ChannelSuggestionsHelper.updateChannelSuggestions(getActivity(), true);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Spaces and commas are stripped and the text is lowercased before filtering, so "My Chan,
        // x" becomes "mychanx".
        String query = StringUtils.lowerCase(newText.replace(" ", "").replace(",", ""));
        newChannelSuggestionAdapter.filter(query);
        return false;
    }
}
