/*
 * Holds a username and password that Gson turns into the JSON body posted to /auth/token.
 */
package com.velronex.proxy.common.rest.request;

public class AccessTokenRequest {

  private String username;
  private String password;

  public AccessTokenRequest(String username, String password) {
    this.username = username;
    this.password = password;
  }

}
