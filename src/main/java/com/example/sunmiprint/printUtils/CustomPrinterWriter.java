package com.example.sunmiprint.printUtils;

import com.zxn.printer.PrinterWriter;

import java.io.IOException;

public abstract class CustomPrinterWriter extends PrinterWriter {
    private static final String CHARSET = "gb2312";

    public CustomPrinterWriter() throws IOException {
    }

    public CustomPrinterWriter(int parting) throws IOException {
        super(parting);
    }

    public void printInOneLine(String str1, String str2, String str3, String str4, int textSize) throws IOException {
        int lineStringWidth = getLineStringWidth(textSize);
        String blank = "";
        // The free space is what the text leaves of its last line, none when it fills that line
        // exactly; it is split into three equal gaps, e.g. width 32 and text 20 give 4 spaces per
        // gap.
        int gap = (lineStringWidth - (getStringWidth(str1) + getStringWidth(str2) + getStringWidth(str3) + getStringWidth(str4)) % lineStringWidth) % lineStringWidth / 3;
        while (gap > 0) {
            blank = blank + " ";
            gap--;
        }
        print(str1 + blank + str2 + blank + str3 + blank + str4, CHARSET);
    }

    /**
     * Characters that isChinese reports count as two columns, all others as one.
     */
    private int getStringWidth(String str) {
        int width = 0;
        for (char c : str.toCharArray())
            width += (isChinese(c) ? 2 : 1);

        return width;
    }

}
