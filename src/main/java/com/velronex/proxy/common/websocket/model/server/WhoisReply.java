/*
 * Server reply to a WHOIS lookup for one nick. It holds the user, host and real names, the
 * channels the nick is in, its server and server info, its away message, idle time and sign-on
 * time.
 */
package com.velronex.proxy.common.websocket.model.server;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

import java.util.Date;
import java.util.List;

public class WhoisReply extends AbstractWebSocketPayload {
    public static final String TYPE = "WHOIS_REPLY";

    private String nick;

    /**
     * True when the server found no such nick.
     */
    private boolean noSuchNick;

    private String username;

    private String hostname;

    private String realname;

    private List<String> channels;

    private String server;

    private String serverInfo;

    private String awayMessage;

    /**
     * Boxed Long, so a reply without an idle time leaves it null.
     */
    private Long idleSeconds;

    private Date signonTime;

    public WhoisReply() {
        type = TYPE;
    }

    public String getNick() {
        return nick;
    }

    public boolean isNoSuchNick() {
        return noSuchNick;
    }

    public String getUsername() {
        return username;
    }

    public String getHostname() {
        return hostname;
    }

    public String getRealname() {
        return realname;
    }

    public List<String> getChannels() {
        return channels;
    }

    public String getServer() {
        return server;
    }

    public String getServerInfo() {
        return serverInfo;
    }

    public String getAwayMessage() {
        return awayMessage;
    }

    public Long getIdleSeconds() {
        return idleSeconds;
    }

    public Date getSignonTime() {
        return signonTime;
    }
}
