package com.zendevo.zendevo.entity.basestation;

/**
 * 网关自动维护相关配置
 *
 */
public class MaintainConfigModel {

    // 获取维护相关配置星期代码　　
    public String cmd = "";
    // dayofweek是按位来进行设置，注释：1表示第一天，2表示第二天，4表示第三天，8表示第四天以此类推 例如0x0f表示前4天
    public int date;
    // <!--开始维护时间，单位:小时-->
    public int hour;
    // <!--开始维护时间，单位:分钟-->
    public int minute = 0;
    // <!--开始维护时间，单位:秒-->
    public int second = 0;
    //	判断维护开启关闭指令状态，1:维护开启成功;0:维护开启失败;表示指令只对网关发送
    public int result = 0;
}
