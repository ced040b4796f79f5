/*
 * Converts between positions on a 0–100 scale and mode-specific bit-rate or frame-rate values.
 * Each constant holds a min and a max, plus a private ResolutionType that picks the segment of the
 * scale, such as 26–75, that the range is mapped onto. The three getCurr methods pass min, max and
 * the input to that type. getCurrBitRate and getCurrFrameRate go from a position to a range value,
 * with the bit rate multiplied by 1024. getCurrHdsdValue goes back from a range value to a
 * position. All arithmetic is integer, so results are truncated.
 */
package com.zendevo.zendevo.entity;

public enum EResolutionMode
{
	/**
	 * Bit-rate modes take min, max, then the scale segment. Constants may share a segment:
	 * UHD_CN_720P (512–1024) and UHD_COM_720P (512–2048) both use 26–75.
	 */
	UHD_360P(100, 256, ResolutionType.UHD_360P),
	UHD_CN_720P(512, 1024, ResolutionType.UHD_720P),
	UHD_COM_720P(512, 2048, ResolutionType.UHD_720P),
	UHD_1080P(2048, 2048, ResolutionType.UHD_1080P),

/**
 * Frame-rate modes have ranges narrower than their segments, for example 8–15 against 0–25.
 */
UHD_360P_FPS(8, 15, ResolutionType.UHD_360P),
	UHD_720P_FPS(8, 20, ResolutionType.UHD_720P),
	UHD_1080P_FPS(8, 13, ResolutionType.UHD_1080P_FRAMEBIT),

HD_CN_360P(100, 296, ResolutionType.HD_360P),
	HD_CN_720P(300, 512, ResolutionType.HD_720P),
	HD_COM_360P(100, 512, ResolutionType.HD_360P),
	HD_COM_720P(384, 2048, ResolutionType.HD_720P),	

HD_CN_360P_FPS(8, 11, ResolutionType.HD_360P),
	HD_CN_720P_FPS(11, 15, ResolutionType.HD_720P),
	HD_COM_360P_FPS(5, 15, ResolutionType.HD_360P),
	HD_COM_720P_FPS(5, 20, ResolutionType.HD_720P);
	
	 private int _min = 0;
	 private int _max = 0;
	 private ResolutionType _rType;
	 
	 EResolutionMode(int min, int max, ResolutionType rType)
	 {
	     _min = min;
	     _max = max;
	     _rType = rType;
	 }
	 
	 /**
	  * Prints only min. So UHD_CN_720P and UHD_COM_720P both print "512", and HD_CN_360P and
	  * HD_COM_360P both print "100".
	  */
	 public String toString() {
	     return String.valueOf(_min);
	 }
	 
	 /**
	  * Types using getHDResult expect the input in the form getCurrBitRate returns, that is times
	  * 1024. UHD_1080P_FRAMEBIT reads it unscaled, and UHD_1080P returns 0.
	  */
	 public int getCurrHdsdValue(int hdsdValue) {
	     return _rType.getHdsdValue(_min, _max, hdsdValue);
	 }
	 
	 public int getCurrBitRate(int bitRate) {
	     return _rType.getResolution(_min, _max, bitRate);
	 }
	 
	 public int getCurrFrameRate(int frameRate) {
	     return _rType.getFrameRate(_min, _max, frameRate);
	 }
	 
	/**
	 * Each constant binds one segment array to the shared formulas. A method returns 0 where its
	 * type defines no mapping.
	 */
	private enum ResolutionType{

