// Stand-in for Google's ads SDK, which no registry reached here serves: only the members this app
// calls. There is no ad network here, so every load fails; only a test's own call to
// loadTestAd() reports a loaded ad. Results are posted to the main looper, like a network's.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Ignores the request; the real AdView fetches an ad from the network.
        report(false);
    }

    /** For tests only: reports a loaded ad to the listener. */
    public void loadTestAd() {
        report(true);
    }

    private void report(final boolean loaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
