/*
 * Checks that starting the plug-in through the hooksClass named in package.json yields an
 * AppProxy, and that its onCreate registers each of the six page names to its expected module or
 * component class.
 */
package com.lannedex.app;

import static org.junit.Assert.assertEquals;

import com.lannedex.app.aliyun_rtc.CameraView;
import com.lannedex.app.aliyun_rtc.LocalView;
import com.lannedex.app.aliyun_rtc.RtcModule;
import com.lannedex.app.aliyun_rtc.ScreenView;
import com.lannedex.app.im.ImClientModule;
import com.lannedex.app.mqtt.MqttClientModule;

import example.Host;

import io.dcloud.feature.uniapp.UniSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppProxyTest {
    @Test
    public void hooksClassRegistersAllSixNames() throws Exception {
        // Host.start reads package.json relative to the working directory, and every getRegistered
        // assertion below depends on the registrations this call makes.
        assertEquals(AppProxy.class, Host.start(RuntimeEnvironment.getApplication()).getClass());
        assertEquals(RtcModule.class, UniSDKEngine.getRegistered("RtcModule"));
        assertEquals(LocalView.class, UniSDKEngine.getRegistered("LocalView"));
        assertEquals(CameraView.class, UniSDKEngine.getRegistered("CameraView"));
        assertEquals(ScreenView.class, UniSDKEngine.getRegistered("ScreenView"));
        assertEquals(ImClientModule.class, UniSDKEngine.getRegistered("ImClientModule"));
        assertEquals(MqttClientModule.class, UniSDKEngine.getRegistered("MqttClientModule"));
    }
}
