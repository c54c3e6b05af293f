/*
 * Gives the join screen its channel suggestions. findAllChannelSuggestions reads the names of the
 * channels already stored and returns the suggestions DAO's LiveData for that name list. Both DAOs
 * come from the shared AppDatabase instance.
 */
package com.velronex.proxy.client.android.gui.joinchannel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelDao;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelSuggestionsDao;
import com.velronex.proxy.client.android.localdatabase.model.ChannelSuggestionEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewChannelSuggestionViewModel extends AndroidViewModel
{
    private ChannelDao channelDao;
    private ChannelSuggestionsDao channelSuggestionsDao;

    private ExecutorService executorService;

    public NewChannelSuggestionViewModel(Application application)
    {
        super(application);

        channelDao = AppDatabase.getInstance(application).channelDao();
        channelSuggestionsDao = AppDatabase.getInstance(application).channelSuggestionsDao();

        executorService = Executors.newSingleThreadExecutor();
    }

    public LiveData<List<ChannelSuggestionEntity>> findAllChannelSuggestions()
    {
        // The name list is a plain List read when this method runs, so the query receives the
        // stored channel names as they were at that moment.
        List<String> channelNames = channelDao.findAllChannelNames();
        return channelSuggestionsDao.findAllNew(channelNames);
    }
}
