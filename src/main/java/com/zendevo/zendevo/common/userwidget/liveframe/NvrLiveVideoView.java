/*
 * Displays one NVR channel as a tile: a GL video surface, a spinning loading image, rotating
 * connecting tips, and an error text with a retry image. The presenter reports connection progress
 * through the NvrLiveListener callbacks, and each one is forwarded to a LiveVideoExtendsListener
 * tagged with this tile's channel index. A normal run goes openLive, then presenter.openLiveVideo,
 * then onNvrChanged, which starts playback and arms a 30-second timeout. That timeout is cancelled
 * by onConnectSuccess, onConnectFailed, onCloseLive or setStreamType. Pinch-zoom and one-finger
 * drag move the surface inside the bounds that onMeasure records, and the edge flags they share
 * decide which axes may still move.
 */
package com.zendevo.zendevo.common.userwidget.liveframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.QuaterViewPager;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;
import com.zendevo.zendevo.module.live.callback.NvrLiveListener;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ivyio.sdk.IvyIoInteger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The parent must be a QuaterViewPager, because onTouchEvent, showError and the delayed tips task
 * all cast getParent() to it.
 */
public class NvrLiveVideoView extends FrameLayout implements View.OnClickListener, DragFlingDetector.GestureListener, NvrLiveListener{

	private Context context;
	private TextView channelText;
	private VideoSurfaceView_Nvr_GL videoView;
	/**
	 * onMeasure sets height to width times this ratio for certain widths, for example 1080 wide
	 * gives 675 high.
	 */
	private double aspectRatio = 0.625;
	/**
	 * startDistance is reset to currentDistance after each applied step, so each scale value is
	 * the ratio between two nearby moves, not the ratio since the gesture began.
	 */
	private double startDistance;
	private double currentDistance;
	private float scale;
	/**
	 * Zoom limits, measured as multiples of viewBounds: the surface grows only while its width is
	 * at most 3 times the bounds width, and shrinks only while it is larger than the bounds.
	 */
	private float maxZoom = 3;
	private float minZoom = 1;
	/**
	 * Set to (0, 0, measured width, measured height) on every onMeasure pass; zooming, dragging
	 * and resetBounds all clamp the surface against it.
	 */
	private Rect viewBounds;
	private DragFlingDetector gestureHelper;
	/**
	 * Each flag is true once the zoomed surface covers viewBounds along that axis, and dragging
	 * may move the surface only along an axis whose flag is set.
	 */
	private boolean atVerticalEdge;
	private boolean atHorizontalEdge;
	private boolean scaledBack;
	/**
	 * Set true by onConnectSuccess and false by onCloseLive, so two-finger zoom only works while
	 * video is live.
	 */
	private boolean allowScale;
	private Handler handler = new Handler();
	/**
	 * Set by success, error and reset so that the 3-second tips task posted by onConnecting does
	 * nothing once the attempt is over.
	 */
	private boolean connectionFinished;
	private LiveVideoExtendsListener extendsListener;
	private FrameLayout videoFrame;
	private LiveVideoPresenter presenter;
	private NVR nvr;
	private NVRIPCInfo channelInfo;
	/**
	 * The position within nvr.getNvripcInfos(), reported to the listener; the device channel
	 * number sent to the SDK is channelInfo.channel instead.
	 */
	private int channelIndex;
	private enum TouchMode {
		NONE, DRAG, ZOOM
	}
	private TouchMode touchMode;
	/**
	 * -1 until the first openLive call, which then picks 1 without reading preferences.
	 */
	public int streamType = -1;
	private List<String> connectingTips;
	/**
	 * Decoded frame size, filled in by onVideoWidth and onVideoHeight.
	 */
	public int frameWidth;
	public int frameHeight;

