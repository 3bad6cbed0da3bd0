package com.networkbench.agent.impl.api.v2;

/**
 * Stand-in for the NetworkBench analytics SDK: the marker interface of instrumented classes.
 */
public interface TraceFieldInterface {
}
