/*
 * Base activity that logs its lifecycle callbacks under the FRAMEWORK scope. Each entry is tagged
 * with the runtime class name, so it names the concrete subclass. Every override calls super first
 * and logs afterwards, so a log line appears only once the framework step has returned without
 * throwing.
 */
package com.tornerex.lib.framework;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tornerex.lib.util.Logger;
import com.tornerex.lib.util.Logger.SCOPE;

public abstract class TornerexActivity extends FragmentActivity {

    /**
     * Subclasses that override these callbacks must call super to keep both the framework
     * behaviour and this logging.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onSaveInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onStop");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onRestoreInstanceState");
    }
    
}
