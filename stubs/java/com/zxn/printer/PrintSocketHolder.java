/*
 * Stand-in for the ESC/POS printing library: the connection state listener of a network printer.
 */
package com.zxn.printer;

public class PrintSocketHolder {

    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }
}
