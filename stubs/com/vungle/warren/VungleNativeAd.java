package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.vungle.mediation.VungleManager;

/**
 * Stand-in for the Vungle SDK's native ad: its view is a plain coloured view, and a click on it ends
 * the ad with its call to action clicked.
 */
public final class VungleNativeAd {
    private final VungleManager manager;
    private final Context context;
    private final String placement;

    public VungleNativeAd(VungleManager manager, Context context, String placement) {
        this.manager = manager;
        this.context = context;
        this.placement = placement;
    }

    public View renderNativeView() {
        View view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.endAd(VungleNativeAd.this, placement, true);
            }
        });
        return view;
    }
}
