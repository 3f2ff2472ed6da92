package app.grammar;

import com.ctc.wstx.shaded.msv_core.grammar.u4e2du7ffeu5e7cu8741u6888u8055_2;
import com.ctc.wstx.shaded.msv_core.grammar.u52b2u7801u9fa2u5bf7u589cu55cb_2;
import com.ctc.wstx.shaded.msv_core.grammar.u632au530bu5121u6fe7u9470u575cu7359u7a43u7427u66a9_2;

/**
 * Immutable holder; value is fixed at construction and may be null.
 */
public final class WildcardNameClass extends u52b2u7801u9fa2u5bf7u589cu55cb_2{
    private static final long serialVersionUID = 1;
    public final String value;

    public WildcardNameClass(String t) {
        this.value = t;
    }

    @Override
    public String toString() {
        return value;
    }

    // Matches the local name in any namespace; the "*" wildcard matches every name.
    @Override
    public boolean 婡锉窦(String namespaceURI, String localName) {
        // namespaceURI is never read. A null value matches nothing.
        return "*".equals(value) || value != null && value.equals(localName);
    }

    // Handled like a simple name class with an empty namespace.
    @Override
    public Object 玃軁快珙啧鑜牆畢(u4e2du7ffeu5e7cu8741u6888u8055_2 g) {
        return new u632au530bu5121u6fe7u9470u575cu7359u7a43u7427u66a9_2("",value).玃軁快珙啧鑜牆畢(g);
    }
}
