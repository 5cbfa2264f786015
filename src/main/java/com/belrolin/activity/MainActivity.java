package com.belrolin.activity;

import android.os.Bundle;

/**
 * The home screen, which "back to home" (JumpLogin, Utils.clearHomeStack) returns to and logout
 * finishes through MainApplication.activity. Its tabs (HomeFragment, ClassFragment, ShowFragment,
 * OrderFragment, MyFragment) come with the home screens.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.activity = this;
    }

    @Override
    protected void onDestroy() {
        if (MainApplication.activity == this) {
            MainApplication.activity = null;
        }
        super.onDestroy();
    }
}
