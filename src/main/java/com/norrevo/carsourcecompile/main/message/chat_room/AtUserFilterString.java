package com.norrevo.carsourcecompile.main.message.chat_room;

/**
 * The "at" attribute lists the mentions separated by commas, each a user id or "@nick(userId)";
 * the result is the ids joined by commas.
 */
public class AtUserFilterString implements IAtUserFilter<String> {

    @Override
    public String filterName(String at) {
        StringBuilder ids = new StringBuilder();
        for (String mention : at.split(",")) {
            int open = mention.lastIndexOf('(');
            int close = mention.lastIndexOf(')');
            String id = open >= 0 && close > open ? mention.substring(open + 1, close) : mention.replace("@", "");
            ids.append(ids.length() == 0 ? "" : ",").append(id.trim());
        }
        return ids.toString();
    }
}
