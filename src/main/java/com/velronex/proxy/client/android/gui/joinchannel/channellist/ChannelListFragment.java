/*
 * Shows a server-side channel directory. It posts a DataTables-style paged query to a configurable
 * endpoint and fills a ChannelListAdapter with the rows that come back. The first request runs
 * once the fragment is both resumed and visible, whichever of onResume or setUserVisibleHint comes
 * last. Every change to the search text then sends a new request that uses the text as the search
 * value. Both callbacks hand their work to the UI thread with runOnUiThread before they touch the
 * adapter or the shared progress bar.
 */
package com.velronex.proxy.client.android.gui.joinchannel.channellist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.velronex.proxy.client.android.AbstractChannelListFragment;
import com.velronex.proxy.client.android.ApiRequestTask;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.datatables.ChannelDTO;
import com.velronex.proxy.client.android.datatables.Column;
import com.velronex.proxy.client.android.datatables.DTRequest;
import com.velronex.proxy.client.android.datatables.DTResponse;
import com.velronex.proxy.client.android.datatables.Order;
import com.velronex.proxy.client.android.datatables.Search;
import com.velronex.proxy.client.android.gui.joinchannel.NewChannelSuggestionViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;

public class ChannelListFragment extends AbstractChannelListFragment {

    /**
     * Read once, when the class loads: the proxy.clis.url system property wins when it is set, and
     * the default applies otherwise.
     */
    private static String CLIS_URL = System.getProperty("proxy.clis.url", "https://clis.example/");

    private RecyclerView recyclerView;
    private ChannelListAdapter channelListAdapter;

    public ChannelListFragment() {
        // Stays false until a load succeeds, so a failed first load is tried again on the next
        // resume or visibility change.
        this.initialized = false;
    }

    public static ChannelListFragment newInstance(String title) {
        ChannelListFragment fragment = new ChannelListFragment();
        fragment.title = title;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_list, container, false);

        recyclerView = view.findViewById(R.id.new_channel_recycler_view);
        channelListAdapter = new ChannelListAdapter(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(channelListAdapter);

        NewChannelSuggestionViewModel model = ViewModelProviders.of(this).get(NewChannelSuggestionViewModel.class);
        channelListAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility hint can arrive before the fragment is resumed. This branch covers a user
        // switching to a page that is already resumed, and onResume covers the opposite order.
        if (!this.initialized && isResumed() && isVisibleToUser) {
            initialize();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.initialized && getUserVisibleHint()) {
            initialize();
        }
    }

    /**
     * Asks for the first 25 rows, sorted by user count with the busiest channels first, with input
     * as the search across all three searchable columns.
     */
    private void sendRequest(String input) {
        DTRequest dtRequest = new DTRequest();
        dtRequest.setDraw(1);
        Column column;
        column = new Column();
        column.setData("name");
        column.setSearchable(true);
        column.setOrderable(true);
        dtRequest.getColumns().add(column);
        column = new Column();
        column.setData("userCount");
        column.setSearchable(true);
        column.setOrderable(true);
        dtRequest.getColumns().add(column);
        column = new Column();
        column.setData("topic");
        column.setSearchable(true);
        column.setOrderable(true);
        dtRequest.getColumns().add(column);
        Order order = new Order();
        // Index 1 means the second column added above, userCount, so reordering those additions
        // changes the sort key.
        order.setColumn(1);
        order.setDir("desc");
        dtRequest.setOrder(Collections.singletonList(order));
        dtRequest.setStart(0);
        dtRequest.setLength(25);
        Search s = new Search();
        s.setValue(input);
        dtRequest.setSearch(s);
        new ApiRequestTask<DTRequest, DTResponse>(this.getActivity(), "POST", CLIS_URL, dtRequest, DTResponse.class) {

            @Override
            public void onSuccess(final DTResponse result) {
                // The user may have left the screen while the request ran: the fragment is
                // detached then and has no activity to show the list in.
                if (ChannelListFragment.this.getActivity() == null) {
                    return;
                }
                ChannelListFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<ChannelDTO> list = new ArrayList<>();
                        // Gson has turned each row into a generic LinkedTreeMap, so the fields are
                        // cast by hand. JSON numbers come back as Double, so userCount goes
                        // through double to int: 42.0 becomes 42.
                        for (Object e : result.getData()) {
                            ChannelDTO ch = new ChannelDTO();
                            ch.setName((String) ((LinkedTreeMap) e).get("name"));
                            ch.setTopic((String) ((LinkedTreeMap) e).get("topic"));
                            ch.setUserCount((int) ((double) ((LinkedTreeMap) e).get("userCount")));
                            list.add(ch);
                        }
                        // Both lists get the same list object. The server has already applied the
                        // search, so the whole result is shown without any local filtering.
                        ChannelListFragment.this.channelListAdapter.setAllChannelSuggestions(list);
                        ChannelListFragment.this.channelListAdapter.setDisplayedChannelSuggestions(list);
                        ChannelListFragment.this.activity.hideProgressBar();
                        // Set only here, after the rows are in the adapter, so nothing else in
                        // this fragment sets initialized to true.
                        ChannelListFragment.this.initialized = true;
                    }
                });
            }

            @Override
            public void onError(Response response, DTResponse errorObject, Exception exception) {
                if (ChannelListFragment.this.getActivity() == null) {
                    return;
                }
                ChannelListFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the progress bar is reset; initialized stays false, so loading is
                        // tried again later.
                        ChannelListFragment.this.activity.hideProgressBar();
                    }
                });
            }
        }.execute();
        // The progress bar is shown once the task has started, and either callback hides it again.
        this.activity.showProgressBar();


    }

    @Override
    public void initialize() {
        sendRequest("");
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke sends a new request. Returning false leaves the SearchView to do its
        // default handling.
        sendRequest(newText);
        return false;
    }
}
