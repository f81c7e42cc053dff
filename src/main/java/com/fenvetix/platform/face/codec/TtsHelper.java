/*
 * Speaks text in US English through one shared TextToSpeech engine. init must come first: it
 * creates the engine, whose onInit callback sets ready only when setup succeeded and US English is
 * available, and until then speak drops text silently. The speakEnabled flag is only stored and
 * read back here, and getNowMillis is a separate clock helper.
 */
package com.fenvetix.platform.face.codec;

import android.app.Service;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.format.Time;

import java.util.Locale;

public class TtsHelper implements TextToSpeech.OnInitListener {

    private static TtsHelper instance = null;
    private boolean speakEnabled = false;

    private TextToSpeech tts;
    private boolean ready = false;
    private Context context;

    private TtsHelper() {

    }

    public static TtsHelper getInstance() {
        if (instance == null) {
            instance = new TtsHelper();
        }
        return instance;
    }

    public void attachService(Service service) {
    }

    public void init(Context context) {
        this.context = context;
        tts = new TextToSpeech(this.context, this);
    }

    public void shutdown() {
        ready = false;
        // Needs init to have run, since tts is used without a null check; clearing ready first
        // makes speak drop text from now on.
        tts.shutdown();
    }

    public void stop() {

    }

    public void speak(String text) {
        if (tts == null || !ready) {
            return;
        }
        // QUEUE_ADD places the text after any utterance already queued instead of interrupting it.
        tts.speak(text, TextToSpeech.QUEUE_ADD, null);
    }

    public static long getNowMillis() {
        final Time time = new Time();
        time.setToNow();
        return time.toMillis(false);
    }

    @Override
    public void onInit(int arg0) {
        if (arg0 == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                return;
            } else {
                ready = true;
            }
        }
    }

    public void setSpeakEnabled(boolean speakEnabled) {
        this.speakEnabled = speakEnabled;
    }

    public boolean isSpeakEnabled() {
        return speakEnabled;
    }

    public boolean isSpeaking() {
        return tts.isSpeaking();
    }
}
