// Stand-in for the Aliyun RTC SDK: the engine's remote-user and media callbacks.
package com.alivc.rtc;

import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliStatusInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;

public interface AliRtcEngineNotify {
    void onRemoteUserOnLineNotify(String uid);

    void onRemoteUserOffLineNotify(String uid);

    void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack);

    void onAliRtcStats(AliRtcEngine.AliRtcStats stats);

    void onAudioEffectFinished(int soundId);

    void onBye(int code);

    void onFirstFramereceived(String uid, String streamLabel, String trackLabel, int elapsed);

    void onUserAudioInterruptedBegin(String uid);

    void onUserAudioInterruptedEnded(String uid);

    void onUserWillResignActive(String uid);

    void onUserWillBecomeActive(String uid);

    void onAudioFocusChange(int focusChange);

    void onFirstPacketSent(String uid, String streamLabel, String trackLabel, int timeCost);

    void onFirstPacketReceived(String uid, String streamLabel, String trackLabel, int timeCost);

    void onParticipantStatusNotify(AliStatusInfo[] statusInfoList, int count);

    void onUserAudioMuted(String uid, boolean mute);

    void onUserVideoMuted(String uid, boolean mute);

    void onMediaRecordEvent(int success, String filePath);

    void onRtcLocalVideoStats(AliRtcEngine.RTCLocalVideoStats stats);

    void onRtcRemoteVideoStats(AliRtcEngine.RTCRemoteVideoStats stats);

    void onMediaExtensionMsgReceived(String uid, byte[] message);

    void onFirstLocalVideoFrameDrawn();

    void onAudioPlayingStateChanged(AliRtcEngine.AliRtcAudioPlayingStateCode playState, AliRtcEngine.AliRtcAudioPlayingErrorCode errorCode);

    void onRemoteUserUnPublish(AliRtcEngine engine, String uid);

    void onParticipantSubscribeNotify(AliSubscriberInfo[] subscriberInfos, int count);

    void onParticipantUnsubscribeNotify(AliParticipantInfo[] participantInfos, int count);
}
