/*
 * Answers init and loads on the main looper with no network, unlike the Vungle SDK; init always
 * reports success here, and loads fail only when failLoads is set.
 */
package com.vungle.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.VungleNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Vungle's AdMob mediation manager and the Vungle SDK behind it: one manager; init and
 * loads answer the registered listeners on the main looper. Tests set failLoads to make loads fail.
 */
public final class VungleManager {
    private static VungleManager instance;
    public static boolean failLoads;

    private final Map<String, VungleListener> listeners = new HashMap<String, VungleListener>();
    private final Set<String> playable = new HashSet<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private Context context;
    private VungleNativeAd nativeAd;

    private VungleManager() {
    }

    /**
     * Ignores appId and placements, which the real manager keeps.
     */
    public static synchronized VungleManager getInstance(String appId, String[] placements) {
        if (instance == null) {
            instance = new VungleManager();
        }
        return instance;
    }

    /** For tests: a new SDK session, with loads filling again. */
    public static synchronized void reset() {
        instance = null;
        failLoads = false;
    }

    public void addListener(String id, VungleListener listener) {
        listeners.put(id, listener);
    }

    public void removeListener(String id) {
        listeners.remove(id);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                for (VungleListener listener : new ArrayList<VungleListener>(listeners.values())) {
                    if (listener.waitingInit) {
                        listener.setWaitingInit(false);
                        listener.onInitialized(true);
                    }
                }
            }
        });
    }

    public boolean isAdPlayable(String placement) {
        return playable.contains(placement);
    }

    public void loadNativeAd(final String placement) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!failLoads) {
                    playable.add(placement);
                }
                for (VungleListener listener : waitingFor(placement)) {
                    if (failLoads) {
                        listener.onAdFailedToLoad();
                    } else {
                        listener.onAdAvailable();
                    }
                }
            }
        });
    }

    /** Takes the playable ad of the placement. */
    public VungleNativeAd getNativeAd(String placement) {
        playable.remove(placement);
        nativeAd = new VungleNativeAd(this, context, placement);
        return nativeAd;
    }

    public void destoryNativeAd() {
        nativeAd = null;
    }

    /** Called by the shown ad when it ends. */
    public void endAd(VungleNativeAd ad, String placement, boolean isCTAClicked) {
        if (ad != nativeAd) {
            return;
        }
        // Always reports the ad as completed, where the real SDK reports whether it was watched
        // through.
        for (VungleListener listener : waitingFor(placement)) {
            listener.onAdEnd(placement, true, isCTAClicked);
        }
    }

    private List<VungleListener> waitingFor(String placement) {
        List<VungleListener> waiting = new ArrayList<VungleListener>();
        for (VungleListener listener : listeners.values()) {
            if (placement.equals(listener.waitingForPlacement)) {
                waiting.add(listener);
            }
        }
        return waiting;
    }
}
