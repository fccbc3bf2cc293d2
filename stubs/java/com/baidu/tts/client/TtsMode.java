/*
 * Stand-in for the text-to-speech SDK: see SpeechSynthesizer.
 */
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, OFFLINE, MIX
}
