/*
 * Declares storage for channel suggestions: insert one, get LiveData from findAllNew for a list of
 * names, and delete all.
 */
package com.velronex.proxy.client.android.localdatabase.dao;

import androidx.lifecycle.LiveData;

import com.velronex.proxy.client.android.localdatabase.model.ChannelSuggestionEntity;

import java.util.List;

public interface ChannelSuggestionsDao {

    void insert(ChannelSuggestionEntity channelSuggestion);

    LiveData<List<ChannelSuggestionEntity>> findAllNew(List<String> names);

    void deleteAll();
}
