/*
 * Describes, per camera chip platform, the ordered video parameter rules behind each quality tier,
 * and picks which tier to show for a camera's current settings. Each EDefinitionMode holds an
 * array of EVideoParamRule. Each rule points at an EResolution carrying a pixel height, plus
 * bitrate, frame rate, stream and mode values. displayCurrDefinition first finds the rule whose
 * height is nearest to the reported resolution, then breaks ties between equally near rules by
 * nearest bitrate. OTHER_PLATFORM reuses the HISI_3518E_100 rules.
 */
package com.zendevo.zendevo.entity;

/**
 * 摄像机视频分辨率定义规则
 *
 */
public enum EDefinitionMode {
    Anba_200(new EVideoParamRule[]{
            EVideoParamRule.ANBA_200_FHD, EVideoParamRule.ANBA_200_HD,
            EVideoParamRule.ANBA_200_SD
    }),

    Anba_400(new EVideoParamRule[]{
            EVideoParamRule.ANBA_400_FHD, EVideoParamRule.ANBA_400_HD,
            EVideoParamRule.ANBA_400_SD
    }),

    HISI_3518C(new EVideoParamRule[]{
            EVideoParamRule.HISI_3518C_FHD, EVideoParamRule.HISI_3518C_HD,
            EVideoParamRule.HISI_3518C_SD
    }),
    //海思平台3518A
    HISI_3518A(new EVideoParamRule[]{
            EVideoParamRule.HISI_3518A_FHD, EVideoParamRule.HISI_3518A_HD,
            EVideoParamRule.HISI_3518C_SD
    }),

    HISI_3518E_200(new EVideoParamRule[]{
            EVideoParamRule.HISI_3518E_200_FHD, EVideoParamRule.HISI_3518E_200_HD,
            EVideoParamRule.HISI_3518E_200_SD

    }),

    HISI_3518E_200_1080(new EVideoParamRule[]{
            EVideoParamRule.HISI_3518E_V200_1080_FHD, EVideoParamRule.HISI_3518E_V200_1080_HD,
            EVideoParamRule.HISI_3518E_V200_1080_SD

    }),

    // 3518E_100 的默认设置规则
    HISI_3518E_100(new EVideoParamRule[]{
            EVideoParamRule.HISI_3518E_100_FHD,
            EVideoParamRule.HISI_3518E_100_HD,
            EVideoParamRule.HISI_3518E_100_SD
    }),

    JZHENG(new EVideoParamRule[]{
            EVideoParamRule.JZHENG_FHD,
            EVideoParamRule.JZHENG_HD,
            EVideoParamRule.JZHENG_SD
    }),

    OTHER_PLATFORM(new EVideoParamRule[]{
            EVideoParamRule.HISI_3518E_100_FHD,
            EVideoParamRule.HISI_3518E_100_HD,
            EVideoParamRule.HISI_3518E_100_SD
    });


    /**
     * Rules are listed FHD, HD, SD with falling bitrate, and these array positions are the tier
     * indexes returned by displayCurrDefinition and accepted by getVideoParamRule.
     */
    private EVideoParamRule[] _currRules;

    EDefinitionMode(EVideoParamRule[] rules) {
        _currRules = rules;
    }

    public EVideoParamRule getVideoParamRule(int position) {
        // Every mode here holds three rules, so position must be 0 to 2; other values throw
        // ArrayIndexOutOfBoundsException.
        return _currRules[position];
    }

