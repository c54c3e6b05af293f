/*
 * Pairs a suggestion's id with its name, both set by the constructor and read through getters
 * only.
 */
package com.velronex.proxy.common.rest.response;

public class ChannelSuggestion {

  private String id;
  private String name;

  public ChannelSuggestion(String id, String name) {
    this.id = id;
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

}
