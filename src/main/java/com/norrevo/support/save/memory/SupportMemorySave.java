/*
 * Keeps values for the whole process in one synchronized map behind a singleton, so each set, get,
 * delete or query is atomic on its own.
 */
package com.norrevo.support.save.memory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide key/value store in memory; null values are kept too.
 */
public class SupportMemorySave implements SupportSave {

    private static final SupportMemorySave sInstance = new SupportMemorySave();

    private final Map<String, Object> mValues = Collections.synchronizedMap(new HashMap<String, Object>());

    private SupportMemorySave() {
    }

    public static SupportMemorySave instance() {
        return sInstance;
    }

    @Override
    public <T> void supportSet(String key, T value) {
        mValues.put(key, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T supportGet(String key) {
        // Unchecked cast: a caller asking for the wrong type gets a ClassCastException where it
        // assigns the result.
        return (T) mValues.get(key);
    }

    @Override
    public void supportDelete(String key) {
        mValues.remove(key);
    }

    @Override
    public boolean supportQuery(String key) {
        return mValues.containsKey(key);
    }
}
