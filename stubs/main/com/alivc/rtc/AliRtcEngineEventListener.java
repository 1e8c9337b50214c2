// Stand-in for the Aliyun RTC SDK: the engine's channel and connection callbacks.
package com.alivc.rtc;

public interface AliRtcEngineEventListener {
    void onJoinChannelResult(int result);

    void onLeaveChannelResult(int result);

    void onNetworkQualityChanged(String userId, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality);

    void onOccurWarning(int warn);

    void onOccurError(int error);

    void onConnectionLost();

    void onTryToReconnect();

    void onConnectionRecovery();

    void onPerformanceLow();

    void onPermormanceRecovery();

    void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality quality);

    void onPublishChangedNotify(int result, boolean isPublished);

    void onUpdateRoleNotify(AliRtcEngine.AliRTCSDK_Client_Role oldRole, AliRtcEngine.AliRTCSDK_Client_Role newRole);

    void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack);

    void onPublishResult(int result, String rtmpUrl);

    void onUnpublishResult(int result);

    void onSubscribeResult(String uid, int result, AliRtcEngine.AliRtcVideoTrack vt, AliRtcEngine.AliRtcAudioTrack at);

    void onUnsubscribeResult(int result, String userId);
}
