/*
 * Tests the LocalView, CameraView and ScreenView components, created through Host, against the
 * engine taken from the RtcManager singleton. Each test checks that the component's host view ends
 * up on the matching engine canvas and, for remote views, in the matching texture field of the
 * UserManager user. LocalView is driven both by string props through host.setProp and by direct
 * method calls, and results come back through a Host.Callback queue. Setup grants or withholds the
 * permissions from RtcModuleTest before a component is created, because that choice decides
 * whether the preview starts at once or waits for a permission request. Teardown destroys the
 * engine and clears the users, so no test sees another's state.
 */
package com.lannedex.app.aliyun_rtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.alivc.rtc.AliRtcEngine;
import com.lannedex.app.aliyun_rtc.manager.RtcManager;
import com.lannedex.app.aliyun_rtc.manager.UserManager;

import example.Host;

import org.webrtc.sdk.SophonSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewComponentsTest {
    private Activity activity;
    private Host host;
    /**
     * The assertions read this engine's localCanvas and highDefinitionPreview fields directly, so
     * they pass only if the components reach this same engine through RtcManager.
     */
    private AliRtcEngine engine;

    @Before
    public void setUp() throws Exception {
        // setup() runs the activity through its lifecycle, so it can serve as the context and as
        // the target of permission requests.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host.start(activity.getApplication());
        host = new Host(activity, false);
        engine = RtcManager.getInstance(activity).getRtc();
    }

    @After
    public void tearDown() {
        // RtcManager and UserManager come from getInstance, so they outlive a single test;
        // destroying the engine and clearing the user map keeps cameras, canvases and users from
        // one test out of the next.
        RtcManager.getInstance(activity).destroy();
        UserManager.getInstance().getUsers().clear();
    }

    private void grant() {
        // Granting every permission before a view is created lets LocalView preview at once;
        // localViewWaitsForThePermissionResult shows the other path.
        shadowOf(activity.getApplication()).grantPermissions(RtcModuleTest.PERMISSIONS);
    }

    /** Remote users arrive through RtcModule's notify listener, which fills UserManager. */
    private void remoteUsers() throws Exception {
        grant();
        RtcModule rtc = host.module("RtcModule");
        rtc.initWebRtc(null);
        // Each user has a different video track (camera only, screen only, both), so a view can be
        // checked against a user it must bind and one it must skip.
        engine.addRemoteUser("cam", "Camera only", AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackMic, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        engine.addRemoteUser("screen", "Screen only", AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
        engine.addRemoteUser("both", "Both", AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackMic, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth);
    }

    private Object result(Host.Callback callback) {
        // Each call takes the oldest queued value and unwraps its "result" key, so calls must
        // match the callback invocations one for one and in order.
        return ((JSONObject) callback.values.poll()).get("result");
    }

    @Test
    public void localViewPreviewsWithPermissions() throws Exception {
        grant();
        LocalView view = host.component("LocalView");
        // With permissions granted, creating the view alone attaches its host view to the local
        // canvas, sets the Auto render and OnlyFront mirror defaults, and turns the camera on.
        assertSame(view.getHostView(), engine.localCanvas.textureView);
        assertEquals(AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto, engine.localCanvas.renderMode);
        assertEquals(AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront, engine.localCanvas.mirrorMode);
        assertTrue(engine.isCameraOn());

        // Props carry enum constant names as strings; the prop path and the direct methods such as
        // aliRtcRenderModeClip update the same canvas field.
        host.setProp(view, "render", "AliRtcRenderModeFill");
        assertEquals(AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeFill, engine.localCanvas.renderMode);
        view.aliRtcRenderModeClip();
        assertEquals(AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip, engine.localCanvas.renderMode);
        host.setProp(view, "mirror", "AliRtcRenderMirrorModeAllDisable");
        assertEquals(AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable, engine.localCanvas.mirrorMode);
        view.aliRtcRenderMirrorModeAllEnabled();
        assertEquals(AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled, engine.localCanvas.mirrorMode);
        // The hd prop is parsed strictly: "1" and "true" give true, while "yes" gives false.
        host.setProp(view, "hd", "1");
        assertTrue(engine.highDefinitionPreview);
        host.setProp(view, "hd", "yes");
        assertFalse(engine.highDefinitionPreview);
        host.setProp(view, "hd", "true");
        assertTrue(engine.highDefinitionPreview);

        Host.Callback callback = host.callback("result");
        // One callback is reused, so stop, start and switch each push one result, read in turn by
        // result(); 0 means success.
        view.stopPreview(callback);
        assertEquals(0, result(callback));
        assertFalse(engine.isCameraOn());
        view.startPreview(callback);
        assertEquals(0, result(callback));
        assertTrue(engine.isCameraOn());
        view.switchCamera(callback);
        // The first switch reports AliRTCCameraBack as the camera now in use.
        assertEquals(AliRtcEngine.AliRTCCameraType.AliRTCCameraBack, result(callback));
        // Destroying the activity also stops the camera, so no preview stays open after the view
        // is gone.
        view.onActivityDestroy();
        assertFalse(engine.isCameraOn());
    }

    @Test
    public void localViewWaitsForThePermissionResult() throws Exception {
        LocalView view = host.component("LocalView");
        // Without a grant, creating the view asks the activity for permissions, and the shadow
        // records that request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(RtcModuleTest.PERMISSIONS, request.requestedPermissions);
        assertFalse(engine.isCameraOn());
        int granted = PackageManager.PERMISSION_GRANTED;
        // One denial out of three is enough to show the "Need permissions" toast and keep the
        // camera off; only an all-granted result starts it.
        view.onRequestPermissionsResult(request.requestCode, RtcModuleTest.PERMISSIONS, new int[]{granted, granted, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Need permissions"));
        assertFalse(engine.isCameraOn());
        view.onRequestPermissionsResult(request.requestCode, RtcModuleTest.PERMISSIONS, new int[]{granted, granted, granted});
        assertTrue(engine.isCameraOn());
    }

    @Test
    public void cameraViewBindsTheUsersCameraTrack() throws Exception {
        remoteUsers();
        CameraView view = host.component("CameraView");
        // Setting uid binds the host view twice: as the camera canvas on the engine and as
        // mCameraTexture on the UserManager entry.
        host.setProp(view, "uid", "cam");
        assertSame(view.getHostView(), engine.getUserInfo("cam").getCameraCanvas().textureView);
        assertSame(view.getHostView(), UserManager.getInstance().getUsers().get("cam").mCameraTexture);

        CameraView both = host.component("CameraView");
        // The "both" user also has a camera track, so its camera canvas binds too.
        host.setProp(both, "uid", "both");
        assertSame(both.getHostView(), engine.getUserInfo("both").getCameraCanvas().textureView);

        CameraView other = host.component("CameraView");
        // A screen-only user, an unknown uid and an empty uid each bind nothing and must not
        // throw; the screen user's camera canvas and texture stay null.
        host.setProp(other, "uid", "screen");
        host.setProp(other, "uid", "nobody");
        host.setProp(other, "uid", "");
        assertNull(engine.getUserInfo("screen").getCameraCanvas());
        assertNull(UserManager.getInstance().getUsers().get("screen").mCameraTexture);
        // Destroying a bound view has no assertion; it must only complete without error.
        view.onActivityDestroy();

        // the engine's own canvas, on a surface view only, is kept and torn down as it is
        engine.setRemoteViewConfig(surfaceCanvas(), "both", AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        host.setProp(both, "uid", "both");
        both.onActivityDestroy();
    }

    /**
     * The canvas holds a SophonSurfaceView in its view field and leaves textureView unset.
     */
    private AliRtcEngine.AliVideoCanvas surfaceCanvas() {
        AliRtcEngine.AliVideoCanvas canvas = new AliRtcEngine.AliVideoCanvas();
        canvas.view = new SophonSurfaceView(activity);
        return canvas;
    }

    @Test
    public void screenViewBindsTheUsersScreenTrack() throws Exception {
        remoteUsers();
        ScreenView view = host.component("ScreenView");
        host.setProp(view, "uid", "screen");
        // Same double binding as for the camera view, here on the screen canvas and
        // mScreenTexture.
        assertSame(view.getHostView(), engine.getUserInfo("screen").getScreenCanvas().textureView);
        assertSame(view.getHostView(), UserManager.getInstance().getUsers().get("screen").mScreenTexture);

        ScreenView other = host.component("ScreenView");
        // A camera-only user, an unknown uid and an empty uid each leave the screen canvas and
        // texture unset.
        host.setProp(other, "uid", "cam");
        host.setProp(other, "uid", "nobody");
        host.setProp(other, "uid", "");
        assertNull(engine.getUserInfo("cam").getScreenCanvas());
        assertNull(UserManager.getInstance().getUsers().get("cam").mScreenTexture);
        view.onActivityDestroy();

        // The engine gets a surface-only screen canvas before the uid is set, which is the same
        // case as in the camera test, on the screen track.
        engine.setRemoteViewConfig(surfaceCanvas(), "both", AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
        host.setProp(other, "uid", "both");
        other.onActivityDestroy();
    }
}
