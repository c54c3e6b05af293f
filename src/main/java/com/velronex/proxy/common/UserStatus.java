/*
 * Lists the three account states a user can be in; the enum holds no behavior.
 */
package com.velronex.proxy.common;

public enum UserStatus {

  ACTIVE,
  DEACTIVATED,
  EMAIL_CONFIRMATION

}
