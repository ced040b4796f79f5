package com.zendevo.zendevo.entity.basestation;

/**
 * 定义信号等级常量
 * <p/>
 * 未知的时候传递为-1或者<-100或者大于100的值
 * <p/>
 * 有信号只存在两种情况，一种是网络质量信号，一中为wifi信号
 * <p/>
 * 网络质量信号转换的时候有可能是NULL
 * <p/>
 * wifi信号转换的时候有可能是未知
 * <p/>
 * 所以net和wifi都需要一个未知的信号标记
 *
 */
public interface SignalLevel {

    public static final int LEVEL_0 = 0;

    public static final int LEVEL_1 = 1;

    public static final int LEVEL_2 = 2;

    public static final int LEVEL_3 = 3;

    public static final int LEVEL_4 = 4;

    /**
     * UNKNOW -1 is outside the 0..4 scale, so check for it before comparing levels.
     */
    public static final int UNKNOW = -1;

}
