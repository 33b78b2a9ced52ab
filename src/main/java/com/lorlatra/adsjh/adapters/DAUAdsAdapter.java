/*
 * Base for ad platform adapters: it holds the context, the ad-zone and platform configs, a
 * single-thread timer for request timeouts, and sends request, success, show and click events to a
 * server as query strings. Subclasses call onRequestStarted once a request has gone out, which
 * reports it and starts the timer. onRequestResult then either drops the result after a timeout or
 * stops the timer and reports the outcome. If the timer fires first, it reports failure, sets
 * isTimeOut and calls requestTimeOut.
 */
package com.lorlatra.adsjh.adapters;

import android.content.Context;
import android.os.Build;

import com.lorlatra.adsjh.config.DAUAdPlatDistribConfig;
import com.lorlatra.adsjh.config.DAUAdzBaseConfig;
import com.lorlatra.adsjh.sdk.DAUAdzManager;
import com.lorlatra.adsjh.sdk.DAUConstant;
import com.lorlatra.adsjh.utils.DAULogger;
import com.pdragon.common.UserApp;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DAUAdsAdapter {

    public static final boolean IS_DBT_API = false;
    public static final int ADPLAT_ID = 0;//adapter Id
    // 广告配置
    protected DAUAdPlatDistribConfig adPlatConfig;
    // 广告信息配置
    protected DAUAdzBaseConfig adzConfig;

    /**
     * Replaced on every startTimer; shutdownNow cancels a timeout that is still pending.
     */
    protected ScheduledExecutorService reqTimeListenerTimer;//请求广告超时计时器
    // 上下文
    protected Context ctx;
    private ReaAdListener mReaAdListener;
    //请求广告是否超时. true:超时，false未超时
    protected boolean isTimeOut = false;
    /**
     * Gates reportClickAd: set by reportShowAd, cleared by startTimer and by the first click
     * report, so at most one click is sent per show.
     */
    protected boolean canReportClick = false;
    // 广告等待请求时间，默认2s
    protected int reqOutTime = 2000;
    String appVer;
    String osVer;//安卓版本
    String appId;//appId
    String pkg;//包名
    String chnl;//渠道

    public int getReqOutTime() {
        return reqOutTime;
    }

    public void setReqOutTime(int reqOutTime) {
        this.reqOutTime = reqOutTime;
    }

    public abstract void notifyRequestAdSuccess();

    public abstract void notifyRequestAdFail(String msg);

    public abstract void notifyClickAd();

    public abstract void notifyShowAd();

    public abstract boolean handle(int msgWhat);

    public abstract void finish();

    public abstract void requestTimeOut();//请求超时

    /**
     * 选择返回键是否需要处理
     *
     * @return
     */
    public boolean onBackPressed() {

        return false;
    }

    /**
     * A negative delay is logged and ignored, while zero schedules the timeout at once. Any
     * earlier timer is shut down first so that only one timeout is pending, and the task runs on
     * the executor thread, not the UI thread.
     */
    public void startTimer(int millis) {
        if (millis < 0) {
            DAULogger.LogE("startTimer time < 0");
            return;
        }
        canReportClick = false;
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
        reqTimeListenerTimer = Executors.newScheduledThreadPool(1);
        reqTimeListenerTimer.schedule(new Runnable() {
            @Override
            public void run() {
                // Failure is notified before isTimeOut is set, and requestTimeOut runs last.
                notifyRequestAdFail("requestTimeOut");
                isTimeOut = true;
                requestTimeOut();
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    public void startTimer() {
        startTimer(reqOutTime);
    }

    public void stopTimer() {
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
    }

    /**
     * Shallow copy through Object.clone; if the runtime class does not implement Cloneable, the
     * exception is printed and null is returned.
     */
    @Override
    public Object clone() {
        DAUAdsAdapter o = null;
        try {
            o = (DAUAdsAdapter) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    {
        // This instance initializer runs before either constructor body, so both constructors fill
        // the report fields.
        appVer = UserApp.getVersionName(null);//程序版本
        osVer = String.valueOf(Build.VERSION.SDK_INT);//安卓版本
        appId = DAUAdzManager.getInstance().appId;//appId
        pkg = UserApp.getAppPkgName(null);//包名
        chnl = UserApp.getAppChannelStatic();//渠道
    }

    public DAUAdsAdapter() {
    }

    protected DAUAdsAdapter(Context ctx, DAUAdzBaseConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    /**
     * handle 的公共部分：请求发出后上报请求并开始计时。
     */
    protected boolean onRequestStarted(boolean started) {
        if (started) {
            reportRequestAd();
            startTimer();
        }
        return started;
    }

    /**
     * 请求结果的公共部分：超时后返回 false，结果不再通知；否则停止计时并上报成功或失败。
     */
    protected boolean onRequestResult(boolean success) {
        // After a timeout the result is dropped and false is returned; the timer has already
        // fired, so it is not stopped here.
        if (isTimeOut) {
            return false;
        }
        stopTimer();
        if (success) {
            reportRequestAdScucess();
        } else {
            reportRequestAdFail();
        }
        return true;
    }

    private void reportSever(String param) {
        DAUConstant.reportSever(param);
    }

    private String getReportParam() {
        // Every key starts with "&" so that upType can be appended; upType 1 is request, 2
        // success, 3 show and 4 click.
        String param = "&appVer=" + appVer
                + "&adzType=" + adzConfig.adzType
                + "&osVer=" + osVer
                + "&platformId=" + adPlatConfig.platId
                + "&adzId=" + adzConfig.adzId
                + "&devType=1"//平台
                + "&appId=" + appId
                + "&pkg=" + pkg
                + "&chnl=" + chnl;
        return param;
    }

    /**
     * 请求广告
     */
    protected void reportRequestAd() {
        String param = getReportParam() + "&upType=1";
        DAULogger.LogDByDebug("DAUAdapter reportRequestAd 1 param : " + param);
        reportSever(param);
    }

    /**
     * 请求广告失败
     */
    protected void reportRequestAdFail() {
        // Failure goes only to the listener; no server report is sent for it.
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(false);
        }
    }

    /**
     * 请求广告成功
     */
    protected void reportRequestAdScucess() {
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(true);
        }
        String param = getReportParam() + "&upType=2";
        DAULogger.LogDByDebug("DAUAdapter reportRequestAd 2 param : " + param);
        reportSever(param);

    }

    /**
     * 展示广告
     */
    protected void reportShowAd() {
        canReportClick = true;
        DAULogger.LogDByDebug("DAUAdapter reportRequestAd 3 canReportClick : " + canReportClick);
        String param = getReportParam() + "&upType=3";
        DAULogger.LogDByDebug("DAUAdapter reportRequestAd 3 param : " + param);
        reportSever(param);
    }

    /**
     * 点击广告
     */
    protected void reportClickAd() {
        DAULogger.LogDByDebug("DAUAdapter reportRequestAd 4 canReportClick : " + canReportClick);
        // Clicks without a show report since the last timer start, and second clicks, are dropped.
        if (canReportClick) {
            canReportClick = false;
            String param = getReportParam() + "&upType=4";
            DAULogger.LogDByDebug("DAUAdapter reportRequestAd 4 param : " + param);
            reportSever(param);
        }
    }

    public interface ReaAdListener {
        void ReqCallBack(Boolean isSuccess);
    }

    public void setReaAdListener(ReaAdListener reaAdListener) {
        this.mReaAdListener = reaAdListener;
    }
}
