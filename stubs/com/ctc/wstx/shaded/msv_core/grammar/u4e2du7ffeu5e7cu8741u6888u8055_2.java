// Stand-in for the shaded MSV grammar library's name-class visitor.
package com.ctc.wstx.shaded.msv_core.grammar;

public interface u4e2du7ffeu5e7cu8741u6888u8055_2 {

    Object onSimple(u632au530bu5121u6fe7u9470u575cu7359u7a43u7427u66a9_2 nameClass);
}
