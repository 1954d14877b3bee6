/*
 * Plain stand-in for the second camera cloud SDK's internal class api.client.b (its player SDK
 * can't be had here): it keeps the version info that LorrenoSdk records.
 */
package com.lorreno.opensdk.api.client;

public class b {

    private static String[] versions = new String[0];

    public static void a() {
        versions = new String[0];
    }

    public static void a(String protocolVersion, String sdkVersion, String apiVersion) {
        versions = new String[]{protocolVersion, sdkVersion, apiVersion};
    }
}
