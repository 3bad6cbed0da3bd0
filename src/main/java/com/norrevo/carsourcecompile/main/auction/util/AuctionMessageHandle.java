/*
 * Holds one process-wide list of listeners for changes to the set of auction halls that have new
 * messages. Callers add and remove listeners through the single instance.
 */
package com.norrevo.carsourcecompile.main.auction.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Keeps the listeners that want to hear which auction halls have new messages.
 */
public class AuctionMessageHandle {

    private static final AuctionMessageHandle INSTANCE = new AuctionMessageHandle();
    /**
     * A listener added twice is kept twice, and each remove call takes out one occurrence.
     */
    private final List<MessageChangeListener> mListeners = new ArrayList<MessageChangeListener>();

    public static AuctionMessageHandle getInstance() {
        return INSTANCE;
    }

    public void addMessageChangeListener(MessageChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeMessageChangeListener(MessageChangeListener listener) {
        mListeners.remove(listener);
    }

    public interface MessageChangeListener {
        void messageChange(Set<String> hallSet);
    }
}
