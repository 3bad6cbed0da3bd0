package com.hyphenate.chat;

/**
 * Stand-in for the chat SDK's message body: the content of a message of one type.
 */
public abstract class EMMessageBody {
}
