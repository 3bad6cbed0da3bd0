package com.growingio.android.sdk.instrumentation;

/**
 * Stand-in for the GrowingIO analytics SDK: the marker annotation on instrumented methods.
 */
public @interface Instrumented {
}
