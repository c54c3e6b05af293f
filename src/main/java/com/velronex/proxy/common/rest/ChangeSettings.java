/*
 * A mutable request body for changing user settings: nick, a notifications flag, IRC presence and
 * a deprecated email address. Every field is an object type, so a field that is not set stays null
 * rather than taking a default such as false.
 */
package com.velronex.proxy.common.rest;

public class ChangeSettings {

  private String nick;
  private Boolean notificationsDisabled;
  private IRCPresence ircPresence;
  @Deprecated
  private String emailAddress;

  public String getNick() {
    return nick;
  }

  public void setNick(String nick) {
    this.nick = nick;
  }

  public Boolean getNotificationsDisabled() {
    return notificationsDisabled;
  }

  public void setNotificationsDisabled(Boolean notificationsDisabled) {
    this.notificationsDisabled = notificationsDisabled;
  }

  public IRCPresence getIrcPresence() {
    return ircPresence;
  }

  public void setIrcPresence(IRCPresence ircPresence) {
    this.ircPresence = ircPresence;
  }

  @Deprecated
  public String getEmailAddress() {
    return emailAddress;
  }

  @Deprecated
  public void setEmailAddress(String emailAddress) {
    this.emailAddress = emailAddress;
  }

}
