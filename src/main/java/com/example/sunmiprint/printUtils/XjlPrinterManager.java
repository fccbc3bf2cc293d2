/*
 * Static helpers that dispatch a print request and recognise device kinds from Build fields.
 * startPrint passes a PrintDataMaker to startNetPrint and startBluetoothPrint, and passes an
 * IPosMaker's data to Pos.print only on SUNMI-branded devices. The other checks compare
 * Build.BRAND or Build.MANUFACTURER against fixed strings, or test whether a given package is
 * installed.
 */
package com.example.sunmiprint.printUtils;

import android.content.Context;
import android.os.Build;

import com.apkfuns.logutils.LogUtils;
import com.zxn.printer.PrintDataMaker;
import com.zxn.printer.PrintSocketHolder;

import java.util.HashMap;

public class XjlPrinterManager {
    /**
     * Static, so it lives for the whole process; within this class only exit touches it.
     */
    private static HashMap<String, PrintExecutor> mExecutorMap = new HashMap<>();
    private final static String TAG = "XjlPrinterManager-->";
    private static PrintExecutor.OnPrintResultListener mNetPrintResultListener = errorCode -> {
        LogUtils.e(TAG + "startNetPrint-->ResultListener" + "-->errorCode:" + errorCode);
    };
    private static PrintSocketHolder.OnStateChangedListener mNetStateChangedListener = state -> {
        LogUtils.e(TAG + "startNetPrint-->StateChangedListener" + "-->state:" + state);
    };

    /**
     * 结束打印机，清除打印机
     */
    public static void exit() {
        mExecutorMap.clear();
    }


    /**
     * 开始打印
     */
    public static void startPrint(PrintDataMaker printDataMaker, IPosMaker iPosMaker) {
        // The two makers are handled independently: either may be null, and when both are given
        // both paths run.
        if (printDataMaker != null) {
            startNetPrint(printDataMaker);
            startBluetoothPrint(printDataMaker);
        }
        if (iPosMaker != null) {
            startPosPrint(iPosMaker);
        }
    }

    private static void startPosPrint(IPosMaker iPosMaker) {
        // On any other brand the POS data is dropped silently and getPrintData is never called.
        if (isSmartDevice()) {
            Pos.print(iPosMaker.getPrintData());
        }
    }

    private static void startNetPrint(final PrintDataMaker printDataMaker) {

    }


    private static void startBluetoothPrint(PrintDataMaker printDataMaker) {

    }

    /**
     * 是否为智能板
     */
    public static boolean isSmartDevice() {
        if (!isSunMiDevices()) {
            return false;
        }
        return true;
    }

    /**
     * 是否为sun智能板
     */
    public static boolean isSunMiDevices() {
        // Putting the constant first with equalsIgnoreCase means "sunmi" or "Sunmi" also match,
        // and a null BRAND gives false.
        if ("SUNMI".equalsIgnoreCase(Build.BRAND)) {
            return true;
        }
        return false;
    }

    public static boolean isBlackDevice() {
        if ("SPRD".equalsIgnoreCase(Build.BRAND)) {
            return true;
        }
        return false;
    }

    public static boolean isShangRuiDevice() {
        // Unlike the brand checks, this match is case-sensitive and exact.
        if (Build.MANUFACTURER.equals("QUALCOMM") || Build.MANUFACTURER.equals("SENRAISE")) {
            return true;
        }
        return false;
    }

    public static boolean isXinYaDaDevice() {
        // Logs the device identifiers on every call.
        LogUtils.i("isXinYaDaDevice: " + Build.MANUFACTURER);
        LogUtils.i("isXinYaDaDevice: " + Build.BRAND);
        LogUtils.i("isXinYaDaDevice: " + Build.MODEL);
        LogUtils.i("isXinYaDaDevice: " + Build.ID);
        // Case-sensitive: "SUNYARD" would not match.
        if (Build.BRAND.equals("Sunyard")) {
            return true;
        }
        return false;
    }

    public static boolean isHuiFuDevice(Context context) {
        // True when that package is present on the device.
        if (PackageUtil.hasApplication(context, "com.chinapnr.nl.addpay")) {
            return true;
        }
        return false;
    }
}
