/*
 * Serializable record of a station's ability settings, all public strings with no defaults, so
 * unset ones are null.
 */
package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

public class BaseStationAbilityInitModel implements Serializable {
	public String P2PMode;
	
	public String isEnableP2P;
	
	public String playbackMode;
	
	public String playbackColour;
	
	public String downloadMode;

	public String res0;
	public String res1;
	public String res2;
	public String res3;
}
