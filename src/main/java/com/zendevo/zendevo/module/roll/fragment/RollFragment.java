/*
 * Shows a three-column grid of the files handed in by setFiles, with a line above it counting
 * images and videos. setFiles only replaces the data, and refresh redraws it; refresh also runs
 * when the view is created, so files set before the view exists appear once it does. The checked
 * state lives on each RollFile, so it survives refreshes. Every change to it goes through
 * selectionChanged, which redraws the grid and, on the active page only, broadcasts whether
 * sharing and deleting should be enabled.
 */
package com.zendevo.zendevo.module.roll.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.entity.RollFile;
import com.zendevo.zendevo.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * One page of the album: the photos and videos of one device (or of all), newest first. A tap
 * opens the file; in select mode it checks the file instead, and the screen is told by broadcast
 * whether sharing and deleting are possible.
 */
public class RollFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private final ArrayList<RollFile> files = new ArrayList<>();
    private final FileAdapter adapter = new FileAdapter();
    private String key;
    /**
     * Number of entries in files that are images; the rest count as videos, and deleteSelected
     * keeps this number in step.
     */
    private int imageCount;
    private boolean active;
    private boolean selectMode;
    private TextView countView;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Copies the entries rather than keeping the caller's list, and a null list leaves the page
     * empty. Call refresh afterwards to redraw.
     */
    public void setFiles(ArrayList<RollFile> rollFiles, int imageCount) {
        files.clear();
        if (rollFiles != null) {
            files.addAll(rollFiles);
        }
        this.imageCount = imageCount;
    }

    /**
     * Only the page shown reports its selection to the screen.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        countView = new TextView(inflater.getContext());
        root.addView(countView);
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        root.addView(grid);
        refresh();
        return root;
    }

    public void refresh() {
        if (countView != null) {
            // The video count is derived: 12 files with imageCount 9 shows 9 images and 3 videos.
            // countView is null until onCreateView runs, so before that only the adapter is told.
            countView.setText(getString(R.string.roll_file_count, imageCount, files.size() - imageCount));
        }
        adapter.notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Unchecks every file and switches select mode on or off; the screen calls it each time its
     * select button is tapped.
     */
    public void clearSelection() {
        for (RollFile file : files) {
            file.set_isChecked(false);
        }
        // Toggled after unchecking, so both entering and leaving select mode start with nothing
        // checked.
        selectMode = !selectMode;
        selectionChanged();
    }

    public void setSelectAll(boolean selectAll) {
        for (RollFile file : files) {
            file.set_isChecked(selectAll);
        }
        selectionChanged();
    }

    public boolean isAllSelected() {
        // False for an empty page, so select-all never reads as on when there is nothing to
        // select.
        return !files.isEmpty() && getSelectedCount() == files.size();
    }

    public int getSelectedCount() {
        int count = 0;
        for (RollFile file : files) {
            if (file.is_isChecked()) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<Uri> getSelectedFiles() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (RollFile file : files) {
            if (file.is_isChecked()) {
                // Content URIs through the FileProvider authority let receiving apps read the
                // files; the fragment must be attached, as requireContext throws otherwise.
                uris.add(FileProvider.getUriForFile(requireContext(), "com.zendevo.cloudipc.provider", new File(file.get_filePath())));
            }
        }
        return uris;
    }

    public void deleteSelected() {
        // Iterates over a copy so files can be removed inside the loop. A file leaves the list
        // only if deleting it on disk succeeded, so failed ones stay checked, and imageCount drops
        // only for images, which keeps the video count right.
        for (RollFile file : new ArrayList<>(files)) {
            if (file.is_isChecked() && new File(file.get_filePath()).delete()) {
                files.remove(file);
                if (!file.is_isVideo()) {
                    imageCount--;
                }
            }
        }
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RollFile file = files.get(position);
        if (selectMode) {
            file.set_isChecked(!file.is_isChecked());
            selectionChanged();
        } else if (file.is_isVideo()) {
            startActivity(FileUtil.openVideoIntentFromPath(file.get_filePath()));
        } else {
            // Images open in any viewer through a content URI, with read permission granted to
            // that intent; videos use the intent FileUtil builds from the path.
            Intent viewer = new Intent(Intent.ACTION_VIEW);
            viewer.setDataAndType(FileProvider.getUriForFile(requireContext(), "com.zendevo.cloudipc.provider",
                    new File(file.get_filePath())), "image/*");
            viewer.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(viewer);
        }
    }

    private void selectionChanged() {
        adapter.notifyDataSetChanged();
        // Hidden pages stay quiet, so their selection cannot change the screen's buttons; share
        // and delete are enabled together whenever at least one file is checked.
        if (active && getActivity() != null) {
            boolean any = getSelectedCount() > 0;
            Intent intent = new Intent("com.zendevo.cloudipc.action_roll_share_del_enable_received");
            intent.putExtra("ROLL_SHARE_ENABLE", any);
            intent.putExtra("ROLL_DELETE_ENABLE", any);
            getActivity().sendBroadcast(intent);
        }
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the ImageView the grid hands back; new ones are 100 dp high, converted to
            // pixels with the display density.
            ImageView thumb = (ImageView) convertView;
            if (thumb == null) {
                thumb = new ImageView(parent.getContext());
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                        (int) (100 * parent.getResources().getDisplayMetrics().density)));
            }
            RollFile file = files.get(position);
            Bitmap bitmap;
            if (file.is_isVideo()) {
                bitmap = ThumbnailUtils.createVideoThumbnail(file.get_filePath(), MediaStore.Images.Thumbnails.MINI_KIND);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Images decode at one eighth of their width and height, e.g. 4000 x 3000 becomes
                // 500 x 375, to keep thumbnails small; videos get the system's mini thumbnail.
                options.inSampleSize = 8;
                bitmap = BitmapFactory.decodeFile(file.get_filePath(), options);
            }
            thumb.setImageBitmap(bitmap);
            // In select mode unchecked files are dimmed to half opacity so checked ones stand out;
            // outside it every thumbnail is opaque.
            thumb.setAlpha(selectMode && !file.is_isChecked() ? 0.5f : 1f);
            return thumb;
        }
    }
}
