package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the NetworkBench analytics SDK: the marker annotation its build plug-in leaves on
 * instrumented classes. It records nothing.
 */
public @interface NBSInstrumented {
}
