/*
 * Exposes the live list of users stored for one channel, read from the local database through the
 * channel-user DAO.
 */
package com.velronex.proxy.client.android.gui.chat.channel.userlist;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.dao.ChanUserDao;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelDao;
import com.velronex.proxy.client.android.localdatabase.model.ChanUserEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelUserListViewModel extends AndroidViewModel {
    private ChannelDao channelDao;
    private ChanUserDao chanUserDao;
    private ExecutorService executorService;

    public ChannelUserListViewModel(Application application) {
        super(application);
        channelDao = AppDatabase.getInstance(application).channelDao();
        // Both DAOs come from AppDatabase.getInstance on the application, so the view model keeps
        // no activity reference.
        chanUserDao = AppDatabase.getInstance(application).chanUserDao();
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Keyed by the channel id passed in.
     */
    public LiveData<List<ChanUserEntity>> findUserList(String channelId) {
        // The list is returned as the DAO delivers it; no sorting or grouping happens here.
        return chanUserDao.findByChannel(channelId);
    }

}
