/*
 * Serves a Flutter method channel named sunmiprint that answers two calls, getPlatformVersion and
 * print, and reports any other method as not implemented. A print call first checks the device
 * brand and initialises SunMiPos with the current context. It then validates the JSON string in
 * the data argument by parsing it into a StatementEntity. The parsed statement goes to two
 * template makers, one for byte data and one for POS lines, and XjlPrinterManager.startPrint
 * receives both together. The activity attach and detach callbacks only swap the context that the
 * next print call will use.
 */
package com.example.sunmiprint;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.sunmiprint.model.StatementEntity;
import com.example.sunmiprint.printTemplate.OrderStatementMaker;
import com.example.sunmiprint.printTemplate.OrderStatementPosMaker;
import com.example.sunmiprint.printUtils.SunMiPos;
import com.example.sunmiprint.printUtils.XjlPrinterManager;
import com.google.gson.Gson;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * SunmiprintPlugin
 */
public class SunmiprintPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
  private MethodChannel channel;

  /**
   * Starts as the application context, is replaced by the activity while one is attached and goes
   * back to the application context when it detaches; the print path passes whichever is current
   * to SunMiPos.
   */
  private Context context;


  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The channel name must match the one opened on the Dart side, or calls never reach
    // onMethodCall.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "sunmiprint");
    channel.setMethodCallHandler(this);
    context=flutterPluginBinding.getApplicationContext();
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else if (call.method.equals("print")) {
        // The brand is compared case-insensitively and is checked before the data argument, so a
        // device of another brand gets error 100 even when data is empty.
        if("SUNMI".equalsIgnoreCase(android.os.Build.BRAND)){
            SunMiPos.getInstance().init(context);
        }else{
            result.error("100","不是商米POS机!",null);
            return;
        }
        String data=call.argument("data");
        System.out.println("传递数据"+data);
        // A null or empty data argument is answered with error 102 before any parsing.
        if(call.argument("data")==null||TextUtils.isEmpty(call.argument("data"))){
            result.error("102","传递参数是空!",null);
            return;
        }
        try {
          // This parse only validates: a JSON syntax or type error is returned as code 101 with
          // the parser's message, and the parsed object is discarded.
          new Gson().fromJson(data,StatementEntity.class);
        } catch (Exception e) {
            Log.e("TAG","解析异常!"+e.getMessage());
            result.error("101","解析异常!",e.getMessage());
            return;
        }
        // A failure while building or starting the print job is also reported as code 101; a
        // started print job is answered with success.
        try {
            // The statement is parsed again, and this one instance is shared by both makers.
            final StatementEntity printData = new Gson().fromJson(data, StatementEntity.class);
            XjlPrinterManager.startPrint(new OrderStatementMaker(printData),new OrderStatementPosMaker(printData));
            result.success(null);
        } catch (Exception e) {
            Log.e("TAG","解析异常1!"+e.getMessage());
            result.error("101","打印以后!",e.getMessage());
        }
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    context=binding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // A configuration change is handled as a full detach, so the application context is used until
    // the activity reattaches.
    onDetachedFromActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    onAttachedToActivity(binding);
  }

  @Override
  public void onDetachedFromActivity() {
    // On an activity this yields the application context, and on an application context it returns
    // that same context.
    context=context.getApplicationContext();
  }
}
