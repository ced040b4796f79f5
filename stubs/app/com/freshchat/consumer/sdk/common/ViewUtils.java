package com.freshchat.consumer.sdk.common;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Stands in for Freshchat's ViewUtils; a null view is left alone.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void showToast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
