/*
 * Room entity for one chat line, whose type, chat id, index, sender, recipient, payload and date
 * are each stored in a column prefixed "message". Three convenience constructors chain into the
 * fullest one, filling the recipient and whether it is this user with defaults when they are not
 * passed. The id and queued fields have no ColumnInfo, so their columns take the field names. Room
 * builds rows with the no-argument constructor and the setters.
 */
package com.velronex.proxy.client.android.localdatabase.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One line of a chat in table "Message", keyed by the message id. The type is stored as the
 * MessageType name, so it compares equal to MessageType.X.toString(). Date separators carry index
 * -1.
 */
@Entity(tableName = "Message")
public class MessageEntity {

    /**
     * Primary key that is not generated by the database, so every constructor caller must pass a
     * non-null id.
     */
    @PrimaryKey
    @NonNull
    private String id;

    @ColumnInfo(name = "messageType")
    private String type;

    @ColumnInfo(name = "messageChatId")
    private String chatId;

    @ColumnInfo(name = "messageIndex")
    private long index;

    @ColumnInfo(name = "messageFrom")
    private String from;

    @ColumnInfo(name = "messageFromMe")
    private boolean fromMe;

    @ColumnInfo(name = "messageTo")
    private String to;

    @ColumnInfo(name = "messageToMe")
    private boolean toMe;

    @ColumnInfo(name = "messageData")
    private String data;

    @ColumnInfo(name = "messageDate")
    private Date date;

    /**
     * Stored in column "queued". No constructor sets it, so every new entity starts with false
     * until setQueued is called.
     */
    private boolean queued;

    public MessageEntity() {
    }

    /**
     * to stays null and toMe false. queued starts false.
     */
    @Ignore
    public MessageEntity(MessageType type, String id, String chatId, long index, String from, boolean fromMe, String data, Date date) {
        this(type, id, chatId, index, from, fromMe, false, null, data, date);
    }

    /**
     * Keeps the caller's toMe but leaves to null, for messages that have no named recipient.
     */
    @Ignore
    public MessageEntity(MessageType type, String id, String chatId, long index, String from, boolean fromMe, boolean toMe, String data, Date date) {
        this(type, id, chatId, index, from, fromMe, toMe, null, data, date);
    }

    /**
     * For a kick, to is the kicked nick, toMe tells whether that is this user, and data is the
     * reason.
     */
    @Ignore
    public MessageEntity(MessageType type, String id, String chatId, long index, String from, boolean fromMe, boolean toMe, String to, String data, Date date) {
        // A null type throws NullPointerException here, before any field is set.
        this.type = type.name();
        this.id = id;
        this.chatId = chatId;
        this.index = index;
        this.from = from;
        this.fromMe = fromMe;
        this.toMe = toMe;
        this.to = to;
        this.data = data;
        this.date = date;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    /**
     * Accepts any string with no check against MessageType, unlike the constructors, which can
     * only store a constant name.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Ordering value within a chat; a long, so it is 0 unless set.
     */
    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isFromMe() {
        return fromMe;
    }

    public void setFromMe(boolean fromMe) {
        this.fromMe = fromMe;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public boolean isToMe() {
        return toMe;
    }

    public void setToMe(boolean toMe) {
        this.toMe = toMe;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isQueued() {
        return queued;
    }

    public void setQueued(boolean queued) {
        this.queued = queued;
    }
}
