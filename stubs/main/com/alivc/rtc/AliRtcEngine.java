// Stand-in for the Aliyun RTC SDK (a device and cloud service, not served by any registry here).
// No media and no network: setters keep their value for the matching getter, joinChannel and
// leaveChannel report to the event listener, switchCamera flips the camera, and the remote users
// are a table that a test or the example fills as the server would (addRemoteUser and
// removeRemoteUser announce them to the notify listener). Everything else returns 0.
package com.alivc.rtc;

import android.content.Context;

import org.webrtc.sdk.SophonSurfaceView;
import org.webrtc.sdk.SophonTextureView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AliRtcEngine {
    private static AliRtcEngine instance;
    private static int h5CompatibleMode;
    public static AliRtcLogLevel logLevel;
    private static String logDirPath;

    public AliRtcEngineEventListener eventListener;
    public AliRtcEngineNotify engineNotify;
    private final Map<String, AliRtcRemoteUserInfo> remoteUsers = new LinkedHashMap<>();
    private boolean inCall;
    private boolean autoPublish = true;
    private boolean autoSubscribe = true;
    private boolean cameraPublish;
    private boolean screenPublish;
    private boolean audioPublish;
    private boolean simulcast;
    private AliRTCSDK_Client_Role clientRole = AliRTCSDK_Client_Role.AliRTCSDK_Interactive;
    private AliRTCSDK_Channel_Profile channelProfile = AliRTCSDK_Channel_Profile.AliRTCSDK_Communication;
    private final Map<AliRtcVideoTrack, AliRtcVideoProfile> videoProfiles = new HashMap<>();
    private AliRTCCameraType cameraType = AliRTCCameraType.AliRTCCameraFront;
    private int preCameraType;
    private boolean cameraOn;
    public boolean highDefinitionPreview;
    public AliVideoCanvas localCanvas;
    private float cameraZoom = 1;
    private boolean cameraFlash;
    private boolean cameraAutoFocus;
    private boolean speakerOn;
    private boolean audioOnly;
    private int accompanyPublishVolume;
    private int accompanyPlayoutVolume;
    private int accompanyPosition;
    private final Map<Integer, Integer> effectPublishVolumes = new HashMap<>();
    private final Map<Integer, Integer> effectPlayoutVolumes = new HashMap<>();
    private int externalAudioVolume;
    public AliTextureObserver textureObserver;
    public AliVideoObserver videoObserver;
    public AliDetectObserver detectObserver;
    public AliRtcAudioVolumeObserver audioVolumeObserver;
    public final Map<AliAudioType, AliAudioObserver> audioObservers = new HashMap<>();

    /**
     * The context is ignored here, so any Context, even null, returns the same single engine until
     * destroy clears it; the real SDK uses the Context to reach the device's camera and audio.
     */
    public static synchronized AliRtcEngine getInstance(Context context) {
        if (instance == null) instance = new AliRtcEngine();
        return instance;
    }

    public void destroy() {
        synchronized (AliRtcEngine.class) {
            if (instance == this) instance = null;
        }
        inCall = false;
    }

    public static void setH5CompatibleMode(int mode) {
        h5CompatibleMode = mode;
    }

    public static int getH5CompatibleMode() {
        return h5CompatibleMode;
    }

    public static void setLogLevel(AliRtcLogLevel level) {
        logLevel = level;
    }

    /**
     * Returns a fixed text, unlike the SDK, which reports its own version string.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    public static int setLogDirPath(String path) {
        logDirPath = path;
        return 0;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        this.eventListener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        this.engineNotify = notify;
    }

    // The server's side: a remote user comes online with its tracks, or goes offline.
    public void addRemoteUser(String uid, String displayName, AliRtcAudioTrack audioTrack, AliRtcVideoTrack videoTrack) {
        remoteUsers.put(uid, new AliRtcRemoteUserInfo(uid, displayName));
        if (engineNotify != null) {
            engineNotify.onRemoteUserOnLineNotify(uid);
            engineNotify.onRemoteTrackAvailableNotify(uid, audioTrack, videoTrack);
        }
    }

    public void removeRemoteUser(String uid) {
        remoteUsers.remove(uid);
        if (engineNotify != null) engineNotify.onRemoteUserOffLineNotify(uid);
    }

    /**
     * onJoinChannelResult(0) fires synchronously, inside this call and before it returns, whatever
     * authInfo holds. The real SDK contacts the server and reports the result later on its own
     * thread, so code that runs right after joinChannel here sees the callback already delivered.
     */
    public int joinChannel(AliRtcAuthInfo authInfo, String userName) {
        inCall = true;
        if (eventListener != null) eventListener.onJoinChannelResult(0);
        return 0;
    }

    /**
     * onLeaveChannelResult(0) likewise fires before this call returns, while the real SDK reports
     * it asynchronously after leaving the server's channel.
     */
    public int leaveChannel() {
        inCall = false;
        if (eventListener != null) eventListener.onLeaveChannelResult(0);
        return 0;
    }

    public boolean isInCall() {
        return inCall;
    }

    /**
     * The new auth info is ignored here; the real SDK sends it to the server to extend the
     * session.
     */
    public int refreshAuthInfo(AliRtcAuthInfo authInfo) {
        return 0;
    }

    public int setChannelProfile(AliRTCSDK_Channel_Profile profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(AliRTCSDK_Client_Role role) {
        clientRole = role;
        return 0;
    }

    public AliRTCSDK_Client_Role getCurrentClientRole() {
        return clientRole;
    }

    public int setAutoPublishSubscribe(boolean autoPub, boolean autoSub) {
        autoPublish = autoPub;
        autoSubscribe = autoSub;
        return 0;
    }

    public boolean isAutoPublish() {
        return autoPublish;
    }

    public boolean isAutoSubscribe() {
        return autoSubscribe;
    }

    public int configLocalCameraPublish(boolean enable) {
        cameraPublish = enable;
        return 0;
    }

    public boolean isLocalCameraPublishEnabled() {
        return cameraPublish;
    }

    public int configLocalScreenPublish(boolean enable) {
        screenPublish = enable;
        return 0;
    }

    public boolean isLocalScreenPublishEnabled() {
        return screenPublish;
    }

    public int configLocalAudioPublish(boolean enable) {
        audioPublish = enable;
        return 0;
    }

    public boolean isLocalAudioPublishEnabled() {
        return audioPublish;
    }

    public int configLocalSimulcast(boolean enable, AliRtcVideoTrack track) {
        simulcast = enable;
        return 0;
    }

    public boolean isLocalSimulcastEnabled() {
        return simulcast;
    }

    public int publish() {
        return 0;
    }

    public int configRemoteCameraTrack(String uid, boolean master, boolean enable) {
        return 0;
    }

    public int configRemoteScreenTrack(String uid, boolean enable) {
        return 0;
    }

    public int configRemoteAudio(String uid, boolean enable) {
        return 0;
    }

    public int subscribe(String uid) {
        return 0;
    }

    public SophonTextureView createRenderTextureView(Context context) {
        return new SophonTextureView(context);
    }

    public int setLocalViewConfig(AliVideoCanvas canvas, AliRtcVideoTrack track) {
        localCanvas = canvas;
        return 0;
    }

    /** Kept on the remote user, where getCameraCanvas or getScreenCanvas reads it. */
    public int setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        AliRtcRemoteUserInfo user = remoteUsers.get(uid);
        if (user == null) return -1;
        if (track == AliRtcVideoTrack.AliRtcVideoTrackScreen) user.screenCanvas = canvas;
        else user.cameraCanvas = canvas;
        return 0;
    }

    public void enableHighDefinitionPreview(boolean enable) {
        highDefinitionPreview = enable;
    }

    /**
     * Only sets the flag read by isCameraOn. No camera is opened and nothing is drawn into
     * localCanvas, whereas the real SDK starts capture and renders the preview there.
     */
    public int startPreview() {
        cameraOn = true;
        return 0;
    }

    public int stopPreview() {
        cameraOn = false;
        return 0;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public int setVideoProfile(AliRtcVideoProfile profile, AliRtcVideoTrack track) {
        videoProfiles.put(track, profile);
        return 0;
    }

    public AliRtcVideoProfile getVideoProfile(AliRtcVideoTrack track) {
        return videoProfiles.get(track);
    }

    public int muteLocalCamera(boolean mute, AliRtcVideoTrack track) {
        return 0;
    }

    /**
     * Only swaps the stored front or back value, even with no preview running; the real SDK
     * switches the physical camera device.
     */
    public int switchCamera() {
        cameraType = cameraType == AliRTCCameraType.AliRTCCameraFront ? AliRTCCameraType.AliRTCCameraBack : AliRTCCameraType.AliRTCCameraFront;
        return 0;
    }

    public AliRTCCameraType getCurrentCameraType() {
        return cameraType;
    }

    public void setPreCameraType(int faceTo) {
        preCameraType = faceTo;
    }

    public int getPreCameraType() {
        return preCameraType;
    }

    public int setCameraZoom(float zoom, boolean flash, boolean autoFocus) {
        cameraZoom = zoom;
        cameraFlash = flash;
        cameraAutoFocus = autoFocus;
        return 0;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    public boolean isCameraFlash() {
        return cameraFlash;
    }

    public boolean isCameraAutoFocus() {
        return cameraAutoFocus;
    }

    /** The stand-in camera supports exposure and focus points. */
    public boolean isCameraSupportExposurePoint() {
        return true;
    }

    public boolean isCameraSupportFocusPoint() {
        return true;
    }

    public int setCameraExposurePoint(float x, float y) {
        return 0;
    }

    public int setCameraFocusPoint(float x, float y) {
        return 0;
    }

    public int muteAllRemoteVideoRendering(boolean mute) {
        return 0;
    }

    public int setBeautyEffect(boolean enable, AliRtcBeautyConfig config) {
        return 0;
    }

    public int setVideoEncoderConfiguration(AliRtcVideoEncoderConfiguration config) {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int setAudioOnlyMode(boolean audioOnly) {
        this.audioOnly = audioOnly;
        return 0;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public int muteLocalMic(boolean mute, AliRtcMuteLocalAudioMode mode) {
        return 0;
    }

    public int muteRemoteAudioPlaying(String uid, boolean mute) {
        AliRtcRemoteUserInfo user = remoteUsers.get(uid);
        if (user == null) return -1;
        user.muteAudioPlaying = mute;
        return 0;
    }

    public int muteAllRemoteAudioPlaying(boolean mute) {
        for (AliRtcRemoteUserInfo user : remoteUsers.values()) user.muteAudioPlaying = mute;
        return 0;
    }

    public int enableSpeakerphone(boolean enable) {
        speakerOn = enable;
        return 0;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public int startAudioCapture() {
        return 0;
    }

    public int stopAudioCapture() {
        return 0;
    }

    public int startAudioPlayer() {
        return 0;
    }

    public int stopAudioPlayer() {
        return 0;
    }

    public int enableEarBack(boolean enable) {
        return 0;
    }

    public int setEarBackVolume(int volume) {
        return 0;
    }

    public int setRecordingVolume(int volume) {
        return 0;
    }

    public int setPlayoutVolume(int volume) {
        return 0;
    }

    public int requestAudioFocus() {
        return 0;
    }

    public int abandonAudioFocus() {
        return 0;
    }

    public void setSubscribeAudioNumChannel(AliRtcAudioNumChannel numChannel) {
    }

    public void setSubscribeAudioSampleRate(AliRtcAudioSampleRate sampleRate) {
    }

    public int setAudioEffectReverbMode(AliRtcAudioEffectReverbMode mode) {
        return 0;
    }

    public int setAudioEffectReverbParamType(AliRtcAudioEffectReverbParamType type, float value) {
        return 0;
    }

    public int setVolumeCallbackIntervalMs(int interval, int smooth, int reportVad) {
        return 0;
    }

    public int startAudioAccompany(String fileName, boolean onlyLocalPlay, boolean replaceMic, int loopCycles) {
        accompanyPosition = 0;
        return 0;
    }

    public int pauseAudioAccompany() {
        return 0;
    }

    public int resumeAudioAccompany() {
        return 0;
    }

    public int stopAudioAccompany() {
        return 0;
    }

    public int setAudioAccompanyVolume(int volume) {
        accompanyPublishVolume = volume;
        accompanyPlayoutVolume = volume;
        return 0;
    }

    public int setAudioAccompanyPublishVolume(int volume) {
        accompanyPublishVolume = volume;
        return 0;
    }

    public int getAudioAccompanyPublishVolume() {
        return accompanyPublishVolume;
    }

    public int setAudioAccompanyPlayoutVolume(int volume) {
        accompanyPlayoutVolume = volume;
        return 0;
    }

    public int getAudioAccompanyPlayoutVolume() {
        return accompanyPlayoutVolume;
    }

    /**
     * Always 0 here, because no file is opened; the real SDK returns the length of the
     * accompaniment file in milliseconds.
     */
    public int getAudioAccompanyDuration() {
        return 0;
    }

    public int setAudioAccompanyPosition(int posMs) {
        accompanyPosition = posMs;
        return 0;
    }

    /**
     * Returns 0 after startAudioAccompany, or else the last value passed to
     * setAudioAccompanyPosition. It never advances, unlike the real SDK, whose position moves on
     * while the file plays.
     */
    public int getAudioAccompanyCurrentPosition() {
        return accompanyPosition;
    }

    public int preloadAudioEffect(int soundId, String filePath) {
        effectPublishVolumes.putIfAbsent(soundId, 0);
        effectPlayoutVolumes.putIfAbsent(soundId, 0);
        return 0;
    }

    public int unloadAudioEffect(int soundId) {
        effectPublishVolumes.remove(soundId);
        effectPlayoutVolumes.remove(soundId);
        return 0;
    }

    public int playAudioEffect(int soundId, String filePath, int cycles, boolean publish) {
        return 0;
    }

    public int pauseAudioEffect(int soundId) {
        return 0;
    }

    public int resumeAudioEffect(int soundId) {
        return 0;
    }

    public int stopAudioEffect(int soundId) {
        return 0;
    }

    public int setAudioEffectPublishVolume(int soundId, int volume) {
        effectPublishVolumes.put(soundId, volume);
        return 0;
    }

    public int getAudioEffectPublishVolume(int soundId) {
        return effectPublishVolumes.getOrDefault(soundId, 0);
    }

    public int setAudioEffectPlayoutVolume(int soundId, int volume) {
        effectPlayoutVolumes.put(soundId, volume);
        return 0;
    }

    public int getAudioEffectPlayoutVolume(int soundId) {
        return effectPlayoutVolumes.getOrDefault(soundId, 0);
    }

    public int setAllAudioEffectsPublishVolume(int volume) {
        effectPublishVolumes.replaceAll((id, v) -> volume);
        return 0;
    }

    public int setAllAudioEffectsPlayoutVolume(int volume) {
        effectPlayoutVolumes.replaceAll((id, v) -> volume);
        return 0;
    }

    public int stopAllAudioEffects() {
        return 0;
    }

    public int pauseAllAudioEffects() {
        return 0;
    }

    public int resumeAllAudioEffects() {
        return 0;
    }

    /**
     * Reports success but writes no file and sends no onMediaRecordEvent, while the real SDK
     * records to filePath.
     */
    public boolean startRecord(AliRtcRecordType recordType, AliRtcRecordFormat recordFormat, String filePath, AliRtcRecordAudioConfig audioConfig, AliRtcRecordVideoConfig videoConfig) {
        return true;
    }

    public void stopRecord() {
    }

    public int setExternalAudioSource(boolean enable, int sampleRate, int channelsPerFrame) {
        return 0;
    }

    /**
     * The frame is dropped, so nothing reaches the channel; the real SDK sends pushed audio to
     * remote users.
     */
    public int pushExternalAudioFrameRawData(byte[] data, int samples, long timestamp) {
        return 0;
    }

    public int setExternalAudioVolume(int volume) {
        externalAudioVolume = volume;
        return 0;
    }

    public int getExternalAudioVolume() {
        return externalAudioVolume;
    }

    public int setMixedWithMic(boolean mixed) {
        return 0;
    }

    public int setExteranlAudioRender(boolean enable, int sampleRate, int channelsPerFrame) {
        return 0;
    }

    public int pushExternalAudioRenderRawData(byte[] audioSamples, int sampleLength, int sampleRate, int channelsPerFrame, long bufferedMs) {
        return 0;
    }

    public void registerTexturePreObserver(String userId, AliTextureObserver observer) {
        textureObserver = observer;
    }

    public void unRegisterTexturePreObserver(String userId) {
        textureObserver = null;
    }

    public void registerVideoSampleObserver(AliVideoObserver observer) {
        videoObserver = observer;
    }

    public void unRegisterVideoSampleObserver() {
        videoObserver = null;
    }

    public void registerPreprocessVideoObserver(AliDetectObserver observer) {
        detectObserver = observer;
    }

    public void registerAudioVolumeObserver(AliRtcAudioVolumeObserver observer) {
        audioVolumeObserver = observer;
    }

    public void unRegisterAudioVolumeObserver() {
        audioVolumeObserver = null;
    }

    public void registerAudioObserver(AliAudioType type, AliAudioObserver observer) {
        audioObservers.put(type, observer);
    }

    public void unRegisterAudioObserver(AliAudioType type) {
        audioObservers.remove(type);
    }

    public String[] getOnlineRemoteUsers() {
        return remoteUsers.keySet().toArray(new String[0]);
    }

    public AliRtcRemoteUserInfo getUserInfo(String uid) {
        return remoteUsers.get(uid);
    }

    public boolean isUserOnline(String uid) {
        return remoteUsers.containsKey(uid);
    }

    public void setDeviceOrientationMode(AliRtcOrientationMode mode) {
    }

    public int startNetworkQualityProbeTest() {
        return 0;
    }

    public int stopNetworkQualityProbeTest() {
        return 0;
    }

    /**
     * The message is dropped and no remote user gets onMediaExtensionMsgReceived, unlike the real
     * SDK, which carries it in the media stream.
     */
    public int sendMediaExtensionMsg(byte[] message, int repeatCount) {
        return 0;
    }

    public enum AliRtcAudioTrack {
        AliRtcAudioTrackNo(0), AliRtcAudioTrackMic(1);

        private final int value;

        AliRtcAudioTrack(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo(0), AliRtcVideoTrackCamera(1), AliRtcVideoTrackScreen(2), AliRtcVideoTrackBoth(3);

        private final int value;

        AliRtcVideoTrack(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto, AliRtcRenderModeStretch, AliRtcRenderModeFill, AliRtcRenderModeClip
    }

    public enum AliRtcRenderMirrorMode {
        AliRtcRenderMirrorModeOnlyFront, AliRtcRenderMirrorModeAllEnabled, AliRtcRenderMirrorModeAllDisable
    }

    public enum AliRtcNetworkQuality {
        AliRtcNetworkExcellent, AliRtcNetworkGood, AliRtcNetworkPoor, AliRtcNetworkBad, AliRtcNetworkVeryBad, AliRtcNetworkDisconnected, AliRtcNetworkUnknow
    }

    public enum AliRTCSDK_Client_Role {
        AliRTCSDK_Interactive, AliRTCSDK_live
    }

    public enum AliRTCSDK_Channel_Profile {
        AliRTCSDK_Communication, AliRTCSDK_Interactive_live
    }

    public enum AliRtcVideoProfile {
        AliRTCSDK_Video_Profile_Default, AliRTCSDK_Video_Profile_180_320P_15, AliRTCSDK_Video_Profile_360_640P_15,
        AliRTCSDK_Video_Profile_480_640P_15, AliRTCSDK_Video_Profile_720_1280P_30
    }

    public enum AliRTCCameraType {
        AliRTCCameraInvalid, AliRTCCameraBack, AliRTCCameraFront
    }

    public enum AliRtcVideoEncoderMirrorMode {
        AliRtcVideoEncoderMirrorModeDisabled, AliRtcVideoEncoderMirrorModeEnabled
    }

    public enum AliVideoSourceType {
        AliRtcVideosourceCameraLargeType, AliRtcVideosourceCameraSmallType, AliRtcVideosourceScreenShareType
    }

    public enum AliRTCImageFormat {
        AliRTCImageFormatI420, AliRTCImageFormatNV21, AliRTCImageFormatNV12
    }

    public enum AliRtcAudioPlayingStateCode {
        AliRtcAudioPlayingStarted, AliRtcAudioPlayingStopped, AliRtcAudioPlayingPaused, AliRtcAudioPlayingResumed, AliRtcAudioPlayingEnded
    }

    public enum AliRtcAudioPlayingErrorCode {
        AliRtcAudioPlayingNoError, AliRtcAudioPlayingOpenFailed, AliRtcAudioPlayingDecodeFailed
    }

    public enum AliRtcAudioSampleRate {
        AliRtcAudioSampleRate_8000, AliRtcAudioSampleRate_11025, AliRtcAudioSampleRate_16000, AliRtcAudioSampleRate_22050,
        AliRtcAudioSampleRate_32000, AliRtcAudioSampleRate_44100, AliRtcAudioSampleRate_48000
    }

    public enum AliRtcAudioQuality {
        AliRtcAudioQualityLow, AliRtcAudioQualityMidium, AliRtcAudioQualityHigh
    }

    public enum AliRtcVideoQuality {
        AliRtcVideoQualityDefault
    }

    public enum AliRtcRecordType {
        AliRtcRecordTypeAudio, AliRtcRecordTypeVideo
    }

    public enum AliRtcRecordFormat {
        AliRtcRecordFormatAAC, AliRtcRecordFormatWAV, AliRtcRecordFormatMP4
    }

    public enum AliRtcAudioEffectReverbMode {
        AliRtcAudioEffectReverb_Off, AliRtcAudioEffectReverb_Vocal_I, AliRtcAudioEffectReverb_Vocal_II,
        AliRtcAudioEffectReverb_Bathroom, AliRtcAudioEffectReverb_Small_Room_Bright, AliRtcAudioEffectReverb_Small_Room_Dark,
        AliRtcAudioEffectReverb_Medium_Room, AliRtcAudioEffectReverb_Large_Room, AliRtcAudioEffectReverb_Church_Hall
    }

    public enum AliRtcAudioEffectReverbParamType {
        AliRtcAudioEffectReverb_Room_Size, AliRtcAudioEffectReverb_Pre_Delay, AliRtcAudioEffectReverb_Reverberance,
        AliRtcAudioEffectReverb_Hf_Damping, AliRtcAudioEffectReverb_Tone_Low, AliRtcAudioEffectReverb_Tone_High,
        AliRtcAudioEffectReverb_Dry_Gain, AliRtcAudioEffectReverb_Wet_Gain
    }

    public enum AliRtcAudioNumChannel {
        AliRtcMonoAudio, AliRtcStereoAudio
    }

    public enum AliAudioType {
        AliAudiosourcePub, AliAudiosourceSub, AliAudiosourceRawData, AliAudiosourceVolume
    }

    public enum AliRtcMuteLocalAudioMode {
        AliRtcMuteAudioModeDefault, AliRtcMuteAllAudioMode, AliRtcMuteOnlyMicAudioMode
    }

    public enum AliRtcLogLevel {
        AliRtcLogLevelDump, AliRtcLogLevelDebug, AliRtcLogLevelVerbose, AliRtcLogLevelInfo, AliRtcLogLevelWarn,
        AliRtcLogLevelError, AliRtcLogLevelFatal, AliRtcLogLevelNone
    }

    public enum AliRtcOrientationMode {
        AliRtcOrientationModePortrait, AliRtcOrientationModeLandscapeLeft, AliRtcOrientationModePortraitUpsideDown,
        AliRtcOrientationModeLandscapeRight, AliRtcOrientationModeAuto
    }

    public static class AliVideoCanvas {
        public SophonTextureView textureView;
        public SophonSurfaceView view;
        public AliRtcRenderMode renderMode;
        public AliRtcRenderMirrorMode mirrorMode;
    }

    public static class AliRtcStats {
        public long sent_kbitrate;
        public long rcvd_kbitrate;
        public long sent_bytes;
        public long rcvd_bytes;
        public float cpu_usage;
        public long sent_loss_rate;
        public long lastmile_delay;
    }

    public static class RTCLocalVideoStats {
        public String track_label;
        public int sent_bitrate;
        public int sent_fps;
        public int encode_fps;
    }

    public static class RTCRemoteVideoStats {
        public String track_label;
        public int width;
        public int height;
        public int decode_fps;
        public int render_fps;
        public int frozen_times;
        public String user_id;
    }

    public static class AliRtcBeautyConfig {
        public float smoothnessLevel;
        public float whiteningLevel;
    }

    public static class AliRtcVideoEncoderConfiguration {
        public AliRtcVideoEncoderMirrorMode mirrorMode;
    }

    public static class AliRtcRecordAudioConfig {
        public AliRtcAudioSampleRate sampleRate;
        public AliRtcAudioQuality quality;
    }

    public static class AliRtcRecordVideoConfig {
        public AliRtcVideoQuality quality;
    }

    public static class AliVideoSample {
    }

    public static class AliRtcAudioVolume {
    }

    public interface AliTextureObserver {
        void onTextureCreate(String userId, long context);

        int onTexture(String userId, int textureId, int width, int height, int stride, int rotate, long extraData);

        void onTextureDestroy(String userId);
    }

    public interface AliVideoObserver {
        void onLocalVideoSample(AliVideoSourceType type, AliVideoSample sample);

        void onRemoteVideoSample(String uid, AliVideoSourceType type, AliVideoSample sample);
    }

    public interface AliDetectObserver {
        long onData(long dataFrameY, long dataFrameU, long dataFrameV, AliRTCImageFormat format, int width, int height,
                    int strideY, int strideU, int strideV, int rotate, long extraData);
    }

    public interface AliRtcAudioVolumeObserver {
        void onAudioVolume(List<AliRtcAudioVolume> volumes, int totalVolume);
    }

    public interface AliAudioObserver {
        void onCaptureRawData(long dataPtr, int numOfSamples, int bytesPerSample, int numOfChannels, int sampleRate, int samplesPerSec);

        void onCaptureData(long dataPtr, int numOfSamples, int bytesPerSample, int numOfChannels, int sampleRate, int samplesPerSec);

        void onRenderData(long dataPtr, int numOfSamples, int bytesPerSample, int numOfChannels, int sampleRate, int samplesPerSec);
    }
}
