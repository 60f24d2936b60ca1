// Stand-in for Firebase Remote Config (Firebase's servers can't be had here): the values published
// for this app are kept in remote_config.properties on the classpath; a key not there gives "".
package com.google.firebase.remoteconfig;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig sInstance = null;

    private final Properties mValues = new Properties();

    private FirebaseRemoteConfig() {
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/remote_config.properties")) {
            mValues.load(in);
        } catch (IOException e) {
            Log.e(TAG, "Error: cannot read remote_config.properties: " + e);
        }
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public String getString(String key) {
        return mValues.getProperty(key, "");
    }
}
