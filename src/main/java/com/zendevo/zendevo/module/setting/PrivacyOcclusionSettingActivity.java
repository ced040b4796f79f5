/*
 * Lets the user place, remove and save one privacy mask rectangle over a camera snapshot. create
 * shows the cached snapshot (or a default image) in the crop view, then asks the camera whether
 * masking is enabled. If it is, loadArea fetches the coordinates and puts the first area on the
 * crop view. Saving takes two chained commands: applyAreaMode sends the enable flag, and on
 * success saveArea sends the area as JSON and closes the screen. showLoading, hideLoading and
 * showLoadError switch the loading overlay. Leaving with a changed frame opens a save-or-exit
 * dialog.
 */
package com.zendevo.zendevo.module.setting;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.PrivacyOcclusionCropImageView;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.PriacyOcclusionInfo;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyOcclusionSettingActivity extends BaseActivity {
	/**
	 * Built by loadArea from the camera's reply and stays null until that succeeds; the save paths
	 * hand it to cropImageView.getAreaInfo.
	 */
	private PriacyOcclusionInfo priacyOcclusionInfo;
	private int state = 0;
	@BindView(R.id.navigate_title)
	TextView mNavigateTitle;
	@BindView(R.id.cropImageView)
	PrivacyOcclusionCropImageView cropImageView;
	@BindView(R.id.btn_navigate_left)
	RelativeLayout mBtnNavigateLeft;
	@BindView(R.id.imgv_loading)
	ImageView imgv_loading;
	@BindView(R.id.imgv_conn_fail)
	ImageView imgv_conn_fail;
	@BindView(R.id.tv_connect_error_describe)
	TextView tv_connect_error_describe;
	@BindView(R.id.add_area)
	ImageView add_area;
	@BindView(R.id.delete_area)
	ImageView delete_area;
	@BindView(R.id.save_area)
	ImageView save_area;
	@BindView(R.id.fl_loading)
	LinearLayout fl_loading;
	private Camera camera;
	private CameraCommands commander;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.alarm_privacy_occlusion_zoom_view);
		ButterKnife.bind(this);
		mNavigateTitle.setText(R.string.privacy_mask);
		commander = new EllaRaMethodImpl();
		camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
		loadSnapshot();
		loadEnableState(camera);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void destroy() {
		hideProgress("");
	}

	/**
	 * 加载隐私区域坐标
	 *
	 * @param camera
	 */
	public void loadArea(Camera camera) {
		if (null == camera) {
			return;
		}
		commander.getCameraIntOption22(camera.getHandlerNO(), new TaskCallback() {
			@Override
			public void onStart() {
				// In these callbacks onStart and onResult both lead to the error display; only
				// onProgress carries a usable reply.
				showLoadError();
			}

			@Override
			public void onResult(Object commonResult, int what) {
				showLoadError();

			}

			@Override
			public void onProgress(Object object) {
				try {
					JSONObject jsonObject = (JSONObject) object;
					if (jsonObject != null && !jsonObject.isNull("area")) {
						JSONArray jsonArray = jsonObject.getJSONArray("area");
						if (jsonArray != null) {
							priacyOcclusionInfo = new PriacyOcclusionInfo();
							priacyOcclusionInfo.setArea(new ArrayList<PriacyOcclusionInfo.AreaBean>());
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject js = (JSONObject) jsonArray.get(i);
								int x1 = js.getInt("x1");
								int x2 = js.getInt("x2");
								int y1 = js.getInt("y1");
								int y2 = js.getInt("y2");
								priacyOcclusionInfo.area
										.add(new PriacyOcclusionInfo.AreaBean(x1, x2, y1, y2));
							}
							// Only the first area is shown or edited, even when the reply lists
							// more.
							PriacyOcclusionInfo.AreaBean areaBean = priacyOcclusionInfo.area.get(0);
							// All-zero coordinates mean no mask is set. For example,
							// {"area":[{"x1":0,"x2":0,"y1":0,"y2":0}]} enables add and disables
							// delete.
							if (areaBean.x1 == 0 && areaBean.x2 == 0 && areaBean.y1 == 0 && areaBean.y2 == 0) {
								delete_area.setEnabled(false);
								add_area.setEnabled(true);
								hideLoading();
								return;
							}
							// Arguments follow the AreaBean order x1, x2, y1, y2, not the x1, y1
							// pairs a rectangle usually takes.
							cropImageView.setArea(areaBean.x1, areaBean.x2, areaBean.y1, areaBean.y2);
							delete_area.setEnabled(true);
							add_area.setEnabled(false);
							hideLoading();
							return;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached when the reply lacks the area data or the list is null, and also after a
				// caught JSONException.
				showLoadError();
			}
		});
	}

	/**
	 * 保存隐私区域坐标
	 *
	 * @param camera
	 * @param data
	 */
	public void saveArea(Camera camera, String data) {
		if (null == camera) {
			return;
		}
		// No showProgress here: applyAreaMode already showed it and does not hide it on success,
		// so every callback below dismisses it.
		commander.setCameraTextOption13(camera.getHandlerNO(), data, new TaskCallback() {

			@Override
			public void onStart() {
				hideProgress("");
				if (popwindow != null) {
					popwindow.show(ly_include, R.string.set_fail);
				}
			}

			@Override
			public void onResult(Object commonResult, int what) {
				hideProgress("");
				if (popwindow != null) {
					popwindow.show(ly_include, R.string.set_fail);
				}
			}

			@Override
			public void onProgress(Object object) {
				hideProgress("");
				// The screen closes only after both the mode and the area were accepted.
				finish();
			}
		});
	}

	/**
	 * 应用与保存
	 *
	 * @param camera
	 * @param state  隐私区域状态
	 */
	public void applyAreaMode(Camera camera, int state) {
		if (null == camera) {
			return;
		}
		showProgress();
		commander.setCameraIntOption11(camera.getHandlerNO(), state, new TaskCallback() {

			@Override
			public void onStart() {
				hideProgress("");
				if (popwindow != null) {
					popwindow.show(ly_include, R.string.set_fail);
				}
			}

			@Override
			public void onResult(Object commonResult, int what) {
				hideProgress("");
				if (popwindow != null) {
					popwindow.show(ly_include, R.string.set_fail);
				}
			}

			@Override
			public void onProgress(Object object) {
				// The current crop is turned into area data on top of the loaded info, serialized
				// with Gson and sent as the second step. The activity's camera field is used,
				// which is the same object the callers pass in.
				PriacyOcclusionInfo di =  cropImageView.getAreaInfo(priacyOcclusionInfo);
				Gson gson = new Gson();
				saveArea(PrivacyOcclusionSettingActivity.this.camera,gson.toJson(di));
			}
		});
	}

	/**
	 * 加载隐私区域是否启用
	 *
	 * @param camera
	 */
	public void loadEnableState(Camera camera) {
		if (null == camera) {
			return;
		}
		// The overlay shown here stays up through loadArea when masking is enabled, because
		// loadArea does not show it again and hides it only when it finishes.
		showLoading();
		commander.getCameraIntOption23(camera.getHandlerNO(), new TaskCallback() {

			@Override
			public void onStart() {
				showLoadError();
			}

			@Override
			public void onResult(Object commonResult, int what) {
				showLoadError();
			}

			@Override
			public void onProgress(Object object) {
				try {
					JSONObject jsonObject = (JSONObject) object;
					if (jsonObject != null && !jsonObject.isNull("isEnable")) {
						if (jsonObject.getInt("isEnable") == 1) {
							loadArea(camera);
							return;
						} else {
							// With masking disabled, add_area keeps its layout state and only
							// delete is turned off.
							delete_area.setEnabled(false);
							hideLoading();
							return;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showLoadError();
			}
		});
	}

	@OnClick({
			R.id.add_area,
			R.id.delete_area,
			R.id.save_area,
			R.id.btn_navigate_left,
			R.id.imgv_conn_fail,
			R.id.ly_navigate_rightsave,
	})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				// This calls the overridden onBackPressed, so an edited frame opens the save
				// dialog instead of leaving at once.
				onBackPressed();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
			case R.id.add_area:
				cropImageView.addArea();
				add_area.setEnabled(false);
				delete_area.setEnabled(true);
				break;
			case R.id.delete_area: 
				cropImageView.deleteArea();
				add_area.setEnabled(true);
				delete_area.setEnabled(false);
				break;
			case R.id.save_area:
				// Picks mode 0 when the crop view reports an all-zero area (for example after
				// deleteArea) and 1 otherwise; the area data is sent in both cases.
				PriacyOcclusionInfo priacyOcclusionInfo =  cropImageView.getAreaInfo(this.priacyOcclusionInfo);
				PriacyOcclusionInfo.AreaBean areaBean = priacyOcclusionInfo.area.get(0);
				if (areaBean.x1 == 0 && areaBean.x2 == 0 && areaBean.y1 == 0 && areaBean.y2 == 0) {
					applyAreaMode(camera, 0);
				} else {
					applyAreaMode(camera, 1);
				}
				break;
			case R.id.imgv_conn_fail:
				// The failure image doubles as a retry button that restarts the whole load chain.
				loadEnableState(camera);
				break;
		}
	}

	private void loadSnapshot() {
		// The snapshot is looked up as frame cache directory plus camera identifier plus ".jpg".
		// If the file is missing or fails to decode, the default background is used.
		String imagePath = CommonUtils.getFrameCacheDir() + CommonUtils.getCameraIdentifier(camera) + ".jpg";
		Bitmap bitmap = null;
		File file = new File(imagePath);
		if (file.exists()) {
			bitmap = BitmapUtil.decodeFile(imagePath, 1);
		}
		if (bitmap != null) {
			cropImageView.setImageBitmap(bitmap);
		} else {
			Bitmap defaultBitmap = BitmapUtil.decodeResource(this, R.drawable.camera_video_default_bg);
			cropImageView.setImageBitmap(defaultBitmap);
		}
		cropImageView.setCropMode(PrivacyOcclusionCropImageView.CropMode.RATIO_FREE);
	}

	/**
	 * Shows the overlay with a spinning image at constant speed via the linear interpolator, and
	 * hides the retry image.
	 */
	public void showLoading() {
		showProgress();
		if (fl_loading != null)
			fl_loading.setVisibility(View.VISIBLE);
		if (imgv_loading != null) {
			imgv_loading.setVisibility(View.VISIBLE);
			Animation rotate = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
			LinearInterpolator lin = new LinearInterpolator();
			rotate.setInterpolator(lin);
			imgv_loading.startAnimation(rotate);
		}
		if (tv_connect_error_describe != null)
			tv_connect_error_describe.setVisibility(View.VISIBLE);
		if (imgv_conn_fail != null)
			imgv_conn_fail.setVisibility(View.GONE);
	}

	public void hideLoading() {
		hideProgress("");
		if (fl_loading != null)
			fl_loading.setVisibility(View.GONE);
		if (imgv_loading != null) {
			imgv_loading.setVisibility(View.GONE);
			imgv_loading.clearAnimation();
		}
		if (tv_connect_error_describe != null)
			tv_connect_error_describe.setVisibility(View.GONE);
		if (imgv_conn_fail != null)
			imgv_conn_fail.setVisibility(View.GONE);
	}

	/**
	 * Leaves the overlay visible but swaps the spinner for the tappable retry image, and shows a
	 * failure message.
	 */
	public void showLoadError() {
		if (fl_loading != null)
			fl_loading.setVisibility(View.VISIBLE);
		if (popwindow != null) {
			popwindow.show(ly_include, R.string.failed_get_device_info);
		}
		if (imgv_loading != null) {
			imgv_loading.setVisibility(View.GONE);
			imgv_loading.clearAnimation();
		}
		if (tv_connect_error_describe != null)
			tv_connect_error_describe.setVisibility(View.VISIBLE);
		if (imgv_conn_fail != null)
			imgv_conn_fail.setVisibility(View.VISIBLE);
		hideProgress("");
	}

	@Override
	public void onBackPressed() {
		// Compares the crop view's stored starting frame with its current frame to decide between
		// leaving and asking to save.
		if(isFrameUnchanged(cropImageView.getTempFrameRect(), cropImageView.getFrameRect())){
			super.onBackPressed();
		} else {
			showSaveDialog();
		}
	}

	private void showSaveDialog(){
		final Dialog dialog = new Dialog(this,R.style.myDialog);
		dialog.setContentView(R.layout.common_confirm_dialog);
		dialog.show();
		TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);
		title.setText(getString(R.string.the_edit_save_tip));
		TextView okBtn = (TextView) dialog.findViewById(R.id.delete_ok);
		TextView cancelBtn = (TextView) dialog.findViewById(R.id.delete_cancel);
		okBtn.setText(R.string.save);
		cancelBtn.setText(getString(R.string.exit));
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PriacyOcclusionInfo priacyOcclusionInfo =  cropImageView.getAreaInfo(PrivacyOcclusionSettingActivity.this.priacyOcclusionInfo);
				PriacyOcclusionInfo.AreaBean areaBean = priacyOcclusionInfo.area.get(0);
				// Same mode choice as the save button: all zeros disable masking, anything else
				// enables it.
				if (areaBean.x1 == 0 && areaBean.x2 == 0 && areaBean.y1 == 0 && areaBean.y2 == 0) {
					applyAreaMode(camera, 0);
				} else {
					applyAreaMode(camera, 1);
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Exit discards the edit and closes without sending anything to the camera.
				finish();
			}
		});
	}

	public boolean isFrameUnchanged(RectF tempFrameRect, RectF frameRect){
		// A missing rectangle counts as unchanged, so back navigation then proceeds without the
		// dialog.
		if(tempFrameRect == null || frameRect == null) return true;
		// True only when all four edges match. For example, (0,0,100,100) against (0,0,100,120)
		// differs at bottom, giving false.
		return (tempFrameRect.top != frameRect.top || tempFrameRect.left != frameRect.left || tempFrameRect.right != frameRect.right || tempFrameRect.bottom != frameRect.bottom)? false: true;
	}
}
