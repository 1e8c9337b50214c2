// Stand-in for the Aliyun RTC SDK (org.webrtc): a participant entry of a deprecated callback.
package org.webrtc.alirtcInterface;

public class AliParticipantInfo {
}
