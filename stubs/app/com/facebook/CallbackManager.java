/*
 * The manager from Factory.create answers false to every activity result.
 */
package com.facebook;

import android.content.Intent;

/**
 * Stands in for Facebook's CallbackManager. The Facebook stand-in answers a sign-in straight to the
 * registered callback, with no screen of its own, so no activity result is ever one of its own.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** CallbackManager.Factory */
    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
