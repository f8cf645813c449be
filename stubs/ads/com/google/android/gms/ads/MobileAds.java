// Stand-in for the ad SDK's MobileAds: the ad service is not rebuilt, and nothing here reaches a network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
