package com.norrevo.carsourcecompile.recevier.model;

import java.io.Serializable;

/**
 * An opened push: its type and the id of its system message; subclasses add the data of a type.
 */
public class PushModel implements Serializable {

    private int pushType;
    private String msg_id;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }
}
