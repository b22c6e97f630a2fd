// Stand-in for the ads library, which is not served here: hears that an ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only the load callback exists here; the library's AdListener also has failure, open and
     * close callbacks.
     */
    public void onAdLoaded() {
    }
}
