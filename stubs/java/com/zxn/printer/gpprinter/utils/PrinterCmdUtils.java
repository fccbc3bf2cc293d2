/*
 * Stand-in for the ESC/POS printing library: print commands as strings to put in a text.
 */
package com.zxn.printer.gpprinter.utils;

import java.io.UnsupportedEncodingException;

public class PrinterCmdUtils {

    private static String command(int... bytes) throws UnsupportedEncodingException {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        return new String(data, "iso-8859-1");
    }

    public static String bothDouble() throws UnsupportedEncodingException {
        return command(0x1D, 0x21, 0x11);
    }

    public static String longitudinalDouble() throws UnsupportedEncodingException {
        return command(0x1D, 0x21, 0x01);
    }

    public static String ZoomCancel() throws UnsupportedEncodingException {
        return command(0x1D, 0x21, 0x00);
    }

    public static String boldOn() throws UnsupportedEncodingException {
        return command(0x1B, 0x45, 0x01);
    }

    public static String boldOff() throws UnsupportedEncodingException {
        return command(0x1B, 0x45, 0x00);
    }
}
