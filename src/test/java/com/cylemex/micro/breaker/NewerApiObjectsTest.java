package com.cylemex.micro.breaker;

import static org.junit.Assert.*;

import android.media.metrics.TrackChangeEvent;
import kotlin.io.path.LinkFollowingApiModelOutline0;
import org.junit.Test;

/**
 * Robolectric's sandbox leaves kotlin.* classes to the app's class loader, so the helpers run here
 * on the Android classes of the class path, outside the sandbox.
 */
public class NewerApiObjectsTest {
    @Test
    public void helpersBuildTheNamedObjects() {
        assertEquals("PerformancePoint(1280x720@60)",
                LinkFollowingApiModelOutline0.createPerformancePoint(1280, 720, 60).toString());
        assertEquals(TrackChangeEvent.TRACK_TYPE_VIDEO,
                LinkFollowingApiModelOutline0.newTrackChangeEventBuilder(TrackChangeEvent.TRACK_TYPE_VIDEO).build().getTrackType());
        assertNotNull(LinkFollowingApiModelOutline0.newNetworkEventBuilder().build());
        assertNotNull(LinkFollowingApiModelOutline0.newPlaybackErrorEventBuilder().setException(new Exception()).build());
        assertNotNull(LinkFollowingApiModelOutline0.newPlaybackMetricsBuilder().build());
        assertNotNull(LinkFollowingApiModelOutline0.newPlaybackStateEventBuilder().build());
        assertEquals("a.ogg", LinkFollowingApiModelOutline0.newFileSystemException("a.ogg").getFile());
        assertNull(LinkFollowingApiModelOutline0.newFileSystemException(null).getFile());
    }
}
