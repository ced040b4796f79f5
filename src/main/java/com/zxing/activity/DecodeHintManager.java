/*
 * Turns the scan intent's extras into a ZXing hint map, looking up one extra per DecodeHintType
 * name. Callers get null rather than an empty map when nothing usable was found.
 */
package com.zxing.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads decode hints from the extras of the intent that started the scan: an extra named after a
 * DecodeHintType (for example "TRY_HARDER" or "CHARACTER_SET") sets that hint.
 */
final class DecodeHintManager {

    private DecodeHintManager() {
    }

    /**
     * Returns null when the intent sets no hint. A flag hint is set by a boolean extra that is
     * true; other hints take a String or int[] extra of the hint's own type.
     */
    static Map<DecodeHintType, ?> parseDecodeHints(Intent intent) {
        // No extras at all means no hints, the same as extras that hold none of the hint names.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        for (DecodeHintType type : DecodeHintType.values()) {
            Object value = extras.get(type.name());
            if (value == null) {
                continue;
            }
            Class<?> valueType = type.getValueType();
            // Void-typed hints are flags: TRY_HARDER passed as true is stored as Boolean.TRUE,
            // while false or a non-boolean value leaves the hint unset.
            if (valueType.equals(Void.class) || valueType.equals(Boolean.class)) {
                if (Boolean.TRUE.equals(value)) {
                    hints.put(type, Boolean.TRUE);
                }
            } else if (valueType.isInstance(value)) {
                // A value of the wrong type is dropped without notice, for example CHARACTER_SET
                // given as an int.
                hints.put(type, value);
            }
        }
        return hints.isEmpty() ? null : hints;
    }
}
