/*
 * Keeps a static handle to the running Application, set in onCreate, so code that has no Context
 * of its own can reach the application context through getInstance().
 */
package com.dranonor.duae.qunoot;

import android.app.Application;
import android.content.Context;

public class AppController extends Application {
    private static AppController instance;

    /**
     * Returns null until onCreate has run.
     */
    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public Context getContext() {
        return getApplicationContext();
    }
}