	/**
	 * index must be valid for nvr.getNvripcInfos(). channelInfo is assigned before initView
	 * because initView builds the channel label from it.
	 */
	public NvrLiveVideoView(Context context, NVR nvr, int index) {
		super(context);
		touchMode = TouchMode.NONE;
		atVerticalEdge = false;
		atHorizontalEdge = false;
		scaledBack = false;
		viewBounds = new Rect();
		allowScale = false;
		gestureHelper = DragFlingDetector.create(context, this);
		connectingTips = new ArrayList<>();
		// These two strings scroll in connectingDescribe when a connection takes longer than 3
		// seconds.
		connectingTips.add(context.getString(R.string.live_video_connecting_des_1));
		connectingTips.add(context.getString(R.string.live_video_connecting_des_2));
		this.context = context;
		this.nvr = nvr;
		NVRIPCInfo nvripcInfo = nvr.getNvripcInfos().get(index);
		this.channelInfo = nvripcInfo;
		this.channelIndex = index;
		initView(this.context);
	}

	ImageView loadingImage;
	TextView errorText;
	VerticalMarqueeView connectingDescribe;
	ImageView failImage;

	/**
	 * 初始化控件
	 *
	 * @param context
	 */
	void initView(Context context) {
		// Inflated with attachToRoot true, so the layout root becomes child 0, which is the view
		// onMeasure sizes.
		LayoutInflater.from(context).inflate(R.layout.live_video_view_item_nvr, this, true);
		videoView = (VideoSurfaceView_Nvr_GL) findViewById(R.id.live_surface_view_nvr);
		loadingImage = (ImageView) findViewById(R.id.imgv_loading_nvr);
		errorText = (TextView) findViewById(R.id.tv_connect_error_describe_nvr);
		connectingDescribe = (VerticalMarqueeView) findViewById(R.id.uv_connecting_describe_nvr);
		channelText = (TextView) findViewById(R.id.tv_nvr_live_play_channel);
		failImage = (ImageView) findViewById(R.id.imgv_conn_fail_nvr);
		videoFrame = (FrameLayout) findViewById(R.id.live_video_frame_nvr);
		// The presenter gets this view as its listener, so all connection callbacks below come
		// from it.
		presenter = new LiveVideoPresenter(this);
		videoView.setLiveVideoView(this);

		failImage.setOnClickListener(this);
		errorText.setOnClickListener(this);
		// The label is 1-based, so channel 0 shows "CH1". Locale.US keeps the digits ASCII.
		channelText.setText(String.format(Locale.US, "CH%d", channelInfo.channel + 1));
	}

