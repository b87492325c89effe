package com.baidu.tts.auth;

import com.baidu.tts.client.SpeechError;

/**
 * Stand-in for the result of Baidu TTS' licence check (com.baidu.tts.auth.AuthInfo). The stand-in
 * SpeechSynthesizer.auth always refuses, so isSuccess is always false.
 */
public class AuthInfo {
    private final SpeechError ttsError;

    public AuthInfo(SpeechError ttsError) {
        this.ttsError = ttsError;
    }

    public boolean isSuccess() {
        return ttsError == null;
    }

    public SpeechError getTtsError() {
        return ttsError;
    }
}
