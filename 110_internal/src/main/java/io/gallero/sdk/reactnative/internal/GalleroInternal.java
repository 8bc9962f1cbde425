/*
 * Exposes a React Native native module with two methods that JavaScript can call, each printing
 * the string it receives to standard output.
 */
package io.gallero.sdk.reactnative.internal;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class GalleroInternal extends ReactContextBaseJavaModule {

    public GalleroInternal(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this registered name, not by the Java class name.
        return "SBSDKInternal";
    }

    @ReactMethod
    public void setNativeValidateProperty(String result) {
        System.out.println("setNativeValidateProperty NATIVE!!!: " + result);
    }

    @ReactMethod
    public void setNativeProcessProperty(String result) {
        System.out.println("setNativeProcessProperty NATIVE!!!: " + result);
    }
}
