/*
 * Boots the launcher activity under Robolectric with native graphics, so drawing produces real
 * pixels. It then walks the view tree depth-first, printing each shown TextView, and saves a PNG
 * of the decor view. Nothing is asserted; the output is for a person to inspect.
 */
package com.lordavia.measuretools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavia.measuretools.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android would (its Application, then the launcher activity up to resumed),
 * prints the texts on screen and writes the window to target/screens/main.png. Not a test: run it
 * with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup runs the activity through create, start, resume and visible, so the decor view is
        // laid out and has a size for the bitmap.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Printing the Application class shows which one the manifest supplied.
        System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getName() + " -> " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/main.png");
        // mkdirs creates the folder on a clean checkout. Its result is ignored, so a failure shows
        // up as the FileOutputStream error.
        out.getParentFile().mkdirs();
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            // finally closes the stream even when compress throws.
            os.close();
        }
        System.out.println("Screen written to " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown also checks the ancestors, so text inside hidden or gone parents is skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