	@Override
	public void onClick(View v) {
		// Both retry targets hide the error text and run the whole open sequence again.
		switch (v.getId()) {
			case R.id.imgv_conn_fail_nvr:
			case R.id.tv_connect_error_describe_nvr:
				if (errorText != null) {
					errorText.setVisibility(View.GONE);
				}
				openLive();
				break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width comes from the spec. Height is replaced only when the width equals one of the
		// AppGlobals values, and which pair of values applies depends on whether a navigation bar
		// exists. For example, if width matched activityCount and were 1000, the height would be
		// 625.
		View view = getChildAt(0);
		if (view != null) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			if (CommonUtils.hasNavigationBar(getContext())) {
				if (width == AppGlobals.activityCount) {
					height = (int) (width * aspectRatio);
				} else if (width == AppGlobals.nvrCount) {
					height = AppGlobals.activityCount;
				}
			} else {
				if (width == AppGlobals.baseStationCount) {
					height = (int) (width * aspectRatio);
				} else if (width == AppGlobals.cameraCount) {
					height = AppGlobals.baseStationCount;
				}
			}


			viewBounds.left = 0;
			viewBounds.top = 0;
			viewBounds.right = width;
			viewBounds.bottom = height;

			// The child is forced to exactly the computed size, so the surface starts out filling
			// viewBounds.
			int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			view.measure(childWidthMeasureSpec, childHeightMeasureSpec);

			setMeasuredDimension(width, height);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In quad mode every touch is consumed and ignored, so neither zoom nor drag happens.
		QuaterViewPager parent = (QuaterViewPager) getParent();
		if (parent.isQuaterMode()) {
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchMode = TouchMode.DRAG;
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 2 && allowScale) {
					currentDistance = spacing(event);
					// Moves under 5 px are ignored to damp jitter. For example, a spacing change
					// from 200 to 220 gives scale 1.1, and 220 then becomes the new start.
					if (Math.abs(startDistance - currentDistance) > 5) {
						scale = (float) (currentDistance / startDistance);
						setBitMapScale(scale);
						startDistance = currentDistance;
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// When a second finger lands, the mode switches to ZOOM and the baseline spacing
				// is taken; spacing needs both pointers.
				if (event.getPointerCount() == 2) {
					touchMode = TouchMode.ZOOM;
					startDistance = spacing(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				touchMode = TouchMode.NONE;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = TouchMode.NONE;
				if (scaledBack) {
				}
				break;
			default:
				break;
		}
		// The detector sees every event, including zoom events, and turns drags into onScroll
		// calls.
		if (gestureHelper != null) {
			gestureHelper.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * Each step grows or shrinks every side by |1 - scale| / maxZoom of the current size. For
	 * example, width 900 and scale 1.1 give scaleW = 900 * 0.1 / 3 = 30, so the width becomes 960.
	 * Bottom is always recomputed from the viewBounds aspect, so the surface keeps the frame's
	 * proportions.
	 */
	private void setBitMapScale(float scale) {
		if (touchMode == TouchMode.ZOOM) {
			float width = videoView.getWidth();
			int scaleW = (int) (width * Math.abs(1 - scale) / maxZoom);
			int scaleH = (int) ((videoView.getHeight()) * Math.abs(1 - scale) / maxZoom);

			int newLeft = videoView.getLeft();
			int newTop = videoView.getTop();
			int newRight = videoView.getRight();
			int newBottom = (int) (newTop + (float) viewBounds.height() / viewBounds.width() * (newRight - newLeft));

			if (scale > 1 && videoView.getWidth() <= viewBounds.width() * maxZoom) {
				newLeft = videoView.getLeft() - scaleW;
				newTop = videoView.getTop() - scaleH;
				newRight = videoView.getRight() + scaleW;
				newBottom = (int) (newTop + (float) viewBounds.height() / viewBounds.width() * (newRight - newLeft));

				// The edge flags are only re-evaluated when growing; while shrinking they are
				// cleared only by the clamps below.
				atVerticalEdge = newTop <= viewBounds.top && newBottom >= viewBounds.bottom;
				atHorizontalEdge = newLeft <= viewBounds.left && newRight >= viewBounds.right;
			} else if (scale < 1 && videoView.getWidth() > viewBounds.width() * minZoom && videoView.getHeight() > viewBounds.height() * minZoom) {
				newLeft = videoView.getLeft() + scaleW;
				newTop = videoView.getTop() + scaleH;
				newRight = videoView.getRight() - scaleW;
				newBottom = (int) (newTop + (float) viewBounds.height() / viewBounds.width() * (newRight - newLeft));

				// When shrinking would pull one edge inside the bounds, that edge is pinned and
				// the opposite side takes the whole shrink (2 * scaleH or 2 * scaleW). Once that
				// side also reaches the bounds, it snaps to them and the axis flag is cleared.
				if (atVerticalEdge && newTop >= viewBounds.top) {
					newTop = viewBounds.top;
					newBottom -= (2 * scaleH);
					if (newBottom < viewBounds.bottom) {
						newBottom = viewBounds.bottom;
						atVerticalEdge = false;
					}
				}

				if (atVerticalEdge && newBottom <= viewBounds.bottom) {
					newBottom = viewBounds.bottom;
					newTop += (2 * scaleH);
					if (newTop > viewBounds.top) {
						newTop = viewBounds.top;
						atVerticalEdge = false;
					}
				}

				if (atHorizontalEdge && newLeft >= viewBounds.left) {
					newLeft = viewBounds.left;
					newRight -= (2 * scaleW);
					if (newRight <= viewBounds.right) {
						newRight = viewBounds.right;
						atHorizontalEdge = false;
					}
				}

				if (atHorizontalEdge && newRight <= viewBounds.right) {
					newRight = viewBounds.right;
					newLeft += (2 * scaleW);
					if (newLeft >= viewBounds.left) {
						newLeft = viewBounds.left;
						atHorizontalEdge = false;
					}
				}

				// Zoom-out is treated as complete once neither axis still overhangs the bounds.
				if (!atHorizontalEdge && !atVerticalEdge) {
					scaledBack = true;
				}
			}
			// Layout runs even when neither branch applied, which re-normalizes the bottom to the
			// frame aspect.
			videoView.layout(newLeft, newTop, newRight, newBottom);
		}
	}

	/**
	 * Euclidean distance between pointers 0 and 1; callers check for two pointers first.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Offsets the surface by the scroll delta, but only along axes whose edge flag is set; the
	 * other axis keeps its current edges. If the move would expose a gap, the exposed side is
	 * pinned to viewBounds and the opposite side keeps its current position. Nothing is laid out
	 * when neither axis overhangs.
	 */
	private void moveImage(float dx, float dy) {
		int newLeft = videoView.getLeft() + (int) dx;
		int newRight = videoView.getRight() + (int) dx;
		int newTop = videoView.getTop() + (int) dy;
		int newBottom = (int) (newTop + (float) viewBounds.height() / viewBounds.width() * (newRight - newLeft));

		if (atHorizontalEdge) {
			if (newLeft >= viewBounds.left) {
				newLeft = viewBounds.left;
				newRight = videoView.getRight();
			}

			if (newRight <= viewBounds.right) {
				newLeft = videoView.getLeft();
				newRight = viewBounds.right;
			}
		} else {
			newLeft = videoView.getLeft();
			newRight = videoView.getRight();
		}

		if (atVerticalEdge) {
			if (newTop >= viewBounds.top) {
				newTop = viewBounds.top;
				newBottom = videoView.getBottom();
			}

			if (newBottom <= viewBounds.bottom) {
				newTop = videoView.getTop();
				newBottom = viewBounds.bottom;
			}
		} else {
			newTop = videoView.getTop();
			newBottom = videoView.getBottom();
		}

		if (atHorizontalEdge || atVerticalEdge) {
			videoView.layout(newLeft, newTop, newRight, newBottom);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}


	/**
	 * Runs only in DRAG mode, so scroll deltas reported during a pinch are not applied.
	 */
	@Override
	public void onScroll(float dx, float dy) {
		if (touchMode == TouchMode.DRAG) {
			moveImage(dx, dy);
		}
	}

	public void setAllowScaleOperate(boolean allowScale) {
		this.allowScale = allowScale;
	}

	public void setLiveVideoExtendsListener(LiveVideoExtendsListener listener) {
		this.extendsListener = listener;
	}

	/**
	 * 启动loading动画
	 */
	private void startLoadingAnimation() {
		// The linear interpolator keeps the rotation at constant speed instead of easing.
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.dialog_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		anim.setInterpolator(lin);
		if (loadingImage != null) {
			loadingImage.startAnimation(anim);
		}
	}


	/**
	 * errorIndex is a string resource; the shown text is that message plus the try-again suffix.
	 * The text is hidden in quad mode, but the fail image still appears there as a tap target for
	 * retry.
	 */
	public void showError(final int errorIndex) {
		connectionFinished = true;
		if (channelInfo != null) {
			channelInfo.connected = false;
		}
		if (loadingImage != null) {
			loadingImage.setVisibility(GONE);
			loadingImage.clearAnimation();
		}
		if (errorText != null && !((QuaterViewPager) getParent()).isQuaterMode()) {
			errorText.setVisibility(VISIBLE);
			errorText.setText(context.getString(errorIndex)
					+ context.getString(R.string.live_video_connect_try_again));
		}
		if (connectingDescribe != null) {
			connectingDescribe.setVisibility(GONE);
		}
		if (failImage != null) {
			failImage.setVisibility(VISIBLE);
			failImage.setImageResource(R.drawable.a_sel_live_video_fail);
		}
		invalidate();
	}

	/**
	 * Hides loading, error and tips but leaves failImage alone; callers that show a new state
	 * manage it themselves.
	 */
	public void resetStatus() {
		connectionFinished = true;
		if (loadingImage != null) {
			loadingImage.setVisibility(GONE);
			loadingImage.clearAnimation();
		}
		if (errorText != null) {
			errorText.setVisibility(GONE);
		}
		if (connectingDescribe != null) {
			connectingDescribe.setVisibility(GONE);
		}
	}

	public VideoSurfaceView_Nvr_GL getNVRVideoView() {
		return videoView;
	}

	/**
	 * Posted 30 seconds after playback starts in onNvrChanged. When it fires it shows an error
	 * through onConnectFailed, then tells the listener the channel is down and stops speed
	 * updates, playback and frame callbacks.
	 */
	Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			onConnectFailed(R.string.fs_setup_permission_err);
			if (nvr == null) {
				return;
			}
			if (extendsListener != null) {
				extendsListener.onConnectStateChanged(false, channelIndex);
			}
			presenter.stopSpeedUpdates();
			getNVRVideoView().stopPlayback();
			getNVRVideoView().stopFrameCallback();
		}
	};

	@Override
	public void onConnectFailed(int stringResId) {
		// Removing the timeout first keeps a failure from being followed by a second,
		// timeout-driven error.
		handler.removeCallbacks(timeoutTask);
		showError(stringResId);
	}

	@Override
	public void onNvrChanged(NVR nvr) {
		if (this.nvr != null) {
			// connection timeout
			handler.postDelayed(timeoutTask, 30 * 1000);
			// The 30-second timer is armed before playback starts, so even a stalled start is
			// caught.
			getNVRVideoView().startPlayback(this.nvr.getSDKHandler(), channelInfo.channel);
		}
	}

	@Override
	public void onConnecting(String message) {
		if (loadingImage != null) {
			loadingImage.setVisibility(VISIBLE);
			startLoadingAnimation();
		}
		if (errorText != null) {
			errorText.setVisibility(GONE);
		}
		if (failImage != null) {
			failImage.setVisibility(GONE);
		}
		connectionFinished = false;
		// Each call posts a new task, and none are removed; the connectionFinished check and the
		// quad-mode check decide whether the tips actually appear.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (connectionFinished) {
					return;
				}
				if (connectingDescribe != null) {
					QuaterViewPager parent = (QuaterViewPager) getParent();
					if (parent.isQuaterMode()) {
						return;
					}
					connectingDescribe.setVisibility(VISIBLE);
					if (connectingTips != null) {
						connectingDescribe.startWithList(connectingTips);
					}
				}
			}
		}, 3000);
	}

	@Override
	public void onCloseLive(NVR nvr) {
		if (nvr == null) {
			return;
		}
		if (extendsListener != null) {
			extendsListener.onConnectStateChanged(false, channelIndex);
		}
		channelInfo.connected = false;
		setAllowScaleOperate(false);
		resetStatus();
		handler.removeCallbacks(timeoutTask);
		presenter.stopSpeedUpdates();
		getNVRVideoView().stopPlayback();
		getNVRVideoView().stopFrameCallback();
		presenter.closeLiveVideo(nvr,channelInfo.channel);
	}

	@Override
	public void onConnectSuccess(Bitmap bitmap) {
		if (channelInfo != null) {
			channelInfo.connected = true;
		}
		if (extendsListener != null) {
			extendsListener.onConnectStateChanged(true, channelIndex);
		}
		connectionFinished = true;
		resetStatus();
		presenter.startSpeedUpdates();
		setAllowScaleOperate(true);
		handler.removeCallbacks(timeoutTask);
		// After connecting, the current flip and mirror state is requested from the device through
		// the presenter.
		getNVRMirror();
	}

	public void notifySnapshot(String imgPath) {
		if (extendsListener != null) {
			extendsListener.onSnapshotSaved(imgPath, channelIndex);
		}
	}

	@Override
	public void onStateOn() {
		if (extendsListener != null) {
			extendsListener.onStateChanged(true, channelIndex);
		}
	}

	@Override
	public void onStateOff() {
		if (extendsListener != null) {
			extendsListener.onStateChanged(false, channelIndex);
		}
	}

	@Override
	public void onLevelChanged(int value) {

	}

	@Override
	public void getCurrNetFlowSpeed() {
		if (videoView == null) {
			return;
		}
		// Turns the surface's current flow value into a display string via FileUtil, then reports
		// it per channel.
		String speed = FileUtil.formatFileSize(videoView.getCurrFlowValue());
		if (extendsListener != null) {
			extendsListener.onFlowSpeed(speed, channelIndex);
		}
	}

	@Override
	public void onVideoWidth(int width) {
		frameWidth = width;
		if (extendsListener != null) {
			extendsListener.onVideoWidth(width, channelIndex);
		}
	}

	@Override
	public void onVideoHeight(int height) {
		frameHeight = height;
		if (extendsListener != null) {
			extendsListener.onVideoHeight(height, channelIndex);
		}
	}

	@Override
	public void onSnapshot(String path, Bitmap bitmap) {
		if(bitmap != null){
			BitmapUtil.saveBitmap(bitmap, path);
			notifySnapshot(path);
		}
	}

	@Override
	public void onRawSnapshot(String path, byte[] data, int width, int height) {
		if (nvr == null) {
			return;
		}
		// An 8 MiB output buffer is filled by the SDK, which converts the raw frame into image
		// bytes. The bitmap is saved and the snapshot reported only when the SDK returns 0.
		byte[] rawImageData = new byte[8 * 1024 * 1024];
		IvyIoInteger rawImageSize = new IvyIoInteger(-1);
		int error = FosNVRJNI.SnapshotRawVideoData(nvr.getSDKHandler(), data, rawImageData, rawImageSize, channelInfo.channel);
		if (error == 0) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(rawImageData, 0, rawImageData.length);
			BitmapUtil.saveBitmap(bitmap, path);
			notifySnapshot(path);
		}
	}

