/*
 * Stand-in for the pull-to-refresh library (not served here): see SmartRefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
