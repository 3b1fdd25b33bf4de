// Stand-in for the Google Mobile Ads SDK, which is not served here: ads never load, so no
// callback of this listener is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
