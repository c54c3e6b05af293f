/*
 * Client packet that sends a notification token to the server, with its type field set to the
 * UPDATE_NOTIFICATION_TOKEN constant.
 */
package com.velronex.proxy.common.websocket.model.client;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class UpdateNotificationToken extends AbstractWebSocketPayload {

  public static final String TYPE = "UPDATE_NOTIFICATION_TOKEN";
  private String token;

  public UpdateNotificationToken(String token) {
    this.type = TYPE;
    this.token = token;
  }

}
