/*
 * Static entry point that passes print jobs to SunMiPos only when XjlPrinterManager reports a
 * SunMi device; elsewhere no printing happens. Printing runs on a new RxJava thread, so print
 * returns at once.
 */
package com.example.sunmiprint.printUtils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 所有手机POS打印工具入口类
 */
public class Pos {

    public static void init(Context context) {
        if (XjlPrinterManager.isSunMiDevices()) {
            SunMiPos.getInstance().init(context);
        }
    }

    public static void print(final List<PosPrintInfo> posPrints) {
        Schedulers.newThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Locking on Pos.class runs jobs from concurrent print calls one after another,
                // though not necessarily in call order.
                synchronized (Pos.class) {
                    posPrint(posPrints);
                }
            }
        });
    }

    private static void posPrint(List<PosPrintInfo> posPrints) {
        System.out.println("开始打印了");
        Log.e("TAG", "------" + Build.MANUFACTURER);
        if (XjlPrinterManager.isSunMiDevices()) {
            Log.e("TAG", "冲冲冲");
            // Each job is printed as a single copy.
            SunMiPos.getInstance().print(posPrints, 1);
        }
    }
}
