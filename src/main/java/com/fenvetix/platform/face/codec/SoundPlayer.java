/*
 * Plays raw sound resources through one shared MediaPlayer. getInstance stores the latest Context
 * in a static field, which playRawResource uses to open the resource; release frees the player and
 * clears the instance so the next getInstance builds a fresh one.
 */
package com.fenvetix.platform.face.codec;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class SoundPlayer {
    private static SoundPlayer instance;

    private MediaPlayer mediaPlayer = null;
    private static Context context;

    private SoundPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    public static SoundPlayer getInstance(Context context) {
        SoundPlayer.context = context;
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void playRawResource(int resourceId) {
        if (mediaPlayer != null) {
            // reset returns the player to idle so a new data source can be set even while a sound
            // is playing.
            mediaPlayer.reset();
            try {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(resourceId);
                try {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
                // Playback starts only once asynchronous preparation finishes; an exception while
                // opening the resource or setting up is printed and nothing plays.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            instance = null;
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
