/*
 * Stand-in for the text-to-speech SDK: see SpeechSynthesizer.
 */
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {
    public static boolean printable;

    public static void printable(boolean enable) {
        printable = enable;
    }
}
