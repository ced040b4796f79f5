/*
 * Shows face-detection messages in a grid of round thumbnails, and loads the pictures off the main
 * thread into a memory cache keyed by picture path. Cells from position 7 onward show a mask and
 * the total count, and tapping the mask opens the strangers list for that message's device.
 * getView tags each avatar with "iv_" plus its path. The scroll callbacks use that tag to start
 * one ImageLoadTask per uncached visible picture when the grid is idle, and cancel tasks while it
 * moves.
 */
package com.zendevo.zendevo.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.userwidget.CircleImageView;
import com.zendevo.zendevo.common.userwidget.MyGridView;
import com.zendevo.zendevo.entity.FaceDetectMessage;
import com.zendevo.zendevo.module.face.StrangersActivity;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.FileUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 人脸识别【陌生人】列表
 */
public class StrangersAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private Context context;
    private List<FaceDetectMessage> messages;
    /**
     * The count text shown on masked cells, passed in separately from the list.
     */
    private int totalCount;
    private LruCache<String, Bitmap> bitmapCache;
    private Set<ImageLoadTask> tasks;
    private MyGridView gridView;
    /**
     * Stays true until the first load for the current data has run from onScroll.
     */
    public boolean loadPending = true;
    /**
     * Holds the last visible range from onScroll, which is used when scrolling stops.
     */
    private int scrollFirst, scrollCount;

    public StrangersAdapter(Context context, List<FaceDetectMessage> messages, int totalCount, MyGridView gridView) {
        super();
        this.context = context;
        this.messages = messages;
        this.totalCount = totalCount;
        this.tasks = new HashSet<>();
        // The limit is one eighth of the maximum heap in bytes, and sizeOf counts bytes per
        // bitmap; a 512 MB heap gives a 64 MB cache.
        final int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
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
        this.gridView = gridView;
        // The adapter replaces the grid's scroll listener with itself.
        gridView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StrangerClickListener listener;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.face_strangers_item, null);
            listener = new StrangerClickListener();

            listener.countView = (TextView) convertView.findViewById(R.id.tv_cuont);
            listener.avatar = (CircleImageView) convertView.findViewById(R.id.face_pic);
            listener.mask = (CircleImageView) convertView.findViewById(R.id.face_pic_mask);

            listener.avatar.setOnClickListener(listener);
            // Both the avatar and the mask get the listener, but onClick reacts only to the mask's
            // id.
            listener.mask.setOnClickListener(listener);

            convertView.setTag(listener);
        } else {
            listener = (StrangerClickListener) convertView.getTag();
        }

        // Positions 7 and above show the mask and totalCount. With a totalCount of 40, position 7
        // reads 40, and positions 0 to 6 show no count.
        if (position >= 7) {
            listener.countView.setVisibility(View.VISIBLE);
            listener.countView.setText("" + totalCount);
            listener.mask.setVisibility(View.VISIBLE);
        } else {
            listener.countView.setVisibility(View.GONE);
            listener.mask.setVisibility(View.GONE);
        }

        FaceDetectMessage message = messages.get(position);
        if (message != null) {

            // The listener is rebound on each call, so a tap acts on the message now shown in the
            // recycled cell.
            listener.setMessage(message);

            String path = message.getPicFilePath();
            Bitmap bitmap = getCachedBitmap(path);
            // The tag lets the loader find this view by path, and lets a late result confirm that
            // the view still belongs to this path.
            listener.avatar.setTag("iv_" + path);
            // With nothing cached, the view is cleared, so a recycled cell does not show the
            // previous picture until a loader sets one.
            if (bitmap != null) {
                listener.avatar.setImageBitmap(bitmap);
            } else {
                listener.avatar.setImageDrawable(null);
            }
        }

        return convertView;
    }

    /**
     * Decodes and caches on a pool thread. Back on the main thread, it sets the picture only if
     * the view's tag still names this path, then leaves the tracked set.
     */
    class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        private String path;
        private CircleImageView imageView;
        private String messageId;


        ImageLoadTask(String path, CircleImageView imageView, String messageId) {
            this.path = path;
            this.imageView = imageView;
            this.messageId = messageId;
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
            Bitmap bitmap = decodeBitmap(params[0], messageId);
            if (bitmap != null) {
                cacheBitmap(params[0], bitmap);
            }

            return bitmap;
        }

        protected void showBitmap(Bitmap result) {
            super.onPostExecute(result);
            if (imageView != null && result != null && imageView.getTag() != null
                    && imageView.getTag().equals("iv_" + path)) {
                imageView.setImageBitmap(result);
            }
            tasks.remove(this);
        }

        private Bitmap decodeBitmap(String path, String messageId) {

            // A thumbnail is tried from the file path first; if that gives null, the alarm is
            // looked up by message id in the database and its image is fetched.
            Bitmap bitmap = CommonUtils.loadThumbnail(path, 3);
            if (bitmap == null) {
                bitmap = FileUtil.fetchAlarmImage(AppDatabaseDao.queryAlarmById(messageId));
            }
            Logger.error("", "x onPresetReached：" + path);
            return bitmap;
        }

    }

    private class StrangerClickListener implements View.OnClickListener {
        CircleImageView avatar, mask;
        TextView countView;
        FaceDetectMessage message;

        public void setMessage(FaceDetectMessage message) {
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.face_pic_mask:
                    Intent intent = new Intent(context, StrangersActivity.class);
                    // The strangers screen gets the tapped message's device MAC under
                    // "device_mac". FLAG_ACTIVITY_NEW_TASK lets the start work when context is not
                    // an Activity.
                    intent.putExtra("device_mac", message.getDeviceMac());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
            }
        }
    }


    public void setData(List<FaceDetectMessage> messages, int totalCount) {
        this.messages = messages;
        this.totalCount = totalCount;
        notifyDataSetChanged();
        // The flag is raised after notifying, so the next onScroll call with visible cells loads
        // pictures for the new data.
        loadPending = true;

    }

    public void cacheBitmap(String path, Bitmap bitmap) {

        // An existing entry for the path is kept, so only the first bitmap stored for it stays.
        if (getCachedBitmap(path) == null) {
            bitmapCache.put(path, bitmap);
        }
    }

    public Bitmap getCachedBitmap(String path) {
        return bitmapCache.get(path);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When the grid is idle, the last seen range is loaded; touch scrolling or flinging
        // cancels pending loads.
        if (scrollState == SCROLL_STATE_IDLE) {
            loadVisibleBitmaps(scrollFirst, scrollCount);

        } else {

            cancelTasks();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.scrollFirst = firstVisibleItem;
        this.scrollCount = visibleItemCount;

        if (loadPending) {
            // A count of 0 means no cells are laid out yet, so the flag stays set for a later
            // call.
            if (visibleItemCount > 0) {
                loadVisibleBitmaps(firstVisibleItem, visibleItemCount);
                loadPending = false;
            }
        }
    }

    private void loadVisibleBitmaps(int first, int count) {

        // Items are showing, try to cache visible item to gird.

        try {
            // Visits positions first to first+count-1, so first 3 with count 5 covers positions 3
            // through 7.
            for (int i = first; i < first + count; i++) {

                Object obj = gridView.getItemAtPosition(i);
                // Only items whose class is exactly FaceDetectMessage are handled; null items and
                // other types are skipped.
                if (obj != null && obj.getClass().equals(FaceDetectMessage.class)) {

                    FaceDetectMessage data = (FaceDetectMessage) obj;

                    String path = data.getPicFilePath();
                    Bitmap cachedBitmap = getCachedBitmap(path);
                    CircleImageView imageView = (CircleImageView) gridView
                            .findViewWithTag("iv_" + path);

                    // Uncached pictures get a task on the shared thread pool, so several decode in
                    // parallel, while cached pictures are set at once.
                    if (cachedBitmap == null) {
                        ImageLoadTask task = new ImageLoadTask(path, imageView, data.getMessageId());
                        tasks.add(task);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
                    } else {
                        imageView.setImageBitmap(cachedBitmap);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the pass and is printed, leaving the later positions for the next
            // idle call.
            e.printStackTrace();
        }

    }

    public void cancelTasks() {
        if (tasks != null) {
            for (ImageLoadTask task : tasks) {
                // cancel(false) lets a running decode finish and cache its bitmap, but AsyncTask
                // then skips onPostExecute.
                task.cancel(false);
            }
        }
    }

    /**
     * Cancels the tasks the same way and then empties the cache, so pictures are decoded again on
     * the next load.
     */
    public void clearCache() {

        if (tasks != null) {
            for (ImageLoadTask task : tasks) {
                task.cancel(false);
            }
        }
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }

}
