// Stand-in for the Google Mobile Ads service, which is not rebuilt here: only what Start, End and the layouts use.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, whereas the SDK's AdView is a ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad network is reachable: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
