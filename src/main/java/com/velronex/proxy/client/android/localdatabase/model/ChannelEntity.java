/*
 * Room entity for a channel row, with every column prefixed "channel". The id and name are
 * supplied through overrides of AbstractChatEntity. The convenience constructor writes
 * readUntilIndex and both notification flags straight into fields inherited from that superclass.
 * Room builds rows from queries with the no-argument constructor and the setters.
 */
package com.velronex.proxy.client.android.localdatabase.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Channel stored in table "Channel", keyed by a non-null id that must be set before insert. The
 * topic, who set it and when start null.
 */
@Entity(tableName = "Channel")
public class ChannelEntity extends AbstractChatEntity {

    /**
     * Not generated by the database, so it stays null until a caller sets it.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "channelId")
    private String id;

    @ColumnInfo(name = "channelName")
    private String name;

    @ColumnInfo(name = "channelJoined")
    private boolean joined;

    @ColumnInfo(name = "channelTopic")
    private String topic;

    @ColumnInfo(name = "channelTopicFrom")
    private String topicFrom;

    /**
     * The stored column is channelDate, not channelTopicDate. Room can store a Date only through a
     * registered type converter, so that converter decides the stored form.
     */
    @ColumnInfo(name = "channelDate")
    private Date topicDate;

    public ChannelEntity() {
    }

    /**
     * lastMessage and previewMessage start null.
     */
    @Ignore
    public ChannelEntity(String id, String name, long readUntilIndex, boolean joined, boolean notificationForAllMessagesEnabled, boolean vibrationOnNotificationEnabled) {
        this.id = id;
        this.name = name;
        this.readUntilIndex = readUntilIndex;
        this.joined = joined;
        this.notificationForAllMessagesEnabled = notificationForAllMessagesEnabled;
        this.vibrationOnNotificationEnabled = vibrationOnNotificationEnabled;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopicFrom() {
        return topicFrom;
    }

    public void setTopicFrom(String topicFrom) {
        this.topicFrom = topicFrom;
    }

    public Date getTopicDate() {
        return topicDate;
    }

    public void setTopicDate(Date topicDate) {
        this.topicDate = topicDate;
    }
}
