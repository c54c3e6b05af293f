/*
 * Carries one channel mode entry as a sign character, a mode character and a text argument, filled
 * either through the full constructor or through the empty constructor plus setters.
 */
package com.velronex.proxy.common.websocket.model.pojo;

public class ChannelModeData {
    private char sign;

    private char mode;

    private String argument;

    public ChannelModeData() {
    }

    public ChannelModeData(char sign, char mode, String argument) {
        this.sign = sign;
        this.mode = mode;
        this.argument = argument;
    }

    public char getSign() {
        return sign;
    }

    public void setSign(char sign) {
        this.sign = sign;
    }

    public char getMode() {
        return mode;
    }

    public void setMode(char mode) {
        this.mode = mode;
    }

    public String getArgument() {
        return argument;
    }

    public void setArgument(String argument) {
        this.argument = argument;
    }
}
