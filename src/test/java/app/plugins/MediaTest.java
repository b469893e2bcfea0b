/*
 * Exercises media roles under Robolectric: codec scoring and creation, message encoding, playlist
 * stream choice, RTSP track preparation, resume and extractor track ending. The fields share one
 * TrackState, a MediaPeriodHost on the main looper and an RtspSession that reports to that host,
 * so the assertions read results off host, state and session.
 */
package app.plugins;

import static org.junit.Assert.*;

import android.media.*;
import android.net.Uri;
import android.os.*;
import codec.*;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.*;
import media.TrackFormat;
import mediacodec.Entry;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import playlist.*;
import rtsp.*;

/** The media player roles. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final TrackState state = new TrackState();
    private final MediaPeriodHost host = new MediaPeriodHost(new Handler(Looper.getMainLooper()), 0, "cb", state);
    private final RtspSession session = new RtspSession(Uri.EMPTY, new ReceiverTask(host, 0));
    private String flags = "";

    private static int score(String mime, String codecs, String entryMime) {
        return new PigeonHandler(new TrackFormat(mime, codecs), 0).score(new Entry("c", entryMime, Set.of("avc1")));
    }

    @Test
    public void scoresCodecs() {
        // The four scores are concatenated. Matching avc1 gives 1, eac3-joc against an eac3
        // decoder gives 1, hevc against avc gives 0, and avc3 outside the avc1 set gives 0.
        assertEquals("1100", "" + score("video/avc", "avc1", "video/avc") + score("audio/eac3-joc", null, "audio/eac3") + score("video/hevc", null, "video/avc") + score("video/avc", "avc3", "video/avc"));
    }

    private Codec create(int track, String name) throws Exception {
        // Registers a fake decoder under the given name so createCodec can find it; onConfigured
        // throws for "bad" and otherwise appends the flag it receives.
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(9, 9, new ShadowMediaCodec.CodecConfig.Codec() {
            public void process(ByteBuffer in, ByteBuffer out) {
            }

            public void onConfigured(MediaFormat format, android.view.Surface surface, MediaCrypto crypto, int flag) {
                if (name.equals("bad")) throw new IllegalStateException();
                flags += flag;
            }
        }));
        return new Dispatcher(track).createCodec(new adapter.CodecRequest(new Entry(name, "", null), new TrackFormat("video/avc", null), new MediaFormat(), null, null));
    }

    @Test
    public void createsAndStartsCodecs() throws Exception {
        var codec = create(2, "ok");
        assertTrue(codec.started && codec.adapter instanceof bridge.LegacyAdapter);
        // Forces the reported SDK level to 33 for one creation; finally restores the real level so
        // later tests see it.
        mediautil.PlatformUtil.sdkInt = 33;
        try {
            codec = create(1, "ok");
        } finally {
            mediautil.PlatformUtil.sdkInt = Build.VERSION.SDK_INT;
        }
        assertTrue(codec.started && codec.adapter instanceof adapter.CallbackAdapter);
        // The first creation records flag 4 and the second records flag 0.
        assertEquals("40", flags);
        assertThrows(IllegalStateException.class, () -> create(7, "bad"));
        // A failed configure must not leave the thread named for track 7 running; each such thread
        // gets five seconds to end.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().contains("Track7")) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void encodesMessages() {
        var encoder = new Dispatcher();
        // Layout: "ab" and "v" each end with NUL, then come two 8-byte big-endian numbers (258 is
        // the bytes 1 and 2, then 3), then the data bytes.
        assertArrayEquals(new byte[]{'a','b',0,'v',0,0,0,0,0,0,0,1,2,0,0,0,0,0,0,0,3,7,8,9}, encoder.encodeMessage(new events.Message("ab", "v", 258, 3, new byte[]{7,8,9})));
        // An empty scheme, a null value and zeros still give 1+1+8+8 = 18 bytes, so null encodes
        // like an empty string.
        assertArrayEquals(new byte[18], encoder.encodeMessage(new events.Message("", null, 0, 0, new byte[0])));
    }

    private String streams(Object keys) throws Exception {
        var file = folder.newFile();
        // The header line and the blank line yield no stream, which leaves a, b and c at indices 0
        // to 2.
        Files.write(file.toPath(), Arrays.asList("#A", "a", "", "b", "c"));
        var chosen = new Dispatcher(10, new PlaylistParser(), keys);
        String streams = "";
        for (SourceParser parser : Arrays.asList(chosen, chosen.copy(), chosen.withConfig(new MediaSource(""), new SourceOptions()))) {
            streams += ((manifest.MediaFile) parser.openSource(Uri.fromFile(file), new loading.LoadOptions())).streams;
        }
        return streams;
    }

    @Test
    public void keepsChosenStreams() throws Exception {
        // The keys 2 then 0 keep c then a, in key order, for the parser, its copy and its
        // reconfigured form alike.
        assertEquals("[c, a][c, a][c, a]", streams(Arrays.asList(2, 0)));
        assertEquals("[a, b, c][a, b, c][a, b, c]", streams(null));
        assertEquals(streams(null), streams(List.of()));
    }

    private void prepare(String range, String... encodings) {
        Object[] tracks = Arrays.stream(encodings).map(e -> new MediaTrackDescription(new MediaTrackDescription.RtpMap(96, e))).toArray();
        // Builds a description with the given range and one payload-96 rtpmap per encoding, then
        // prepares the session's tracks from it.
        new Dispatcher(session).prepareTracks(new Dispatcher(14, new ResponseHeaders(null), new SessionDescription(Map.of("range", range), collect.ImmutableLists.fromArray(tracks.length, tracks))));
    }

    @Test
    public void preparesOnlySupportedTracks() {
        prepare("npt=1.5", "H264");
        // A range without a dash is rejected as a format error.
        assertEquals("SDP format error.", host.failureMessage);
        prepare("npt=0-", "x");
        assertEquals("No playable track.", host.failureMessage);
        // A failed prepare adds no loaders, so the loop below sees only the five from the good
        // description.
        assertTrue(host.loaders.isEmpty() && !session.tracksReady);
        prepare("npt=1.5-10", "x", "h264", "PCMU", "opus", "vp8", "L16");
        String started = "";
        for (TrackSampleLoader loader : host.loaders) {
            started += loader.index + ((RtspTrack) loader.loader.loading).description.rtpMap.encoding + loader.loader.callback + " ";
        }
        // The unsupported "x" is skipped, and the rest are numbered 0 to 4 in order, keeping their
        // case and the "cb" callback.
        assertEquals("0h264cb 1PCMUcb 2opuscb 3vp8cb 4L16cb ", started);
        // A range of 1.5 to 10 seconds lasts 8.5 s, which is 8,500,000 microseconds.
        assertEquals(8_500_000, state.durationUs);
        assertTrue(state.seekable && !state.live && !state.placeholder && session.tracksReady);
        prepare("npt=now-", "H265");
        assertTrue(state.live && !state.seekable);
    }

    @Test
    public void resumesPausedSession() {
        var dispatcher = new Dispatcher(session);
        session.state = 2;
        session.pausePending = true;
        session.pendingSeekUs = 5_000_000;
        dispatcher.resumeSession();
        assertTrue(session.state == 1 && !session.pausePending);
        // Resuming from state 2 moves the session to state 1, clears the pending pause and turns
        // the 5,000,000 µs pending seek into 5000 ms.
        assertEquals(5000, session.playPositionMs);
        session.state = 2;
        dispatcher.resumeSession();
        assertEquals(5000, session.playPositionMs);
        // Resuming while already in state 1 is refused.
        assertThrows(IllegalStateException.class, dispatcher::resumeSession);
    }

    @Test
    public void endsTracksOnHostLooper() {
        var output = new sampling.ExtractorOutput();
        var extractor = new Dispatcher(host, output);
        assertSame(output, extractor.getTrack(1, 1));
        assertSame(output, extractor.getTrack(2, 2));
        extractor.flushPending();
        assertFalse(host.tracksEnded);
        ShadowLooper.idleMainLooper();
        // Track ending is posted to the main looper, so it shows only after the looper runs.
        assertTrue(host.tracksEnded);
    }
}
