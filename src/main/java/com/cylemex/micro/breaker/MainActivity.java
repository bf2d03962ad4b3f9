package com.cylemex.micro.breaker;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher Activity: owns the app's SoundWrapper for as long as it lives.
 */
public class MainActivity extends Activity {
    SoundWrapper soundWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        soundWrapper = new SoundWrapper();
        soundWrapper.myInit(this);
    }

    @Override
    protected void onDestroy() {
        soundWrapper.myRelease();
        super.onDestroy();
    }
}
