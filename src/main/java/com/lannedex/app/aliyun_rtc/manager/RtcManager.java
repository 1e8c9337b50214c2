/*
 * Process-wide holder for one AliRtcEngine. getInstance builds it on the first call and
 * hasInstance checks without building. destroy releases the engine, so the next getInstance builds
 * a fresh one.
 */
package com.lannedex.app.aliyun_rtc.manager;

import android.content.Context;

import com.alivc.rtc.AliRtcEngine;

public class RtcManager {
    private static RtcManager instance;
    private AliRtcEngine rtc;

    private RtcManager(Context context) {
        // Compatibility mode is set before the engine is obtained so that it applies to that
        // engine.
        AliRtcEngine.setH5CompatibleMode(1);
        this.rtc = AliRtcEngine.getInstance(context);
    }

    public AliRtcEngine getRtc() {
        return this.rtc;
    }

    public static synchronized RtcManager getInstance(Context context) {
        // The context is used only on the first call; later calls ignore it.
        if (instance == null) instance = new RtcManager(context);
        return instance;
    }

    /** False before the first getInstance() and after destroy(); asking builds no engine. */
    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    public void destroy() {
        if (instance != null) {
            if (instance.rtc != null) {
                instance.rtc.destroy();
                instance.rtc = null;
            }
            instance = null;
        }
    }
}
