package com.baidu.tts.client;

/**
 * Stand-in for Baidu TTS' engine modes (com.baidu.tts.client.TtsMode): ONLINE speaks through the
 * stand-in SpeechSynthesizer; MIX (offline models) needs the vendor licence, which the stand-in never
 * grants.
 */
public enum TtsMode {
    ONLINE, MIX
}
