/*
 * Connects a PlaybackCallback view to cloud-recording calls on an EllaRaMethodImpl, each request
 * passing a TaskCallback whose onStart, onProgress and onResult forward to fixed view methods.
 * parseRecords turns a per-minute record bitmap into FosVideo segments, appends them to the
 * caller's list and HH:mm map through groupByTime, then sorts the list. toPlaybackArgs turns a
 * second-based timestamp into the fields of OpenPlaybackArgsType1.
 */
package com.zendevo.zendevo.module.setting.presenter;

import android.text.TextUtils;

import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EVideoType;
import com.zendevo.zendevo.entity.FosVideo;
import com.zendevo.zendevo.sync.DeviceException;
import com.zendevo.zendevo.module.setting.view.PlaybackCallback;
import com.zendevo.zendevo.util.DateUtil;
import com.ellara.util.ByteUtil;
import com.ivyio.sdk.GetPlaybackListArgsType1;
import com.ivyio.sdk.OpenPlaybackArgsType1;
import com.ivyio.sdk.PlaybackRecordListArgsArrayType1;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 云录制列表交互类
 */
public class CloudPlaybackPresenter {
    private PlaybackCallback view;
    private CameraCommands api;

    /**
     * view is used without a null check in every callback, so it must not be null.
     */
    public CloudPlaybackPresenter(PlaybackCallback view) {
        this.view = view;
        api = new EllaRaMethodImpl();
    }

    /**
     * 打开云录制文件接口
     *
     * @param camero 摄像机对象
     * @param args   打开云录制文件的参数
     */
    public void openPlayback(final Camera camero, OpenPlaybackArgsType1 args) {

        // A null camera sends nothing and the view gets no callback at all.
        if (camero != null) {
            // onStart and onResult both report onPlayFailed with an empty path; only onProgress
            // reports a start, with null info.
            api.openPlayback(camero, args, new TaskCallback() {
                @Override
                public void onStart() {
                    view.onPlayFailed("");
                }

                @Override
                public void onProgress(Object result) {
                    view.onPlayStarted(null, "");
                }

                @Override
                public void onResult(Object result, int error) {
                    view.onPlayFailed("");
                }
            });
        }
    }

    public void checkPlayback(Camera camero) {
        if (camero != null) {
            // Passes true as the flag, where SdPlaybackPresenter.checkDevice makes the same call
            // with false.
            api.setCameraFlag(camero, true, new TaskCallback() {
                @Override
                public void onStart() {
                    view.onPlayPaused();
                }

                @Override
                public void onProgress(Object result) {
                    view.onPlayStopped();
                }

                @Override
                public void onResult(Object result, int error) {
                    view.onPlayPaused();
                }
            });
        }
    }

