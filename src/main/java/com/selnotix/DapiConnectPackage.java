/*
 * Registers this library's native side with React Native. It supplies no view managers, and each
 * createNativeModules call builds one new DapiConnectModule with the context passed in.
 */
package com.selnotix;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class DapiConnectPackage implements ReactPackage {

  @Override
  @Nonnull
  public List<ViewManager> createViewManagers(
    @Nonnull ReactApplicationContext reactContext
  ) {
    // Collections.emptyList is immutable, so callers cannot add to it.
    return Collections.emptyList();
  }

  @Override
  @Nonnull
  public List<NativeModule> createNativeModules(
    @Nonnull ReactApplicationContext reactContext 
  ){
    List<NativeModule> modules = new ArrayList<>();

    modules.add(new DapiConnectModule(reactContext));

    return modules;
  } 
}
