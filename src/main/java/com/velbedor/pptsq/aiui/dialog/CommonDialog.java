/*
 * Builds CommonDialog instances fluently. setLayout inflates the content view first,
 * setOnClickListener wires its child views, and show() creates the dialog once and shows it. The
 * builder keeps the dialog it made, so later show() calls reuse it and reapply only the two cancel
 * flags. Title, gravity, animation, style and layout changes made after the first show have no
 * effect.
 */
package com.velbedor.pptsq.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** A dialog built from a layout by CommonDialogBuilder; clicks on its views reach ConfirmListeners. */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** A click on one of the dialog's views. */
    public interface ConfirmListener {
        void onConfirm(CommonDialog dialog, View v);
    }

    /**
     * The self type B lets subclass setters keep chaining without casts; the raw bound is why the
     * warning is suppressed.
     */
    @SuppressWarnings("rawtypes")
    public static class CommonDialogBuilder<B extends CommonDialogBuilder> {
        private final Context context;
        private View contentView;
        /**
         * -1 means no gravity was set: the window keeps its default position and size.
         */
        private int gravity = -1;
        /**
         * 0 means no window animation is applied.
         */
        private int animStyle;
        /**
         * Theme resource handed to the Dialog constructor; 0 lets Android use the default dialog
         * theme.
         */
        private int style;
        private CharSequence title;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * Created by the first show() and kept for later show() and dismiss() calls.
         */
        private CommonDialog dialog;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        /** Inflates the layout at once, so its views can be found before show(). */
        public B setLayout(int layoutId) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
            return self();
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return self();
        }

        public B setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return self();
        }

        public B setStyle(int style) {
            this.style = style;
            return self();
        }

        public B setTitle(CharSequence title) {
            this.title = title;
            return self();
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return self();
        }

        public B setCanceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return self();
        }

        /**
         * Must come after setLayout. Without a content view, findViewById returns null and the
         * listener is dropped without notice. The same happens for an id that is not in the
         * layout.
         */
        public B setOnClickListener(int viewId, ConfirmListener listener) {
            View view = findViewById(viewId);
            if (view != null) {
                // The lambda reads the dialog field at click time, so a listener added before
                // show() still receives the dialog that show() creates.
                view.setOnClickListener(v -> listener.onConfirm(dialog, v));
            }
            return self();
        }

        public View findViewById(int viewId) {
            return contentView != null ? contentView.findViewById(viewId) : null;
        }

        public CommonDialog show() {
            if (dialog == null) {
                dialog = new CommonDialog(context, style);
                // requestWindowFeature must run before setContentView, which is why the title is
                // settled first.
                if (title == null) {
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } else {
                    dialog.setTitle(title);
                }
                dialog.setContentView(contentView);
                Window window = dialog.getWindow();
                if (window != null) {
                    // Only an explicit gravity also stretches the window to full width; the height
                    // wraps the content.
                    if (gravity != -1) {
                        window.setGravity(gravity);
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                    if (animStyle != 0) {
                        window.setWindowAnimations(animStyle);
                    }
                }
            }
            // Applied on every show, so changing the cancel flags between shows takes effect.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
            return dialog;
        }

        /**
         * Does nothing if show() was never called.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
