/*
 * Loads three native libraries when the class is first used, then calls b and logs a banner. A
 * throwing load prints its stack trace and skips the later loads in that block, but the calls to b
 * still run.
 */
package com.lorreno.opensdk;

import android.util.Log;

import com.lorreno.opensdk.api.client.b;

public class LorrenoSdk {
    static {
        try {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("LorrenoSDK");
            System.loadLibrary("GMCrypto");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        b.a();
        b.a("1.5", "V3.11.1", "1.5");
        Log.i("LCOpenSDKInfo", "=============================================");
        Log.i("LCOpenSDKInfo", "SDKVersion : V3.11.1 || SVNVersion : Version");
        Log.i("LCOpenSDKInfo", "=============================================");
    }

    // Calling this only triggers the static initializer above
    public static void init() {
    }
}
