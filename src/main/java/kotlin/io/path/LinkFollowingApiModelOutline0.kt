/*
 * Wraps constructors of Android media-metrics builders, a codec performance point and a java.nio
 * FileSystemException in static functions. The functions share no state and need no call order,
 * and each call returns a new object.
 */
package kotlin.io.path

import android.media.MediaCodecInfo
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import java.nio.file.FileSystemException

/** Static helpers that construct classes only available on newer API levels. */
object LinkFollowingApiModelOutline0 {

    @JvmStatic
    fun outlineVoid() {
    }

    @JvmStatic
    fun outlineVoidAlt() {
    }

    /**
     * Arguments pass through unchanged in width, height, frame-rate order, so a 1920x1080 stream
     * at 30 frames per second is createPerformancePoint(1920, 1080, 30).
     */
    @JvmStatic
    fun createPerformancePoint(width: Int, height: Int, frameRate: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint {
        return MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)
    }

    @JvmStatic
    fun newNetworkEventBuilder(): NetworkEvent.Builder {
        return NetworkEvent.Builder()
    }

    @JvmStatic
    fun newPlaybackErrorEventBuilder(): PlaybackErrorEvent.Builder {
        return PlaybackErrorEvent.Builder()
    }

    @JvmStatic
    fun newPlaybackMetricsBuilder(): PlaybackMetrics.Builder {
        return PlaybackMetrics.Builder()
    }

    @JvmStatic
    fun newPlaybackStateEventBuilder(): PlaybackStateEvent.Builder {
        return PlaybackStateEvent.Builder()
    }

    /**
     * The caller chooses the track type, which is given straight to the builder.
     */
    @JvmStatic
    fun newTrackChangeEventBuilder(trackType: Int): TrackChangeEvent.Builder {
        return TrackChangeEvent.Builder(trackType)
    }

    /**
     * A null file is allowed, and the other file and the reason are left unset.
     */
    @JvmStatic
    fun newFileSystemException(file: String?): FileSystemException {
        return FileSystemException(file)
    }
}