    /**
     * 视频分辨率发生改变，显示的档位发生改变的规则
     *
     * @param resolution  当前分辨率
     * @param currBitRate 当前码流值
     * @return
     */
    public int displayCurrDefinition(int resolution, int currBitRate) {
        int tempAbseValue = 0;
        int defaultPos = 0;
        int minTieCount = 0;

        int tempPosition = 0, temBitRate = 0;

        // First pass: tempAbseValue tracks the smallest height difference seen and tempPosition
        // the first rule reaching it, because only a strictly smaller difference replaces it; in
        // this loop temBitRate holds a height difference, not a bitrate.
        for (int i = 0; i < _currRules.length; i++) {
            if (i == 0) {
                tempAbseValue = _currRules[i]._resolution.getHdAbsValue(resolution);
                continue;
            }

            temBitRate = _currRules[i]._resolution.getHdAbsValue(resolution);

            // minTieCount counts rules equal to the current minimum, and a later, smaller minimum
            // lowers it by one when it is positive.
            if (tempAbseValue == temBitRate)
                minTieCount++;

            // 判断绝对值最小的选出来
            if (tempAbseValue > temBitRate) {

                if (minTieCount > 0)
                    minTieCount--;

                tempAbseValue = temBitRate;
                tempPosition = i;
            }
        }

        defaultPos = tempPosition;

        // 判断是否出现数量相同的情况
        if (minTieCount >= 1) {
            // The second pass runs only when a tie was counted. It scans from the first nearest
            // rule onward, skips rules whose height difference is not the minimum, and keeps the
            // one with the smallest bitrate difference, with a later rule winning an equal
            // difference because of <=.
            int minResAbs = tempAbseValue;
            for (int i = tempPosition, len = _currRules.length; i < len; i++) {
                if (_currRules[i]._resolution.getHdAbsValue(resolution) != minResAbs)
                    continue;
                // When rule 0 is among the nearest, its bitrate difference seeds the comparison
                // and defaultPos stays 0. Example: HISI_3518C with resolution 0 (720P) and
                // currBitRate 614400; heights 720, 720 and 480 give 0, 0 and 240, so both 720
                // rules tie. Rule 0 gives 434176 and rule 1 gives 90112, so the result is 1.
                if (i == 0) {
                    tempAbseValue = _currRules[i].getBitRateAbse(currBitRate);
                    continue;
                }

                temBitRate = _currRules[i].getBitRateAbse(currBitRate);
                if (temBitRate <= tempAbseValue) {
                    tempAbseValue = temBitRate;
                    defaultPos = i;
                }
            }

        }

        return defaultPos;
    }


    /**
     * 目前摄像机当中支持的分辨率定义的值（之后如果出现一些新的分辨率形式，直接追加在该枚举上即可）
     */

    public enum EResolution {
        /**
         * Each constant stores a frame height in pixels, but callers pass the ordinal to
         * getHdAbsValue, so reordering these constants changes which resolution a code means.
         */
        VIDEO_RESOLUTION_720P(720),
        VIDEO_RESOLUTION_VGA(480),
        VIDEO_RESOLUTION_QVGA(240),
        VIDEO_RESOLUTION_VGA_640_360(360),
        VIDEO_RESOLUTION_QVGA_320_180(180),
        VIDEO_RESOLUTION_QCIF(144),
        VIDEO_RESOLUTION_960P(960),
        VIDEO_RESOLUTION_1080P(1080),
        VIDEO_RESOLUTION_3M(1296),
        VIDEO_RESOLUTION_QHD(1440);


        private int _resolution;

        EResolution(int resolution) {
            _resolution = resolution;
        }

        public EResolution getEResolution(int ordinal) {
            // Searches all constants by ordinal and ignores the receiver; returns null when
            // ordinal is outside 0 to 9.
            for (EResolution temp : values()) {
                if (temp.ordinal() == ordinal)
                    return temp;
            }
            return null;
        }

        int getHdAbsValue(int ordinal) {
            // The argument is an EResolution ordinal, not a height: for VIDEO_RESOLUTION_1080P,
            // getHdAbsValue(0) is |1080 - 720| = 360. An unknown ordinal yields 0.
            EResolution rHdValue = getEResolution(ordinal);
            if (rHdValue != null)
                return Math.abs(_resolution - rHdValue._resolution);
            return 0;
        }

    }

    /**
     * 当前设备支持的高清模式定义的规则
     *
     */
    public enum EVideoParamRule {
        /*
         * resolution : 分辨率 bitRate： 码流 frameRate： 视频编码帧率 main : 主码流0、子码流1  mode :
		 * 流模式 0、1、2
		 */

