/*
 * Shows the current user's stored faces in a grid and lets the user enter a check mode, choose
 * some or all of them, and delete them through server requests. create binds the views and calls
 * loadFamilyMembers, which queries the faces on a background pool and then builds the adapter on
 * the main thread through the handler. onViewClicked holds the state machine: the top-right button
 * toggles editMode, check mode and a bottom function bar; select-all and the adapter's check
 * callbacks keep the delete button and the select-all label in step. The familyMembers list and
 * the adapter are shared by loading, selection and deletion, and the adapter stays null until
 * loading posts back.
 */
package com.zendevo.zendevo.module.face;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.BaseFaceInfo;
import com.zendevo.zendevo.module.face.adapter.FaceGridAdapter;
import com.zendevo.zendevo.request.DeleteFaceRequest;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberDeleteActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.gv_family_members)
    GridView gv_family_members;
    @BindView(R.id.tv_roll_file_selectall)
    TextView tv_roll_file_selectall;
    @BindView(R.id.rl_roll_file_func)
    RelativeLayout rl_roll_file_func;
    @BindView(R.id.img_navigate_rightselect)
    ImageView img_navigate_rightselect;
    @BindView(R.id.ly_navigate_rightselect_pic)
    View ly_navigate_rightselect_pic;
    @BindView(R.id.iv_roll_file_delete)
    ImageButton file_delete;

    /**
     * Starts empty and is replaced by the query result; deletion removes entries from it, and
     * notifyDataSetChanged then refreshes the grid.
     */
    List<BaseFaceInfo> familyMembers = new ArrayList<>();

    /**
     * Created while the activity is instantiated, so its posts run on the main thread, where views
     * may be touched.
     */
    private Handler handler = new Handler();
    /**
     * Null until the background load posts back, which is why the edit toggle and destroy check
     * it.
     */
    FaceGridAdapter adapter;
    /**
     * True while the grid is in check mode. The edit toggle flips it, and a successful delete
     * resets it.
     */
    boolean editMode;

    @Override
    public void create() {
        setContentView(R.layout.activity_family_member_delete);
        // Binding must come first because loadFamilyMembers immediately uses the bound fields.
        ButterKnife.bind(this);
        loadFamilyMembers();
    }

    private void loadFamilyMembers() {
        ly_navigate_rightselect_pic.setVisibility(View.VISIBLE);
        navigateTitle.setText(R.string.s_delete);
        // Nothing is checked yet, so delete starts disabled.
        file_delete.setEnabled(false);
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The database query runs on the worker thread. The field is reassigned there,
                // before anything that reads it is posted.
                familyMembers = AppDatabaseDao.queryBaseFaces(Account.getInstance().getUserId());
                // The adapter is built on the main looper after two posts, so the grid stays empty
                // until both have run.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new FaceGridAdapter(FamilyMemberDeleteActivity.this, familyMembers, gv_family_members);
                                gv_family_members.setAdapter(adapter);
                                // Checks made directly in the grid report back here, so the delete
                                // button and the label follow them as well as the select-all
                                // button.
                                adapter.setCheckListener(new FaceGridAdapter.FaceCheckListener() {
                                    @Override
                                    public void onAnyCheckedChanged(boolean checked) {
                                        file_delete.setEnabled(checked);
                                    }

                                    @Override
                                    public void onAllCheckedChanged(boolean checked) {
                                        // While every face is checked the label shows
                                        // s_none_selected, and otherwise s_all_selected, matching
                                        // the select-all branch of onViewClicked.
                                        if (checked) {
                                            tv_roll_file_selectall.setText(R.string.s_none_selected);
                                        } else {
                                            tv_roll_file_selectall.setText(R.string.s_all_selected);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
        gv_family_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    @Override
    public void destroy() {
        // The activity can be destroyed before loading posts back, leaving adapter null.
        if (adapter != null) {
            adapter.releaseResources();
        }
    }

    /**
     * One handler serves four views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.tv_roll_file_selectall, R.id.iv_roll_file_delete, R.id.ly_navigate_rightselect_pic,R.id.btn_navigate_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_navigate_rightselect_pic:
                // Ignores the toggle until loading has finished and while there are no faces.
                if (adapter == null || familyMembers.size() == 0) {
                    return;
                }
                // Leaving check mode restores the edit icon and hides the bar; entering it shows
                // the cancel icon and the bar. A themeStyle of 0 picks the lm drawable, and any
                // other value picks the dm drawable.
                if (editMode) {
                    img_navigate_rightselect.setImageResource(AppGlobals.appSetting.themeStyle == 0
                            ? R.drawable.a_sel_lm_alarm_edit : R.drawable.a_sel_dm_alarm_edit);
                    adapter.setCheckMode(false);
                    hideFuncBar();
                } else {
                    img_navigate_rightselect.setImageResource(AppGlobals.appSetting.themeStyle == 0
                            ? R.drawable.a_sel_lm_topnav_cancel : R.drawable.a_sel_dm_topnav_cancel);
                    adapter.setCheckMode(true);
                    showFuncBar();
                }
                // Selections are cleared in both directions, so check mode always starts with
                // nothing chosen.
                adapter.deselectAll();
                editMode = !editMode;
                break;

            case R.id.iv_roll_file_delete:
                showDeleteDialog();
                break;
            case R.id.tv_roll_file_selectall:
                // The button toggles between all and none. The label and the delete button are
                // updated here directly, alongside whatever the adapter's check callbacks do.
                if (adapter.isAllChecked()) {
                    adapter.deselectAll();
                    tv_roll_file_selectall.setText(R.string.s_all_selected);
                    file_delete.setEnabled(false);
                } else {
                    adapter.selectAll();
                    file_delete.setEnabled(true);
                    tv_roll_file_selectall.setText(R.string.s_none_selected);
                    file_delete.setEnabled(true);
                }
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
        }
    }

    /**
     * The label is reset because entering check mode has just deselected everything. The listener
     * is attached after startAnimation, which still catches onAnimationStart because the animation
     * begins on a later frame.
     */
    private void showFuncBar() {
        if (rl_roll_file_func != null) {
            tv_roll_file_selectall.setText(R.string.s_all_selected);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
            rl_roll_file_func.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    rl_roll_file_func.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_roll_file_func.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void hideFuncBar() {
        // Delete is disabled even when the bar is already hidden, so leaving check mode never
        // leaves it enabled.
        file_delete.setEnabled(false);
        // isShown is false once the bar is GONE, so hiding it twice does not replay the fade-out.
        if (rl_roll_file_func != null && rl_roll_file_func.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
            rl_roll_file_func.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
                    rl_roll_file_func.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * A confirm and cancel dialog. On confirm, the progress indicator is shown once and one
     * request is sent for each checked face.
     */
    private void showDeleteDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.famliy_member_delete_dialog);
        dialog.show();
        TextView confirmView = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgress();
                // Requests are enqueued in a single pass, and each response is handled on its own.
                // Every response, success or failure, calls hideProgress.
                for (BaseFaceInfo info : familyMembers) {
                    if (info.is_isChecked()) {
                        DeleteFaceRequest deleteRequest = new DeleteFaceRequest(info.getBaseId());
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(ApiRequest request, Object result) {
                                // The local record is removed only after the server reports
                                // success, so a failed request leaves both the database and the
                                // grid unchanged.
                                AppDatabaseDao.deleteBaseFace(info);
                                AppDatabaseDao.clearFaceDetectBaseId(info.getBaseId());
                                familyMembers.remove(info);
                                // Each success takes the grid out of check mode, so faces still
                                // checked are no longer shown as selected.
                                adapter.setCheckMode(false);
                                adapter.notifyDataSetChanged();
                                img_navigate_rightselect.setImageResource(AppGlobals.appSetting.themeStyle == 0
                                        ? R.drawable.a_sel_lm_alarm_edit : R.drawable.a_sel_dm_alarm_edit);
                                // the list has left check mode, so the top-right button starts edit mode again
                                editMode = false;
                                hideFuncBar();
                                hideProgress("");

                            }

                            @Override
                            public void onResponseFailed(ApiRequest request, int error, String message) {
                                // On failure the face stays in the list and in the database.
                                hideProgress("");
                            }
                        }, deleteRequest).build());
                    }
                }

            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the selection and check mode stay as they were.
                dialog.dismiss();
            }
        });
    }
}
