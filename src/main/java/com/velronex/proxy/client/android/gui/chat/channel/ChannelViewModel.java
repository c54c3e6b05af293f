/*
 * Gives the channel screen a LiveData view of one channel row, looked up by name in the local
 * database, so observers get the row as it changes.
 */
package com.velronex.proxy.client.android.gui.chat.channel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelDao;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelViewModel extends AndroidViewModel {
    private ChannelDao channelDao;
    private ExecutorService executorService;

    public ChannelViewModel(Application application) {
        super(application);
        // The DAO is taken through AppDatabase.getInstance with the application rather than an
        // activity, so the view model holds no activity reference.
        channelDao = AppDatabase.getInstance(application).channelDao();
        executorService = Executors.newSingleThreadExecutor();
    }

    public LiveData<ChannelEntity> findChannel(String name) {
        return channelDao.findByNameLive(name);
    }
}
