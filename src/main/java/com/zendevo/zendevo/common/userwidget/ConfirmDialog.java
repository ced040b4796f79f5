/*
 * Builds a themed confirmation dialog from the common_confirm_dialog layout. The Builder setters
 * store the title, message, button texts and listeners, the key listener and the cancelable flag,
 * and each returns the builder so calls can be chained. create() then inflates the layout, fills
 * its views, wires the button clicks and returns a new dialog. Setters called after create() do
 * not change a dialog that was already built.
 */
package com.zendevo.zendevo.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendevo.cloudipc.R;

public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private View contentView;
		private OnClickListener positiveListener;
		private OnClickListener negativeListener;
		private OnKeyListener keyListener;
		/**
		 * Defaults to false, so a dialog built without setCancelable(true) is not cancelled by the
		 * back key or by touches outside it.
		 */
		private boolean cancelable;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}


		/**
		 * The text comes from a string resource id; on click the listener receives the built
		 * dialog and DialogInterface.BUTTON_POSITIVE.
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		public Builder setOnKeyListener(OnKeyListener listener) {
			this.keyListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public ConfirmDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ConfirmDialog dialog = new ConfirmDialog(context,
					R.style.myDialog);

			View layout = inflater.inflate(
					R.layout.common_confirm_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// The message view is made visible and filled whether or not setMessage was called;
			// with no message it shows empty text.
			TextView messageTip = layout.findViewById(R.id.tv_app_update_version);
			messageTip.setVisibility(View.VISIBLE);
			messageTip.setText(message);

			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.delete_ok))
						.setText(positiveText);
				// The click only forwards to the listener and nothing here dismisses the dialog,
				// so the listener must close it itself.
				if (positiveListener != null) {
					layout.findViewById(R.id.delete_ok).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// Without setPositiveButton the OK button is removed (GONE) rather than left
				// showing empty.
				layout.findViewById(R.id.delete_ok).setVisibility(View.GONE);
			}
			if (keyListener != null) {
				dialog.setOnKeyListener(keyListener);
			}

			dialog.setCancelable(cancelable);

			// The same rules apply as for the positive button: it is hidden without text, and
			// clicks go to the listener as BUTTON_NEGATIVE without dismissing.
			if (negativeText != null) {
				((TextView) layout.findViewById(R.id.delete_cancel))
						.setText(negativeText);
				if (negativeListener != null) {
					layout.findViewById(R.id.delete_cancel).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.delete_cancel)
						.setVisibility(View.GONE);
			}

			// Without a title the layout's own title text is left as it is.
			if (title != null) {
				((TextView) layout.findViewById(R.id.tv_delete_title))
						.setText(title);
			} else {
				View content = contentView;
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
