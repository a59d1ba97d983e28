package com.lordavia.common.act;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's own screens.
 */
public class BaseActivity extends AppCompatActivity {
}
