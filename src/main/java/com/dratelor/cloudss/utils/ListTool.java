/*
 * Treats a null collection the same as an empty one, so callers need no separate null check.
 */
package com.dratelor.cloudss.utils;

import java.util.Collection;

public class ListTool {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
