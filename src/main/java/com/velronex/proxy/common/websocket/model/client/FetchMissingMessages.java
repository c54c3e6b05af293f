/*
 * A client request for messages of one chat, shaped by which constructor builds it: explicit
 * indexes with a deprecated lastIndex, a lastIndex alone, or a fromIndex/toIndex range. Fields
 * that a constructor does not set stay null, and each non-default constructor tags the payload
 * FETCH_MISSING_MESSAGES.
 */
package com.velronex.proxy.common.websocket.model.client;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class FetchMissingMessages extends AbstractWebSocketPayload {

  public static final String TYPE = "FETCH_MISSING_MESSAGES";
  private String chatId;
  @Deprecated
  private Long lastIndex;
  private Long[] indexes;
  private Long fromIndex;
  private Long toIndex;

  /**
   * Leaves type and every field null.
   */
  public FetchMissingMessages() {
  }

  public FetchMissingMessages(String chatId, Long[] indexes, Long lastIndex) {
    this.type = TYPE;
    this.chatId = chatId;
    this.indexes = indexes;
    this.lastIndex = lastIndex;
  }

  public FetchMissingMessages(String chatId, Long lastIndex) {
    this.type = TYPE;
    this.chatId = chatId;
    this.lastIndex = lastIndex;
  }

  /**
   * Overload resolution picks this constructor when two Long values follow chatId; for example
   * (id, 10L, 20L) sets a range and leaves indexes and lastIndex null.
   */
  public FetchMissingMessages(String chatId, Long fromIndex, Long toIndex) {
    this.type = TYPE;
    this.chatId = chatId;
    this.fromIndex = fromIndex;
    this.toIndex = toIndex;
  }

  public String getChatId() {
    return chatId;
  }

  public void setChatId(String chatId) {
    this.chatId = chatId;
  }

  public Long[] getIndexes() {
    return indexes;
  }

  public void setIndexes(Long[] indexes) {
    this.indexes = indexes;
  }

  @Deprecated
  public Long getLastIndex() {
    return lastIndex;
  }

  @Deprecated
  public void setLastIndex(Long lastIndex) {
    this.lastIndex = lastIndex;
  }

  public Long getFromIndex() {
    return fromIndex;
  }

  public void setFromIndex(Long fromIndex) {
    this.fromIndex = fromIndex;
  }

  public Long getToIndex() {
    return toIndex;
  }

  public void setToIndex(Long toIndex) {
    this.toIndex = toIndex;
  }

}
