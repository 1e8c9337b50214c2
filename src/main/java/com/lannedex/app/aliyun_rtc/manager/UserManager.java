/*
 * Process-wide registry of remote users, keyed by uid in insertion order. setUser adds or replaces
 * a UserBean, and the per-field setters update one already present. delUser and every setter
 * silently ignore a uid not in the map. getUsers hands out the live map, so ScreenView and other
 * callers read and write beans through it directly.
 */
package com.lannedex.app.aliyun_rtc.manager;

import com.alivc.rtc.AliRtcEngine;
import com.lannedex.app.aliyun_rtc.bean.UserBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserManager {
    private static UserManager instance;
    /**
     * Created together with the instance in getInstance; the private constructor leaves it null.
     */
    private Map<String, UserBean> users;

    private UserManager() {
    }

    public Map<String, UserBean> getUsers() {
        return this.users;
    }

    public void setUser(String uid, UserBean value) {
        this.users.put(uid, value);
    }

    public void delUser(String uid) {
        if (this.users.containsKey(uid))
            this.users.remove(uid);
    }

    public void isOnline(String uid, Boolean value) {
        if (this.users.containsKey(uid))
            this.users.get(uid).isOnline = value;
    }

    public void isCamera(String uid, Boolean value) {
        if (this.users.containsKey(uid))
            this.users.get(uid).isCamera = value;
    }

    public void isMicrophone(String uid, Boolean value) {
        if (this.users.containsKey(uid))
            this.users.get(uid).isMicrophone = value;
    }

    /**
     * Both tracks are overwritten together; ScreenView binds a screen only when videoTrack is the
     * screen value or the both value.
     */
    public void setTrack(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
        if (this.users.containsKey(uid)) {
            this.users.get(uid).audioTrack = audioTrack;
            this.users.get(uid).videoTrack = videoTrack;
        }
    }

    public void isStage(String uid, Boolean value) {
        if (this.users.containsKey(uid))
            this.users.get(uid).isStage = value;
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance  = new UserManager();
            // LinkedHashMap keeps users in the order they were first added, and replacing a uid
            // keeps its place.
            instance.users = new LinkedHashMap<>();
        }
        return instance;
    }

    private void destroy() {
        if (instance != null) {
            if (instance.users != null) {
                instance.users.clear();
            }
            instance = null;
        }
    }
}
