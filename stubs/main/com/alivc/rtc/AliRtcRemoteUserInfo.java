// Stand-in for the Aliyun RTC SDK: what the engine knows of one remote user.
package com.alivc.rtc;

public class AliRtcRemoteUserInfo {
    private final String userID;
    private final String displayName;
    AliRtcEngine.AliVideoCanvas cameraCanvas;
    AliRtcEngine.AliVideoCanvas screenCanvas;
    boolean muteAudioPlaying;

    public AliRtcRemoteUserInfo(String userID, String displayName) {
        this.userID = userID;
        this.displayName = displayName;
    }

    public String getUserID() {
        return userID;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Listed by the engine only while online. */
    public boolean isOnline() {
        return true;
    }

    public boolean isMuteAudioPlaying() {
        return muteAudioPlaying;
    }

    public AliRtcEngine.AliVideoCanvas getCameraCanvas() {
        return cameraCanvas;
    }

    public AliRtcEngine.AliVideoCanvas getScreenCanvas() {
        return screenCanvas;
    }
}
