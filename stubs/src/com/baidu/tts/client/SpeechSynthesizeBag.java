package com.baidu.tts.client;

/**
 * Stand-in for Baidu TTS' batch item (com.baidu.tts.client.SpeechSynthesizeBag): one text with the
 * utterance id the listener callbacks report.
 */
public class SpeechSynthesizeBag {
    private String text;
    private String utteranceId;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUtteranceId() {
        return utteranceId;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }
}
