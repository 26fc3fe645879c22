// Stand-in for the Google Mobile Ads service, which is not rebuilt here: only what Start, End and the layouts use.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once and ignores context, whereas the SDK completes initialization
        // asynchronously.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
