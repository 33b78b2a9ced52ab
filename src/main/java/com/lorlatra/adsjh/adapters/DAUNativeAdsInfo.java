/*
 * Holds one native ad: a content map of built views that the adapter fills in, and a listener that
 * the adapter supplies. The show, click and remove calls only hand the view to that listener, so
 * the adapter decides what each one means.
 */
package com.lorlatra.adsjh.adapters;

import android.view.View;

import java.util.HashMap;

/**
 * 一条信息流广告：内容表里放着构建好的视图，游戏展示、点击、移除时调用对应方法通知适配器。
 */
public class DAUNativeAdsInfo {
    private final DAUNativeAdsInfoListener listener;
    /**
     * This stays null until setContent is called, and getContent returns it as it is.
     */
    private HashMap<String, Object> content;

    public DAUNativeAdsInfo(DAUNativeAdsInfoListener listener) {
        this.listener = listener;
    }

    public void setContent(HashMap<String, Object> content) {
        this.content = content;
    }

    public HashMap<String, Object> getContent() {
        return content;
    }

    public void onShowNativeAd(View view) {
        listener.onShowNativeAd(view);
    }

    public void onClickNativeAd(View view) {
        listener.onClickNativeAd(view);
    }

    public void onRemoveNativeAd(View view) {
        listener.onRemoveNativeAd(view);
    }

    public interface DAUNativeAdsInfoListener {
        void onShowNativeAd(View view);

        void onClickNativeAd(View view);

        void onRemoveNativeAd(View view);
    }
}
