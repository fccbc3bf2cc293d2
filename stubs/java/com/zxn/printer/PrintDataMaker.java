/*
 * Stand-in for the ESC/POS printing library (not served here): the members this project calls.
 */
package com.zxn.printer;

import java.util.List;

public interface PrintDataMaker {
    List<byte[]> getPrintData(int type);
}
