/*
 * Abstract callbacks; waitForAd and setWaitingInit only record their argument in package-private
 * fields.
 */
package com.vungle.mediation;

/**
 * Stand-in for Vungle's AdMob mediation listener: the callbacks, and what the listener waits for.
 */
public abstract class VungleListener {
    String waitingForPlacement;
    boolean waitingInit;

    public void waitForAd(String placement) {
        waitingForPlacement = placement;
    }

    public void setWaitingInit(boolean waitingInit) {
        this.waitingInit = waitingInit;
    }

    public abstract void onAdEnd(String placement, boolean completed, boolean isCTAClicked);

    public abstract void onAdStart(String placement);

    public abstract void onAdAvailable();

    public abstract void onAdFailedToLoad();

    public abstract void onInitialized(boolean success);

    public abstract void onAdFail(String placement);
}
