// Stand-in for the Google Mobile Ads service, which is not rebuilt here: only what Start, End and the layouts use.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    /**
     * Only a message here, whereas the SDK's error also carries a code.
     */
    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
