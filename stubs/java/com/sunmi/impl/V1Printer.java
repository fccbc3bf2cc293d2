/*
 * Stand-in for the POS device's built-in printer (a device, not served here): each transaction's
 * lines go to standard output, aligned on a 32-column roll, when it is committed.
 */
package com.sunmi.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

public class V1Printer {
    private static final int COLUMNS = 32;
    private static final float NORMAL_SIZE = 24f;
    private final StringBuilder page = new StringBuilder();
    private StringBuilder line = new StringBuilder();
    private int alignment;
    private float size = NORMAL_SIZE;

    public V1Printer(Context context) {
    }

    public void beginTransaction() {
        page.setLength(0);
        line.setLength(0);
    }

    /**
     * @param alignment 0 left, 1 centre, 2 right
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void printText(String text) {
        for (char c : text.toCharArray()) {
            if (c == '\n') {
                endLine();
            } else {
                line.append(c);
            }
        }
    }

    /**
     * Larger type fits fewer columns in a line.
     */
    public void printTextWithFont(String text, String typeface, float size) {
        this.size = size;
        printText(text);
        this.size = NORMAL_SIZE;
    }

    /**
     * Writes a text marker instead of a barcode and ignores width and height, where the device
     * prints the barcode itself.
     */
    public void printBarCode(String data, BarcodeFormat format, int width, int height) {
        printText("|||| " + format + " " + data + " ||||");
    }

    /**
     * Writes a placeholder naming the image size, where the device prints the image.
     */
    public void printBitmap(Bitmap bitmap) {
        printText(bitmap == null ? "[no image]" : "[image " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
    }

    public void lineWrap(int lines) {
        endLine();
        for (int i = 1; i < lines; i++) {
            page.append('\n');
        }
    }

    public void commitTransaction() {
        endLine();
        System.out.print(page);
        System.out.flush();
        page.setLength(0);
    }

    private void endLine() {
        int columns = Math.round(COLUMNS * NORMAL_SIZE / size);
        int width = 0;
        for (char c : line.toString().toCharArray()) {
            width += c > 0x2E80 ? 2 : 1;
        }
        int pad = Math.max(0, columns - width);
        int left = alignment == 1 ? pad / 2 : alignment == 2 ? pad : 0;
        for (int i = 0; i < left; i++) {
            page.append(' ');
        }
        page.append(line).append('\n');
        line = new StringBuilder();
    }
}
