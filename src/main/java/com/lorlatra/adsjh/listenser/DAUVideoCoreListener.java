/*
 * Callbacks from the video adapter base to the core: load, play start, completion, reward with its
 * type string, and close. There is no click callback.
 */
package com.lorlatra.adsjh.listenser;

import com.lorlatra.adsjh.adapters.DAUVideoAdapter;

/**
 * 聚合核心交给视频适配器的回调。
 */
public interface DAUVideoCoreListener {
    void onVideoAdLoaded(DAUVideoAdapter adapter);

    void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String error);

    void onVideoStarted(DAUVideoAdapter adapter);

    void onVideoCompleted(DAUVideoAdapter adapter);

    void onVideoRewarded(DAUVideoAdapter adapter, String type);

    void onVideoAdClosed(DAUVideoAdapter adapter);
}
