/*
 * A sync status payload that declares its own type field instead of extending
 * AbstractWebSocketPayload. It carries a newest message date and a channel-suggestions
 * modification time.
 */
package com.velronex.proxy.common.websocket.model.client;

public class SyncStatus {

  public static final String TYPE = "SYNC_STATUS";
  private long lastChannelSuggestionsModification;
  private String type;
  private long newestMessageDate;

  /**
   * Leaves type null and both long fields at 0.
   */
  public SyncStatus() {
  }

  /**
   * Tags the payload SYNC_STATUS; lastChannelSuggestionsModification stays 0 until its setter is
   * called.
   */
  public SyncStatus(long newestMessageDate) {
    this.type = TYPE;
    this.newestMessageDate = newestMessageDate;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public long getNewestMessageDate() {
    return newestMessageDate;
  }

  public void setNewestMessageDate(long newestMessageDate) {
    this.newestMessageDate = newestMessageDate;
  }

  public long getLastChannelSuggestionsModification() {
    return lastChannelSuggestionsModification;
  }

  public void setLastChannelSuggestionsModification(long lastChannelSuggestionsModification) {
    this.lastChannelSuggestionsModification = lastChannelSuggestionsModification;
  }

}
