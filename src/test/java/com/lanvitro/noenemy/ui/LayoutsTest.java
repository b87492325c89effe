/*
 * Lists every file in src/main/res/layout relative to the working directory. It maps each file
 * name to its R.layout field by reflection and inflates it into a detached FrameLayout of a set-up
 * activity. A layout that throws while inflating fails the test with its name.
 */
package com.lanvitro.noenemy.ui;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.wudixs.godrdsuinvin.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout file of the app (src/main/res/layout) inflates in an activity of the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyAppLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A relative path: with the wrong working directory list returns null and the next assert
        // fails.
        String[] files = new File("src/main/res/layout").list();
        assertNotNull(files);
        for (String file : files) {
            String name = file.replace(".xml", "");
            // A file with no matching R.layout field throws NoSuchFieldException here and fails
            // the test outright.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                assertNotNull(LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), false));
            } catch (RuntimeException e) {
                // Wrapping keeps the failing layout's name in the message while preserving the
                // cause.
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
