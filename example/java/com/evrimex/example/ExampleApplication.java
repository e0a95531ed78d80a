/*
 * Starts the SDK from Application.onCreate, which runs before any Activity, through
 * OVMController.applicationInit.
 */
package com.evrimex.example;

import android.app.Application;

import com.evrimex.core.ovm.OVMController;

/**
 * 示例游戏的 Application：在这里初始化 SDK
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OVMController.get().applicationInit(this);
    }
}
