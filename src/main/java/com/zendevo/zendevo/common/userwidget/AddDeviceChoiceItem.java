/*
 * Custom frame that inflates a layout with an icon, a label and a clickable area, and turns a
 * click on that area into one listener call. The attribute-taking constructors read the label text
 * and icon resource from XML first; initView then inflates, binds the fields by id and applies
 * those values. A listener set at any time is picked up on the next click.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendevo.cloudipc.R;

public class AddDeviceChoiceItem extends FrameLayout {

    OnItemClickListener listener;


    public interface OnItemClickListener {
         void onItemClick();
    }

    @BindView(R.id.iv_add_choice_camera)
    ImageView mIvAddChoiceCamera;
    @BindView(R.id.tv_device_type)
    TextView mTvDeviceType;
    @BindView(R.id.rl_add_device)
    RelativeLayout mRl_add_device;

    private int iconResId;
    private String deviceType;




    /**
     * Code-only construction skips readAttributes, so the label keeps the layout's own text and
     * iconResId stays 0.
     */
    public AddDeviceChoiceItem(Context context) {
        super(context);
        initView(context);
    }

    public AddDeviceChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddDeviceChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first because initView applies deviceType and iconResId right
        // away.
        readAttributes(attrs);
        initView(context);
    }

    public void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.item_add_device_choice, this, true);
        ButterKnife.bind(this);

        if (deviceType != null && !TextUtils.isEmpty(deviceType)) {
            mTvDeviceType.setText(deviceType);
        }

        // With iconResId 0, from a missing attribute or the one-argument constructor, this sets no
        // image.
        mIvAddChoiceCamera.setImageResource(iconResId);

        mRl_add_device.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });

    }

    public void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.AddDeviceChoiceStyle);
        // Index 1 holds the label text and index 0 the icon resource, which defaults to 0 when
        // unset; recycle comes last because the array can't be read afterwards.
        deviceType = typedArray.getString(1);
        iconResId = typedArray.getResourceId(0,0);
        typedArray.recycle();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
