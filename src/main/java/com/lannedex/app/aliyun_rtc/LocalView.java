/*
 * Shows the local camera preview inside a renderer view that the RTC engine creates for this
 * uni-app component. initComponentHostView wraps the view in a canvas with auto render mode and
 * front-only mirroring, then registers it as the local camera view. It starts the preview at once
 * if recording, camera and storage permissions are already granted. Otherwise it requests them,
 * and onRequestPermissionsResult starts the preview once all three are granted. Props and script
 * methods change the render or mirror mode on that same canvas, re-register it and restart the
 * preview. switchCamera, startPreview and stopPreview report a result object to an optional script
 * callback. onActivityDestroy stops the preview while an engine exists.
 */
package com.lannedex.app.aliyun_rtc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.alivc.rtc.AliRtcEngine;
import com.lannedex.app.aliyun_rtc.manager.RtcManager;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import org.webrtc.ali.ThreadUtils;
import org.webrtc.sdk.SophonTextureView;

public class LocalView extends UniComponent<TextureView> {
    String TAG = "jsj:LocalView";

    /**
     * Order matters: indices 0 to 2 are checked one by one and matched against grantResults in the
     * same order.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise this
     * component's own request.
     */
    private static final int PERMISSION_REQ_ID = 2;

    /**
     * The single canvas shared by the mode setters and by teardown. It is created only in
     * initComponentHostView, so those methods rely on the host view having been built while a
     * manager existed.
     */
    private AliRtcEngine.AliVideoCanvas aliVideoCanvas;

