/*
 * One system message from /message/v1/list: its description and push time, both as text.
 */
package com.norrevo.carsourcecompile.main.message.model;

/**
 * A system message of /message/v1/list.
 */
public class MessageEntity {

    private String desc;
    private String push_time;

    public String getDesc() {
        return desc;
    }

    public String getPush_time() {
        return push_time;
    }
}
