/*
 * Bridges a uni-app JavaScript layer to the AliRtcEngine that RtcManager holds. Methods marked
 * UniJSMethod read a fastjson JSONObject of arguments and call the engine; when given a
 * UniJSCallback, they report an int, boolean, string or object under the key result. Engine
 * callbacks travel the other way as global events through fireGlobalEventCallback, and the events
 * list decides which listener and notify callbacks are forwarded. initWebRtc may extend that list,
 * then checks permissions, and initSDK attaches the listeners. Several notify callbacks write
 * remote-user state into UserManager whether or not their event is forwarded, and most calls fetch
 * the engine afresh from RtcManager, falling back to a default result such as -1 when it returns
 * null.
 */
package com.lannedex.app.aliyun_rtc;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.lannedex.app.aliyun_rtc.bean.UserBean;
import com.lannedex.app.aliyun_rtc.manager.RtcManager;
import com.lannedex.app.aliyun_rtc.manager.UserManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.ali.ThreadUtils;
import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliStatusInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;

/**
 * 阿里云 RTC 对外模块类
 */
public class RtcModule extends UniModule {

    /**
     * Request code shared by checkSelfPermission and onRequestPermissionsResult. The result
     * handler acts only when this same value, 1, comes back, so changing it on one side alone
     * would leave every grant unhandled and initSDK would never run after a request.
     */
    private static final int PERMISSION_REQ_ID = 1;

    /**
     * The three permissions asked for together. onRequestPermissionsResult reads grantResults by
     * index 0, 1 and 2 in exactly this order and compares the result length with this array's
     * length, so adding, removing or reordering entries must be matched there.
     */
    private static final String[] REQUESTED_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Log tag shared by every Log call in this class, including those inside the anonymous
     * listeners and observers, which reach it through the enclosing instance.
     */
    String TAG = "jsj:RTC";

    /**
     * Returns true when the permission is already granted. Otherwise it requests the whole
     * REQUESTED_PERMISSIONS array, not only the one checked, and returns false; the answer arrives
     * later in onRequestPermissionsResult. The context must be an Activity, because it is cast for
     * ActivityCompat.requestPermissions and any other context type throws ClassCastException.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mUniSDKInstance.getContext(), REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Toast must be shown from the main looper thread, so the message is posted through
     * ThreadUtils.runOnUiThread; this lets callers on any thread, such as the permission handler,
     * show it.
     */
    private void showToast(final String msg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mUniSDKInstance.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives the outcome of the request started in checkSelfPermission. initSDK runs only when
     * all three results are granted; a denial of any one shows a toast naming the three
     * permissions, sends no initWebRtc event and leaves the engine without listeners.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQ_ID) {
            // The length check comes first, so the indexed reads cannot go out of bounds when the
            // system returns fewer results, for example an empty array when the dialog is
            // dismissed. Example: results granted, granted, denied fail the third test and reach
            // the toast branch.
            if (grantResults.length == REQUESTED_PERMISSIONS.length && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                initSDK();
            } else {
                showToast("Need permissions " + Manifest.permission.RECORD_AUDIO +
                        "/" + Manifest.permission.CAMERA + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * 需注意的是与事件通知有关的方法：
     * 1.以 UniJSCallback 方式返回结果（响应处理完回调处理）;
     * 2.以 mUniSDKInstance.fireGlobalEventCallback 方式返回结果（异步返回一般在某个函数完成后被调用的通知）;
     */

    /**
     * 定义要注册的监听事件，只有注册了的事件才可以回调
     */
    private List<String> events = new ArrayList<>(Arrays.asList(
            "onJoinChannelResult",
            "onLeaveChannelResult",
            "onOccurError",
            "onConnectionLost",
            "onTryToReconnect",
            "onConnectionRecovery",
            "onPublishChangedNotify",
            "onSubscribeChangedNotify",
            "onRemoteUserOnLineNotify",
            "onRemoteUserOffLineNotify",
            "onRemoteTrackAvailableNotify",
            "onAliRtcStats",
            "onBye",
            "onUserWillResignActive",
            "onUserWillBecomeActive",
            "onUserAudioMuted",
            "onUserVideoMuted"
    ));

    /**
     * Returns the cached UserBean for uid, or a new empty bean when UserManager has none. The new
     * bean is not stored here; the caller must hand it to UserManager.setUser, as
     * onRemoteUserOnLineNotify does, or its changes are lost.
     */
    public UserBean createUserIfNull(String uid) {
        UserBean userInfo = UserManager.getInstance().getUsers().get(uid);
        if (userInfo == null) {
            userInfo = new UserBean();
        }
        return userInfo;
    }

    /**
     * Engine event listener attached in initSDK. Each callback logs, and forwards a global event
     * of the same name only while that name is in events. onNetworkQualityChanged, onOccurWarning,
     * onPerformanceLow, onPermormanceRecovery, onNetworkQualityProbeTest, onUpdateRoleNotify and
     * the four deprecated callbacks are not in the default list, so they reach JavaScript only
     * after initWebRtc adds their names. onSubscribeChangedNotify is the only callback here that
     * also changes UserManager state.
     */
    private AliRtcEngineEventListener mEventListener = new AliRtcEngineEventListener() {

        // 加入频道回调
        @Override
        public void onJoinChannelResult(int result) {
            // The raw int result is forwarded unchanged under result; no code here interprets its
            // value, so success or failure is judged on the JavaScript side.
            Log.d(TAG, "onJoinChannelResult=" + result);
            if (events.contains("onJoinChannelResult")) {
                Map<String, Object> params = new HashMap<>();
                params.put("result", result);
                mUniSDKInstance.fireGlobalEventCallback("onJoinChannelResult", params);
            }
        }

        // 离开频道回调
        @Override
        public void onLeaveChannelResult(int result) {
            // Same shape as onJoinChannelResult: one int under result, forwarded while
            // onLeaveChannelResult is listed, which it is by default.
            Log.d(TAG, "onLeaveChannelResult=" + result);
            if (events.contains("onLeaveChannelResult")) {
                Map<String, Object> params = new HashMap<>();
                params.put("result", result);
                mUniSDKInstance.fireGlobalEventCallback("onLeaveChannelResult", params);
            }
        }

        // 网络质量评估回调
        @Override
        public void onNetworkQualityChanged(String userId, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality) {
            // Both quality values are sent as toString() text rather than as enum objects, so
            // JavaScript compares strings. The name is absent from the default events list, so
            // this event fires only when initWebRtc listed it.
            Log.d(TAG, "onNetworkQualityChanged=" + userId);
            if (events.contains("onNetworkQualityChanged")) {
                Map<String, Object> params = new HashMap<>();
                params.put("downQuality", downQuality.toString());
                params.put("upQuality", upQuality.toString());
                params.put("uid", userId);
                mUniSDKInstance.fireGlobalEventCallback("onNetworkQualityChanged", params);
            }
        }

        // 发生警告回调
        @Override
        public void onOccurWarning(int warn) {
            // Logged at warning level on every call; the warn code reaches JavaScript only if
            // onOccurWarning was added to events.
            Log.w(TAG, "警告" + warn);
            if (events.contains("onOccurWarning")) {
                Map<String, Object> params = new HashMap<>();
                params.put("warn", warn);
                mUniSDKInstance.fireGlobalEventCallback("onOccurWarning", params);
            }
        }

        // 发生错误回调
        @Override
        public void onOccurError(int error) {
            // Error codes are logged at error level and forwarded under error; onOccurError is in
            // the default list, so it fires without any opt-in.
            Log.e(TAG, "错误" + error);
            if (events.contains("onOccurError")) {
                Map<String, Object> params = new HashMap<>();
                params.put("error", error);
                mUniSDKInstance.fireGlobalEventCallback("onOccurError", params);
            }
        }

        // 和服务器连接断开回调
        @Override
        public void onConnectionLost() {
            // Connection-state callbacks carry no data, so an empty HashMap is sent as the payload
            // and the event name alone tells JavaScript what happened.
            Log.d(TAG, "onConnectionLost");
            if (events.contains("onConnectionLost")) {
                mUniSDKInstance.fireGlobalEventCallback("onConnectionLost", new HashMap<>());
            }
        }

        // SDK 尝试重新连接回调
        @Override
        public void onTryToReconnect() {
            // Like onConnectionLost, an empty payload; this one is also in the default list.
            Log.d(TAG, "onTryToReconnect");
            if (events.contains("onTryToReconnect")) {
                mUniSDKInstance.fireGlobalEventCallback("onTryToReconnect", new HashMap<>());
            }
        }

        // SDK 与服务器连接恢复回调
        @Override
        public void onConnectionRecovery() {
            // Empty payload as well; lost, reconnecting and recovered are told apart only by their
            // event names.
            Log.d(TAG, "onConnectionRecovery");
            if (events.contains("onConnectionRecovery")) {
                mUniSDKInstance.fireGlobalEventCallback("onConnectionRecovery", new HashMap<>());
            }
        }

        // 系统负载过高影响体验回调
        @Override
        public void onPerformanceLow() {
            // Not in the default list; fires with an empty payload only after onPerformanceLow is
            // added to events.
            Log.d(TAG, "onPerformanceLow");
            if (events.contains("onPerformanceLow")) {
                mUniSDKInstance.fireGlobalEventCallback("onPerformanceLow", new HashMap<>());
            }
        }

        // 系统负载恢复回调
        @Override
        public void onPermormanceRecovery() {
            // The method and event name keep the spelling Permormance, which the @Override ties to
            // the listener interface; a JavaScript caller must add exactly onPermormanceRecovery
            // to events to receive it.
            Log.d(TAG, "onPermormanceRecovery");
            if (events.contains("onPermormanceRecovery")) {
                mUniSDKInstance.fireGlobalEventCallback("onPermormanceRecovery", new HashMap<>());
            }
        }

        // 网络质量探测回调
        @Override
        public void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality quality) {
            // Sends quality.name(), the enum constant name, while onNetworkQualityChanged sends
            // toString(); for Java enums these give the same text unless the enum overrides
            // toString.
            Log.d(TAG, "onNetworkQualityProbeTest=" + quality.name());
            if (events.contains("onNetworkQualityProbeTest")) {
                Map<String, Object> params = new HashMap<>();
                params.put("quality", quality.name());
                mUniSDKInstance.fireGlobalEventCallback("onNetworkQualityProbeTest", params);
            }
        }

        // 当前用户推流状态回调
        @Override
        public void onPublishChangedNotify(int result, boolean isPublished) {
            // Forwards the int result together with isPublished, so one event covers both
            // publishing and unpublishing, including the change made by stopPublish.
            Log.d(TAG, "onPublishChangedNotify=" + result);
            if (events.contains("onPublishChangedNotify")) {
                Map<String, Object> params = new HashMap<>();
                params.put("result", result);
                params.put("isPublished", isPublished);
                mUniSDKInstance.fireGlobalEventCallback("onPublishChangedNotify", params);
            }
        }

        // 当前用户角色改变回调
        @Override
        public void onUpdateRoleNotify(AliRtcEngine.AliRTCSDK_Client_Role oldRole, AliRtcEngine.AliRTCSDK_Client_Role newRole) {
            // Both roles go out as enum constant names, old and new, although the log shows only
            // the new one.
            Log.d(TAG, "onUpdateRoleNotify=" + newRole.name());
            if (events.contains("onUpdateRoleNotify")) {
                Map<String, Object> params = new HashMap<>();
                params.put("oldRole", oldRole.name());
                params.put("newRole", newRole.name());
                mUniSDKInstance.fireGlobalEventCallback("onUpdateRoleNotify", params);
            }
        }

        // 其他用户流状态改变回调
        @Override
        public void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
            // Handles a change in what is subscribed from uid. It returns early when RtcManager
            // has no engine, then removes the cached user when the engine has no info for uid, and
            // continues with the track handling below either way.
            Log.d(TAG, "onSubscribeChangedNotify=" + uid);
            if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() == null) {
                return;
            }
            // A null from getUserInfo is taken to mean the remote user has left the channel, so
            // the cached UserBean is deleted from UserManager.
            if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getUserInfo(uid) == null) {
                Log.w(TAG, "远端用户已离开房间, uid = " + uid);
                if (UserManager.getInstance() != null) {
                    UserManager.getInstance().delUser(uid);
                }
            }

            // 取消订阅（音频和视频轨道均为空）
            if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo
                    && audioTrack == AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo) {
                // Both tracks No means nothing from uid is subscribed: the user is marked off
                // stage and both tracks cleared to null before the event goes out with status
                // false. The early return keeps the subscribe branch below from overwriting this.
                // Example: audio AliRtcAudioTrackNo with video AliRtcVideoTrackCamera fails this
                // test and is handled as a subscription.
                UserManager.getInstance().isStage(uid, false);
                UserManager.getInstance().setTrack(uid, null, null);

                if (events.contains("onSubscribeChangedNotify")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("uid", uid);
                    params.put("status", false);
                    params.put("audioTrack", audioTrack.name());
                    params.put("videoTrack", videoTrack.name());
                    mUniSDKInstance.fireGlobalEventCallback("onSubscribeChangedNotify", params);
                }

                return;
            }

