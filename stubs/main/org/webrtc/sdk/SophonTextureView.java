// Stand-in for the Aliyun RTC SDK (org.webrtc): the engine's texture render view.
package org.webrtc.sdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.webrtc.model.SophonViewStatus;

/**
 * A TextureView that stores or clears a listener but never calls it; isCreate just reports
 * isAvailable.
 */
public class SophonTextureView extends TextureView {
    private SophonTextureListener listener;

    public SophonTextureView(Context context) {
        super(context);
    }

    public void setListener(SophonTextureListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    /** True once the view's surface texture exists. */
    public boolean isCreate() {
        return isAvailable();
    }

    public interface SophonTextureListener {
        void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height, SophonViewStatus via);

        void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height, SophonViewStatus via);

        boolean onSurfaceTextureDestroyed(SurfaceTexture surface, SophonViewStatus via);

        void onSurfaceTextureUpdated(SurfaceTexture surface, SophonViewStatus via);
    }
}
