// Stands in for SmartRefreshLayout v1 (com.scwang.smartrefresh): the refresh-layout interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
