package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

/**
 * Stand-in for the NetworkBench analytics SDK: the traced JSON call does the plain work it wraps.
 */
public class NBSJSONArrayInstrumentation {

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
