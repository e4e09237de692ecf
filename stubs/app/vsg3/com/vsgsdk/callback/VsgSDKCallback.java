/* Stand-in for the publisher's SDK (sign-in and billing, not rebuilt). */
package app.vsg3.com.vsgsdk.callback;

import org.json.JSONObject;

public interface VsgSDKCallback {
    void onSuccess(JSONObject json);

    void onFailure(JSONObject json);

    void onStart();
}
