// Stand-in for the maker's com.velbedor.baseutils.widget.ClearEditText: an EditText (the clear icon is not drawn).
package com.velbedor.baseutils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ClearEditText extends EditText {
    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
