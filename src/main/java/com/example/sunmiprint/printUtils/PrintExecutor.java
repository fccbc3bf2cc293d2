package com.example.sunmiprint.printUtils;

/**
 * A print job on a network or Bluetooth printer.
 */
public class PrintExecutor {

    public interface OnPrintResultListener {
        void onResult(int errorCode);
    }
}
