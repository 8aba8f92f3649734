/*
 * Runs the minutes upload action behind the storage read and write permissions.
 * checkPermissionWithPermissionCheck calls target.checkPermission at once when both permissions
 * are held; otherwise it requests them with code 7. The result handler repeats the call only for
 * code 7 with every permission granted.
 */
package com.mx.torvazo.hb.ui.shyk;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ThreeMeetingDetailsActivityPermissionsDispatcher {

  private static final int REQUEST_CHECKPERMISSION = 7;

  private static final String[] PERMISSION_CHECKPERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

  private ThreeMeetingDetailsActivityPermissionsDispatcher() {
  }

  static void checkPermissionWithPermissionCheck(ThreeMeetingDetailsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSION)) {
      target.checkPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSION, REQUEST_CHECKPERMISSION);
    }
  }

  static void onRequestPermissionsResult(ThreeMeetingDetailsActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSION:
      // On denial nothing happens, so the user stays on the details screen.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkPermission();
      }
      break;
      default:
        break;
    }
  }
}
