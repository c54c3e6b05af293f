/*
 * Carries the details of one kick: the kicked nick, the reason text and a boolean kickedMe flag,
 * which is stored as given and never checked against kickedNick here.
 */
package com.velronex.proxy.common.websocket.model.pojo;

public class KickData {
    private String kickedNick;

    private String reason;

    private boolean kickedMe;

    /**
     * Leaves kickedMe false and both strings null until the setters run.
     */
    public KickData() {
    }

    public KickData(String kickedNick, String reason, boolean kickedMe) {
        this.kickedNick = kickedNick;
        this.reason = reason;
        this.kickedMe = kickedMe;
    }

    public String getKickedNick() {
        return kickedNick;
    }

    public void setKickedNick(String kickedNick) {
        this.kickedNick = kickedNick;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isKickedMe() {
        return kickedMe;
    }

    public void setKickedMe(boolean kickedMe) {
        this.kickedMe = kickedMe;
    }
}
