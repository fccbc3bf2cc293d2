/*
 * Bridges a Flutter method channel to a native screen: onMethodCall stores each call's arguments
 * map, and a "startVideo" call hands it to enterApp, which starts WelcomeActivity with appId,
 * merchantCode and operatorId as string extras. The engine binding supplies the application
 * context and the activity binding supplies the Activity that enterApp needs. The permission paths
 * reuse the last stored map once every entry in perms is held. Detaching from the engine releases
 * the native cloud player.
 */
package com.dormetia.jkvideo_player;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dratelor.cloudss.utils.JniUtil;
import com.dratelor.cloudss.utils.ToastUtils;
import com.dratelor.ui.WelcomeActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class JkvideoPlayerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;
    private static final int RC_PERM = 100;
    private Context context;
    private Activity activity;
    /**
     * Overwritten by every channel call, getPlatformVersion included; the permission paths enter
     * the app with whatever it holds at that moment.
     */
    private Map map;
    /**
     * Every entry must be granted before the permission paths call enterApp.
     */
    String[] perms = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
    };

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // Calls arrive here only if the Dart side uses this same channel name.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "jkvideo_player");
        channel.setMethodCallHandler(this);
        context = flutterPluginBinding.getApplicationContext();
    }
    /**
     * Needs an attached activity; operatorId must arrive as an Integer and becomes a decimal
     * string, so 42 is sent as "42".
     */
    private void enterApp(Map map){
        Intent intent=new Intent();
        intent.putExtra("appId",(String) map.get("appId"));
        intent.putExtra("merchantCode",(String) map.get("merchantCode"));
        intent.putExtra("operatorId",((Integer) map.get("operatorId")).intValue()+"");
        intent.setClass(activity, WelcomeActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Enters the app at once when all perms are held; otherwise asks through EasyPermissions with
     * RC_PERM so the result listener can finish the flow.
     */
    @AfterPermissionGranted(RC_PERM)
    public void checkPermission() {
        boolean hasPermission = EasyPermissions.hasPermissions(context,perms);
        if (hasPermission) {
            ToastUtils.show(context, R.string.permission_allowed);
            enterApp(map);
        } else {
            EasyPermissions.requestPermissions(activity, context.getString(R.string.allowed_permission_first),
                    RC_PERM, perms);
        }
    }
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        map=call.arguments();
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("startVideo")) {
            Log.d("onMethodCall",call.arguments().toString());
            enterApp(map);
            // Replies as soon as the activity is started, without waiting for that screen to
            // close.
            result.success(null);
        } else {
            result.notImplemented();
        }

    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Native player resources are freed when the engine goes away, not when the Activity
        // detaches.
        JniUtil.cloudPlayerRelease();
        channel.setMethodCallHandler(null);
        context = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        this.activity=activityPluginBinding.getActivity();
        activityPluginBinding.addRequestPermissionsResultListener(new PluginRegistry.RequestPermissionsResultListener() {
            @Override
            public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // Enter the app once all permissions that checkPermission asked for are held
                boolean hasPermission = EasyPermissions.hasPermissions(activity,perms);
                if (requestCode == RC_PERM && hasPermission) {
                    ToastUtils.show(context, R.string.permission_allowed);
                    enterApp(map);
                    return true;
                }
                // Returning false leaves the result to other listeners when it answers another
                // request or not all permissions are held.
                return false;
            }
        });
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A config change is handled as a full detach, clearing the Activity reference.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // Takes the new Activity and registers the permission listener again on the new binding.
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        // After this, enterApp cannot run until an Activity is attached again.
        activity=null;

    }
}
