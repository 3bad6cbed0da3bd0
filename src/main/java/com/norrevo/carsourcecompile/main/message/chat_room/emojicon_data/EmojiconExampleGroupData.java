package com.norrevo.carsourcecompile.main.message.chat_room.emojicon_data;

import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

/**
 * The app's own emojicon group (big expressions). The app ships none, so the group is empty.
 */
public class EmojiconExampleGroupData {

    public static EaseEmojiconGroupEntity getData() {
        return new EaseEmojiconGroupEntity();
    }
}
