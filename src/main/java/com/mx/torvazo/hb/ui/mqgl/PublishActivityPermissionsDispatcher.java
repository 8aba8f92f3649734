/*
 * Runs two permission-guarded actions on PublishActivity: storage access and location access. Each
 * entry method runs its action at once when every listed permission is already held, or else asks
 * the system for them under its own request code (4 for storage, 3 for location). The activity
 * must forward its permission result to onRequestPermissionsResult, which maps the code back to
 * the action.
 */
package com.mx.torvazo.hb.ui.mqgl;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PublishActivityPermissionsDispatcher {
  private static final int REQUEST_CHECKPERMISSION = 4;

  private static final int REQUEST_CHECKLOCATIONPERMISSION = 3;

  private static final String[] PERMISSION_CHECKPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_CHECKLOCATIONPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private PublishActivityPermissionsDispatcher() {
  }

  /**
   * Both storage permissions must be held for the direct path; if either is missing, both are
   * requested together.
   */
  static void checkPermissionWithPermissionCheck(PublishActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSION)) {
      target.checkPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSION, REQUEST_CHECKPERMISSION);
    }
  }

  static void checkLocationPermissionWithPermissionCheck(PublishActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKLOCATIONPERMISSION)) {
      target.checkLocationPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKLOCATIONPERMISSION, REQUEST_CHECKLOCATIONPERMISSION);
    }
  }

  /**
   * The action reruns only when verifyPermissions accepts the grant results; after a denial
   * nothing happens, and the user is given no message here.
   */
  static void onRequestPermissionsResult(PublishActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkPermission();
        }
      break;

      case REQUEST_CHECKLOCATIONPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkLocationPermission();
        }
      break;

      // Request codes this class did not issue fall through untouched.
      default:
      break;
    }
  }
}
