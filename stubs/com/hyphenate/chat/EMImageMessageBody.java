package com.hyphenate.chat;

import java.io.File;

/**
 * Stand-in for the chat SDK's image body: the picture stays a local file of this process.
 */
public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
