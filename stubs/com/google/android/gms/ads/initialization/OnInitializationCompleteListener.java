// Stand-in for the Google Mobile Ads service, which is not rebuilt here: only what Start, End and the layouts use.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
