/*
 * Shows and changes a camera's light and siren by sending CGI command strings through
 * EllaRaMethodImpl. Construction inflates the layout, wires two switches and two vertical sliders,
 * and queries the light settings and the siren config; the siren config reply also starts a volume
 * query. The fields lightOn, lightInterval, sirenOn, sirenVolume and reserved keep the last values
 * parsed from the camera and are sent back in each set command. A set sent before the queries
 * reply therefore carries their defaults. Replies arrive in TaskCallback.onProgress, which cuts
 * tag values out of the text and updates the views.
 */
package com.zendevo.zendevo.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.util.CommonUtils;

public class FloodlightSirenDialog extends Dialog {

	private Context context;
	private View dialogView;
	private ImageView lightIcon;
	private ImageView sirenIcon;
	private TextView lightStatusText;
	private TextView sirenStatusText;
	private TextView lightNameText;
	private ImageView sirenSwitch;
	private ImageView lightSwitch;
	private VerticalSeekBar lightBrightnessSeekBar;
	private VerticalSeekBar sirenVolumeSeekBar;

	/**
	 * Shared by the switch handler, the send callbacks and the query callbacks; a camera value of
	 * 1 means on.
	 */
	boolean sirenOn;
	private int sirenEnableValue;
	/**
	 * Parsed from the siren config reply and only sent back in setSirenConfig; it stays 0 until
	 * that reply arrives.
	 */
	private int reserved;
	private int sirenVolume;

	boolean lightOn;
	/**
	 * Taken from the getWhiteLightBrightness reply and sent back unchanged with every brightness
	 * command.
	 */
	private int lightInterval;
	private Camera camera;

	private EllaRaMethodImpl commandSender;

	public FloodlightSirenDialog(Context context, int theme, Camera camera) {
		super(context, theme);
		this.camera = camera;
		this.context = context;
		commandSender = new EllaRaMethodImpl();
		dialogView = View.inflate(this.getContext(),
				R.layout.dialog_floodlight_siren_setting, null);
		this.setContentView(dialogView);
		initViews();
	}

