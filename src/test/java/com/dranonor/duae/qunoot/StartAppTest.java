/*
 * Builds the six home activities one after another under Robolectric with native rendering, so the
 * views get real sizes and pixels. Each activity goes through setup and the main looper is
 * drained. The same decor view then feeds both the text dump and the PNG, and the assertion runs
 * last. The audio host is started once before the loop and stays up for later tests.
 */
package com.dranonor.duae.qunoot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.ayatul_kursi.KursiHomeActivity;
import com.dranonor.duae.qunoot.five_pillars.PillarsHomeActivity;
import com.dranonor.duae.qunoot.four_qul.QulMainActivity;
import com.dranonor.duae.qunoot.qunoot.QunootHomeActivity;
import com.dranonor.duae.qunoot.rabbanas.RabbanaMainActivity;
import com.dranonor.duae.qunoot.six_kalmas.KalmaHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: launches each launcher activity, prints the text it shows and saves a picture
 * of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void eachHomeScreenShowsItsButtonsOrList() throws Exception {
        TestSupport.startAudioHost();
        Class<?>[] homes = {QunootHomeActivity.class, RabbanaMainActivity.class, KalmaHomeActivity.class,
                QulMainActivity.class, PillarsHomeActivity.class, KursiHomeActivity.class};
        for (Class<?> home : homes) {
            // asSubclass throws ClassCastException for a class that is not an Activity. setup()
            // takes the activity through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(home.asSubclass(Activity.class)).setup().get();
            // Runs the work posted to the main thread during setup before any view is read;
            // without this a list could still be empty.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            collectText(root, text);
            System.out.println("== " + home.getSimpleName() + "\n" + text);
            save(root, home.getSimpleName());
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // A screen with R.id.recyclerView passes only when at least two rows are attached. A
            // screen without it must show one of the two phrases somewhere in its visible text.
            // The class name labels a failure.
            assertTrue(home.getSimpleName(), list != null ? list.getChildCount() > 1 : text.toString().contains("Surah") || text.toString().contains("Complete Dua"));
        }
    }

    private static void collectText(View view, StringBuilder out) {
        // GONE and INVISIBLE both stop the walk, so nothing under a hidden parent is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels are collected too. Empty text is skipped to avoid
        // blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void save(View root, String name) throws Exception {
        // createBitmap throws IllegalArgumentException when the width or height is 0, so this
        // depends on the window having been laid out during setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored; if the folder is missing, the stream open below throws
        // FileNotFoundException. The path is relative to the working directory.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
