/*
 * Drives RtcModule as a page would, through Host, and checks both the values returned to callbacks
 * and the state of the AliRtcEngine that RtcManager hands out. setUp builds a live activity,
 * starts the plug-in, creates the module and fetches the engine. tearDown destroys the manager's
 * engine and empties UserManager's user map, so the next test starts with a fresh engine and no
 * users. Most tests call init first, and engine-side events are raised by calling the engine's
 * listener and observer fields directly. Global events arrive in queues from host.events, which
 * must be registered before the event fires or it is missed.
 */
package com.lannedex.app.aliyun_rtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.alivc.rtc.AliRtcEngine;
import com.lannedex.app.aliyun_rtc.bean.UserBean;
import com.lannedex.app.aliyun_rtc.manager.RtcManager;
import com.lannedex.app.aliyun_rtc.manager.UserManager;

import example.Host;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RtcModuleTest {
    /**
     * These are the three permissions initWebRtc needs; their order matters, because the
     * permission test compares the requested array with this one element by element.
     */
    static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity activity;
    private Host host;
    private RtcModule rtc;
    private AliRtcEngine engine;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host.start(activity.getApplication());
        host = new Host(activity, false);
        rtc = host.module("RtcModule");
        // The engine is fetched once here, but onActivityDestroy makes RtcManager hand out a new
        // one, so after that call this field no longer refers to the module's engine.
        engine = RtcManager.getInstance(activity).getRtc();
    }

    @After
    public void tearDown() {
        // Destroying the engine and clearing the user map here keeps state from one test out of
        // the next.
        RtcManager.getInstance(activity).destroy();
        UserManager.getInstance().getUsers().clear();
    }

    private void init(String events) {
        // With the permissions granted first, initWebRtc initialises straight away instead of
        // asking for them.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // The argument is JSON such as {events:'onOccurWarning'}, which names optional engine
        // events to forward; init("{}") forwards none of them.
        rtc.initWebRtc(JSONObject.parseObject(events));
    }

    private static JSONObject json(String text) {
        return JSONObject.parseObject(text);
    }

    /** The result that a call hands to its callback. */
    private Object result(Consumer<UniJSCallback> call) {
        // The call runs synchronously and poll does not wait, so this helper works only for
        // methods that answer before returning. Otherwise poll gives null and the cast and get
        // throw. The value checked is the "result" key of the JSONObject that was handed over.
        Host.Callback callback = host.callback("result");
        call.accept(callback);
        return ((JSONObject) callback.values.poll()).get("result");
    }

    @Test
    public void initWebRtcWithPermissionsStartsTheEngineAndForwardsRegisteredEvents() {
        // The queues are created before init so that the initWebRtc event raised during init is
        // captured.
        BlockingQueue<Map<String, Object>> initialised = host.events("initWebRtc");
        BlockingQueue<Map<String, Object>> warnings = host.events("onOccurWarning");
        BlockingQueue<Map<String, Object>> performance = host.events("onPerformanceLow");
        init("{events:'onOccurWarning'}");
        assertEquals(0, initialised.poll().get("result"));
        // Initialisation turns off the engine's automatic publish and subscribe.
        assertFalse(engine.isAutoPublish());
        assertFalse(engine.isAutoSubscribe());
        // onOccurWarning is listed in events, so a warning code of 3 reaches the page under the
        // key warn. onPerformanceLow is not listed, so its queue stays empty.
        engine.eventListener.onOccurWarning(3);
        assertEquals(3, warnings.poll().get("warn"));
        engine.eventListener.onPerformanceLow();
        assertTrue(performance.isEmpty());
    }

    @Test
    public void initWebRtcAsksForMissingPermissionsAndTheResultDecides() {
        BlockingQueue<Map<String, Object>> initialised = host.events("initWebRtc");
        // Only RECORD_AUDIO is granted, and initWebRtc is given null options, which it accepts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rtc.initWebRtc(null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request covers all three permissions, not just the two that are missing.
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertTrue(initialised.isEmpty());
        // A null eventListener shows that the engine was not initialised while the request is
        // pending.
        assertNull(engine.eventListener);

        int granted = PackageManager.PERMISSION_GRANTED;
        // A single denied entry makes the module show a toast beginning "Need permissions", and it
        // does not initialise.
        rtc.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Need permissions"));
        assertTrue(initialised.isEmpty());
        // A result carrying a different request code is ignored.
        rtc.onRequestPermissionsResult(request.requestCode + 1, PERMISSIONS, new int[]{granted, granted, granted});
        assertTrue(initialised.isEmpty());
        // The matching code with all three permissions granted finally initialises the engine, and
        // initWebRtc reports 0.
        rtc.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{granted, granted, granted});
        assertEquals(0, initialised.poll().get("result"));
    }

    @Test
    public void h5CompatibleModeDestroyAndActivityDestroy() {
        // enable 0 reads back as 0, while a call with no enable key reads back as 1, so the mode
        // defaults to on.
        rtc.setH5CompatibleMode(json("{enable:0}"));
        assertEquals(0, result(rtc::getH5CompatibleMode));
        rtc.setH5CompatibleMode(json("{}"));
        assertEquals(1, result(rtc::getH5CompatibleMode));

        init("{}");
        BlockingQueue<Map<String, Object>> left = host.events("onLeaveChannelResult");
        rtc.joinChannel(json("{channelId:'c',userId:'u',appId:'a',nonce:'n',timestamp:1,token:'t',userName:'me'}"));
        // Destroying the activity during a call leaves the channel, which raises
        // onLeaveChannelResult with 0, and replaces the manager's engine.
        rtc.onActivityDestroy();
        assertEquals(0, left.poll().get("result"));
        assertFalse(engine.isInCall());
        AliRtcEngine next = RtcManager.getInstance(activity).getRtc();
        assertNotSame(engine, next);
        // The call is joined on the new engine so the check below can show that destroy also
        // leaves it.
        next.joinChannel(null, "me");
        rtc.destroy();
        assertFalse(next.isInCall());
    }

    @Test
    public void channelJoinLeaveProfileAndRole() {
        init("{}");
        BlockingQueue<Map<String, Object>> joined = host.events("onJoinChannelResult");
        BlockingQueue<Map<String, Object>> left = host.events("onLeaveChannelResult");
        // isInCall answers with a Boolean, false before any join.
        assertEquals(false, result(rtc::isInCall));
        rtc.joinChannel(json("{channelId:'c',userId:'u',appId:'a',nonce:'n',timestamp:1,token:'t',userName:'me'}"));
        assertEquals(0, joined.poll().get("result"));
        assertEquals(true, result(rtc::isInCall));
        // refreshAuthInfo takes the same auth fields as joinChannel, here with a new timestamp and
        // token.
        assertEquals(0, result(c -> rtc.refreshAuthInfo(json("{channelId:'c',userId:'u',appId:'a',nonce:'n',timestamp:2,token:'t2'}"), c)));
        rtc.leaveChannel();
        assertEquals(0, left.poll().get("result"));
        assertEquals(false, result(rtc::isInCall));
        // Leaving when not in a call raises no second onLeaveChannelResult.
        rtc.leaveChannel();
        assertTrue(left.isEmpty());

        // setChannelProfile and setClientRole answer -1 when their key is missing and 0 when it
        // names a valid value; the role then reads back as its name.
        assertEquals(-1, result(c -> rtc.setChannelProfile(json("{}"), c)));
        assertEquals(0, result(c -> rtc.setChannelProfile(json("{profile:'AliRTCSDK_Interactive_live'}"), c)));
        assertEquals(-1, result(c -> rtc.setClientRole(json("{}"), c)));
        assertEquals(0, result(c -> rtc.setClientRole(json("{role:'AliRTCSDK_live'}"), c)));
        assertEquals("AliRTCSDK_live", result(rtc::getCurrentClientRole));
    }

    @Test
    public void publishingConfiguresTheLocalTracksOnlyInACall() {
        init("{}");
        // autoPub alone leaves automatic publishing off; both autoPub and autoSub have to be given
        // for either flag to change.
        rtc.setAutoPublishSubscribe(json("{autoPub:true}"));
        assertEquals(false, result(rtc::isAutoPublish));
        rtc.setAutoPublishSubscribe(json("{autoPub:true,autoSub:true}"));
        assertEquals(true, result(rtc::isAutoPublish));
        assertEquals(true, result(rtc::isAutoSubscribe));

        // Outside a call, startPublish has no effect even with every option set.
        rtc.startPublish(json("{camera:true,screen:true,audio:true,simulcast:true,track:'AliRtcVideoTrackCamera'}"));
        assertEquals(false, result(rtc::isLocalCameraPublishEnabled));
        rtc.joinChannel(json("{channelId:'c',userId:'u',appId:'a',nonce:'n',timestamp:1,token:'t',userName:'me'}"));
        // In a call, a request without audio, simulcast and track leaves camera publishing off,
        // while the full set below turns all four flags on.
        rtc.startPublish(json("{camera:true,screen:false}"));
        assertEquals(false, result(rtc::isLocalCameraPublishEnabled));
        rtc.startPublish(json("{camera:true,screen:true,audio:true,simulcast:true,track:'AliRtcVideoTrackCamera'}"));
        assertEquals(true, result(rtc::isLocalCameraPublishEnabled));
        assertEquals(true, result(rtc::isLocalScreenPublishEnabled));
        assertEquals(true, result(rtc::isLocalAudioPublishEnabled));
        assertEquals(true, result(rtc::isLocalSimulcastEnabled));
        // stopPublish clears all four publish flags together.
        rtc.stopPublish();
        assertEquals(false, result(rtc::isLocalCameraPublishEnabled));
        assertEquals(false, result(rtc::isLocalScreenPublishEnabled));
        assertEquals(false, result(rtc::isLocalAudioPublishEnabled));
        assertEquals(false, result(rtc::isLocalSimulcastEnabled));

        // The configLocal calls set what publish() then applies. An empty options object counts as
        // disabled, so audio stays off.
        rtc.configLocalCameraPublish(json("{enable:true}"));
        rtc.configLocalScreenPublish(json("{enable:true}"));
        rtc.configLocalAudioPublish(json("{}"));
        rtc.configLocalSimulcast(json("{enable:true}"));
        rtc.publish();
        assertEquals(true, result(rtc::isLocalCameraPublishEnabled));
        assertEquals(true, result(rtc::isLocalScreenPublishEnabled));
        assertEquals(false, result(rtc::isLocalAudioPublishEnabled));
        assertEquals(false, result(rtc::isLocalSimulcastEnabled));
    }

    @Test
    public void subscribingNeedsAUid() {
        init("{}");
        // Each subscribe call answers -1 when uid is missing and 0 when it is present, whatever
        // track flags are given.
        assertEquals(-1, result(c -> rtc.startSubscribe(json("{camera:true}"), c)));
        assertEquals(0, result(c -> rtc.startSubscribe(json("{uid:'u2',camera:true,screen:false,audio:true}"), c)));
        assertEquals(-1, result(c -> rtc.subscribe(json("{}"), c)));
        assertEquals(0, result(c -> rtc.subscribe(json("{uid:'u2'}"), c)));
        assertEquals(0, result(c -> rtc.stopSubscribe(json("{uid:'u2'}"), c)));
        assertEquals(-1, result(c -> rtc.stopSubscribe(json("{}"), c)));
        // These config calls return nothing, so the test only checks that they run.
        rtc.configRemoteCameraTrack(json("{uid:'u2',master:true,enable:true}"));
        rtc.configRemoteScreenTrack(json("{uid:'u2',enable:true}"));
        rtc.configRemoteAudio(json("{uid:'u2',enable:true}"));
    }

    @Test
    public void cameraAndVideo() {
        init("{}");
        rtc.setVideoProfile(json("{profile:'AliRTCSDK_Video_Profile_360_640P_15'}"));
        // The profile is read back per track, and without a track key the result is null.
        assertEquals("AliRTCSDK_Video_Profile_360_640P_15", result(c -> rtc.getVideoProfile(json("{track:'AliRtcVideoTrackCamera'}"), c)));
        assertNull(result(c -> rtc.getVideoProfile(json("{}"), c)));
        // After one switch the camera reports AliRTCCameraBack.
        assertEquals(0, result(rtc::switchCamera));
        assertEquals("AliRTCCameraBack", result(rtc::getCurrentCameraType));
        rtc.setPreCameraType(json("{faceTo:1}"));
        assertEquals(1, result(rtc::getPreCameraType));
        // setCameraZoom needs zoom, flash and autoFocus together; with all three, each value reads
        // back, and zoom comes back as the float 2.0.
        assertEquals(-1, result(c -> rtc.setCameraZoom(json("{zoom:2,flash:true}"), c)));
        assertEquals(0, result(c -> rtc.setCameraZoom(json("{zoom:2,flash:true,autoFocus:true}"), c)));
        assertEquals(2.0f, result(rtc::getCameraZoom));
        assertEquals(true, result(rtc::isCameraFlash));
        assertEquals(true, result(rtc::isCameraAutoFocus));

        // Before preview starts the camera is off, and both exposure point and beauty effect
        // answer -1.
        assertEquals(false, result(rtc::isCameraOn));
        assertEquals(-1, result(c -> rtc.setCameraExposurePoint(json("{x:0.5,y:0.5}"), c)));
        assertEquals(-1, result(c -> rtc.setBeautyEffect(json("{enable:true}"), c)));
        // The preview is started on the engine directly, which makes the camera calls below
        // succeed.
        engine.startPreview();
        assertEquals(true, result(rtc::isCameraSupportExposurePoint));
        assertEquals(true, result(rtc::isCameraSupportFocusPoint));
        assertEquals(0, result(c -> rtc.setCameraExposurePoint(json("{x:0.5,y:0.5}"), c)));
        // A focus point needs both x and y.
        assertEquals(-1, result(c -> rtc.setCameraFocusPoint(json("{x:0.5}"), c)));
        assertEquals(0, result(c -> rtc.setCameraFocusPoint(json("{x:0.5,y:0.5}"), c)));
        assertEquals(0, result(c -> rtc.setBeautyEffect(json("{enable:true,smoothnessLevel:0.5}"), c)));

        assertEquals(-1, result(c -> rtc.muteLocalCamera(json("{}"), c)));
        assertEquals(0, result(c -> rtc.muteLocalCamera(json("{mute:true}"), c)));
        assertEquals(0, result(c -> rtc.muteAllRemoteVideoRendering(json("{mute:true}"), c)));
        rtc.setVideoEncoderConfiguration(json("{enable:true}"));
        assertEquals(0, result(c -> rtc.enableLocalVideo(json("{enabled:false}"), c)));
        assertEquals(0, result(c -> rtc.setAudioOnlyMode(json("{audioOnly:true}"), c)));
        assertEquals(true, result(rtc::isAudioOnly));
    }

    @Test
    public void audioDevicesAndVolumes() {
        init("{}");
        // enableSpeakerphone needs enable, and muteLocalMic needs a mode as well as mute.
        assertEquals(-1, result(c -> rtc.enableSpeakerphone(json("{}"), c)));
        assertEquals(0, result(c -> rtc.enableSpeakerphone(json("{enable:true}"), c)));
        assertEquals(true, result(rtc::isSpeakerOn));
        assertEquals(-1, result(c -> rtc.muteLocalMic(json("{mute:true}"), c)));
        assertEquals(0, result(c -> rtc.muteLocalMic(json("{mute:true,mode:'AliRtcMuteOnlyMicAudioMode'}"), c)));
        // u2 is added with a mic track only, giving the per-user mute call a target whose state
        // can be read from the engine.
        engine.addRemoteUser("u2", "Bob", AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackMic, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        assertEquals(0, result(c -> rtc.muteRemoteAudioPlaying(json("{uid:'u2',mute:true}"), c)));
        assertTrue(engine.getUserInfo("u2").isMuteAudioPlaying());
        // Unmuting all remote audio also clears the mute set on u2 alone.
        assertEquals(0, result(c -> rtc.muteAllRemoteAudioPlaying(json("{mute:false}"), c)));
        assertFalse(engine.getUserInfo("u2").isMuteAudioPlaying());
        assertEquals(0, result(rtc::startAudioCapture));
        assertEquals(0, result(rtc::stopAudioCapture));
        assertEquals(0, result(rtc::startAudioPlayer));
        assertEquals(0, result(rtc::stopAudioPlayer));
        assertEquals(0, result(rtc::requestAudioFocus));
        assertEquals(0, result(rtc::abandonAudioFocus));
        assertEquals(0, result(c -> rtc.enableEarBack(json("{enable:true}"), c)));
        assertEquals(0, result(c -> rtc.setEarBackVolume(json("{volume:80}"), c)));
        // setRecordingVolume needs a volume key; a volume of 200 is accepted with 0.
        assertEquals(-1, result(c -> rtc.setRecordingVolume(json("{}"), c)));
        assertEquals(0, result(c -> rtc.setRecordingVolume(json("{volume:200}"), c)));
        assertEquals(0, result(c -> rtc.setPlayoutVolume(json("{volume:100}"), c)));
        rtc.setSubscribeAudioNumChannel(json("{numChannel:'AliRtcStereoAudio'}"));
        rtc.setSubscribeAudioSampleRate(json("{sampleRate:'AliRtcAudioSampleRate_48000'}"));
        assertEquals(0, result(c -> rtc.setAudioEffectReverbMode(json("{mode:'AliRtcAudioEffectReverb_Vocal_I'}"), c)));
        // Giving only the reverb param type, with no further keys, answers -1.
        assertEquals(-1, result(c -> rtc.setAudioEffectReverbParamType(json("{type:'AliRtcAudioEffectReverb_Room_Size'}"), c)));
        // The volume callback interval needs reportVad alongside interval and smooth.
        assertEquals(-1, result(c -> rtc.setVolumeCallbackIntervalMs(json("{interval:300,smooth:3}"), c)));
        assertEquals(0, result(c -> rtc.setVolumeCallbackIntervalMs(json("{interval:300,smooth:3,reportVad:1}"), c)));
    }

    @Test
    public void accompaniment() {
        init("{}");
        // loopCycles is required, and -1 is accepted.
        assertEquals(-1, result(c -> rtc.startAudioAccompany(json("{fileName:'/sdcard/a.mp3',onlyLocalPlay:false,replaceMic:false}"), c)));
        assertEquals(0, result(c -> rtc.startAudioAccompany(json("{fileName:'/sdcard/a.mp3',onlyLocalPlay:false,replaceMic:false,loopCycles:-1}"), c)));
        // setAudioAccompanyVolume is read back through the publish volume, 60, while the playout
        // and publish setters change only their own side.
        assertEquals(0, result(c -> rtc.setAudioAccompanyVolume(json("{volume:60}"), c)));
        assertEquals(60, result(rtc::getAudioAccompanyPublishVolume));
        assertEquals(0, result(c -> rtc.setAudioAccompanyPlayoutVolume(json("{volume:30}"), c)));
        assertEquals(30, result(rtc::getAudioAccompanyPlayoutVolume));
        assertEquals(0, result(c -> rtc.setAudioAccompanyPublishVolume(json("{volume:40}"), c)));
        assertEquals(40, result(rtc::getAudioAccompanyPublishVolume));
        assertEquals(-1, result(c -> rtc.setAudioAccompanyPosition(json("{}"), c)));
        // A missing posMs answers -1; the position then reads back as 1500 and the duration as 0.
        assertEquals(0, result(c -> rtc.setAudioAccompanyPosition(json("{posMs:1500}"), c)));
        assertEquals(1500, result(rtc::getAudioAccompanyCurrentPosition));
        assertEquals(0, result(rtc::getAudioAccompanyDuration));
        assertEquals(0, result(rtc::pauseAudioAccompany));
        assertEquals(0, result(rtc::resumeAudioAccompany));
        assertEquals(0, result(rtc::stopAudioAccompany));
    }

    @Test
    public void soundEffects() {
        init("{}");
        // Preloading needs filePath as well as soundId.
        assertEquals(-1, result(c -> rtc.preloadAudioEffect(json("{soundId:1}"), c)));
        assertEquals(0, result(c -> rtc.preloadAudioEffect(json("{soundId:1,filePath:'/sdcard/e.wav'}"), c)));
        // Without a volume key the publish volume reads back as 50.
        assertEquals(0, result(c -> rtc.setAudioEffectPublishVolume(json("{soundId:1}"), c)));
        assertEquals(50, result(c -> rtc.getAudioEffectPublishVolume(json("{soundId:1}"), c)));
        assertEquals(0, result(c -> rtc.setAudioEffectPlayoutVolume(json("{soundId:1,volume:70}"), c)));
        assertEquals(70, result(c -> rtc.getAudioEffectPlayoutVolume(json("{soundId:1}"), c)));
        assertEquals(-1, result(c -> rtc.getAudioEffectPlayoutVolume(json("{}"), c)));
        // The all-effects setters override the per-sound values set earlier for soundId 1.
        assertEquals(0, result(c -> rtc.setAllAudioEffectsPublishVolume(json("{volume:20}"), c)));
        assertEquals(20, result(c -> rtc.getAudioEffectPublishVolume(json("{soundId:1}"), c)));
        assertEquals(0, result(c -> rtc.setAllAudioEffectsPlayoutVolume(json("{volume:10}"), c)));
        assertEquals(10, result(c -> rtc.getAudioEffectPlayoutVolume(json("{soundId:1}"), c)));
        assertEquals(0, result(c -> rtc.playAudioEffect(json("{soundId:1,filePath:'/sdcard/e.wav',cycles:1,publish:true}"), c)));
        // Playing needs only soundId and filePath; cycles and publish are optional.
        assertEquals(0, result(c -> rtc.playAudioEffect(json("{soundId:1,filePath:'/sdcard/e.wav'}"), c)));
        assertEquals(0, result(c -> rtc.pauseAudioEffect(json("{soundId:1}"), c)));
        assertEquals(0, result(c -> rtc.resumeAudioEffect(json("{soundId:1}"), c)));
        assertEquals(0, result(c -> rtc.stopAudioEffect(json("{soundId:1}"), c)));
        assertEquals(0, result(rtc::pauseAllAudioEffects));
        assertEquals(0, result(rtc::resumeAllAudioEffects));
        assertEquals(0, result(rtc::stopAllAudioEffects));
        assertEquals(0, result(c -> rtc.unloadAudioEffect(json("{soundId:1}"), c)));
        // A missing soundId answers -1 even for stop.
        assertEquals(-1, result(c -> rtc.stopAudioEffect(json("{}"), c)));
    }

    @Test
    public void recordingAndExternalAudio() {
        init("{}");
        // startRecord answers a Boolean rather than a code, false when only recordType is given
        // and true with the full set of keys.
        assertEquals(false, result(c -> rtc.startRecord(json("{recordType:'AliRtcRecordTypeAudio'}"), c)));
        assertEquals(true, result(c -> rtc.startRecord(json("{path:'/sdcard/r.aac',sampleRate:'AliRtcAudioSampleRate_48000',"
                + "quality:'AliRtcAudioQualityHigh',videoQuality:'AliRtcVideoQualityDefault',recordType:'AliRtcRecordTypeAudio',"
                + "recordFormat:'AliRtcRecordFormatAAC'}"), c)));
        rtc.stopRecord();
        // The external audio source needs channelsPerFrame as well as enable and sampleRate.
        assertEquals(-1, result(c -> rtc.setExternalAudioSource(json("{enable:true,sampleRate:48000}"), c)));
        assertEquals(0, result(c -> rtc.setExternalAudioSource(json("{enable:true,sampleRate:48000,channelsPerFrame:1}"), c)));
        assertEquals(0, result(c -> rtc.pushExternalAudioFrameRawData(json("{data:'AAEC',samples:1,timestamp:0}"), c)));
        assertEquals(0, result(c -> rtc.setExternalAudioVolume(json("{volume:40}"), c)));
        assertEquals(40, result(rtc::getExternalAudioVolume));
        assertEquals(-1, result(c -> rtc.setMixedWithMic(json("{}"), c)));
        assertEquals(0, result(c -> rtc.setMixedWithMic(json("{mixed:true}"), c)));
        // setExteranlAudioRender is called by its name as it stands; pushing render data then
        // needs sampleRate and channelsPerFrame along with the samples and their length.
        assertEquals(0, result(c -> rtc.setExteranlAudioRender(json("{enable:true,sampleRate:48000,channelsPerFrame:2}"), c)));
        assertEquals(-1, result(c -> rtc.pushExternalAudioRenderRawData(json("{audioSamples:'AAEC',sampleLength:3}"), c)));
        assertEquals(0, result(c -> rtc.pushExternalAudioRenderRawData(json("{audioSamples:'AAEC',sampleLength:3,sampleRate:48000,channelsPerFrame:2}"), c)));
    }

    @Test
    public void observersForwardToGlobalEvents() {
        init("{}");
        // Without userId no texture observer is registered.
        rtc.registerTexturePreObserver(json("{}"));
        assertNull(engine.textureObserver);
        rtc.registerTexturePreObserver(json("{userId:'u1'}"));
        BlockingQueue<Map<String, Object>> textures = host.events("onTexture");
        // The observer answers 0 to the engine and forwards the texture id, 5, as an onTexture
        // event.
        assertEquals(0, engine.textureObserver.onTexture("u1", 5, 640, 480, 640, 0, 0));
        assertEquals(5, textures.poll().get("textureId"));
        rtc.unRegisterTexturePreObserver(json("{userId:'u1'}"));
        assertNull(engine.textureObserver);

        rtc.registerVideoSampleObserver();
        BlockingQueue<Map<String, Object>> samples = host.events("onRemoteVideoSample");
        // A remote video sample is forwarded with the id of the user it came from.
        engine.videoObserver.onRemoteVideoSample("u2", AliRtcEngine.AliVideoSourceType.AliRtcVideosourceCameraLargeType, new AliRtcEngine.AliVideoSample());
        assertEquals("u2", samples.poll().get("userId"));
        rtc.unRegisterVideoSampleObserver();
        assertNull(engine.videoObserver);

        rtc.registerPreprocessVideoObserver();
        BlockingQueue<Map<String, Object>> frames = host.events("onData");
        // The image format reaches the page as its enum name, a String.
        engine.detectObserver.onData(1, 2, 3, AliRtcEngine.AliRTCImageFormat.AliRTCImageFormatI420, 640, 480, 640, 320, 320, 90, 0);
        assertEquals("AliRTCImageFormatI420", frames.poll().get("aliRTCImageFormat"));

        rtc.registerAudioVolumeObserver();
        BlockingQueue<Map<String, Object>> volumes = host.events("onAudioVolume");
        // The volume value reaches the page as given, 77.
        engine.audioVolumeObserver.onAudioVolume(Collections.emptyList(), 77);
        assertEquals(77, volumes.poll().get("volume"));
        rtc.unRegisterAudioVolumeObserver();
        assertNull(engine.audioVolumeObserver);

        // The observer is stored per audio type. Unregistering with the key audioType leaves one
        // entry in the map, and only the call keyed type empties it.
        rtc.registerAudioObserver(json("{audioType:'AliAudiosourceRawData'}"));
        BlockingQueue<Map<String, Object>> raw = host.events("onCaptureRawData");
        engine.audioObservers.get(AliRtcEngine.AliAudioType.AliAudiosourceRawData).onCaptureRawData(9, 480, 2, 1, 48000, 48000);
        assertEquals(480, raw.poll().get("numOfSamples"));
        rtc.unRegisterAudioObserver(json("{audioType:'AliAudiosourceRawData'}"));
        assertEquals(1, engine.audioObservers.size());
        rtc.unRegisterAudioObserver(json("{type:'AliAudiosourceRawData'}"));
        assertTrue(engine.audioObservers.isEmpty());
    }

    @Test
    public void remoteUsersAndEngineEventsKeepUserManagerInStep() {
        init("{}");
        Map<String, UserBean> users = UserManager.getInstance().getUsers();
        BlockingQueue<Map<String, Object>> online = host.events("onRemoteUserOnLineNotify");
        BlockingQueue<Map<String, Object>> subscribed = host.events("onSubscribeChangedNotify");
        // Adding a remote user raises onRemoteUserOnLineNotify with its uid and creates a UserBean
        // holding the name, the online flag and the video track.
        engine.addRemoteUser("u2", "Bob", AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackMic, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        assertEquals("u2", online.poll().get("uid"));
        UserBean bob = users.get("u2");
        assertEquals("Bob", bob.name);
        assertTrue(bob.isOnline);
        assertEquals(AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera, bob.videoTrack);
        // getOnlineRemoteUsers answers a String array of uids, and getUserInfo answers the
        // engine's own object for that uid.
        assertArrayEquals(new String[]{"u2"}, (String[]) result(rtc::getOnlineRemoteUsers));
        assertEquals(true, result(c -> rtc.isUserOnline(json("{uid:'u2'}"), c)));
        assertEquals(engine.getUserInfo("u2"), result(c -> rtc.getUserInfo(json("{uid:'u2'}"), c)));

        // Mute events update the bean inversely: audio muted true clears isMicrophone, and video
        // muted false sets isCamera.
        engine.engineNotify.onUserAudioMuted("u2", true);
        assertFalse(bob.isMicrophone);
        engine.engineNotify.onUserVideoMuted("u2", false);
        assertTrue(bob.isCamera);
        // isStage stays true while the user has any subscribed track, and turns false with the
        // video track set to null once both tracks are gone.
        engine.eventListener.onSubscribeChangedNotify("u2", AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackMic, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        assertTrue(bob.isStage);
        engine.eventListener.onSubscribeChangedNotify("u2", AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackMic, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        assertTrue(bob.isStage);
        assertEquals(AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackMic, bob.audioTrack);
        engine.eventListener.onSubscribeChangedNotify("u2", AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        assertFalse(bob.isStage);
        assertNull(bob.videoTrack);
        // Each of the three changes raised an event; the first is skipped, the second, with the
        // mic only, carries status true, and the third, with no tracks, carries false.
        subscribed.poll();
        assertEquals(true, subscribed.poll().get("status"));
        assertEquals(false, subscribed.poll().get("status"));

        // Removing a user keeps the same bean in the map, marked offline; a later change with no
        // tracks for that offline user then deletes the entry.
        engine.removeRemoteUser("u2");
        assertFalse(bob.isOnline);
        assertEquals(bob, users.get("u2"));
        assertEquals(false, result(c -> rtc.isUserOnline(json("{uid:'u2'}"), c)));
        engine.eventListener.onSubscribeChangedNotify("u2", AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        assertFalse(users.containsKey("u2"));

        BlockingQueue<Map<String, Object>> stats = host.events("onAliRtcStats");
        AliRtcEngine.AliRtcStats sample = new AliRtcEngine.AliRtcStats();
        sample.sent_kbitrate = 800;
        sample.lastmile_delay = 42;
        // Stats are forwarded field by field, and lastmile_delay arrives as the long 42L.
        engine.engineNotify.onAliRtcStats(sample);
        assertEquals(42L, stats.poll().get("lastmile_delay"));
    }

    @Test
    public void settingsAndTheNetworkProbe() {
        // onNetworkQualityProbeTest is listed in events, so probe results are forwarded, while the
        // unlisted onConnectionRecovery queue stays empty.
        init("{events:'onNetworkQualityProbeTest'}");
        rtc.setLogLevel(json("{logLevel:'AliRtcLogLevelInfo'}"));
        // setLogLevel sets the engine's static logLevel, so the assertion reads it from the class
        // rather than from an instance.
        assertEquals(AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelInfo, AliRtcEngine.logLevel);
        assertEquals(AliRtcEngine.getSdkVersion(), result(rtc::getSdkVersion));
        // setLogDirPath needs logDirPath, and sendMediaExtensionMsg needs message.
        assertEquals(-1, result(c -> rtc.setLogDirPath(json("{}"), c)));
        assertEquals(0, result(c -> rtc.setLogDirPath(json("{logDirPath:'/sdcard/logs'}"), c)));
        rtc.setDeviceOrientationMode(json("{mode:'AliRtcOrientationModeAuto'}"));
        assertEquals(-1, result(c -> rtc.sendMediaExtensionMsg(json("{}"), c)));
        assertEquals(0, result(c -> rtc.sendMediaExtensionMsg(json("{message:'AAEC'}"), c)));

        BlockingQueue<Map<String, Object>> probe = host.events("onNetworkQualityProbeTest");
        BlockingQueue<Map<String, Object>> recovery = host.events("onConnectionRecovery");
        assertEquals(0, result(rtc::startNetworkQualityProbeTest));
        engine.eventListener.onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkGood);
        // The network quality reaches the page as its enum name.
        assertEquals("AliRtcNetworkGood", probe.poll().get("quality"));
        assertTrue(recovery.isEmpty());
        assertEquals(0, result(rtc::stopNetworkQualityProbeTest));
    }
}
