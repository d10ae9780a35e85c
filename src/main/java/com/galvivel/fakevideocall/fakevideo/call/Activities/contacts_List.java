/*
 * Lists the device's contacts that have a phone number, sorted by name, and lets the user pick one
 * by tapping a row. The picked name and number are written to the "AppFakeCall" preferences and
 * the screen closes. onCreate sets up the toolbar and calls showContacts. On Android M and later,
 * showContacts first checks READ_CONTACTS; if the permission is missing, it requests it and waits
 * for onRequestPermissionsResult to call it again. getCallDetails fills three parallel arrays from
 * the contacts cursor, CustomList shows them and toggles each row's flag, and every tap calls
 * saveCheckedContact to store the flagged row.
 */
package com.galvivel.fakevideocall.fakevideo.call.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivel.fakevideocall.fakevideo.call.R;

public class contacts_List extends AppCompatActivity {


    /**
     * Assigned in getCallDetails, so by the time showContacts calls setAdapter it already points
     * at listView1 if loading succeeded.
     */
    ListView list;

    Toolbar toolbar;
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;

    /**
     * Next array slot to fill; getCallDetails increments it once per cursor row and never sets it
     * back to 0.
     */
    int index=0;
    String[] nameCol;
    String[] numberCol;
    /**
     * Holds one flag per row, 0 or 1, in the same order as nameCol and numberCol. getCallDetails
     * sizes all three arrays from the cursor count.
     */
    int[]  indexCheckBox;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    CustomList adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The call screen reads "name" and "number" from this same preferences file.
        prefs = getSharedPreferences("AppFakeCall", Context.MODE_PRIVATE);
        setContentView(R.layout.contacts_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab!= null)
        {
            ab.setHomeAsUpIndicator(R.drawable.contacts_number);
            ab.setDisplayHomeAsUpEnabled(true);

            ab.setTitle("Contacts");

        }


