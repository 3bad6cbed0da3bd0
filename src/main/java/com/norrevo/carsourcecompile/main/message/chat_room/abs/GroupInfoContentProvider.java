package com.norrevo.carsourcecompile.main.message.chat_room.abs;

/**
 * The open group, for its tab fragments: its owner and its id.
 */
public interface GroupInfoContentProvider {

    String getOwner();

    String getCurrentId();
}
