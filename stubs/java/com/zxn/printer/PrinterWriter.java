/*
 * Stand-in for the ESC/POS printing library: writes the commands and text of a receipt as
 * ESC/POS bytes.
 */
package com.zxn.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class PrinterWriter {
    private static final String CHARSET = "gb2312";
    protected final ByteArrayOutputStream bos = new ByteArrayOutputStream();
    /**
     * the height of a part the image is cut into
     */
    protected final int parting;

    public PrinterWriter() throws IOException {
        this(255);
    }

    public PrinterWriter(int parting) throws IOException {
        this.parting = parting;
        bos.write(new byte[]{0x1B, 0x40});
    }

    /**
     * @return how many columns of text of the given size fit in a line
     */
    protected abstract int getLineStringWidth(int textSize);

    public void setEmphasizedOn() throws IOException {
        bos.write(new byte[]{0x1B, 0x45, 0x01});
    }

    public void setEmphasizedOff() throws IOException {
        bos.write(new byte[]{0x1B, 0x45, 0x00});
    }

    public void setAlignCenter() throws IOException {
        bos.write(new byte[]{0x1B, 0x61, 0x01});
    }

    /**
     * @param size 0 normal, 1 double width and height
     */
    public void setFontSize(int size) throws IOException {
        bos.write(new byte[]{0x1D, 0x21, (byte) (size == 0 ? 0x00 : 0x11)});
    }

    public void print(String text) throws IOException {
        print(text, CHARSET);
    }

    public void print(String text, String charset) throws IOException {
        bos.write(text.getBytes(charset));
    }

    public void printLineFeed() throws IOException {
        bos.write(0x0A);
    }

    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
