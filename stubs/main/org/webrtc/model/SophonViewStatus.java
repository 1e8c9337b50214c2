// Stand-in for the Aliyun RTC SDK (org.webrtc): the state a render view reports.
package org.webrtc.model;

public enum SophonViewStatus {
    CREATE, UPDATE, DESTROY
}