        UHD_360P {
            int getHdsdValue(int min, int max, int hdsdValue) {
                return getHDResult(min, max, hdsdValue, UHD_360_VALUES);
            }
            
            int getResolution(int min, int max, int bitRare){
                return getResolutionResult(min, max, bitRare, UHD_360_VALUES);
            }
            
            int getFrameRate(int min, int max, int fps){
                return getFpsResult(min, max, fps, UHD_360_VALUES);
            }
        }, 
        UHD_720P {
            int getHdsdValue(int min, int max, int hdsdValue) {
                return getHDResult(min, max, hdsdValue, UHD_720_VALUE);
            }

            int getResolution(int min, int max, int bitRare){
                return getResolutionResult(min, max, bitRare, UHD_720_VALUE);
            }
            
            int getFrameRate(int min, int max, int fps){
                return getFpsResult(min, max, fps, UHD_720_VALUE);
            }
            
        }, 
        UHD_1080P {
            int getHdsdValue(int min, int max, int hdsdValue) {
                return 0;
            }

            int getResolution(int min, int max, int bitRare){
                return getResolutionResult(min, max, bitRare, UHD_1080_VALUE);
            }

            int getFrameRate(int min, int max, int fps) {
                return 0;
            }
        },
        HD_360P {
            int getHdsdValue(int min, int max, int hdsdValue) {
                return getHDResult(min, max, hdsdValue, HD_360_VALUES);
            }

            int getResolution(int min, int max, int bitRare){
                return getResolutionResult(min, max, bitRare, HD_360_VALUES);
            }
            
            int getFrameRate(int min, int max, int fps){
                return getFpsResult(min, max, fps, HD_360_VALUES);
            }
        }, 
        HD_720P {
            int getHdsdValue(int min, int max, int hdsdValue) {
                return getHDResult(min, max, hdsdValue, HD_720_VALUE);
            }

            int getResolution(int min, int max, int bitRare){
                return getResolutionResult(min, max, bitRare, HD_720_VALUE);
            }
            
            int getFrameRate(int min, int max, int fps){
                return getFpsResult(min, max, fps, HD_720_VALUE);
            }
        }, 
        UHD_1080P_FRAMEBIT {
            int getHdsdValue(int min, int max, int hdsdValue) {
                // Maps min..max linearly onto 76–100 with no 1024 scaling. For UHD_1080P_FPS
                // (8–13) and input 10: (10-8)*24/5 = 48/5 = 9, and 9 + 76 gives 85.
                int temp = (hdsdValue - min) * (UHD_1080_VALUE[1] - UHD_1080_VALUE[0]) / (max - min) + UHD_1080_VALUE[0];
				return temp;
            }

            int getFrameRate(int min, int max, int fps) {   
                return getFpsResult(min, max, fps, UHD_1080_VALUE);
            }

            int getResolution(int min, int max, int bitRare) {
                return 0;
            }}
        ;

        abstract int getHdsdValue(int min, int max, int hdsdValue);
        
        abstract int getResolution(int min, int max, int bitRare);

        abstract int getFrameRate(int min, int max, int fps);

        /**
         * Low and high end of each segment. The UHD pairs split 0–100 into three parts and the HD
         * pairs into two.
         */
        private static final int[] UHD_360_VALUES = { 0, 25 };
        private static final int[] UHD_720_VALUE =  { 26, 75 };
        private static final int[] UHD_1080_VALUE = { 76, 100 };
        
        private static final int[] HD_360_VALUES = { 0, 49 };
        private static final int[] HD_720_VALUE =  { 50, 100 };

        private static int getHDResult(int min, int max, int hdsdValue, int[] curDataVALUES)
        {
            int value = 0;
            int denominatorUHD = max - min;
            // Integer division gives 0 when the range is narrower than the segment, as 7/25 for
            // 8–15 over 0–25. In that case 1 is used so the next line never divides by zero.
            int denominator = denominatorUHD/(curDataVALUES[1] - curDataVALUES[0]) == 0 ? 1 : denominatorUHD/(curDataVALUES[1] - curDataVALUES[0]);
            // Reverses getResolutionResult. For UHD_CN_720P with 768*1024 the step is 512/49 = 10,
            // and (768 - 512 + 260)/10 = 51.
            value = (hdsdValue/1024 - min + curDataVALUES[0]*denominator)/denominator;
            return value;
        }
        
        private static int getResolutionResult(int min, int max, int resoltion, int[] curDataVALUES)
        {
            int value = 0;
            // Units per scale step, truncated and with no zero guard. UHD_1080P has 2048–2048, so
            // the step is 0 and every position gives 2048*1024 = 2097152.
            int denominator = (max - min)/(curDataVALUES[1] - curDataVALUES[0]);
            // For UHD_CN_720P at position 51: 512 + (51-26)*10 = 762, returned as 762*1024 =
            // 780288.
            value = min + (resoltion - curDataVALUES[0])*denominator;
            return value*1024;
        }
        
        private static int getFpsResult(int min, int max, int fps, int[] curDataVALUES)
        {
            int value = 0;
            // Multiplies before dividing, so only the final quotient is truncated. For
            // UHD_720P_FPS at 50: 8 + 24*12/49 = 8 + 5 = 13.
            value = min + (fps - curDataVALUES[0])*(max - min)/(curDataVALUES[1] - curDataVALUES[0]);
            return value;
        }
    }
}
