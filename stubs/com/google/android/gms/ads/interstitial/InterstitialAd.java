// Stand-in for the Google Mobile Ads service, which is not rebuilt here: only what Start, End and the layouts use.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    /** No ad network is reachable: every load fails. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Fails synchronously inside load, whereas the SDK reports the outcome later through the
        // callback.
        callback.onAdFailedToLoad(new LoadAdError("No ad network is reachable: no interstitial for " + adUnitId));
    }

    public abstract void show(Activity activity);
}
