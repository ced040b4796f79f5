/*
 * Static helpers for the app's local media files: walking, deleting and moving directory trees,
 * opening videos in another app, taking a preview frame from a video, and fetching alarm and face
 * images over HTTP(S). Alarm images use one storage layout, joined onto the AppGlobals.userName
 * prefix: a single picture at AlarmPic/mac/times+mediaPre.jpg, and multi-image sets at
 * AlarmPic/mac/times+mediaPre/Img/1.jpg, 2.jpg and so on. The caching downloads decode a preview
 * for the caller, put a scaled copy into the BitmapCache singleton and hand the raw bytes to a
 * background thread that writes them into that layout; the load and count methods later read them
 * back. Directory getters return null when external storage is not mounted, and getAlarmPicDir
 * creates folders plus a .nomedia marker while getAlarmPicDirIfExists only builds the path. The
 * device-history methods delete a device's folders recursively and clear its records through
 * AlarmStore.
 */
package com.zendevo.zendevo.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.check.AlarmKeys;
import com.zendevo.zendevo.common.check.AlarmStore;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.check.MacKeys;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.SslUtil;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.FaceDetectMessage;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.RollFile;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.message.BitmapCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * 文件操作帮助类
 */
public class FileUtil {
    /**
     * 文件遍历
     *
     * @param file     文件/目录
     * @param fileList 目录遍历后添加到列表中
     */
    public static void collectFiles(File file, ArrayList<RollFile> fileList) {
        // Depth-first walk: a path that does not exist adds nothing, a directory recurses into
        // each child, and each regular file becomes one RollFile appended to fileList in listing
        // order, which File.listFiles leaves unspecified.
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null when the directory cannot be read or an I/O error occurs;
                // that branch is then skipped without failing the rest of the walk.
                if (files == null) {
                    return;
                }

                for (File child : files) {
                    collectFiles(child, fileList);
                }
            } else {
                RollFile temp = new RollFile();
                temp.set_fileName(file.getName());
                temp.set_filePath(file.getAbsolutePath());
                // The video flag is a case-sensitive suffix test on the absolute path, so clip.mp4
                // is marked as video but clip.MP4 and clip.avi are not.
                temp.set_isVideo(file.getAbsolutePath().endsWith(".mp4"));
                fileList.add(temp);
            }
        }
    }

    /**
     * 删除指定目录中的文件和子文件夹
     *
     * @param file 需要删除的文件
     */
    public static void deleteRecursive(File file) {
        // A null argument is ignored, so callers can pass the result of a lookup that may have
        // failed without checking it first.
        if (file == null) {
            return;
        }

        // Plain files are removed directly; the boolean result of delete is not checked, so a file
        // that cannot be removed stays in place without notice.
        if (file.isFile()) {
            file.delete();
            return;
        }

        // Children are removed before the directory itself because File.delete only succeeds on an
        // empty directory.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // An empty or unlistable directory gets a single delete attempt; for an unlistable one
            // this fails whenever it still has contents.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }

            for (File child : files) {
                deleteRecursive(child);
            }

            // Runs after all children, so it succeeds only if every nested delete did.
            file.delete();
        }
    }

    /**
     * 跳转到播放视频的界面
     *
     * @param filePath
     * @return
     */
    public static Intent openVideoIntentFromPath(String filePath) {
        Intent video = new Intent(Intent.ACTION_VIEW);
        video.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        video.putExtra("oneshot", 0);
        video.putExtra("configchange", 0);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces the whole flag set, so on this branch the intent carries only the
            // read-URI grant and not the FLAG_ACTIVITY_CLEAR_TOP added above.
            video.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(ZendevoApplication.getInstance(), "com.zendevo.cloudipc.provider", new File(filePath));
        } else {
            // Older versions accept a plain file URI, which the receiving app opens through the
            // filesystem.
            uri = Uri.fromFile(new File(filePath));
        }

        // setDataAndType sets both fields in one call; calling setData and setType separately
        // would clear whichever was set first.
        video.setDataAndType(uri, "video/*");
        return video;
    }

    /**
     * 跳转到播放视频的界面
     *
     * @param file
     * @return
     */
    public static Intent openVideoIntent(File file) {
        // Builds the same intent as openVideoIntentFromPath from a File instead of a path string;
        // that input is the only difference.
        Intent video = new Intent(Intent.ACTION_VIEW);
        video.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        video.putExtra("oneshot", 0);
        video.putExtra("configchange", 0);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FLAG_GRANT_READ_URI_PERMISSION, 目标应用临时获得访问内容提供的权限
            video.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for this provider, and that exception propagates to the
            // caller.
            uri = FileProvider.getUriForFile(ZendevoApplication.getInstance(), "com.zendevo.cloudipc.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        video.setDataAndType(uri, "video/*");
        return video;
    }

    /**
     * 根据视频文件路径，提取第一个有效帧作为预览图
     *
     * @param videoPath
     * @return
     */
    @SuppressLint("NewApi")
    public static Bitmap extractVideoFrame(String videoPath) {
        // Holds the last frame tried; it stays null if the SDK check fails, no frame is found or
        // extraction throws.
        Bitmap bitmap = null;
        // MediaMetadataRetriever exists from API level 10, which this numeric check guards.
        if (Build.VERSION.SDK_INT >= 10) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(videoPath);
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 视频总时长,以毫秒为单位

                // 取有效帧作为预览图
                int seconds = Integer.valueOf(duration) / 1000;
                // The duration is whole milliseconds parsed from metadata; if it is missing,
                // Integer.valueOf throws and the RuntimeException handler below leaves the result
                // null. Example: a 3500 ms clip gives seconds = 3, so frames are tried at 1 s, 2 s
                // and 3 s.
                if (seconds > 0) {
                    for (int i = 1; i <= seconds; i++) {
                        // getFrameAtTime takes microseconds, hence i * 1000 * 1000;
                        // OPTION_CLOSEST_SYNC returns the key frame nearest that time, and the
                        // loop stops at the first non-null frame.
                        bitmap = mmr.getFrameAtTime(i * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (bitmap != null) {
                            break;
                        }
                    }
                } else {
                    // Clips shorter than one second use their midpoint instead: for 800 ms, 800 /
                    // 2 * 1000 = 400000 µs, which is 0.4 s.
                    bitmap = mmr.getFrameAtTime(Integer.valueOf(duration) / 2 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                }

                if (bitmap != null) {
                    // The chosen frame is replaced by the result of BitmapUtil.toThumbnail before
                    // it is returned.
                    bitmap = BitmapUtil.toThumbnail(bitmap, 10);
                }
            } catch (RuntimeException e) {
                // 提取失败时返回已取到的帧
            } finally {
                // release runs in finally so the retriever's native resources are freed whether or
                // not extraction succeeded; on newer API levels release declares IOException,
                // hence the combined catch.
                try {
                    mmr.release();
                } catch (RuntimeException | IOException e) {
                    // Ignore failures while cleaning up.
                }
            }
        }

        return bitmap;
    }

    /**
     * 复制文件流到指定位置
     *
     * @param destPath
     * @param is
     */
    public static void copyStreamToFile(String destPath, InputStream is) {
        // Copies is to destPath in 1 KB chunks; every failure is only logged, so the caller cannot
        // tell success from a partial or missing file.
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        try {
            bis = new BufferedInputStream(is);
            // FileOutputStream creates or truncates destPath, and throws FileNotFoundException
            // when its parent directory does not exist or cannot be written.
            fos = new FileOutputStream(destPath);

            byte[] buffer = new byte[1024];
            int len;
            while (true) {
                len = bis.read(buffer);
                if (len == -1) {
                    break;
                }
                // Writes only len bytes, since the last read usually fills the buffer only in
                // part.
                fos.write(buffer, 0, len);
            }
        } catch (FileNotFoundException e) {
            Logger.error("FileUtil", "FileNotFoundException:" + e.getMessage());
        } catch (IOException e2) {
            Logger.error("FileUtil", "IOException:" + e2.getMessage());
        } catch (Exception e3) {
            Logger.error("FileUtil", "Exception:" + e3.getMessage());
        } finally {
            // Output is closed first, then the buffered wrapper; closing bis also closes the
            // caller's stream is, so that stream cannot be used after this call.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e4) {
                    Logger.error("FileUtil", "fos IOException:" + e4.getMessage());
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e5) {
                    Logger.error("FileUtil", "bis IOException:" + e5.getMessage());
                }
            }
        }
    }

    /**
     * 格式化文件大小
     * @param size
     * @return
     */
    public static String formatFileSize(long size) {
        // Picks the largest 1024-based unit the size reaches; Locale.US keeps the decimal
        // separator a dot whatever the device language. Example: 1610612736 bytes gives 1.5GB.
        if (size >= 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fGB", (float) (size) / (1024 * 1024 * 1024));
        } else if (size >= 1024 * 1024) {
            float sizeF = (float) (size) / (1024 * 1024);
            String format = "%.1fMB";
            // Above 100 units the decimal is dropped: 150 MiB prints 150MB, while exactly 100 MiB
            // keeps 100.0MB because the test is strictly greater.
            if (sizeF > 100) {
                format = "%.0fMB";
            }

            return String.format(Locale.US, format, sizeF);
        } else if (size >= 1024) {
            // Example: 1536 bytes gives 1.5KB, and 153600 bytes gives 150KB.
            float sizeF = (float) (size) / 1024;
            String format = "%.1fKB";
            if (sizeF > 100) {
                format = "%.0fKB";
            }

            return String.format(Locale.US, format, sizeF);
        } else {
            // Sizes under 1024, including zero and negative values, print as plain bytes, for
            // example 500B.
            return String.format(Locale.US, "%dB", size);
        }
    }

    /**
     * 存储设备的静态帧
     *
     * @param device 当前操作的设备
     * @param bitmap 设备的静态帧
     */
    public static String saveDeviceBitmap(BaseDevice device, Bitmap bitmap) {
        // Only CAMERA and BPI device types are saved; any other type falls through and returns the
        // initial empty path, the same value that signals a failed save.
        String path = "";
        if (EDeviceType.CAMERA == device.getType()) {
            // The cast needs a device whose type is CAMERA to actually be a Camera object;
            // otherwise ClassCastException propagates to the caller.
            path = CommonUtils.createSnapshotPath((Camera) device);
            // The path is returned only when BitmapUtil.saveBitmap reports success.
            if (BitmapUtil.saveBitmap(bitmap, path)) {
                return path;
            } else {
                return "";
            }
        } else if (EDeviceType.BPI == device.getType()) {
            path = CommonUtils.createBpiSnapshotPath((BpiInfo) device);
            if (BitmapUtil.saveBitmap(bitmap, path)) {
                return path;
            } else {
                return "";
            }
        }

        return path;
    }

    /**
     * 移动文件
     *
     * @param srcPath
     * @param dstPath
     * @return
     */
    private static boolean moveFile(String srcPath, String dstPath) {
        // Moves one regular file into the directory dstPath, keeping its name; a missing source or
        // a directory source returns false.
        File srcFile = new File(srcPath);
        if (srcFile.exists() && srcFile.isFile()) {
            File dstFile = new File(dstPath);
            // dstPath is treated as a directory and created with any missing parents before the
            // rename.
            if (!dstFile.exists()) {
                dstFile.mkdirs();
            }

            // renameTo is a filesystem rename: it returns false instead of copying when source and
            // target are on different volumes or the rename fails for another reason.
            return srcFile.renameTo(new File(dstPath + File.separator + srcFile.getName()));
        }

        return false;
    }

    /**
     * 移动目录
     *
     * @param srcPath
     * @param dstPath
     * @return
     */
    public static boolean moveDirectoryContents(String srcPath, String dstPath) {
        // Moves everything under srcPath into dstPath, recreating subdirectories by name, then
        // removes srcPath; the return value is only the result of that last delete.
        File srcFile = new File(srcPath);

        // 参数合法性判断
        if (!srcFile.exists() || !srcFile.isDirectory()) {
            return false;
        }

        // 过滤空目录
        File[] dirFiles = srcFile.listFiles();
        // A null listing means the directory could not be read.
        if (dirFiles == null) {
            return false;
        }

        // An empty source directory returns false and is left in place rather than deleted.
        if (dirFiles.length == 0) {
            return false;
        }

        // 开始移动子文件
        File dstFile = new File(dstPath);
        if (!dstFile.exists()) {
            dstFile.mkdirs();
        }

        // 移动到新的路径中，然后删除源目录
        for (File fileItem : dirFiles) {
            // Each move result is ignored; a file that fails to move stays behind and later makes
            // the final delete fail.
            if (fileItem.isFile()) {
                moveFile(fileItem.getAbsolutePath(), dstFile.getAbsolutePath());
            } else if (fileItem.isDirectory()) {
                String newDstPath = dstFile.getAbsolutePath() + File.separator + fileItem.getName();
                // Each subdirectory is mirrored as dst/name and handled recursively, so nested
                // structure is kept. An empty subdirectory returns false from the recursion and is
                // not deleted, which then blocks deleting srcPath: for src/a.jpg plus an empty
                // src/sub, a.jpg moves but the method returns false.
                moveDirectoryContents(fileItem.getAbsolutePath(), newDstPath);
            }
        }

        // Succeeds only when every child was moved out, because File.delete refuses non-empty
        // directories.
        return srcFile.delete();
    }

    /**
     * 确保指定路径的目录存在
     *
     * @param path
     */
    static boolean ensureDirectory(String path) {
        // Returns true only when this call created the directory; an already existing directory
        // and a failed mkdirs both return false, so false does not mean the directory is missing.
        File dir = new File(path);
        return !dir.exists() && dir.mkdirs();
    }

    /**
     * 解码Bitmap字节缓冲区
     *
     * @param buffer
     * @return
     */
    public static Bitmap decodeBitmapBytes(byte[] buffer) {
        // Decodes an encoded image held in memory at full resolution; returns null if decoding
        // fails or the bytes are not a supported format.
        ByteArrayInputStream is = null;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inSampleSize 1 keeps every pixel; RGB_565 stores 2 bytes per pixel instead of
            // ARGB_8888's 4, halving memory at the cost of the alpha channel and some colour
            // depth.
            opts.inSampleSize = 1;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            is = new ByteArrayInputStream(buffer);

            // The decoded bitmap is read straight back out of the soft reference into a local
            // strong reference; BitmapFactory.decodeStream itself yields null for data it cannot
            // decode.
            SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, opts));
            bitmap = softRef.get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * 解码图片
     *
     * @param is
     * @param mAlarm
     * @return
     * @throws IOException
     * @throws org.json.JSONException
     */
    public static Bitmap decodeAlarmImages(InputStream is, MessageAlarm mAlarm) throws IOException, JSONException {
        // Parses a packed response: four ASCII characters giving a decimal length, then that many
        // bytes of JSON whose "data" array gives each image's byte length, then all images back to
        // back. Example: a header of "  57" puts the JSON at bytes 4 to 60 and the first image
        // from byte 61. The first image that decodes is scaled, cached in BitmapCache and
        // returned, and all images are written to disk on a background thread. The caller owns and
        // closes is.
        long startdata = System.currentTimeMillis();
        final BufferedInputStream bis = new BufferedInputStream(is);
        // The whole response has to fit in this fixed 2 MiB buffer, which is filled through a 50
        // KB read buffer.
        int buffersize = 2 * 1024 * 1024;
        final byte[] b = new byte[buffersize];
        byte[] temp = new byte[50 * 1024];
        int readTotal = 0;
        int i = 0;
        while ((i = bis.read(temp)) != -1) {
            // Checked before copying, so a response longer than 2 MiB throws IOException instead
            // of overrunning b.
            if (i > buffersize - readTotal) {
                throw new IOException("alarm image data exceeds buffer size");
            }
            System.arraycopy(temp, 0, b, readTotal, i);
            readTotal += i;
        }

        Logger.error("dadstime", (System.currentTimeMillis() - startdata) + "mm读到5张图片数据的时间");
        startdata = System.currentTimeMillis();
        Log.e("dads", b.length + "");

        // The first four bytes are decoded with the default charset and trimmed, so a length
        // padded with spaces such as "  57" parses to 57; non-numeric text throws
        // NumberFormatException, which propagates to the caller.
        String length1 = new String(b, 0, 4);
        String length = length1.substring(0, 4).trim();
        int dataLength = Integer.parseInt(length);
        Log.e("dads", dataLength + "");
        // Rejects a JSON length that is negative or larger than the bytes actually read after the
        // header, so the String built next stays inside the data received.
        if (readTotal < 4 || dataLength < 0 || dataLength > readTotal - 4) {
            throw new IOException("invalid alarm image header length: " + dataLength);
        }
        String dataString = new String(b, 4, dataLength);  //第一个包含json和数据的长度的信息
        Log.e("dads", dataString + "");
        JSONObject jsonObject = new JSONObject(dataString);
        // org.json's getJSONArray throws JSONException when "data" is missing or not an array, and
        // that exception propagates to the caller.
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        if (jsonArray == null) {
            return null;
        }
        //取出每张图片的长度信息，放在heightvalue中
        List<Integer> heightvalue = new ArrayList<Integer>();
        // consumed counts the header, the JSON and every accepted image length, so the lengths
        // together can never claim more bytes than were read. Example: readTotal 30000 and
        // dataLength 57 leave 29939; lengths 20000 then 12000 make the second throw, because only
        // 9939 remain.
        int consumed = 4 + dataLength;
        for (int j = 0; j < jsonArray.length(); j++) {
            // getJSONObject throws if an element is not an object, so one malformed entry aborts
            // the whole parse.
            JSONObject subobj = jsonArray.getJSONObject(j);
            if (subobj == null) {
                continue;
            }
            // Entries for which isNull(...) is true are skipped and add nothing to heightvalue. Later
            // images then move down, because the list keeps only the lengths read, in order.
            if (subobj.isNull("length" + j)) {
                continue;
            }
            // The key is "length" plus the element's array position, so the third entry has to
            // carry "length2"; its value is read as a string and parsed as an integer.
            int imageLength = Integer.parseInt(subobj.getString("length" + j));
            if (imageLength < 0 || imageLength > readTotal - consumed) {
                throw new IOException("invalid alarm image length: " + imageLength);
            }
            consumed += imageLength;
            heightvalue.add(imageLength);
        }

        //按长度把数据切成各张图片的字节数组，然后分别解码
        int index = 4 + dataLength;
        Bitmap bitmap = null;
        // Without a MAC address nothing is decoded, cached or saved, although the header and
        // lengths have already been validated.
        if (TextUtils.isEmpty(mAlarm.getMac())) {
            return null;
        }

        // Images are sliced from b in order, starting right after the JSON; index advances by each
        // length, so slice k begins where slice k-1 ended.
        for (int k = 0; k < heightvalue.size(); k++) {
            byte[] first = new byte[heightvalue.get(k)];
            System.arraycopy(b, index, first, 0, heightvalue.get(k));  //参数二：从开始截取的位置
            index += heightvalue.get(k);

            Bitmap sourceBitmap = decodeBitmapBytes(first);

            // A slice that fails to decode gives size 0 and is skipped, and the next slice is
            // tried.
            if (getBitmapSize(sourceBitmap) <= 0) {
                continue;
            }

            // The scaled result is what gets cached and returned; the full-size source is then
            // recycled unless it already was, to free its pixel memory.
            bitmap = BitmapUtil.scaleBitmap(sourceBitmap, 90, 50);
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }

            //存储到内存缓存中
            BitmapCache.getInstance().put(mAlarm.getUniqueID(), bitmap);
            // Stops after the first decodable image, so only that one is cached and returned.
            break;
        }

        // 后台线程把所有图片依次存到本地
        new Thread() {
            // Writes every slice, decodable or not, as 1.jpg, 2.jpg and so on through
            // saveAlarmImage, numbered from 1 in the order of the lengths list; this fills the Img
            // folder that loadAlarmImages and countAlarmImages read.
            public void run() {
                int index = offset;
                for (int k = 0; k < lengths.size(); k++) {
                    byte[] first = new byte[lengths.get(k)];
                    System.arraycopy(b, index, first, 0, lengths.get(k));  //参数二：从开始截取的位置
                    index += lengths.get(k);
                    saveAlarmImage(alarm, k + 1, first);
                }
            }

            // Values handed over by setData before start(); Thread.start guarantees the new thread
            // sees them. b is the same 2 MiB buffer, not a copy, and nothing in this method writes
            // to it after this point.
            private MessageAlarm alarm;
            private int offset;
            private List<Integer> lengths;
            private byte[] b;

            //将外部类使用到的信息传进去
            Thread setData(MessageAlarm alarm, int offset, List<Integer> lengths, byte[] b) {
                // Returns this so the anonymous subclass can be configured and started in one
                // expression.
                this.alarm = alarm;
                this.offset = offset;
                this.lengths = lengths;
                this.b = b;
                return this;
            }
        }.setData(mAlarm, 4 + dataLength, heightvalue, b).start();
        Log.e("dadsad", index + "");
        // Returns the scaled preview, or null when no slice decoded; the disk writes may still be
        // running, so the Img folder can be incomplete right after return.
        return bitmap;
    }

    /**
     * 下载安全的图片
     *
     * @param path
     * @param mAlarm
     * @return
     */
    public static synchronized Bitmap downloadSecureImage(String path, MessageAlarm mAlarm) {
        // static synchronized locks FileUtil.class, the same lock loadAlarmImages uses, so these
        // two never run at the same time.
        Bitmap bitmap = null;
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            long starttime = System.currentTimeMillis();
            URL url = new URL(path);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("GET");
            // getResponseCode opens the connection and sends the request; the second call below
            // returns the same stored code.
            int resposeCode = connection.getResponseCode();
            Logger.debug("FileUtil", "请求富媒体图片 resposeCode=" + resposeCode);

            // Any status other than 200 returns null without reading the body.
            if (connection.getResponseCode() == 200) {
                Log.e("dadstime", "-----------------------------");
                Log.e("dadstime", (System.currentTimeMillis() - starttime) + "成功连接mm");
                inputStream = connection.getInputStream();
                // decodeAlarmImages parses the packed multi-image body and, when the alarm has a
                // MAC address, also caches the preview and starts the disk writes.
                bitmap = decodeAlarmImages(inputStream, mAlarm);
                Log.e("dadstime", (System.currentTimeMillis() - starttime) + "总时间");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("FileUtil", "富媒体图片下载失败:" + e.getMessage());
        } catch (OutOfMemoryError outofMemory) {
            // 回收垃圾内存
            System.gc();
            System.runFinalization();
            outofMemory.printStackTrace();
        } finally {
            // The stream is closed before disconnecting, and neither resource is exposed to the
            // caller.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * 下载单张图片
     *
     * @param path
     * @param mAlarm
     * @return
     */
    public static Bitmap downloadImage(String path, MessageAlarm mAlarm) {
        // Same packed-response download as downloadSecureImage, but not synchronized, and the TLS
        // socket factory comes from SslUtil instead of the platform default.
        long starttime = System.currentTimeMillis();
        Log.e("path", path);
        Bitmap bitmap = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("GET");

            long setSSLSocketTime = System.currentTimeMillis();
            // The cast succeeds only for https URLs; any other scheme throws ClassCastException,
            // which is caught below and gives a null result.
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            // 设置SSL套接字
            httpsURLConnection.setSSLSocketFactory(SslUtil.getSslSocketFactory(ZendevoApplication.getInstance()));

            Log.e("dadstime", (System.currentTimeMillis() - setSSLSocketTime) + "setSSLSocket");
            long s1 = System.currentTimeMillis();

            // getResponseCode is what connects, so the SslUtil factory has to be installed before
            // this call.
            int resposeCode = httpsURLConnection.getResponseCode();
            Logger.debug("FileUtil", "请求富媒体图片 resposeCode=" + resposeCode);

            Logger.error("statusCode", resposeCode + "");
            if (connection.getResponseCode() == 200) {
                Logger.error("dadstime", (System.currentTimeMillis() - s1) + "成功连接mm");
                inputStream = connection.getInputStream();

                // The 30 s read timeout applies to each blocking read while decodeAlarmImages
                // drains the body.
                bitmap = decodeAlarmImages(inputStream, mAlarm);
                Log.e("dadstime", (System.currentTimeMillis() - starttime) + "总时间");
            }
        } catch (Exception e) {
            Logger.error("dads", "Exception");
            e.printStackTrace();
            Logger.debug("FileUtil", "富媒体图片下载失败:" + e.getMessage() + ",,path=" + path);
        } catch (OutOfMemoryError err) {
            // 回收垃圾内存
            System.gc();
            System.runFinalization();
            err.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 下载并缓存图片
     *
     * @param path
     * @param mAlarm
     * @return
     */
    public static Bitmap downloadAndCacheImage(String path, MessageAlarm mAlarm) {
        // Downloads a single plain image rather than the packed format, caches a copy scaled
        // through BitmapUtil.scaleBitmap with 90 and 50, and saves the raw bytes as the alarm's
        // main picture; returns the scaled copy or null.
        long starttime = System.currentTimeMillis();
        Bitmap bitmap = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("GET");

            // Only https URLs pass this cast; the SslUtil factory is installed before
            // getResponseCode connects.
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            // 设置SSL套接字
            httpsURLConnection.setSSLSocketFactory(SslUtil.getSslSocketFactory(ZendevoApplication.getInstance()));

            int resposeCode = httpsURLConnection.getResponseCode();
            Logger.debug("FileUtil", "请求富媒体图片 resposeCode=" + resposeCode);
            if (connection.getResponseCode() == 200) {
                Log.e("dadstime", "-----------------------------");
                Log.e("dadstime", (System.currentTimeMillis() - starttime) + "成功连接mm");
                inputStream = connection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int i = 0;
                // The whole body is buffered in memory with no size limit, unlike the 2 MiB cap in
                // decodeAlarmImages.
                while ((i = inputStream.read(temp)) != -1) {
                    byteArrayOutputStream.write(temp, 0, i);
                }

                Log.e("dadstime", (System.currentTimeMillis() - starttime) + "拿到图片数据mm");
                final byte[] b = byteArrayOutputStream.toByteArray();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Full decode at full size in the default ARGB_8888 config; decodeByteArray
                // returns null for bytes it cannot decode.
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;

                Bitmap sourceBitmap = BitmapFactory.decodeByteArray(b, 0, b.length, options);
                // getBitmapSize returns 0 for null, so this single test covers a failed decode; in
                // that case nothing is cached and null is returned.
                if (getBitmapSize(sourceBitmap) > 0) {
                    bitmap = BitmapUtil.scaleBitmap(sourceBitmap, 90, 50);
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        sourceBitmap.recycle();
                    }

                    // 保存到内存缓存中
                    BitmapCache.getInstance().put(mAlarm.getUniqueID(), bitmap);
                }

                // 保存到文件缓存中
                new Thread() {
                    // Filled by setData before start(), so the thread writes exactly the bytes
                    // downloaded here even after the method has returned.
                    private MessageAlarm alarm;
                    private byte[] b;

                    // 将外部类使用到的信息传进去
                    Thread setData(MessageAlarm alarm, byte[] b) {
                        this.alarm = alarm;
                        this.b = b;
                        return this;
                    }

                    public void run() {
                        // The raw bytes are saved even when they did not decode, as
                        // AlarmPic/mac/times+mediaPre.jpg, the file loadAlarmPic reads;
                        // saveAlarmPic itself returns early when the alarm has no MAC address.
                        saveAlarmPic(alarm, b);
                    }
                }.setData(mAlarm, b).start();
                Log.e("dadstime", (System.currentTimeMillis() - starttime) + "生产图片mm");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("FileUtil", "富媒体图片下载失败:" + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 下载并缓存安全图片
     *
     * @param path
     * @param mAlarm
     * @return
     */
    public static Bitmap downloadAndCacheSecureImage(String path, MessageAlarm mAlarm) {
        // Same flow as downloadAndCacheImage, but with the platform's default TLS socket factory
        // and a preview scaled with 180 and 100 instead of 90 and 50.
        long starttime = System.currentTimeMillis();
        Bitmap bitmap = null;
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            URL url = new URL(path);
            // A non-https URL makes this cast throw ClassCastException, handled below as a null
            // result.
            connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("GET");
            int resposeCode = connection.getResponseCode();
            Logger.debug("FileUtil", "请求富媒体图片 resposeCode=" + resposeCode);
            if (connection.getResponseCode() == 200) {
                Log.e("dadstime", "-----------------------------");
                Log.e("dadstime", (System.currentTimeMillis() - starttime) + "成功连接mm");
                inputStream = connection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int i = 0;
                while ((i = inputStream.read(temp)) != -1) {
                    byteArrayOutputStream.write(temp, 0, i);
                }

                Log.e("dadstime", (System.currentTimeMillis() - starttime) + "拿到图片数据mm");
                final byte[] b = byteArrayOutputStream.toByteArray();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;

                Bitmap sourceBitmap = BitmapFactory.decodeByteArray(b, 0, b.length, options);
                if (getBitmapSize(sourceBitmap) > 0) {
                    bitmap = BitmapUtil.scaleBitmap(sourceBitmap, 180, 100);
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        sourceBitmap.recycle();
                    }

                    // 保存到内存缓存中
                    BitmapCache.getInstance().put(mAlarm.getUniqueID(), bitmap);
                }

                // 保存到文件缓存中
                new Thread() {
                    private MessageAlarm alarm;
                    private byte[] b;

                    // 将外部类使用到的信息传进去
                    Thread setData(MessageAlarm alarm, byte[] b) {
                        this.alarm = alarm;
                        this.b = b;
                        return this;
                    }

                    public void run() {
                        // As in downloadAndCacheImage, the unscaled bytes go to the alarm's main
                        // picture file on this separate thread.
                        saveAlarmPic(alarm, b);
                    }
                }.setData(mAlarm, b).start();
                Log.e("dadstime", (System.currentTimeMillis() - starttime) + "生产图片mm");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("FileUtil", "富媒体图片下载失败:" + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 仅仅下载图片，不进行缓存
     *
     * @param path
     * @param mAlarm
     * @return
     */
    public static Bitmap downloadImageOnly(String path, MessageAlarm mAlarm) {
        System.currentTimeMillis();
        // Fetches one plain image through the SslUtil socket factory and returns it at full size;
        // nothing is written to BitmapCache or to disk.
        Bitmap bitmap = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("GET");

            // Only https URLs pass this cast; the SslUtil factory has to be installed before
            // getResponseCode opens the connection.
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            // 设置SSL套接字
            httpsURLConnection.setSSLSocketFactory(SslUtil.getSslSocketFactory(ZendevoApplication.getInstance()));

            int resposeCode = httpsURLConnection.getResponseCode();
            Logger.debug("FileUtil", "请求富媒体图片 resposeCode=" + resposeCode);
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int i = 0;
                while ((i = inputStream.read(temp)) != -1) {
                    byteArrayOutputStream.write(temp, 0, i);
                }

                final byte[] b = byteArrayOutputStream.toByteArray();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;

                Bitmap sourceBitmap = BitmapFactory.decodeByteArray(b, 0, b.length, options);
                // The decoded bitmap is returned unscaled, so it takes the full image's memory.
                if (getBitmapSize(sourceBitmap) > 0) {
                    bitmap = sourceBitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("FileUtil", "富媒体图片下载失败:" + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * 仅仅下载图片，不进行缓存 - 安全连接
     *
     * @param path
     * @param mAlarm
     * @return
     */
    public static Bitmap downloadSecureImageOnly(String path, MessageAlarm mAlarm) {
        System.currentTimeMillis();
        // Same as downloadImageOnly except that the platform's default TLS socket factory is used.
        Bitmap bitmap = null;
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            URL url = new URL(path);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("GET");
            int resposeCode = connection.getResponseCode();
            Logger.debug("FileUtil", "请求富媒体图片 resposeCode=" + resposeCode);
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int i = 0;
                while ((i = inputStream.read(temp)) != -1) {
                    byteArrayOutputStream.write(temp, 0, i);
                }

                final byte[] b = byteArrayOutputStream.toByteArray();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;

                Bitmap sourceBitmap = BitmapFactory.decodeByteArray(b, 0, b.length, options);
                // A failed decode leaves bitmap null; otherwise the unscaled result is returned as
                // it is.
                if (getBitmapSize(sourceBitmap) > 0) {
                    bitmap = sourceBitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("FileUtil", "富媒体图片下载失败:" + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 加载第一张
     *
     * @param mAlarm
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static Bitmap loadAlarmPic(MessageAlarm mAlarm) {
        // Reads the single picture written by saveAlarmPic or fetchAlarmImage at userName +
        // AlarmPic/mac/times+mediaPre.jpg; it neither checks storage state nor downloads anything.
        Bitmap pic = null;
        String newFilePath = AppGlobals.userName + "AlarmPic" + File.separator + mAlarm.getMac() + File.separator + mAlarm.getIPCTimes() + mAlarm.getMediaPre() + ".jpg";
        File pictureFile = new File(newFilePath);
        // A missing file yields null; decoding goes through BitmapUtil.decodeFile with argument 4,
        // as in cacheBitmapFile.
        if (pictureFile.exists()) {
            pic = BitmapUtil.decodeFile(pictureFile.getAbsolutePath(), 4);
            Logger.debug("FileUtil", "富媒体图片存储路径--> " + pictureFile.getAbsolutePath());
        }

        return pic;
    }

    /**
     * 视频默认显示多个图片中的第一个
     *
     * @param mAlarm
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static Bitmap loadFirstValidImage(MessageAlarm mAlarm) {
        // Points at the Img folder that decodeAlarmImages fills with 1.jpg, 2.jpg and so on.
        String filePath = mAlarm.getMac() + File.separator + mAlarm.getIPCTimes() + mAlarm.getMediaPre() + File.separator + "Img";
        // This getter never creates the folder and returns null only when storage is not mounted;
        // a folder that does not exist fails the isDirectory test below and the method returns
        // null.
        File dirs = FileUtil.getAlarmPicDirIfExists(filePath);
        if (dirs == null) {
            return null;
        }

        Bitmap bitmap = null;
        if (dirs.isDirectory()) {
            File[] files = dirs.listFiles();
            if (files == null || files.length == 0) {
                return null;
            }

            // Sorts by parseImageIndex, which reads only the first character of each name: 1.jpg
            // gives 1, 2.jpg gives 2 and .nomedia gives 0, so the marker sorts first and is then
            // passed over because it does not decode.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File o1, File o2) {
                    return compareFiles(o1, o2);
                }

                private int compareFiles(File f1, File f2) {
                    int flag = parseImageIndex(f1.getName()) - parseImageIndex(f2.getName());
                    // Maps the difference to -1, 0 or 1; both indexes are single digits, so the
                    // subtraction cannot overflow.
                    return flag > 0 ? 1 : (flag < 0 ? -1 : 0);
                }
            });

            for (int i = 0; i < files.length; i++) {
                if (files[i].exists()) {
                    bitmap = BitmapUtil.decodeFile(files[i].getAbsolutePath(), 4);
                    // Returns the first file in index order that decodes to a non-empty bitmap; if
                    // none qualifies, the loop ends and bitmap holds the last attempt.
                    if (bitmap != null && getBitmapSize(bitmap) > 0) {
                        return bitmap;
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * 获取指定报警信息的图片数量
     *
     * @param message 当前报警信息
     * @return 图片数量
     */
    public static int countAlarmImages(MessageAlarm message) {
        // Counts entries in the same Img folder without creating it; unmounted storage, a missing
        // folder and an empty one all give 0.
        String filePath = message.getMac() + File.separator + message.getIPCTimes() + message.getMediaPre() + File.separator + "Img";
        File dirs = FileUtil.getAlarmPicDirIfExists(filePath);
        if (dirs == null) {
            return 0;
        }

        int count = 0;
        if (dirs.isDirectory()) {
            File[] files = dirs.listFiles();
            if (files == null || files.length == 0) {
                return 0;
            }

            // Counts every entry except the .nomedia marker, not only files that decode.
            for (File file : files) {
                if (!".nomedia".equals(file.getName())) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * 加载报警的全部图片
     *
     * @param mAlarm
     * @return 报警图片列表
     */
    @SuppressLint("SimpleDateFormat")
    public static synchronized List<Bitmap> loadAlarmImages(MessageAlarm mAlarm) {
        // static synchronized shares the FileUtil.class lock with downloadSecureImage, so the two
        // run one at a time.
        List<Bitmap> result = new ArrayList<Bitmap>();
        String filePath = mAlarm.getMac() + File.separator + mAlarm.getIPCTimes() + mAlarm.getMediaPre() + File.separator + "Img";
        File dirs = FileUtil.getAlarmPicDirIfExists(filePath);
        if (dirs == null) {
            // Unmounted storage returns null, and so does an existing folder that is empty or
            // unreadable, while a folder that does not exist skips the block and returns an empty
            // list; callers have to handle both.
            return null;
        }

        if (dirs.isDirectory()) {
            File[] files = dirs.listFiles();
            if (files == null || files.length == 0) {
                return null;
            }

            // Same first-character ordering as loadFirstValidImage, so files come back as 1.jpg,
            // 2.jpg and so on, with .nomedia first.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File o1, File o2) {
                    return compareFiles(o1, o2);
                }

                private int compareFiles(File f1, File f2) {
                    int flag = parseImageIndex(f1.getName()) - parseImageIndex(f2.getName());
                    return flag > 0 ? 1 : (flag < 0 ? -1 : 0);
                }
            });

            for (int i = 0; i < files.length; i++) {
                if (files[i].exists()) {
                    Log.e("asdasd",files[i].getAbsolutePath());
                    // Uses the one-argument BitmapUtil.decodeFile, unlike the 4-argument call in
                    // loadFirstValidImage; files that do not decode, such as .nomedia, are left
                    // out, so the list can be shorter than countAlarmImages reports.
                    Bitmap bitmap = BitmapUtil.decodeFile(files[i].getAbsolutePath());
                    if (bitmap != null && getBitmapSize(bitmap) > 0) {
                        result.add(bitmap);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 解析文件序号
     *
     * @param fileName
     * @return
     */
    private static int parseImageIndex(String fileName) {
        // Returns the digit right after the last '/', or 0 when it is not a digit. File names
        // carry no '/', so lastIndexOf gives -1 and the first character is read: 3.jpg gives 3,
        // 12.jpg gives 1, .nomedia gives 0, and a name with no characters throws inside the try
        // and also gives 0.
        int index = 0;
        try {
            index = Integer.parseInt(fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("/") + 2));
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * 获取bitmap所占存储大小
     */
    @SuppressLint("NewApi")
    public static int getBitmapSize(Bitmap bitmap) {
        // null counts as 0 bytes, which lets callers use a positive size as their test for a
        // decoded, non-empty image.
        if (bitmap == null) {
            return 0;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat the allocation size is reported, which can exceed getByteCount when a
            // bitmap's memory is reused for a smaller image.
            return bitmap.getAllocationByteCount();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }

        // Oldest fallback: bytes per row times height equals the size of the pixel buffer.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 存储图片到指定位置
     *
     * @param mAlarm
     * @param index  第几张图片
     * @param buff   字节缓冲区
     */
    public static void saveAlarmImage(MessageAlarm mAlarm, int index, byte[] buff) {
        // Writes one image of a multi-image alarm as index.jpg in AlarmPic/mac/times+mediaPre/Img;
        // alarms without a MAC address are skipped.
        if (TextUtils.isEmpty(mAlarm.getMac())) {
            return;
        }

        String filePath = mAlarm.getMac() + File.separator + mAlarm.getIPCTimes() + mAlarm.getMediaPre() + File.separator + "Img";
        // getAlarmPicDir creates the folder, adds a .nomedia marker when it does, and returns null
        // when storage is unmounted.
        File mCacheFile = getAlarmPicDir(filePath);
        // Checked after the folder lookup, so the folder can be created even when there is nothing
        // to write.
        if (buff == null || buff.length == 0) {
            return;
        }

        // The 1-based index gives names 1.jpg, 2.jpg and so on, whose first character
        // parseImageIndex reads back for ordering.
        File myPicFile = new File(mCacheFile, index + ".jpg");
        FileOutputStream bos = null;
        FileChannel fileChannel = null;
        try {
            // FileOutputStream truncates any existing file of the same name, so a new download
            // replaces the earlier image.
            bos = new FileOutputStream(myPicFile);
            fileChannel = bos.getChannel();
            ByteBuffer byteBuffer = ByteBuffer.allocate(buff.length);
            byteBuffer.put(buff, 0, buff.length);
            byteBuffer.flip();
            //写数据
            fileChannel.write(byteBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the channel already closes the stream it came from; the second close below
            // has no further effect.
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 存储图片
     *
     * @param mAlarm
     * @return
     */
    public static void saveAlarmPic(MessageAlarm mAlarm, byte[] buff) {
        // Writes the alarm's single main picture, the file loadAlarmPic reads back and
        // fetchAlarmImage also targets.
        if (TextUtils.isEmpty(mAlarm.getMac())) {
            return;
        }

        // Null here means external storage is not mounted.
        File mCacheFile = getAlarmPicDir(mAlarm.getMac());
        if (mCacheFile == null) {
            return;
        }

        File myPicFile = new File(mCacheFile, mAlarm.getIPCTimes() + mAlarm.getMediaPre() + ".jpg");
        // As in saveAlarmImage, the folder may already have been created before empty data is
        // rejected.
        if (buff == null || buff.length == 0) {
            return;
        }

        FileOutputStream bos = null;
        FileChannel fileChannel = null;
        try {
            // Overwrites any earlier picture stored for the same times+mediaPre.
            bos = new FileOutputStream(myPicFile);
            fileChannel = bos.getChannel();
            ByteBuffer byteBuffer = ByteBuffer.allocate(buff.length);
            byteBuffer.put(buff, 0, buff.length);
            byteBuffer.flip();
            //写数据
            fileChannel.write(byteBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 创建无媒体目录
     *
     * @param dir
     */
    private static void createNoMediaDir(String dir) {
        // A .nomedia file tells the Android media scanner to skip the folder, so alarm snapshots
        // stay out of gallery apps.
        File dirs = new File(dir);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }

        File file = new File(dir + "/.nomedia");
        // An existing marker is left untouched; a failed createNewFile is only printed.
        if (file.exists() && file.isFile()) {
            return;
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取告警图片目录，该方法会自动创建目录
     *
     * @param path
     * @return
     */
    public static File getAlarmPicDir(String path) {
        // The path is relative to AppGlobals.userName, joined to AlarmPic with no separator in
        // between; the mount check is the only gate.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String newFilePath = AppGlobals.userName + "AlarmPic" + File.separator + path;
            File dirs = new File(newFilePath);
            // The .nomedia marker is added only when this call finds the folder missing; a folder
            // created some other way is returned as it is.
            if (!dirs.exists() || !dirs.isDirectory()) {
                dirs.mkdirs();

                // 创建.nomedia文件
                createNoMediaDir(dirs.getPath());
            }

            return dirs;
        } else {
            return null;
        }
    }

    /**
     * The folder that holds an alarm's animated picture: AlarmPic/mac/times+mediaPre/Gif, created
     * when missing. Null when storage is not mounted.
     */
    public static File getGifDir(MessageAlarm alarm) {
        // Uses the same segments as the Img folders, so the Gif and Img folders sit side by side
        // under one alarm's folder.
        return getAlarmPicDir(alarm.getMac() + File.separator + alarm.getIPCTimes() + alarm.getMediaPre()
                + File.separator + "Gif");
    }

    /**
     * 获取告警图片目录，不创建目录
     *
     * @param path
     * @return
     */
    public static File getAlarmPicDirIfExists(String path) {
        // Only builds the File object; the folder may not exist, so callers test isDirectory
        // before listing it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String newFilePath = AppGlobals.userName + "AlarmPic" + File.separator + path;
            return new File(newFilePath);
        } else {
            return null;
        }
    }

    /**
     * 获取相册目录
     *
     * @return
     */
    public static File getMyAlarmPicDir() {
        // Creates the folder when missing but, unlike getAlarmPicDir, adds no .nomedia marker;
        // null when storage is unmounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String newFilePath = AppGlobals.userName + "MyAlarmPic";
            File dirs = new File(newFilePath);
            if (!dirs.exists() || !dirs.isDirectory()) {
                dirs.mkdirs();
            }
            return dirs;
        } else {
            return null;
        }
    }

    /**
     * 拷贝文件
     *
     * @param sourceLocation 源文件路径
     * @param targetLocation 目标文件路径
     * @throws IOException
     */
    public static void copyFile(File sourceLocation, File targetLocation)
            throws IOException {
        // Copies the content with FileChannel.transferFrom; the target is created or truncated,
        // and any IOException propagates after the opened channels are closed.
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(sourceLocation).getChannel();
            outputChannel = new FileOutputStream(targetLocation).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } finally {
            // If opening the input fails, neither channel is set; if opening the output fails, the
            // input is still closed here. Closing a channel also closes the stream it came from.
            if (inputChannel != null) {
                inputChannel.close();
            }

            if (outputChannel != null) {
                outputChannel.close();
            }
        }
    }

    /**
     * 获取宣传图目录
     *
     * @param path 子目录
     * @return
     */
    public static File getPromotionDir(String path) {
        // Same pattern as getMyAlarmPicDir for a subfolder of Promotion: created when missing, no
        // .nomedia marker, null when unmounted.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            String newFilePath = AppGlobals.userName + "Promotion"
                    + File.separator + path;
            File dirs = new File(newFilePath);
            if (!dirs.exists() || !dirs.isDirectory()) {
                dirs.mkdirs();
            }
            return dirs;
        } else {
            return null;
        }
    }

    /**
     * 获取预置点图片文件目录
     *
     * @param path
     * @return
     */
    public static File getPresetPicDir(String path) {
        // Same as getPromotionDir, under PresetPic.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String newFilePath = AppGlobals.userName + "PresetPic"
                    + File.separator + path;
            File dirs = new File(newFilePath);
            if (!dirs.exists() || !dirs.isDirectory()) {
                dirs.mkdirs();
            }
            return dirs;
        } else {
            return null;
        }
    }

    /**
     * 删除摄像机相关文件 - 所有文件递归删除
     *
     * @param camera
     */
    public static void deleteCameraHistory(Camera camera) {
        // 删除预览截图、录像等文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.info("FileUtil", "删除历史图片和录像--开始");

            // The three folder paths come from CommonUtils; each is deleted recursively only if it
            // exists.
            File imageFile = new File(CommonUtils.getImageDirectory(camera));
            File recordFile = new File(CommonUtils.getVideoDirectory(camera));
            File deviceBitmapFile = new File(CommonUtils.getDeviceCacheDir(camera));

            if (imageFile.exists()) {
                FileUtil.deleteRecursive(imageFile);
            }

            if (recordFile.exists()) {
                FileUtil.deleteRecursive(recordFile);
            }

            if (deviceBitmapFile.exists()) {
                FileUtil.deleteRecursive(deviceBitmapFile);
            }

            Logger.info("FileUtil", "删除历史图片和录像--结束");
        }

        // 删除告警图片目录
        File file= FileUtil.getAlarmPicDir(camera.getMacAddr());
        // getAlarmPicDir creates this folder, with its .nomedia marker, if it was missing, just
        // before it is deleted; this part runs even when the block above was skipped, and gets
        // null only on unmounted storage.
        if (file != null) {
            FileUtil.deleteRecursive(file);
        }

        // 清空告警数据
        final Camera f_camera=camera;
        // Alarm records are cleared on the shared thread pool, so this method returns before they
        // are gone; f_camera is the final copy the anonymous class captures.
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                AlarmStore.getInstance().execute(AlarmKeys.forCamera(f_camera));
                // Two deletions run in order on the same worker: the camera's alarm keys first,
                // then the keys for its MAC address.
                AlarmStore.getInstance().execute(MacKeys.forMac(f_camera.getMacAddr()));
            }
        });
    }

    /**
     * 删除基站设备相关文件
     *
     * @param device
     */
    public static void deleteBaseStationHistory(BaseStation device) {
        // Each sub-device goes through deleteBpiHistory, which skips sub-devices whose isOnline()
        // is -1.
        BpiInfo[] devices = device.getBpiInfos();

        // 删除子设备目录
        for (BpiInfo info : devices) {
            deleteBpiHistory(info);
        }
    }

    /**
     * 删除bpi信息记录 - 所有文件递归删除
     *
     * @param bpi
     */
    public static void deleteBpiHistory(BpiInfo bpi) {
        // Returns without doing anything when storage is unmounted, bpi is null or isOnline()
        // returns -1; in those cases the alarm records are kept as well.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) || bpi == null
                || bpi.isOnline() == -1) {
            return;
        }

        // 删除预览截图、录像等文件
        File imageFile = new File(CommonUtils.getBpiImageDirectory(bpi));
        File recordFile = new File(CommonUtils.getOrCreateVideoDir(bpi.getMacAddr()));
        File deviceBitmapFile = new File(CommonUtils.getDeviceCacheDir(bpi));

        if (imageFile.exists()) {
            Logger.debug("FileUtil", "删除mac:" + bpi.getMacAddr() + "的图片");
            FileUtil.deleteRecursive(imageFile);
        }

        if (recordFile.exists()) {
            Logger.debug("FileUtil", "删除mac:" + bpi.getMacAddr() + "的录像");
            FileUtil.deleteRecursive(recordFile);
        }

        if (deviceBitmapFile.exists()) {
            Logger.debug("FileUtil", "删除mac:" + bpi.getMacAddr() + "的录像");
            FileUtil.deleteRecursive(deviceBitmapFile);
        }

        // 删除图片目录
        File file = FileUtil.getAlarmPicDir(bpi.getMacAddr());
        // As for cameras, getAlarmPicDir may create this folder just before it is deleted.
        if (file != null) {
            Logger.debug("FileUtil", "删除mac:" + bpi.getMacAddr() + "的富媒体图片");
            FileUtil.deleteRecursive(file);
        }

        // 删除当前设备的本地告警消息
        Logger.debug("FileUtil", "删除mac:" + bpi.getMacAddr() + "的告警消息");
        // Unlike deleteCameraHistory, the alarm records are removed synchronously on the caller's
        // thread.
        AlarmStore.getInstance().execute(AlarmKeys.forBpi(bpi));
    }

    /**
     * 删除nvr历史文件
     *
     * @param device
     */
    public static void deleteNvrHistory(NVR device) {
        // 删除预览截图、录像等文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Everything here, including the alarm-record deletion, sits inside the mount check,
            // so on unmounted storage the NVR's records stay too.
            File imageFile = new File(CommonUtils.getNvrImageDirectory(device));
            File recordFile = new File(CommonUtils.getOrCreateVideoDir(device.getMacAddr()));
            File deviceBitmapFile = new File(CommonUtils.getDeviceCacheDir(device));

            if (imageFile.exists()) {
                Logger.debug("FileUtil", "删除mac:" + device.getMacAddr()
                        + "的图片");
                FileUtil.deleteRecursive(imageFile);
            }

            if (recordFile.exists()) {
                Logger.debug("FileUtil", "删除mac:" + device.getMacAddr()
                        + "的录像");
                FileUtil.deleteRecursive(recordFile);
            }

            if (deviceBitmapFile.exists()) {
                Logger.debug("FileUtil", "删除mac:" + device.getMacAddr()
                        + "的录像");
                FileUtil.deleteRecursive(deviceBitmapFile);
            }

            // 删除图片目录
            File file = FileUtil.getAlarmPicDir(device.getMacAddr());
            if (file != null) {
                Logger.debug("FileUtil", "删除mac:" + device.getMacAddr()
                        + "的富媒体图片");
                FileUtil.deleteRecursive(file);
            }

            // 删除当前设备的本地告警消息
            Logger.debug("FileUtil", "删除mac:" + device.getMacAddr()
                    + "的告警消息");
            // Runs on the caller's thread, as in deleteBpiHistory.
            AlarmStore.getInstance().execute(AlarmKeys.forNvr(device));
        }
    }

    /**
     * 移动指定目录下的文件到新的目录
     *
     * @param srcPath
     * @param dstPath
     * @return
     */
    public static boolean copyDirectory(String srcPath, String dstPath) {
        // Moves rather than copies: each file is renamed into dstPath through moveJpgFile, gaining
        // a .jpg suffix when it lacks one, and srcPath is deleted at the end; the return value is
        // that delete's result.
        File srcFile = new File(srcPath);

        // 参数合法性判断
        if (!srcFile.exists() || !srcFile.isDirectory()) {
            return false;
        }

        // 过滤空目录
        File[] dirFiles = srcFile.listFiles();
        // Unreadable or empty sources return false and are left in place.
        if (dirFiles == null) {
            return false;
        }

        if (dirFiles.length == 0) {
            return false;
        }

        // 开始移动子文件
        File dstFile = new File(dstPath);
        if (!dstFile.exists()) {
            dstFile.mkdirs();
        }

        // 移动到新的路径中，然后删除源目录
        for (File fileItem : dirFiles) {
            if (fileItem.isFile()) {
                moveJpgFile(fileItem.getAbsolutePath(),
                        dstFile.getAbsolutePath());
            } else if (fileItem.isDirectory()) {
                // Subdirectories are not recreated: the recursion reuses the same dstPath, so
                // files from every level land flat in dstPath, and same-named files from different
                // subfolders aim at the same target.
                String newDstPath = dstFile.getAbsolutePath();
                copyDirectory(fileItem.getAbsolutePath(), newDstPath);
            }
        }

        // Returns false if any file could not be moved or a subdirectory was not removed.
        return srcFile.delete();
    }

    /**
     * 移动文件
     *
     * @param srcPath
     * @param dstPath
     * @return
     */
    public static boolean moveJpgFile(String srcPath, String dstPath) {
        // Like moveFile, but forces a .jpg name: snap becomes snap.jpg, snap.jpg stays as it is,
        // and the case-sensitive test turns snap.JPG into snap.JPG.jpg.
        File srcFile = new File(srcPath);
        if (srcFile.exists() && srcFile.isFile()) {
            File dstFile = new File(dstPath);
            if (!dstFile.exists()) {
                dstFile.mkdirs();
            }

            String fileName = srcFile.getName().endsWith(".jpg") ?
                    srcFile.getName() : srcFile.getName() + ".jpg";
            // A plain rename: false when the source is on another volume or the rename fails for
            // another reason.
            return srcFile.renameTo(new File(dstPath + File.separator + fileName));
        }

        return false;
    }

    /**
     * 移除文件的扩展名
     *
     * @param filename 文件名
     * @return 不带扩展名
     */
    public static String stripExtension(String filename) {
        // null and zero-length input come back unchanged.
        if (filename != null && filename.length() > 0) {
            int index = filename.lastIndexOf('.');

            // Cuts at the last dot anywhere in the string: clip.mp4 gives clip, a.tar.gz gives
            // a.tar, .nomedia gives a zero-length name and a name without a dot is unchanged; a
            // dot in a folder name counts as well, so dir.v2/file gives dir.
            if (index > -1 && index < filename.length()) {
                return filename.substring(0, index);
            }
        }

        return filename;
    }

    /**
     * 文件数字签名
     *
     * @param inputStream
     * @param algorithm
     * @return
     */
    public static String computeDigest(InputStream inputStream, String algorithm) {
        // Hashes the stream with the named MessageDigest algorithm; an unknown name or a read
        // error is printed and gives null. The stream is closed in every case, so the caller hands
        // over ownership.
        if (inputStream == null) {
            return null;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[1024];
            int numRead;
            // Feeds only the bytes read each time, so the last partial buffer is hashed correctly.
            while ((numRead = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, numRead);
            }

            // Padded with leading zeros to two hex characters per digest byte, so a 16-byte digest
            // always gives 32 characters.
            byte[] hash = digest.digest();
            return String.format(Locale.US, "%0" + (hash.length * 2) + "x", new BigInteger(1, hash));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从输入流中读取字符串
     *
     * @param inputStream
     * @return
     */
    public static String readStreamToString(InputStream inputStream) {
        // Returns null for a null stream or a read error; the stream is closed in every case.
        if (inputStream == null) {
            return null;
        }

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;

            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }

            // ByteArrayOutputStream.toString decodes with the platform default charset, which is
            // UTF-8 on Android.
            return baos.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }

                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对人脸图片地址进行存储
     *
     * @param baseFaceId
     * @param deviceMac
     * @param newPath
     * @param picId
     * @param createTime
     */
    public static void uploadFaceDetect(final String baseFaceId, final String deviceMac,
                                        final String newPath, final String picId,
                                        final String createTime) {
        // Only records locally: builds a FaceDetectMessage and inserts it through AppDatabaseDao
        // on the shared pool, returning before the insert runs. The user ID is read on the worker
        // when the task runs, not at call time.
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                final FaceDetectMessage faceDetectMessage = new FaceDetectMessage(newPath, picId);
                faceDetectMessage.setUserid(Account.getInstance().getUserId());
                faceDetectMessage.setDeviceMac(deviceMac);
                faceDetectMessage.setBaseFaceId(baseFaceId);
                faceDetectMessage.setCreateTime(createTime);
                AppDatabaseDao.insertFaceDetectMessage(faceDetectMessage);
            }
        });
    }

    /**
     * 缓存bitmap到本地
     *
     * @param filePath 文件路径
     * @param fileData 图片数据数组
     * @return
     */
    public static Bitmap cacheBitmapFile(String filePath, byte[] fileData) {
        // An existing file longer than 10 bytes counts as cached and is decoded without using
        // fileData; a shorter or missing file is overwritten with fileData.
        File file = new File(filePath);
        if (file.exists() && file.length() > 10) {
            //查找到本地数据
            return BitmapUtil.decodeFile(filePath, 4);
        }

        FileOutputStream bos = null;
        FileChannel fileChannel = null;
        try {
            // Creating the FileOutputStream truncates the short file; exceptions are only printed.
            bos = new FileOutputStream(file);
            fileChannel = bos.getChannel();
            ByteBuffer byteBuffer = ByteBuffer.allocate(fileData.length);
            byteBuffer.put(fileData, 0, fileData.length);
            byteBuffer.flip();
            //写数据
            fileChannel.write(byteBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Decodes with the same argument as the cached branch, so both paths return a bitmap
        // prepared the same way; null when no file exists.
        if (file.exists()) {
            return BitmapUtil.decodeFile(filePath, 4);
        } else {
            return null;
        }
    }

    /**
     * 人脸报警推送存储
     *
     * @param fileName 文件名称
     * @return
     */
    public static String getFaceDetectPath(String fileName) {
        // The folder is created only when storage is mounted, but the path is returned either way.
        // Unlike the AlarmPic paths, a separator follows AppGlobals.userName: fileName id1 gives
        // userName/FaceDetect/id1.jpg.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String newFilePath = AppGlobals.userName + File.separator + "FaceDetect" + File.separator;
            File dirs = new File(newFilePath);
            if (!dirs.exists() || !dirs.isDirectory()) {
                dirs.mkdirs();
            }
        }

        return AppGlobals.userName + File.separator + "FaceDetect" + File.separator + fileName + ".jpg";
    }

    /**
     * 根据mediaId拿到对应的图片
     *
     * @param alarm
     * @return
     */
    public static Bitmap fetchAlarmImage(MessageAlarm alarm) {
        // Posts userTag and mediaId as form-style text to the alarm image URL, expects a JSON
        // object whose "data" field holds Base64 image bytes, and stores them as the alarm's main
        // picture. Returns null for a null alarm, a missing or null "data", unmounted storage or
        // any exception.
        if (alarm == null) {
            return null;
        }

        Bitmap result = null;
        BufferedReader reader = null;
        HttpURLConnection connection;
        try {
            String queryParam = "userTag=" + Account.getInstance().getUserTag() + "&mediaId=" + alarm.getMediaId();
            URL query = new URL(CloudApiUrls.getAlarmImageUrl());
            connection = (HttpURLConnection) query.openConnection();
            connection.setRequestProperty("test-header", "post-header-value");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setReadTimeout(30 * 1000);
            // getOutputStream connects and sends the request body, encoded with the default
            // charset; the parameters are joined into the body exactly as they are.
            connection.getOutputStream().write(queryParam.getBytes());

            InputStream is = connection.getInputStream();
            // readLine strips line breaks, so the JSON text is rebuilt as one line before parsing.
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer buffer = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            JSONObject json = new JSONObject(buffer.toString());
            if (!json.isNull("data")) {
                byte[] imageData = Base64.decode(json.getString("data"), Base64.DEFAULT);
                File dstFile = FileUtil.getAlarmPicDir(alarm.getMac());
                if (dstFile == null) {
                    return null;
                }

                // Targets the same AlarmPic/mac/times+mediaPre.jpg file as saveAlarmPic;
                // cacheBitmapFile keeps an existing file over 10 bytes and ignores the new bytes,
                // so the request is made even when the picture is already on disk.
                String filePath = new File(dstFile, alarm.getIPCTimes() + alarm.getMediaPre() + ".jpg").getAbsolutePath();
                result = FileUtil.cacheBitmapFile(filePath, imageData);
            }
        } catch (Exception e) {
            // Every failure ends here with an empty log tag, leaving result null.
            Logger.error("", e.getMessage());
        } finally {
            // Closing the reader also closes the response stream beneath it.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 重新拿到图片
     *
     * @param recoverId
     * @return
     */
    public static Bitmap fetchImageById(String recoverId) {
        // Same request pattern as fetchAlarmImage, with the face image URL and an id parameter; an
        // empty or null id returns null before any network access.
        if (TextUtils.isEmpty(recoverId)) {
            return null;
        }

        Bitmap result = null;
        BufferedReader reader = null;
        HttpURLConnection connection;
        try {
            String queryParam = "userTag=" + Account.getInstance().getUserTag() + "&id=" + recoverId;
            URL query = new URL(CloudApiUrls.getFaceImageUrl());
            connection = (HttpURLConnection) query.openConnection();
            connection.setRequestProperty("test-header", "post-header-value");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setReadTimeout(30 * 1000);
            connection.getOutputStream().write(queryParam.getBytes());

            InputStream is = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer buffer = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            JSONObject json = new JSONObject(buffer.toString());
            if (!json.isNull("data")) {
                byte[] imageData = Base64.decode(json.getString("data"), Base64.DEFAULT);
                // Cached as FaceDetect/recoverId.jpg through getFaceDetectPath; an existing file
                // over 10 bytes wins over the data just downloaded.
                String filePath = FileUtil.getFaceDetectPath(recoverId);
                result = FileUtil.cacheBitmapFile(new File(filePath).getAbsolutePath(), imageData);
            }
        } catch (Exception e) {
            Logger.error("", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
