// Stands in for SmartRefreshLayout v1 (com.scwang.smartrefresh): the refresh-layout interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends u9adfu6390.u5871u6080u90e9u52f5u58c8u66a0u6855u5234u6cb5u4e1e_2 {
}
