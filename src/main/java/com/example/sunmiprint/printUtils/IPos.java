/*
 * Printer backend contract: set up with a Context, then print PosPrintInfo lists, optionally in
 * copies.
 */
package com.example.sunmiprint.printUtils;

import android.content.Context;

import java.util.List;

public interface IPos {
    void init(Context context);

    void print(List<PosPrintInfo> printList);

    void print(List<PosPrintInfo> printList, int copies);
}
