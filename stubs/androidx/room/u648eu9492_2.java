// Stand-in for a Room column annotation (beside the served room-common): names the column a field maps to.
package androidx.room;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface u648eu9492_2 {
    String name();
}
