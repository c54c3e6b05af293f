/*
 * Exposes the stored channels and queries as LiveData lists for the overview fragments, taking the
 * DAOs from the AppDatabase singleton once, at construction. Each find method returns the DAO's
 * LiveData directly, so observers receive the DAO's updates without any further work here.
 */
package com.velronex.proxy.client.android.gui.chatoverview;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.velronex.proxy.client.android.localdatabase.AppDatabase;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelDao;
import com.velronex.proxy.client.android.localdatabase.dao.MessageDao;
import com.velronex.proxy.client.android.localdatabase.dao.QueryDao;
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads channels and queries
 */
public class ChatViewModel extends AndroidViewModel {
	private final MessageDao messageDao;
	private ChannelDao channelDao;
	private QueryDao queryDao;

	private ExecutorService executorService;

	/**
	 * Built with the Application rather than an activity, so, like any AndroidViewModel, the
	 * instance outlives activity recreation.
	 */
	public ChatViewModel(final Application application) {
		super(application);

		queryDao = AppDatabase.getInstance(application).queryDao();
		channelDao = AppDatabase.getInstance(application).channelDao();
		executorService = Executors.newSingleThreadExecutor();
		messageDao = AppDatabase.getInstance(application).messageDao();
	}

	public LiveData<List<ChannelEntity>> findAllChannels() {
		return channelDao.findAll();
	}

	public LiveData<List<QueryEntity>> findAllQueries() {
		return queryDao.findAll();
	}
}
