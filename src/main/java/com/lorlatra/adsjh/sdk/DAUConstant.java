/*
 * Sends stat reports as fire-and-forget GET requests. The caller's query text is appended to
 * REPORT_URL, and every request runs on one shared background thread, so reports go out one at a
 * time in the order they were submitted.
 */
package com.lorlatra.adsjh.sdk;

import com.lorlatra.adsjh.utils.DAULogger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DAUConstant {
    /**
     * 统计服务器的上报地址，参数直接拼在后面。可用系统属性 dau.report.url 指到别的服务器（如本机的统计服务替身）。
     */
    public static String REPORT_URL = System.getProperty("dau.report.url", "http://127.0.0.1:8686/report?");

    /**
     * One worker thread means a slow server delays later reports instead of running them in
     * parallel.
     */
    private static final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();

    /**
     * 在后台线程发一次 GET 上报，失败只记日志。
     */
    public static void reportSever(final String param) {
        reportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // REPORT_URL is read at send time, so changing it affects reports not yet
                    // sent; param is appended as is, with no encoding.
                    conn = (HttpURLConnection) new URL(REPORT_URL + param).openConnection();
                    // Connecting and reading are each capped at 5 s.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    // getResponseCode is the call that actually sends the request; the body is
                    // never read, and any status is only logged.
                    DAULogger.LogDByDebug("reportSever " + conn.getResponseCode() + " : " + param);
                } catch (Exception e) {
                    // Any failure, such as a bad URL, a refused connection or a timeout, is only
                    // logged, and the caller is never told.
                    DAULogger.LogE("reportSever failed : " + e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
