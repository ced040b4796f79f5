/*
 * Settings screen for one kind of ring bell. It shows a volume slider with a floating value label,
 * and it opens sub-screens for ringtone type, ring duration, night light and prompt light. Every
 * click target is dispatched through onViewClicked by view id, and the unbind entry opens a
 * confirmation dialog. create must bind the views before initViews touches them.
 */
package com.zendevo.zendevo.module.doorbell;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.module.setting.RingtoneActivity;
import com.zendevo.zendevo.module.setting.view.SeekbarTextView;
import com.zendevo.zendevo.util.ActivityNavigator;

public class ZendevoRingBellActivity extends BaseActivity
{
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.tv_ringtone_type)
    TextView tvRingtoneType;
    @BindView(R.id.ly_ringtone_type)
    LinearLayout lyRingtoneType;
    @BindView(R.id.tv_ringtone_duration)
    TextView tvRingtoneDuration;
    @BindView(R.id.ly_ringtone_duration)
    LinearLayout lyRingtoneDuration;
    @BindView(R.id.tv_night_light)
    TextView tvNightLight;
    @BindView(R.id.ly_night_light)
    LinearLayout lyNightLight;
    @BindView(R.id.tb_prompt_light)
    ToggleButton tb_prompt_light;
    @BindView(R.id.ly_prompt_light)
    LinearLayout lyPromptLight;
    @BindView(R.id.sb_volume)
    SeekBar sb_volume;
    /**
     * Floating label for sb_volume; its setProgress takes the numeric position and the text to
     * display together.
     */
    @BindView(R.id.tvlayout_seekbar_value)
    SeekbarTextView tvlayout_seekbar_value;
    @Override
    public void create()
    {
        setContentView(R.layout.activity_zendevo_ring_bell);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews()
    {
        navigateTitle.setText(R.string.mechanical_ring_bell);
        // Gives the label a starting value; the slider's own position is not read here.
        tvlayout_seekbar_value.setProgress(0,"0");
        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
            {
                // The label is shown on every change, whatever the third argument says. Dragging
                // to 37 sets the label to 37 with the text "37".
                tvlayout_seekbar_value.setVisibility(View.VISIBLE);
                tvlayout_seekbar_value.setProgress(i,i + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Hidden again when the drag ends, so the label appears only while the thumb
                // moves.
                tvlayout_seekbar_value.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void destroy()
    {

    }

    @OnClick({R.id.btn_navigate_left, R.id.ly_ringtone_type, R.id.ly_ringtone_duration, R.id.ly_night_light, R.id.tb_prompt_light, R.id.tv_unbind_ringbell})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ly_ringtone_type:
                // All four settings rows open their screens with the same arguments; the duration
                // row leads to ElectronicalDurationActivity.
                ActivityNavigator.startActivity(this, RingtoneActivity.class, false, true);
                break;
            case R.id.ly_ringtone_duration:
                ActivityNavigator.startActivity(this, ElectronicalDurationActivity.class, false, true);
                break;
            case R.id.ly_night_light:
                ActivityNavigator.startActivity(this, RingbellNightLightActivity.class, false, true);
                break;
            case R.id.tb_prompt_light:
                // Tapping the toggle opens the prompt light screen rather than sending a setting
                // from here.
                ActivityNavigator.startActivity(this, RingbellPromptLightActivity.class, false, true);
                break;
            case R.id.tv_unbind_ringbell:
                showUnbindDialog();
                break;
        }
    }

    private void showUnbindDialog()
    {
        // Uses the shared tip layout, so title, tv_confirm and tv_cancel must exist in
        // comment_tip_dialog for the lookups below.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.comment_tip_dialog);

        // The dialog is shown before the lookups; its content view is already set, so findViewById
        // can reach the children.
        dialog.show();

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(getString(R.string.ringbell_unbing_tip_dialog));
        final TextView confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        final TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        // Dismisses the dialog; dialog is declared final so this listener can reach it.
        confirm.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }
}
