/*
 * Wraps an EditText inflated from a shared layout inside a FrameLayout and sets it up from custom
 * XML attributes. A mode number picks which icons show and whether input is masked, and the same
 * attribute set supplies the hint, the alarm text, the length limit and the enabled flag.
 * Attributes must be read before the views are built, because initViews uses the values they fill
 * in. After setup, a text watcher and a focus listener drive the clear icon, the alarm label and
 * the background, and forward text and focus events to an optional OnEditExpandListener. The
 * error-style methods swap between two theme-resolved backgrounds, which those listeners restore.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.zendevo.cloudipc.R;

public class CommonEditText extends FrameLayout {
    /**
     * Read from attribute index 0 with default 3. Only 0, 1, 2 and 5 have their own branch in
     * initViews, and afterTextChanged and the focus listener test for 5 again to decide on the
     * clear icon.
     */
    private int mode;

    // 密码框向右边缩进距离
    private int endPadding = 70;

    // 密码框向左边缩进距离
    private int startPadding = 30;

    /**
     * Hint from the XML attributes; when absent it is null and initViews passes that null straight
     * to EditText.setHint.
     */
    private String hintText;

    /**
     * Default alarm label text. When it is null or empty, gaining focus hides the label and
     * resetBackground leaves the label's text untouched.
     */
    private String alarmText;

    // 输入文字长度限制
    private int maxLength;

    private boolean passwordVisible;

    // 编辑框
    public EditText editText = null;

    // 编辑框背景
    private Drawable normalBackground;

    // 错误背景
    private Drawable errorBackground;

    // wifi 图标
    private ImageView wifiIcon;

    // 密码图标
    private ImageView pswIcon;

    /**
     * Label that shows alarmText on focus, or the resource string passed to
     * setInputErrorEditStyle.
     */
    private TextView alarmView;

    // 清空图标，用于用户输入后，进行清除
    private ImageView clearIcon;

    // 是否显示密码
    private CheckBox pswEyeCheck;

    /**
     * Optional listener; every place that calls it checks for null first, so leaving it unset is
     * allowed.
     */
    private OnEditExpandListener editExpandListener;

    /**
     * Notified from onInterceptTouchEvent on each ACTION_DOWN that reaches this container.
     */
    private OnActionDownListener actionDownListener;

    /**
     * Defaults to true when the attribute is absent, and is applied to the inner EditText rather
     * than to this FrameLayout.
     */
    private boolean enabled = true;


    /**
     * Instantiates a new Common edit text.
     *
     * @param context the context
     */
    public CommonEditText(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Common edit text.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CommonEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance reads its attributes and inflates
     * its children exactly once.
     */
    public CommonEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run before initViews, which reads the mode, texts and length limit set here.
        readAttributes(context, attrs);
        initViews(context);
    }

    private void readAttributes(@NonNull Context context, AttributeSet attrs) {
        // Values are read by their position in the editDefinedAttr styleable, so the indices below
        // must match the order in which its attributes are declared.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.editDefinedAttr);
        // Default 3 matches none of the explicit switch cases, so an unset mode falls through to
        // the branch with no icons.
        mode = attrArray.getInt(0, 3);
        enabled = attrArray.getBoolean(1, true);
        hintText = attrArray.getString(4);
        alarmText = attrArray.getString(5);
        // Without the attribute, the length filter caps input at 100 characters.
        maxLength = attrArray.getInt(3, 100);
        passwordVisible = attrArray.getBoolean(2, false);
        // Releases the TypedArray; nothing may be read from it after this.
        attrArray.recycle();
    }

    /**
     * Init views.
     *
     * @param context the context
     */
    void initViews(Context context) {

        // Attaches the inflated children directly to this FrameLayout, so the findViewById calls
        // below search its own subtree.
        LayoutInflater.from(context).inflate(R.layout.common_edit_text, this, true);

        editText = findViewById(R.id.et_input);
        alarmView = findViewById(R.id.tv_alarm);

        // wifi图标
        wifiIcon = findViewById(R.id.common_wifi_icon);

        // 密码图标
        pswIcon = findViewById(R.id.common_psw_icon);

        // 显示隐藏密码图标
        pswEyeCheck = findViewById(R.id.common_psw_eye);

        // 清空按钮
        clearIcon = findViewById(R.id.imgv_clear);

        try {

            TypedValue typedValue = new TypedValue();
            // 获取正常编辑框背景
            getContext().getTheme().resolveAttribute(R.attr.common_edit_bg, typedValue, true);
            // If the theme lacks the attribute, resourceId stays 0 and getDrawable throws. The
            // catch then leaves this background null, and a failure here also skips loading the
            // error drawable.
            normalBackground = ResourcesCompat.getDrawable(getResources(), typedValue.resourceId, null);

            // 获取错误编辑框背景
            TypedValue errorTypedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.common_edit_error_bg, errorTypedValue, true);
            errorBackground = ResourcesCompat.getDrawable(getResources(), errorTypedValue.resourceId, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 判断当前模式，修改左右图标显示及是否可见
        // 0: wifi 图标; 1: 密码图标与显示密码; 2: 仅显示密码; 5: 清空按钮; 其他: 无图标
        switch (mode) {
            case 0:
                wifiIcon.setVisibility(VISIBLE);
                pswIcon.setVisibility(INVISIBLE);
                pswEyeCheck.setVisibility(GONE);
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Only modes 0 and 1 convert the start padding of 30 from dp to px; at density 3
                // it becomes 90 px. Other modes apply it as 30 raw pixels, and endPadding is
                // always raw pixels.
                startPadding = dpToPx((float) startPadding);
                break;
            case 1:
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                wifiIcon.setVisibility(INVISIBLE);
                pswIcon.setVisibility(VISIBLE);
                pswEyeCheck.setVisibility(VISIBLE);
                startPadding = dpToPx((float) startPadding);
                break;
            case 2:
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                wifiIcon.setVisibility(INVISIBLE);
                pswIcon.setVisibility(INVISIBLE);
                pswEyeCheck.setVisibility(VISIBLE);
                break;
            case 5:
                wifiIcon.setVisibility(INVISIBLE);
                pswIcon.setVisibility(INVISIBLE);
                pswEyeCheck.setVisibility(GONE);
                clearIcon.setVisibility(View.VISIBLE);
                // Clearing notifies the listener with false before calling setText. setText then
                // fires afterTextChanged, which hides the icon and reports false again, so the
                // listener receives false twice.
                clearIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (editExpandListener != null) {
                            editExpandListener.onTextPresenceChanged(false);
                        }
                        editText.setText("");
                        clearIcon.setVisibility(GONE);
                    }
                });
                break;
            // Covers the default mode 3 and any other unlisted value. The clear icon keeps
            // whatever visibility the layout gives it.
            default:
                wifiIcon.setVisibility(INVISIBLE);
                pswIcon.setVisibility(INVISIBLE);
                pswEyeCheck.setVisibility(GONE);
                break;
        }

        // 设置默认padding
        editText.setPadding(startPadding, 0, endPadding, 0);

        // 设置默认字体
        editText.setTypeface(Typeface.DEFAULT);

        // 设置是否可以编辑
        editText.setEnabled(enabled);

        // 设置监听输入时的事件
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any edit drops the error background and restores the alarm text, so an error
                // shown by setInputErrorEditStyle lasts only until the user types.
                resetBackground();

                // The clear icon is offered only in mode 5 and only while there is text; in every
                // other mode each edit hides it.
                if ((mode == 5) && !TextUtils.isEmpty(editText.getText().toString())) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(GONE);
                }
                if (null != editExpandListener) {
                    // Reports whether the field holds text after every change, not only when that
                    // state flips.
                    editExpandListener.onTextPresenceChanged(s.length() > 0);

                }
            }
        });

        // 设置焦点变化事件监听
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean isEditTextFocused) {

                // Gaining focus restores the normal background in both branches; only the alarm
                // label's visibility depends on whether default alarm text exists.
                if (isEditTextFocused) {
                    // 提示文字，大于0时，设置为可见
                    if (!TextUtils.isEmpty(alarmText)) {
                        alarmView.setVisibility(VISIBLE);
                        editText.setBackground(normalBackground);
                    } else {
                        editText.setBackground(normalBackground);
                        alarmView.setVisibility(GONE);
                    }

                    if (null != editExpandListener) {
                        editExpandListener.onFocusGained();
                    }

                    if (mode == 5) {
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            clearIcon.setVisibility(View.VISIBLE);
                        } else {
                            clearIcon.setVisibility(GONE);
                        }
                    }
                } else {
                    // Losing focus hides the clear icon and the alarm label in every mode, then
                    // passes the final text to the listener.
                    clearIcon.setVisibility(GONE);

                    alarmView.setVisibility(GONE);
                    if (null != editExpandListener) {
                        editExpandListener.onFocusLost(getText());
                    }
                }
            }
        });

        // 显示或隐藏密码监听
        pswEyeCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked makes the characters readable; unchecked masks them again.
                if (pswEyeCheck.isChecked()) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                /**
                 * 注意了：这个地方是为了让切换后光标位置始终处于文本末端。
                 */
                editText.setSelection(editText.getText().length());
            }
        });

        editText.setHint(hintText);
        // This replaces any filters set earlier, including any from the layout, and cuts off
        // typed, pasted or setText text beyond maxLength.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        alarmView.setText(alarmText);

        if (passwordVisible) {
        }
    }

    /**
     * A null hint is ignored rather than clearing the current one.
     */
    public void setHint(String hintText) {
        if (hintText != null && editText != null) {
            editText.setHint(hintText);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Padding is reapplied after every layout pass so the fixed start and end padding wins
        // over any padding a background drawable brings in through setBackground.
        editText.setPadding(startPadding, 0, endPadding, 0);
    }

    /**
     * Dp to px int.
     *
     * @param dp the dp
     * @return the int
     */
    int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 30 dp at density
        // 2.75 gives 82.5 + 0.5 = 83.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 设置父布局显示错误提示,包括提示文字等
     *
     * @param alarm 错误提示文字
     */
    public void setInputErrorEditStyle(int alarm) {
        // Takes a string resource id. The error background is always applied, but the label is
        // shown and updated only for ids above zero.
        editText.setBackground(errorBackground);

        if (alarm > 0) {
            alarmView.setVisibility(VISIBLE);
            // resetBackground clears this selected state again.
            alarmView.setSelected(true);
            alarmView.setText(alarm);
        }
    }

    /**
     * Show password.
     */
    public void showPassword() {
        // Setting the checkbox from code does not fire its click listener, so the transformation
        // is applied directly here. Because the box was just checked, the first branch always runs
        // and the characters become readable.
        pswEyeCheck.setChecked(true);
        if (pswEyeCheck.isChecked()) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        /**
         * 注意了：这个地方是为了让切换后光标位置始终处于文本末端。
         */
        editText.setSelection(editText.getText().length());
    }

    /**
     * 重置父布局背景
     */
    public void resetBackground() {
        // Unlike clearAlarm, this leaves the alarm label's visibility unchanged.
        editText.setBackground(normalBackground);
        if (!TextUtils.isEmpty(alarmText)) {
            alarmView.setSelected(false);
            alarmView.setText(alarmText);
        }
    }

    /**
     * 取消父布局显示错误提示作用,包括提示文字等
     */
    public void clearAlarm() {
        // Hides the label but leaves its text and selected state as they are.
        editText.setBackground(normalBackground);
        alarmView.setVisibility(GONE);
    }

    /**
     * 显示错误样式背景
     */
    public void showErrorBackground() {
        editText.setBackground(errorBackground);
    }

    /**
     * Sets text.
     *
     * @param text the text
     */
    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Gets text.
     *
     * @return the text
     */
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Sets typeface.
     *
     * @param typeface the typeface
     */
    public void setTypeface(Typeface typeface) {
        editText.setTypeface(typeface);
    }

    /**
     * Sets input type.
     *
     * @param input_type the input type
     */
    public void setInputType(int input_type) {
        editText.setInputType(input_type);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Applies the flag to the inner EditText only, the same view that the XML enabled
        // attribute controls.
        editText.setEnabled(enabled);
    }

    @Override
    public void setFocusable(boolean focusable) {
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);
        // Focus is requested whether focusable is true or false; with false the EditText cannot
        // take it.
        editText.requestFocus();
    }

    /**
     * Gets edit text.
     *
     * @return the edit text
     */
    public EditText getEditText() {
        // Returns the live inner EditText, which is also reachable through the public editText
        // field.
        return editText;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Fires for a press anywhere in the widget, children included, before they see it.
        // Returning the superclass result leaves normal dispatch unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (null != actionDownListener) {
                actionDownListener.onActionDown();
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Sets edit expand func listener.
     *
     * @param editExpandListener the edit expand listener
     */
    public void setEditExpandFuncListener(OnEditExpandListener editExpandListener) {
        this.editExpandListener = editExpandListener;
    }

    /**
     * Sets edit action down listener.
     *
     * @param actionDownListener the action down listener
     */
    public void setEditActionDownListener(OnActionDownListener actionDownListener) {
        this.actionDownListener = actionDownListener;
    }

    /**
     * 编辑框功能扩展监听接口
     */
    public interface OnEditExpandListener {
        /**
         * On text presence changed.
         *
         * @param presence the presence
         */
        void onTextPresenceChanged(boolean presence);

        /**
         * On focus lost.
         *
         * @param text the text
         */
        void onFocusLost(String text);

        /**
         * On focus gained.
         */
        void onFocusGained();
    }

    /**
     * The interface On action down listener.
     */
    public interface OnActionDownListener {
        /**
         * On action down.
         */
        void onActionDown();
    }
}
