// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, Msc.jar; not served by any registry): the text-to-speech engine. No engine is present: speaking runs through the listener callbacks
// on the main thread in silence (begin, progress through the text, completed with no error).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final long STEP_MS = 100;
    private static SpeechSynthesizer instance;
    private final Map<String, String> params = new HashMap<String, String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private int length;
    private int position;
    private boolean speaking;
    private boolean paused;

    private final Runnable step = new Runnable() {
        public void run() {
            if (!speaking || paused) {
                return;
            }
            position = Math.min(length, position + Math.max(1, length / 10));
            int percent = length == 0 ? 100 : position * 100 / length;
            listener.onBufferProgress(percent, 0, position, null);
            listener.onSpeakProgress(percent, 0, position);
            if (position >= length) {
                speaking = false;
                listener.onCompleted(null);
            } else {
                handler.postDelayed(this, STEP_MS);
            }
        }
    };

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        if (listener != null) {
            listener.onInit(0);
        }
        return instance;
    }

    /** The synthesizer made by createSynthesizer, or null after destroy(). */
    public static SpeechSynthesizer getSynthesizer() {
        return instance;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    /** Stops what is speaking and speaks text; returns 0 (success). */
    public int startSpeaking(String text, SynthesizerListener listener) {
        handler.removeCallbacks(step);
        this.listener = listener;
        length = text == null ? 0 : text.length();
        position = 0;
        speaking = true;
        paused = false;
        listener.onSpeakBegin();
        handler.postDelayed(step, STEP_MS);
        return 0;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(step);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            listener.onSpeakResumed();
            handler.postDelayed(step, STEP_MS);
        }
    }

    /** Stops speaking (no further callbacks) and drops the process-wide synthesizer. */
    public boolean destroy() {
        speaking = false;
        paused = false;
        handler.removeCallbacks(step);
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return true;
    }
}
