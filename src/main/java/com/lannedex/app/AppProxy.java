/*
 * Registers the native RTC, IM and MQTT features with the uni-app engine when the application is
 * created, so page scripts can reach them by the string names given here. Three are modules
 * callable from script, and three are view components placed in page markup. Each registration
 * result is logged. onSubProcessCreate registers nothing, so these features exist only in the main
 * process.
 */
package com.lannedex.app;

import android.app.Application;
import android.util.Log;

import com.lannedex.app.aliyun_rtc.CameraView;
import com.lannedex.app.aliyun_rtc.LocalView;
import com.lannedex.app.aliyun_rtc.RtcModule;
import com.lannedex.app.aliyun_rtc.ScreenView;
import com.lannedex.app.im.ImClientModule;
import com.lannedex.app.mqtt.MqttClientModule;
import com.taobao.weex.common.WXException;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;

public class AppProxy implements UniAppHookProxy {
    String TAG = "jsj:AppProxy";
    @Override
    public void onCreate(Application application) {
        // All six registrations share one try, so a WXException from any of them skips every
        // registration after it, and only a stack trace is printed.
        try {
            boolean rtcModuleRegistered = UniSDKEngine.registerUniModule("RtcModule", RtcModule.class);
            Log.d(TAG, "RtcModule="+rtcModuleRegistered);

            // Components are created per page element and own a native view, unlike the modules
            // above, which expose methods only.
            boolean localViewRegistered = UniSDKEngine.registerUniComponent("LocalView", LocalView.class);
            Log.d(TAG, "LocalView="+localViewRegistered);
            boolean cameraViewRegistered = UniSDKEngine.registerUniComponent("CameraView", CameraView.class);
            Log.d(TAG, "CameraView="+cameraViewRegistered);
            boolean screenViewRegistered = UniSDKEngine.registerUniComponent("ScreenView", ScreenView.class);
            Log.d(TAG, "ScreenView="+screenViewRegistered);

            boolean imClientModuleRegistered = UniSDKEngine.registerUniModule("ImClientModule", ImClientModule.class);
            Log.d(TAG, "ImClientModule="+imClientModuleRegistered);

            boolean mqttClientModuleRegistered = UniSDKEngine.registerUniModule("MqttClientModule", MqttClientModule.class);
            Log.d(TAG, "MqttClientModule="+mqttClientModuleRegistered);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubProcessCreate(Application application) {

    }
}
