/*
 * Mutable per-remote-user record stored in UserManager: identity, published tracks, status flags
 * and the views its camera and screen streams render into.
 */
package com.lannedex.app.aliyun_rtc.bean;

import com.alivc.rtc.AliRtcEngine;

import org.webrtc.sdk.SophonSurfaceView;
import org.webrtc.sdk.SophonTextureView;

public class UserBean {
    public String uid;
    public String name;
    public AliRtcEngine.AliRtcAudioTrack audioTrack;
    public AliRtcEngine.AliRtcVideoTrack videoTrack;
    /**
     * The boxed flags start false, so they are null only if null is assigned; the two flip flags
     * are primitives and also start false.
     */
    public Boolean isOnline = false;
    public Boolean isStage = false;
    public Boolean isMicrophone = false;
    public Boolean isCamera = false;
    public boolean isCameraFlip;
    public boolean isScreenFlip;
    public SophonTextureView mCameraTexture; //摄像头显示
    public SophonTextureView mScreenTexture; //屏幕共享显示
    public SophonSurfaceView mCameraSurface; //摄像头显示
    public SophonSurfaceView mScreenSurface; //屏幕共享显示
}
