/*
 * Tests the contacts_List picker against Phones, an in-memory provider registered under the
 * contacts authority. It checks that both contacts are listed with readable colours, and that a
 * tap saves the name and the digits of the number, then closes the screen. An empty phone book
 * must show a toast. Without the permission the screen must ask for it, toast on denial and list
 * the contacts once it is granted.
 */
package com.galvivel.fakevideocall.fakevideo.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivel.fakevideocall.fakevideo.call.Activities.contacts_List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ContactsListTest extends CallTestCase {
    static final String[] READ = {Manifest.permission.READ_CONTACTS};

    /** The phone's contacts: one row a phone number, as the contacts provider serves them. */
    public static class Phones extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) makes an in-memory database that lasts only as long as this
         * provider.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, has_phone_number INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The URI is ignored. The screen's own columns, selection and order go straight to
            // SQLite, so its filtering and sorting really run.
            return db.query("phones", columns, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI; db.insert returns -1 when the insert fails.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("phones", null, values)));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Contacts are never changed; 0 rows reported.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Contacts are never deleted; 0 rows reported.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void setUpPhoneBook() {
        // Registering Phones under ContactsContract.AUTHORITY routes the screen's contacts queries
        // to it.
        Robolectric.buildContentProvider(Phones.class).create(ContactsContract.AUTHORITY);
    }

    void addContact(String name, String number) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("data1", number);
        contact.put("has_phone_number", 1);
        // Inserted through Phone.CONTENT_URI, which Phones ignores apart from appending the new
        // id.
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
    }

    /**
     * When granted is false the permission is left ungranted, so the screen has to request it.
     */
    contacts_List open(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(READ);
        }
        return Robolectric.buildActivity(contacts_List.class).setup().get();
    }

    static void assertReadable(TextView row) {
        // The text colour must differ from the background colour. This assumes the row's
        // background is a ColorDrawable.
        assertNotEquals(((ColorDrawable) row.getBackground()).getColor(), row.getCurrentTextColor());
    }

    @Test
    public void tappingAContactSavesItAndCloses() {
        addContact("Zoe Young", "+44 20 7946 0000");
        // A case-sensitive sort would put "Z" before "a"; the test expects the lowercase name at
        // position 0 and the other at 1.
        addContact("amy adams", "555 0100");
        contacts_List screen = open(true);
        assertEquals("Contacts", screen.getActionBar().getTitle());

        ListView list = screen.findViewById(R.id.listView1);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        TextView second = (TextView) rows.getView(1, null, list);
        // trim allows the row text to carry surrounding whitespace.
        assertEquals("Zoe Young", second.getText().toString().trim());
        assertReadable(second);
        second.performClick();
        // Colours are checked again after the tap, since the row may be restyled when chosen.
        assertReadable(second);
        assertEquals("Zoe Young", prefs.getString("name", null));
        // "+44 20 7946 0000" is saved as "442079460000": the plus sign and spaces are dropped and
        // only the digits kept.
        assertEquals("442079460000", prefs.getString("number", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyPhoneBookSaysSo() {
        open(true);
        assertEquals("Contact list is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksForThePermissionThenListsOrToasts() {
        addContact("Zoe Young", "+44 20 7946 0000");
        contacts_List screen = open(false);
        assertEquals(READ[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 100 with a denied result must give the toast below and no list.
        screen.onRequestPermissionsResult(100, READ, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Until you grant the permission, we canot display the names", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(READ);
        screen.onRequestPermissionsResult(100, READ, new int[] {PackageManager.PERMISSION_GRANTED});
        // After the grant, the same result callback must load the one contact.
        assertEquals(1, ((ListView) screen.findViewById(R.id.listView1)).getAdapter().getCount());
    }
}
