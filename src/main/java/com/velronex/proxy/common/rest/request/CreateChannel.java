/*
 * Holds a channel name and a suggestion id, each filled in through its own setter, with no
 * getters.
 */
package com.velronex.proxy.common.rest.request;

public class CreateChannel {

  private String suggestionId;
  private String name;

  public void setSuggestionId(String suggestionId) {
    this.suggestionId = suggestionId;
  }

  public void setName(String name) {
    this.name = name;
  }

}
