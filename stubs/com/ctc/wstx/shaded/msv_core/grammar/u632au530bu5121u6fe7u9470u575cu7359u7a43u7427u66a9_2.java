// Stand-in for the shaded MSV grammar library's simple name class: one namespace URI and one local name.
package com.ctc.wstx.shaded.msv_core.grammar;

public class u632au530bu5121u6fe7u9470u575cu7359u7a43u7427u66a9_2 extends u52b2u7801u9fa2u5bf7u589cu55cb_2 {
    public final String namespaceURI;
    public final String localName;

    public u632au530bu5121u6fe7u9470u575cu7359u7a43u7427u66a9_2(String namespaceURI, String localName) {
        this.namespaceURI = namespaceURI;
        this.localName = localName;
    }

    @Override
    public boolean 婡锉窦(String namespaceURI, String localName) {
        return this.namespaceURI.equals(namespaceURI) && this.localName.equals(localName);
    }

    @Override
    public Object 玃軁快珙啧鑜牆畢(u4e2du7ffeu5e7cu8741u6888u8055_2 visitor) {
        return visitor.onSimple(this);
    }
}
