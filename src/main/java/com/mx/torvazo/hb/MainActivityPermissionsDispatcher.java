/*
 * Gates MainActivity.checkUpdateApp behind WRITE_EXTERNAL_STORAGE. It calls the method at once
 * when the permission is held, otherwise asks with request code 0. A later result for that code
 * calls it only if the grant results verify.
 */
package com.mx.torvazo.hb;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_CHECKUPDATEAPP = 0;

  private static final String[] PERMISSION_CHECKUPDATEAPP = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private MainActivityPermissionsDispatcher() {
  }

  static void checkUpdateAppWithPermissionCheck(@NonNull MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKUPDATEAPP)) {
      target.checkUpdateApp();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKUPDATEAPP, REQUEST_CHECKUPDATEAPP);
    }
  }

  static void onRequestPermissionsResult(@NonNull MainActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKUPDATEAPP:
      // Results for any other request code fall to default and are ignored.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkUpdateApp();
      }
      break;
      default:
      break;
    }
  }
}
