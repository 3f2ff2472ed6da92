// Stand-in for the maker's com.velbedor.baseutils.widget.GradientView: a text button (its gradient is not drawn).
package com.velbedor.baseutils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientView extends TextView {
    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