	private void initViews() {
		sirenIcon = (ImageView) dialogView.findViewById(R.id.home_window_alarm);
		sirenStatusText = (TextView) dialogView.findViewById(R.id.home_alarm_vuelve);
		lightNameText = (TextView) dialogView.findViewById(R.id.tv_light_name);
		sirenSwitch = (ImageView) dialogView.findViewById(R.id.alarm_switch);
		sirenSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is flipped before sending so that the command carries the new state.
				sirenOn = !sirenOn;
				sendSirenConfig();
			}
		});
		sirenVolumeSeekBar = (VerticalSeekBar) dialogView
				.findViewById(R.id.home_alarm_seekbar);
		sirenVolumeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Only releasing the slider sends the volume; while dragging,
						// onProgressChanged just updates the percent label.
						setSirenVolume(seekBar.getProgress());
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
						sirenStatusText.setText(progress + "%");
					}
				});

		lightIcon = (ImageView) dialogView.findViewById(R.id.home_window_light);
		lightStatusText = (TextView) dialogView.findViewById(R.id.home_light_vuelve);


		lightSwitch = (ImageView) dialogView.findViewById(R.id.light_switch);
		lightSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lightOn = !lightOn;
				sendLightBrightness();
			}
		});

		lightBrightnessSeekBar = (VerticalSeekBar) dialogView
				.findViewById(R.id.home_light_seekbar);
		lightBrightnessSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Releasing the slider resends the whole light setting, with the current
						// on/off flag and the new brightness.
						sendLightBrightness();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
												  boolean fromUser) {
						lightStatusText.setText(progress + "%");
					}
				});
		// For a K uid the brightness slider is hidden and the row is labelled as a spotlight; for
		// an N uid the slider is shown and labelled as a floodlight. The N check runs second, so
		// it wins if both match.
		if (CommonUtils.isUidVersionK(camera.getIpcUid())) {
			lightBrightnessSeekBar.setVisibility(View.GONE);
			lightNameText.setText(R.string.spotlight);
		}
		if (CommonUtils.isUidVersionN(camera.getIpcUid())) {
			lightBrightnessSeekBar.setVisibility(View.VISIBLE);
			lightNameText.setText(R.string.floodlight);
		}
		// Both queries run on every construction, and the views above must be bound first because
		// the replies write into them.
		queryLightBrightness();
		querySirenConfig();
	}
	public void queryLightBrightness(){
		if (null == camera) {
			return;
		}
		commandSender.sendCgiCommand(camera, "cmd=getWhiteLightBrightness",
				new TaskCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onProgress(Object data) {
						String configInfo =  data.toString();
						Logger.error("", "getWhiteLightBrightness" + configInfo);
						int enable, brightness;
						// A parse failure is swallowed and the tags after it are skipped, so
						// values applied before the failure stay in place.
						try {
							String head = "<enable>";
							String end = "</enable>";
							// Each value is the text between the first opening tag and the first
							// closing tag. For example, "<enable>1</enable>" yields "1" and sets
							// lightOn to true; any other number means off.
							if (configInfo.contains(head) && configInfo.contains(end)) {
								String enableStr = configInfo.substring(
										configInfo.indexOf(head) + head.length(), configInfo.indexOf(end));
								enable = Integer.parseInt(enableStr);
								lightOn = enable == 1;
								if (null != lightIcon) {
									lightIcon.setSelected(lightOn);
								}
							}
							head = "<brightness>";
							end = "</brightness>";
							if (configInfo.contains(head) && configInfo.contains(end)) {
								String brightnessStr = configInfo.substring(
										configInfo.indexOf(head) + head.length(), configInfo.indexOf(end));
								brightness = Integer.parseInt(brightnessStr);
								if (null != lightStatusText) {
									lightBrightnessSeekBar.setProgress(brightness);
									// When the light is off, the slider is disabled and the label
									// reads off whatever the brightness is; K uids show an on
									// label instead of a percentage.
									if (lightOn) {
										if (CommonUtils.isUidVersionK(camera.getIpcUid())) {
											lightStatusText.setText(R.string.s_on);
										} else {
											lightStatusText.setText(brightness + "%");
										}
										lightBrightnessSeekBar.setEnabled(true);
									} else {
										lightStatusText.setText(R.string.s_off);
										lightBrightnessSeekBar.setEnabled(false);
									}
								}
							}
							head = "<lightinterval>";
							end = "</lightinterval>";
							if (configInfo.contains(head) && configInfo.contains(end)) {
								String lightintervalStr = configInfo.substring(
										configInfo.indexOf(head) + head.length(), configInfo.indexOf(end));
								lightInterval = Integer.parseInt(lightintervalStr);
							}
						} catch (Exception ignore) {
						}
					}

					@Override
					public void onResult(Object data, int errorCode) {
					}
				});
	}
	public void sendLightBrightness(){
		if (null == camera) {
			return;
		}
		// Example: lightOn true, the slider at 60 and an interval of 30 give
		// cmd=setWhiteLightBrightness&enable=1&brightness=60&lightinterval=30.
		String brightnessCMD = "cmd=setWhiteLightBrightness" + "&enable="
				+ (lightOn ? "1" : "0") + "&brightness="
				+ lightBrightnessSeekBar.getProgress() + "&lightinterval="
				+ lightInterval;
		commandSender.sendCgiCommand(camera,
				brightnessCMD, new TaskCallback() {
					@Override
					public void onStart() {
						// Inverts lightOn again after the command string was built; onProgress
						// then draws the icon, label and slider from the flag as it stands after
						// this inversion.
						lightOn = !lightOn;
					}

					@Override
					public void onProgress(Object data) {
						Logger.error("", "setWhiteLightBrightness" + data.toString());
						// The views are refreshed from local state, not from the reply, which is
						// only logged.
						if (null != lightIcon) {
							lightIcon.setSelected(lightOn);
							if (lightOn) {
								if (CommonUtils.isUidVersionK(camera.getIpcUid())) {
									lightStatusText.setText(R.string.s_on);
								} else {
									lightStatusText.setText(lightBrightnessSeekBar
											.getProgress() + "%");
								}
								lightBrightnessSeekBar.setEnabled(true);
							} else {
								lightStatusText.setText(R.string.s_off);
								lightBrightnessSeekBar.setEnabled(false);
							}
						}
					}

					@Override
					public void onResult(Object data, int errorCode) {
					}
				});
	}
	public void querySirenConfig(){
		if (null == camera) {
			return;
		}
		commandSender.sendCgiCommand(camera, "cmd=getSirenConfig",
				new TaskCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onProgress(Object data) {
						String configInfo = data.toString();
						// The volume query starts before this reply is parsed, so the slider
						// position and the percent label come from that separate reply.
						querySirenVolume();
						Logger.error("", "getSirenConfig" + configInfo);
						String head, end;
						try {
							head = "<sirenEnable>";
							end = "</sirenEnable>";
							if (configInfo.contains(head) && configInfo.contains(end)) {
								String eanbleStr = configInfo.substring(
										configInfo.indexOf(head) + head.length(), configInfo.indexOf(end));
								sirenEnableValue = Integer.parseInt(eanbleStr);
								sirenOn = sirenEnableValue == 1;
								if (null != sirenIcon) {
									sirenIcon.setSelected(sirenOn);
									// When the siren is on, the label is left for querySirenVolume
									// to set to the volume percent.
									if (sirenOn) {
										sirenVolumeSeekBar.setEnabled(true);
									} else {
										sirenStatusText.setText(R.string.s_off);
										sirenVolumeSeekBar.setEnabled(false);
									}
								}
							}
							head = "<sirenvolume>";
							end = "</sirenvolume>";
							if (configInfo.contains(head) && configInfo.contains(end)) {
								String volumStr = configInfo.substring(
										configInfo.indexOf(head) + head.length(), configInfo.indexOf(end));
								// Stored with reserved below so setSirenConfig can echo them back;
								// a volume set with the slider replaces it.
								sirenVolume = Integer.parseInt(volumStr);
							}
							head = "<reserved>";
							end = "</reserved>";
							if (configInfo.contains(head) && configInfo.contains(end)) {
								String reservedStr = configInfo.substring(
										configInfo.indexOf(head) + head.length(), configInfo.indexOf(end));
								reserved = Integer.parseInt(reservedStr);
							}
						} catch (Exception ignore) {
						}
					}

					@Override
					public void onResult(Object data, int errorCode) {
					}
				});
	}
	public void sendSirenConfig(){
		if (null == camera) {
			return;
		}
		// Example: siren on, volume 80 and reserved 0 give
		// cmd=setSirenConfig&sirenEnable=1&sirenvolume=80&reserved=0. The volume sent is the
		// stored field, not the slider position.
		String sirenCMD = "cmd=setSirenConfig" + "&sirenEnable="
				+ (sirenOn ? "1" : "0") + "&sirenvolume=" + sirenVolume
				+ "&reserved=" + reserved;
		commandSender.sendCgiCommand(camera,
				sirenCMD, new TaskCallback() {
					@Override
					public void onStart() {
						// As with the light, the flag flipped by the switch is inverted again here
						// before onProgress updates the views from it.
						sirenOn = !sirenOn;
					}

					@Override
					public void onProgress(Object data) {
						Logger.error("", "setSirenConfig" + data.toString());
						if (null != sirenIcon) {
							sirenIcon.setSelected(sirenOn);
							if (sirenOn) {
								sirenStatusText.setText(sirenVolumeSeekBar
										.getProgress() + "%");
								sirenVolumeSeekBar.setEnabled(true);
							} else {
								sirenStatusText.setText(R.string.s_off);
								sirenVolumeSeekBar.setEnabled(false);
							}
						}
					}

					@Override
					public void onResult(Object data, int errorCode) {
					}
				});
	}

	public void querySirenVolume() {
		if (null == camera) {
			return;
		}
		commandSender.getRecordConfig(camera, new TaskCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(Object data) {
				// The reply is cast to Integer; a null reply leaves the slider unchanged.
				Integer volume = (Integer) data;
				if (null == volume) {
					return;
				}
				if (null != sirenVolumeSeekBar) {
					sirenVolumeSeekBar.setProgress(volume);
					// The slider is moved to the volume even when the siren is off, but it stays
					// disabled and the label reads off.
					if (sirenOn) {
						sirenStatusText.setText(volume + "%");
						sirenVolumeSeekBar.setEnabled(true);
					} else {
						sirenStatusText.setText(R.string.s_off);
						sirenVolumeSeekBar.setEnabled(false);
					}
				}
			}

			@Override
			public void onResult(Object data, int errorCode) {
			}
		});
	}

	public void setSirenVolume(int volume) {
		if (null == camera) {
			return;
		}
		// The camera's reply value, not the requested volume, ends up on the slider and in the
		// siren config that the switch sends.
		commandSender.setCameraIntOption8(camera, volume, new TaskCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(Object data) {
				// A null reply leaves both the stored volume and the slider unchanged.
				Integer vol = (Integer) data;
				if (null == vol) {
					return;
				}
				sirenVolume = vol;
				if (null != sirenVolumeSeekBar) {
					sirenVolumeSeekBar.setProgress(vol);
					if (sirenOn) {
						sirenStatusText.setText(vol + "%");
						sirenVolumeSeekBar.setEnabled(true);
					} else {
						sirenStatusText.setText(R.string.s_off);
						sirenVolumeSeekBar.setEnabled(false);
					}
				}
			}

			@Override
			public void onResult(Object data, int errorCode) {

			}
		});
	}
}
