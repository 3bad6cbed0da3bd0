package com.easemob.redpacketsdk.bean;

/**
 * Stand-in for the red-packet SDK's sign-in data: the chat account that asks for a token.
 */
public class TokenData {

    public String appUserId;
}
