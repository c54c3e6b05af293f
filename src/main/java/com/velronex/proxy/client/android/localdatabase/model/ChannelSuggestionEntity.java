package com.velronex.proxy.client.android.localdatabase.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Channel offered on the join screen, as fetched from the server. An entity with a null id is
 * never stored: it stands for a channel name the user typed.
 */
@Entity(tableName = "ChannelSuggestion")
public class ChannelSuggestionEntity {

    @PrimaryKey
    @ColumnInfo(name = "channelSuggestionId")
    private String id;

    @ColumnInfo(name = "channelSuggestionName")
    private String name;

    @ColumnInfo(name = "channelSuggestionDescription")
    private String description;

    public ChannelSuggestionEntity() {
    }

    @Ignore
    public ChannelSuggestionEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