	@Override
	public void onFileResult(String path) {
		if (extendsListener != null) {
			extendsListener.onFileResult(path, channelIndex);
		}
	}

	@Override
	public void onUrlResult(String path) {
		if (extendsListener != null) {
			extendsListener.onUrlResult(path, channelIndex);
		}
	}

	@Override
	public void onIdle() {

	}

	public void openLive() {
		if(presenter == null || nvr == null){
			return;
		}
		// The first call turns -1 into 1 without reading anything. Later calls read the saved type
		// for this channel, keyed by its MAC address, with a default of 1.
		streamType = streamType == -1 ? 1 : new PreferenceHelper(ZendevoApplication.getInstance()).getInt("nvr_stream_type_" + channelInfo.macAddr, 1);
		// Only an isOnline value of 1 opens the stream; any other value shows the offline error
		// immediately.
		if (channelInfo.isOnline == 1) {
			if(extendsListener != null){
				extendsListener.onStreamTypeChanged(streamType, channelIndex);
			}
			presenter.openLiveVideo(channelInfo.channel, streamType,nvr);
		} else {
			onConnectFailed(R.string.s_camera_outline);
		}
	}

	public void stopPlayback(){
		if(presenter == null || nvr == null){
			return;
		}
		presenter.stopLiveVideo(nvr,channelInfo.channel);
	}

