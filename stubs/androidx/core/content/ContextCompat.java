// Stand-in for androidx.core.content.ContextCompat: colour lookup through the context's theme.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        // Calls Context.getColor directly, which needs API 23; ContextCompat falls back below
        // that.
        return context.getColor(id);
    }
}
