package com.fenvetix.qcodeapp.media.voice;

import android.content.Context;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报: speaks the alerts of pushed trade messages through the system's text-to-speech engine.
 */
public class VoicePlayer implements TextToSpeech.OnInitListener {
    private TextToSpeech tts;
    private Handler handler;
    private boolean ready = false;
    /** An alert that arrived before the engine was ready; spoken once it is. */
    private String pending;

    public void init(Context context, Handler handler) {
        this.handler = handler;
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.CHINA);
            String waiting;
            synchronized (this) {
                ready = true;
                waiting = pending;
                pending = null;
            }
            if (waiting != null) {
                play(waiting);
            }
        }
    }

    /**
     * May be called from any thread; the speech is started on the handler's thread.
     */
    public void play(final String text) {
        synchronized (this) {
            if (!ready) {
                pending = text;
                return;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tts != null) {
                    tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
                }
            }
        });
    }

    public void release() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        ready = false;
    }
}
