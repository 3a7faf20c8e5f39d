/*
 * Holds a command, its argument list and result code via plain accessors.
 */
package com.xiaomi.mipush.sdk;

import java.util.List;

/** Stand-in for Xiaomi MiPush's MiPushCommandMessage (not on Maven Central). */
public class MiPushCommandMessage {
    private String command;
    private List<String> commandArguments;
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCommandArguments(List<String> commandArguments) {
        this.commandArguments = commandArguments;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }
}
