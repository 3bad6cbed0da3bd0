package cn.beecloud;

/**
 * Stand-in for the BeeCloud payment SDK: keeps the mode and the app keys the app sets. No payment
 * service is reached from here; BCPay answers unpaid.
 */
public class BeeCloud {

    private static boolean sandbox;
    private static String appId;
    private static String appSecret;

    public static void setSandbox(boolean isSandbox) {
        sandbox = isSandbox;
    }

    public static boolean getSandbox() {
        return sandbox;
    }

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
        appSecret = secret;
    }
}
