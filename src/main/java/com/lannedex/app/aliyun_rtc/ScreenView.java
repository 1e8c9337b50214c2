/*
 * Renders one remote user's screen-share stream inside a uni-app component. The engine creates the
 * host texture view when the component is built. Setting the uid prop later looks the user up in
 * both the engine and UserManager, binds a screen canvas onto that view, and copies the canvas's
 * view references and mirror flag into the shared UserBean. The uid prop must arrive after the
 * user is registered in UserManager, or binding is skipped. On activity destroy the view's
 * listener and the canvas references are dropped.
 */
package com.lannedex.app.aliyun_rtc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.lannedex.app.aliyun_rtc.bean.UserBean;
import com.lannedex.app.aliyun_rtc.manager.RtcManager;
import com.lannedex.app.aliyun_rtc.manager.UserManager;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import org.webrtc.model.SophonViewStatus;
import org.webrtc.sdk.SophonTextureView;

public class ScreenView extends UniComponent<SophonTextureView> {
    String TAG = "jsj:ScreenView";
    /**
     * Canvas last bound in setUid; it holds the host view so onActivityDestroy can remove that
     * view's listener.
     */
    private AliRtcEngine.AliVideoCanvas screenCanvas;
    /**
     * Assigned before the user checks in setUid, so it keeps its value even when binding is then
     * skipped.
     */
    private String uid;

    public ScreenView(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected SophonTextureView initComponentHostView(Context context) {
        // getInstance builds the manager and its engine on first use, so creating this component
        // is enough to start the engine.
        SophonTextureView rendererView = null;
        if (RtcManager.getInstance(context) != null) {
            Log.d(TAG, "initComponentHostView--");
            // The engine creates the view so it can draw remote frames into it; the listener set
            // below only logs surface events.
            rendererView = RtcManager.getInstance(getContext()).getRtc().createRenderTextureView(context);
            rendererView.setListener(new SophonTextureView.SophonTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height, SophonViewStatus sophonViewStatus) {
                    Log.d(TAG, "onSurfaceTextureAvailable--" + width + " x " + height + " status=" + sophonViewStatus);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height, SophonViewStatus sophonViewStatus) {
                    Log.d(TAG, "onSurfaceTextureSizeChanged--" + width + " x " + height + " status=" + sophonViewStatus);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture, SophonViewStatus sophonViewStatus) {
                    Log.d(TAG, "onSurfaceTextureDestroyed-- status=" + sophonViewStatus);
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture, SophonViewStatus sophonViewStatus) {
                    Log.d(TAG, "onSurfaceTextureUpdated-- status=" + sophonViewStatus);
                }
            });
        }
        return rendererView;
    }

    private AliRtcEngine.AliVideoCanvas createCanvasIfNull(AliRtcEngine.AliVideoCanvas canvas) {
        // A canvas without a surface view is replaced, even if it already has a texture view, by a
        // new one that draws into this component's host view in fill render mode.
        if (canvas == null || canvas.view == null) {
            canvas = new AliRtcEngine.AliVideoCanvas();
            canvas.textureView = getHostView();
            canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeFill;
        }
        return canvas;
    }

    /**
     * Copies the bound views into the user's shared UserBean so other code can find them; a null
     * canvas clears both views and the flip flag, and a uid not in UserManager is skipped.
     */
    private void convertRemoteUserInfo(AliRtcRemoteUserInfo user, AliRtcEngine.AliVideoCanvas canvas) {
        String key = user.getUserID();
        if (UserManager.getInstance().getUsers().containsKey(key)) {
            UserManager.getInstance().getUsers().get(key).mScreenTexture = canvas != null ? canvas.textureView : null;
            UserManager.getInstance().getUsers().get(key).mScreenSurface = canvas != null ? canvas.view : null;
            // Only the all-enabled mirror mode counts as flipped; every other mode stores false.
            UserManager.getInstance().getUsers().get(key).isScreenFlip = canvas != null && canvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;
        }
    }

    @Override
    public void onActivityDestroy() {
        // Teardown runs only while an engine exists; after RtcManager.destroy() none is built
        // for it. The references are dropped so this component no longer holds the view.
        if (RtcManager.hasInstance() && RtcManager.getInstance(getContext()).getRtc() != null) {
            Log.d(TAG, "onActivityDestroy");
            if (screenCanvas != null) {
                // removeListener is called only when the view reports it was created; the
                // references are cleared either way.
                if (screenCanvas.textureView != null && screenCanvas.textureView.isCreate()) screenCanvas.textureView.removeListener();
                screenCanvas.textureView = null;
                screenCanvas = null;
            }
            uid = null;
        }
    }

    @UniComponentProp(name = "uid")
    public void setUid(String uid) {
        Log.d(TAG, "setUid--" + uid);
        // A null or empty uid does nothing at all, so clearing the prop leaves any existing
        // binding in place.
        if (!TextUtils.isEmpty(uid)) {
            // Without an engine the uid is not even stored.
            if (RtcManager.getInstance(getContext()).getRtc() == null) return;
            this.uid = uid;
            AliRtcRemoteUserInfo user = RtcManager.getInstance(getContext()).getRtc().getUserInfo(this.uid);
            // The engine has no info for this uid, meaning the remote user has left the channel;
            // the uid stays stored regardless.
            if (user == null) {
                Log.e(TAG, "远端用户已离开频道, uid = " + uid);
                return;
            }
            // The user must already be in UserManager, because its videoTrack decides below
            // whether a screen stream is published.
            if (!UserManager.getInstance().getUsers().containsKey(uid)) {
                Log.e(TAG, "无法获取远端用户流, uid = " + uid);
                return;
            }
            // The engine's existing screen canvas is reused when it has a surface view; otherwise
            // createCanvasIfNull swaps in one on this host view.
            screenCanvas = user.getScreenCanvas();
            // Binding happens only while the user publishes a screen, alone or together with the
            // camera; for camera-only the canvas is fetched but neither bound nor copied into
            // UserBean.
            if (UserManager.getInstance().getUsers().get(uid).videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen
                    || UserManager.getInstance().getUsers().get(uid).videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                screenCanvas = createCanvasIfNull(screenCanvas);
                RtcManager.getInstance(getContext()).getRtc().setRemoteViewConfig(screenCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                convertRemoteUserInfo(user, screenCanvas);
            }
        }
    }
}
