package com.hyphenate.chat;

/**
 * Stand-in for the chat SDK's command body: an action text that is delivered, never stored.
 */
public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
