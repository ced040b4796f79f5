/*
 * Shows face records in a GridView as round thumbnails, each with an optional name, and supports a
 * check mode in which tapping a face toggles its checked flag. getView paints only thumbnails
 * already held in an in-memory LRU cache. The adapter registers itself as the grid's scroll
 * listener: it loads the visible range when scrolling stops and once on first display, and it
 * cancels pending loads while the grid is moving. Each load runs on an AsyncTask that builds the
 * thumbnail, stores it in the cache, then finds the ImageView by its path tag and sets the image.
 * After each tap-toggle, FaceCheckListener learns whether all faces and whether any face are
 * checked.
 */
package com.zendevo.zendevo.module.face.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CircleImageView;
import com.zendevo.zendevo.entity.BaseFaceInfo;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FaceGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * While true, the first onScroll that reports visible items starts a load, so thumbnails
     * appear before the user scrolls; the flag is then cleared.
     */
    public boolean initialLoad = true;

    private Context context;
    private List<BaseFaceInfo> faceList;

    /**
     * Keyed by picture file path and measured in bytes, because sizeOf returns each bitmap's byte
     * count.
     */
    private LruCache<String, Bitmap> bitmapCache;
    /**
     * The last visible range reported by onScroll, read when scrolling goes idle.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    /**
     * Tasks started by loadVisibleImages; a task removes itself from the set after it displays its
     * result.
     */
    private Set<FaceImageLoadTask> loadTasks;
    private boolean checkMode;

    private GridView gridView;

    private FaceCheckListener checkListener;

    public FaceGridAdapter(Context context, List<BaseFaceInfo> faceList, GridView gridView) {
        this.context = context;
        this.faceList = faceList;
        this.gridView = gridView;
        // 初始化集合，用于存储加载缩略图任务
        loadTasks = new HashSet<>();
        // The cache gets an eighth of the heap limit in bytes: a maxMemory of 67108864 gives
        // 8388608 bytes of thumbnails before the least recently used ones are evicted.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        // 设置图片缓存大小
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            // 计算图片大小值
            protected int bitmapSize(String filePath, Bitmap value) {
                int byteCount;
                // getByteCount exists only from API 16; on older versions, row bytes times height
                // measures the same pixel buffer.
                if (Build.VERSION.SDK_INT >= 16)
                    // API 16 及以上直接获取字节数
                    byteCount = value.getByteCount();
                else
                    // 低版本通过参数计算
                    byteCount = value.getRowBytes() * value.getHeight();
                return byteCount;
            }
        };
        // Loading is driven only by scroll events, so without a grid no thumbnails are ever
        // loaded.
        if (gridView != null)
            gridView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        // A null list reads as empty.
        return faceList != null ? faceList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return faceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceViewHolder holder;
        // A recycled cell reuses the holder stored in its tag instead of repeating the
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.family_members_delete_item, null);
            holder = new FaceViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.faceImage = (CircleImageView) convertView.findViewById(R.id.face_pic);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.chk);
            convertView.setTag(holder);
        } else {
            holder = (FaceViewHolder) convertView.getTag();
        }

        final BaseFaceInfo faceInfo = faceList.get(position);
        // 设置人脸名称
        if (TextUtils.isEmpty(faceInfo.getFaceName())) {
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(faceInfo.getFaceName());
        }

        // 根据缩略图缓存中是否已经存在来设置图片
        Bitmap resizedBitmap = getCachedBitmap(faceInfo.getPicFilePath());
        // Only a cached thumbnail is shown here. Otherwise the image is cleared so a recycled cell
        // doesn't keep the previous face, and a load task fills it in later.
        if (resizedBitmap != null) {
            holder.faceImage.setImageBitmap(resizedBitmap);
        } else {
            holder.faceImage.setImageDrawable(null);
        }
        // 设置tag，用于按图片路径查找ImageView
        holder.faceImage.setTag("iv_" + faceInfo.getPicFilePath());

        holder.faceImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Outside check mode taps do nothing. Inside it, the notify redraws the check
                // icons and the listener receives both aggregate states after every toggle.
                if (checkMode) {
                    faceInfo.set_isChecked(!faceInfo.is_isChecked());
                    notifyDataSetChanged();
                    if (checkListener != null)
                        checkListener.onAllCheckedChanged(isAllChecked());
                    if (checkListener != null)
                        checkListener.onAnyCheckedChanged(isAnyChecked());
                }
            }
        });

        // 设置checkbox的可见性
        if (checkMode) {
            // In check mode the icon appears only on checked faces; unchecked faces show no icon
            // at all.
            holder.checkIcon.setVisibility(faceInfo.is_isChecked() ? View.VISIBLE : View.GONE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Takes effect on each cell the next time getView runs for it, because this setter doesn't
     * call notifyDataSetChanged itself.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    /**
     * 从LruCache中获取一张图片
     */
    public Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    /**
     * 将一张图片存储到LruCache中
     */
    public void cacheBitmap(String key, Bitmap bitmap) {
        // The first bitmap stored for a path wins; a later one under the same key is dropped.
        if (getCachedBitmap(key) == null) {
            bitmapCache.put(key, bitmap);
        }
    }

    /**
     * Idle loads the range recorded by the latest onScroll. Any other state, touch scrolling or a
     * fling, cancels outstanding tasks so that loads don't run for cells the user is scrolling
     * past.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 仅在GridView停止滑动时加载图片缩略图
        if (scrollState == SCROLL_STATE_IDLE) {
            // 加载可见项
            loadVisibleImages(firstVisibleItem, visibleItemCount);
        } else {
            // 取消加载任务
            cancelLoadTasks();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        // 第一次在gridview中显示图片时开始加载图片任务
        if (initialLoad && visibleItemCount > 0) {
            // Runs once: a first range of 0 with 12 items loads positions 0 to 11, then the flag
            // turns off.
            loadVisibleImages(firstVisibleItem, visibleItemCount);
            initialLoad = false;
        }
    }

    /**
     * Changes only the checked flags and redraws; the check listener is not called from here.
     */
    public void selectAll() {
        for (int i = 0; i < faceList.size(); i++) {
            faceList.get(i).set_isChecked(true);
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int i = 0; i < faceList.size(); i++) {
            faceList.get(i).set_isChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * An empty list counts as all checked and returns true, while isAnyChecked returns false for
     * it.
     */
    public boolean isAllChecked() {
        for (int i = 0; i < faceList.size(); i++) {
            if (!faceList.get(i).is_isChecked()) {
                return false;
            }
        }
        return true;
    }

    public boolean isAnyChecked() {
        for (int i = 0; i < faceList.size(); i++) {
            if (faceList.get(i).is_isChecked()) {
                return true;
            }
        }
        return false;
    }

    public void setCheckListener(FaceCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * 加载屏幕中可见的图片，如果该图片已经缓存过就会直接从缓存中取出并显示，否则开启新的线程。
     */
    private void loadVisibleImages(int firstVisibleItem, int visibleItemCount) {
        try {
            // Walks positions first to first+count-1, so 6 and 9 cover positions 6 through 14. An
            // entry that is null, or whose class is not exactly BaseFaceInfo (subclasses
            // included), is skipped.
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                Object itemAtPosition = gridView.getItemAtPosition(i);

                if (itemAtPosition == null) {
                    continue;
                }

                if (!itemAtPosition.getClass().equals(BaseFaceInfo.class)) {
                    continue;
                }

                BaseFaceInfo face = (BaseFaceInfo) itemAtPosition;
                String picPath = face.getPicFilePath();
                Bitmap resizedBitmap = getCachedBitmap(picPath);

                // A cache miss starts a task. Above API 16 the task runs on the shared thread pool
                // so visible thumbnails load in parallel; otherwise execute() uses the default
                // executor.
                if (resizedBitmap == null) {
                    FaceImageLoadTask task = new FaceImageLoadTask();
                    loadTasks.add(task);

                    // 缓存中没有时开启任务加载图片
                    if (android.os.Build.VERSION.SDK_INT > 16) {
                        // 启动新线程加载图片
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, picPath);
                    } else {
                        // 启动新线程加载图片
                        task.execute(picPath);
                    }
                } else {
                    // A cache hit is painted straight onto whichever cell currently carries the
                    // path's tag.
                    CircleImageView faceImage = (CircleImageView) gridView.findViewWithTag("iv_" + picPath);
                    // 对应的ImageView可能不存在
                    if (faceImage != null) {
                        faceImage.setImageBitmap(resizedBitmap);

                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the loop for the rest of the range and is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 取消所有任务
     */
    public void cancelLoadTasks() {
        if (loadTasks != null) {
            for (FaceImageLoadTask task : loadTasks) {
                // cancel(false) doesn't interrupt a load that is already running. A cancelled task
                // gets onCancelled instead of onPostExecute, so its result is cached but not
                // displayed.
                task.cancel(false);// 取消不在执行的任务
            }
        }
    }

    /**
     * 资源释放
     */
    public void releaseResources() {
        if (loadTasks != null) {
            for (FaceImageLoadTask task : loadTasks) {
                task.cancel(false);// 取消不在执行的任务
            }
        }
        if (bitmapCache != null) {
            // Evicting drops every thumbnail, so later getView calls show blank images until loads
            // run again.
            bitmapCache.evictAll();
        }
    }

    /**
     * 异步加载图片
     */
    class FaceImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Set on the worker thread by loadBitmap, and read on the UI thread by displayBitmap to
         * find the cell.
         */
        private String picPath;

        @Override
        protected Bitmap doInBackground(String... params) {
            // 加载图片
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // 将缩略图显示到界面上
            displayBitmap(bitmap);
        }

        /**
         * Runs on the worker thread. It builds the thumbnail through CommonUtils.loadThumbnail and
         * caches non-null results so that getView and later scrolls can reuse them.
         */
        protected Bitmap loadBitmap(String... params) {
            picPath = params[0];
            // 加载、创建缩略图
            Bitmap resizedBitmap = CommonUtils.loadThumbnail(params[0], 2);
            if (resizedBitmap != null) {
                cacheBitmap(params[0], resizedBitmap);
            }
            return resizedBitmap;
        }

        protected void displayBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // If the cell was recycled or scrolled away, no view carries this tag and the result
            // survives only in the cache.
            final CircleImageView faceImage = (CircleImageView) gridView.findViewWithTag("iv_" + picPath);

            if (faceImage != null && bitmap != null) {
                faceImage.setImageBitmap(bitmap);
            }

            // Removal runs on the UI thread, the same thread loadVisibleImages uses when it adds
            // tasks.
            loadTasks.remove(this);
        }
    }

    /**
     * Receives the all-checked and any-checked states after each tap-toggle in check mode.
     */
    public interface FaceCheckListener {
        void onAllCheckedChanged(boolean allChecked);

        void onAnyCheckedChanged(boolean anyChecked);
    }

    private class FaceViewHolder {

        private CircleImageView faceImage;
        private TextView nameText;
        private ImageView checkIcon;
    }
}
