/*
 * Shows a ruler screen with a main ruler plus single and double ruler modes, and the layout holds
 * all three views. onCreate wires the views, picks the starting unit from the app language and
 * builds two 500 ms scale animations for btnBack. The mode buttons swap the main ruler, unit
 * choice and mode buttons for one mode view. btnBack or the system back key swaps them back. The
 * unit radio group pushes one unit code to all three rulers, and the mode views call back to scale
 * btnBack out or in through the shared animators.
 */
package com.lordavia.measuretools.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.lordavia.common.MyApp;
import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.view.RulerView;
import com.lordavia.measuretools.view.RulerView_double;
import com.lordavia.measuretools.view.RulerView_single;

public class RulerActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton btnBack;
    private LinearLayout ll_change;
    private ImageButton btnDouble;
    private ImageButton btnSingle;
    private RadioGroup unitGroup;
    private RulerView rulerView;
    private RulerView_single single;
    private RulerView_double doubl;

    /**
     * Both sets animate only btnBack's scale, never its visibility. initAnimators fills them, and
     * onResume, onClick and the mode views' callbacks restart them.
     */
    AnimatorSet showAnimator = new AnimatorSet();
    AnimatorSet hideAnimator = new AnimatorSet();

    private void findViews() {
        ll_change = (LinearLayout) findViewById(R.id.ll_changemodule);
        btnDouble = (ImageButton) findViewById(R.id.mbtn_ruler_double);
        btnSingle = (ImageButton) findViewById(R.id.mbtn_ruler_single);
        rulerView = (RulerView) findViewById(R.id.ruler_ruleract);
        unitGroup = (RadioGroup) findViewById(R.id.radio_ruler);
        single = (RulerView_single) findViewById(R.id.ruler_ruleract_single);
        doubl = (RulerView_double) findViewById(R.id.ruler_ruleract_double);
        btnBack = (ImageButton) findViewById(R.id.mbtn__ruleract_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature has to come before setContentView, or Android rejects it. The
        // fullscreen flag hides the status bar, and the keep-screen-on flag stops the display
        // sleeping while the ruler is in use.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ruler);
        findViews();
        setListeners();

        // Runs after findViews because the animators target btnBack, and before onResume first
        // starts showAnimator.
        initAnimators();
        // The listener is already set, so check() may apply the unit as well. A RadioGroup fires
        // no event when the button was already checked, so the direct calls make all three rulers
        // agree in that case too. Code 0 goes with the inch button and 1 with the cm button, as in
        // the listener.
        if (MyApp.isEnglish()) {
            this.unitGroup.check(R.id.radio_tv_ruler_inch);
            this.rulerView.setUnitType(0);
            this.single.setUnitType(0);
            this.doubl.setUnitType(0);
        } else {
            this.unitGroup.check(R.id.radio_tv_ruler_cm);
            this.rulerView.setUnitType(1);
            this.single.setUnitType(1);
            this.doubl.setUnitType(1);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        showAnimator.start();
    }

    private void setListeners() {
        btnSingle.setOnClickListener(this);
        btnDouble.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // An id that matches neither case changes nothing, and the rulers keep their
                    // current unit.
                    case R.id.radio_tv_ruler_inch:
                        RulerActivity.this.rulerView.setUnitType(0);
                        RulerActivity.this.single.setUnitType(0);
                        RulerActivity.this.doubl.setUnitType(0);
                        break;
                    case R.id.radio_tv_ruler_cm:
                        RulerActivity.this.rulerView.setUnitType(1);
                        RulerActivity.this.single.setUnitType(1);
                        RulerActivity.this.doubl.setUnitType(1);
                        break;
                }

            }
        });

        // The mode views report when their controls should hide or show. Both modes map to the
        // same two animators, so btnBack scales out or in whichever mode is active.
        doubl.setControlsListener(new RulerView_double.ControlsListener() {
            @Override
            public void onHideControls() {
                hideAnimator.start();
            }

            @Override
            public void onShowControls() {
                showAnimator.start();
            }

        });

        single.setControlsListener(new RulerView_single.ControlsListener() {
            @Override
            public void onHideControls() {
                hideAnimator.start();
            }

            @Override
            public void onShowControls() {
                showAnimator.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Entering a mode hides the main ruler, the unit choice and the mode buttons, and leaves
        // only the mode view and btnBack, scaled back in after a previous exit hid it.
        switch (v.getId()) {
            case R.id.mbtn_ruler_single:
                single.setVisibility(View.VISIBLE);
                unitGroup.setVisibility(View.GONE);
                rulerView.setVisibility(View.GONE);
                ll_change.setVisibility(View.GONE);
                btnBack.setVisibility(View.VISIBLE);
                showAnimator.start();
                break;
            case R.id.mbtn_ruler_double:
                doubl.setVisibility(View.VISIBLE);
                unitGroup.setVisibility(View.GONE);
                rulerView.setVisibility(View.GONE);
                ll_change.setVisibility(View.GONE);
                btnBack.setVisibility(View.VISIBLE);
                showAnimator.start();
                break;
            case R.id.mbtn__ruleract_back:
                // Acts only while a mode view is showing; from the main ruler this click does
                // nothing. btnBack stays VISIBLE and hideAnimator shrinks it to scale 0 instead of
                // hiding it.
                if (single.getVisibility() == View.VISIBLE || doubl.getVisibility() == View.VISIBLE) {
                    single.setVisibility(View.GONE);
                    doubl.setVisibility(View.GONE);
                    ll_change.setVisibility(View.VISIBLE);
                    unitGroup.setVisibility(View.VISIBLE);
                    rulerView.setVisibility(View.VISIBLE);
                    hideAnimator.start();
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Mirrors the btnBack click, but hides btnBack at once with GONE and no animation. The
        // default back handling runs, and the screen closes, only when neither mode view is
        // visible.
        if (single.getVisibility() == View.VISIBLE || doubl.getVisibility() == View.VISIBLE) {
            single.setVisibility(View.GONE);
            doubl.setVisibility(View.GONE);
            ll_change.setVisibility(View.VISIBLE);
            unitGroup.setVisibility(View.VISIBLE);
            rulerView.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    public void initAnimators() {

        // Each set plays its X and Y animators together. With the accelerate interpolator the
        // button grows from 0 to full size over 500 ms, slow at first and fastest at the end. The
        // hide set runs the same path from 1 to 0.
        ObjectAnimator scaleXShow = ObjectAnimator.ofFloat(this.btnBack, "scaleX",
                0.0F, 1.0F);
        ObjectAnimator scaleYShow = ObjectAnimator.ofFloat(this.btnBack, "scaleY",
                0.0F, 1.0F);
        this.showAnimator.playTogether(scaleYShow, scaleXShow);
        this.showAnimator.setInterpolator(new AccelerateInterpolator());
        this.showAnimator.setDuration(500L);
        ObjectAnimator scaleXHide = ObjectAnimator.ofFloat(this.btnBack, "scaleX",
                1.0F, 0.0F);
        ObjectAnimator scaleYHide = ObjectAnimator.ofFloat(this.btnBack, "scaleY",
                1.0F, 0.0F);
        this.hideAnimator.playTogether(scaleXHide, scaleYHide);
        this.hideAnimator.setInterpolator(new AccelerateInterpolator());
        this.hideAnimator.setDuration(500L);
    }

}
