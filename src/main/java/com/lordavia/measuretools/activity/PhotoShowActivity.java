/*
 * Builds a black ImageView in code and loads the pic_loadurl URI string into it, with no layout
 * file.
 */
package com.lordavia.measuretools.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows one saved measurement photo full screen, from the "pic_loadurl" extra.
 */
public class PhotoShowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        photo.setBackgroundColor(Color.BLACK);
        // A missing extra gives Uri.parse a null, which throws.
        photo.setImageURI(Uri.parse(getIntent().getStringExtra("pic_loadurl")));
        setContentView(photo);
    }
}
