package com.example.sunmiprint.printUtils;

import java.io.IOException;

/**
 * Writer for 58 mm paper: 32 columns of the normal font in a line.
 */
public class CustomPrinterWriter58mm extends CustomPrinterWriter {

    public CustomPrinterWriter58mm(int parting) throws IOException {
        super(parting);
    }

    /**
     * @param textSize 0 normal, 1 double width
     */
    @Override
    protected int getLineStringWidth(int textSize) {
        return textSize == 0 ? 32 : 16;
    }
}