            // 添加订阅
            UserManager.getInstance().isStage(uid, true);
            // Any other combination, even a single track, marks the user on stage and stores both
            // tracks as received, then sends status true with the two track names.
            UserManager.getInstance().setTrack(uid, audioTrack, videoTrack);

            if (events.contains("onSubscribeChangedNotify")) {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                params.put("status", true);
                params.put("audioTrack", audioTrack.name());
                params.put("videoTrack", videoTrack.name());
                mUniSDKInstance.fireGlobalEventCallback("onSubscribeChangedNotify", params);
            }
        }

        // （已废弃）发布结果回调
        @Override
        public void onPublishResult(int result, String rtmpUrl) {
            // The rtmpUrl parameter is forwarded under the key publishId, so JavaScript must read
            // publishId rather than rtmpUrl.
            Log.w(TAG, "onPublishResult(Deprecated)=" + result);
            if (events.contains("onPublishResult")) {
                Map<String, Object> params = new HashMap<>();
                params.put("result", result);
                params.put("publishId", rtmpUrl);
                mUniSDKInstance.fireGlobalEventCallback("onPublishResult", params);
            }
        }

        // （已废弃）取消发布结果回调
        @Override
        public void onUnpublishResult(int result) {
            // The deprecated result callbacks log at warning level and are absent from the default
            // events list, so they stay silent unless named in initWebRtc.
            Log.w(TAG, "onUnpublishResult(Deprecated)=" + result);
            if (events.contains("onUnpublishResult")) {
                Map<String, Object> params = new HashMap<>();
                params.put("result", result);
                mUniSDKInstance.fireGlobalEventCallback("onUnpublishResult", params);
            }
        }

        // （已废弃）订阅结果回调
        @Override
        public void onSubscribeResult(String uid, int result, AliRtcEngine.AliRtcVideoTrack vt, AliRtcEngine.AliRtcAudioTrack at) {
            // Unlike the other track events, which send name(), this one sends getValue() for vt
            // and at, so JavaScript receives the numeric values here.
            Log.w(TAG, "onSubscribeResult(Deprecated)=" + result);
            if (events.contains("onSubscribeResult")) {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                params.put("result", result);
                params.put("vt", vt.getValue());
                params.put("at", at.getValue());
                mUniSDKInstance.fireGlobalEventCallback("onSubscribeResult", params);
            }
        }

        // （已废弃）取消订阅结果回调
        @Override
        public void onUnsubscribeResult(int result, String userId) {
            // The userId parameter is sent under userId, while onSubscribeResult uses uid for the
            // same kind of value; handlers must use the key of each event.
            Log.w(TAG, "onUnsubscribeResult(Deprecated)=" + result);
            if (events.contains("onUnsubscribeResult")) {
                Map<String, Object> params = new HashMap<>();
                params.put("result", result);
                params.put("userId", userId);
                mUniSDKInstance.fireGlobalEventCallback("onUnsubscribeResult", params);
            }
        }

    };

    /**
     * Notify listener attached in initSDK next to mEventListener. Besides forwarding events
     * filtered by events, six callbacks update UserManager regardless of that filter: user online,
     * user offline, track available, participant status, audio muted and video muted. Their state
     * changes therefore happen even when JavaScript has not asked for the event.
     */
    private AliRtcEngineNotify mEngineNotify = new AliRtcEngineNotify() {
        // 远端用户上线回调
        @Override
        public void onRemoteUserOnLineNotify(String uid) {
            Log.d(TAG, "onRemoteUserOnLineNotify=" + uid);
            // The engine is read without the null check that onSubscribeChangedNotify makes; this
            // relies on RtcManager still holding an engine, as it did when initSDK attached this
            // listener.
            AliRtcRemoteUserInfo userInfo = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getUserInfo(uid);
            // Only when the engine knows uid is a bean created or refreshed; the event below still
            // fires for a uid the engine does not report.
            if (userInfo != null) {
                UserBean user = createUserIfNull(uid);
                user.name = userInfo.getDisplayName();
                user.isOnline = userInfo.isOnline();
                // Microphone state is derived as the inverse of muted playback: isMuteAudioPlaying
                // true stores isMicrophone false.
                user.isMicrophone = !userInfo.isMuteAudioPlaying();
                // setUser stores the bean, which is required for a new bean from createUserIfNull
                // that is not yet in UserManager.
                UserManager.getInstance().setUser(uid, user);
            }
            if (events.contains("onRemoteUserOnLineNotify")) {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                mUniSDKInstance.fireGlobalEventCallback("onRemoteUserOnLineNotify", params);
            }
        }

        // 远端用户下线回调
        @Override
        public void onRemoteUserOffLineNotify(String uid) {
            Log.d(TAG, "onRemoteUserOffLineNotify=" + uid);
            // Marks the cached user offline instead of deleting it; removal happens in
            // onSubscribeChangedNotify when the engine no longer knows the uid.
            UserManager.getInstance().isOnline(uid, false);
            if (events.contains("onRemoteUserOffLineNotify")) {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                mUniSDKInstance.fireGlobalEventCallback("onRemoteUserOffLineNotify", params);
            }
        }

        // 远端用户track变化回调
        @Override
        public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
            Log.d(TAG, "onRemoteTrackAvailableNotify=" + uid + " at=" + audioTrack.name() + " vt=" + videoTrack.name());
            // The track pair is written to UserManager on every call, before and regardless of the
            // events check.
            UserManager.getInstance().setTrack(uid, audioTrack, videoTrack);
            if (events.contains("onRemoteTrackAvailableNotify")) {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                params.put("audioTrack", audioTrack.name());
                params.put("videoTrack", videoTrack.name());
                mUniSDKInstance.fireGlobalEventCallback("onRemoteTrackAvailableNotify", params);
            }
        }

        // 接收到sdk发送的统计数据
        @Override
        public void onAliRtcStats(AliRtcEngine.AliRtcStats stats) {
            // Seven fields of the stats object are copied one by one into the payload; fields not
            // listed here are not forwarded. The log line is written on every report, even when
            // the event is off.
            Log.d(TAG, "onAliRtcStats");
            if (events.contains("onAliRtcStats")) {
                Map<String, Object> params = new HashMap<>();
                params.put("sent_kbitrate", stats.sent_kbitrate);
                params.put("rcvd_kbitrate", stats.rcvd_kbitrate);
                params.put("sent_bytes", stats.sent_bytes);
                params.put("rcvd_bytes", stats.rcvd_bytes);
                params.put("cpu_usage", stats.cpu_usage);
                params.put("sent_loss_rate", stats.sent_loss_rate);
                params.put("lastmile_delay", stats.lastmile_delay);
                mUniSDKInstance.fireGlobalEventCallback("onAliRtcStats", params);
            }
        }

        // 音效文件播放结束回调
        @Override
        public void onAudioEffectFinished(int soundId) {
            // Forwards the int soundId unchanged; it is the same kind of id that
            // preloadAudioEffect and playAudioEffect take from JavaScript under soundId.
            Log.d(TAG, "onAudioEffectFinished=" + soundId);
            if (events.contains("onAudioEffectFinished")) {
                Map<String, Object> params = new HashMap<>();
                params.put("soundId", soundId);
                mUniSDKInstance.fireGlobalEventCallback("onAudioEffectFinished", params);
            }
        }

        // 本地客户端被踢出频道
        @Override
        public void onBye(int code) {
            // The int code is forwarded unchanged; onBye is in the default list.
            Log.d(TAG, "onBye=" + code);
            if (events.contains("onBye")) {
                Map<String, Object> params = new HashMap<>();
                params.put("code", code);
                mUniSDKInstance.fireGlobalEventCallback("onBye", params);
            }
        }

        // 首帧接收回调
        @Override
        public void onFirstFramereceived(String uid, String streamLabel, String trackLabel, int elapsed) {
            // The elapsed parameter is sent under timeCost and uid under userId, the same keys
            // onFirstPacketSent and onFirstPacketReceived use.
            Log.d(TAG, "onFirstFramereceived=" + uid);
            if (events.contains("onFirstFramereceived")) {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", uid);
                params.put("streamLabel", streamLabel);
                params.put("trackLabel", trackLabel);
                params.put("timeCost", elapsed);
                mUniSDKInstance.fireGlobalEventCallback("onFirstFramereceived", params);
            }
        }

        // 远端指定用户音频中断开始回调
        @Override
        public void onUserAudioInterruptedBegin(String uid) {
            // The begin and end callbacks send the same one-key payload and are told apart only by
            // event name; neither is in the default list.
            Log.d(TAG, "onUserAudioInterruptedBegin=" + uid);
            if (events.contains("onUserAudioInterruptedBegin")) {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                mUniSDKInstance.fireGlobalEventCallback("onUserAudioInterruptedBegin", params);
            }
        }

        // 远端指定用户音频中断结束回调
        @Override
        public void onUserAudioInterruptedEnded(String uid) {
            Log.d(TAG, "onUserAudioInterruptedEnded=" + uid);
            if (events.contains("onUserAudioInterruptedEnded")) {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                mUniSDKInstance.fireGlobalEventCallback("onUserAudioInterruptedEnded", params);
            }
        }

        // app进入后台
        @Override
        public void onUserWillResignActive(String uid) {
            // onUserWillResignActive and onUserWillBecomeActive are both in the default list and
            // send only uid.
            Log.d(TAG, "onUserWillResignActive=" + uid);
            if (events.contains("onUserWillResignActive")) {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                mUniSDKInstance.fireGlobalEventCallback("onUserWillResignActive", params);
            }
        }

        // app回到前台
        @Override
        public void onUserWillBecomeActive(String uid) {
            Log.d(TAG, "onUserWillBecomeActive=" + uid);
            if (events.contains("onUserWillBecomeActive")) {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                mUniSDKInstance.fireGlobalEventCallback("onUserWillBecomeActive", params);
            }
        }

        // 获取audio focus状态回调
        @Override
        public void onAudioFocusChange(int focusChange) {
            // focusChange is forwarded as the raw int from the engine and is not mapped to a name.
            Log.d(TAG, "onAudioFocusChange=" + focusChange);
            if (events.contains("onAudioFocusChange")) {
                Map<String, Object> params = new HashMap<>();
                params.put("focusChange", focusChange);
                mUniSDKInstance.fireGlobalEventCallback("onAudioFocusChange", params);
            }
        }

        // 首包发送
        @Override
        public void onFirstPacketSent(String uid, String streamLabel, String trackLabel, int timeCost) {
            // Payload keys match onFirstFramereceived: userId, streamLabel, trackLabel and
            // timeCost.
            Log.d(TAG, "onFirstPacketSent=" + uid);
            if (events.contains("onFirstPacketSent")) {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", uid);
                params.put("streamLabel", streamLabel);
                params.put("trackLabel", trackLabel);
                params.put("timeCost", timeCost);
                mUniSDKInstance.fireGlobalEventCallback("onFirstPacketSent", params);
            }
        }

        // 首包接收
        @Override
        public void onFirstPacketReceived(String uid, String streamLabel, String trackLabel, int timeCost) {
            // Same four keys as onFirstPacketSent; only the event name differs.
            Log.d(TAG, "onFirstPacketReceived=" + uid);
            if (events.contains("onFirstPacketReceived")) {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", uid);
                params.put("streamLabel", streamLabel);
                params.put("trackLabel", trackLabel);
                params.put("timeCost", timeCost);
                mUniSDKInstance.fireGlobalEventCallback("onFirstPacketReceived", params);
            }
        }

        // 参与者状态通知，同步麦克风与摄像头状态
        @Override
        public void onParticipantStatusNotify(AliStatusInfo[] status_info_list, int count) {
            // Copies the mic and camera flags of each listed participant into UserManager, then
            // forwards the raw array. The loop walks the array itself; count is only logged and
            // forwarded, so a count that differs from the array length changes nothing here. A
            // null or empty array skips the loop, but the event still fires.
            Log.d(TAG, "onParticipantStatusNotify=" + count);
            if (status_info_list != null && status_info_list.length > 0) {
                for (AliStatusInfo info : status_info_list) {
                    UserManager.getInstance().isMicrophone(info.user_id, info.status.mic_open);
                    UserManager.getInstance().isCamera(info.user_id, info.status.cam_open);
                }
            }
            if (events.contains("onParticipantStatusNotify")) {
                Map<String, Object> params = new HashMap<>();
                // The AliStatusInfo array goes into the payload as is, with no per-entry
                // conversion.
                params.put("status_info_list", status_info_list);
                params.put("count", count);
                mUniSDKInstance.fireGlobalEventCallback("onParticipantStatusNotify", params);
            }
        }

        // 远端用户音频静音回调
        @Override
        public void onUserAudioMuted(String uid, boolean mute) {
            Log.d(TAG, "onUserAudioMuted=" + uid);
            // The stored microphone state is the inverse of mute: muted true stores microphone
            // false.
            UserManager.getInstance().isMicrophone(uid, !mute);
            if (events.contains("onUserAudioMuted")) {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                params.put("isMute", mute);
                mUniSDKInstance.fireGlobalEventCallback("onUserAudioMuted", params);
            }
        }

        // 远端用户视频静音回调
        @Override
        public void onUserVideoMuted(String uid, boolean mute) {
            Log.d(TAG, "onUserVideoMuted=" + uid);
            // Camera state is stored inverted from mute, as for audio: mute true stores isCamera
            // false.
            UserManager.getInstance().isCamera(uid, !mute);
            if (events.contains("onUserVideoMuted")) {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                params.put("isMute", mute);
                mUniSDKInstance.fireGlobalEventCallback("onUserVideoMuted", params);
            }
        }

        // 录制事件回调
        @Override
        public void onMediaRecordEvent(int success, String filePath) {
            // The int named success is forwarded under result, with filePath beside it.
            Log.d(TAG, "onMediaRecordEvent=" + success);
            if (events.contains("onMediaRecordEvent")) {
                Map<String, Object> params = new HashMap<>();
                params.put("result", success);
                params.put("filePath", filePath);
                mUniSDKInstance.fireGlobalEventCallback("onMediaRecordEvent", params);
            }
        }

        // Local video stats are reduced to four fields: track label, sent bitrate, sent frame rate
        // and encode frame rate.
        @Override
        public void onRtcLocalVideoStats(AliRtcEngine.RTCLocalVideoStats rtcLocalVideoStats) {
            Log.d(TAG, "onRtcLocalVideoStats");
            if (events.contains("onRtcLocalVideoStats")) {
                Map<String, Object> params = new HashMap<>();
                params.put("track_label", rtcLocalVideoStats.track_label);
                params.put("sent_bitrate", rtcLocalVideoStats.sent_bitrate);
                params.put("sent_fps", rtcLocalVideoStats.sent_fps);
                params.put("encode_fps", rtcLocalVideoStats.encode_fps);
                mUniSDKInstance.fireGlobalEventCallback("onRtcLocalVideoStats", params);
            }
        }

        // 远端视频统计回调
        @Override
        public void onRtcRemoteVideoStats(AliRtcEngine.RTCRemoteVideoStats rtcRemoteVideoStats) {
            // Seven fields per remote track, including user_id, so JavaScript can tell which
            // remote user the stats belong to.
            Log.d(TAG, "onRtcRemoteVideoStats=" + rtcRemoteVideoStats.user_id);
            if (events.contains("onRtcRemoteVideoStats")) {
                Map<String, Object> params = new HashMap<>();
                params.put("track_label", rtcRemoteVideoStats.track_label);
                params.put("width", rtcRemoteVideoStats.width);
                params.put("height", rtcRemoteVideoStats.height);
                params.put("decode_fps", rtcRemoteVideoStats.decode_fps);
                params.put("render_fps", rtcRemoteVideoStats.render_fps);
                params.put("frozen_times", rtcRemoteVideoStats.frozen_times);
                params.put("user_id", rtcRemoteVideoStats.user_id);
                mUniSDKInstance.fireGlobalEventCallback("onRtcRemoteVideoStats", params);
            }
        }

        // 收到媒体扩展信息回调
        @Override
        public void onMediaExtensionMsgReceived(String uid, byte[] bytes) {
            // The bytes are turned into text with new String(bytes), which uses the platform
            // default charset, so the sender's encoding must match it for the text to survive.
            Log.d(TAG, "onMediaExtensionMsgReceived=" + uid);
            if (events.contains("onMediaExtensionMsgReceived")) {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                params.put("message", new String(bytes));
                mUniSDKInstance.fireGlobalEventCallback("onMediaExtensionMsgReceived", params);
            }
        }

        //视频数据首帧绘制回调
        @Override
        public void onFirstLocalVideoFrameDrawn() {
            // Fires with an empty payload; not in the default list.
            Log.d(TAG, "onFirstLocalVideoFrameDrawn");
            if (events.contains("onFirstLocalVideoFrameDrawn")) {
                mUniSDKInstance.fireGlobalEventCallback("onFirstLocalVideoFrameDrawn", new HashMap<>());
            }
        }

        // 音频播放状态变化的事件回调
        @Override
        public void onAudioPlayingStateChanged(AliRtcEngine.AliRtcAudioPlayingStateCode playState, AliRtcEngine.AliRtcAudioPlayingErrorCode errorCode) {
            // playState is sent as its constant name, while errorCode is placed in the map as the
            // enum object itself rather than its name.
            Log.d(TAG, "onAudioPlayingStateChanged=" + errorCode);
            if (events.contains("onAudioPlayingStateChanged")) {
                Map<String, Object> params = new HashMap<>();
                params.put("playState", playState.name());
                params.put("errorCode", errorCode);
                mUniSDKInstance.fireGlobalEventCallback("onAudioPlayingStateChanged", params);
            }
        }

        // （已废弃）远端用户取消发布了stream回调
        @Override
        public void onRemoteUserUnPublish(AliRtcEngine aliRtcEngine, String uid) {
            // The deprecated notify callbacks log at warning level; here the uid goes out under
            // userId.
            Log.w(TAG, "onRemoteUserUnPublish(Deprecated)=" + uid);
            if (events.contains("onRemoteUserUnPublish")) {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", uid);
                mUniSDKInstance.fireGlobalEventCallback("onRemoteUserUnPublish", params);
            }
        }

        // （已废弃）订阅用户回调信息
        @Override
        public void onParticipantSubscribeNotify(AliSubscriberInfo[] aliSubscriberInfos, int count) {
            // The subscriber array is forwarded as is under the key subcribeinfoList, spelled that
            // way, with count under feedCount.
            Log.w(TAG, "onParticipantSubscribeNotify(Deprecated)=" + count);
            if (events.contains("onParticipantSubscribeNotify")) {
                Map<String, Object> params = new HashMap<>();
                params.put("subcribeinfoList", aliSubscriberInfos);
                params.put("feedCount", count);
                mUniSDKInstance.fireGlobalEventCallback("onParticipantSubscribeNotify", params);
            }
        }

        // （已废弃）取消订阅用户回调信息
        @Override
        public void onParticipantUnsubscribeNotify(AliParticipantInfo[] aliParticipantInfos, int count) {
            // Same shape as onParticipantSubscribeNotify, with the array under participantList.
            Log.w(TAG, "onParticipantUnsubscribeNotify(Deprecated)=" + count);
            if (events.contains("onParticipantUnsubscribeNotify")) {
                Map<String, Object> params = new HashMap<>();
                params.put("participantList", aliParticipantInfos);
                params.put("feedCount", count);
                mUniSDKInstance.fireGlobalEventCallback("onParticipantUnsubscribeNotify", params);
            }
        }

    };

    //将RTC引擎中事件监听注册到UniApp中
    private void initSDK() {
        // Runs once permissions are in place, either from initWebRtc directly or from
        // onRequestPermissionsResult. It turns off automatic publish and subscribe first, so
        // streams wait for calls such as startPublish and startSubscribe. It then reports
        // initWebRtc and only after that attaches mEventListener and mEngineNotify. The engine is
        // taken from RtcManager without a null check, so one must exist by this point.
        Log.d(TAG, "initSDK--");
        // 关闭自动发布与自动订阅
        RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setAutoPublishSubscribe(false, false);

        Map<String, Object> params = new HashMap<>();
        params.put("result", 0);
        // result is the literal 0; a denied permission never reaches this line, so JavaScript gets
        // no initWebRtc event at all in that case, only the toast.
        mUniSDKInstance.fireGlobalEventCallback("initWebRtc", params);

        // 设置事件回调
        RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setRtcEngineEventListener(mEventListener);
        RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setRtcEngineNotify(mEngineNotify);
    }

    /**
     * Entry point from JavaScript. Extra event names from data.events are appended to the events
     * list, then each permission is checked in order. At the first missing one,
     * checkSelfPermission starts a request for all three and this method returns; initSDK runs
     * later from onRequestPermissionsResult. With all three already granted, initSDK runs at once.
     */
    @UniJSMethod(uiThread = true)
    public void initWebRtc(JSONObject data) {
        Log.d(TAG, "initWebRtc--");
        if (data != null && data.containsKey("events")) {
            // events is a comma-separated string split without trimming, so "a,b" adds a and b but
            // "a, b" adds " b", which no callback name matches. Names are appended on each call
            // and never removed; duplicates do no harm, since only contains() is used.
            events.addAll(Arrays.asList(data.getString("events").split(",")));
        }

        // 动态获取权限
        for (String permission : REQUESTED_PERMISSIONS) {
            if (!checkSelfPermission(permission, PERMISSION_REQ_ID)) {
                return;
            }
        }
        initSDK();
    }

    /**
     * 非UI线程
     */

    @UniJSMethod(uiThread = false)
    public void setH5CompatibleMode(JSONObject data) {
        Log.d(TAG, "setH5CompatibleMode--");
        // enable defaults to 1 when the key is absent. The setter is static on AliRtcEngine, so it
        // is callable before any engine exists and takes no RtcManager lookup.
        int enable = 1;
        if (data.containsKey("enable")) {
            enable = data.getIntValue("enable");
        }
        AliRtcEngine.setH5CompatibleMode(enable);
    }

    @UniJSMethod(uiThread = false)
    public void getH5CompatibleMode(UniJSCallback callback) {
        Log.d(TAG, "getH5CompatibleMode--");
        if (callback != null) {
            // Reads the same static setting that setH5CompatibleMode writes; without a callback
            // nothing is read.
            int enable = AliRtcEngine.getH5CompatibleMode();
            JSONObject data = new JSONObject();
            data.put("result", enable);
            callback.invoke(data);
        }
    }

    @UniJSMethod(uiThread = false)
    public void destroy() {
        Log.d(TAG, "destroy--");
        // Calls the engine's destroy directly, without leaving the channel first and without
        // RtcManager.destroy, unlike onActivityDestroy.
        RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().destroy();
    }

    @UniJSMethod(uiThread = false)
    public void joinChannel(JSONObject data) {
        // Builds AliRtcAuthInfo from the keys channelId, userId, appId, nonce, timestamp and
        // token, then joins with userName as the second argument. Nothing is returned here; the
        // outcome arrives as onJoinChannelResult, which is in the default list. The method logs no
        // part of data.
        Log.d(TAG, "joinChannel--");
        AliRtcAuthInfo authInfo = new AliRtcAuthInfo();
        authInfo.setConferenceId(data.getString("channelId"));
        authInfo.setUserId(data.getString("userId"));
        authInfo.setAppid(data.getString("appId"));
        authInfo.setNonce(data.getString("nonce"));
        authInfo.setTimestamp(data.getLong("timestamp"));
        authInfo.setToken(data.getString("token"));
        // The two endpoint arrays are fixed values, not read from data; refreshAuthInfo sets the
        // same two.
        authInfo.setGslb(new String[]{"https://rgslb.rtc.aliyuncs.com"}); //此参数无需修改
        authInfo.setAgent(new String[]{"pagent.rtc.aliyuncs.com"}); //此参数无需修改
        RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().joinChannel(authInfo, data.getString("userName"));
    }

    @UniJSMethod(uiThread = false)
    public void leaveChannel() {
        // Leaves only when an engine exists and reports being in a call, so a repeated call does
        // nothing; completion comes back as onLeaveChannelResult.
        Log.d(TAG, "leaveChannel--");
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isInCall()) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().leaveChannel();
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void isInCall(UniJSCallback callback) {
        Log.d(TAG, "isInCall--");
        // Reports false when no engine exists, the same value as an engine that is not in a call.
        boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isInCall();
        }
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("result", result);
            callback.invoke(data);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setChannelProfile(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setChannelProfile--" + data);
        // -1 is returned when there is no engine or no profile key. profile must be the exact name
        // of an AliRTCSDK_Channel_Profile constant; Enum.valueOf throws IllegalArgumentException
        // for any other string.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("profile")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setChannelProfile(AliRtcEngine.AliRTCSDK_Channel_Profile.valueOf(data.getString("profile")));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setAutoPublishSubscribe(JSONObject data) {
        Log.d(TAG, "setAutoPublishSubscribe--" + data);
        // Both autoPub and autoSub must be present; with only one, nothing changes. initSDK sets
        // both to false, and this call is how JavaScript turns them back on.
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("autoPub") && data.containsKey("autoSub")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setAutoPublishSubscribe(data.getBoolean("autoPub"), data.getBoolean("autoSub"));
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void isAutoPublish(UniJSCallback callback) {
        Log.d(TAG, "isAutoPublish--");
        // A boxed Boolean starting at null, so with no engine the callback gets result null,
        // unlike isAutoSubscribe, which reports false.
        Boolean result = null;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isAutoPublish();
        }
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("result", result);
            callback.invoke(data);
        }
    }

    @UniJSMethod(uiThread = false)
    public void configLocalCameraPublish(JSONObject data) {
        Log.d(TAG, "configLocalCameraPublish--" + data);
        // Sets the camera publish flag only; startPublish combines this with the other flags and a
        // publish() call.
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("enable")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configLocalCameraPublish(data.getBoolean("enable"));
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void isLocalCameraPublishEnabled(UniJSCallback callback) {
        Log.d(TAG, "isLocalCameraPublishEnabled--");
        // The query methods from here on share one pattern: a default result, replaced only when
        // RtcManager has an engine, then sent under result if a callback was given. Here the
        // default is false.
        Boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isLocalCameraPublishEnabled();
        }
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("result", result);
            callback.invoke(data);
        }
    }

    @UniJSMethod(uiThread = false)
    public void configLocalScreenPublish(JSONObject data) {
        Log.d(TAG, "configLocalScreenPublish--" + data);
        // Same as configLocalCameraPublish but for the screen track; startPublish and stopPublish
        // set this flag too.
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("enable")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configLocalScreenPublish(data.getBoolean("enable"));
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void isLocalScreenPublishEnabled(UniJSCallback callback) {
        Log.d(TAG, "isLocalScreenPublishEnabled--");
        Boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isLocalScreenPublishEnabled();
        }
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("result", result);
            callback.invoke(data);
        }
    }

    @UniJSMethod(uiThread = false)
    public void configLocalAudioPublish(JSONObject data) {
        Log.d(TAG, "configLocalAudioPublish--" + data);
        // Same pattern for audio; a missing enable key leaves the flag as it was.
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("enable")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configLocalAudioPublish(data.getBoolean("enable"));
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void isLocalAudioPublishEnabled(UniJSCallback callback) {
        Log.d(TAG, "isLocalAudioPublishEnabled--");
        Boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isLocalAudioPublishEnabled();
        }
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("result", result);
            callback.invoke(data);
        }
    }

    @UniJSMethod(uiThread = false)
    public void configLocalSimulcast(JSONObject data) {
        Log.d(TAG, "configLocalSimulcast--" + data);
        // Both enable and track are required; track must be the exact name of an AliRtcVideoTrack
        // constant.
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("enable") && data.containsKey("track")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configLocalSimulcast(
                        data.getBoolean("enable"),
                        AliRtcEngine.AliRtcVideoTrack.valueOf(data.getString("track"))
                );
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void isLocalSimulcastEnabled(UniJSCallback callback) {
        Log.d(TAG, "isLocalSimulcastEnabled--");
        Boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isLocalSimulcastEnabled();
        }
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("result", result);
            callback.invoke(data);
        }
    }

    @UniJSMethod(uiThread = false)
    public void publish() {
        Log.d(TAG, "publish--");
        // publish() runs only while the engine reports a call, so calling before
        // onJoinChannelResult does nothing.
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isInCall()) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().publish();
            }
        }
    }

    // 开始推流（封装 config + publish）
    @UniJSMethod(uiThread = false)
    public void startPublish(JSONObject data) {
        // Sets the camera, screen and audio publish flags and simulcast, then publishes in one
        // step. camera, screen and audio are all required; simulcast defaults to false and track
        // to AliRtcVideoTrackNo. Nothing happens outside a call. Example: camera true, screen
        // false, audio true with no other keys publishes camera and audio without simulcast.
        Log.d(TAG, "startPublish(自定义)--" + data);
        if (data.containsKey("camera") && data.containsKey("screen")
                && data.containsKey("audio")) {
            if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
                if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isInCall()) {
                    RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configLocalCameraPublish(data.getBoolean("camera"));
                    RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configLocalScreenPublish(data.getBoolean("screen"));
                    RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configLocalAudioPublish(data.getBoolean("audio"));
                    RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configLocalSimulcast(
                            data.containsKey("simulcast") ? data.getBoolean("simulcast") : false,
                            data.containsKey("track") ? AliRtcEngine.AliRtcVideoTrack.valueOf(data.getString("track")) : AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
                    RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().publish();
                }
            }
        }
    }

    // 停止推流（封装 config + publish）
    @UniJSMethod(uiThread = false)
    public void stopPublish() {
        // Turns every publish flag off, simulcast included, and still calls publish() so the
        // all-off configuration goes through the same step as startPublish; outside a call nothing
        // is changed.
        Log.d(TAG, "stopPublish(自定义)--");
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isInCall()) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configLocalCameraPublish(false);
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configLocalScreenPublish(false);
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configLocalAudioPublish(false);
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configLocalSimulcast(false, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().publish();
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void isAutoSubscribe(UniJSCallback callback) {
        // Reports false when no engine exists.
        Log.d(TAG, "isAutoSubscribe--");
        Boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isAutoSubscribe();
        }
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("result", result);
            callback.invoke(data);
        }
    }

    @UniJSMethod(uiThread = false)
    public void configRemoteCameraTrack(JSONObject data) {
        // uid, master and enable are all required here, whereas startSubscribe defaults master to
        // true.
        Log.d(TAG, "configRemoteCameraTrack--" + data);
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("uid") && data.containsKey("master") && data.containsKey("enable")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configRemoteCameraTrack(data.getString("uid"), data.getBoolean("master"), data.getBoolean("enable"));
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void configRemoteScreenTrack(JSONObject data) {
        // Only configures the screen track for uid; subscribe or startSubscribe applies it, as
        // stopSubscribe does after its three config calls.
        Log.d(TAG, "configRemoteScreenTrack--" + data);
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("uid") && data.containsKey("enable")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configRemoteScreenTrack(data.getString("uid"), data.getBoolean("enable"));
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void configRemoteAudio(JSONObject data) {
        // uid and enable are both required; the audio setting waits for the next subscribe like
        // the other track settings.
        Log.d(TAG, "configRemoteAudio--" + data);
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("uid") && data.containsKey("enable")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configRemoteAudio(data.getString("uid"), data.getBoolean("enable"));
            }
        }
    }

    // 订阅
    @UniJSMethod(uiThread = false)
    public void subscribe(JSONObject data, UniJSCallback callback) {
        // Subscribes to uid with whatever track settings were configured before; result is -1 when
        // there is no engine or no uid key.
        Log.d(TAG, "subscribe--" + data);
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("uid")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().subscribe(data.getString("uid"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    // 开始订阅（封装）
    @UniJSMethod(uiThread = false)
    public void startSubscribe(JSONObject data, UniJSCallback callback) {
        // Applies only the track settings present in data, leaving absent ones as configured
        // before, then subscribes. Example: uid u1 with audio true changes audio only and keeps
        // the camera and screen settings. The camera setting needs the camera key; master defaults
        // to true.
        Log.d(TAG, "startSubscribe(自定义)--" + data);
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("uid")) {
                if (data.containsKey("camera")) {
                    RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configRemoteCameraTrack(
                            data.getString("uid"),
                            data.containsKey("master") ? data.getBoolean("master") : true,
                            data.getBoolean("camera"));
                }
                if (data.containsKey("screen")) {
                    RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configRemoteScreenTrack(data.getString("uid"), data.getBoolean("screen"));
                }
                if (data.containsKey("audio")) {
                    RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configRemoteAudio(data.getString("uid"), data.getBoolean("audio"));
                }
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().subscribe(data.getString("uid"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    // 停止订阅（封装）
    @UniJSMethod(uiThread = false)
    public void stopSubscribe(JSONObject data, UniJSCallback callback) {
        // Turns camera (with master true), screen and audio off for uid, then calls subscribe
        // rather than an unsubscribe call, so the all-off configuration goes through the same step
        // startSubscribe uses.
        Log.d(TAG, "stopSubscribe(自定义)--" + data);
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("uid")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configRemoteCameraTrack(data.getString("uid"), true, false);
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configRemoteScreenTrack(data.getString("uid"), false);
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().configRemoteAudio(data.getString("uid"), false);
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().subscribe(data.getString("uid"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    // 注册纹理数据回调监听
    @UniJSMethod(uiThread = false)
    public void registerTexturePreObserver(JSONObject data) {
        // Registers a texture observer for one user id. Its three callbacks are forwarded as
        // global events without consulting events, so they fire as soon as the observer is
        // registered.
        Log.d(TAG, "registerTexturePreObserver--" + data);
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("userId")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().registerTexturePreObserver(data.getString("userId"), new AliRtcEngine.AliTextureObserver() {
                    @Override
                    public void onTextureCreate(String userId, long context) {
                        Log.d(TAG, "onTextureCreate=");
                        Map<String, Object> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("context", context);
                        mUniSDKInstance.fireGlobalEventCallback("onTextureCreate", params);
                    }

                    @Override
                    public int onTexture(String userId, int textureId, int width, int height, int stride, int rotate, long extraData) {
                        // Runs for each texture the engine delivers and fires one onTexture event
                        // per call; the observer returns 0 to the engine after forwarding.
                        Log.d(TAG, "onTexture=");
                        Map<String, Object> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("textureId", textureId);
                        params.put("width", width);
                        params.put("height", height);
                        params.put("stride", stride);
                        params.put("rotate", rotate);
                        params.put("extraData", extraData);
                        mUniSDKInstance.fireGlobalEventCallback("onTexture", params);
                        return 0;
                    }

                    @Override
                    public void onTextureDestroy(String userId) {
                        // onTextureDestroy sends only userId.
                        Log.d(TAG, "onTextureDestroy=");
                        Map<String, Object> params = new HashMap<>();
                        params.put("userId", userId);
                        mUniSDKInstance.fireGlobalEventCallback("onTextureDestroy", params);
                    }
                });
            }
        }
    }

    // 取消注册的纹理数据回调监听
    @UniJSMethod(uiThread = false)
    public void unRegisterTexturePreObserver(JSONObject data) {
        // Removes the observer for the given userId, the same key used to register it.
        Log.d(TAG, "unRegisterTexturePreObserver--" + data);
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("userId")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().unRegisterTexturePreObserver(data.getString("userId"));
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void setVideoProfile(JSONObject data) {
        // profile is required; track defaults to AliRtcVideoTrackCamera when absent. Both strings
        // must be exact constant names of their enums.
        Log.d(TAG, "setVideoProfile--" + data);
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("profile")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .setVideoProfile(AliRtcEngine.AliRtcVideoProfile.valueOf(data.getString("profile")),
                                data.containsKey("track") ? AliRtcEngine.AliRtcVideoTrack.valueOf(data.getString("track")) : AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void getVideoProfile(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "getVideoProfile--" + data);
        // result stays null when there is no engine, no track key, or the engine returns no
        // profile; otherwise it is the constant name.
        String result = null;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("track")) {
                AliRtcEngine.AliRtcVideoProfile type = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getVideoProfile(AliRtcEngine.AliRtcVideoTrack.valueOf(data.getString("track")));
                if (type != null) {
                    result = type.name();
                }
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void muteLocalCamera(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "muteLocalCamera--" + data);
        // mute is required; track defaults to the camera track. Without mute, result stays -1 and
        // the engine is not called.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("mute")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().muteLocalCamera(data.getBoolean("mute"),
                        data.containsKey("track") ? AliRtcEngine.AliRtcVideoTrack.valueOf(data.getString("track")) : AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void switchCamera(UniJSCallback callback) {
        Log.d(TAG, "switchCamera--");
        // -1 when no engine exists, otherwise switchCamera's own return value.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().switchCamera();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void getCurrentCameraType(UniJSCallback callback) {
        Log.d(TAG, "getCurrentCameraType--");
        // null when no engine exists or no camera type is returned; otherwise the enum constant
        // name.
        String result = null;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            AliRtcEngine.AliRTCCameraType type = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getCurrentCameraType();
            if (type != null) {
                result = type.name();
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setPreCameraType(JSONObject data) {
        Log.d(TAG, "setPreCameraType--" + data);
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            // faceTo is read as an int with getIntValue and passed straight through; the engine
            // gives it meaning.
            if (data.containsKey("faceTo")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setPreCameraType(data.getIntValue("faceTo"));
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void getPreCameraType(UniJSCallback callback) {
        Log.d(TAG, "getPreCameraType--");
        // Defaults to 1 when no engine exists; otherwise the engine value is passed on unchanged.
        int result = 1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getPreCameraType();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setCameraZoom(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setCameraZoom--" + data);
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            // zoom, flash and autoFocus are required together, so a call that changes only zoom
            // must still send flash and autoFocus.
            if (data.containsKey("zoom") && data.containsKey("flash") && data.containsKey("autoFocus")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setCameraZoom(
                        data.getFloat("zoom"),
                        data.getBoolean("flash"),
                        data.getBoolean("autoFocus"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void isCameraOn(UniJSCallback callback) {
        Log.d(TAG, "isCameraOn--");
        // false when no engine exists; setCameraExposurePoint, setCameraFocusPoint and
        // setBeautyEffect check the same isCameraOn before acting.
        boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isCameraOn();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void isCameraSupportExposurePoint(UniJSCallback callback) {
        Log.d(TAG, "isCameraSupportExposurePoint--");
        // false when no engine exists; setCameraExposurePoint checks this too.
        boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isCameraSupportExposurePoint();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void isCameraSupportFocusPoint(UniJSCallback callback) {
        Log.d(TAG, "isCameraSupportFocusPoint--");
        // false when no engine exists; setCameraFocusPoint checks this too.
        boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isCameraSupportFocusPoint();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setCameraExposurePoint(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setCameraExposurePoint--" + data);
        // Checks that the camera is on and supports an exposure point before reading x and y; if
        // either check fails, or x or y is missing, result stays -1 and setCameraExposurePoint is
        // not called.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isCameraOn() && RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isCameraSupportExposurePoint()) {
                if (data.containsKey("x") && data.containsKey("y")) {
                    result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setCameraExposurePoint(
                            data.getFloat("x"),
                            data.getFloat("y"));
                }
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setCameraFocusPoint(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setCameraFocusPoint--" + data);
        // Same gate as setCameraExposurePoint, with focus-point support in place of exposure-point
        // support.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isCameraOn() && RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isCameraSupportFocusPoint()) {
                if (data.containsKey("x") && data.containsKey("y")) {
                    result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setCameraFocusPoint(
                            data.getFloat("x"),
                            data.getFloat("y"));
                }
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void isCameraFlash(UniJSCallback callback) {
        Log.d(TAG, "isCameraFlash--");
        // false when no engine exists.
        boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isCameraFlash();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void getCameraZoom(UniJSCallback callback) {
        Log.d(TAG, "getCameraZoom--");
        // Zoom defaults to 1, held as the float 1.0, when no engine exists.
        float result = 1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getCameraZoom();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void muteAllRemoteVideoRendering(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "muteAllRemoteVideoRendering--" + data);
        // mute is required; the flag applies to all remote video rendering at once.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("mute")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().muteAllRemoteVideoRendering(data.getBoolean("mute"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setBeautyEffect(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setBeautyEffect--" + data);
        // Needs the camera on and the enable key. smoothnessLevel and whiteningLevel default to 0
        // when absent, so enabling with neither key passes a config of 0 and 0.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isCameraOn() && data.containsKey("enable")) {
                AliRtcEngine.AliRtcBeautyConfig config = new AliRtcEngine.AliRtcBeautyConfig();
                config.smoothnessLevel = data.containsKey("smoothnessLevel") ? data.getFloatValue("smoothnessLevel") : 0f;
                config.whiteningLevel = data.containsKey("whiteningLevel") ? data.getFloatValue("whiteningLevel") : 0f;
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setBeautyEffect(data.getBoolean("enable"), config);
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    // 注册视频数据回调监听 本地视频和远端视频
    @UniJSMethod(uiThread = false)
    public void registerVideoSampleObserver() {
        // Registers one observer for local and remote video samples. Both callbacks fire for every
        // sample without consulting events, and the sample object goes into the payload as is.
        Log.d(TAG, "registerVideoSampleObserver--");
        RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().registerVideoSampleObserver(new AliRtcEngine.AliVideoObserver() {
            @Override
            public void onLocalVideoSample(AliRtcEngine.AliVideoSourceType type, AliRtcEngine.AliVideoSample sample) {
                Log.d(TAG, "onLocalVideoSample=" + type.name());
                Map<String, Object> params = new HashMap<>();
                params.put("aliVideoSourceType", type.name());
                params.put("aliVideoSample", sample);
                mUniSDKInstance.fireGlobalEventCallback("onLocalVideoSample", params);
            }

            @Override
            public void onRemoteVideoSample(String uid, AliRtcEngine.AliVideoSourceType type, AliRtcEngine.AliVideoSample sample) {
                Log.d(TAG, "onRemoteVideoSample=" + uid);
                Map<String, Object> params = new HashMap<>();
                params.put("userId", uid);
                params.put("aliVideoSourceType", type.name());
                params.put("aliVideoSample", sample);
                mUniSDKInstance.fireGlobalEventCallback("onRemoteVideoSample", params);
            }
        });
    }

    // 取消注册的视频数据回调监听
    @UniJSMethod(uiThread = false)
    public void unRegisterVideoSampleObserver() {
        // Removes the video sample observer registered above; it takes no arguments, so there is a
        // single observer slot.
        Log.d(TAG, "unRegisterVideoSampleObserver--");
        RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().unRegisterVideoSampleObserver();
    }

    @UniJSMethod(uiThread = false)
    public void setVideoEncoderConfiguration(JSONObject data) {
        Log.d(TAG, "setVideoEncoderConfiguration--" + data);
        // mirrorMode is the only field set on a new AliRtcVideoEncoderConfiguration; the other
        // fields keep whatever the constructor gives them.
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            AliRtcEngine.AliRtcVideoEncoderConfiguration config = new AliRtcEngine.AliRtcVideoEncoderConfiguration();
            // Mirroring turns on only when enable is present and true; a missing enable key, or
            // false, disables it. Example: an empty object passes
            // AliRtcVideoEncoderMirrorModeDisabled.
            if (data.containsKey("enable") && data.getBoolean("enable")) {
                config.mirrorMode = AliRtcEngine.AliRtcVideoEncoderMirrorMode.AliRtcVideoEncoderMirrorModeEnabled;
            } else {
                config.mirrorMode = AliRtcEngine.AliRtcVideoEncoderMirrorMode.AliRtcVideoEncoderMirrorModeDisabled;
            }
            RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setVideoEncoderConfiguration(config);
        }
    }

    @UniJSMethod(uiThread = false)
    public void isCameraAutoFocus(UniJSCallback callback) {
        Log.d(TAG, "isCameraAutoFocus--");
        // false when no engine exists.
        boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isCameraAutoFocus();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void registerVideoRawDataInterface() {
        Log.w(TAG, "registerVideoRawDataInterface--暂未实现");
    }

    @UniJSMethod(uiThread = false)
    public void unRegisterVideoRawDataInterface() {
        Log.w(TAG, "unRegisterVideoRawDataInterface--暂未实现");
    }

    @UniJSMethod(uiThread = false)
    public void createRenderSurfaceView() {
        Log.d(TAG, "createRenderSurfaceView--此接口仅可内部使用");
    }

    @UniJSMethod(uiThread = false)
    public void createRenderTextureView() {
        Log.d(TAG, "createRenderTextureView--此接口仅可内部使用");
    }

    // 注册视频预处理数据回调监听
    @UniJSMethod(uiThread = false)
    public void registerPreprocessVideoObserver() {
        // Registers a preprocess observer whose onData fires one onData global event per frame,
        // without consulting events.
        Log.d(TAG, "registerPreprocessVideoObserver--");
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().registerPreprocessVideoObserver(new AliRtcEngine.AliDetectObserver() {
                @Override
                public long onData(long dataFrameY, long dataFrameU, long dataFrameV, AliRtcEngine.AliRTCImageFormat type, int width, int height, int strideY, int strideU, int strideV, int rotate, long extraData) {
                    Log.d(TAG, "onData=");
                    Map<String, Object> params = new HashMap<>();
                    // The three frame values arrive as long numbers and are forwarded as long
                    // numbers, not as pixel arrays.
                    params.put("dataFrameY", dataFrameY);
                    params.put("dataFrameU", dataFrameU);
                    params.put("dataFrameV", dataFrameV);
                    params.put("aliRTCImageFormat", type.name());
                    params.put("width", width);
                    params.put("height", height);
                    params.put("strideY", strideY);
                    params.put("strideU", strideU);
                    params.put("strideV", strideV);
                    params.put("rotate", rotate);
                    params.put("extraData", extraData);
                    mUniSDKInstance.fireGlobalEventCallback("onData", params);
                    // The observer returns 0 to the engine after forwarding.
                    return 0;
                }
            });
        }
    }

    @UniJSMethod(uiThread = false)
    public void enableLocalVideo(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "enableLocalVideo--" + data);
        // The key is enabled, with a trailing d, unlike the enable key most other calls read.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("enabled")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().enableLocalVideo(data.getBoolean("enabled"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setAudioOnlyMode(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setAudioOnlyMode--" + data);
        // The key is audioOnly; -1 when it or the engine is missing.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("audioOnly")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setAudioOnlyMode(data.getBoolean("audioOnly"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void isAudioOnly(UniJSCallback callback) {
        Log.d(TAG, "isAudioOnly--");
        // false when no engine exists.
        boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isAudioOnly();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void muteRemoteAudioPlaying(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "muteRemoteAudioPlaying--" + data);
        // uid is required; mute defaults to false, so a call without mute unmutes that user's
        // playback.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("uid")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().muteRemoteAudioPlaying(
                        data.getString("uid"),
                        data.containsKey("mute") ? data.getBoolean("mute") : false);
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void enableSpeakerphone(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "enableSpeakerphone--" + data);
        // enable is required; -1 otherwise.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("enable")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().enableSpeakerphone(data.getBoolean("enable"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void isSpeakerOn(UniJSCallback callback) {
        Log.d(TAG, "isSpeakerOn--");
        // false when no engine exists.
        boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isSpeakerOn();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void startAudioCapture(UniJSCallback callback) {
        Log.d(TAG, "startAudioCapture--");
        // -1 when no engine exists, otherwise the engine's return value; stopAudioCapture follows
        // the same rule.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().startAudioCapture();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopAudioCapture(UniJSCallback callback) {
        Log.d(TAG, "stopAudioCapture--");
        // Counterpart of startAudioCapture with the same -1 default.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().stopAudioCapture();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void startAudioPlayer(UniJSCallback callback) {
        Log.d(TAG, "startAudioPlayer--");
        // -1 when no engine exists; stopAudioPlayer mirrors it.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().startAudioPlayer();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopAudioPlayer(UniJSCallback callback) {
        Log.d(TAG, "stopAudioPlayer--");
        // Counterpart of startAudioPlayer with the same -1 default.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().stopAudioPlayer();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void enableEarBack(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "enableEarBack--" + data);
        // enable is required; setEarBackVolume sets the level separately.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("enable")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().enableEarBack(data.getBoolean("enable"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void startAudioAccompany(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "startAudioAccompany--" + data);
        // fileName, onlyLocalPlay, replaceMic and loopCycles are all required; loopCycles is read
        // with getIntValue and passed through unchanged.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("fileName")
                    && data.containsKey("onlyLocalPlay")
                    && data.containsKey("replaceMic")
                    && data.containsKey("loopCycles")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().startAudioAccompany(
                        data.getString("fileName"),
                        data.getBoolean("onlyLocalPlay"),
                        data.getBoolean("replaceMic"),
                        data.getIntValue("loopCycles"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void pauseAudioAccompany(UniJSCallback callback) {
        Log.d(TAG, "pauseAudioAccompany--");
        // Pause, resume and stop of the accompaniment take no arguments and report -1 only when no
        // engine exists.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().pauseAudioAccompany();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void resumeAudioAccompany(UniJSCallback callback) {
        Log.d(TAG, "resumeAudioAccompany--");
        // Takes no arguments; -1 when no engine exists.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().resumeAudioAccompany();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopAudioAccompany(UniJSCallback callback) {
        Log.d(TAG, "stopAudioAccompany--");
        // Takes no arguments; -1 when no engine exists.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().stopAudioAccompany();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setAudioAccompanyPublishVolume(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setAudioAccompanyPublishVolume--" + data);
        // volume is required and read as an int; getAudioAccompanyPublishVolume reads it back.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("volume")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setAudioAccompanyPublishVolume(data.getIntValue("volume"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setAudioAccompanyPlayoutVolume(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setAudioAccompanyPlayoutVolume--" + data);
        // volume is required; getAudioAccompanyPlayoutVolume reads it back.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("volume")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setAudioAccompanyPlayoutVolume(data.getIntValue("volume"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void getAudioAccompanyPublishVolume(UniJSCallback callback) {
        Log.d(TAG, "getAudioAccompanyPublishVolume--");
        // -1 also results when no engine exists, so it cannot be told apart from an engine that
        // returns -1.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getAudioAccompanyPublishVolume();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void getAudioAccompanyPlayoutVolume(UniJSCallback callback) {
        Log.d(TAG, "getAudioAccompanyPlayoutVolume--");
        // Same -1 default as the publish-volume getter.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getAudioAccompanyPlayoutVolume();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setAudioAccompanyVolume(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setAudioAccompanyVolume--" + data);
        // A single volume for the accompaniment, required and read as an int.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("volume")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setAudioAccompanyVolume(data.getIntValue("volume"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void preloadAudioEffect(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "preloadAudioEffect--" + data);
        // soundId and filePath are both required; the same soundId key is read by playAudioEffect,
        // the effect volume calls and the unload, pause, resume and stop calls.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("soundId") && data.containsKey("filePath")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().preloadAudioEffect(data.getIntValue("soundId"),
                        data.getString("filePath"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void unloadAudioEffect(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "unloadAudioEffect--" + data);
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("soundId")) {
                // soundId is required; -1 otherwise.
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().unloadAudioEffect(data.getIntValue("soundId"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void playAudioEffect(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "playAudioEffect--" + data);
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("soundId")) {
                // Only soundId is checked. filePath, cycles and publish are read as given, and
                // fastjson's getIntValue and getBooleanValue yield 0 and false when cycles or
                // publish is absent.
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().playAudioEffect(data.getIntValue("soundId"),
                        data.getString("filePath"), data.getIntValue("cycles"), data.getBooleanValue("publish"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setAudioEffectPublishVolume(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setAudioEffectPublishVolume--" + data);
        // soundId is required; volume defaults to 50 when absent, so soundId 1 alone sets effect 1
        // to 50.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("soundId")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setAudioEffectPublishVolume(data.getIntValue("soundId"),
                        data.containsKey("volume") ? data.getIntValue("volume") : 50);
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void getAudioEffectPublishVolume(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "getAudioEffectPublishVolume--" + data);
        // result stays -1 when soundId is missing or no engine exists.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("soundId")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getAudioEffectPublishVolume(data.getIntValue("soundId"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setAudioEffectPlayoutVolume(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setAudioEffectPlayoutVolume--" + data);
        // Same defaults as setAudioEffectPublishVolume: soundId required, volume 50 when absent.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("soundId")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setAudioEffectPlayoutVolume(data.getIntValue("soundId"),
                        data.containsKey("volume") ? data.getIntValue("volume") : 50);
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void getAudioEffectPlayoutVolume(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "getAudioEffectPlayoutVolume--" + data);
        // result stays -1 when soundId is missing or no engine exists.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("soundId")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getAudioEffectPlayoutVolume(data.getIntValue("soundId"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void pauseAudioEffect(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "pauseAudioEffect--" + data);
        // Pause, resume and stop each act on one soundId and need that key.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("soundId")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().pauseAudioEffect(data.getIntValue("soundId"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void resumeAudioEffect(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "resumeAudioEffect--" + data);
        // Needs soundId; -1 otherwise.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("soundId")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().resumeAudioEffect(data.getIntValue("soundId"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopAudioEffect(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "stopAudioEffect--" + data);
        // Needs soundId; stopAllAudioEffects covers every effect at once.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("soundId")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().stopAudioEffect(data.getIntValue("soundId"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setEarBackVolume(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setEarBackVolume--" + data);
        // volume is required and read as an int.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("volume")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setEarBackVolume(data.getIntValue("volume"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setRecordingVolume(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setRecordingVolume--" + data);
        // volume is required and read as an int.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("volume")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setRecordingVolume(data.getIntValue("volume"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setPlayoutVolume(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setPlayoutVolume--" + data);
        // volume is required and read as an int.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("volume")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setPlayoutVolume(data.getIntValue("volume"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void muteAllRemoteAudioPlaying(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "muteAllRemoteAudioPlaying--" + data);
        // mute is required; the flag applies to every remote user at once, unlike
        // muteRemoteAudioPlaying.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("mute")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().muteAllRemoteAudioPlaying(data.getBoolean("mute"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    // 注册音量回调监听
    @UniJSMethod(uiThread = false)
    public void registerAudioVolumeObserver() {
        // Registers a volume observer whose onAudioVolume fires on every report without consulting
        // events; the engine's reporting interval is set separately through
        // setVolumeCallbackIntervalMs.
        Log.d(TAG, "registerAudioVolumeObserver--");
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().registerAudioVolumeObserver(new AliRtcEngine.AliRtcAudioVolumeObserver() {
                @Override
                public void onAudioVolume(List<AliRtcEngine.AliRtcAudioVolume> list, int volume) {
                    Log.d(TAG, "onAudioVolume=");
                    Map<String, Object> params = new HashMap<>();
                    // The list of AliRtcAudioVolume objects is forwarded as is, with the int
                    // volume beside it.
                    params.put("list", list);
                    params.put("volume", volume);
                    mUniSDKInstance.fireGlobalEventCallback("onAudioVolume", params);
                }
            });
        }
    }

    // 取消注册的音量回调监听
    @UniJSMethod(uiThread = false)
    public void unRegisterAudioVolumeObserver() {
        Log.d(TAG, "unRegisterAudioVolumeObserver--");
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            // Removes the volume observer; without an engine nothing happens.
            RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().unRegisterAudioVolumeObserver();
        }
    }

    @UniJSMethod(uiThread = false)
    public void startRecord(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "startRecord--" + data);
        // Only path is checked, but sampleRate, quality, videoQuality, recordType and recordFormat
        // are read too, and each must be the exact name of a constant in its enum; Enum.valueOf
        // throws for an unknown name or null. result is a boolean, false by default.
        boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("path")) {
                AliRtcEngine.AliRtcRecordAudioConfig audioConfig = new AliRtcEngine.AliRtcRecordAudioConfig();
                audioConfig.sampleRate = AliRtcEngine.AliRtcAudioSampleRate.valueOf(data.getString("sampleRate"));
                audioConfig.quality = AliRtcEngine.AliRtcAudioQuality.valueOf(data.getString("quality"));
                AliRtcEngine.AliRtcRecordVideoConfig videoConfig = new AliRtcEngine.AliRtcRecordVideoConfig();
                videoConfig.quality = AliRtcEngine.AliRtcVideoQuality.valueOf(data.getString("videoQuality"));
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().startRecord(
                        AliRtcEngine.AliRtcRecordType.valueOf(data.getString("recordType")),
                        AliRtcEngine.AliRtcRecordFormat.valueOf(data.getString("recordFormat")),
                        data.getString("path"),
                        audioConfig,
                        videoConfig
                );
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopRecord() {
        Log.d(TAG, "stopRecord--");
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            // Stops recording when an engine exists; nothing is reported back.
            RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().stopRecord();
        }
    }

    @UniJSMethod(uiThread = false)
    public void setAudioEffectReverbMode(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setAudioEffectReverbMode--" + data);
        // mode must name an AliRtcAudioEffectReverbMode constant exactly.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("mode")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .setAudioEffectReverbMode(AliRtcEngine.AliRtcAudioEffectReverbMode.valueOf(data.getString("mode")));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setAudioEffectReverbParamType(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setAudioEffectReverbParamType--" + data);
        // type and value are both required; value is read as a float with getFloatValue.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("type") && data.containsKey("value")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .setAudioEffectReverbParamType(
                                AliRtcEngine.AliRtcAudioEffectReverbParamType.valueOf(data.getString("type")),
                                data.getFloatValue("value"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setVolumeCallbackIntervalMs(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setVolumeCallbackIntervalMs--" + data);
        // interval, smooth and reportVad are all required and each is read as an int.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("interval") && data.containsKey("smooth") && data.containsKey("reportVad")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .setVolumeCallbackIntervalMs(
                                data.getIntValue("interval"),
                                data.getIntValue("smooth"),
                                data.getIntValue("reportVad")
                        );
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setExternalAudioSource(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setExternalAudioSource--" + data);
        // enable, sampleRate and channelsPerFrame are all required; the two numbers are read as
        // ints.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("enable") && data.containsKey("sampleRate") && data.containsKey("channelsPerFrame")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .setExternalAudioSource(
                                data.getBoolean("enable"),
                                data.getIntValue("sampleRate"),
                                data.getIntValue("channelsPerFrame")
                        );
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void pushExternalAudioFrameRawData(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "pushExternalAudioFrameRawData--" + data);
        // data, samples and timestamp are all required; data is read with getBytes and timestamp
        // as an int with getIntValue.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("data") && data.containsKey("samples") && data.containsKey("timestamp")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .pushExternalAudioFrameRawData(
                                data.getBytes("data"),
                                data.getIntValue("samples"),
                                data.getIntValue("timestamp")
                        );
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setExternalAudioVolume(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setExternalAudioVolume--" + data);
        // volume is required; getExternalAudioVolume reads it back.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("volume")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .setExternalAudioVolume(data.getIntValue("volume"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void getExternalAudioVolume(UniJSCallback callback) {
        Log.d(TAG, "getExternalAudioVolume--");
        // -1 when no engine exists.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getExternalAudioVolume();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setMixedWithMic(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setMixedWithMic--" + data);
        // The key is mixed; -1 when it or the engine is missing.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("mixed")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .setMixedWithMic(data.getBoolean("mixed"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setExteranlAudioRender(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setExteranlAudioRender--" + data);
        // The method name keeps the engine's spelling Exteranl, so JavaScript must call it by this
        // name; its three keys match setExternalAudioSource.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("enable") && data.containsKey("sampleRate") && data.containsKey("channelsPerFrame")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .setExteranlAudioRender(
                                data.getBoolean("enable"),
                                data.getIntValue("sampleRate"),
                                data.getIntValue("channelsPerFrame")
                        );
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void pushExternalAudioRenderRawData(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "pushExternalAudioRenderRawData--" + data);
        // Four keys are required; the fifth argument is the fixed value 0L and is not taken from
        // data.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("audioSamples") && data.containsKey("sampleLength") && data.containsKey("sampleRate") && data.containsKey("channelsPerFrame")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .pushExternalAudioRenderRawData(
                                data.getBytes("audioSamples"),
                                data.getIntValue("sampleLength"),
                                data.getIntValue("sampleRate"),
                                data.getIntValue("channelsPerFrame"),
                                0L
                        );
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void getCurrentClientRole(UniJSCallback callback) {
        Log.d(TAG, "getCurrentClientRole--");
        // null when no engine exists; otherwise name() of the current role.
        String result = null;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getCurrentClientRole().name();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setSubscribeAudioNumChannel(JSONObject data) {
        Log.d(TAG, "setSubscribeAudioNumChannel--" + data);
        // numChannel must name an AliRtcAudioNumChannel constant exactly.
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("numChannel")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setSubscribeAudioNumChannel(
                        AliRtcEngine.AliRtcAudioNumChannel.valueOf(data.getString("numChannel")));
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void setSubscribeAudioSampleRate(JSONObject data) {
        Log.d(TAG, "setSubscribeAudioSampleRate--" + data);
        // sampleRate here is an AliRtcAudioSampleRate constant name, not a number as in
        // setExternalAudioSource.
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("sampleRate")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setSubscribeAudioSampleRate(
                        AliRtcEngine.AliRtcAudioSampleRate.valueOf(data.getString("sampleRate")));
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void requestAudioFocus(UniJSCallback callback) {
        Log.d(TAG, "requestAudioFocus--");
        // -1 when no engine exists; abandonAudioFocus is its counterpart.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().requestAudioFocus();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void abandonAudioFocus(UniJSCallback callback) {
        Log.d(TAG, "abandonAudioFocus--");
        // -1 when no engine exists.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().abandonAudioFocus();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    // 注册音频数据回调监听
    @UniJSMethod(uiThread = false)
    public void registerAudioObserver(JSONObject data) {
        // audioType must name an AliAudioType constant. The observer forwards onCaptureRawData,
        // onCaptureData and onRenderData as three global events with the same six keys, without
        // consulting events; dataPtr is a long and is forwarded as a number.
        Log.d(TAG, "registerAudioObserver--" + data);
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("audioType")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .registerAudioObserver(
                                AliRtcEngine.AliAudioType.valueOf(data.getString("audioType")),
                                new AliRtcEngine.AliAudioObserver() {
                                    @Override
                                    public void onCaptureRawData(long dataPtr, int numOfSamples, int bytesPerSample, int numOfChannels, int sampleRate, int samplesPerSec) {
                                        Log.d(TAG, "onCaptureRawData=");
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("dataPtr", dataPtr);
                                        params.put("numOfSamples", numOfSamples);
                                        params.put("bytesPerSample", bytesPerSample);
                                        params.put("numOfChannels", numOfChannels);
                                        params.put("sampleRate", sampleRate);
                                        params.put("samplesPerSec", samplesPerSec);
                                        mUniSDKInstance.fireGlobalEventCallback("onCaptureRawData", params);
                                    }

                                    @Override
                                    public void onCaptureData(long dataPtr, int numOfSamples, int bytesPerSample, int numOfChannels, int sampleRate, int samplesPerSec) {
                                        Log.d(TAG, "onCaptureData=");
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("dataPtr", dataPtr);
                                        params.put("numOfSamples", numOfSamples);
                                        params.put("bytesPerSample", bytesPerSample);
                                        params.put("numOfChannels", numOfChannels);
                                        params.put("sampleRate", sampleRate);
                                        params.put("samplesPerSec", samplesPerSec);
                                        mUniSDKInstance.fireGlobalEventCallback("onCaptureData", params);
                                    }

                                    @Override
                                    public void onRenderData(long dataPtr, int numOfSamples, int bytesPerSample, int numOfChannels, int sampleRate, int samplesPerSec) {
                                        Log.d(TAG, "onRenderData=");
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("dataPtr", dataPtr);
                                        params.put("numOfSamples", numOfSamples);
                                        params.put("bytesPerSample", bytesPerSample);
                                        params.put("numOfChannels", numOfChannels);
                                        params.put("sampleRate", sampleRate);
                                        params.put("samplesPerSec", samplesPerSec);
                                        mUniSDKInstance.fireGlobalEventCallback("onRenderData", params);
                                    }
                                }
                        );
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void muteLocalMic(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "muteLocalMic--" + data);
        // mute and mode are both required; mode must name an AliRtcMuteLocalAudioMode constant.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("mute") && data.containsKey("mode")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .muteLocalMic(
                                data.getBoolean("mute"),
                                AliRtcEngine.AliRtcMuteLocalAudioMode.valueOf(data.getString("mode"))
                        );
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void getAudioAccompanyDuration(UniJSCallback callback) {
        Log.d(TAG, "getAudioAccompanyDuration--");
        // -1 when no engine exists.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getAudioAccompanyDuration();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void getAudioAccompanyCurrentPosition(UniJSCallback callback) {
        Log.d(TAG, "getAudioAccompanyCurrentPosition--");
        // -1 when no engine exists.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getAudioAccompanyCurrentPosition();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setAudioAccompanyPosition(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setAudioAccompanyPosition--" + data);
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            // posMs is required and read as an int.
            if (data.containsKey("posMs")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .setAudioAccompanyPosition(data.getIntValue("posMs"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopAllAudioEffects(UniJSCallback callback) {
        Log.d(TAG, "stopAllAudioEffects--");
        // Stops every effect at once; -1 when no engine exists.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().stopAllAudioEffects();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setAllAudioEffectsPublishVolume(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setAllAudioEffectsPublishVolume--" + data);
        // volume is required and applied to all effects.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("volume")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setAllAudioEffectsPublishVolume(data.getIntValue("volume"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setAllAudioEffectsPlayoutVolume(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setAllAudioEffectsPlayoutVolume--" + data);
        // volume is required and applied to all effects.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("volume")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().setAllAudioEffectsPlayoutVolume(data.getIntValue("volume"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void pauseAllAudioEffects(UniJSCallback callback) {
        Log.d(TAG, "pauseAllAudioEffects--");
        // -1 when no engine exists.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().pauseAllAudioEffects();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void resumeAllAudioEffects(UniJSCallback callback) {
        Log.d(TAG, "resumeAllAudioEffects--");
        // -1 when no engine exists.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().resumeAllAudioEffects();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    // 取消注册的音频数据回调监听
    @UniJSMethod(uiThread = false)
    public void unRegisterAudioObserver(JSONObject data) {
        // The key here is type, while registerAudioObserver reads audioType; each call needs its
        // own key.
        Log.d(TAG, "unRegisterAudioObserver--" + data);
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("type")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .unRegisterAudioObserver(
                                AliRtcEngine.AliAudioType.valueOf(data.getString("type"))
                        );
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void getOnlineRemoteUsers(UniJSCallback callback) {
        Log.d(TAG, "getOnlineRemoteUsers--");
        // Starts as an empty array, so with no engine the callback gets an empty result list.
        String[] result = new String[0];
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getOnlineRemoteUsers();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void getUserInfo(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "getUserInfo--" + data);
        // The engine's AliRtcRemoteUserInfo object goes under result unconverted; it is null when
        // no engine exists, uid is missing, or the engine knows no such user.
        AliRtcRemoteUserInfo result = null;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("uid")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().getUserInfo(data.getString("uid"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void isUserOnline(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "isUserOnline--" + data);
        // false when no engine exists or uid is missing.
        boolean result = false;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("uid")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isUserOnline(data.getString("uid"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void getMediaInfoWithUserId() {
        Log.w(TAG, "getMediaInfoWithUserId--暂未实现");
    }

    @UniJSMethod(uiThread = false)
    public void setLogLevel(JSONObject data) {
        Log.d(TAG, "setLogLevel--" + data);
        // logLevel must name an AliRtcLogLevel constant; the static setter needs no engine, so no
        // RtcManager lookup is made.
        if (data.containsKey("logLevel")) {
            AliRtcEngine.setLogLevel(AliRtcEngine.AliRtcLogLevel.valueOf(data.getString("logLevel")));
        }
    }

    @UniJSMethod(uiThread = false)
    public void getSdkVersion(UniJSCallback callback) {
        Log.d(TAG, "getSdkVersion--");
        // Static call, so it answers even before any engine exists.
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("result", AliRtcEngine.getSdkVersion());
            callback.invoke(data);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setClientRole(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setClientRole--" + data);
        // role must name an AliRTCSDK_Client_Role constant; the change is reported through
        // onUpdateRoleNotify if that event was added.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("role")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .setClientRole(AliRtcEngine.AliRTCSDK_Client_Role.valueOf(data.getString("role")));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setLogDirPath(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "setLogDirPath--" + data);
        // The static setLogDirPath is called only when RtcManager has an engine and logDirPath is
        // present; otherwise result is -1.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("logDirPath")) {
                result = AliRtcEngine.setLogDirPath(data.getString("logDirPath"));
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void setDeviceOrientationMode(JSONObject data) {
        Log.d(TAG, "setDeviceOrientationMode--" + data);
        // mode must name an AliRtcOrientationMode constant exactly.
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("mode")) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc()
                        .setDeviceOrientationMode(
                                AliRtcEngine.AliRtcOrientationMode.valueOf(data.getString("mode"))
                        );
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void startNetworkQualityProbeTest(UniJSCallback callback) {
        Log.d(TAG, "startNetworkQualityProbeTest--");
        // The probe outcome arrives later through onNetworkQualityProbeTest, which is forwarded
        // only if added to events.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().startNetworkQualityProbeTest();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopNetworkQualityProbeTest(UniJSCallback callback) {
        Log.d(TAG, "stopNetworkQualityProbeTest--");
        // -1 when no engine exists.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().stopNetworkQualityProbeTest();
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void sendMediaExtensionMsg(JSONObject data, UniJSCallback callback) {
        Log.d(TAG, "sendMediaExtensionMsg--" + data);
        // message is required and read with getBytes; repeatCount defaults to 1 when absent.
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            if (data.containsKey("message")) {
                result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().sendMediaExtensionMsg(
                        data.getBytes("message"),
                        data.containsKey("repeatCount") ? data.getIntValue("repeatCount") : 1
                );
            }
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    public void refreshAuthInfo(JSONObject data, UniJSCallback callback) {
        // Builds the same six-field AliRtcAuthInfo as joinChannel, with the same fixed endpoint
        // arrays, and passes it to refreshAuthInfo. Like joinChannel, it logs no part of data.
        Log.d(TAG, "refreshAuthInfo--");
        int result = -1;
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            AliRtcAuthInfo authInfo = new AliRtcAuthInfo();
            authInfo.setConferenceId(data.getString("channelId"));
            authInfo.setUserId(data.getString("userId"));
            authInfo.setAppid(data.getString("appId"));
            authInfo.setNonce(data.getString("nonce"));
            authInfo.setTimestamp(data.getLong("timestamp"));
            authInfo.setToken(data.getString("token"));
            authInfo.setGslb(new String[]{"https://rgslb.rtc.aliyuncs.com"}); //此参数无需修改
            authInfo.setAgent(new String[]{"pagent.rtc.aliyuncs.com"}); //此参数无需修改
            result = RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().refreshAuthInfo(authInfo);
        }
        if (callback != null) {
            JSONObject rest = new JSONObject();
            rest.put("result", result);
            callback.invoke(rest);
        }
    }

    @UniJSMethod(uiThread = false)
    @Deprecated
    public void respondMessageNotification() {
        Log.w(TAG, "respondMessageNotification--废弃接口");
    }

    @UniJSMethod(uiThread = false)
    public void postFeedback() {
        Log.w(TAG, "postFeedback--暂未实现");
    }

    // Uni销毁方法
    @Override
    public void onActivityDestroy() {
        // Runs when the host activity is destroyed. When an engine exists it first leaves any
        // active call, then calls RtcManager.destroy, the manager-level teardown, rather than the
        // engine's own destroy used by the JavaScript destroy method.
        if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc() != null) {
            Log.d(TAG, "onActivityDestroy");
            // 退出房间并释放资源
            if (RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().isInCall()) {
                RtcManager.getInstance(mUniSDKInstance.getContext()).getRtc().leaveChannel();
            }
            RtcManager.getInstance(mUniSDKInstance.getContext()).destroy();
        }
    }

}
