/*
 * Shows face members in a grid as round avatars with names, and loads the avatar pictures off the
 * main thread into a memory cache keyed by picture path. getView shows a cached picture at once
 * and tags each avatar with "iv_" plus its path. The scroll callbacks find views by that tag,
 * start one FaceLoadTask per uncached visible picture when the grid is idle, and cancel tasks
 * while it moves. A member named "Add" is drawn as a theme-dependent add button, and tapping it
 * opens face detection instead of the member page.
 */
package com.zendevo.zendevo.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.userwidget.CircleImageView;
import com.zendevo.zendevo.common.userwidget.MyGridView;
import com.zendevo.zendevo.entity.BaseFaceInfo;
import com.zendevo.zendevo.module.face.FaceDetectionActivity;
import com.zendevo.zendevo.module.face.FaceFamilyMemberActivity;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.util.FileUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FaceFamilyAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private Context context;
    private List<BaseFaceInfo> members;
    private LruCache<String, Bitmap> bitmapCache;
    private Set<FaceLoadTask> tasks;
    private MyGridView gridView;
    /**
     * Holds the last visible range reported by onScroll, which is reused when scrolling stops.
     */
    private int firstVisible, visibleCount;
    /**
     * Stays true until the first load for the current data has run; onScroll clears it after
     * loading once with visible cells.
     */
    public boolean loadPending = true;

    public FaceFamilyAdapter(Context context, List<BaseFaceInfo> members, MyGridView gridView) {
        this.context = context;
        this.members = members;
        this.gridView = gridView;
        // The adapter takes over the grid's scroll listener, replacing any listener set earlier.
        this.gridView.setOnScrollListener(this);
        // The limit is one eighth of the maximum heap in bytes, matching sizeOf, which counts
        // bytes per bitmap; a 256 MB heap gives a 32 MB cache.
        int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        this.bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap bitmap) {
                if (Build.VERSION.SDK_INT >= 12) {
                    return bitmap.getByteCount();
                } else {
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            }
        };
        this.tasks = new HashSet<>();
    }

    @Override
    public int getCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The click listener also serves as the view holder, and setInfo rebinds it on every call,
        // so a tap acts on the member now shown in the recycled cell.
        FamilyClickListener listener;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.face_family_members_item, null);
            listener = new FamilyClickListener();
            listener.nameView = (TextView) convertView.findViewById(R.id.name);
            listener.avatar = (CircleImageView) convertView.findViewById(R.id.face_pic);
            listener.avatar.setOnClickListener(listener);
            convertView.setTag(listener);
        } else {
            listener = (FamilyClickListener) convertView.getTag();
        }
        BaseFaceInfo info = members.get(position);
        listener.setInfo(info);
        if (info != null) {
            listener.nameView.setText(info.getFaceName());
            String path = info.getPicFilePath();
            // The add entry's picture and text color follow themeStyle: 0 picks the light
            // resources and any other value picks the dark ones.
            if ("Add".equals(info.getFaceName())) {
                listener.avatar.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_face_family_add_potrait : R.drawable.dm_face_family_add_potrait));
                listener.nameView.setTextColor(context.getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_reverse_70 : R.color.dark_reverse_70));
            } else {
                Bitmap bitmap = getCachedBitmap(path);
                // The tag lets loadVisibleBitmaps find this view by path, and lets a finished load
                // check that the view still shows the same path.
                listener.avatar.setTag("iv_" + path);
                // With nothing cached, the view is cleared, so a recycled cell does not show the
                // previous picture until a loader sets one.
                if (bitmap != null) {
                    listener.avatar.setImageBitmap(bitmap);
                } else {
                    listener.avatar.setImageDrawable(null);
                }
                listener.nameView.setTextColor(context.getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_reverse_10 : R.color.dark_reverse_10));
            }
        }

        return convertView;
    }

    public void setMembers(List<BaseFaceInfo> members) {
        this.members = members;
        notifyDataSetChanged();
        // The flag is set after notifying, so the next onScroll call with visible cells loads
        // pictures for the new data without waiting for scrolling to stop.
        loadPending = true;
    }

    private class FamilyClickListener implements View.OnClickListener {
        CircleImageView avatar;
        TextView nameView;
        BaseFaceInfo info;

        public void setInfo(BaseFaceInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // The add entry opens face detection, and any other member opens the member page with
            // the whole info under "base_face_info". FLAG_ACTIVITY_NEW_TASK lets the start work
            // when context is not an Activity.
            if ("Add".equals(info.getFaceName())) {
                Intent intent = new Intent(context, FaceDetectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, FaceFamilyMemberActivity.class);
                intent.putExtra("base_face_info", info);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
            }
        }

    }

    private void cacheBitmap(String path, Bitmap bitmap) {

        // The first bitmap stored for a path stays, and a later load for the same path does not
        // replace it.
        if (getCachedBitmap(path) == null) {
            bitmapCache.put(path, bitmap);
        }
    }

    private Bitmap getCachedBitmap(String path) {
        return bitmapCache.get(path);
    }

    /**
     * doInBackground decodes and caches on a pool thread. onPostExecute then runs on the main
     * thread, sets the picture only if the view still carries this task's path tag, and removes
     * the task from the tracked set.
     */
    class FaceLoadTask extends AsyncTask<String, Void, Bitmap> {
        private String path, baseId;
        private CircleImageView imageView;

        FaceLoadTask(String path, CircleImageView imageView, String baseId) {
            this.path = path;
            this.imageView = imageView;
            this.baseId = baseId;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showBitmap(result);
        }

        protected Bitmap loadBitmap(String... params) {
            Bitmap bitmap = decodeFaceBitmap(params[0], baseId);
            if (bitmap != null) {
                cacheBitmap(params[0], bitmap);
            }

            return bitmap;
        }

        protected void showBitmap(Bitmap result) {
            super.onPostExecute(result);
            // A recycled view now tagged with another path is left alone, so a late result cannot
            // show the wrong face.
            if (imageView != null && result != null && imageView.getTag() != null
                    && imageView.getTag().equals("iv_" + path)) {
                imageView.setImageBitmap(result);
            }
            tasks.remove(this);
        }

        private Bitmap decodeFaceBitmap(String path, String baseId) {

            String thumbPath = FileUtil.getFaceDetectPath(baseId);
            File file = new File(path);
            // A picture file present at the path is decoded from disk; otherwise the image is
            // fetched by the member's base id.
            if (file.exists()) {
                return BitmapUtil.decodeFile(path, 4);
            }

            return FileUtil.fetchImageById(baseId);
        }
    }

    /**
     * Visits positions first to first+count-1, so first 4 with count 6 covers positions 4 through
     * 9. Only items whose class is exactly BaseFaceInfo are handled. A cached picture is set at
     * once, and any other picture gets a task on the shared thread pool, so several decode in
     * parallel.
     */
    private void loadVisibleBitmaps(int first, int count) {

        try {
            for (int i = first; i < first + count; i++) {
                Object obj = gridView.getItemAtPosition(i);
                if (obj != null && obj.getClass().equals(BaseFaceInfo.class)) {

                    BaseFaceInfo data = (BaseFaceInfo) obj;

                    String path = data.getPicFilePath();
                    Bitmap cachedBitmap = getCachedBitmap(path);
                    CircleImageView imageView = (CircleImageView) gridView
                            .findViewWithTag("iv_" + path);

                    if (cachedBitmap == null) {
                        FaceLoadTask task = new FaceLoadTask(path, imageView, data.getBaseId());
                        tasks.add(task);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
                    } else {
                        imageView.setImageBitmap(cachedBitmap);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the pass and is printed rather than thrown.
            e.printStackTrace();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When the grid stops, the range last seen in onScroll is loaded; touch scrolling or
        // flinging cancels pending loads for cells that are passing by.
        if (scrollState == SCROLL_STATE_IDLE) {
            loadVisibleBitmaps(firstVisible, visibleCount);

        } else {
            cancelTasks();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisible = firstVisibleItem;
        this.visibleCount = visibleItemCount;

        // Loads once without waiting for a scroll-state change. A visible count of 0 means no
        // cells are laid out yet, so the flag stays set for a later call.
        if (loadPending) {
            if (visibleItemCount > 0) {
                loadVisibleBitmaps(firstVisibleItem, visibleItemCount);
                loadPending = false;
            }
        }
    }

    public void cancelTasks() {
        if (tasks != null) {
            for (FaceLoadTask task : tasks) {
                // cancel(false) lets a running decode finish and cache its bitmap, but AsyncTask
                // then skips onPostExecute, so the picture is not set on the view.
                task.cancel(false);
            }
        }
    }

    /**
     * Cancels the tasks as cancelTasks does and then empties the cache, so every picture is
     * decoded again on the next load.
     */
    public void clearCache() {

        if (tasks != null) {
            for (FaceLoadTask task : tasks) {
                task.cancel(false);
            }
        }
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }
}
