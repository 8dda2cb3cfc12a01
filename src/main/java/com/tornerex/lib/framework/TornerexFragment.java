/*
 * Base fragment that logs selected lifecycle callbacks under the FRAMEWORK scope with the runtime
 * class name, calling super before each log. View creation is split in two: onCreateView logs and
 * then forwards to the abstract onCreateViewDelegate, which subclasses implement instead of
 * overriding onCreateView.
 */
package com.tornerex.lib.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornerex.lib.util.Logger;
import com.tornerex.lib.util.Logger.SCOPE;

public abstract class TornerexFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onCreate");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Logs before the view exists and does not call super, so the returned view comes only
        // from the delegate.
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onCreateView");
        return onCreateViewDelegate(inflater, container, savedInstanceState);
    }
    
    /**
     * Its return value becomes the fragment's view; returning null leaves the fragment without a
     * UI, per the standard Fragment contract.
     */
    public abstract View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onDestroy");
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onDestroyView");
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onDetach");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onPause");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onResume");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        Logger.log(SCOPE.FRAMEWORK, getClass().getName(), "onStop");
    }
    
}
