/*
 * Gates the snapshot and recording actions of RemotePlayActivity on runtime permissions. Each
 * entry point runs the action at once when all its permissions are already held, or else requests
 * them with its own code. onRequestPermissionsResult matches that code and runs the action again
 * only if every permission was granted; a denial or an unknown code does nothing. Snapshot asks
 * for storage write and audio record, while recording asks for storage write only.
 */
package com.mx.torvazo.hb.ui.spjk;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class RemotePlayActivityPermissionsDispatcher {
    /**
     * Request codes that tie a permission result to the action that asked for it; they must differ
     * from each other.
     */
    private static final int REQUEST_ONCAPTUREPICBTNCLICK = 5;

    private static final int REQUEST_ONRECORDBTNCLICK = 6;

    private static final String[] PERMISSION_ONCAPTUREPICBTNCLICK = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

    private static final String[] PERMISSION_ONRECORDBTNCLICK = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private RemotePlayActivityPermissionsDispatcher() {
    }

    static void onCapturePicBtnClickWithPermissionCheck(RemotePlayActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAPTUREPICBTNCLICK)) {
            target.onCapturePicBtnClick();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONCAPTUREPICBTNCLICK, REQUEST_ONCAPTUREPICBTNCLICK);
        }
    }

    static void onRecordBtnClickWithPermissionCheck(RemotePlayActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONRECORDBTNCLICK)) {
            target.onRecordBtnClick();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONRECORDBTNCLICK, REQUEST_ONRECORDBTNCLICK);
        }
    }

    static void onRequestPermissionsResult(RemotePlayActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONCAPTUREPICBTNCLICK:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCapturePicBtnClick();
                }
                break;
            case REQUEST_ONRECORDBTNCLICK:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onRecordBtnClick();
                }
                break;
            default:
                break;
        }
    }
}
