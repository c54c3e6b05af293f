/*
 * Client CREATE_CHANNEL packet; the /join path in AppTestBase sends it with only a name set, so
 * key stays null.
 */
package com.velronex.proxy.common.websocket.model.client;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class CreateChannel extends AbstractWebSocketPayload {

  public static final String TYPE = "CREATE_CHANNEL";
  private String name;
  private String key;

  public CreateChannel() {
    this.type = TYPE;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setKey(String key) {
    this.key = key;
  }

}
