package com.hyphenate.easeui.domain;

/**
 * Stand-in for EaseUI's emojicon: a picture resource with its text and identity code.
 */
public class EaseEmojicon {

    private final int icon;
    private final String emojiText;
    private String identityCode;

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }
}
