/*
 * Runs the gallery picker behind the storage read and write permissions and the camera permission.
 * checkPermissionWithPermissionCheck calls target.checkPermission at once when all three are held;
 * otherwise it requests them with code 8. The result handler repeats the call only for code 8 with
 * every permission granted.
 */
package com.mx.torvazo.hb.ui.shyk;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class UploadSummaryActivityPermissionsDispatcher {

  private static final int REQUEST_CHECKPERMISSION = 8;

  private static final String[] PERMISSION_CHECKPERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

  private UploadSummaryActivityPermissionsDispatcher() {
  }

  static void checkPermissionWithPermissionCheck(UploadSummaryActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSION)) {
      target.checkPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSION, REQUEST_CHECKPERMISSION);
    }
  }

  static void onRequestPermissionsResult(UploadSummaryActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSION:
      // On denial nothing happens and the selection stays as it was.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkPermission();
      }
      break;
      default:
        break;
    }
  }
}
