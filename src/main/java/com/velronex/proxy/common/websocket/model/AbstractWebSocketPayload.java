/*
 * Base of the websocket packets; type is serialized as the JSON field that names the packet kind.
 */
package com.velronex.proxy.common.websocket.model;

public abstract class AbstractWebSocketPayload {

  protected String type;

}
