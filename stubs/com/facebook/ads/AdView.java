package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in (stubs/) for the Audience Network banner: an empty view that takes no room. No ad
 * service is reached, so nothing ever loads.
 */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
