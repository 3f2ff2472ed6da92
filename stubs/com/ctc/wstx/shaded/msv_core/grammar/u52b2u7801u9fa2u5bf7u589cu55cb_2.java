// Stand-in for the shaded MSV grammar library's name class: a test on an element or attribute name.
package com.ctc.wstx.shaded.msv_core.grammar;

import java.io.Serializable;

public abstract class u52b2u7801u9fa2u5bf7u589cu55cb_2 implements Serializable {

    /** Whether this name class accepts the name. */
    public abstract boolean 婡锉窦(String namespaceURI, String localName);

    /** Hands this name class to the visitor and returns what the visitor returns. */
    public abstract Object 玃軁快珙啧鑜牆畢(u4e2du7ffeu5e7cu8741u6888u8055_2 visitor);
}
