/*
 * Checks, under Robolectric, parts that the call screens and lists build on. BestPhone2's layout
 * must sit under the content frame. The theme grid must get an image into each cell. The media
 * list must show a file's name and formatted duration, and reuse its rows. The bounce interpolator
 * must start at zero, overshoot and settle at one. The caller, ringtone and view helpers come from
 * CallTestCase.
 */
package com.galvivel.fakevideocall.fakevideo.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.galvivel.fakevideocall.fakevideo.call.Activities.CallScreens.BestPhone2;
import com.galvivel.fakevideocall.fakevideo.call.appadapters.CallThemeAdapter;
import com.galvivel.fakevideocall.fakevideo.call.appadapters.CustomAdapter;
import com.galvivel.fakevideocall.fakevideo.call.appviews.MyBounceInterpolator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

public class AdaptersAndViewsTest extends CallTestCase {

    @Test
    public void bestPhone2ShowsItsLayout() {
        // android.R.id.content is the frame that setContentView puts the layout into, so its first
        // child is the root of BestPhone2's layout.
        ViewGroup content = Robolectric.buildActivity(BestPhone2.class).setup().get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void themeGridShowsEachDrawableThroughGlide() throws InterruptedException {
        // Measuring and laying out the grid by hand at 400 x 400 pixels is what makes it create
        // its cell views; without it getChildCount would be zero.
        GridView grid = new GridView(app);
        grid.setNumColumns(2);
        grid.setAdapter(new CallThemeAdapter(app, new String[] {"Blue", "Green"},
                new int[] {R.drawable.s5_blink_4, R.drawable.s5_blink_3}));
        int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        grid.measure(size, size);
        grid.layout(0, 0, 400, 400);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            ImageView cell = grid.getChildAt(i).findViewById(R.id.grid_image);
            // Glide decodes on its own threads and posts the result to the main looper.
            for (long deadline = System.currentTimeMillis() + 5000; cell.getDrawable() == null && System.currentTimeMillis() < deadline; ) {
                // Each pass runs what has been posted to the main looper, then sleeps 10 ms so the
                // background decode can finish; after five seconds the loop gives up and the
                // assertion below fails.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull(cell.getDrawable());
        }
    }

    @Test
    public void mediaRowsShowNameAndDuration() throws IOException {
        File song = File.createTempFile("ringtone", ".mp3");
        song.deleteOnExit();
        // The retriever shadow only knows what is registered for a path: 65000 ms here.
        ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        File untagged = File.createTempFile("notes", ".txt");
        untagged.deleteOnExit();
        // Three paths: a file with a duration tag, a path with no file behind it, and a file with
        // no tags.
        CustomAdapter adapter = new CustomAdapter(new String[] {song.getAbsolutePath(), song.getAbsolutePath() + ".gone", untagged.getAbsolutePath()}, app);
        View row = adapter.getView(0, null, null);
        assertEquals(song.getName(), text(row, R.id.name));
        // 65000 ms is 65 s, which is 1 minute and 5 seconds, shown as "1:05".
        assertEquals("1:05", text(row, R.id.duration));
        // The row passed in is reused. For the path with no file, the test expects the row to keep
        // the first file's name and duration.
        assertEquals(row, adapter.getView(1, row, null));
        assertEquals(song.getName(), text(row, R.id.name));
        assertEquals("1:05", text(row, R.id.duration));
        adapter.getView(2, row, null);
        assertEquals(untagged.getName(), text(row, R.id.name));
        // A file with no duration tag gets an empty duration.
        assertEquals("", text(row, R.id.duration));
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s. Hours and minutes are unpadded, and
        // seconds have two digits.
        assertEquals("1:2:05", CustomAdapter.formateMilliSeccond(3725000));
    }

    @Test
    public void bounceStartsAtZeroOvershootsAndSettlesAtOne() {
        MyBounceInterpolator bounce = new MyBounceInterpolator(0.2, 20);
        assertEquals(0f, bounce.getInterpolation(0f), 1e-6f);
        // At a tenth of the way the value is already past 1, which is the overshoot.
        assertTrue(bounce.getInterpolation(0.1f) > 1f);
        assertEquals(1f, bounce.getInterpolation(1f), 0.01f);
    }
}
