/*
 * Shows one remote participant's camera stream inside a SophonTextureView that the RTC engine
 * creates for this uni-app component. initComponentHostView builds the host view first. Setting
 * the "uid" prop then looks up that user both in the engine and in UserManager, and only when the
 * user's track includes the camera does it bind a canvas wrapping the host view through
 * setRemoteViewConfig. It then copies the texture, surface and mirror flag back into the
 * UserManager entry. onActivityDestroy detaches the view's listener and drops the canvas and uid,
 * but only while an engine still exists.
 */
package com.lannedex.app.aliyun_rtc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.lannedex.app.aliyun_rtc.manager.RtcManager;
import com.lannedex.app.aliyun_rtc.manager.UserManager;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import org.webrtc.model.SophonViewStatus;
import org.webrtc.sdk.SophonTextureView;

public class CameraView extends UniComponent<SophonTextureView> {
    String TAG = "jsj:CameraView";
    /**
     * Kept even when a later lookup in setUid fails, because it is assigned before those checks
     * run.
     */
    private String uid;
    /**
     * Either the canvas the engine already held for the remote user or one built around this
     * component's host view.
     */
    private AliRtcEngine.AliVideoCanvas cameraCanvas;

    // 组件实例化
    public CameraView(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * 初始化对象
     */
    @Override
    protected SophonTextureView initComponentHostView(Context context) {
        // The view stays null and is returned as null when no RtcManager is available.
        SophonTextureView rendererView = null;
        if (RtcManager.getInstance(context) != null) {
            Log.d(TAG, "initComponentHostView--");
            rendererView = RtcManager.getInstance(getContext()).getRtc().createRenderTextureView(context);
            // Every callback here only logs; no rendering state is changed in response to surface
            // events.
            rendererView.setListener(new SophonTextureView.SophonTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height, SophonViewStatus via) {
                    Log.d(TAG, "onSurfaceTextureAvailable--"+width + " x "+height + " status="+via);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height, SophonViewStatus via) {
                    Log.d(TAG, "onSurfaceTextureSizeChanged--"+width + " x "+height + " status="+via);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface, SophonViewStatus via) {
                    Log.d(TAG, "onSurfaceTextureDestroyed-- status="+via);
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface, SophonViewStatus via) {
                    Log.d(TAG, "onSurfaceTextureUpdated-- status="+via);
                }
            });
        }
        return rendererView;
    }

    @Override
    public void onActivityDestroy() {
        // Without an engine (none yet, or RtcManager.destroy() already ran) there is nothing to
        // detach, so the canvas and uid are kept.
        if (!RtcManager.hasInstance() || RtcManager.getInstance(getContext()).getRtc() == null) {
            return;
        }

        Log.d(TAG, "onActivityDestroy");
        // Removes the listener only from a texture view that was actually created, then clears
        // both references so the next uid binds afresh.
        if (cameraCanvas != null) {
            if (cameraCanvas.textureView != null && cameraCanvas.textureView.isCreate()) {
                cameraCanvas.textureView.removeListener();
            }
            cameraCanvas.textureView = null;
            cameraCanvas = null;
        }
        uid = null;
    }

    /**
     * Reuses a canvas only when it already has a surface view. A null canvas, or one with only a
     * texture view, is replaced by a new canvas that renders into this component's host view in
     * auto mode. For example, a user whose engine canvas is null gets a new canvas here.
     */
    private AliRtcEngine.AliVideoCanvas createCanvasIfNull(AliRtcEngine.AliVideoCanvas canvas) {
        if (canvas == null || canvas.view == null) {
            canvas = new AliRtcEngine.AliVideoCanvas();
            // 强制指定显示模式
            canvas.textureView = getHostView();
            canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
        }
        return canvas;
    }

    /**
     * update user's video info
     */
    private void convertRemoteUserInfo(AliRtcRemoteUserInfo userInfo, AliRtcEngine.AliVideoCanvas canvas) {
        // Only users already in UserManager are updated. A null canvas clears both view fields,
        // and the flip flag is true only for the all-enabled mirror mode.
        String userId = userInfo.getUserID();
        if (UserManager.getInstance().getUsers().containsKey(userId)) {
            UserManager.getInstance().getUsers().get(userId).mCameraTexture = canvas != null ? canvas.textureView : null;
            UserManager.getInstance().getUsers().get(userId).mCameraSurface = canvas != null ? canvas.view : null;
            UserManager.getInstance().getUsers().get(userId).isCameraFlip = canvas != null && (canvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled);
        }
    }

    @UniComponentProp(name = "uid")
    public void setUid(String value) {
        Log.d(TAG, "setUid--"+value);
        // An empty value leaves the previous uid and binding in place.
        if (TextUtils.isEmpty(value)) return;
        if (RtcManager.getInstance(getContext()).getRtc() == null) return;
        uid = value;
        //远端用户信息对象
        AliRtcRemoteUserInfo remoteUserInfo = RtcManager.getInstance(getContext()).getRtc().getUserInfo(uid);
        if (remoteUserInfo == null){
            Log.e(TAG, "远端用户已离开频道, uid = " + value);
            return;
        }

        if (!UserManager.getInstance().getUsers().containsKey(value)){
            Log.e(TAG, "无法获取远端用户流, uid = "+value);
            return;
        }
        // Read before the track check, so cameraCanvas holds the engine's canvas even when the
        // method returns without binding.
        cameraCanvas = remoteUserInfo.getCameraCanvas();

        // A camera or combined track counts as camera. A screen-only user returns here, leaving
        // the view unbound.
        final boolean isCamera = (UserManager.getInstance().getUsers().get(value).videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera ||
                UserManager.getInstance().getUsers().get(value).videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth);

        if (!isCamera) {
            return;
        }

        // The canvas must exist before setRemoteViewConfig is called, and UserManager is updated
        // last so it mirrors what was actually bound.
        cameraCanvas = createCanvasIfNull(cameraCanvas);
        RtcManager.getInstance(getContext()).getRtc().setRemoteViewConfig(cameraCanvas, value, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);

        convertRemoteUserInfo(remoteUserInfo, cameraCanvas);
    }
}
