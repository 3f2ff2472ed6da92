/*
 * Single-method contract for anything that can hand an Android Context to a caller.
 */
package action;

import android.content.Context;

/** Something that has a Context to hand out (BaseRecyclerAdapter). */
public interface ContextProvider {
    Context getContext();
}