        // Loading runs after setContentView because getCallDetails looks up listView1 in this
        // layout.
        showContacts();


    }

    private void showContacts() {
        // Runtime permission checks exist only from API 23 (M); older versions grant READ_CONTACTS
        // at install, so that branch loads at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check Permissions Now
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                // ask for permission
                requestPermissions( new String[]{Manifest.permission.READ_CONTACTS},
                        PERMISSIONS_REQUEST_READ_CONTACTS);
            }
            else
            {
                // getCallDetails already attaches its own adapter to listView1, and the adapter
                // built here replaces it when non-empty. Any exception from this step is
                // swallowed, so the screen still opens.
                getCallDetails();
                adapter = new CustomList(this, nameCol, numberCol);

                try {
                    if (adapter.isEmpty()) {

                        Toast.makeText(getBaseContext(), "Contact list is empty", Toast.LENGTH_LONG).show();
                    } else {
                        list.setAdapter(adapter);
                    }
                } catch (Exception e) {
                }



                // The item click listener set here does nothing; selection is handled by the title
                // view's own listener in CustomList.getView.
                list = (ListView) findViewById(R.id.listView1);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {


                    }

                });
            }
        } else {
            getCallDetails();
            adapter = new CustomList(this, nameCol, numberCol);

            try {
                if (adapter.isEmpty()) {

                    Toast.makeText(getBaseContext(), "Contact list is empty", Toast.LENGTH_LONG).show();
                } else {
                    list.setAdapter(adapter);
                }
            } catch (Exception e) {
            }


            list = (ListView) findViewById(R.id.listView1);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view,
                                        int position, long id) {


                }

            });
        }
    }




    /**
     * Scans the flags in order and, for each row flagged 1, writes its name and number under
     * "name" and "number" and calls finish. finish only marks the activity to close, so the loop
     * keeps going and a later flagged row would overwrite the stored pair.
     */
    private void saveCheckedContact()
    {
        int i = 0;
        while(i<indexCheckBox.length)
        {
            if(indexCheckBox[i]==1)
            {
                editor = prefs.edit();
                editor.putString("name",nameCol[i]);
                // Spaces and plus signs are stripped, so "+1 555 0100" is stored as "15550100".
                editor.putString("number",numberCol[i].replaceAll(" ", "").replace("+", ""));
                editor.apply();

                finish();
            }
            i++;
        }
    }



    /**
     * Adapter over the name array that shares indexCheckBox with the activity, so a flag changed
     * by a tap is the one saveCheckedContact reads.
     */
    @SuppressLint({"ViewHolder", "InflateParams"})
    public class CustomList extends ArrayAdapter<String> {
        private final Activity context;
        private final String[] nameCol;
        private final String[] numberCol;

        public CustomList(Activity context, String[] nameCol, String[] numberCol) {
            // The adapter's item count is nameCol.length, so numberCol and indexCheckBox must be at
            // least that long.
            super(context, R.layout.contacts_items, nameCol);

            this.context = context;
            this.nameCol = nameCol;
            this.numberCol = numberCol;


        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call and the recycled view passed in is not reused,
            // so each row's colours always come from its current flag.
            final View rowView = inflater.inflate(R.layout.contacts_items, null, true);



            final TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);



            // The row colour follows the flag: 0 is black text on white, and 1 is white text on
            // green (#75AB00).
            if (indexCheckBox[position] == 0) {
                rowView.setBackgroundColor(Color.parseColor("#ffffff"));
                txtTitle.setTextColor(Color.parseColor("#000000"));
            }
            else
            {
                rowView.setBackgroundColor(Color.parseColor("#75AB00"));
                txtTitle.setTextColor(Color.parseColor("#ffffff"));
            }

            // A tap flips the row's flag, recolours the row in place, then saves. Flipping 0 to 1
            // stores that contact and closes the screen; flipping 1 to 0 leaves nothing flagged
            // unless another row is set.
            txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (indexCheckBox[position] == 0) {
                        indexCheckBox[position] = 1;
                        rowView.setBackgroundColor(Color.parseColor("#75AB00"));
                        txtTitle.setTextColor(Color.parseColor("#ffffff"));
                    }

                    else {
                        indexCheckBox[position] = 0;
                        rowView.setBackgroundColor(Color.parseColor("#ffffff"));

                        txtTitle.setTextColor(Color.parseColor("#000000"));
                    }

                    saveCheckedContact();
                }
            });








            // Three leading spaces indent the name inside the row.
            txtTitle.setText("   " + nameCol[position]);



            return rowView;
        }
    }

    /**
     * Queries phone data rows with HAS_PHONE_NUMBER = 1, sorted by UPPER(display name) ascending,
     * so "alice" comes before "Bob" whatever the case. A contact with several numbers yields one
     * row per number. The cursor count sizes all three arrays, and each row's name and number go
     * to the same index. Any failure is printed, and the cursor is closed in finally.
     */
    private void getCallDetails() {


        Cursor managedCursor = null;
        try {
            managedCursor = getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = 1",
                            null, "UPPER(" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + ") ASC");

            nameCol = new String[managedCursor.getCount()];
            numberCol = new String[managedCursor.getCount()];
            indexCheckBox = new int[managedCursor.getCount()];
            int ID = managedCursor.getColumnIndex(ContactsContract.Contacts._ID);
            int NAME = managedCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int NUMBER = managedCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int PHOTO_ID_INDEX = managedCursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID);

            // The do-while reads the first row before moveToNext is tested, and the loop ends when
            // moveToNext returns false.
            managedCursor.moveToFirst();
            do {
                String phoneId = managedCursor.getString(ID);
                String phoneName = managedCursor.getString(NAME);
                String phoneNumber = managedCursor.getString(NUMBER);


                indexCheckBox[index] = 0;
                nameCol[index] = phoneName;
                numberCol[index] = phoneNumber;

                index++;
            } while (managedCursor.moveToNext());

            CustomList adapter = new CustomList(this, nameCol, numberCol);
            list = (ListView) findViewById(R.id.listView1);

            list.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (managedCursor != null) {
                managedCursor.close();
            }
        }


    }


    /**
     * Handles the reply to the request made in showContacts. On grant it runs showContacts again,
     * which now takes the loading branch; on denial or a cancelled request it only shows a toast
     * and the list stays empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showContacts();
                } else {
                    Toast.makeText(this,"Until you grant the permission, we canot display the names", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }



}