    public void stopPlayback(Camera camero) {
        if (camero != null) {
            try {
                api.setCameraFlag2(camero, true, new TaskCallback() {
                    @Override
                    public void onStart() {
                        view.onPlayPaused();
                    }

                    @Override
                    public void onProgress(Object result) {
                        view.onPlayStopped();
                    }

                    @Override
                    public void onResult(Object result, int error) {
                        view.onPlayPaused();
                    }
                });
            } catch (DeviceException e) {
                // A DeviceException from setCameraFlag2 is printed and swallowed, so the view gets
                // no callback for it.
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询云录制列表接口
     */
    public void queryRecordList(int channel, GetPlaybackListArgsType1 getPlaybackListArgsType1) {
        api.getPlaybackList(channel, getPlaybackListArgsType1, new TaskCallback() {
            @Override
            public void onStart() {
                view.onLoadFailed();
            }

            @Override
            public void onProgress(Object result) {
                // Only the first entry of records.list reaches the view, and onResult does
                // nothing.
                PlaybackRecordListArgsArrayType1 records = (PlaybackRecordListArgsArrayType1) result;
                view.onRecordListArgs(records.list[0]);
            }

            @Override
            public void onResult(Object result, int error) {

            }
        });
    }

    /**
     * 根据云录制接口返回的byte解析视频文件的时间等信息
     * <p>
     * 从数组末尾开始，每个byte的高4位和低4位各代表一分钟，非0表示有录像，值减1为录像类型
     * <p>
     * totalFosVideo  所有视频文件列表
     * groupByTime    map，视频按开始时间(HH:mm)分组
     */
    public void parseRecords(byte[] arr, long todayStartTime, List<FosVideo> totalFosVideo, Map<String, List<FosVideo>> groupByTime) {
        // Holds the segment currently open across nibbles and bytes; null means no recording is
        // running at the current minute.
        FosVideo fosVideo = null;
        for (int j = 0; j < arr.length; j++) {
            for (byte i = 0; i < 2; i++) {
                // j counts bytes from the end of arr and i takes bit offset 4 then 0, so the
                // minute index is 2j+i. Example: if the last byte gives nonzero nibbles for
                // minutes 0 and 1 and the next byte a zero for minute 2, one segment runs from
                // todayStartTime to todayStartTime+120 seconds.
                int b = ByteUtil.getBits(arr[arr.length - 1 - j], (byte) ((1 - i) * 4), (byte) 4);
                if (b != 0x00) {
                    if (fosVideo == null) {
                        fosVideo = new FosVideo();
                        // The type comes from the first nibble of the segment only; later nonzero
                        // values of another type extend the segment without splitting it.
                        fosVideo.setVideoType(EVideoType.getCloudVideoType(b - 1));
                        fosVideo.setStartTime(todayStartTime + ((j << 1) + i) * 60);
                    }
                } else {
                    if (fosVideo == null) {
                        continue;
                    } else {
                        fosVideo.setEndTime(todayStartTime + ((j << 1) + i) * 60);
                        totalFosVideo.add(fosVideo);
                        groupByTime(groupByTime, fosVideo);
                        fosVideo = null;
                    }
                }
            }
        }
        // A segment still open after the last byte is closed at arr.length*2 minutes past
        // todayStartTime.
        if (fosVideo != null) {
            fosVideo.setEndTime(todayStartTime + (arr.length << 1) * 60);
            totalFosVideo.add(fosVideo);
            groupByTime(groupByTime, fosVideo);
        }
        // A FosVideo is used as the Comparator; both outputs are appended to, never cleared, so
        // repeated calls accumulate entries.
        Collections.sort(totalFosVideo, new FosVideo());
    }

    /**
     * 按开始时间(HH:mm)分组
     */
    private void groupByTime(Map<String, List<FosVideo>> groupByTime, FosVideo fosVideo) {
        // Start and end times are in seconds, hence the factor 1000 for the millisecond formatter.
        String text = DateUtil.format("HH:mm", fosVideo.getStartTime() * 1000L);
        Logger.debug("", "开始时间:" + text + "-----结束时间:" + DateUtil.format("HH:mm", fosVideo.getEndTime() * 1000L) + "-----type:" + fosVideo.getVideoType());
        if (!TextUtils.isEmpty(text)) {
            if (groupByTime.containsKey(text)) {
                // A key mapped to null drops the video from the map, though it stays in
                // totalFosVideo.
                if (groupByTime.get(text) != null) {
                    groupByTime.get(text).add(fosVideo);
                }
            } else {
                List<FosVideo> videoList = new ArrayList<>();
                videoList.add(fosVideo);
                groupByTime.put(text, videoList);
            }
        }
    }

    /**
     * One shared instance: each toPlaybackArgs call overwrites and returns it, so references
     * returned earlier change as well.
     */
    OpenPlaybackArgsType1 playbackArgs = new OpenPlaybackArgsType1();

    /**
     * 将秒级时间戳转换为打开云录制文件的参数
     */
    public OpenPlaybackArgsType1 toPlaybackArgs(long todayStartTime) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(todayStartTime * 1000);
        playbackArgs.year = ca.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to give 1 to 12; all fields follow the
        // default time zone.
        playbackArgs.month = ca.get(Calendar.MONTH) + 1;
        playbackArgs.day = ca.get(Calendar.DATE);
        playbackArgs.hour = ca.get(Calendar.HOUR_OF_DAY);
        playbackArgs.minute = ca.get(Calendar.MINUTE);
        return playbackArgs;
    }
}
