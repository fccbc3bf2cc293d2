/*
 * Describes one receipt line. Alignment, content and text size are fixed at construction, while
 * printType is package-visible and mutable, so code in this package can switch a line to one of
 * the code types.
 */
package com.example.sunmiprint.printUtils;

/**
 * One line of a POS receipt: text, or a bar code or QR code made from the content.
 */
public class PosPrintInfo {
    /**
     * Values for align, spelled ALIGIN as used by callers.
     */
    public static final int ALIGIN_LEFT = 0;
    public static final int ALIGIN_CENTER = 1;
    public static final int ALIGIN_RIGHT = 2;

    public static final int TEXT_NORMAL_FONT = 24;
    public static final int TEXT_NORMAL_FONT_RMB = 28;
    public static final int TEXT_BIG_FONT = 36;

    public static final int PRINT_TYPE_TEXT = 0;
    public static final int PRINT_TYPE_BAR_CODE = 1;
    public static final int PRINT_TYPE_BAR_IMAGE = 2;

    /**
     * Starts as text; the constructor never changes it.
     */
    int printType = PRINT_TYPE_TEXT;
    private final int align;
    private final String content;
    private final int textSize;

    public PosPrintInfo(int align, String content, int textSize) {
        this.align = align;
        this.content = content;
        this.textSize = textSize;
    }

    public int getAlign() {
        return align;
    }

    public String getContent() {
        return content;
    }

    public int getTextSize() {
        return textSize;
    }
}
