// Stand-in for EasyNDK's AndroidNDKHelper: the game's native side is not here, so each message
// that the game would receive is logged under TAG, with its parameters.
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
    public static final String TAG = "AndroidNDKHelper";

    public static void SendMessageWithParameters(String methodName, JSONObject params) {
        Log.i(TAG, methodName + " " + params);
    }
}
