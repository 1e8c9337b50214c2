/*
 * Runs the plug-in end to end in a plain JVM. It starts a local IM server and an MQTT broker,
 * boots the plug-in, and then drives the RTC, MQTT and IM modules and components the way a page
 * would. main hands the single test to JUnit so that Robolectric supplies the Android environment,
 * and the JVM's exit code reports whether it passed. run sets up, works through three sections in
 * a fixed order, then stops both servers. Host callbacks queue what they receive, and next()
 * blocks the test thread until an asynchronous reply arrives, which keeps each step after its
 * network round trip.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alivc.rtc.AliRtcEngine;
import com.lannedex.app.aliyun_rtc.CameraView;
import com.lannedex.app.aliyun_rtc.LocalView;
import com.lannedex.app.aliyun_rtc.RtcModule;
import com.lannedex.app.aliyun_rtc.ScreenView;
import com.lannedex.app.aliyun_rtc.manager.RtcManager;
import com.lannedex.app.aliyun_rtc.manager.UserManager;
import com.lannedex.app.im.ImClientModule;
import com.lannedex.app.mqtt.MqttClientModule;

import imstub.ImServer;

import io.dcloud.feature.uniapp.UniSDKEngine;
import io.moquette.broker.Server;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the uni-app host under Robolectric against the stub IM server and an MQTT broker
 * on loopback (settings im.host, im.port, mqtt.host, mqtt.port), and prints every callback and
 * global event of a few page calls.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    public static void main(String[] args) {
        // runClasses goes through the RobolectricTestRunner named on the class, so run() gets an
        // Android sandbox that a direct call from main would not have.
        Result result = JUnitCore.runClasses(Example.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit code is 0 only when the test passed and 1 otherwise, and System.exit ends the
        // JVM even if client or server threads are still alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Defaults point at loopback, with IM on 3001 and MQTT on 1883; Integer.getInteger falls
        // back to the default when the property is missing or not a number.
        String imHost = System.getProperty("im.host", "127.0.0.1");
        int imPort = Integer.getInteger("im.port", 3001);
        String mqttHost = System.getProperty("mqtt.host", "127.0.0.1");
        int mqttPort = Integer.getInteger("mqtt.port", 1883);
        // Both servers start before the plug-in, so the later initClient calls have something to
        // connect to.
        ImServer imServer = new ImServer(imHost, imPort);
        imServer.start();
        Server broker = MqttBroker.start(mqttHost, mqttPort);

        // Host.start runs the hooksClass's onCreate, and the getRegistered lookups below depend on
        // the registrations it makes, so it must come first.
        System.out.println("hooksClass " + Host.start(RuntimeEnvironment.getApplication()).getClass().getName());
        for (String name : new String[]{"RtcModule", "LocalView", "CameraView", "ScreenView", "ImClientModule", "MqttClientModule"}) {
            System.out.println("registered " + name + " -> " + UniSDKEngine.getRegistered(name).getName());
        }
        // setup() takes the activity through create, start and resume, so the modules get a live
        // activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With all three permissions granted up front, initWebRtc can initialise at once instead
        // of waiting on a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host host = new Host(activity, true);

        System.out.println("-- RTC");
        // The listeners are registered before initWebRtc so that its own initWebRtc event and the
        // channel events are printed; the returned queues are not read here.
        for (String event : new String[]{"initWebRtc", "onJoinChannelResult", "onRemoteUserOnLineNotify",
                "onRemoteTrackAvailableNotify", "onLeaveChannelResult"}) {
            host.events(event);
        }
        RtcModule rtc = host.module("RtcModule");
        // The events option lists optional engine events to forward to the page; here only
        // onRemoteTrackAvailableNotify is added.
        rtc.initWebRtc(JSONObject.parseObject("{events:'onRemoteTrackAvailableNotify'}"));
        LocalView preview = host.component("LocalView");
        // setProp invokes the method annotated with UniComponentProp name "mirror", passing the
        // mode as a string.
        host.setProp(preview, "mirror", "AliRtcRenderMirrorModeAllEnabled");
        preview.switchCamera(host.callback("LocalView.switchCamera"));
        rtc.joinChannel(JSONObject.parseObject("{channelId:'c1',userId:'u1',appId:'app',nonce:'n',timestamp:1,token:'t',userName:'me'}"));
        rtc.isInCall(host.callback("isInCall"));
        // This adds u2 directly on the engine, as a remote peer appearing in the channel would,
        // which fills UserManager so the views below can bind to u2.
        RtcManager.getInstance(activity).getRtc().addRemoteUser("u2", "Bob",
                AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackMic, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        rtc.getOnlineRemoteUsers(host.callback("getOnlineRemoteUsers"));
        CameraView camera = host.component("CameraView");
        host.setProp(camera, "uid", "u2");
        ScreenView screen = host.component("ScreenView");
        host.setProp(screen, "uid", "u2");
        // Reference equality checks that setting uid made each view's host view the texture stored
        // on u2's UserBean.
        System.out.println("CameraView shows u2: " + (UserManager.getInstance().getUsers().get("u2").mCameraTexture == camera.getHostView())
                + ", ScreenView shows u2: " + (UserManager.getInstance().getUsers().get("u2").mScreenTexture == screen.getHostView()));
        // The call is left before the preview and the module are destroyed.
        rtc.leaveChannel();
        preview.onActivityDestroy();
        rtc.onActivityDestroy();

        System.out.println("-- MQTT on " + mqttHost + ":" + mqttPort);
        MqttClientModule mqtt = host.module("MqttClientModule");
        String mqttUri = "tcp://" + mqttHost + ":" + mqttPort;
        mqtt.initClient(JSONObject.parseObject("{uri:'" + mqttUri + "',clientId:'example'}"), host.callback("mqtt.initClient"));
        // The subscription is made before the publish, so the client receives its own message back
        // from the broker; next() waits up to ten seconds and gives null if nothing came.
        Host.Callback messages = host.callback("mqtt.subscribe");
        mqtt.subscribe(JSONObject.parseObject("{topic:'example/hello',qos:1}"), messages);
        mqtt.publish(JSONObject.parseObject("{topic:'example/hello',message:'hello over MQTT',qos:1}"));
        messages.next();
        mqtt.onActivityDestroy();

        System.out.println("-- IM on " + imHost + ":" + imPort);
        String imUri = "http://" + imHost + ":" + imPort;
        // Two instances of the same module act as two separate users, alice and bob, each with its
        // own client.
        ImClientModule alice = host.module("ImClientModule");
        ImClientModule bob = host.module("ImClientModule");
        // The im_connect listener is added before either client starts, so no connect event is
        // missed.
        host.events("im_connect");
        alice.initClient(JSONObject.parseObject("{uri:'" + imUri + "',token:'alice',isListener:true}"), host.callback("alice.initClient"));
        bob.initClient(JSONObject.parseObject("{uri:'" + imUri + "',token:'bob'}"), host.callback("bob.initClient"));
        // Both joins share one callback, so two next() calls are needed to wait for both replies,
        // in whichever order they come.
        Host.Callback joined = host.callback("join");
        alice.join(JSONObject.parseObject("{room:'lobby'}"), joined);
        bob.join(JSONObject.parseObject("{room:'lobby'}"), joined);
        joined.next();
        joined.next();
        Host.Callback heard = host.callback("bob.on(news)");
        // bob registers for news before alice sends, and heard.next() then blocks until the
        // message reaches him.
        bob.on(JSONObject.parseObject("{event:'news'}"), heard);
        alice.news(JSONObject.parseObject("{room:'lobby',data:'hello over IM'}"));
        heard.next();
        Host.Callback users = host.callback("users");
        alice.users(JSONObject.parseObject("{room:'lobby'}"), users);
        users.next();
        alice.onActivityDestroy();
        bob.onActivityDestroy();

        // A short pause lets the disconnects just issued reach the servers before both are
        // stopped.
        TimeUnit.MILLISECONDS.sleep(200);
        broker.stopServer();
        imServer.stop();
    }
}
