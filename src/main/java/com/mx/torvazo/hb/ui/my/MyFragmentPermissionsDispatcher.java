/*
 * Runs MyFragment.checkUpdateApp only while external storage write permission is held, either at
 * once if it is already granted or after the user grants it in the system request. Request code 1
 * ties the request made here to the result that onRequestPermissionsResult accepts, and any other
 * code is ignored.
 */
package com.mx.torvazo.hb.ui.my;

import android.Manifest;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class MyFragmentPermissionsDispatcher {
  private static final int REQUEST_CHECKUPDATEAPP = 1;

  private static final String[] PERMISSION_CHECKUPDATEAPP = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private MyFragmentPermissionsDispatcher() {
  }

  static void checkUpdateAppWithPermissionCheck(@NonNull MyFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_CHECKUPDATEAPP)) {
      target.checkUpdateApp();
    } else {
      target.requestPermissions(PERMISSION_CHECKUPDATEAPP, REQUEST_CHECKUPDATEAPP);
    }
  }

  static void onRequestPermissionsResult(@NonNull MyFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKUPDATEAPP:
      // Nothing runs if any requested permission was denied.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkUpdateApp();
      }
      break;
      default:
      break;
    }
  }
}
