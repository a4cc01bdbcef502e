/*
 * Listener told when spoken playback ends, with its SpeechError, or pauses.
 */
package com.zennoza.gold.m132.speech;

import com.iflytek.cloud.SpeechError;

public interface SpeechCallback {
    void onCompleted(SpeechError speechError);

    void onPaused();
}
