package app.grammar;

import com.ctc.wstx.shaded.msv_core.grammar.NameClass;
import com.ctc.wstx.shaded.msv_core.grammar.NameClassVisitor;
import com.ctc.wstx.shaded.msv_core.grammar.SimpleNameClass;

/**
 * Immutable holder; value is fixed at construction and may be null.
 */
public final class WildcardNameClass extends NameClass{
    private static final long serialVersionUID = 1;
    public final String value;

    public WildcardNameClass(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    // Matches the local name in any namespace; the "*" wildcard matches every name.
    @Override
    public boolean accepts(String namespaceURI, String localName) {
        // namespaceURI is never read. A null value matches nothing.
        return "*".equals(value) || value != null && value.equals(localName);
    }

    // Handled like a simple name class with an empty namespace.
    @Override
    public Object visit(NameClassVisitor visitor) {
        return new SimpleNameClass("",value).visit(visitor);
    }
}
