package cn.sharesdk.framework;

/**
 * Stand-in for a ShareSDK platform (a social network the app can sign in to and share on). No
 * platform account can be signed in here, so removing the account finds nothing to remove.
 */
public class Platform {

    /** Forgets the platform account signed in on this device (and its cookies). */
    public void removeAccount(boolean removeCookie) {
    }
}