    // 组件实例化
    public LocalView(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * 初始化对象
     */
    @Override
    protected TextureView initComponentHostView(Context context) {
        SophonTextureView rendererView = null;
        if (RtcManager.getInstance(context) != null) {
            Log.d(TAG, "initComponentHostView--");
            rendererView = RtcManager.getInstance(getContext()).getRtc().createRenderTextureView(context);
            this.aliVideoCanvas = new AliRtcEngine.AliVideoCanvas();
            // 强制指定显示模式
            aliVideoCanvas.textureView = rendererView;
            aliVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
            aliVideoCanvas.mirrorMode = AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
            // 设置本地预览显示视窗
            RtcManager.getInstance(getContext()).getRtc().setLocalViewConfig(aliVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);

            // The && chain stops at the first missing permission, which requests all three at
            // once. For example, with audio granted and camera denied, the second check issues the
            // request and returns false, the third is never checked, and the preview waits for the
            // permission callback.
            if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
                    checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID) &&
                    checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)) {
                // 开始预览
                RtcManager.getInstance(getContext()).getRtc().startPreview();
            }
        }
        return rendererView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case PERMISSION_REQ_ID: {
                // Preview starts only when exactly three results come back, all granted. A denial
                // of any one, or an empty result array from a cancelled request, shows the toast
                // instead.
                if (grantResults.length == REQUESTED_PERMISSIONS.length && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    if (RtcManager.getInstance(getContext()) != null) {
                        RtcManager.getInstance(getContext()).getRtc().startPreview();
                    }
                } else {
                    showToast("Need permissions " + Manifest.permission.RECORD_AUDIO + "/" + Manifest.permission.CAMERA + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        // No engine is built for teardown after RtcManager.destroy().
        if (!RtcManager.hasInstance() || RtcManager.getInstance(getContext()).getRtc() == null){
            return;
        }

        Log.d(TAG, "onActivityDestroy");
        // 停止预览
        RtcManager.getInstance(getContext()).getRtc().stopPreview();
        // The preview is stopped first, then the listener is removed only from a texture view that
        // was actually created.
        if (aliVideoCanvas.textureView.isCreate()) {
            aliVideoCanvas.textureView.removeListener();
        }
    }

    private boolean checkSelfPermission(String permission, int requestCode) {
        // If any permission is missing, all three are requested again. The instance context is
        // cast to Activity, so this requires the component to be hosted in an Activity context.
        if (ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mUniSDKInstance.getContext(),
                    REQUESTED_PERMISSIONS,
                    requestCode);
            return false;
        }
        return true;
    }

    private void showToast(String msg) {
        // Posted to the UI thread so the toast can be shown whatever thread delivers the
        // permission result.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mUniSDKInstance.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does nothing without an engine. Otherwise it changes the mode on the existing canvas,
     * re-registers it and restarts the preview so the change shows at once.
     */
    private void setRenderMode(AliRtcEngine.AliRtcRenderMode renderMode){
        if (RtcManager.getInstance(getContext()).getRtc() == null) {
            return;
        }
        Log.d(TAG, "setRenderMode--"+renderMode.name());
        // 设置显示模式
        aliVideoCanvas.renderMode = renderMode;
        // 设置本地预览显示视窗
        RtcManager.getInstance(getContext()).getRtc().setLocalViewConfig(aliVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        // 开始预览
        RtcManager.getInstance(getContext()).getRtc().startPreview();
    }

    /**
     * Follows the same pattern as setRenderMode: mutate the shared canvas, re-register it, then
     * restart the preview. It is skipped entirely when there is no engine.
     */
    private void setMirrorMode(AliRtcEngine.AliRtcRenderMirrorMode mirrorMode){
        if (RtcManager.getInstance(getContext()).getRtc() != null) {
            aliVideoCanvas.mirrorMode = mirrorMode;
            RtcManager.getInstance(getContext()).getRtc().setLocalViewConfig(aliVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            // 开始预览
            RtcManager.getInstance(getContext()).getRtc().startPreview();
        }
    }

    @UniComponentProp(name = "hd")
    public void setHD(String value) {
        Log.d(TAG, "setHD--"+value);
        // Only the exact strings "true" or "1" enable high definition. Any other value, such as
        // "yes", "TRUE" or an empty string, disables it.
        if (!TextUtils.isEmpty(value) && (value.equals("true") || value.equals("1"))) {
            RtcManager.getInstance(getContext()).getRtc().enableHighDefinitionPreview(true);
        } else {
            RtcManager.getInstance(getContext()).getRtc().enableHighDefinitionPreview(false);
        }
    }

    @UniComponentProp(name = "render")
    public void setRender(String value) {
        Log.d(TAG, "setRender--"+value);
        if (!TextUtils.isEmpty(value)){
           // valueOf needs an exact constant name such as "AliRtcRenderModeFill"; any other
           // non-empty string throws IllegalArgumentException.
           setRenderMode(AliRtcEngine.AliRtcRenderMode.valueOf(value));
        }
    }

    @UniComponentProp(name = "mirror")
    public void setMirror(String value) {
        Log.d(TAG, "setMirror--"+value);
        if (!TextUtils.isEmpty(value)){
            // Needs an exact constant name such as "AliRtcRenderMirrorModeAllEnabled"; anything
            // else throws IllegalArgumentException.
            setMirrorMode(AliRtcEngine.AliRtcRenderMirrorMode.valueOf(value));
        }
    }


    /**
     * Each of these script methods fixes one render mode and goes through setRenderMode, so each
     * is a no-op without an engine.
     */
    @UniJSMethod
    public void aliRtcRenderModeAuto() {
        Log.d(TAG, "aliRtcRenderModeAuto--");
          setRenderMode(AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);
    }

    @UniJSMethod
    public void aliRtcRenderModeStretch() {
        Log.d(TAG, "aliRtcRenderModeStretch--");
        setRenderMode(AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeStretch);
    }

    @UniJSMethod
    public void aliRtcRenderModeFill() {
        Log.d(TAG, "aliRtcRenderModeFill--");
        setRenderMode(AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeFill);
    }

    @UniJSMethod
    public void aliRtcRenderModeClip() {
        Log.d(TAG, "aliRtcRenderModeClip--");
        setRenderMode(AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip);
    }


    /**
     * Each of these script methods fixes one mirror mode and goes through setMirrorMode.
     */
    @UniJSMethod
    public void aliRtcRenderMirrorModeOnlyFront() {
        Log.d(TAG, "aliRtcRenderMirrorModeOnlyFront--");
        setMirrorMode(AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront);
    }

    @UniJSMethod
    public void aliRtcRenderMirrorModeAllEnabled() {
        Log.d(TAG, "aliRtcRenderMirrorModeAllEnabled--");
        setMirrorMode(AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled);
    }

    @UniJSMethod
    public void aliRtcRenderMirrorModeAllDisable() {
        Log.d(TAG, "aliRtcRenderMirrorModeAllDisable--");
        setMirrorMode(AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable);
    }


    /**
     * The callback receives {"result": …}, read after the switch, so it reflects the newly
     * selected camera.
     */
    @UniJSMethod
    public void switchCamera(UniJSCallback callback) {
        Log.d(TAG, "switchCamera--");
        if(RtcManager.getInstance(getContext()).getRtc() != null) {
            RtcManager.getInstance(getContext()).getRtc().switchCamera();
        }
        if (callback != null) {
            JSONObject json = new JSONObject();
            // Reports the camera type after the switch, or null when there is no engine.
            json.put("result", RtcManager.getInstance(getContext()).getRtc() != null ? RtcManager.getInstance(getContext()).getRtc().getCurrentCameraType() : null);
            callback.invoke(json);
        }
    }

    @UniJSMethod
    public void startPreview(UniJSCallback callback) {
        Log.d(TAG, "startPreview--");
        // Stays 1 when there is no engine, so the script sees 1 in that case; otherwise it holds
        // the engine's return value.
        int result = 1;
        if(RtcManager.getInstance(getContext()).getRtc() != null) {
            result =  RtcManager.getInstance(getContext()).getRtc().startPreview();
        }
        //回调结果
        if (callback != null) {
            JSONObject json = new JSONObject();
            json.put("result", result);
            callback.invoke(json);
        }
    }

    @UniJSMethod
    public void stopPreview(UniJSCallback callback) {
        Log.d(TAG, "stopPreview--");
        // Uses the same convention as startPreview: 1 without an engine, otherwise the engine's
        // return value.
        int result = 1;
        if(RtcManager.getInstance(getContext()).getRtc() != null) {
            result =  RtcManager.getInstance(getContext()).getRtc().stopPreview();
        }
        //回调结果
        if (callback != null) {
            JSONObject json = new JSONObject();
            json.put("result", result);
            callback.invoke(json);
        }
    }
}
