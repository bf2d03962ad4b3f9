/*
 * Plays looping background music from app assets through one MediaPlayer, and short effects
 * through a SoundPool capped at 20 simultaneous streams. myInit must run before any other method,
 * because it creates the player, the pool and the sound list. Effects are registered with
 * soundLoad, which returns their index in sndInfo. Lazily registered effects load on their first
 * soundPlay, which stores the requested playback settings so that onLoadComplete can replay them
 * once the pool reports success.
 */
package com.cylemex.micro.breaker;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.Vector;

public class SoundWrapper implements SoundPool.OnLoadCompleteListener, MediaPlayer.OnPreparedListener {

    private static final int MAX_STREAMS = 20;
    private static final int LOAD_PRIORITY = 1;

    MediaPlayer mediaPlayer;
    SoundPool soundPool;

    Context myContext;

    // state: 0 = not loaded, 1 = waiting for lazy load, 2 = loading, 3 = loaded, -1 = failed
    public class Snd {
        int state;
        /**
         * Equals this entry's index in sndInfo; soundPlay and soundStop look entries up by it.
         */
        int soundId;
        /**
         * Id returned by SoundPool.load, or -1 until a load starts; onLoadComplete matches
         * completions on it.
         */
        int soundPoolId;
        /**
         * Only the most recent stream is kept, so soundStop can stop just the last play of this
         * sound.
         */
        int streamId;
        String fileName;
        /**
         * Set when play is requested before loading; the AfterLoading fields hold that request's
         * settings.
         */
        boolean isPlayedAfterLoading;
        float volumeAfterLoading = 1.0f;
        float rateAfterLoading = 1.0f;
        boolean isLoopAfterLoading = false;
    }

    Vector<Snd> sndInfo;

    public void myInit(Context ctx) {
        myContext = ctx;

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(MAX_STREAMS)
                .build();
        // Registered before any load so that every completion reaches onLoadComplete.
        soundPool.setOnLoadCompleteListener(this);
        mediaPlayer = new MediaPlayer();
        sndInfo = new Vector<Snd>();
    }

    public void myRelease() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (soundPool != null)
            soundPool.release();
    }

    // ==================
    // ===== MUSIC ======
    // ==================

    public void musicPlay(String fileName) {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();

        try {
            // Returns the player to idle, so setDataSource is allowed even after an earlier track.
            mediaPlayer.reset();
            AssetFileDescriptor afd = myContext.getAssets().openFd(fileName);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.setOnPreparedListener(this);
            // Returns at once; playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.i("Micro Breaker", "###### Couldn't load music from asset: " + e.getMessage());
        }
    }

    public void musicStop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
    }

    public void musicPause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    public void musicResume() {
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    void musicSetVolume(float v) {
        if (mediaPlayer != null)
            mediaPlayer.setVolume(v, v);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Every track loops until musicStop or musicPause.
        mp.setLooping(true);
        mp.start();
    }

    // ====================
    // ===== EFFECTS ======
    // ====================

    private void loadSoundNow(Snd s) {
        // Marked as loading first, so a repeated soundPlay (which acts only on states 1 and 3)
        // cannot start a second load.
        s.state = 2;
        try {
            Log.i("Micro Breaker", "+ loading sound: " + s.fileName);
            AssetFileDescriptor afd = myContext.getAssets().openFd(s.fileName);
            // The load is asynchronous; success or failure arrives in onLoadComplete, keyed by
            // this id.
            s.soundPoolId = soundPool.load(afd, LOAD_PRIORITY);
            afd.close();
        } catch (IOException e) {
            s.state = -1;
            Log.i("Micro Breaker", "###### Couldn't load sound effect from asset: " + e.getMessage());
        }
    }

    // Returns the soundID for playing later
    public int soundLoad(String fileName, boolean lazyLoading) {
        Snd s = new Snd();

        s.state = 0;
        // Taken as the size before the add, so ids run 0, 1, 2 and match elementAt; the third
        // registered sound gets 2.
        s.soundId = sndInfo.size();
        s.soundPoolId = -1;
        s.fileName = fileName;
        s.isPlayedAfterLoading = false;
        s.volumeAfterLoading = 1.0f;
        s.rateAfterLoading = 1.0f;
        s.isLoopAfterLoading = false;

        sndInfo.add(s);

        // Load it only if immediate loading needed
        if (lazyLoading) {
            // Nothing is read from assets until the first soundPlay.
            s.state = 1;
            return s.soundId;
        } else {
            loadSoundNow(s);
            return s.soundId;
        }
    }

    public void soundPlay(int soundIdx, float vol, float rate, boolean isLoop) {
        Snd s = null;
        try {
            // A negative index leaves s null; an out-of-range index throws inside elementAt, which
            // is caught, so both calls do nothing.
            if (soundIdx >= 0)
                s = sndInfo.elementAt(soundIdx);
        } catch (Exception ignored) {
        }
        if (s == null)
            return;
        try {
            // Calls made while loading, after a failure, or in state 0 are dropped.
            if (s.state == 1) {

                s.isPlayedAfterLoading = true;
                s.volumeAfterLoading = vol;
                s.rateAfterLoading = rate;
                s.isLoopAfterLoading = isLoop;

                loadSoundNow(s);

            } else if (s.state == 3) {
                // A loop of -1 repeats forever and 0 plays once; the same volume goes to both
                // channels, at priority 1.
                s.streamId = soundPool.play(s.soundPoolId, vol, vol, 1, (isLoop ? -1 : 0), rate);
            }
        } catch (Exception ignored) {
        }
    }

    public void soundStop(int soundIdx) {
        try {
            if (soundIdx >= 0)
                soundPool.stop(sndInfo.elementAt(soundIdx).streamId);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int soundPoolId, int status) {
        if (soundPoolId < 0)
            return;
        Snd s = findSound(soundPoolId);
        if (s == null)
            return;
        // A status of 0 means the pool loaded the sample successfully.
        if (status == 0) {
            s.state = 3;
            if (s.isPlayedAfterLoading) {
                s.isPlayedAfterLoading = false;
                // With the state now 3, this call reaches the play branch.
                soundPlay(s.soundId, s.volumeAfterLoading, s.rateAfterLoading, s.isLoopAfterLoading);
            }
        } else {
            // A failed load drops back to state 0, where soundPlay ignores the entry.
            s.state = 0;
        }
    }

    private Snd findSound(int soundPoolId) {
        if (soundPoolId < 0)
            return null;
        // Linear scan where the first match wins; entries with a -1 id never match, because
        // negative ids return early.
        for (int i = 0; i < sndInfo.size(); i++)
            if (sndInfo.elementAt(i).soundPoolId == soundPoolId)
                return sndInfo.elementAt(i);
        return null;
    }
}
