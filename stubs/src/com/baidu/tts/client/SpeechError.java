package com.baidu.tts.client;

/**
 * Stand-in for Baidu TTS' error report (com.baidu.tts.client.SpeechError), handed to
 * SpeechSynthesizerListener.onError and by AuthInfo.getTtsError.
 */
public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDetailMessage() {
        return "(" + code + ")" + description;
    }

    @Override
    public String toString() {
        return getDetailMessage();
    }
}
