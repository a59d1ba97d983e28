/*
 * Robolectric tests for GalleryActivity over the real history database. setUp clears the
 * singletons, inserts two records before the activity starts and idles the main looper so the
 * RecyclerView binds its rows. Tests then tap rows and buttons and check the started intents. They
 * also check that a delete happens only on confirmation, in both database and adapter, and that
 * the refresh broadcast reloads only while the activity is alive.
 */
package com.lordavia.measuretools.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordavia.common.BroadcastHelper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private HistoryManager history;
    private ActivityController<GalleryActivity> controller;
    private GalleryActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        JpegCamera.resetSingletons();
        // The helper is fetched after resetSingletons, so it opens on this test's application.
        history = new HistoryManager(HistoryDbHelper.getInstance(RuntimeEnvironment.getApplication()));
        history.add(new HistoryRecord(0, "file:///sdcard/old.jpg", "Angle", "30°", "2026-01-01 10:00"));
        // The newer record is inserted second, yet the list must show it at position 0.
        history.add(new HistoryRecord(0, "file:///sdcard/new.jpg", "Speed", "12km/h", "2026-01-02 10:00"));
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        activity = controller.get();
        list = (RecyclerView) activity.findViewById(R.id.recycle_gallery);
        // Runs posted main-thread work so rows are bound before the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position, int id) {
        // findViewHolderForAdapterPosition only finds laid-out rows; an id of 0 returns the whole
        // row view.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    @Test
    public void listsNewestFirstAndOpensAPhoto() {
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("12km/h", ((TextView) row(0, R.id.tv_item_value)).getText().toString());
        row(0, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoShowActivity.class.getName(), opened.getComponent().getClassName());
        // The row's url travels in the pic_loadurl extra.
        assertEquals("file:///sdcard/new.jpg", opened.getStringExtra("pic_loadurl"));
        // Building PhotoShowActivity from that intent checks that it starts with the extra.
        Robolectric.buildActivity(PhotoShowActivity.class, opened).setup();
    }

    @Test
    public void sharesThePhoto() {
        // Position 1 is the older record, so the shared stream must be old.jpg.
        row(1, R.id.btn_item_share).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(Uri.parse("file:///sdcard/old.jpg"), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deletesOnlyAfterOk() throws Exception {
        row(0, R.id.btn_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
        JpegCamera.finishWork();
        // After the negative button, neither the database nor the adapter has changed.
        assertEquals(2, history.getAll().size());
        assertEquals(2, list.getAdapter().getItemCount());

        row(0, R.id.btn_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        JpegCamera.finishWork();
        // The positive button removed position 0, the newest record, leaving only the angle
        // record.
        assertEquals("30°", history.getAll().get(0).getValue());
        assertEquals(1, history.getAll().size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Imitates a save by inserting straight into the database and sending the refresh broadcast.
     * Idling delivers the broadcast, and finishWork lets any reload finish and post its result.
     */
    private void saveARecord() throws Exception {
        history.add(new HistoryRecord(0, "file:///sdcard/newest.jpg", "Camera Ruler", "3.16m", "2026-01-03 10:00"));
        BroadcastHelper.sendBroadcast(new Intent(BroadcastHelper.ACTION_REFRESH_GALLERY));
        shadowOf(Looper.getMainLooper()).idle();
        JpegCamera.finishWork();
    }

    @Test
    public void reloadsWhenARecordIsSavedUntilClosed() throws Exception {
        saveARecord();
        assertEquals(3, list.getAdapter().getItemCount());
        // The record just added appears at the top.
        assertEquals("3.16m", ((TextView) row(0, R.id.tv_item_value)).getText().toString());

        controller.pause().stop().destroy();
        saveARecord();
        // The database now has four records, but after destroy the list must no longer reload, so
        // the adapter stays at 3.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
