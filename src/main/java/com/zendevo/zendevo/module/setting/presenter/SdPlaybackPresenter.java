/*
 * Drives SD-card playback for a PlaybackCallback view through an EllaRaMethodImpl. Each method
 * makes one CameraCommands call with a TaskCallback whose onStart, onProgress and onResult forward
 * to fixed view methods. Only onProgress carries a payload, cast to SDPlayBackInfo or
 * PlaybackVideoInfo where it is read. Every callback checks view for null, and most methods send
 * nothing when camero is null.
 */
package com.zendevo.zendevo.module.setting.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.SDPlayBackInfo;
import com.zendevo.zendevo.module.setting.view.PlaybackCallback;
import com.ivyio.sdk.OpenPlaybackArgsType3;
import com.ivyio.sdk.PlaybackVideoInfo;

public class SdPlaybackPresenter {
    private PlaybackCallback view;
    private CameraCommands api;


    /**
     * view may be null; every callback checks it before use.
     */
    public SdPlaybackPresenter(PlaybackCallback view) {
        this.view = view;
        api = new EllaRaMethodImpl();
    }

    public void queryPlaybackInfo(Camera camero,int start,int end,int row,int col){
        // A null camera sends nothing and leaves the view without any callback.
        if(camero != null){
            // Arguments go to setCameraParams as col then row, the reverse of this method's
            // parameter order.
            api.setCameraParams(camero, start, end, col, row, new TaskCallback() {
                @Override
                public void onStart() {
                    // onStart and onResult both report onLoadFailed; only onProgress with non-null
                    // info reaches showRecordList.
                    if(view!=null)view.onLoadFailed();
                }

                @Override
                public void onProgress(Object result) {
                    // A null result returns silently, so onProgress then gives the view nothing.
                    SDPlayBackInfo info = (SDPlayBackInfo) result;
                    if (info==null)return;
                    if(view!=null)view.showRecordList(info);
                }

                @Override
                public void onResult(Object result, int error) {
                    if(view!=null)view.onLoadFailed();
                }
            });
        }
    }

    public void queryRecordCount(Camera camero,int start,int end,int col) {
        if(camero != null){
            // Same call as queryPlaybackInfo with row fixed at 0; only the total record count from
            // the result reaches the view, through setRecordOffset.
            api.setCameraParams(camero, start, end, col, 0, new TaskCallback() {
                @Override
                public void onStart() {
                    if(view!=null)view.onLoadFailed();
                }

                @Override
                public void onProgress(Object result) {
                    SDPlayBackInfo info = (SDPlayBackInfo) result;
                    if (info==null)return;
                    if(view!=null)view.setRecordOffset(info.getTotalRecordCount());
                }

                @Override
                public void onResult(Object result, int error) {
                    if(view!=null)view.onLoadFailed();
                }
            });
        }
    }


    public void checkDevice(Camera camero) {
        if (camero != null) {
            // Passes false as the flag, where CloudPlaybackPresenter.checkPlayback passes true;
            // the callbacks map to the view the same way.
            api.setCameraFlag(camero, false, new TaskCallback() {
                @Override
                public void onStart() {
                    if(view!=null)view.onPlayPaused();
                }

                @Override
                public void onProgress(Object result) {
                    if(view !=null)view.onPlayStopped();
                }

                @Override
                public void onResult(Object result, int error) {
                    if(view !=null)view.onPlayPaused();
                }
            });
        }
    }

