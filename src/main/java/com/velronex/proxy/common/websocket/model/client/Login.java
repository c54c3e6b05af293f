/*
 * A client login payload that carries an auth token, the client version, the newest message date
 * and a language code.
 */
package com.velronex.proxy.common.websocket.model.client;

import com.velronex.proxy.common.websocket.model.AbstractWebSocketPayload;

public class Login extends AbstractWebSocketPayload {

  public static final String TYPE = "LOGIN";
  private String token;
  private String clientVersion;
  /**
   * A primitive long, so an absent value reads as 0 rather than null.
   */
  private long newestMessageDate;
  private String languageCode;

  /**
   * Leaves type unset and newestMessageDate at 0, unlike the four-argument constructor, which tags
   * the payload LOGIN.
   */
  public Login() {
  }

  public Login(String token, String clientVersion, long newestMessageDate, String languageCode) {
    this.type = TYPE;
    this.token = token;
    this.clientVersion = clientVersion;
    this.newestMessageDate = newestMessageDate;
    this.languageCode = languageCode;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getClientVersion() {
    return clientVersion;
  }

  public void setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
  }

  public long getNewestMessageDate() {
    return newestMessageDate;
  }

  public void setNewestMessageDate(long newestMessageDate) {
    this.newestMessageDate = newestMessageDate;
  }

  public String getLanguageCode() {
    return languageCode;
  }

  public void setLanguageCode(String languageCode) {
    this.languageCode = languageCode;
  }

}
