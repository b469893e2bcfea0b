// Stand-in for the player engine's MIME type helpers.
package mediacommon;

public final class MimeTypeUtil {
    private MimeTypeUtil() {
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
