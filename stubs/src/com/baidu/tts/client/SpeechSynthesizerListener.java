package com.baidu.tts.client;

/**
 * Stand-in for Baidu TTS' callbacks (com.baidu.tts.client.SpeechSynthesizerListener). The stand-in
 * SpeechSynthesizer calls them on the main thread as it walks each utterance.
 */
public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String utteranceId);

    void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
