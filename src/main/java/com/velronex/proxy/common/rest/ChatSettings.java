/*
 * Holds two per-chat notification preferences, notifications for all messages and vibration, as
 * nullable Boolean fields with plain getters and setters.
 */
package com.velronex.proxy.common.rest;

public class ChatSettings {

  private Boolean notificationForAllMessagesEnabled;
  private Boolean vibrationOnNotificationEnabled;

  /**
   * Leaves both flags null until the setters assign them.
   */
  public ChatSettings() {
  }

  /**
   * Stores the arguments as given, so passing null keeps a flag unset.
   */
  public ChatSettings(Boolean notificationForAllMessagesEnabled, Boolean vibrationOnNotificationEnabled) {
    this.notificationForAllMessagesEnabled = notificationForAllMessagesEnabled;
    this.vibrationOnNotificationEnabled = vibrationOnNotificationEnabled;
  }

  public Boolean getNotificationForAllMessagesEnabled() {
    return notificationForAllMessagesEnabled;
  }

  public void setNotificationForAllMessagesEnabled(Boolean notificationForAllMessagesEnabled) {
    this.notificationForAllMessagesEnabled = notificationForAllMessagesEnabled;
  }

  public Boolean getVibrationOnNotificationEnabled() {
    return vibrationOnNotificationEnabled;
  }

  public void setVibrationOnNotificationEnabled(Boolean vibrationOnNotificationEnabled) {
    this.vibrationOnNotificationEnabled = vibrationOnNotificationEnabled;
  }

}
