/*
 * Upgrade query states coded 1 to 3; the getter is getValues, not getValue.
 */
package com.zendevo.zendevo.entity.basestation;

public enum EUpgradeStatue {
	NO_GET_UPGRADE(1),//没有查询
	IS_UPGRADE(2),//有升级
	NO_UPGRADE(3),//没有升级
	;

	private int _type = 0;

	private EUpgradeStatue(int type) {
		this._type = type;
	}

	public int getValues() {
		return _type;
	}
}
