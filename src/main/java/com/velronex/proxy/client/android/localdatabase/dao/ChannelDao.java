/*
 * Declares channel storage: observe all channels or one by name as LiveData, list every channel
 * name, look one up by id or name, insert, update, delete one or by id, and delete all.
 */
package com.velronex.proxy.client.android.localdatabase.dao;

import androidx.lifecycle.LiveData;

import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;

import java.util.List;

public interface ChannelDao {
    LiveData<List<ChannelEntity>> findAll();

    List<String> findAllChannelNames();

    ChannelEntity findById(String id);

    LiveData<ChannelEntity> findByNameLive(String name);

    ChannelEntity findByName(String name);

    void insert(ChannelEntity channel);

    void update(ChannelEntity channel);

    void delete(ChannelEntity channel);

    void deleteById(String id);

    void deleteAll();
}
