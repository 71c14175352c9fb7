// Stand-in for Google's ads SDK, which no registry reached here serves: only the members this app
// calls. Told by AdView how a load ended.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
