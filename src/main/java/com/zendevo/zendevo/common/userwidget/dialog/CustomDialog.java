/*
 * Collects in a builder a layout id, a window size, a cancel flag, and texts and check states
 * keyed by view id, then builds the dialog in one step. The private constructor inflates the
 * layout and applies each stored text and check to the view with that id. Every id given must
 * therefore be in the layout and be of the matching kind. After build, click handlers and
 * visibility are set through the id-based methods.
 */
package com.zendevo.zendevo.common.userwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendevo.cloudipc.R;

/**
 * Dialog showing a caller's layout, built through CustomDialogBuilder. The caller then wires the
 * layout's views by id.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(CustomDialogBuilder builder) {
        super(builder.context, R.style.myDialog);
        // The layout must be set before build, since the text and check steps below look up views
        // in it.
        setContentView(builder.layoutId);
        setCancelable(builder.cancelable);
        // A missing id gives null and a NullPointerException; a view of another type gives a
        // ClassCastException.
        for (int i = 0; i < builder.texts.size(); i++) {
            ((TextView) findViewById(builder.texts.keyAt(i))).setText(builder.texts.valueAt(i));
        }
        for (int i = 0; i < builder.checks.size(); i++) {
            ((CompoundButton) findViewById(builder.checks.keyAt(i))).setChecked(builder.checks.valueAt(i));
        }
        Window window = getWindow();
        if (window != null) {
            // Sized after setContentView; with the builder defaults the window wraps its content.
            window.setLayout(builder.width, builder.height);
        }
    }

    /**
     * The listener does not dismiss the dialog; it has to do so itself.
     */
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        // Throws NullPointerException if the id is not in the layout.
        findViewById(viewId).setOnClickListener(listener);
    }

    public void setViewVisibility(int viewId, int visibility) {
        findViewById(viewId).setVisibility(visibility);
    }

    public static class CustomDialogBuilder {
        private final Context context;
        private int layoutId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        /**
         * Keyed by view id; setting the same id twice keeps only the last value.
         */
        private final SparseArray<CharSequence> texts = new SparseArray<>();
        private final SparseBooleanArray checks = new SparseBooleanArray();

        public CustomDialogBuilder(Context context) {
            this.context = context;
        }

        public CustomDialogBuilder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * Window size in pixels, or a ViewGroup.LayoutParams constant.
         */
        public CustomDialogBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialogBuilder setText(int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public CustomDialogBuilder setChecked(int viewId, boolean checked) {
            checks.put(viewId, checked);
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
