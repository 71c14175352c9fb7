/*
 * Requests a default AdMob banner ad for a supplied AdView and makes the view's visibility follow
 * the result, so the banner takes up layout space only once an ad has actually loaded.
 */
package syvonex.qoshiqlar.AdMob;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdManager {



    public static final int AD_LOAD_INTERVAL = 60;


    Context context;

    public AdManager(Context context)
    {
        this.context = context;

    }

    public void showAdmobBanner(final AdView admobBanner)
    {
        //add admobBanner
        AdRequest adRequest = new AdRequest.Builder().build();

        admobBanner.loadAd(adRequest);
        admobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A successful load shows the banner; the failure callback below sets GONE
                // instead, so the layout collapses the banner's slot rather than leaving an empty
                // gap.
                admobBanner.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                admobBanner.setVisibility(View.GONE);
            }
        });

    }

}
