/*
 * Asks for storage and fine location permissions with EasyPermissions and, once both are granted,
 * opens VideoPlayActivity and closes itself. If any permission is denied after the request, the
 * activity finishes without going further.
 */
package com.dratelor.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.dormetia.jkvideo_player.R;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Welcome Activity
 */
public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";
    private static final int RC_PERM = 100;
    /**
     * Both permissions are checked together: a single missing one triggers a request for the whole
     * set.
     */
    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        checkPermission();
        Log.d(TAG, "onCreate ...");
    }

    /**
     * EasyPermissions calls this method again for request code RC_PERM once every permission is
     * granted.
     */
    @AfterPermissionGranted(RC_PERM)
    public void checkPermission() {
        if (EasyPermissions.hasPermissions(this, perms)) {
            enterApp();
        } else {
            EasyPermissions.requestPermissions(this, this.getResources().getString(R.string.allowed_permission_first),
                    RC_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // Checks the whole set again rather than reading grantResults; anything short of all
        // granted finishes the activity.
        if (EasyPermissions.hasPermissions(this, perms)) {
            enterApp();
        } else {
            finish();
        }


    }

    private void enterApp() {
        // A zero delay still runs the launch on a later pass of the message loop, not inside the
        // caller.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                //传递appId,merchantCode,operatorId
                intent.putExtra("appId", getIntent().getStringExtra("appId"));
                intent.putExtra("merchantCode", getIntent().getStringExtra("merchantCode"));
                intent.putExtra("operatorId", getIntent().getStringExtra("operatorId"));
                intent.setClass(WelcomeActivity.this, VideoPlayActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so going back from VideoPlayActivity does not
                // return here.
                finish();

            }
        }, 0);
    }
}
