/*
 * Robolectric tests that start MainActivity as the host would and then drive the SoundWrapper it
 * creates: music playback and its controls, eager and lazy loading of sound effects, and playing
 * and stopping them. Before each test, a media info provider is installed, and the activity is
 * built, set up and its wrapper captured. Queued main-thread work runs only when idle() is called.
 * A finished sound-pool load is faked by fetching the registered listener from the shadow pool by
 * reflection and calling it.
 */
package com.cylemex.micro.breaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Each job through MainActivity as the host starts it; the test plays the host's part only. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    SoundWrapper wrapper;

    @Before
    public void start() {
        // Any source gets a duration of 1000 and a preparation delay of 0, so any file handed to
        // the shadow player can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        wrapper = controller.get().soundWrapper;
    }

    static void idle() {
        // Runs queued main-looper tasks, such as callbacks from asynchronous preparation that
        // start playback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host reports a finished load to the listener that the app registered; returns the plays. */
    List<ShadowSoundPool.Playback> completeLoad(int soundPoolId) {
        SoundPool pool = wrapper.soundPool;
        SoundPool.OnLoadCompleteListener listener = ReflectionHelpers.getField(shadowOf(pool), "listener");
        // Status 0 reports a successful load.
        listener.onLoadComplete(pool, soundPoolId, 0);
        // This is the shadow's own list, so plays made after this call still appear in it, which
        // the first sound test relies on.
        return ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
    }

    static boolean logged(String text) {
        return ShadowLog.getLogsForTag("Micro Breaker").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void startInitialisesAndDestroyReleases() {
        MediaPlayer player = wrapper.mediaPlayer;
        assertNotNull(wrapper.soundPool);
        // Destroying runs onDestroy, which calls myRelease; the player captured beforehand must
        // then be in the END state.
        controller.destroy();
        assertNull(wrapper.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void musicPlaysLoopsAndObeysControls() {
        // A missing file is only logged, so the next call still works.
        wrapper.musicPlay("missing.ogg");
        assertTrue(logged("Couldn't load music"));
        wrapper.musicPlay("music.ogg");
        idle();
        MediaPlayer player = wrapper.mediaPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        Object firstTrack = shadowOf(player).getDataSource();
        // The same player object is reused, and only its data source changes.
        wrapper.musicPlay("effect.ogg");
        idle();
        assertNotEquals(firstTrack, shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        wrapper.musicPause();
        assertFalse(player.isPlaying());
        wrapper.musicResume();
        assertTrue(player.isPlaying());
        wrapper.musicSetVolume(0.25f);
        assertEquals(0.25f, shadowOf(player).getLeftVolume(), 0);
        wrapper.musicStop();
        assertFalse(player.isPlaying());
    }

    /** Records the streams that the app stops, which the host's pool otherwise ignores. */
    @Implements(SoundPool.class)
    public static class StopRecordingSoundPool extends ShadowSoundPool {
        /**
         * Stream ids in the order stop was called.
         */
        final List<Integer> stopped = new ArrayList<>();

        @Implementation
        protected void stop(int streamId) {
            stopped.add(streamId);
        }
    }

    @Test
    @Config(shadows = StopRecordingSoundPool.class)
    public void loadedSoundPlaysOnceLoadCompletesAndStops() {
        // soundLoad returns the sample's index in sndInfo: the first is 0 and the next is 1.
        assertEquals(0, wrapper.soundLoad("effect.ogg", false));
        int poolId = wrapper.sndInfo.get(0).soundPoolId;
        List<ShadowSoundPool.Playback> played = completeLoad(poolId);
        wrapper.soundPlay(0, 0.5f, 1.5f, false);
        // Fields are sound id, left volume, right volume, priority, loop and rate; no looping
        // gives loop 0.
        assertEquals(List.of(new ShadowSoundPool.Playback(poolId, 0.5f, 0.5f, 1, 0, 1.5f)), played);
        wrapper.soundStop(0);
        // The host's pool gives every play stream id 1; the sample's pool id is 0.
        assertEquals(List.of(1), ((StopRecordingSoundPool) shadowOf(wrapper.soundPool)).stopped);
    }

    @Test
    public void lazySoundLoadsOnFirstPlayAndReplaysIt() {
        assertEquals(0, wrapper.soundLoad("effect.ogg", true));
        assertEquals(1, wrapper.soundLoad("missing.ogg", true));
        // Lazy samples are not loaded when registered.
        assertFalse(logged("+ loading sound"));
        wrapper.soundPlay(1, 1f, 1f, false);
        assertTrue(logged("Couldn't load sound effect"));
        // A failed load leaves state -1.
        assertEquals(-1, wrapper.sndInfo.get(1).state);

        wrapper.soundPlay(0, 0.5f, 2f, true);
        int poolId = wrapper.sndInfo.get(0).soundPoolId;
        // Looping play gives loop -1, meaning repeat forever.
        assertEquals(List.of(new ShadowSoundPool.Playback(poolId, 0.5f, 0.5f, 1, -1, 2f)), completeLoad(poolId));
    }
}
