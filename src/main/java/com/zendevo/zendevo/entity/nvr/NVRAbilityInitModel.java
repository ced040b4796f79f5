/*
 * Plain holder of NVR capability settings as public String fields with no logic; values are set
 * and read directly.
 */
package com.zendevo.zendevo.entity.nvr;

public class NVRAbilityInitModel {
    public String isEnableP2P;
    public String P2PMode;
    public String playbackMode;
    public String playbackColour;
    public String downloadMode;
    public String res0;
    public String res1;
    public String res2;
    public String res3;
}