        ANBA_200_FHD(EResolution.VIDEO_RESOLUTION_1080P, 1024 * 1024, 15, 0, 0),
        ANBA_200_HD(EResolution.VIDEO_RESOLUTION_720P, 512 * 1024, 15, 0, 1),
        ANBA_200_SD(EResolution.VIDEO_RESOLUTION_VGA, 256 * 1024, 15, 0, 2),

        ANBA_400_FHD(EResolution.VIDEO_RESOLUTION_QHD, 2048 * 1024, 15, 0, 0),
        ANBA_400_HD(EResolution.VIDEO_RESOLUTION_1080P, 1024 * 1024, 15, 0, 1),
        ANBA_400_SD(EResolution.VIDEO_RESOLUTION_720P, 512 * 1024, 15, 0, 2),


        HISI_3518C_FHD(EResolution.VIDEO_RESOLUTION_720P, 1024 * 1024, 15, 0, 1),
        HISI_3518C_HD(EResolution.VIDEO_RESOLUTION_720P, 512 * 1024, 15, 0, 2),
        HISI_3518C_SD(EResolution.VIDEO_RESOLUTION_VGA, 256 * 1024, 15, 1, 1),

        HISI_3518A_FHD(EResolution.VIDEO_RESOLUTION_960P, 1024 * 1024, 15, 0, 0),
        HISI_3518A_HD(EResolution.VIDEO_RESOLUTION_720P, 512 * 1024, 15, 0, 1),


        HISI_3518E_200_FHD(EResolution.VIDEO_RESOLUTION_720P, 1024 * 1024, 15, 0, 1),
        HISI_3518E_200_HD(EResolution.VIDEO_RESOLUTION_720P, 512 * 1024, 15, 0, 2),
        HISI_3518E_200_SD(EResolution.VIDEO_RESOLUTION_VGA, 256 * 1024, 10, 1, 1),

        HISI_3518E_100_FHD(EResolution.VIDEO_RESOLUTION_720P, 1024 * 1024, 15, 0, 1),
        HISI_3518E_100_HD(EResolution.VIDEO_RESOLUTION_720P, 512 * 1024, 15, 0, 2),
        HISI_3518E_100_SD(EResolution.VIDEO_RESOLUTION_QVGA, 100 * 1024, 10, 1, 1),

        HISI_3518E_V200_1080_FHD(EResolution.VIDEO_RESOLUTION_1080P, 1024 * 1024, 20, 0, 0),
        HISI_3518E_V200_1080_HD(EResolution.VIDEO_RESOLUTION_720P, 512 * 1024, 15, 0, 1),
        HISI_3518E_V200_1080_SD(EResolution.VIDEO_RESOLUTION_VGA, 256 * 1024, 15, 0, 2),

        JZHENG_FHD(EResolution.VIDEO_RESOLUTION_1080P, 1536 * 1024, 25, 0, 0),
        JZHENG_HD(EResolution.VIDEO_RESOLUTION_720P, 1024 * 1024, 15, 0, 1),
        JZHENG_SD(EResolution.VIDEO_RESOLUTION_VGA, 512 * 1024, 15, 0, 2);


        /**
         * Field values come only from the constructor, in the order resolution, bitRate,
         * frameRate, main, mode.
         */
        private int _bitRate;
        private int _frameRate;
        private EResolution _resolution;
        private int _isMain;
        private int _mode;

        EVideoParamRule(EResolution resolution, int bitRate, int frameRate, int main, int mode) {
            _bitRate = bitRate;
            _frameRate = frameRate;
            _resolution = resolution;
            _isMain = main;
            _mode = mode;
        }

        public EResolution getResolution() {
            return _resolution;
        }

        public int getFrameRate() {
            return _frameRate;
        }

        public int getBitRate() {
            return _bitRate;
        }

        int getBitRateAbse(int currentBitRate) {
            // Used for the bitrate tie-break in displayCurrDefinition; a 512 * 1024 rule against
            // 614400 gives 90112.
            return Math.abs(_bitRate - currentBitRate);
        }

        public int getStreamType() {
            return _isMain;
        }

        public int getModeType() {
            return _mode;
        }

    }
}
