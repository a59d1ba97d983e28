package com.lordavia.measuretools.activity;

import android.support.v7.app.AppCompatActivity;

/** SKELETON: to be replaced. */
public class AngleMeasureActivity extends AppCompatActivity {
}
