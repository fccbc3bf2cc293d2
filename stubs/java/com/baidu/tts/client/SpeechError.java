/*
 * Stand-in for the text-to-speech SDK: see SpeechSynthesizer.
 */
package com.baidu.tts.client;

public class SpeechError {
    private final int code;
    private final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}
