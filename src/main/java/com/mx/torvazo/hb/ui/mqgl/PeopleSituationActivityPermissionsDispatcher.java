/*
 * Makes PeopleSituationActivity.checkPermission wait for four runtime permissions: fine and coarse
 * location, and read and write external storage. If all four are already held, checkPermission
 * runs at once. Otherwise the system is asked for them under request code 2. The activity passes
 * the answer back to onRequestPermissionsResult, which calls checkPermission only when every
 * permission was granted. A denial, or an answer for any other request code, does nothing.
 */
package com.mx.torvazo.hb.ui.mqgl;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PeopleSituationActivityPermissionsDispatcher {
  /**
   * This code has to match between the request and the result switch, or a grant would never reach
   * checkPermission.
   */
  private static final int REQUEST_CHECKPERMISSION = 2;

  private static final String[] PERMISSION_CHECKPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION"};

  private PeopleSituationActivityPermissionsDispatcher() {
  }

  static void checkPermissionWithPermissionCheck(PeopleSituationActivity target) {
    String[] PERMISSIONS_CHECKPERMISSION = PERMISSION_CHECKPERMISSION;
    if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_CHECKPERMISSION)) {
      target.checkPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSIONS_CHECKPERMISSION, REQUEST_CHECKPERMISSION);
    }
  }

  static void onRequestPermissionsResult(PeopleSituationActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSION:
      // verifyPermissions is true only when every entry in grantResults is granted, so denying
      // even one of the four blocks the publish screen.
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkPermission();
      }
        break;
      default:
      break;
    }
  }
}
