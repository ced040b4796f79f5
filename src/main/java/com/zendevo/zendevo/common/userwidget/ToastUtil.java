/*
 * Static helpers that show centered toasts through the application context. They share one toast
 * field: each call cancels the toast it holds before making a new one, so only the latest message
 * stays on screen, and cancel() clears the field.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;

public class ToastUtil {
	private static Toast toast;

	public static void show(String string) {
		// Null or empty text shows nothing and leaves any current toast alone.
		if (!TextUtils.isEmpty(string)) {
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(ZendevoApplication.getInstance(), string,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public static void showResource(int res) {
		// A zero or negative id is treated as no message.
		if (res > 0) {
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(ZendevoApplication.getInstance(), res,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public static void showResourceLong(int res) {
		if (res > 0) {
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(ZendevoApplication.getInstance(), res,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			if (null != toast) {
				toast.show();
			}

		}
	}

	/**
	 * Uses Toast.LENGTH_SHORT, the same duration as show().
	 */
	public static void showLong(String string) {
		if (!TextUtils.isEmpty(string)) {
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(ZendevoApplication.getInstance(), string,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Builds a toast from the tip_custom layout with the text placed in tv_tip and shows it for
	 * LENGTH_LONG.
	 */
	public static void showCustomTip(Context context, String tip) {
		if (!TextUtils.isEmpty(tip)) {
			if (toast != null) {
				toast.cancel();
			}
			LayoutInflater inflater = LayoutInflater.from(ZendevoApplication
					.getInstance());
			View v = inflater.inflate(
					R.layout.tip_custom, null);

			((TextView) v.findViewById(R.id.tv_tip)).setText(tip);

			toast = new Toast(ZendevoApplication.getInstance());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(v);
			toast.show();
		}
	}

	/**
	 * resId is not checked; the layout is inflated as given and shown for LENGTH_SHORT.
	 */
	public static void showLayout(int resId) {
		if (toast != null) {
			toast.cancel();
		}
		LayoutInflater inflater = LayoutInflater.from(ZendevoApplication
				.getInstance());
		View v = inflater
				.inflate(resId, null);
		toast = new Toast(ZendevoApplication.getInstance());

		DisplayMetrics dm = ZendevoApplication.getInstance().getResources().getDisplayMetrics();

		// The y offset moves the toast down from center by 70 dp, for example 140 px at density
		// 2.0.
		toast.setGravity(Gravity.CENTER, 0, (int) (70 * dm.density));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(v);
		toast.show();
	}

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			// Nulling the field makes a second cancel() do nothing.
			toast = null;
		}
	}

}