	public void startPlayback(){
		if(presenter == null || nvr == null){
			return;
		}
		presenter.stopRecording(nvr.getSDKHandler(), channelInfo.channel);
	}

	public void startRecording(){
		if(presenter == null || nvr == null || videoView == null){
			return;
		}
		presenter.showRecordedFile(nvr,videoView);
	}

	public void stopRecording(){
		if(presenter == null || nvr == null || videoView == null){
			return;
		}
		presenter.toggleRecording(nvr, channelInfo.channel);
	}

	public void setNVRMirror(int isMirror){
		if(presenter == null || nvr == null || videoView == null){
			return;
		}
		presenter.setMirrorEnabled(nvr, channelInfo.channel, isMirror);
	}

	public void setNVRFlip(int isFlip){
		if(presenter == null || nvr == null || videoView == null){
			return;
		}
		presenter.setFlipEnabled(nvr, channelInfo.channel, isFlip);
	}

	private void getNVRMirror(){
		if(presenter == null || nvr == null){
			return;
		}
		presenter.fetchFlipMirrorState(nvr, channelInfo.channel);
	}

	/**
	 * Only 0 passes through to loginAndOpen; any other value opens type 1. The listener and the
	 * streamType field still receive the value as passed in. The current stream is torn down the
	 * same way as in onCloseLive before reopening.
	 */
	public void setStreamType(int type){
		if(presenter == null || nvr == null || videoView == null){
			return;
		}
		int type_ = 1;
		switch (type){
			case 0:
				type_ = 0;
				break;
			case 1:
				type_ = 1;
				break;
		}

		if (extendsListener != null) {
			extendsListener.onConnectStateChanged(false, channelIndex);
		}
		resetStatus();
		handler.removeCallbacks(timeoutTask);
		presenter.stopSpeedUpdates();
		getNVRVideoView().stopPlayback();
		getNVRVideoView().stopFrameCallback();
		presenter.loginAndOpen(nvr, channelInfo.channel, type_);
		if (extendsListener != null) {
			extendsListener.onStreamTypeChanged(type, channelIndex);
		}
		streamType = type;
	}

