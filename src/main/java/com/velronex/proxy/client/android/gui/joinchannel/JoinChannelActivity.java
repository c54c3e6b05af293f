/*
 * Screen for joining a channel. It shows two tabs of channel lists in a ViewPager and a toolbar
 * search that filters the tab in front. joinChannel posts a CreateChannel request and stores the
 * created channel locally. Search typing is debounced through searchHandler, so only the last text
 * change within 300 ms reaches the selected tab's fragment. joinChannelById and joinChannelByName
 * both funnel into joinChannel, which shows the progress bar and hides it again in the success or
 * the error callback.
 */
package com.velronex.proxy.client.android.gui.joinchannel;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velronex.proxy.client.android.AbstractChannelListFragment;
import com.velronex.proxy.client.android.ApiRequestTask;
import com.velronex.proxy.client.android.CoreConstants;
import com.velronex.proxy.client.android.R;
import com.velronex.proxy.client.android.gui.WebSocketObservingActivity;
import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferenceConstants;
import com.velronex.proxy.client.android.sharedpreferences.SharedPreferencesUtil;
import com.velronex.proxy.common.rest.request.CreateChannel;
import com.velronex.proxy.common.websocket.model.server.ChannelCreated;

import okhttp3.Response;

public class JoinChannelActivity extends WebSocketObservingActivity implements SearchView.OnQueryTextListener
{
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private Handler searchHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_chat_activity);


        // Created on the main thread in onCreate, so the search runnables posted to it run on the
        // UI thread.
        searchHandler = new Handler();


        // Set ToolBar
        myToolbar = findViewById(R.id.join_channel_activity_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ProgressBar
        progressBarHolder = findViewById(R.id.progressBarHolder);


        // Channel Swipe
        pagerAdapter = new JoinChannelPagerAdapter(getSupportFragmentManager(), this);
        viewPager = findViewById(R.id.join_channel_activity_view_pager);
        viewPager.setAdapter(pagerAdapter);

        // Channel Tabs
        tabLayout = findViewById(R.id.join_channel_activity_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // The stored index must be 0 or 1, the two pages of JoinChannelPagerAdapter, because
        // getTabAt returns null for any other position.
        int selectedTab = SharedPreferencesUtil.getInt(getApplicationContext(), SharedPreferenceConstants.CHAT_OVERVIEW_TAB_INDEX);
        tabLayout.getTabAt(selectedTab).select();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.actionbar_join_channel, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setOnSearchClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tabLayout.setVisibility(View.GONE);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener()
        {
            @Override
            public boolean onClose()
            {
                // Returning false lets the SearchView run its usual close handling.
                tabLayout.setVisibility(View.VISIBLE);
                return false;
            }
        });

        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Returning false leaves submit to the SearchView default, since filtering already happens
        // on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String query)
    {
        // Drops any pending filter run so rapid typing yields one search. Typing "a" then "ab"
        // within 300 ms cancels the run for "a", and only "ab" is filtered.
        searchHandler.removeCallbacksAndMessages(null);
        searchHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                // getItem hands back the fragment kept in JoinChannelPagerAdapter's list for the
                // selected tab position.
                AbstractChannelListFragment activeFragment = (AbstractChannelListFragment) pagerAdapter.getItem(tabLayout.getSelectedTabPosition());
                activeFragment.onQueryTextChange(query);
            }
        }, 300);

        return true;
    }

    public void joinChannelById(String id, String name)
    {
        joinChannel(id, name);
    }

    public void joinChannelByName(String name)
    {
        joinChannel(null, name);
    }

    /**
     * Only one of id or name is sent. A non-null id wins; otherwise name is sent as the channel
     * name. The error toasts show name either way.
     */
    public void joinChannel(String id, final String name)
    {
        CreateChannel request = new CreateChannel();

        if (id != null)
        {
            request.setSuggestionId(id);
        }
        else
        {
            request.setName(name);
        }


        // Both callbacks wrap their work in runOnUiThread before touching toasts, the database or
        // the activity.
        new ApiRequestTask<CreateChannel, ChannelCreated>(JoinChannelActivity.this, "POST", CoreConstants.API_URL + "/channel", request, ChannelCreated.class)
        {
            public void onSuccess(final ChannelCreated summary)
            {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // The stored channel takes the id and name returned in the server's
                        // ChannelCreated response, not the values that were sent.
                        AppDatabase db = AppDatabase.getInstance(JoinChannelActivity.this);

                        ChannelEntity channel = new ChannelEntity();
                        channel.setId(summary.getId());
                        channel.setName(summary.getName());

                        db.channelDao().insert(channel);

                        finish();

                        Toast.makeText(JoinChannelActivity.this, getString(R.string.added_channel, summary.getName()), Toast.LENGTH_SHORT).show();
                        hideProgressBar();
                    }
                });
            }

            public void onError(final Response response, final ChannelCreated summary, final Exception exception)
            {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // HTTP 409 Conflict is reported as the channel already being added. Any
                        // other error gets the generic failure toast.
                        if (response.code() == 409)
                        {
                            Toast.makeText(JoinChannelActivity.this, getString(R.string.channel_already_added, name), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(JoinChannelActivity.this, getString(R.string.add_channel_failed, name), Toast.LENGTH_SHORT).show();
                        }

                        hideProgressBar();
                    }
                });
            }
        }.execute();

        // The progress bar is shown once execute() has been called, and it is hidden in whichever
        // callback runs.
        showProgressBar();
    }
}
