/*
 * Turns a StatementEntity into an ordered list of PosPrintInfo lines for a receipt: header,
 * dine-in banner, remark, goods, categories, fees and totals, discounts, payment, order and shop
 * details, then print time and a footer. Each printLine, printLineRight or printNewline call
 * appends one entry to sunMiPrints, formatting text through PrintFormatHelper and mapping the
 * 0/1/2 size codes to PosPrintInfo font constants. getPrintData clears the list and the scratch
 * buffer first, so each call rebuilds the receipt. It returns the field list itself rather than a
 * new one.
 */
package com.example.sunmiprint.printTemplate;

import android.text.TextUtils;
import android.util.Log;

import com.example.sunmiprint.model.StatementEntity;
import com.example.sunmiprint.printUtils.IPosMaker;
import com.example.sunmiprint.printUtils.PosPrintInfo;
import com.example.sunmiprint.printUtils.PrintFormatHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderStatementPosMaker implements IPosMaker {
    /**
     * Shared output list, filled by the print helpers and returned by getPrintData; a later call
     * clears the list that an earlier caller still holds.
     */
    List<PosPrintInfo> sunMiPrints = new ArrayList<PosPrintInfo>();
    /**
     * Scratch buffer: each helper appends the message, copies it into an entry and empties it
     * again, so it is empty between calls.
     */
    StringBuilder msgDetail = new StringBuilder();
    private StatementEntity  printData ;
    public OrderStatementPosMaker(StatementEntity printData) {
        this.printData=printData;
    }

    @Override
    public List<PosPrintInfo> getPrintData() {
        sunMiPrints.clear();
        msgDetail.delete(0, msgDetail.length());
        // The first branch runs only when the business type is null or empty. It prints a
        // right-aligned large title and the checkout time if present, with no table number or
        // opening time.
        if(TextUtils.isEmpty(printData.getBusinessType())&&!"1".equals(printData.getBusinessType())){
            printLineRight(false, PrintFormatHelper.twoLineTitle("", "结账单",0, 2), 2);

            if (!TextUtils.isEmpty(printData.getCheckOutTime())){
                printLine(true, PrintFormatHelper.getOneLine58(), 0);
                printLine(false, PrintFormatHelper.twoLineTitle("结账时间",printData.getCheckOutTime(),0), 0);
            }
        }else{
            String str="结账单";
            // Order type 0 switches the title to the pre-settlement label and, further down,
            // replaces the checkout time with "--".
            if(printData.getOrderType()==0){//代表预结订单
                str="预结单";
            }
            // With table number 8 the left text is "8桌"; with no number it is just "桌".
            printLine(false, PrintFormatHelper.twoLineTitle(TextUtils.isEmpty(printData.getTableNo())?"桌":printData.getTableNo()+"桌",str,0, 2), 2);
            printLine(true, PrintFormatHelper.getOneLine58(), 0);
            if (!TextUtils.isEmpty(printData.getOpeningTime())){
                printLine(false, PrintFormatHelper.twoLineTitle("开台时间",printData.getOpeningTime(),0), 0);
            }
            //预结单展示结账时间为--
            if(printData.getOrderType()==0){
                printLine(false, PrintFormatHelper.twoLineTitle("结账时间","--",0), 0);
            }else{
                if (!TextUtils.isEmpty(printData.getCheckOutTime())){
                    printLine(false, PrintFormatHelper.twoLineTitle("结账时间",printData.getCheckOutTime(),0), 0);
                }
            }
        }

        printLine(true, PrintFormatHelper.getOneLine58(), 0);
        printLine(true, "堂食 DINE IN", 1);
        if(!TextUtils.isEmpty(printData.getOrderRemark())){
            printLine(true, PrintFormatHelper.getOneLine58(), 0);
            printLine(false,PrintFormatHelper.twoLineTitle("订单备注ORDER REMARK","",0),0);
            printLine(false,PrintFormatHelper.twoLineTitle(printData.getOrderRemark(),"",0),0);
        }
        printLine(true, PrintFormatHelper.getOneLine58(), 0);
        // A null entry or one with an empty price is skipped, and so is a negative count. A count
        // of 0 prints the name with the refunded label instead of a price.
        if(printData.getGoodsList()!=null){
            int size=printData.getGoodsList().size();
            for (int i=0;i<size;i++) {
                StatementEntity.Goods goods=printData.getGoodsList().get(i);
                if( goods!=null&&!TextUtils.isEmpty(goods.getGoodsPrice())){
                    if(goods.getCount()<0){
                        continue;
                    }else{
                        if(goods.getCount()>0){
                            // Line total = unit price × count, e.g. "12.5" × 3 gives ￥37.5. The
                            // price is a decimal, so non-numeric text throws here and 0.1 × 3
                            // gives ￥0.3.
                            printLine(false, PrintFormatHelper.twoLineTitle(goods.getGoodsName()+"X"+goods.getCount(),"￥"+new BigDecimal(goods.getGoodsPrice()).multiply(new BigDecimal(goods.getCount())),0), 0);

                        }else{
                            printLine(false, PrintFormatHelper.twoLineTitle(goods.getGoodsName(),"已退",0), 0);
                        }
                        if(!TextUtils.isEmpty(goods.getRemark())){
                            printLine(false,PrintFormatHelper.twoLineTitle(goods.getRemark(),"",0),0);
                        }

                        // A blank line follows each goods block except at the last index; if the
                        // last entry is skipped, the entry before it still gets its trailing blank
                        // line.
                        if(i!=printData.getGoodsList().size()-1){
                            printNewline(1);
                        }
                    }
                }

            }
        }
        // A category line needs both a name and a price; if either is empty, that line is dropped.
        if(printData.getCateList()!=null&&printData.getCateList().size()>0){
            printLine(true, PrintFormatHelper.getOneLine58(), 0);
            for (int i=0;i<printData.getCateList().size(); i++) {
                if(TextUtils.isEmpty(printData.getCateList().get(i).getCateName())||TextUtils.isEmpty(printData.getCateList().get(i).getCatePrice())){
                    continue;
                }else{
                    printLine(false,PrintFormatHelper.twoLineTitle(printData.getCateList().get(i).getCateName(),"￥"+printData.getCateList().get(i).getCatePrice(),0),0);
                }
            }
        }

        printLine(true, PrintFormatHelper.getOneLine58(), 0);

        // Fee strings are parsed as doubles only to test for a positive value, so "0" or "-1"
        // prints nothing and non-numeric text throws NumberFormatException here. The printed
        // amount is the original string.
        if(!TextUtils.isEmpty(printData.getTableFee())){
            if(Double.parseDouble(printData.getTableFee())>0) {
                printLine(false, PrintFormatHelper.twoLineTitle("餐台费","￥"+ printData.getTableFee(),0), 0);//餐台费
            }
        }
        if(!TextUtils.isEmpty(printData.getTablewareAmt())&&Double.parseDouble(printData.getTablewareAmt())>0){
            printLine(false, PrintFormatHelper.twoLineTitle("餐具费","￥"+printData.getTablewareAmt(),0), 0);
        }
        if(!TextUtils.isEmpty(printData.getPackAmt())&&Double.parseDouble(printData.getPackAmt())>0){
            printLine(false, PrintFormatHelper.twoLineTitle("打包费","￥"+printData.getPackAmt(),0), 0);
        }

        if(!TextUtils.isEmpty(printData.getTotalConsumption())){
            printLine(false, PrintFormatHelper.twoLineTitle("消费合计","￥"+printData.getTotalConsumption(),0), 0);
        }

        // A label is appended only for discount type 4 or 5. With preferential "10" and type 4,
        // the right text is "￥10(" plus that label plus ")". Any other type, or a null type,
        // prints just the amount.
        if(!TextUtils.isEmpty(printData.getPreferential())){
            String str="";
            if(printData.getDiscountType()!=null){
                 str=printData.getDiscountType();
                if(!TextUtils.isEmpty(str)){
                    if("4".equals(str)){
                        str="美团劵";
                    }else   if("5".equals(str)){
                        str="抖音劵";
                    }else{
                        str="";
                    }

                }
            }
            printLine(false, PrintFormatHelper.twoLineTitle("优惠","￥"+printData.getPreferential()+(TextUtils.isEmpty(str)?"":"("+str+")"),0), 0);
        }
        // Coupon strings are printed as they are, left-aligned at normal size, one per line,
        // skipping null or empty entries.
        if(printData.getCouponList()!=null&& printData.getCouponList().size()>0){
            for (int i=0;i<printData.getCouponList().size(); i++) {
                if(!TextUtils.isEmpty(printData.getCouponList().get(i))&&printData.getCouponList().get(i).length()>0){
                    printLine(false, printData.getCouponList().get(i),0);
                }
            }

        }

        // The discount number is shown with the 折 suffix rather than as currency; "8.5" prints as
        // 8.5折.
        if(!TextUtils.isEmpty(printData.getDiscountNum())&&Double.parseDouble(printData.getDiscountNum())>0){
            printLine(false, PrintFormatHelper.twoLineTitle("-折扣",printData.getDiscountNum()+"折",0), 0);
        }
        if(!TextUtils.isEmpty(printData.getReliefAmt())&&Double.parseDouble(printData.getReliefAmt())>0){
            printLine(false, PrintFormatHelper.twoLineTitle("-减免","￥"+printData.getReliefAmt(),0), 0);
        }
        if(!TextUtils.isEmpty(printData.getAllPrice())){
            // The grand total uses size code 1 both in the formatter call and as the printed font.
            printLine(false, PrintFormatHelper.twoLineTitle("消费总计 TOTAL","￥"+printData.getAllPrice(), 0,1), 1);
        }

        printLine(true, PrintFormatHelper.getOneLine58(), 0);
        if(!TextUtils.isEmpty(printData.getPayType())){

            // The payment line shows the pay type on the left and the grand total from getAllPrice
            // on the right.
            printLine(false, PrintFormatHelper.twoLineTitle(printData.getPayType(),"￥"+printData.getAllPrice(), 0), 0);
            printLine(true, PrintFormatHelper.getOneLine58(), 0);
        }

        if(!TextUtils.isEmpty(printData.getOrderNo())){
            printLine(false, PrintFormatHelper.twoLineTitle("单号 ORDER",printData.getOrderNo(), 0), 0);
        }

        if(!TextUtils.isEmpty(printData.getCashier())){
            printLine(false, PrintFormatHelper.twoLineTitle("收银员 CASHIER",printData.getCashier(), 0), 0);
        }
        if(!TextUtils.isEmpty(printData.getStore())){
            printLine(false, PrintFormatHelper.twoLineTitle("店铺名 STORE",printData.getStore(), 0), 0);
        }
        if(!TextUtils.isEmpty(printData.getAddress())){
            // An address longer than 7 characters gets the label on one line and the full address,
            // left-aligned, on the next. A shorter address shares one line with the label.
            if(printData.getAddress().length()>7){
                printLine(false, "地址 ADDRESS", 0);
                printLine(false, printData.getAddress(), 0);
            }else{
                printLine(false, PrintFormatHelper.twoLineTitle("地址 ADDRESS",printData.getAddress(), 0), 0);
            }

        }
        if(!TextUtils.isEmpty(printData.getPhone())){
            printLine(false, PrintFormatHelper.twoLineTitle("联系电话 PHONE ",printData.getPhone(), 0), 0);
        }
        printLine(true, PrintFormatHelper.getOneLine58(), 0);
        // The print time comes from the device clock in the default time zone, formatted with the
        // pattern shown.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String str=format.format(new Date());
        Log.e("TAG","打印时间"+str);
        printLine(false, PrintFormatHelper.twoLineTitle("打印时间",str, 0), 0);
         printNewline(1);
        printLine(true, "技术支持", 0);
        printLine(true, "小精灵收银", 0);
        printNewline(1);        return sunMiPrints;
    }
    /**
     * Size code 0, 1 or 2 maps to TEXT_NORMAL_FONT, TEXT_NORMAL_FONT_RMB or TEXT_BIG_FONT, and any
     * other value is used unchanged as the font. If building the entry throws, the exception is
     * printed and the line is dropped.
     */
    public void printLine(boolean center,String msg, int fontsize) {
        try {
            // 将0/1/2映射为打印字体大小
            switch (fontsize) {
                case 0:
                    fontsize = PosPrintInfo.TEXT_NORMAL_FONT;
                    break;
                case 1:
                    fontsize = PosPrintInfo.TEXT_NORMAL_FONT_RMB;
                    break;
                case 2:
                    fontsize = PosPrintInfo.TEXT_BIG_FONT;
                    break;
            }
            // A true center gives centred text; false gives left alignment.
            int aligin = center ?PosPrintInfo.ALIGIN_CENTER:PosPrintInfo.ALIGIN_LEFT;
            msgDetail.append(msg);
            Log.e("TAG","打印的string是"+msgDetail.toString());
            sunMiPrints.add(new PosPrintInfo(aligin, msgDetail.toString(),
                    fontsize));
            msgDetail.delete(0, msgDetail.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each newline is its own left-aligned, normal-size entry holding only a newline character; a
     * num of 0 or less adds nothing.
     */
    public void printNewline(int num) {
        for (int i = 0; i < num; i++) {
            sunMiPrints.add(new PosPrintInfo(PosPrintInfo.ALIGIN_LEFT,
                    "\n", PosPrintInfo.TEXT_NORMAL_FONT));
        }
    }
    /**
     * Same as printLine, except that a false center aligns right instead of left; in this file
     * only the first-branch title uses it.
     */
    public void printLineRight(boolean center,String msg, int fontsize) {
        try {
            // 将0/1/2映射为打印字体大小
            switch (fontsize) {
                case 0:
                    fontsize = PosPrintInfo.TEXT_NORMAL_FONT;
                    break;
                case 1:
                    fontsize = PosPrintInfo.TEXT_NORMAL_FONT_RMB;
                    break;
                case 2:
                    fontsize = PosPrintInfo.TEXT_BIG_FONT;
                    break;
            }
            int aligin = center ?PosPrintInfo.ALIGIN_CENTER:PosPrintInfo.ALIGIN_RIGHT;
            msgDetail.append(msg);
            Log.e("TAG","打印的string是"+msgDetail.toString());
            sunMiPrints.add(new PosPrintInfo(aligin, msgDetail.toString(),
                    fontsize));
            msgDetail.delete(0, msgDetail.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
