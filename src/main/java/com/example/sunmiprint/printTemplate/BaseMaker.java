/*
 * Abstract PrintDataMaker that picks a printer writer by paper width and prints a bold, centred
 * title before returning the byte list. Subclasses can change height and mTitle before
 * getPrintData runs.
 */
package com.example.sunmiprint.printTemplate;

import com.example.sunmiprint.printUtils.CustomPrinterWriter;
import com.example.sunmiprint.printUtils.CustomPrinterWriter58mm;
import com.example.sunmiprint.printUtils.CustomPrinterWriter80mm;
import com.zxn.printer.PrintDataMaker;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMaker implements PrintDataMaker {
    /**
     * Passed to whichever writer constructor is chosen.
     */
    protected int height = 255;
    protected CustomPrinterWriter mPrinterWriter;
    public String mTitle = "";
    @Override
    public List<byte[]> getPrintData(int printLine) {
        List<byte[]> prints = new ArrayList<byte[]>();

        try {
            // 获取PrinterWriter
            mPrinterWriter = printLine == 58 ?
                    new CustomPrinterWriter58mm(height)
                    : new CustomPrinterWriter80mm(height);

            // 设置粗体
            mPrinterWriter.setEmphasizedOn();
            // 设置居中
            mPrinterWriter.setAlignCenter();
            // 设置字体大小
            mPrinterWriter.setFontSize(1);
            // 打印标题
            mPrinterWriter.print(mTitle);
            // 换行
            mPrinterWriter.printLineFeed();
            // 取消粗体
            mPrinterWriter.setEmphasizedOff();


        }catch (Exception e){
            // A failure during writer setup is printed, and the list is still returned.
            e.printStackTrace();
        }

        return prints;
    }

}
