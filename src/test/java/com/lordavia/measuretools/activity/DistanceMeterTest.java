/*
 * Robolectric tests for DistanceMeterActivity under the JpegCamera shadow. Before each test, setUp
 * grants camera permission and the camera feature, registers an accelerometer and a magnetometer,
 * builds the activity, drains background work and creates the preview surface. It sends one
 * magnetometer reading; the tests then drive the activity with accelerometer events, clicks and
 * dialogs, and check tv_result2, preferences or the history database.
 */
package com.lordavia.measuretools.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.JpegCamera;
import com.lordavia.measuretools.history.HistoryDbHelper;
import com.lordavia.measuretools.history.HistoryManager;
import com.lordavia.measuretools.history.HistoryRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class DistanceMeterTest {

    private DistanceMeterActivity activity;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        // Done first, because the application is recreated for each test while those static
        // instances are not.
        JpegCamera.resetSingletons();
        Application app = RuntimeEnvironment.getApplication();
        // Permission and camera feature are granted up front, so the activity can open the camera
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(magnetometer);
        activity = Robolectric.buildActivity(DistanceMeterActivity.class).setup().get();
        // Runs what the activity queued in the background while starting, before the preview
        // surface is created.
        JpegCamera.finishWork();
        // The first child of camera_view is taken as the preview SurfaceView. Creating its surface
        // starts the preview, which the shadow's takePicture checks for.
        JpegCamera.createSurface(((ViewGroup) activity.findViewById(R.id.camera_view)).getChildAt(0));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                .setValues(new float[]{0, 20, -40}).build());
    }

    /** Tilts the phone so that the tangent of its roll is 2, and returns the reading shown. */
    private String readingAtRollTangentTwo() {
        // Gravity split as -2 on x and 1 on z, with nothing on y, gives an x-to-z ratio of
        // magnitude 2.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{-2, 0, 1}).build());
        // The text is read right after delivery with no looper idle, so the listener must update
        // it within the event call.
        return ((TextView) activity.findViewById(R.id.tv_result2)).getText().toString();
    }

    private AlertDialog openTargetDialog(String entry) {
        activity.findViewById(R.id.tv_target_man).performClick();
        // Executing pending transactions and idling shows the dialog fragment before
        // getLatestDialog looks for it.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(entry);
        // After the positive click, idling lets any dismissal the dialog posts take effect before
        // isShowing is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * No height has been entered yet, so this checks the default, shown with two decimals.
     */
    @Test
    public void rollGivesDistanceToAPersonOfTheStoredHeight() {
        // tan(roll) x (170 cm - 12) / 100
        assertEquals("3.16", readingAtRollTangentTwo());
    }

    @Test
    public void helpButtonExplainsHowToMeasure() {
        activity.findViewById(R.id.img_camera_help).performClick();
        activity.getFragmentManager().executePendingTransactions();
        // android.R.id.message is the standard AlertDialog message view.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.camera_help), message.getText().toString());
    }

    @Test
    public void targetDialogStoresTheHeightAndRefusesAnEmptyEntry() {
        // An empty entry keeps the dialog open and the reading at the default 3.16, so nothing was
        // stored.
        AlertDialog dialog = openTargetDialog("");
        assertTrue(dialog.isShowing());
        assertEquals("3.16", readingAtRollTangentTwo());

        dialog.dismiss();
        assertTrue(!openTargetDialog("200").isShowing());
        // With 200 cm, 2 × (200 − 12) / 100 = 3.76, which shows the entry replaced the default.
        assertEquals("3.76", readingAtRollTangentTwo());
        // packageName + "_preferences" is the file behind the default shared preferences.
        assertEquals(200, activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0).getInt("height_man", 0));
    }

    @Test
    public void photoIsStampedAndSavedToHistory() throws Exception {
        // The reading is taken before the photo so the saved record can be compared with it;
        // history stores it with "m" appended.
        String reading = readingAtRollTangentTwo();
        activity.findViewById(R.id.mbtn_takephoto2).performClick();
        // Waits for the background save before querying history through a new HistoryManager.
        JpegCamera.finishWork();
        List<HistoryRecord> records = new HistoryManager(HistoryDbHelper.getInstance(activity)).getAll();
        assertEquals(1, records.size());
        assertEquals(reading + "m", records.get(0).getValue());
        // The record's url is a file URI, and a non-empty file shows the picture bytes were
        // written.
        assertTrue(new File(Uri.parse(records.get(0).getUrl()).getPath()).length() > 0);
    }

    @Test
    public void cameraOpensWhenThePendingPermissionRequestIsGranted() throws Exception {
        // With permission denied, a second activity is built that has to ask for the camera
        // itself.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        DistanceMeterActivity first = Robolectric.buildActivity(DistanceMeterActivity.class).setup().get();
        // The platform cancels onResume's request, made while onCreate's is pending.
        first.onRequestPermissionsResult(1, new String[0], new int[0]);
        // An empty result must not count as a refusal: no explanation dialog, and no finish.
        assertTrue(ShadowDialog.getLatestDialog() == null && !first.isFinishing());
        // The photo button is pressed while the permission is still missing, before the grant
        // arrives.
        first.findViewById(R.id.mbtn_takephoto2).performClick();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant comes back under the same request code 1. Once work drains, camera_view should
        // hold exactly one child, the preview.
        first.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        JpegCamera.finishWork();
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.camera_view)).getChildCount());
    }
}
