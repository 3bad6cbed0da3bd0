package com.hyphenate.easeui.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EaseUI's emojicon group: a list of emojicons.
 */
public class EaseEmojiconGroupEntity {

    private List<EaseEmojicon> emojiconList = new ArrayList<EaseEmojicon>();

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }

    public void setEmojiconList(List<EaseEmojicon> emojiconList) {
        this.emojiconList = emojiconList;
    }
}
