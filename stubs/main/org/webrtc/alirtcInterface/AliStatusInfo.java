// Stand-in for the Aliyun RTC SDK (org.webrtc): one participant's microphone and camera state.
package org.webrtc.alirtcInterface;

public class AliStatusInfo {
    public String user_id;
    public Status status = new Status();

    public static class Status {
        public boolean mic_open;
        public boolean cam_open;
    }
}
