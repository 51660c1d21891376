/*
 * Starts the SDK once per process from Application.onCreate, before any activity starts.
 */
package com.bravovia;

import android.app.Application;

public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        new ApplicationRegister(this, "YOUR_PRODUCT_TOKEN");
    }
}
