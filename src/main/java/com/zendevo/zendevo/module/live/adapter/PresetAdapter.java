/*
 * Adapter for a three-column grid of preset points, backed by the list the caller passes in; that
 * list is stored as is, not copied. Each cell is a vertical layout built in code, with the saved
 * picture on top and the name below. A tap goes to the listener as a name to go to, or in delete
 * mode as a position to delete. A point being deleted is dimmed and ignores taps until the list is
 * redrawn without it or its loading flag is cleared.
 */
package com.zendevo.zendevo.module.live.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.zendevo.entity.PresetInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The preset grid: each point shows its saved picture and its name. A tap turns the camera to the
 * point, or in delete mode deletes it (the item then shows as loading until the camera answers).
 */
public class PresetAdapter extends BaseAdapter {

    public interface PresetAdapterListener {
        void onPresetClick(String name);

        /**
         * Receives the list position; the adapter does not remove the item itself.
         */
        void onPresetDelete(int position);
    }

    private final Context context;
    private final ArrayList<PresetInfo> presets;
    private PresetAdapterListener listener;
    private boolean deleteMode;

    public PresetAdapter(Context context, ArrayList<PresetInfo> presets, GridView grid) {
        this.context = context;
        this.presets = presets;
        // The adapter sets the grid's column count, so the grid passed here must be the one this
        // adapter fills.
        grid.setNumColumns(3);
    }

    public void setListener(PresetAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws every cell, so the mark in front of each name appears or disappears at once.
     */
    public void toggleDeleteMode() {
        deleteMode = !deleteMode;
        notifyDataSetChanged();
    }

    /** Adds a point, or, when the grid already shows it, shows its new picture. */
    public void addItem(String name, String mac) {
        // Names are the key: a point with a name already shown adds no second cell, and the redraw
        // reloads the picture file from disk.
        for (PresetInfo preset : presets) {
            if (preset.get_name().equals(name)) {
                notifyDataSetChanged();
                return;
            }
        }
        presets.add(new PresetInfo(name, mac));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return presets.size();
    }

    @Override
    public Object getItem(int position) {
        return presets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reused cells are only ever ones built below, so child 0 is always the picture and child
        // 1 the name.
        LinearLayout item = (LinearLayout) convertView;
        if (item == null) {
            item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView picture = new ImageView(context);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (60 * context.getResources().getDisplayMetrics().density)));
            item.addView(new TextView(context));
        }
        final PresetInfo preset = presets.get(position);
        ImageView picture = (ImageView) item.getChildAt(0);
        TextView name = (TextView) item.getChildAt(1);
        File file = new File(preset.get_filePath());
        // The file is decoded on every bind; a missing file clears the picture so a reused cell
        // does not show another point's image.
        picture.setImageBitmap(file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null);
        name.setText(deleteMode ? "\u2716 " + preset.get_name() : preset.get_name());
        item.setAlpha(preset.isLoading() ? 0.4f : 1f);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on a point already being deleted is ignored, so a delete request is
                // sent only once.
                if (listener == null || preset.isLoading()) {
                    return;
                }
                if (deleteMode) {
                    // Marked loading before the listener is told, so the dimmed cell shows while
                    // the camera answers.
                    preset.setLoading(true);
                    notifyDataSetChanged();
                    listener.onPresetDelete(position);
                } else {
                    listener.onPresetClick(preset.get_name());
                }
            }
        });
        return item;
    }
}
