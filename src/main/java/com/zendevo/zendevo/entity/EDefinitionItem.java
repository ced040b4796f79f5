/*
 * Groups the resolution tiers offered to the user per device family. Each group keeps an ordered
 * array of EResolutionMode. getResolutionItem turns that array into display labels by looking up
 * each mode's string resource in the same order, so label i matches getResolution(i).
 */
package com.zendevo.zendevo.entity;

import android.app.Activity;

import com.zendevo.cloudipc.R;

/**
 * 视频分辨率模块支持的分辨规格列表
 *
 */
public enum EDefinitionItem {
    NORMAL(new EResolutionMode[]{EResolutionMode.FHD,
            EResolutionMode.HD, EResolutionMode.SD}),

    MSTAR_400W(new EResolutionMode[]{ EResolutionMode.QHD,EResolutionMode.FHD,EResolutionMode.HD}),

    MSTAR_313E(new EResolutionMode[]{ EResolutionMode.FHD,EResolutionMode.HD}),

    LOWEST(new EResolutionMode[]{ EResolutionMode.FHD,EResolutionMode.SD});


    private EResolutionMode[] _currRules;

    EDefinitionItem(EResolutionMode[] rules) {
        _currRules = rules;
    }

    public EResolutionMode getResolution(int position) {
        // Position indexes the group's array, so valid values run from 0 to length - 1, e.g. 0 to
        // 2 for NORMAL and 0 to 1 for MSTAR_313E; anything else throws
        // ArrayIndexOutOfBoundsException.
        return _currRules[position];
    }

    /**
     * 得到分辨率的集合
     * @param ctx
     * @return
     */
    public String[] getResolutionItem(Activity ctx) {
        // Without an Activity there is no way to resolve string resources, so null is returned
        // rather than an empty array.
        if (ctx != null) {
            String[] darray = new String[_currRules.length];
            for (int i = 0; i < _currRules.length; i++) {
                darray[i] = ctx.getString(EDefinitionItem.this.getResolution(i).getResId());
            }
            return darray;
        }
        return null;
    }

    public enum EResolutionMode {

        QHD(R.string.live_video_hd_qhd),//2K
        FHD(R.string.live_video_hd_fhd),//1080P
        HD(R.string.live_video_hd_hd),//720P
        SD(R.string.live_video_hd_sd);

        private int _resId;

        EResolutionMode(int ResId) {
            this._resId = ResId;
        }

        public int getResId() {
            return _resId;
        }
    }

}
