package com.zendevo.zendevo.module.add.view;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CurrentCloudServcer;

/**
 * What AddCameraPresenter reports to the add-camera screen (AddCameraControl) while one camera
 * is searched, logged in, registered and named.
 */
public interface AddCameraView {
    /** Progress of the add in percent, with the text that describes the current step. */
    void updateProgress(int progress, int msgResId);

    /** The add failed with a message of its own. */
    void showError(int errorMessageId);

    /** The camera was not found or could not be added; isRetry shows the how-to help. */
    void showScanFailed(boolean isRetry);

    /** The camera is added and may be named. */
    void showSuccess(int progress);

    /** The camera is added but has no Wi-Fi set up yet. */
    void onCameraSaved(Camera camera);

    /** The camera accepted the login. */
    void onCameraAuth(Camera camera, int authResult);

    /** The camera refused its user name or password. */
    void verifyCameraAccount(Camera camera);

    /** The login is tried once more. */
    void retryAdd(Camera camera);

    /** The account is no longer valid; back to sign-in. */
    void logoutAndRedirect();

    /** The cloud registered the camera. */
    void onCameraReady(Camera camera);

    /** Whether the camera still needs Wi-Fi, stored under its MAC address. */
    void showMessage(boolean saveTime, String message);

    /** The camera is not on the LAN; it is set up through the way its UID names. */
    void connectByUidType(Camera camera);

    /** The name was saved. */
    void onAddSuccessNavigate();

    /** The name could not be saved. */
    void showRenameError(int resultCode);

    /** The camera comes with a free cloud service. */
    void onCloudServiceSelected(CurrentCloudServcer cloudService);
}
