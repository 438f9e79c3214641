// A small replacement of AOSP's RequestPermissionsActivity: asks for the contacts permissions
// before the caller runs, then starts the caller again.
package com.android.contacts.common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class RequestPermissionsActivity extends Activity {
    static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    static final String EXTRA_PREVIOUS_INTENT = "previous_intent";

    /**
     * With a permission missing, finishes the caller and starts this activity with the caller's
     * intent, and returns true; else returns false.
     */
    public static boolean startPermissionActivity(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(activity, RequestPermissionsActivity.class);
                intent.putExtra(EXTRA_PREVIOUS_INTENT, activity.getIntent());
                activity.startActivity(intent);
                activity.finish();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
        }
    }

    /** Once both are granted the caller starts again; a refusal just ends here. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length == PERMISSIONS.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            startActivity((Intent) getIntent().getParcelableExtra(EXTRA_PREVIOUS_INTENT));
        }
        finish();
    }
}
