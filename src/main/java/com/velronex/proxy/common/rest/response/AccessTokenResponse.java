/*
 * Holds the token read from the /auth/token reply; Gson fills the field, since there is no setter.
 */
package com.velronex.proxy.common.rest.response;

public class AccessTokenResponse {

  private String token;

  public String getToken() {
    return token;
  }

}
