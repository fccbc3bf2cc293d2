/*
 * Supplies ready-made print data as a list of PosPrintInfo entries.
 */
package com.example.sunmiprint.printUtils;

import java.util.List;

/**
 * 将要打印的数据转换为PosPrintInfo打印实体列表
 */
public interface IPosMaker {
    List<PosPrintInfo> getPrintData();
}