	/**
	 * A selected tile insets the surface by the dimension resource and marks videoFrame as
	 * selected; deselecting restores zero margins.
	 */
	public void setFrameSelected(boolean isSelect){
		int padding = 0;
		if(isSelect){
			padding = (int) getContext().getResources().getDimension(R.dimen.nvr_live_play_frame_selected_padding);
		}
		FrameLayout.LayoutParams params = (LayoutParams) videoView.getLayoutParams();
		params.setMargins(padding, padding, padding, padding);
		videoView.setLayoutParams(params);
		videoFrame.setSelected(isSelect);
	}

	public void setPreserveEGLContextOnPause(boolean preserve) {
		VideoSurfaceView_Nvr_GL glsv = videoView;
	}

	/**
	 * True while zoom leaves the surface overhanging the bounds on either axis.
	 */
	public boolean isAtEdge() {
		return atVerticalEdge || atHorizontalEdge;
	}

	/**
	 * Puts the surface back on the measured bounds and clears both edge flags, so dragging is
	 * disabled again.
	 */
	public void resetBounds() {
		videoView.layout(viewBounds.left, viewBounds.top, viewBounds.right, viewBounds.bottom);
		atVerticalEdge = false;
		atHorizontalEdge = false;
	}



	/**
	 * Every callback carries the tile's channelIndex as position, so one listener can serve
	 * several tiles.
	 */
	public interface LiveVideoExtendsListener {

		void onSnapshotSaved(String url, int position);

		void onStateChanged(boolean isShown, int position);

		void onFlowSpeed(String speed, int position);

		void onConnectStateChanged(boolean isShown, int position);

		void onStreamTypeChanged(int streamType, int position);

		void onFileResult(String fileName, int position);

		void onUrlResult(String url, int position);

		void onVideoHeight(int height, int position);

		void onVideoWidth(int width,int position);
	}

}
