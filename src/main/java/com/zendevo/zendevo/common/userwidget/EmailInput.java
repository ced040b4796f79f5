/*
 * Email entry field on a RelativeLayout that shows or hides its clear icon and resets its email
 * icon when a focus change is reported to it. Its three view fields stay null until a ViewBinder
 * keyed to the same ids fills them. onFocusChange must not run before that binding.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zendevo.cloudipc.R;

public class EmailInput extends RelativeLayout implements android.view.View.OnFocusChangeListener {

    @BindView(R.id.et_email)
    public EditText emailInput;
    @BindView(R.id.imgv_email)
    ImageView emailIcon;
    @BindView(R.id.imgv_clear)
    ImageView passwordClear;

    private boolean hasFocus;

    public interface EditExpandFuncListener {

    }

    private EditExpandFuncListener editExpandListener;

    protected EmailInput() {
        super(null);
    }

    public EmailInput(Context context) {
        super(context);
    }

    public EmailInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * On gaining focus, the clear icon is visible only if the box already holds text. On losing
     * focus, the clear icon is always hidden and the email icon is reset.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            if (!TextUtils.isEmpty(emailInput.getText().toString())) {
                passwordClear.setVisibility(VISIBLE);
            } else {
                passwordClear.setVisibility(GONE);
            }
        } else {
            emailIcon.setImageResource(R.drawable.icon_email);
            passwordClear.setVisibility(GONE);
        }
    }

    public void setEditExpandFuncListener(EditExpandFuncListener listener) {
        this.editExpandListener = listener;
    }
}
