/*
 * Tests the speed and angle screens with JpegCamera installed as a shadow. open calls
 * JpegCamera.resetSingletons, builds the activity and creates its preview surface. Each test then
 * works the screen by touch or clicks and takes a photo. It then calls saved, which runs
 * JpegCamera.finishWork, checks that the newest record's image file is not empty and returns that
 * record's value string.
 */
package com.lordavia.measuretools.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.JpegCamera;
import com.lordavia.measuretools.history.HistoryDbHelper;
import com.lordavia.measuretools.history.HistoryManager;
import com.lordavia.measuretools.history.HistoryRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class SpeedAngleTest {

    private <T extends Activity> T open(Class<T> type) throws Exception {
        JpegCamera.resetSingletons();
        T activity = Robolectric.setupActivity(type);
        // Done after setup, once the layout holding R.id.surface exists.
        JpegCamera.createSurface(activity.findViewById(R.id.surface));
        return activity;
    }

    private String saved(Activity activity) throws Exception {
        JpegCamera.finishWork();
        // Takes the first record that getAll returns; each test saves one photo.
        HistoryRecord record = new HistoryManager(HistoryDbHelper.getInstance(activity)).getAll().get(0);
        assertTrue(new File(Uri.parse(record.getUrl()).getPath()).length() > 0);
        return record.getValue();
    }

    @Test
    public void speedUsesTheDialogsDistance() throws Exception {
        SpeedMeasureActivity activity = open(SpeedMeasureActivity.class);
        TextView label = (TextView) activity.findViewById(R.id.tv_distance_speed);
        label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView field = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit);
        View ok = ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
        field.setText("");
        ok.performClick();
        // An empty entry still shows 10m on the label.
        assertTrue(label.getText().toString().endsWith("10m"));
        field.setText("20");
        ok.performClick();
        assertTrue(label.getText().toString().endsWith("20m"));
        View view = activity.findViewById(R.id.speed_measure);
        // 20 m in 2 s from tap 3
        for (long time : new long[]{0, 500, 1000, 3000}) {
            // Only the event time changes; the third and fourth taps are 2000 ms apart.
            view.dispatchTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        activity.speedtakephoto(null);
        // 20 m in 2000 ms is 10 m/s, and times 3.6 that gives 36.0 km/h.
        assertEquals("36.0km/h", saved(activity));
    }

    @Test
    public void draggedArmGivesTheAngle() throws Exception {
        AngleMeasureActivity activity = open(AngleMeasureActivity.class);
        View view = activity.findViewById(R.id.angle_view);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Right arm moves down-left; the other is up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + 1, y, 0));
        // From the centre this arm now points along (-50, 50) in screen pixels; against the upward
        // arm (0, -1) the cosine is -0.707, so 135°.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x - 50, y + 50, 0));
        activity.findViewById(R.id.btn_angle_photo).performClick();
        assertEquals("135.0°", saved(activity));
    }
}
