/*
 * Lists media files by path, showing each file's name and its playback length. getView turns the
 * string at a position into a File, and only if that file exists reads its duration tag through
 * getDuration. getDuration passes the milliseconds to formateMilliSeccond, which formats them as
 * minutes:seconds, prefixed by hours when there are any. Rows are recycled by reusing convertView.
 */
package com.galvivel.fakevideocall.fakevideo.call.appadapters;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvivel.fakevideocall.fakevideo.call.R;

import java.io.File;
import java.io.IOException;

public class CustomAdapter extends BaseAdapter {
    /**
     * File paths; getItem returns them and getView wraps each in a File.
     */
    String[] data;
    Context ctx;
    int index = 0;


    public CustomAdapter(String[] apps, Context ctx) {
        data = apps;
        this.ctx = ctx;

    }

    /**
     * Reads the file's duration metadata in milliseconds. A file with no duration tag shows no
     * duration.
     */
    private static String getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(file.getAbsolutePath());
        // Read before release, since a released retriever can no longer be queried.
        String duration =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (duration == null) {
            return "";
        }
        // The tag holds milliseconds as decimal text, e.g. "65000" becomes "1:05".
        return formateMilliSeccond(Long.parseLong(duration));
    }

    public static String formateMilliSeccond(long milliSeconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        // The cast applies to the remainder, which is below 3,600,000, so it fits an int before
        // dividing.
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        return finalTimerString;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            view = inflater.inflate(R.layout.list_item, null);
        }

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView duration = (TextView) view.findViewById(R.id.duration);


        File f = new File(getItem(position).toString());
        if (f.exists()) {
            name.setText(f.getName());
            // Opens the file to read its metadata each time this row is bound.
            String dur = getDuration(f);
            duration.setText(dur);
        }


        return view;
    }


}
