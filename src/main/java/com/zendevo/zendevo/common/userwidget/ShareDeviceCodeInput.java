/*
 * Wraps one EditText in a frame and exposes only its text, a clear call and a change listener. The
 * watcher calls the listener after every edit without passing the text, so the listener reads
 * getText itself.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Input for a verification or share code, spaced out and centred; it reports every change of the
 * code.
 */
public class ShareDeviceCodeInput extends FrameLayout {
    private final EditText codeEdit;
    private EditExpandFuncListener listener;

    public ShareDeviceCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeEdit = new EditText(context);
        codeEdit.setGravity(Gravity.CENTER);
        codeEdit.setSingleLine(true);
        // Plain text with no suggestion strip, so the keyboard does not offer words for the code.
        codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Letter spacing is in ems, so each character gets half a character width of extra space.
        codeEdit.setLetterSpacing(0.5f);
        addView(codeEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener may be unset; edits made before setEditExpandFuncListener are not
                // reported.
                if (listener != null) {
                    listener.onInputChanged();
                }
            }
        });
    }

    public String getText() {
        // Returns the current text as a String, an empty one when nothing is typed.
        return codeEdit.getText().toString();
    }

    public void clearCode() {
        // This also fires afterTextChanged, so the listener hears of the clear as well.
        codeEdit.setText("");
    }

    public void setEditExpandFuncListener(EditExpandFuncListener listener) {
        this.listener = listener;
    }

    public interface EditExpandFuncListener {
        void onInputChanged();
    }
}
