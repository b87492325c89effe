package com.baidu.tts.chainofresponsibility.logger;

/**
 * Stand-in for Baidu TTS' log switch (com.baidu.tts.chainofresponsibility.logger.LoggerProxy). The
 * stand-in engine writes no log, so the switch changes nothing.
 */
public class LoggerProxy {
    public static void printable(boolean printable) {
    }
}
