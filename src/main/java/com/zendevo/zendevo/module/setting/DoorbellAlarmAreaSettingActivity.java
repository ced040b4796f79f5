/*
 * Lets the user view and edit up to two rectangular detection areas drawn over a camera's preview
 * image, then send them to the device. create binds the views, takes the current camera from
 * application-wide extras, requests the stored areas with a CGI command, and shows the cached
 * preview frame. Areas are kept on the device on a 0–10000 scale; loadAreaConfig scales them down
 * to crop-view pixels, and saveAreaConfig scales them back up and sends them as polygon corners.
 * The areas as loaded are remembered, so a back press with edits offers a save dialog. Three
 * helpers switch an overlay between loading, hidden and connection-error states.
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
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.DoorbellCropImageView;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Camera;

import java.io.File;

public class DoorbellAlarmAreaSettingActivity extends BaseActivity {
	@BindView(R.id.btn_navigate_left)
	RelativeLayout mBtnNavigateLeft;
	@BindView(R.id.navigate_title)
	TextView mNavigateTitle;
	@BindView(R.id.cropImageView)
	DoorbellCropImageView cropImageView;
	@BindView(R.id.imgv_loading)
	ImageView imgv_loading;
	@BindView(R.id.imgv_conn_fail)
	ImageView imgv_conn_fail;
	@BindView(R.id.tv_connect_error_describe)
	TextView tv_connect_error_describe;
	@BindView(R.id.fl_loading)
	LinearLayout fl_loading;
	@BindView(R.id.add_area)
	ImageView add_area;
	@BindView(R.id.delete_area)
	ImageView delete_area;
	@BindView(R.id.save_area)
	ImageView save_area;
	private Camera currentCamera;
	private CameraCommands commandSender;
	private int mode = 0;
	/**
	 * Hold the areas as last loaded, in crop-view pixels, with -1 where no area was reported;
	 * onBackPressed compares them against the crop view to detect edits.
	 */
	private RectF frameRect1 = new RectF(-1, -1, -1, -1);
	private RectF frameRect2 = new RectF(-1, -1, -1, -1);
	// Area coordinates on the device range from 0 to this value
	private final double coordinateScale = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		// The layout must be set before ButterKnife.bind, which looks up every annotated view in
		// it.
		setContentView(R.layout.doorbell_alarm_area_zoom_view);
		ButterKnife.bind(this);
		mNavigateTitle.setText(getString(R.string.setting_specify_detect_area));
		// May be null; loadAreaConfig then returns without sending a request.
		currentCamera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
		commandSender = new EllaRaMethodImpl();
		loadAreaConfig(currentCamera);
		loadPreviewImage();// 加载预览图片
	}

	@Override
	public void destroy() {

	}

	@OnClick({R.id.btn_navigate_left, R.id.imgv_conn_fail, R.id.add_area, R.id.delete_area, R.id.save_area, R.id.ly_navigate_rightsave})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_navigate_left:
				// This calls the activity's own override, so unsaved edits open the save dialog
				// instead of leaving at once.
				onBackPressed();
				this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;

			case R.id.imgv_conn_fail:
				loadAreaConfig(currentCamera);
				break;

			case R.id.add_area:
				// Adding and deleting are toggled so that exactly one of the two buttons is
				// enabled after either click.
				cropImageView.initFrame();
				add_area.setEnabled(false);
				delete_area.setEnabled(true);
				break;

			case R.id.delete_area:
				cropImageView.swapActiveFrame();
				add_area.setEnabled(true);
				delete_area.setEnabled(false);
				break;

			case R.id.save_area:
				// Saves the areas as currently drawn in the crop view, not the loaded copies.
				saveAreaConfig(currentCamera, cropImageView.getFrameRect1(), cropImageView.getFrameRect2());
				break;
		}
	}


	public void showLoadingState() {
		showProgress();
		if (null != fl_loading)
			fl_loading.setVisibility(View.VISIBLE);
		if (null != imgv_loading) {
			imgv_loading.setVisibility(View.VISIBLE);
			// The linear interpolator keeps the spinner's rotation speed constant instead of
			// easing in and out.
			Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			imgv_loading.startAnimation(operatingAnim);
		}

		if (null != tv_connect_error_describe)
			tv_connect_error_describe.setVisibility(View.VISIBLE);

		if (null != imgv_conn_fail)
			imgv_conn_fail.setVisibility(View.GONE);

	}

	public void hideLoadingState() {
		hideProgress("");
		if (null != fl_loading)
			fl_loading.setVisibility(View.GONE);

		if (null != imgv_loading) {
			imgv_loading.setVisibility(View.GONE);
			imgv_loading.clearAnimation();
		}

		if (null != tv_connect_error_describe)
			tv_connect_error_describe.setVisibility(View.GONE);

		if (null != imgv_conn_fail)
			imgv_conn_fail.setVisibility(View.GONE);
	}

	public void showConnectError() {
		if (null != fl_loading)
			fl_loading.setVisibility(View.VISIBLE);

		// popwindow and ly_include come from BaseActivity; the popup is shown only when it exists.
		if (popwindow != null) {
			popwindow.show(ly_include, R.string.failed_get_device_info);
		}

		if (null != imgv_loading) {
			imgv_loading.setVisibility(View.GONE);
			imgv_loading.clearAnimation();
		}
		if (null != tv_connect_error_describe)
			tv_connect_error_describe.setVisibility(View.VISIBLE);

		// The visible retry icon is wired to onClick, which runs loadAreaConfig again.
		if (null != imgv_conn_fail)
			imgv_conn_fail.setVisibility(View.VISIBLE);

		hideProgress("");
	}


	private void loadPreviewImage() {
		// The cached preview is a .jpg in the frame cache directory named by the camera
		// identifier.
		String cachePath = CommonUtils.getFrameCacheDir() + CommonUtils.getCameraIdentifier(currentCamera) + ".jpg";
		File cacheImageFile = new File(cachePath);
		boolean isExist = cacheImageFile.exists();
		Bitmap previewBitmap = null;
		if (isExist) {
			previewBitmap = BitmapUtil.decodeFile(cachePath, 1);
		}

		// Falls back to the default drawable both when the file is absent and when decoding yields
		// null.
		if (previewBitmap != null)
			cropImageView.setImageBitmap(previewBitmap);
		else {
			Bitmap defaultBitmap = BitmapUtil.decodeResource(this, R.drawable.camera_video_default_bg);
			cropImageView.setImageBitmap(defaultBitmap);
		}
		cropImageView.setCropMode(DoorbellCropImageView.CropRatio.RATIO_FREE);
	}

	public void loadAreaConfig(Camera mCamera) {
		if (mCamera == null) return;
		showLoadingState();
		// Shows the loading overlay before sending; onProgress receives the device's text reply
		// and parses it.
		commandSender.sendCgiCommand(mCamera, "cmd=getPolygonAreaConfig", new TaskCallback() {
			@Override
			public void onStart() {
				showConnectError();
			}

			@Override
			public void onProgress(Object result) {
				String xml = result.toString();
				Logger.error("", "getPolygonAreaConfig" + xml);
				try {
					// -1 marks a coordinate the device did not report
					int x0 = -1, x1 = -1, x2 = -1, x3 = -1, x8 = -1, x9 = -1, x10 = -1, x11 = -1;
					int y0 = -1, y1 = -1, y2 = -1, y3 = -1, y8 = -1, y9 = -1, y10 = -1, y11 = -1;
					// Each value is the text between the first opening and closing tag; a
					// non-numeric body makes parseInt throw, which the catch below turns into the
					// error state.
					if (xml.contains("<X0>") && xml.contains("</X0>")) {
						x0 = Integer.parseInt(xml.substring(xml.indexOf("<X0>") + "<X0>".length(), xml.indexOf("</X0>")));
					}
					if (xml.contains("<X1>") && xml.contains("</X1>")) {
						x1 = Integer.parseInt(xml.substring(xml.indexOf("<X1>") + "<X1>".length(), xml.indexOf("</X1>")));
					}
					if (xml.contains("<X2>") && xml.contains("</X2>")) {
						x2 = Integer.parseInt(xml.substring(xml.indexOf("<X2>") + "<X2>".length(), xml.indexOf("</X2>")));
					}
					if (xml.contains("<X3>") && xml.contains("</X3>")) {
						x3 = Integer.parseInt(xml.substring(xml.indexOf("<X3>") + "<X3>".length(), xml.indexOf("</X3>")));
					}
					if (xml.contains("<X8>") && xml.contains("</X8>")) {
						x8 = Integer.parseInt(xml.substring(xml.indexOf("<X8>") + "<X8>".length(), xml.indexOf("</X8>")));
					}
					if (xml.contains("<X9>") && xml.contains("</X9>")) {
						x9 = Integer.parseInt(xml.substring(xml.indexOf("<X9>") + "<X9>".length(), xml.indexOf("</X9>")));
					}
					if (xml.contains("<X10>") && xml.contains("</X10>")) {
						x10 = Integer.parseInt(xml.substring(xml.indexOf("<X10>") + "<X10>".length(), xml.indexOf("</X10>")));
					}
					if (xml.contains("<X11>") && xml.contains("</X11>")) {
						x11 = Integer.parseInt(xml.substring(xml.indexOf("<X11>") + "<X11>".length(), xml.indexOf("</X11>")));
					}
					if (xml.contains("<Y0>") && xml.contains("</Y0>")) {
						y0 = Integer.parseInt(xml.substring(xml.indexOf("<Y0>") + "<Y0>".length(), xml.indexOf("</Y0>")));
					}
					if (xml.contains("<Y1>") && xml.contains("</Y1>")) {
						y1 = Integer.parseInt(xml.substring(xml.indexOf("<Y1>") + "<Y1>".length(), xml.indexOf("</Y1>")));
					}
					if (xml.contains("<Y2>") && xml.contains("</Y2>")) {
						y2 = Integer.parseInt(xml.substring(xml.indexOf("<Y2>") + "<Y2>".length(), xml.indexOf("</Y2>")));
					}
					if (xml.contains("<Y3>") && xml.contains("</Y3>")) {
						y3 = Integer.parseInt(xml.substring(xml.indexOf("<Y3>") + "<Y3>".length(), xml.indexOf("</Y3>")));
					}
					if (xml.contains("<Y8>") && xml.contains("</Y8>")) {
						y8 = Integer.parseInt(xml.substring(xml.indexOf("<Y8>") + "<Y8>".length(), xml.indexOf("</Y8>")));
					}
					if (xml.contains("<Y9>") && xml.contains("</Y9>")) {
						y9 = Integer.parseInt(xml.substring(xml.indexOf("<Y9>") + "<Y9>".length(), xml.indexOf("</Y9>")));
					}
					if (xml.contains("<Y10>") && xml.contains("</Y10>")) {
						y10 = Integer.parseInt(xml.substring(xml.indexOf("<Y10>") + "<Y10>".length(), xml.indexOf("</Y10>")));
					}
					if (xml.contains("<Y11>") && xml.contains("</Y11>")) {
						y11 = Integer.parseInt(xml.substring(xml.indexOf("<Y11>") + "<Y11>".length(), xml.indexOf("</Y11>")));
					}
					if (cropImageView == null) {
						showConnectError();
						return;
					}
					// Converts device units to pixels. With a crop view 1000 px wide, wScale =
					// 1000 / 10000 = 0.1, so X0 = 2500 gives left1 = 250.
					double wScale = cropImageView.getWidth() / coordinateScale;
					double hScale = cropImageView.getHeight() / coordinateScale;
					// Raw values are stored first, so an area with a missing corner keeps its -1
					// markers; complete areas are overwritten below with scaled values.
					frameRect1 = new RectF(x0, y0, x2, y2);
					frameRect2 = new RectF(x8, y8, x10, y10);

					// Only the top-left (8) and bottom-right (10) corners define the rectangle;
					// the 9 and 11 values are parsed but not used.
					if (x8 != -1 && x10 != -1 && y8 != -1 && y10 != -1) {
						int left2 = (int) (x8 * wScale);
						int top2 = (int) (y8 * hScale);
						int right2 = (int) (x10 * wScale);
						int bottom2 = (int) (y10 * hScale);
						frameRect2 = new RectF(left2, top2, right2, bottom2);
						cropImageView.setFrameRect2(new RectF(left2, top2, right2, bottom2));
					}
					if (x0 != -1 && x2 != -1 && y0 != -1 && y2 != -1) {
						int left1 = (int) (x0 * wScale);
						int top1 = (int) (y0 * hScale);
						int right1 = (int) (x2 * wScale);
						int bottom1 = (int) (y2 * hScale);
						frameRect1 = new RectF(left1, top1, right1, bottom1);
						cropImageView.setFrameRect1(new RectF(left1, top1, right1, bottom1));
					}

					// Add stays enabled while either area is incomplete; once both are complete,
					// only delete is enabled.
					if (x0 == -1 || x2 == -1 || y0 == -1 || y2 == -1 || x8 == -1 || x10 == -1 || y8 == -1 || y10 == -1) {
						add_area.setEnabled(true);
						delete_area.setEnabled(false);
					} else {
						add_area.setEnabled(false);
						delete_area.setEnabled(true);
					}

					hideLoadingState();
				} catch (Exception e) {
					// Any failure while parsing or updating the views ends in the connection-error
					// state.
					e.printStackTrace();
					showConnectError();
				}
			}

			@Override
			public void onResult(Object result, int errorCode) {
				showConnectError();
			}
		});
	}

	// Each rectangle is sent as its four corners on the device's coordinate scale; -1 marks an unset area
	public void saveAreaConfig(Camera mCamera, RectF frameRect1, RectF frameRect2) {
		if (mCamera == null) return;
		showProgress();
		// The inverse of the loading scale. With a width of 1000 px, wScale = 10000 / 1000 = 10,
		// so left = 250 is sent as X0 = 2500.
		double wScale = coordinateScale / cropImageView.getWidth();
		double hScale = coordinateScale / cropImageView.getHeight();

		int left1 = -1;
		int top1 = -1;
		int right1 = -1;
		int bottom1 = -1;
		// Exact float comparison works because an unset rectangle carries the literal -1 on every
		// side; all four of its corners are then sent as -1.
		if (frameRect1.left == -1 && frameRect1.top == -1 && frameRect1.right == -1 && frameRect1.bottom == -1) {
			left1 = -1;
			top1 = -1;
			right1 = -1;
			bottom1 = -1;
		} else {
			left1 = (int) (frameRect1.left * wScale);
			top1 = (int) (frameRect1.top * hScale);
			right1 = (int) (frameRect1.right * wScale);
			bottom1 = (int) (frameRect1.bottom * hScale);
		}
		int left2 = -1;
		int top2 = -1;
		int right2 = -1;
		int bottom2 = -1;
		if (frameRect2.left == -1 && frameRect2.top == -1 && frameRect2.right == -1 && frameRect2.bottom == -1) {
			left2 = -1;
			top2 = -1;
			right2 = -1;
			bottom2 = -1;
		} else {
			left2 = (int) (frameRect2.left * wScale);
			top2 = (int) (frameRect2.top * hScale);
			right2 = (int) (frameRect2.right * wScale);
			bottom2 = (int) (frameRect2.bottom * hScale);
		}
		StringBuffer stringBuffer = new StringBuffer();
		// Each rectangle becomes four points clockwise from top-left: X0..X3 for the first area
		// and X8..X11 for the second. Point slots 4–7 and 12–15 are always sent as -1.
		stringBuffer.append("cmd=setPolygonAreaConfig&X0=" + left1 + "&Y0=" + top1 + "&X1=" + right1 + "&Y1=" + top1 + "&X2=" + right1 + "&Y2=" + bottom1
				+ "&X3=" + left1 + "&Y3=" + bottom1 + "&X8=" + left2 + "&Y8=" + top2 + "&X9=" + right2 + "&Y9=" + top2 + "&X10=" + right2 + "&Y10=" + bottom2
				+ "&X11=" + left2 + "&Y11=" + bottom2 + "&X4=-1&Y4=-1&X5=-1&Y5=-1&X6=-1&Y6=-1&X7=-1&Y7=-1&X12=-1&Y12=-1&X13=-1&Y13=-1&X14=-1&Y14=-1&X15=-1&Y15=-1");

		// onProgress closes the screen; onStart and onResult both show the set_fail popup.
		commandSender.sendCgiCommand(mCamera, stringBuffer.toString(), new TaskCallback() {
			@Override
			public void onStart() {
				hideProgress("");
				if (popwindow != null) {
					popwindow.show(ly_include, R.string.set_fail);
				}
			}

			@Override
			public void onProgress(Object result) {
				hideProgress("");
				finish();
			}

			@Override
			public void onResult(Object result, int errorCode) {
				hideProgress("");
				if (popwindow != null) {
					popwindow.show(ly_include, R.string.set_fail);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Leaves directly only when both crop-view rectangles still equal the loaded ones.
		if (isSameRect(frameRect1, cropImageView.getFrameRect1()) && isSameRect(frameRect2, cropImageView.getFrameRect2())) {
			super.onBackPressed();
		} else {
			showSaveDialog();
		}
	}


	/**
	 * Reuses the generic confirm layout. Save runs saveAreaConfig, which closes the screen from
	 * its callback, while Exit finishes without sending anything.
	 */
	private void showSaveDialog() {
		final Dialog dialog = new Dialog(this, R.style.myDialog);
		dialog.setContentView(R.layout.common_confirm_dialog);
		dialog.show();

		TextView tv_delete_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
		tv_delete_title.setText(getString(R.string.the_edit_save_tip));

		TextView delete_ok = (TextView) dialog.findViewById(R.id.delete_ok);
		TextView delete_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);

		delete_ok.setText(R.string.save);
		delete_cancel.setText(getString(R.string.exit));

		delete_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				saveAreaConfig(currentCamera, cropImageView.getFrameRect1(), cropImageView.getFrameRect2());
			}
		});

		delete_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				DoorbellAlarmAreaSettingActivity.this.finish();
			}
		});
	}

	/**
	 * A null on either side counts as unchanged; otherwise all four edges must match exactly as
	 * floats.
	 */
	public boolean isSameRect(RectF a, RectF b) {
		if (a == null || b == null) return true;
		if (a.top != b.top || a.left != b.left || a.right != b.right || a.bottom != b.bottom)
			return false;
		return true;
	}

}
