// Stand-in for the player engine's SDP media description, with its RTP map.
package rtsp;

public class MediaTrackDescription {
    public final RtpMap rtpMap;

    public MediaTrackDescription(RtpMap rtpMap) {
        this.rtpMap = rtpMap;
    }

    public static class RtpMap {
        public final int payloadType;
        public final String encoding;

        public RtpMap(int payloadType, String encoding) {
            this.payloadType = payloadType;
            this.encoding = encoding;
        }
    }
}
