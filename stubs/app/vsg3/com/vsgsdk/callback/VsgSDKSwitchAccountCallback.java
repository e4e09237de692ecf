/* Stand-in for the publisher's SDK (sign-in and billing, not rebuilt). */
package app.vsg3.com.vsgsdk.callback;

public interface VsgSDKSwitchAccountCallback {
    void switchAccount();
}
