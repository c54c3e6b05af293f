/*
 * Declares the operations on channel-user rows: insert one or many, update, rename a nick, delete
 * by channel, by channel and nick, or all, and read all, one channel as LiveData, or a single
 * member.
 */
package com.velronex.proxy.client.android.localdatabase.dao;

import androidx.lifecycle.LiveData;

import com.velronex.proxy.client.android.localdatabase.model.ChanUserEntity;

import java.util.List;

public interface ChanUserDao {

    void insert(ChanUserEntity chanUser);

    void insertAll(List<ChanUserEntity> chanUsers);

    void update (ChanUserEntity chanUser);

    void updateNick(String oldNick, String newNick);

    void deleteByChannel(String channelId);

    void deleteByChannelAndNick(String channelId, String nick);

    void deleteAll();

    List<ChanUserEntity> findAll();

    LiveData<List<ChanUserEntity>> findByChannel(String channelId);

    ChanUserEntity findByChannelAndNick(String channelId, String nick);
}
