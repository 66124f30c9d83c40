/*
 * Keeps at most one MediaPlayer in a static field. playAudio releases any previous player,
 * prepares the new source asynchronously and starts it from the prepared callback. stop and
 * onRelease release the player.
 */
package com.alreto.toparent.weiget.audio;

import android.media.MediaPlayer;

/**
 * One shared MediaPlayer for voice messages. Starting another clip releases the current one.
 */
public class MediaPlay {
    private static MediaPlayer mediaPlayer;

    /**
     * Plays a local file or a URL once it is prepared. The listener runs when the clip ends.
     */
    public static void playAudio(String path, MediaPlayer.OnCompletionListener listener) {
        onRelease();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(listener);
            // Playback begins only after asynchronous preparation finishes, so loading a URL does
            // not block the caller.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad path or source releases the half-built player, leaving the field null.
            onRelease();
        }
    }

    public static boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Stops playback, also one still preparing, which would otherwise start afterwards.
     */
    public static void stop() {
        if (isPlaying()) {
            mediaPlayer.stop();
        }
        onRelease();
    }

    /**
     * After a clip completes, the player is kept until the next playAudio, stop or onRelease call.
     */
    public static void onRelease() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
