/*
 * Reports the field's length in code points to one optional listener after every edit. A
 * TextWatcher added in the three-argument constructor does the counting, and the other two
 * constructors reach that one. setOnEditListener may be called at any time, and edits made before
 * a listener is set are not reported.
 */
package com.velbedor.pptsq.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText that reports its number of characters (a Chinese character counts one) on every change. */
public class ChineseNumberEditText extends EditText {
    private OnEditListener onEditListener;

    public ChineseNumberEditText(Context context) {
        this(context, null);
    }

    public ChineseNumberEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ChineseNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onEditListener != null) {
                    // codePointCount counts a character stored as a surrogate pair as one, so 人工智能
                    // reports 4 and a single emoji reports 1.
                    onEditListener.onLengthChanged(s.toString().codePointCount(0, s.length()));
                }
            }
        });
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    public interface OnEditListener {
        void onLengthChanged(int length);
    }
}
