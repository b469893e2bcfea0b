// Stand-in for the player engine's parsed SDP: its session attributes and media descriptions.
package rtsp;

import java.util.Map;

public class SessionDescription {
    public final Map<String, String> attributes;
    public final collect.ImmutableLists mediaDescriptions;

    public SessionDescription(Map<String, String> attributes, collect.ImmutableLists mediaDescriptions) {
        this.attributes = attributes;
        this.mediaDescriptions = mediaDescriptions;
    }
}
