package com.example.sunmiprint.printUtils;

import java.io.IOException;

/**
 * Writer for 80 mm paper: 48 columns of the normal font in a line.
 */
public class CustomPrinterWriter80mm extends CustomPrinterWriter {

    public CustomPrinterWriter80mm(int parting) throws IOException {
        super(parting);
    }

    /**
     * @param textSize 0 normal, 1 double width
     */
    @Override
    protected int getLineStringWidth(int textSize) {
        return textSize == 0 ? 48 : 24;
    }
}