    /**
     * isSinglePlay picks the call. The single path wraps filePath in OpenPlaybackArgsType3 and
     * reports failure with onPlayFailed(filePath). The other path sends the raw path and
     * reports failure with onPlayPaused.
     */
    public void openRecordFile(final Camera camero, final String filePath, final boolean isSinglePlay){
        if(camero != null){
            if(isSinglePlay){
                OpenPlaybackArgsType3 openPlaybackArgsType3 = new OpenPlaybackArgsType3();
                openPlaybackArgsType3.filePath = filePath;
                api.openPlayback(camero,openPlaybackArgsType3, new TaskCallback() {
                    @Override
                    public void onStart() {
                        if(view!= null)view.onPlayFailed(filePath);
                    }

                    @Override
                    public void onProgress(Object result) {
                        // On both paths onProgress casts the result to PlaybackVideoInfo and hands
                        // it to the view with the same filePath.
                        PlaybackVideoInfo info = (PlaybackVideoInfo) result;
                        if(view!= null)view.onPlayStarted(info,filePath);
                    }

                    @Override
                    public void onResult(Object result, int error) {
                        if(view!= null)view.onPlayFailed(filePath);
                    }
                });
            }else{
                api.setCameraTextOption5(camero, filePath, new TaskCallback() {
                    @Override
                    public void onStart() {
                        if(view!= null)view.onPlayPaused();
                    }

                    @Override
                    public void onProgress(Object result) {
                        PlaybackVideoInfo info = (PlaybackVideoInfo) result;
                        if(view!= null)view.onPlayStarted(info,filePath);
                    }

                    @Override
                    public void onResult(Object result, int error) {
                        if(view!= null)view.onPlayPaused();
                    }
                });
            }
        }

    }

    public void queryRecordDates(Camera camero,int col,int year) {
        if(camero != null){
            // col and year are forwarded unchanged; onProgress gives onSeekStart, the other two
            // give onSeekFailed, and no payload is read.
            api.setCameraOption(camero,col,year, new TaskCallback() {
                @Override
                public void onStart() {
                    if(view != null)view.onSeekFailed();
                }

                @Override
                public void onProgress(Object result) {
                    if(view != null)view.onSeekStart();
                }

                @Override
                public void onResult(Object result, int error) {
                    if(view != null)view.onSeekFailed();
                }
            });
        }
    }

    /**
     * camero must not be null because getDeviceState is called on it directly. The state is
     * fetched only when it is still null. The view gets checkSdCard on every path,
     * whatever the outcome.
     */
    public void fetchDeviceState(@NonNull Camera camero) {
        if (camero.getDeviceState() == null) {
            api.getCameraOption4(camero, new TaskCallback() {
                @Override
                public void onStart() {
                    if (view != null) view.checkSdCard();
                }

                @Override
                public void onProgress(Object result) {
                    if (view != null) view.checkSdCard();
                }

                @Override
                public void onResult(Object result, int error) {
                    if (view != null) view.checkSdCard();
                }
            });
        } else {
            if (view != null) view.checkSdCard();
        }
    }

    public void sendCommand(final Camera camero, String cmd, String cmdHex){
        // A null camera or a null or empty cmd returns with no callback; cmdHex is passed on
        // unchecked.
        if(camero == null || TextUtils.isEmpty(cmd))return;
        api.setCameraStringPair2(camero, cmd, cmdHex, new TaskCallback() {
            @Override
            public void onStart() {
                // onProgress gives onDownloadStart, while onStart and onResult give
                // onDownloadFailed.
                if(view!=null)view.onDownloadFailed();
            }

            @Override
            public void onProgress(Object result) {
                if(view!=null)view.onDownloadStart();
            }

            @Override
            public void onResult(Object result, int error) {
                if(view!=null)view.onDownloadFailed();
            }
        });
    }

    public void queryCloudStatus(final Camera camero) {
        // camero reaches getDdnsConfig without a null check; onProgress gives onPlaybackIdle and
        // the other two onPlaybackReset.
        api.getDdnsConfig(camero, new TaskCallback() {
            @Override
            public void onStart() {
                if(view !=null)view.onPlaybackReset();
            }

            @Override
            public void onProgress(Object result) {
                if(view !=null)view.onPlaybackIdle();
            }

            @Override
            public void onResult(Object result, int error) {
                if(view !=null)view.onPlaybackReset();
            }
        });
    }
}
