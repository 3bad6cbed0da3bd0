package com.norrevo.carsourcecompile.main.message.chat_room.modle;

/**
 * A command or push message: its type, time and data (a JSON text).
 */
public class CmdModel {

    public String push_type;
    public String push_time;
    public String data;
}
