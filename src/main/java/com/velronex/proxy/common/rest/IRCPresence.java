/*
 * The three states a user's IRC presence can take, including waiting for login.
 */
package com.velronex.proxy.common.rest;

public enum IRCPresence {

  ENABLED,
  DISABLED,
  WAITING_FOR_LOGIN;

}
