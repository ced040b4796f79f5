/*
 * Permission levels with integer codes -1 to 2; getTypeOf maps a code back, returning UNKNOW for
 * anything outside that range, such as 5.
 */
package com.zendevo.zendevo.entity;

public enum ECameraPermission {
	UNKNOW(-1), VISITOR(0), OPERATER(1), ADMIN(2);
	private int _permission = -1;

	private ECameraPermission(int permission) {
		_permission = permission;
	}

	public static ECameraPermission getTypeOf(int permission) {
		switch (permission) {
		case -1:
			return UNKNOW;
		case 0:
			return VISITOR;
		case 1:
			return OPERATER;
		case 2:
			return ADMIN;
		default:
			return UNKNOW;
		}
	}

	public int getPermission() {
		return _permission;
	};
}
