/*
 * Application subclass whose onCreate runs only the framework's default startup.
 */
package com.zenranex.sdk;

import android.app.Application;

public class ZenranexApplication extends Application {
    public ZenranexApplication() {
    }

    public void onCreate() {
        super.onCreate();
        
    }
}
