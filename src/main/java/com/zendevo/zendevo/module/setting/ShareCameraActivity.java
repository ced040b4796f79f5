/*
 * Manages sharing of one camera, identified by the "share_camera_mac" intent extra. It loads the
 * current share state, turns sharing on with a typed code or off through a cancel request, adds
 * and removes members, and sets the share duration from a wheel of day options. Server actions
 * show progress and enqueue a request on RequestManager with a ResponseListener. On reply they
 * update shareCode, shareMembers or shareInfo and then the views. setShareDetailVisible chooses
 * the visible area from shareCode, so shareCode must be current before it is called.
 */
package com.zendevo.zendevo.module.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ShareDeviceCodeInput;
import com.zendevo.zendevo.common.userwidget.MemberDropDownDialog;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.pickview.WheelView;
import com.zendevo.zendevo.common.userwidget.pickview.NumericWheelAdapter2;
import com.zendevo.zendevo.request.AddShareUserEntity;
import com.zendevo.zendevo.request.CancelShareCameraEntity;
import com.zendevo.zendevo.request.GetShareInfoRequest;
import com.zendevo.zendevo.request.QueryFamilyMemberRequest;
import com.zendevo.zendevo.request.RemoveMemberRequest;
import com.zendevo.zendevo.request.SetCameraShareExpiretimeRequest;
import com.zendevo.zendevo.request.ShareDeviceRequest;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.entity.CameraShareInfo;
import com.zendevo.zendevo.entity.Member;
import com.zendevo.zendevo.module.setting.adapter.MemberAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareCameraActivity extends BaseActivity implements View.OnClickListener, MemberAdapter.OnMemberRemoveListener
{
	@BindView(R.id.navigate_title)
	TextView navigate_title;
	@BindView(R.id.btn_navigate_right)
	View btn_navigate_right;
	@BindView(R.id.ll_share_code_input)
	LinearLayout ll_share_code_input;
	@BindView(R.id.share_code_detail_layout)
	LinearLayout share_code_detail_layout;
	@BindView(R.id.rl_share_switch)
	RelativeLayout rl_share_switch;
	@BindView(R.id.rl_requst_faild)
	View rl_requst_faild;
	@BindView(R.id.tb_share_camera_switch)
	ToggleButton tb_share_camera_switch;
	@BindView(R.id.lv_share_member_list)
	ListView lv_share_member_list;
	@BindView(R.id.et_share_code_input)
	ShareDeviceCodeInput et_share_code_input;
	@BindView(R.id.tv_share_days)
	TextView tv_share_days;
	@BindView(R.id.tv_sharing_code)
	TextView tv_sharing_code;

	private LayoutInflater inflater;
	/**
	 * The day picker popup and its content view are built once in initDayPicker, and the popup's
	 * OK button reports back to onClick.
	 */
	public PopupWindow sharePopup;
	public View popupView;

	private NumericWheelAdapter2 dayWheelAdapter;
	private WheelView dayWheel;
	private MemberAdapter memberAdapter;
	/**
	 * Cached after a successful member query: loadMemberCandidates reuses it while it is
	 * non-empty, and cancelShare clears it.
	 */
	private List<Member> memberCandidates = new ArrayList<>();
	/**
	 * The same list instance the MemberAdapter was created with; loads, adds and removes change it
	 * and then pass it back with setData.
	 */
	private List<Member> shareMembers = new ArrayList<>();
	private String cameraMac = "";
	private CameraShareInfo shareInfo;
	/**
	 * Empty means the camera is not shared, and both the switch state and the visible share area
	 * are derived from it.
	 */
	private String shareCode = "";
	/**
	 * Values offered by the day wheel; a wheel position indexes this array, so position 2 is 30.
	 */
	int shareDayOptions[] = {3, 7, 30, 90, 180};

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Views must be bound before initViews uses them, and initViews reads cameraMac from the
	 * intent before loadShareInfo checks it.
	 */
	@Override public void create() {
		setContentView(R.layout.share_camera_view);
		ButterKnife.bind(this);
		initViews();
		loadShareInfo();
	}

	private void initViews() {
		navigate_title.setText(R.string.share_camera_title);
		btn_navigate_right.setVisibility(View.GONE);
		// Both share areas start hidden, since shareCode is still empty here.
		setShareDetailVisible(false);
		memberAdapter = new MemberAdapter(this, shareMembers, this);
		lv_share_member_list.setAdapter(memberAdapter);
		// With no extras cameraMac stays empty. A missing key makes getString return null, which
		// TextUtils.isEmpty also treats as empty, so loadShareInfo then does nothing.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			cameraMac = extras.getString("share_camera_mac");
		}

		// Until this runs, dayWheelAdapter is null and showShareInfo skips positioning the wheel.
		initDayPicker();
	}

	private void loadShareInfo() {
		// With no camera identifier there is no request and no progress indicator.
		if (TextUtils.isEmpty(cameraMac))
		{
			return;
		}

		showProgress();
		GetShareInfoRequest getShareCodeReq = new GetShareInfoRequest(cameraMac);
		RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
			@Override public void onResponseSucceed(ApiRequest request, Object data) {
				hideProgress("");

				// Data is cast to CameraShareInfo; a null result passes the cast, and
				// showShareInfo then returns without touching the views.
				shareInfo = (CameraShareInfo) data;
				showShareInfo(shareInfo);
			}

			@Override public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
				hideProgress("");

				if (-1 == errorCode)
				{
					// Error code -1 leaves only the retry row visible, and tapping it calls
					// loadShareInfo again.
					rl_requst_faild.setVisibility(View.VISIBLE);
					ll_share_code_input.setVisibility(View.GONE);
					share_code_detail_layout.setVisibility(View.GONE);
					rl_share_switch.setVisibility(View.GONE);
				}
				else if (20307 == errorCode)
				{
					// Error code 20307 shows the switch with both share areas hidden, the same
					// layout as a camera without a share code.
					rl_requst_faild.setVisibility(View.GONE);
					rl_share_switch.setVisibility(View.VISIBLE);
					setShareDetailVisible(false);
				}
				else
				{
					// Any other code only shows a toast, and only when a message is present.
					if (!TextUtils.isEmpty(msg))
					{
						ToastUtil.show(msg);
					}
				}
			}
		}, getShareCodeReq).build());
	}

	private void showShareInfo(CameraShareInfo info) {
		if (null == info)
		{
			return;
		}

		rl_requst_faild.setVisibility(View.GONE);
		rl_share_switch.setVisibility(View.VISIBLE);

		// shareCode is stored before setShareDetailVisible, which picks the input or detail area
		// from it; a non-empty code checks the switch and shows the details.
		shareCode = info.getShareCode();

		if (TextUtils.isEmpty(shareCode))
		{
			if (null != tb_share_camera_switch)
			{
				tb_share_camera_switch.setChecked(false);
			}
			setShareDetailVisible(false);
		}
		else
		{
			if (null != tb_share_camera_switch)
			{
				tb_share_camera_switch.setChecked(true);
			}
			setShareDetailVisible(true);
		}

		if (null != tv_sharing_code)
		{
			tv_sharing_code.setText(shareCode);
		}

		// Members are appended to the existing list rather than replacing it, and the adapter is
		// then refreshed with that list.
		shareMembers.addAll(info.getMembers());
		if (null != memberAdapter)
		{
			memberAdapter.setData(shareMembers);
		}

		if (null != dayWheelAdapter)
		{
			// Selects the wheel position whose value equals the remaining days, so 30 days selects
			// position 2; a value not in shareDayOptions leaves the wheel where it was.
			for (int i = 0; i < shareDayOptions.length; i++)
			{
				if (shareDayOptions[i] == info.getLeftDays())
				{
					dayWheel.setCurrentItem(i);
				}
			}
		}

		// For 7 days left, the label is share_camera_day filled with "7", followed by
		// DateUtil.formatLeftDays(7) in parentheses.
		String days = getString(R.string.share_camera_day, "" + info.getLeftDays());
		if (null != tv_share_days)
		{
			tv_share_days.setText(days + " (" + DateUtil.formatLeftDays(info.getLeftDays()) + ")");
		}

		rl_requst_faild.setVisibility(View.GONE);
	}

	private void setShareDetailVisible(boolean visible) {
		// Returns early if either area is not bound.
		if (null == ll_share_code_input || null == share_code_detail_layout)
		{
			return;
		}

		// true shows exactly one area (the code input when shareCode is empty, otherwise the code
		// details), and false hides both.
		if (visible)
		{
			if (TextUtils.isEmpty(shareCode))
			{
				ll_share_code_input.setVisibility(View.VISIBLE);
				share_code_detail_layout.setVisibility(View.GONE);
			}
			else
			{
				share_code_detail_layout.setVisibility(View.VISIBLE);
				ll_share_code_input.setVisibility(View.GONE);
			}
		}
		else
		{
			share_code_detail_layout.setVisibility(View.GONE);
			ll_share_code_input.setVisibility(View.GONE);
		}
	}

	@Override
	@OnClick({R.id.rl_requst_faild, R.id.tb_share_camera_switch, R.id.btn_navigate_left, R.id.btn_share_code_confirm,
			R.id.rl_add_share_member, R.id.rl_select_share_days}) public void onClick(View v) {
		// Besides the bound views, this also receives the popup's OK button, which initDayPicker
		// registers with this activity.
		switch (v.getId())
		{
		case R.id.rl_add_share_member:
			loadMemberCandidates();
			break;

		case R.id.btn_share_code_confirm:
			String inputCode = et_share_code_input.getText();
			if (!TextUtils.isEmpty(inputCode) && !TextUtils.isEmpty(cameraMac))
			{
				applyShareCode(inputCode, cameraMac);
			}
			break;

		case R.id.tb_share_camera_switch:
			// A ToggleButton flips its checked state before the click listener runs, so unchecked
			// here means the user just turned sharing off. With no code only the areas hide;
			// otherwise a cancel request is sent.
			if (!tb_share_camera_switch.isChecked())
			{
				if (TextUtils.isEmpty(shareCode))
				{
					setShareDetailVisible(false);
				}
				else
				{
					cancelShare(cameraMac);
				}
				break;
			}
			else
			{
				// Turning sharing on shows the code input, or the details if a code already
				// exists.
				setShareDetailVisible(true);
			}
			break;

		case R.id.btn_navigate_left:
			finish();
			break;

		case R.id.rl_select_share_days:
			sharePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			break;

		case R.id.btn_share_day_ok:
			if (sharePopup != null)
			{
				sharePopup.dismiss();
			}

			// The wheel's current position is passed as the days argument.
			int currentItem = dayWheel.getCurrentItem1();
			updateShareDays(cameraMac, currentItem);
			break;

		case R.id.rl_requst_faild:
			loadShareInfo();
			break;

		default:
			break;
		}
	}

	/**
	 * On success the local state is rebuilt from the code alone: a fresh CameraShareInfo holding
	 * only the code is shown, which checks the switch and moves to the detail area.
	 */
	private void applyShareCode(final String code, String mac) {
		showProgress();
		ShareDeviceRequest shareReq = new ShareDeviceRequest(code, mac);
		RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
			@Override public void onResponseSucceed(ApiRequest request, Object data) {
				hideProgress("");
				shareCode = code;
				shareInfo = new CameraShareInfo();
				shareInfo.setShareCode(code);
				showShareInfo(shareInfo);
			}

			@Override public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
				// Error code 6 replaces the server message with the code-length tip, and other
				// failures hand the message to hideProgress.
				if (6 == errorCode)
				{
					ToastUtil.showResource(R.string.share_camera_code_limit_length_tip);
					hideProgress("");
				}
				else
				{
					hideProgress(msg);
				}
			}
		}, shareReq).build());
	}

	private void loadMemberCandidates() {
		// Candidates are queried once and then reused; an empty cache, for example after
		// cancelShare, triggers a new query.
		if (memberCandidates.size() > 0)
		{
			showMemberPicker();
		}
		else
		{
			showProgress();
			QueryFamilyMemberRequest queryReq = new QueryFamilyMemberRequest("2");
			RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
				@Override public void onResponseSucceed(ApiRequest request, Object data) {
					if (null != data)
					{
						memberCandidates = (List<Member>) data;
						// An empty result hides progress with the no-member message and opens no
						// picker, and the empty list means the next tap queries again.
						if (memberCandidates.size() == 0)
						{
							hideProgress(R.string.share_camera_member_no_member);
							return;
						}
						hideProgress("");
						showMemberPicker();
					}
				}

				@Override public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
					hideProgress("");
				}
			}, queryReq).build());
		}
	}

	private void showMemberPicker() {
		if (memberCandidates.size() > 0)
		{
			// With two or more members already shared, the limit dialog appears instead of the
			// picker.
			if (2 <= shareMembers.size())
			{
				showMemberLimitDialog();
				return;
			}
			new MemberDropDownDialog(ShareCameraActivity.this, memberCandidates, new MemberDropDownDialog.OnMemberSelectedListener() {
				@Override public void onMemberSelected(int position) {
					// The picked position indexes memberCandidates, the same list the dialog was
					// built from.
					Member member = memberCandidates.get(position);
					addMember(cameraMac, member);
				}
			}).show();
		}
	}

	private void addMember(String mac, final Member member) {
		// A missing camera or member id returns without any request or message.
		if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(member.getUserId()))
		{
			return;
		}

		showProgress();
		AddShareUserEntity addUserReq = new AddShareUserEntity(member.getUserId(), mac);
		RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
			@Override public void onResponseSucceed(ApiRequest request, Object data) {
				hideProgress("");
				// The member joins the local list only after the server accepts it.
				shareMembers.add(member);
				if (null != memberAdapter)
				{
					memberAdapter.setData(shareMembers);
				}
			}

			@Override public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
				hideProgress("");
				ToastUtil.show(msg);
			}
		}, addUserReq).build());
	}

	private void initDayPicker() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.share_camera_days_dialog, null, true);
		// Full-screen, and focusable through the last argument, so the popup takes input until
		// dismissed.
		sharePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		sharePopup.setAnimationStyle(R.style.animFade);
		sharePopup.setOutsideTouchable(true);
		// Routes the OK button to this activity's onClick, in the btn_share_day_ok case.
		popupView.findViewById(R.id.btn_share_day_ok).setOnClickListener(this);
		dayWheel = (WheelView) popupView.findViewById(R.id.wv_share_days);
		dayWheelAdapter = new NumericWheelAdapter2(shareDayOptions, null);
		dayWheel.setAdapter(dayWheelAdapter);
		dayWheel.setLabel("");
		// Non-cyclic, so the wheel stops at 3 and 180 instead of wrapping.
		dayWheel.setCyclic(false);
	}

	private void updateShareDays(String mac, final int days) {
		if (TextUtils.isEmpty(mac))
		{
			return;
		}

		showProgress();
		SetCameraShareExpiretimeRequest resetReq = new SetCameraShareExpiretimeRequest(mac, days);
		RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
			@Override public void onResponseSucceed(ApiRequest request, Object data) {
				hideProgress("");
				// The label shows the days argument, and the reply data is cast to long and
				// formatted with "yyyy.MM.d", so it must be a Long.
				String dayStr = getString(R.string.share_camera_day, "" + days);
				if (null != tv_share_days)
				{
					tv_share_days.setText(dayStr + " (" + DateUtil.formatDate("yyyy.MM.d", (long) data) + ")");
				}
			}

			@Override public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
				hideProgress("");
				ToastUtil.show(msg);
			}
		}, resetReq).build());
	}

	private void cancelShare(String mac) {
		if (TextUtils.isEmpty(mac))
		{
			return;
		}

		// With a share code the server must cancel first; without one only the local state and the
		// views reset.
		if (!TextUtils.isEmpty(shareCode))
		{
			showProgress();
			CancelShareCameraEntity cancelReq = new CancelShareCameraEntity(mac);
			RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
				@Override public void onResponseSucceed(ApiRequest request, Object data) {
					hideProgress("");
					// The code, the candidate cache and the member list are cleared before an
					// empty CameraShareInfo is shown, so the switch unchecks and both areas hide.
					shareCode = "";
					memberCandidates.clear();
					shareMembers.clear();
					shareInfo = new CameraShareInfo();
					showShareInfo(shareInfo);
					setShareDetailVisible(false);
				}

				@Override public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
					hideProgress("");
					// On failure the switch is checked again and the detail area restored, undoing
					// the user's toggle.
					if (null != tb_share_camera_switch)
					{
						tb_share_camera_switch.setChecked(true);
						setShareDetailVisible(true);
					}
					ToastUtil.show(msg);
				}
			}, cancelReq).build());
		}
		else
		{
			shareInfo = new CameraShareInfo();
			showShareInfo(shareInfo);
			setShareDetailVisible(false);
		}
	}

	/**
	 * MemberAdapter calls this when a member row asks for removal; it does nothing for a null
	 * member or a missing camera.
	 */
	@Override public void removeMember(final Member member) {
		if (null == member || TextUtils.isEmpty(cameraMac))
		{
			return;
		}

		showProgress();
		RemoveMemberRequest removeReq = new RemoveMemberRequest(member.getUserId(), cameraMac);
		RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
			@Override public void onResponseSucceed(ApiRequest request, Object data) {
				hideProgress("");
				// The member leaves the local list only after the server succeeds, and the removal
				// relies on Member equality.
				shareMembers.remove(member);
				if (null != memberAdapter)
				{
					memberAdapter.setData(shareMembers);
				}
			}

			@Override public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
				hideProgress("");
				ToastUtil.show(msg);
			}
		}, removeReq).build());
	}

	@Override public void destroy() {

	}

	private void showMemberLimitDialog() {
		// A one-button notice: the cancel view is hidden and setCancelable(false) blocks back and
		// outside taps, so only the OK view closes it.
		Dialog dialog = new Dialog(this, R.style.myDialog);
		dialog.setContentView(R.layout.common_confirm_dialog);
		dialog.show();
		TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
		TextView confirm = (TextView) dialog.findViewById(R.id.delete_ok);
		TextView text = (TextView) dialog.findViewById(R.id.tv_delete_title);
		cancel.setVisibility(View.GONE);
		dialog.setCancelable(false);

		confirm.setText(R.string.s_ok);
		text.setText(R.string.share_camera_member_limit_count);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});
	}
}
