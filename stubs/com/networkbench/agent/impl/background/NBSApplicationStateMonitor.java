package com.networkbench.agent.impl.background;

/**
 * Stand-in for the NetworkBench analytics SDK: activity start and stop reports go nowhere.
 */
public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
