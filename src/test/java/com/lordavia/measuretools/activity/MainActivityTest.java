/*
 * Robolectric tests for MainActivity, which is freshly set up for each test. The ShadowActivity
 * kept in setUp records started intents and permission requests, and the tests read them back to
 * check navigation and requests. Menu clicks, back key presses and broadcasts are delivered
 * directly, with looper idling or fragment transactions run wherever the activity shows its result
 * later.
 */
package com.lordavia.measuretools.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.SettingActivity;
import com.lordavia.measurementtools.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Order matters: the navigation test pairs each tile with the screen at the same index.
     */
    private static final int[] TILES = {R.id.ll_main_ruler, R.id.ll_main_angle, R.id.ll_main_speed,
            R.id.ll_main_mapruler, R.id.ll_main_cameraruler, R.id.ll_main_library};

    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    private String nextStarted() {
        // getNextStartedActivity takes each intent off the queue, so successive calls return
        // screens in the order they were started.
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startsFromManifestWithSixTilesBannerAndStorageRequest() {
        // The Application class comes from the manifest, so this checks that MyApp is the one
        // used.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        for (int id : TILES) assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lvAds).getVisibility());
        // Request code 2 is expected from start alone, before any tile is clicked.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void eachTileStartsItsScreenOncePermissionsAreHeld() {
        // All three permissions are granted up front, so no tile stops at a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Class<?>[] screens = {RulerActivity.class, AngleMeasureActivity.class, SpeedMeasureActivity.class,
                MapRulerGoogleActivity.class, DistanceMeterActivity.class, GalleryActivity.class};
        for (int i = 0; i < TILES.length; i++) {
            activity.findViewById(TILES[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void refusedPermissionIsAskedThenExplained() {
        activity.findViewById(R.id.ll_main_cameraruler).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Without camera permission, the camera ruler tile requests it under code 3 instead of
        // starting its screen.
        assertEquals(3, request.requestCode);

        // The denial is delivered by hand with the same code and permissions. The activity should
        // answer with an explanation dialog that its positive button closes.
        activity.onRequestPermissionsResult(3, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuOpensSettingsAndRunsTheAdAction() {
        shadow.clickMenuItem(R.id.action_more);
        assertEquals(SettingActivity.class.getName(), nextStarted());
        shadow.clickMenuItem(R.id.action_ad);
        // The ad action shows a toast with ad_unavailable and starts nothing.
        assertEquals(activity.getString(R.string.ad_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeExit() {
        // The exit dialog is a DialogFragment tagged BottomExitDialogFragment, so transactions are
        // executed and the looper idled before it is looked up.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("BottomExitDialogFragment")).getDialog();
        dialog.findViewById(R.id.btn_dialog_negative).performClick();
        // The negative button keeps the activity open.
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.getFragmentManager().executePendingTransactions();
        // On the second press the fragment's dialog is the latest dialog shown, and its positive
        // button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hideAdBroadcastHidesTheBanner() {
        BroadcastHelper.sendBroadcast(new Intent(BroadcastHelper.ACTION_HIDE_AD));
        shadowOf(Looper.getMainLooper()).idle();
        // The banner must become GONE, not just invisible, once the broadcast is delivered on
        // idle.
        assertEquals(View.GONE, activity.findViewById(R.id.lvAds).getVisibility());
    }
}
