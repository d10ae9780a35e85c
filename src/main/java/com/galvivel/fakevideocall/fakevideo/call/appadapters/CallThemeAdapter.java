/*
 * Feeds a grid with one image cell per position, loading each picture by its resource id from
 * Imageid through Glide. A row is inflated only when there is no view to recycle, and its
 * ImageView is cached in a ViewHolder kept in the view's tag, so reused rows only rebind the
 * image.
 */
package com.galvivel.fakevideocall.fakevideo.call.appadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvivel.fakevideocall.fakevideo.call.R;

public class CallThemeAdapter extends BaseAdapter {
    /**
     * Read at the same positions that getCount derives from web, so it needs at least web.length
     * entries or getView indexes past its end.
     */
    private final int[] Imageid;
    private final String[] web;
    private Context mContext;

    public CallThemeAdapter(Context c, String[] web, int[] Imageid) {
        mContext = c;
        this.Imageid = Imageid;
        this.web = web;

    }

    @Override
    public int getCount() {
        // Only the length of web is used; its strings are never shown.
        return web.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not an image id or label.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (convertView == null) {
            viewHolder = new ViewHolder();
            rowView = inflater.inflate(R.layout.phone_gridview, parent, false);

            viewHolder.imageInListView = (ImageView) rowView.findViewById(R.id.grid_image);

            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // Runs for both new and recycled rows, so a reused cell shows the image for its current
        // position.
        Glide.with(viewHolder.imageInListView.getContext())
                .load(Imageid[position])
                .into(viewHolder.imageInListView);

        return rowView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView imageInListView;


    }
}
