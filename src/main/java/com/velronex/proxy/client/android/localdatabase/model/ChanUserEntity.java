package com.velronex.proxy.client.android.localdatabase.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "chanuser")
public class ChanUserEntity implements Comparable<ChanUserEntity> {

    /**
     * Left at 0 on new objects, which Room treats as unset and replaces with a generated key on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long chanUserId;

    @NonNull
    @ColumnInfo(name = "chanuser_channelId", index = true)
    private String channelId;

    @NonNull
    private String nick;

    private String user;
    private String host;

    private boolean op;
    private boolean voice;

    private String internalUsername;

    public ChanUserEntity() {
    }

    public ChanUserEntity(@NonNull String nick, @NonNull String channelId) {
        // if the nick is :nick!user@host format, split it
		if (nick.contains("!")) {
			int firstPointIndex = nick.indexOf("!");
			int atIndex = nick.indexOf("@");
			// The leading colon of a raw prefix is dropped only when it is the very first
			// character.
			this.nick = nick.substring((nick.charAt(0) == ':' ? 1 : 0), firstPointIndex);
			this.user = nick.substring(firstPointIndex + 1, atIndex);
			this.host = nick.substring(atIndex + 1);
		} else {
			this.nick = nick;
		}
        this.channelId = channelId;
    }

    @Ignore
    public ChanUserEntity(@NonNull String nick, @NonNull String channelId, boolean op, boolean voice) {
        // Delegates so the prefix splitting also applies here, then adds the op and voice flags.
        this(nick, channelId);
        this.op = op;
        this.voice = voice;
    }

    /**
     * Stores each part exactly as given, with no prefix splitting, so the nick must already be
     * bare.
     */
    public ChanUserEntity(@NonNull String nick, String user, String host, @NonNull String channelId, boolean op, boolean voice, String internalUsername) {
        this.nick = nick;
        this.user = user;
        this.host = host;
        this.channelId = channelId;
        this.op = op;
        this.voice = voice;
        this.internalUsername = internalUsername;
    }

    public long getChanUserId() {
        return chanUserId;
    }

    public void setChanUserId(long chanUserId) {
        this.chanUserId = chanUserId;
    }

    @NonNull
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(@NonNull String channelId) {
        this.channelId = channelId;
    }

    @NonNull
    public String getNick() {
        return nick;
    }

    public void setNick(@NonNull String nick) {
        this.nick = nick;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public String getInternalUsername() {
        return internalUsername;
    }

    public void setInternalUsername(String internalUsername) {
        this.internalUsername = internalUsername;
    }

    @Override
    public int compareTo(ChanUserEntity entity) {
        // "Bob" and "bob" compare as equal here, so their relative order after sorting is not
        // decided by this method.
        return getNick().compareToIgnoreCase(entity.getNick());
    }
}
