/*
 * Base for the Robolectric tests. Before each test it writes a caller into the "AppFakeCall"
 * preferences and makes the default ringtone playable as a 30 s clip. It also records each
 * MediaPlayer created and sets the ring volume to 5. broadcast fires CallReceiver. next and
 * assertOpened take the next started intent, and open builds the activity it names. The assertion
 * helpers and swipe act on views. Each next() call removes one intent from the queue of started
 * activities, so a test must take them in the order the screens started them.
 */
package com.galvivel.fakevideocall.fakevideo.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivel.fakevideocall.fakevideo.call.Activities.CallFinishDialog;
import com.galvivel.fakevideocall.fakevideo.call.appreceivers.CallReceiver;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The caller in the "AppFakeCall" preferences, the phone's ringtone, and the steps of a call. */
@RunWith(RobolectricTestRunner.class)
public abstract class CallTestCase {
    /** A 2 x 3 PNG, stored as the app stores the caller's photo. */
    static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAIAAAA2iEnWAAAAEElEQVR42mP4z8AARAwoFABE0AX7TM5xDwAAAABJRU5ErkJggg==";

    /**
     * The Robolectric application, which every screen, broadcast and started intent in these tests
     * goes through.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE, under the same file name the screens read.
     */
    final SharedPreferences prefs = app.getSharedPreferences("AppFakeCall", 0);
    /**
     * Every MediaPlayer created during the test, in creation order.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUpCaller() {
        // commit writes synchronously, so the screens built after this read the caller.
        prefs.edit().putString("name", "Ann Lee").putString("number", "5550100")
                .putString("imagePreferance", PHOTO).commit();
        // Without media info for this URI, ShadowMediaPlayer cannot give the player a source.
        // MediaInfo(30000, 0) is a 30 s duration with no prepare delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // The create listener adds each new player to players, which ringtone() reads from.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Each test starts with a non-zero ring volume of 5.
        ring(5);
    }

    void ring(int volume) {
        // Flags 0 change the stream volume without showing any volume UI.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, volume, 0);
    }

    MediaPlayer ringtone() {
        // The player created last, which is taken to be the ringtone of the screen just built;
        // with no player created this throws.
        return players.get(players.size() - 1);
    }

    /** The screen that CallReceiver opens on a broadcast, or null. */
    Intent broadcast(String phonename) {
        prefs.edit().putString("phonename", phonename).commit();
        // An explicit intent to CallReceiver. Idling the main looper runs onReceive before next()
        // looks for the started screen.
        app.sendBroadcast(new Intent(app, CallReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        return next();
    }

    Activity open(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name and built with that same intent, so
        // the screen receives its extras and flags.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    Intent next() {
        // Null when no activity has started since the last call.
        return shadowOf(app).getNextStartedActivity();
    }

    Intent assertOpened(Class<?> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    void assertDeclined(Activity screen) {
        // These are the values of a declined call: the caller from setUpCaller and zero seconds.
        Intent summary = assertOpened(CallFinishDialog.class);
        assertEquals("Ann Lee", summary.getStringExtra("name"));
        assertEquals("5550100", summary.getStringExtra("number"));
        assertEquals("0 Secs", summary.getStringExtra("duration"));
        assertTrue(screen.isFinishing());
    }

    /** Asserts that the screen shows the caller: name, number and the 2 x 3 photo. */
    static void assertShowsCaller(Activity screen) {
        assertEquals("Ann Lee", text(screen.getWindow().getDecorView(), R.id.txt_caller_name));
        assertEquals("5550100", text(screen.getWindow().getDecorView(), R.id.txt_caller_number));
        ImageView photo = screen.findViewById(R.id.circular_image);
        // Needs the photo to be shown as a BitmapDrawable; otherwise the cast throws.
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // 2 x 3 are the dimensions of PHOTO, so a match means the stored photo was decoded and
        // shown.
        assertEquals(2, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
    }

    static String text(View view, int id) {
        // findViewById searches the view and all its descendants, so a decor view finds any id on
        // the screen.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Drags the button sideways by dx pixels and lets go. */
    static void swipe(View button, float dx) {
        // Down, move and up at x = 50, 50 + dx and 50 + dx, 10 ms apart, sent straight to the
        // button. With no parent offset, the raw x the button reads equals this x, so the drag is
        // exactly dx pixels.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50 + dx, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50 + dx, 10, 0));
    }
}
