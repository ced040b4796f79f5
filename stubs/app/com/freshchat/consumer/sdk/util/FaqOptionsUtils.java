package com.freshchat.consumer.sdk.util;

import android.os.Bundle;

import com.freshchat.consumer.sdk.FaqOptions;

/**
 * Stands in for Freshchat's FaqOptionsUtils: FAQ options carried in a screen's extras.
 */
public final class FaqOptionsUtils {

    private static final String KEY = "com.freshchat.consumer.sdk.FAQ_OPTIONS";

    private FaqOptionsUtils() {
    }

    public static Bundle toBundle(FaqOptions options) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, options);
        return bundle;
    }

    /** The options in the bundle, or the defaults when it has none. */
    public static FaqOptions fromBundle(Bundle bundle) {
        FaqOptions options = bundle == null ? null : (FaqOptions) bundle.getSerializable(KEY);
        return options != null ? options : new FaqOptions();
    }
}
