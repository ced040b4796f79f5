/*
 * Stores and reads this app's local SQLite data through the AlarmStore singleton: cameras, base
 * stations, NVRs and bpi rows, the account row, alarm and system messages, and base-face and
 * face-detect records. User ids, tags, MACs, uids and credentials pass through
 * PasswordCrypto.encrypt before they are written or compared, and through decrypt when rows are
 * read. Because of this, lookups must encrypt their key the same way to match stored rows. Device
 * sync works in two steps: each build*Sqls method reads the user's local rows, compares their MACs
 * with the server list, and returns UPDATE, INSERT and DELETE text. That text then runs as one
 * batch, and syncDevices holds dbLock while it builds and runs the combined batch. Many write
 * statements are built by string concatenation with escapeSql applied to free text, while many
 * reads pass values as ? arguments.
 */
package com.zendevo.zendevo.common.check;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.BaseFaceInfo;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ECameraType;
import com.zendevo.zendevo.entity.EConnSelectType;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.FaceDetectMessage;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.PasswordCrypto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppDatabaseDao {

	/**
	 * Private, so only syncDevices takes this lock. Two background syncs therefore cannot
	 * interleave their read-local, diff and write steps over the same device tables.
	 */
	private static final Object dbLock = new Object();

	// 转义单引号，避免值中的单引号破坏拼接的SQL语句
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside its '...' literal; for example, a
		// name containing O'Neil is written as O''Neil. A null value stays null, and concatenation
		// then writes the text null between the quotes, giving 'null'.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 将摄像机的firstclick置为1
	 * */
	public static boolean markCameraFirstClick(Camera camera) {
		// A null camera or an empty Id returns false before AlarmStore is touched.
		if (camera == null) {
			return false;
		}
		
		if (TextUtils.isEmpty(camera.getId())) {
			return false;
		}
		
		AlarmStore dbAlarm = AlarmStore.getInstance();
		StringBuilder sb = new StringBuilder();
		// The row is matched by the Id column alone, with no userid condition, so every camera row
		// carrying this Id is updated. The boolean comes straight from executeUpdate.
		sb.append("UPDATE camera SET firstclick=1 WHERE Id=")
				.append("'").append(escapeSql(camera.getId())).append("'");
		return dbAlarm.executeUpdate(sb.toString());
	}
	
	/**
	 * 将摄像机的freeCloudSwitch置为1
	 * */
	public static boolean markCameraFreeCloudSwitch(Camera camera) {
		if (camera == null) {
			return false;
		}
		
		if (TextUtils.isEmpty(camera.getId())) {
			return false;
		}
		
		AlarmStore dbAlarm = AlarmStore.getInstance();
		StringBuilder sb = new StringBuilder();
		// Same Id-only match as markCameraFirstClick, but sets freeCloudSwitch. Sync UPDATEs leave
		// this column untouched, so a value set here survives a later sync.
		sb.append("UPDATE camera SET freeCloudSwitch=1 WHERE Id=")
				.append("'").append(escapeSql(camera.getId())).append("'");
		return dbAlarm.executeUpdate(sb.toString());
	}

	/**
	 * 添加或更新camera表
	 */
	public static boolean updateCameraTab(ArrayList<Camera> camList, String userId) {
		// A null list returns false and writes nothing. An empty list is not rejected: every local
		// camera of the user lands in the delete set and is removed, so local {A,B} against server
		// {} yields two DELETE statements.
		if (camList == null) {return false;}
		Logger.debug("DBBll", "updateCameraTab start");
		String[] updateSQLs = buildCameraSqls(camList, userId);
		Logger.debug("DBBll", "updateCameraTab loading...");
		boolean success = AlarmStore.getInstance().executeBatch(updateSQLs, true);
		Logger.debug("DBBll", "updateCameraTab end success=" + success);
		return success;
	}

	@NonNull
	private static String[] buildCameraSqls(ArrayList<Camera> camList, String userId) {
		// 本地摄像机的Mac地址列表
		ArrayList<Camera> cams = queryCameras(userId);
		
		List<String> needUpdate = new ArrayList<String>();
		List<String> needDel = new ArrayList<String>();
		List<String> needAdd = new ArrayList<String>();
		
		// Both lists start as every local MAC. The set operations below narrow needUpdate to the
		// shared MACs, then strip those from needDel and needAdd.
		for (Camera localCam : cams) {
			needDel.add(localCam.getMacAddr());
			needUpdate.add(localCam.getMacAddr());
		}
		
		// 服务器摄像机的Mac地址列表
		for (Camera cam : camList) {
			needAdd.add(cam.getMacAddr());
		}
		
		// 取本地和服务器都存有的摄像机Mac进行更新
		needUpdate.retainAll(needAdd);
		
		// 取仅本地存有的摄像机Mac进行删除
		needDel.removeAll(needUpdate);
		
		// 取仅服务器存有的摄像机Mac进行添加
		needAdd.removeAll(needUpdate);
		
		// Worked example: local {A,B,C} and server {B,C,D} give needUpdate {B,C}, needDel {A} and
		// needAdd {D}, so the array length is 4. With distinct MACs this equals camList.size()
		// plus needDel.size(). Slots 0 to 2 then hold the statements for B, C and D in camList
		// order, and slot 3 holds the DELETE for A.
		String[] sqls = new String[needDel.size() + needAdd.size() + needUpdate.size()];
		Logger.debug("DBBll", "需要执行的cam语句:" + sqls.length);
		
		// Encrypted once and reused in every WHERE and VALUES clause. It must match the userid
		// column that queryCameras filters on with the same encryption.
		String encodeUserId = PasswordCrypto.encrypt(userId);
		for (Camera cam : camList) {
			// The slot is the position indexOf finds, so this layout expects each camera to appear
			// only once in camList. A second equal entry would rewrite the first entry's slot and
			// leave its own slot empty.
			int index = camList.indexOf(cam);
			if (needUpdate.contains(cam.getMacAddr())) {
				// The UPDATE is keyed by encrypted macAddr plus userid. It re-encrypts uids and
				// credentials, clears additionInfo, and forces productType and supportP2p to 0. It
				// does not set firstclick, freeCloudSwitch, playtimes, connectType or streamType,
				// so those local values are kept. p2pConnectType is stored as the enum ordinal and
				// read back through EConnSelectType.getTypeOf, so reordering that enum's constants
				// changes what existing rows mean.
				sqls[index] = "UPDATE camera SET " + 
										"ipcUid" + "='" + PasswordCrypto.encrypt(cam.getIpcUid()) + "'," +
										"migratedUid" + "='" + PasswordCrypto.encrypt(cam.getMigratedUid()) + "'," +
										"username" + "='" + PasswordCrypto.encrypt(cam.getUsername()) + "'," +
										"password" + "='" + PasswordCrypto.encrypt(cam.getPassword()) + "'," +
										"additionInfo" + "='" + "" + "'," +
										"ddns" + "='" + escapeSql(cam.getDdns()) + "'," +
										"ddnsPort" + "=" + cam.getDdnsPort() + "," +
										"ip" + "='" + escapeSql(cam.getIp()) + "'," +
										"ipPort" + "=" + cam.getIpPort() + "," +
										"ipMediaPort" + "=" + cam.getIpMediaPort() + "," +
										"Id" + "='" + escapeSql(cam.getId()) + "'," +
										"productType" + "=" + "0" + "," +
										"deviceType" + "=" + ECameraType.getCode(cam.getDeviceType()) + "," +
										"deviceName" + "='" + escapeSql(cam.getDeviceName()) + "'," +
										"supportP2p" + "=" + "0"+ "," +
										"hasusertag" + "=" + cam.getHasusertag()+ "," +
										"appVersion" + "='" + escapeSql(cam.getAppVersion()) + "'," +
										"sysVersion" + "='" + escapeSql(cam.getSysVersion()) + "'," +
										"productName" + "='" + escapeSql(cam.getProductName()) + "'," +
										"priority" + "=" + cam.getPriority() + "," +
										"shareType" + "=" + cam.getShareType().value() + "," +
										"p2pConnectType" + "=" + cam.getP2pConnType().ordinal()+ " " +
										"WHERE " + "macAddr" + "=" + "'" + PasswordCrypto.encrypt(cam.getMacAddr()) + "' " +
										"AND userid" + "=" + "'" + encodeUserId + "';";
			} else {
				// A new row gets playtimes 0 and the camera's own connectType. The UPDATE branch
				// does neither, so connectType is copied from the server object only when the
				// camera is first inserted.
				sqls[index] = "INSERT INTO camera" +
							"(" +
								"userid," +
								"macAddr," +						
								"ipcUid," +	
								"username," +
								"password," +
								"ddns," +
								"ddnsPort," +
								"ip," +
								"ipPort," +
								"ipMediaPort," +
								"Id," +
								"productType," +							
								"deviceType," +
								"deviceName," +
								"supportP2p," +
								"hasusertag," +
								"appVersion," +
								"sysVersion," +
								"productName," +
								"playtimes," +
								"priority," +
								"shareType," +
								"connectType," +
								"p2pConnectType," +
								"migratedUid" +
							") VALUES" +
							"(" +
								"'" + encodeUserId + "'," +
								"'" + PasswordCrypto.encrypt(cam.getMacAddr()) + "'," +
								"'" + PasswordCrypto.encrypt(cam.getIpcUid()) + "'," +
								"'" + PasswordCrypto.encrypt(cam.getUsername()) + "'," +
								"'" + PasswordCrypto.encrypt(cam.getPassword()) + "'," +
								"'" + escapeSql(cam.getDdns()) + "'," +
								cam.getDdnsPort() + "," +
								"'" + escapeSql(cam.getIp()) + "'," +
								cam.getIpPort() + "," +
								cam.getIpMediaPort() + "," +
								"'" + escapeSql(cam.getId()) + "'," +
								"0" + "," +	
								ECameraType.getCode(cam.getDeviceType()) + "," +
								"'" + escapeSql(cam.getDeviceName()) + "'," +
								"0" + "," +
								cam.getHasusertag() + "," +
								"'" + escapeSql(cam.getAppVersion()) + "'," +
								"'" + escapeSql(cam.getSysVersion()) + "'," +
								"'" + escapeSql(cam.getProductName()) + "'," +
								"0" + "," +
								cam.getPriority() + "," +
								cam.getShareType().value()+ "," +
								cam.getConnectType()+ "," +								
								cam.getP2pConnType().ordinal() + "," +
								"'" + PasswordCrypto.encrypt(cam.getMigratedUid()) + "'"+
							");";
			}
		}
		
		// 删除本地冗余的摄像机
		for (String mac : needDel) {
			// DELETE statements are placed after all camList slots: the first MAC in needDel goes
			// to slot camList.size(), the next one to the slot after that, and so on.
			int index = needDel.indexOf(mac) + camList.size();
			sqls[index] = "DELETE FROM camera WHERE macAddr='" + PasswordCrypto.encrypt(mac) + "' AND userid='" + encodeUserId + "';";
		}
		return sqls;
	}
	
	/**
	 * 查询所有摄像机
	 */
	public static ArrayList<Camera> queryCameras(String userId) {
		// Rows come back newest Id first (ORDER BY Id DESC). A null cursor gives an empty list. An
		// exception on any row is logged, and the cameras built before it are still returned.
		ArrayList<Camera> list = new ArrayList<Camera>();
		userId = PasswordCrypto.encrypt(userId);
		AlarmStore dbAlarm = AlarmStore.getInstance();
		String selectSQL = "SELECT * FROM camera WHERE userid=? ORDER BY Id DESC";
		Cursor cursor = dbAlarm.rawQuery(selectSQL,
				new String[] { userId });

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						Camera cam = new Camera();
						// macAddr, ipcUid, migratedUid, username and password are stored encrypted
						// and decrypted here. ddns, ip, names and versions are stored as plain
						// text and read back as they are.
						cam.setMacAddr(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("macAddr"))));
						cam.setIpcUid(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("ipcUid"))));
						cam.setMigratedUid(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("migratedUid"))));
						cam.setUsername(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("username"))));
						cam.setPassword(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("password"))));
						cam.setFreeCloudSwitch(cursor.getInt(cursor.getColumnIndex("freeCloudSwitch")));
						cam.setFirstcCick(cursor.getInt(cursor.getColumnIndex("firstclick")));
						cam.setDdns(cursor.getString(cursor.getColumnIndex("ddns")));
						cam.setDdnsPort(cursor.getInt(cursor.getColumnIndex("ddnsPort")));
						cam.setIp(cursor.getString(cursor.getColumnIndex("ip")));
						cam.setIpPort(cursor.getInt(cursor.getColumnIndex("ipPort")));
						cam.setIpMediaPort(cursor.getInt(cursor.getColumnIndex("ipMediaPort")));
						cam.setId(cursor.getString(cursor.getColumnIndex("Id")));
						// Enum-like columns go back through their mapping helpers
						// (ECameraType.getType, CommonUtils.getSharedType,
						// EConnSelectType.getTypeOf). These mirror the getCode, value() and
						// ordinal() calls the SQL builders use when writing.
						cam.setDeviceType(ECameraType.getType(cursor.getInt(cursor.getColumnIndex("deviceType"))));
						cam.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
						cam.setHasusertag(cursor.getInt(cursor.getColumnIndex("hasusertag")));
						cam.setStreamType(cursor.getInt(cursor.getColumnIndex("streamType")));
						cam.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
						cam.setSysVersion(cursor.getString(cursor.getColumnIndex("sysVersion")));
						cam.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
						cam.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
						cam.setShareType(CommonUtils.getSharedType(cursor.getInt(cursor.getColumnIndex("shareType"))));
						cam.setConnectType(cursor.getInt(cursor.getColumnIndex("connectType")));
						cam.setP2pConnType(EConnSelectType.getTypeOf(cursor.getInt(cursor.getColumnIndex("p2pConnectType"))));
						list.add(cam);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Logger.logException("DBBll", "", e);
			} finally {
				// Closed in finally, so the cursor is released even when a column read throws
				// partway through the rows.
				cursor.close();
			}
		}

		return list;
	}	
	
	/**
	 * 保存用户信息
	 */
	public static boolean saveAccountInfo() {
		// Reads everything from the Account singleton, so the account must already be populated.
		// userid and username are encrypted; the URLs and tags are written as plain text.
		Account user = Account.getInstance();
		ContentValues cv = new ContentValues();
		cv.put("userid", PasswordCrypto.encrypt(user.getUserId()));
		cv.put("username", PasswordCrypto.encrypt(user.getUserName()));
		
		// A null zone is stored as an empty string. loadAccountInfo later passes that string to
		// EFosCloudZone.getZoneOf.
		if (user.getZone() == null) {
			cv.put("zone", "");
		} else {
			cv.put("zone", user.getZone().toString());
		}
		cv.put("url", user.getUrl());
		cv.put("sendMsgUrl", user.getSendMsgUrlSecure());
		cv.put("usertag", user.getUserTag());
		cv.put("storeUrl", user.getStoreUrl());
		cv.put("storeTag", user.getStoreTag());
		
		long seqno = AlarmStore.getInstance().insertOrReplace("userinfo", cv);
		Log.e("dadsad", "Account="+user.getUserId()+"  "+seqno);
		// Success means insertOrReplace returned a row id of zero or more. A negative result, such
		// as -1, reports failure.
		return seqno >= 0;
	}
	
	/**
	 * 获取用户信息
	 * 
	 * @param userId
	 */
	public static boolean loadAccountInfo(String userId) {
		// The lookup key is the encrypted id, matching how saveAccountInfo writes the userid
		// column.
		userId = PasswordCrypto.encrypt(userId);
		AlarmStore dbAlarm = AlarmStore.getInstance();
		String selectSQL = "SELECT * FROM userinfo WHERE userid=?";
		Cursor cursor = dbAlarm.rawQuery(selectSQL,
				new String[] { userId });
		boolean hasUserInfo = false;
		if (cursor != null) {
			try {
				// Only the first matching row is used, and its values are written into the shared
				// Account instance, not returned. hasUserInfo becomes true only after every field
				// is copied. An exception midway leaves the earlier fields set and still returns
				// false.
				if (cursor.moveToFirst()) {
					Account account = Account.getInstance();
					account.setUserName(account.getUserName());
					account.setZone(EFosCloudZone.getZoneOf(cursor.getString(cursor
							.getColumnIndex("zone"))));
					account.setUrl(cursor.getString(cursor.getColumnIndex("url")));
					account.setSendMsgUrlSecure(cursor.getString(cursor.getColumnIndex("sendMsgUrl")));
					account.setUserTag(cursor.getString(cursor.getColumnIndex("usertag")));
					account.setStoreUrl(cursor.getString(cursor.getColumnIndex("storeUrl")));
					account.setStoreTag(cursor.getString(cursor.getColumnIndex("storeTag")));
					hasUserInfo = true;
				}
			} catch (Exception e) {
				Logger.logException("DBBll", "queryAccountInfo异常", e);
			}
		}
		return hasUserInfo;
	}

	/**
	 * 获取当前用户是否有未读的消息
	 * 
	 * @param deviceMac
	 * @param baseMac
	 */
	public static boolean hasUnreadAlarmMsg(String deviceMac, String baseMac) {
		// Every filter is an encrypted ? argument. Worked example: deviceMac "X" and an empty
		// baseMac produce "usertag=? AND mac=? AND read=0" with the arguments [enc(tag), enc(X)].
		// Null or empty MACs drop their filter, so both empty means any unread alarm of the
		// current user tag.
		try {
			List<String> args = new ArrayList<String>();
			String selectSQL = "SELECT * FROM tab_alarmmsg WHERE usertag=?";
			args.add(PasswordCrypto.encrypt(Account.getInstance().getUserTag()));
			if (!TextUtils.isEmpty(deviceMac)) {
				selectSQL += " AND mac=?";
				args.add(PasswordCrypto.encrypt(deviceMac));
			}
			if (!TextUtils.isEmpty(baseMac)) {
				selectSQL += " AND stationMac=?";
				args.add(PasswordCrypto.encrypt(baseMac));
			}
			selectSQL += " AND " + "read" + "=" + 0;
			Cursor c = AlarmStore.getInstance().rawQuery(selectSQL, args.toArray(new String[0]));
			if (c != null) {
				try {
					// Any matching row means true. The finally block closes the cursor before that
					// return completes. A null cursor or an exception falls through to false.
					if (c.getCount() > 0) {
						return true;
					}
				} finally {
					c.close();
				}
			}
		} catch (Exception e) {
			Logger.logException("DBBll", "getAlarmMsgCountUnread", e);
		}
		return false;
	}
	
	/**
	 * 根据Mac删除用户添加的设备
	 * 
	 * @param camera
	 */
	public static void deleteCamera(Camera camera) {
		if (null == camera) {
			return;
		}

		AlarmStore dbAlarm = AlarmStore.getInstance();
		StringBuilder sb = new StringBuilder();
		// The row is matched by encrypted macAddr only, so this camera's rows are deleted for
		// every userid stored on the device.
		sb.append("DELETE FROM camera WHERE macAddr=").append("'").append(PasswordCrypto.encrypt(camera.getMacAddr())).append("';");
		dbAlarm.executeUpdate(sb.toString());
	}

	/**
	 * 获取报警消息
	 * 
	 * @param deviceMac
	 * @param baseMac
	 * @param dateStr
	 * @param count
	 */
	public static MessageAlarm[] queryAlarmMsgs(String deviceMac, String baseMac, String dateStr,
			int count) {
		// Returns null when the cursor is null or any row read throws. Otherwise the array is
		// sized from the cursor count and filled in the order AlarmKeys.buildAlarmQuery puts into
		// the SQL.
		MessageAlarm[] msgs = null;
		Cursor c = null;
		try {
			SqlStatement selectSQL = AlarmKeys.buildAlarmQuery(deviceMac, baseMac, dateStr, count);
			c = AlarmStore.getInstance().rawQuery(selectSQL.sql, selectSQL.args);
			if (c == null) {
				return msgs;
			} else {
				Logger.info("DBBll", "getAlarmMsg c.getCount() = " + c.getCount());
				msgs = new MessageAlarm[c.getCount()];
				if (c.moveToFirst()) {
					int i = 0;
					do {
						int seqno = c.getInt(c.getColumnIndex("seqno"));
						String times = c.getString(c.getColumnIndex("times"));
						MessageAlarm msgAlarm = new MessageAlarm(seqno);
						msgAlarm.setType(c.getInt(c.getColumnIndex("type")));
						msgAlarm.setMac(PasswordCrypto.decrypt(c.getString(c.getColumnIndex("mac"))));
						msgAlarm.setTitle(c.getString(c.getColumnIndex("title")));
						msgAlarm.setMessage(c.getString(c.getColumnIndex("message")));
						msgAlarm.setCloudDate(c.getString(c.getColumnIndex("date")));
						msgAlarm.setIPCTimes(times);
						msgAlarm.setMsgId(c.getString(c.getColumnIndex("msgId")));
						// uniqueID is the seqno concatenated with the times text; for example,
						// seqno 12 and times "0815" give "120815".
						msgAlarm.setUniqueID(seqno + times);
						msgAlarm.setMedia(PasswordCrypto.decrypt(c.getString(c.getColumnIndex("media"))));
						msgAlarm.setMediaReseve(c.getString(c.getColumnIndex("mediaReseve")));
						msgAlarm.setMediaId(c.getString(c.getColumnIndex("mediaId")));
						msgAlarm.setMediaRes(c.getString(c.getColumnIndex("mediaRes")));
						msgAlarm.setMediaPre(c.getString(c.getColumnIndex("mediaPre")));
						msgAlarm.setChn(c.getInt(c.getColumnIndex("chn")));
						msgAlarm.setDeviceType(c.getInt(c.getColumnIndex("devType")));
						// stationMac is decrypted only for the BPI device type or for devType 2.
						// For other types baseMac is left as the MessageAlarm constructor set it.
						if (EDeviceType.BPI.getValue() == msgAlarm.getDeviceType() || 2 == msgAlarm.getDeviceType())
						{
							msgAlarm.setBaseMac(PasswordCrypto.decrypt(c.getString(c.getColumnIndex("stationMac"))));
						}

						// 根据预览媒体的类型设置图片类型
						setAlarmPicType(msgAlarm);
						if (c.getInt(c.getColumnIndex("read")) == 0) {
							msgAlarm.setRead(false);
						} else {
							msgAlarm.setRead(true);
						}

						if (c.getInt(c.getColumnIndex("answer")) == 0) {
							msgAlarm.setAnswer(false);
						} else {
							msgAlarm.setAnswer(true);
						}
						msgs[i++] = msgAlarm;
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			Logger.logException("DBBll", "getMemoryAlarmMsg", e);
			msgs = null;
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return msgs;
	}

	/**
	 * mediaRes is a comma-separated list of media kinds, and mediaPre is a decimal index into that
	 * list. For example, "jpg,gif" with mediaPre "1" picks "gif" and gives type 2, mediaPre "0"
	 * gives 1, and mediaPre "5" is out of range and gives 0. A non-numeric mediaPre makes parseInt
	 * throw out of this method, and the callers' catch blocks handle it.
	 */
	public static void setAlarmPicType(MessageAlarm msgAlarm) {
	    String mediaRes = msgAlarm.getMediaRes();
	    String[] mediaResArray = null;
	
	    if (mediaRes != null) {
	        if (mediaRes.contains(",")) {
	            mediaResArray = mediaRes.split(",");
	        } else {
	            mediaResArray = new String[] { mediaRes };
	        }
	    } else {
	        // A null mediaRes becomes a one-element array holding null. "jpg".equals(null) is
	        // false, so the picture type stays 0 and no null check is needed below.
	        mediaResArray = new String[] { null };
	    }
	
	    // 0：无图片，1：jpg单图，2：gif多图
	    int picType = 0;
	    if (!TextUtils.isEmpty(msgAlarm.getMediaPre()))
	    {
		    if (mediaResArray.length > 0 && Integer.parseInt(msgAlarm.getMediaPre()) < mediaResArray.length)
		    {
		        if ("jpg".equals(mediaResArray[Integer.parseInt(msgAlarm.getMediaPre())])) {
		            picType = 1;
		        } else if ("gif".equals(mediaResArray[Integer.parseInt(msgAlarm.getMediaPre())])) {
		            picType = 2;
		        }
		    }
	    }

	    
	    msgAlarm.setIsPic(picType);
	}
	
	/**
	 * 查询消息出现的日期
	 * 
	 * @param deviceMac
	 * @param baseMac
	 * @param count
	 */
	public static List<String> queryAlarmDates(String deviceMac, String baseMac, int count) {
		// The cursor is null-checked and closed in finally. An exception, such as a value shorter
		// than 10 characters, is logged, and the dates gathered so far are returned.
		List<String> msgDateList = new ArrayList<>();
		Cursor c = null;
		try {
			SqlStatement selectSQL = AlarmKeys.buildAlarmDateQuery(deviceMac, baseMac, count);
			c = AlarmStore.getInstance().rawQuery(selectSQL.sql, selectSQL.args);
			if (c == null) {
				return msgDateList;
			}
			if (c.moveToFirst()) {
				int index = 0;
				do {
					// Reads column 0 of each row, keeps its first 10 characters and removes the
					// dashes, so a value shaped YYYY-MM-DD hh:mm:ss becomes YYYYMMDD. The contains
					// check keeps each day once, in first-seen order.
					String createTime = c.getString(index).trim()
							.substring(0, 10).replace("-", "");
					if (!msgDateList.contains(createTime)) {
						msgDateList.add(createTime);
					}
				} while (c.moveToNext());
			}

		} catch (Exception e) {
			Logger.logException("DBBll", "getAlarmMsgDateList", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return msgDateList;
	}
	
	/**
	 * 如果报警消息数量超过1万，则删除最早的报警消息
	 * 
	 * @param tableName
	 */
	public static void trimOldAlarmMsgs(String tableName) {
		// Keeps the newest 10000 alarm rows of the current user tag, ordered by date. It also
		// removes the local pictures of every older row and the face rows that MacKeys.keyOf finds
		// for each msgId. tableName is pasted into the SQL as is, so it must be a bare table name.
		// Any exception is logged and ends the trim.
		Cursor c = null;
		try {
			AlarmStore dbAlarm = AlarmStore.getInstance();
			if (!dbAlarm.tableExists(tableName))
				return;
			String selectSQL = "select seqno,mediaRes,msgId,mediaPre,mac,times from " + tableName
					+ " where usertag=" + "'" + PasswordCrypto.encrypt(Account.getInstance().getUserTag()) + "'"
					+ " order by date desc";
			c = dbAlarm.rawQuery(selectSQL,
					(String[]) null);
			List<String> sqls = new ArrayList<String>();
			if (c != null && c.getCount() > 10000) {
				// Position 9999 is the 10000th newest row. The first moveToNext therefore lands on
				// row 10000, the first one to remove; for example, 10003 rows lead to 3 deletions.
				c.moveToPosition(9999);
				while (c.moveToNext()) {
					int msgAlarmID = c.getInt(c.getColumnIndex("seqno"));
					String mediaRes = c.getString(c.getColumnIndex("mediaRes"));
					String msgId = c.getString(c.getColumnIndex("msgId"));
					if (!TextUtils.isEmpty(mediaRes)) {
						String mediaPre = c.getString(c.getColumnIndex("mediaPre"));
						String devMac = PasswordCrypto.decrypt(c.getString(c.getColumnIndex("mac")));
						String times = c.getString(c.getColumnIndex("times"));
						
						// 删除该消息对应的本地图片文件
						if (mediaRes.contains("jpg")) {
							File rootFile = FileUtil.getAlarmPicDir(devMac);
							if (rootFile != null) {
								// A jpg picture is a single file named times plus mediaPre plus
								// ".jpg" inside the device's alarm picture directory.
								File file = new File(rootFile, times + mediaPre + ".jpg");
								if (file.exists()) {
									FileUtil.deleteRecursive(file);
								}
							}
						}
						
						if (mediaRes.contains("gif")) {
							// A gif is kept as a directory named times plus mediaPre under the
							// device's folder, so it is removed recursively, and only when it
							// exists.
							File rootFile = FileUtil.getAlarmPicDirIfExists(devMac + File.separator + times + mediaPre);
							if ((rootFile != null ) && rootFile.exists()) {
								FileUtil.deleteRecursive(rootFile);
							}
						}
					}
					sqls.add("delete from " + tableName + " where seqno="
							+ msgAlarmID);
					if (!TextUtils.isEmpty(msgId)) {
						// The face rows go out at once for each old alarm, while the alarm rows
						// are collected in sqls and removed together in the batch after the loop.
						dbAlarm.execute(MacKeys.keyOf(msgId));
					}
				}
				dbAlarm.executeBatchList(sqls, true);
			}
		} catch (Exception e) {
			Logger.logException("DBBll", "删除数据库过万数据异常，操作表名为：" + tableName, e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	
	/**
	 * 根据基站Mac,删除当前用户添加的对应基站
	 * 
	 * @param bs
	 */
	public static void deleteBaseStation(BaseStation bs,String userId) {
		if (null == bs) {
			return;
		}
		AlarmStore dbAlarm = AlarmStore.getInstance();
		StringBuilder sb = new StringBuilder();
		// The row is matched by both encrypted macAddr and encrypted userid, so another user's
		// copy of the same base station is kept.
		sb.append("DELETE FROM basestation WHERE macAddr=").append("'").
			append(PasswordCrypto.encrypt(bs.getMacAddr())).append("' AND userid").append("=")
				.append("'")
						.append(PasswordCrypto.encrypt(userId))
						.append("';");
		dbAlarm.executeUpdate(sb.toString());
	}
	
	/**
	 * nvr从基站表中删除
	 * @param nvr
	 * @param userId
	 */
	public static void deleteNvrFromBaseStationTable(NVR nvr,String userId) {
		if (null == nvr) {
			return;
		}
		AlarmStore dbAlarm = AlarmStore.getInstance();
		StringBuilder sb = new StringBuilder();
		// NVR rows can also live in the basestation table. This removes the row with the NVR's
		// encrypted MAC for this user from that table; table_nvr is not changed.
		sb.append("DELETE FROM basestation WHERE macAddr=").append("'").
			append(PasswordCrypto.encrypt(nvr.getMacAddr())).append("' AND userid").append("=")
				.append("'")
						.append(PasswordCrypto.encrypt(userId))
						.append("';");
		dbAlarm.executeUpdate(sb.toString());
	}
	
	/**
	 * 删除单个bpi
	 * 
	 * @param bpi
	 * @param userId
	 */
	public static void deleteBpi(BpiInfo bpi,String userId) {
		if (null == bpi) {
			return;
		}
		AlarmStore dbAlarm = AlarmStore.getInstance();
		StringBuilder sb = new StringBuilder();
		// All three keys (macAddr, userId and station_mac) must match, so the same bpi MAC under a
		// different station or user is kept.
		sb.append("DELETE FROM bpi WHERE macAddr=").append("'").
			append(PasswordCrypto.encrypt(bpi.getMacAddr())).append("' AND userId")
				.append("='").append(PasswordCrypto.encrypt(userId))
				.append("' AND station_mac=").append("'").append(PasswordCrypto.encrypt(bpi.getStation_mac())).append("';");
		dbAlarm.executeUpdate(sb.toString());
	}
	
	/**
	 * 删除携带指定station_mac的所有bpi
	 * 
	 * @param station_mac
	 * @param userId 用户ID
	 */
	public static void deleteBpiByStation(String station_mac,String userId) {
		AlarmStore dbAlarm = AlarmStore.getInstance();
		StringBuilder sb = new StringBuilder();
		// Removes every bpi row of the user under this station. Both values are encrypted to match
		// what buildBpiSqls stores.
		sb.append("DELETE FROM bpi WHERE userId")
				.append("='").append(PasswordCrypto.encrypt(userId))
				.append("' AND station_mac=").append("'").append(PasswordCrypto.encrypt(station_mac)).append("';");
		dbAlarm.executeUpdate(sb.toString());
	}
	
	/**
	 * 查询所有基站
	 * 
	 * @param userId 查询相应用户id的基站
	 */
	public static ArrayList<BaseStation> queryBaseStations(String userId) {
		// Same read pattern as queryCameras: encrypted userid argument, ORDER BY Id DESC, an empty
		// list for a null cursor, and the rows read before an exception are kept.
		ArrayList<BaseStation> list = new ArrayList<BaseStation>();
		userId = PasswordCrypto.encrypt(userId);

		AlarmStore dbAlarm = AlarmStore.getInstance();
		String selectSQL = "SELECT * FROM basestation WHERE userid=? ORDER BY Id DESC";
		Cursor cursor = dbAlarm.rawQuery(selectSQL,
				new String[] { userId });

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						BaseStation bs = new BaseStation();
						bs.setMacAddr(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("macAddr"))));
						bs.setUid(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("uid"))));
						bs.setIp(cursor.getString(cursor.getColumnIndex("ip")));
						bs.setPort(cursor.getInt(cursor.getColumnIndex("ipPort")));
						bs.setUser(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("username"))));
						bs.setPwd(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("password"))));
						bs.setStationId(cursor.getString(cursor.getColumnIndex("Id")));
						bs.setProductType(cursor.getInt(cursor.getColumnIndex("productType")));
						bs.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
						bs.setHasusertag(cursor.getInt(cursor.getColumnIndex("hasusertag")));
						bs.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelCount")));
						bs.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
						bs.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
						bs.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
						bs.setSysVersion(cursor.getString(cursor.getColumnIndex("sysVersion")));
						bs.setP2pConnType(EConnSelectType.getTypeOf(cursor.getInt(cursor.getColumnIndex("p2pConnectType"))));
						list.add(bs);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Logger.logException("DBBll", "", e);
			} finally {
				cursor.close();
			}
		}
		Logger.debug("DBBll", "本地的station num："+list.size());
		return list;
	}

	@NonNull
	private static String[] buildBaseStationSqls(ArrayList<BaseStation> baseList, String userId) {
		ArrayList<BaseStation> localbss = queryBaseStations(userId);
		
		if (localbss == null) {
			return new String[0];
		}
		
		List<String> needUpdate = new ArrayList<String>();
		List<String> needDel = new ArrayList<String>();
		List<String> needAdd = new ArrayList<String>();
		
		for (BaseStation bs : localbss) {
			needDel.add(bs.getMacAddr());
			needUpdate.add(bs.getMacAddr());
		}
		
		for (BaseStation bs : baseList) {
			needAdd.add(bs.getMacAddr());
		}
		
		// The same three-way MAC diff as buildCameraSqls. Base stations present on both sides are
		// updated, server-only ones are inserted, and local-only ones are deleted.
		needUpdate.retainAll(needAdd);
		needDel.removeAll(needUpdate);
		needAdd.removeAll(needUpdate);
		// As with cameras, each server station's slot is its indexOf position in baseList. The
		// local-only DELETEs follow from slot baseList.size() on.
		String[] sqls = new String[needDel.size() + needAdd.size() + needUpdate.size()];
		Logger.debug("DBBll", "需要执行的基站语句:" + sqls.length);
		
		String encodeUserId = PasswordCrypto.encrypt(userId);
		for (BaseStation bs : baseList) {
			int index = baseList.indexOf(bs);
			if (needUpdate.contains(bs.getMacAddr())) {
				Logger.debug("DBBll", "更新:" + bs.getMacAddr());
				// The UPDATE rewrites the encrypted uid and credentials, clears additionInfo and
				// sets productType to 0. It leaves playtimes alone, so that value survives sync.
				sqls[index] = "UPDATE basestation SET " + 
										"uid" + "='" + PasswordCrypto.encrypt(bs.getUid()) + "'," +
										"username" + "='" + PasswordCrypto.encrypt(bs.getUser()) + "'," +
										"password" + "='" + PasswordCrypto.encrypt(bs.getPwd()) + "'," +
										"additionInfo" + "='" + "" + "'," +
										"Id" + "='" + escapeSql(bs.getStationId()) + "'," +
										"productType" + "=" + "0" + "," +
										"deviceName" + "='" + escapeSql(bs.getDeviceName()) + "'," +
										"hasusertag" + "=" + bs.getHasusertag()+ "," +
										"channelCount" + "=" + bs.getChannelCount() + "," +
										"ip" + "='" + escapeSql(bs.getIp()) + "'," +
										"ipPort" + "=" + bs.getPort() + "," +
										"priority" + "=" + bs.getPriority() + "," +
										"productName" + "='" + escapeSql(bs.getProductName()) + "'," +
										"appVersion" + "='" + escapeSql(bs.getAppVersion()) + "'," +
										"p2pConnectType" + "=" + bs.getP2pConnType().ordinal() + ","+
										"sysVersion" + "='" + escapeSql(bs.getSysVersion()) + "' " +
										"WHERE " + "macAddr" + "=" + "'" + PasswordCrypto.encrypt(bs.getMacAddr()) + "' " +
										"AND userid" + "=" + "'" + encodeUserId + "';";
			} else {
				Logger.debug("DBBll", "插入:" + bs.getMacAddr());
				// A new station row starts with playtimes 0, and its p2pConnectType comes from the
				// connect type's ordinal.
				sqls[index] = "INSERT INTO basestation" +
							"(" +
								"userid," +
								"macAddr," +						
								"uid," +	
								"username," +
								"password," +
								"Id," +
								"productType," +
								"deviceName," +
								"hasusertag," +
								"playtimes," +
								"channelCount," +
								"ip," +
								"ipPort," +
								"priority," +
								"productName," +
								"appVersion," +
								"sysVersion," +
								"p2pConnectType" +
							") VALUES" +
							"(" +
								"'" + encodeUserId + "'," +
								"'" + PasswordCrypto.encrypt(bs.getMacAddr()) + "'," +
								"'" + PasswordCrypto.encrypt(bs.getUid()) + "'," +
								"'" + PasswordCrypto.encrypt(bs.getUser()) + "'," +
								"'" + PasswordCrypto.encrypt(bs.getPwd()) + "'," +
								"'" + escapeSql(bs.getStationId()) + "'," +
								"0" + "," +
								"'" + escapeSql(bs.getDeviceName()) + "'," +
								bs.getHasusertag() + "," +
								"0" + "," +
								bs.getChannelCount() + "," +
								"'" + escapeSql(bs.getIp()) + "'," +
								bs.getPort() + "," +
								bs.getPriority() + "," +
								"'" + escapeSql(bs.getProductName()) + "'," +
								"'" + escapeSql(bs.getAppVersion()) + "'," +
								"'" + escapeSql(bs.getSysVersion()) + "'," +
								"'" + bs.getP2pConnType().ordinal() + "'"+
							");";
			}
		}
		
		for (String macAddr : needDel) {
			int index = needDel.indexOf(macAddr) + baseList.size();
			Logger.debug("DBBll", "删除:" + macAddr);
			sqls[index] = "DELETE FROM basestation WHERE macAddr='" + PasswordCrypto.encrypt(macAddr) + "' AND userid='" + encodeUserId + "';";
		}
		return sqls;
	}

	@NonNull
	private static String[] buildNvrSqls(ArrayList<NVR> nvrList, String userId) {
		// Local NVRs come from table_nvr through queryNvrs, so the diff and every statement built
		// here work on that table, not on basestation.
		ArrayList<NVR> localNvrs = queryNvrs(userId);

		if (localNvrs == null) {
			return new String[0];
		}

		List<String> needUpdate = new ArrayList<String>();
		List<String> needDel = new ArrayList<String>();
		List<String> needAdd = new ArrayList<String>();

		for (NVR bs : localNvrs) {
			needDel.add(bs.getMacAddr());
			needUpdate.add(bs.getMacAddr());
		}

		for (NVR bs : nvrList) {
			needAdd.add(bs.getMacAddr());
		}

		needUpdate.retainAll(needAdd);
		needDel.removeAll(needUpdate);
		needAdd.removeAll(needUpdate);
		String[] sqls = new String[needDel.size() + needAdd.size() + needUpdate.size()];
		Logger.debug("DBBll", "需要执行的NVR语句:" + sqls.length);

		String encodeUserId = PasswordCrypto.encrypt(userId);
		for (NVR nvr : nvrList) {
			int index = nvrList.indexOf(nvr);
			if (needUpdate.contains(nvr.getMacAddr())) {
				Logger.debug("DBBll", "更新:" + nvr.getMacAddr());
				// The UPDATE sets neither hasusertag nor any version column, because the table_nvr
				// statements here use neither.
				sqls[index] = "UPDATE table_nvr SET " +
						"uid" + "='" + PasswordCrypto.encrypt(nvr.getUid()) + "'," +
						"username" + "='" + PasswordCrypto.encrypt(nvr.getUserName()) + "'," +
						"password" + "='" + PasswordCrypto.encrypt(nvr.getPassword()) + "'," +
						"additionInfo" + "='" + "" + "'," +
						"Id" + "='" + escapeSql(nvr.getNVRId()) + "'," +
						"productType" + "=" + "0" + "," +
						"deviceName" + "='" + escapeSql(nvr.getDeviceName()) + "'," +
						"channelCount" + "=" + nvr.getChannelCount() + "," +
						"ip" + "='" + escapeSql(nvr.getIp()) + "'," +
						"ipPort" + "=" + nvr.getIpPort() + "," +
						"priority" + "=" + nvr.getPriority() + "," +
						"p2pConnectType" + "=" + nvr.getP2pConnType().ordinal() + " " +
						"WHERE " + "macAddr" + "=" + "'" + PasswordCrypto.encrypt(nvr.getMacAddr()) + "' " +
						"AND userid" + "=" + "'" + encodeUserId + "';";
			} else {
				Logger.debug("DBBll", "插入:" + nvr.getMacAddr());
				sqls[index] = "INSERT INTO table_nvr" +
						"(" +
						"userid," +
						"macAddr," +
						"uid," +
						"username," +
						"password," +
						"Id," +
						"productType," +
						"deviceName," +
						"playtimes," +
						"channelCount," +
						"ip," +
						"ipPort," +
						"priority," +
						"p2pConnectType" +
						") VALUES" +
						"(" +
						"'" + encodeUserId + "'," +
						"'" + PasswordCrypto.encrypt(nvr.getMacAddr()) + "'," +
						"'" + PasswordCrypto.encrypt(nvr.getUid()) + "'," +
						"'" + PasswordCrypto.encrypt(nvr.getUserName()) + "'," +
						"'" + PasswordCrypto.encrypt(nvr.getPassword()) + "'," +
						"'" + escapeSql(nvr.getNVRId()) + "'," +
						"0" + "," +
						"'" + escapeSql(nvr.getDeviceName()) + "'," +
						"0" + "," +
						nvr.getChannelCount() + "," +
						"'" + escapeSql(nvr.getIp()) + "'," +
						nvr.getIpPort() + "," +
						nvr.getPriority() + "," +
						nvr.getP2pConnType().ordinal() + "" +
						");";
			}
		}

		for (String macAddr : needDel) {
			// The DELETE slots start at nvrList.size(), following the same layout as the camera
			// and base-station builders.
			int index = needDel.indexOf(macAddr) + nvrList.size();
			Logger.debug("DBBll", "删除:" + macAddr);
			sqls[index] = "DELETE FROM table_nvr WHERE macAddr='" + PasswordCrypto.encrypt(macAddr) + "' AND userid='" + encodeUserId + "';";
		}
		return sqls;
	}

	public static void syncDevices(final ArrayList<Camera> cameras, final ArrayList<BaseStation> stations, final ArrayList<NVR> nvrs, final String userId) {
		// Returns at once. The diff and the write both run later on AppGlobals.cachedThreadPool,
		// so callers cannot see the batch's result. Any read of the device tables right after this
		// call may still return the old rows.
		AppGlobals.cachedThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Building inside the lock ties each diff to the table state that its own batch
				// then writes. A second sync waits here instead of diffing against rows the first
				// sync is about to change.
				synchronized (dbLock) {
					String[] camSqls = buildCameraSqls(cameras, userId);
					String[] stSqls = buildBaseStationSqls(stations, userId);
					String[] nvrSqls = buildNvrSqls(nvrs, userId);
					// The three statement arrays are joined in the order cameras, stations, NVRs.
					// For example, with 4 camera, 2 station and 1 NVR statements, the station
					// statements occupy slots 4 to 5 and the NVR statement slot 6. All seven then
					// run in one executeBatch call.
					String[] sqls = new String[camSqls.length + stSqls.length + nvrSqls.length];

					System.arraycopy(camSqls, 0, sqls, 0, camSqls.length);
					System.arraycopy(stSqls, 0, sqls, camSqls.length, stSqls.length);
					System.arraycopy(nvrSqls, 0, sqls, camSqls.length + stSqls.length, nvrSqls.length);

					AlarmStore.getInstance().executeBatch(sqls, true);
				}
			}
		});
	}
	
	/**
	 * 查询bpi
	 * @param userId
	 */
	public static ArrayList<BpiInfo> queryBpiList(String userId){
		ArrayList<BpiInfo> list = new ArrayList<BpiInfo>();
		userId = PasswordCrypto.encrypt(userId);
		// Columns are read by position below, so the indexes 0 to 6 follow this projection array.
		// Reordering it changes which value each setter receives.
		Cursor cursor=AlarmStore.getInstance().query("bpi", new String[]{"macAddr","uid", "deviceName","channel","station_mac","userId","device_status"}, "userId=?", new String[]{userId},
				null, null,null);	
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						// Rows whose device_status (position 6) is -1 are skipped. buildBpiSqls
						// also never inserts such rows.
						if(cursor.getInt(6)!=-1){
							BpiInfo bpiInfo=new BpiInfo();
							bpiInfo.setMacAddr(PasswordCrypto.decrypt(cursor.getString(0)));
							bpiInfo.setUid(PasswordCrypto.decrypt(cursor.getString(1)));
							bpiInfo.setDeviceName(cursor.getString(2));
							bpiInfo.setChannel(cursor.getInt(3));
							bpiInfo.setStation_mac(PasswordCrypto.decrypt(cursor.getString(4)));
							bpiInfo.setUserId(PasswordCrypto.decrypt(cursor.getString(5)));
							list.add(bpiInfo);
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Logger.logException("DBBll","",e);
			} finally {
				cursor.close();
			}
		}
		Logger.info("DBBll", "queryBpiList : "+list.size());
		return list;
	}
	
	/**
	 * 更新单个Bpi
	 * 
	 * @param bpi
	 * @param userId
	 */
	public static boolean updateBpi(BpiInfo bpi,String userId) {
		// Matched on encrypted macAddr, userId and station_mac. The status, wifi and battery
		// values are written as quoted literals, and getBatteryInfo() must be non-null.
		String sql = "UPDATE bpi" + " set " 
						+ "deviceName" + "=" + "'" + escapeSql(bpi.getDeviceName()) + "'" + ","
						+ "device_status" + "=" + "'" + bpi.isOnline() + "'" + ","
						+ "wifi_level" + "=" + "'" + bpi.getWifi_level() + "'" + ","
						+ "battery_status" + "=" + "'" + bpi.getBatteryInfo().getStatus() + "'" + "," 
						+ "battery_level" + "=" + "'" + bpi.getBatteryInfo().getLevel() + "'"+ " " 
						+"WHERE macAddr=" + "'" + PasswordCrypto.encrypt(bpi.getMacAddr()) + "'" + " "
							  + "AND userId=" + "'" + PasswordCrypto.encrypt(userId) + "'" + " "
							  +"AND station_mac=" + "'" + PasswordCrypto.encrypt(bpi.getStation_mac()) + "';";
		
		return AlarmStore.getInstance().executeUpdate(sql);
	}
	
	/**
	 * 更新bpi表
	 * 
	 * @param bpiArray
	 * @param userId
	 */
	public static boolean updateBpiTab(BpiInfo[] bpiArray, String userId) {
		// A null array returns false. A null result from buildBpiSqls, meaning a missing station
		// MAC or user id, also returns false without any database call.
		if (bpiArray == null) {
			return false;
		}
		
		String[] sqls = buildBpiSqls(bpiArray, userId);
		if (sqls != null) {
			boolean b = AlarmStore.getInstance().executeBatch(sqls, true);
			Logger.debug("DBBll", "updateBpiTab end success=" + b);
			return b;
		}
		return false;
	}

	private static String[] buildBpiSqls(BpiInfo[] bpiArray, String userId) {
		// The first element decides the station and is read before any length check, so an empty
		// array throws here. Every element is treated as belonging to that first element's
		// station.
		Logger.info("DBBll", "getBpiTabSQLs  Station_mac :"+ bpiArray[0].getStation_mac() + " userId : "+bpiArray[0].getUserId());
		if (TextUtils.isEmpty(bpiArray[0].getStation_mac())|| TextUtils.isEmpty(userId)) {
			return null;
		}
		userId = PasswordCrypto.encrypt(userId);
		String stationMac = PasswordCrypto.encrypt(bpiArray[0].getStation_mac());
		// The array holds one DELETE followed by one INSERT per online entry. Entries with
		// isOnline() == -1 are skipped and leave trailing nulls; for example, three bpis with one
		// offline give [DELETE, INSERT, INSERT, null].
		String[] sqls = new String[bpiArray.length + 1];
		int i = 0;
		// The station's existing rows for this user are cleared first, so the INSERTs that follow
		// replace them outright. Rows of other stations are not touched.
		sqls[i++] = "DELETE FROM bpi WHERE station_mac= '" + stationMac + "' AND userId='"+ userId + "';";
		Logger.info("DBBll", sqls[0]);
		for (BpiInfo bpi : bpiArray) {
			if (bpi.isOnline() !=-1) {
				sqls[i] = "INSERT INTO bpi("+
						"macAddr,uid,additionInfo,deviceName,channel,station_mac,userId,device_status,wifi_level,battery_status,battery_level"+
						") VALUES" + "("+ "'"+
						PasswordCrypto.encrypt(bpi.getMacAddr()) + "'," +  
						"'"+ PasswordCrypto.encrypt(bpi.getUid()) + "'," +
						"'" + "" + "'," +
						"'"+ escapeSql(bpi.getDeviceName()) + "'," +
						"'"+ bpi.getChannel() + "'," +
						"'"+ PasswordCrypto.encrypt(bpi.getStation_mac()) + "'," +
						"'"+ userId + "'," +
						"'" + bpi.isOnline() + "'," +
						"'" + bpi.getWifi_level() + "',"+
						"'" + bpi.getBatteryInfo().getStatus() + "'," +  
						"'" + bpi.getBatteryInfo().getLevel() + "'" + 
						");";
							i++;
			}
		}
		return sqls;
	}
	
	/**
	 * 删除冗余的bpi信息
	 * @param baseList 当前基站列表
	 * @param userId
	 */
	public static void deleteRedundancyBpiInfo(ArrayList<String> baseList,String userId){		
		try {
			String encodeUserId = PasswordCrypto.encrypt(userId);
			ArrayList<String> stationMacList=new ArrayList<>();
			Cursor c = AlarmStore.getInstance().query("bpi", new String[]{"station_mac"}, "userId=?", new String[]{encodeUserId}, null, null, null);			
			// Gathers each distinct encrypted station_mac this user has bpi rows for. The
			// comparison uses the stored encrypted text, so equal MACs collapse to one entry.
			while (c != null&&c.moveToNext()){
				String encodeMac=c.getString(0);
				if(stationMacList.contains(encodeMac)){
					continue;
				}
				stationMacList.add(encodeMac);
			}
			if (c != null) {
				c.close();
			}
			for (String item : stationMacList) {	
				// baseList holds plaintext station MACs, so each stored value is decrypted before
				// the check. The delete matches station_mac alone and removes the bpi rows of that
				// station for every user.
				if (!baseList.contains(PasswordCrypto.decrypt(item))) 
					AlarmStore.getInstance().delete("bpi", "station_mac=?", new String[]{item});
			}	
		} catch (Exception e) {
			Logger.error("DBBll", "deleteRedundancyBpiInfo exception:"+e.getMessage());
		}
	
	}
	
	/**
	 * 根据基站id获取bpi信息
	 * @param baseStationId 所属基站id
	 * @param userId 用户id
	 * @return BpiInfo集合
	 */
	public static ArrayList<BpiInfo> queryBpiByStation(final String baseStationId, String userId){
		ArrayList<BpiInfo> bpiInfoList=new ArrayList<>();
		BpiInfo bpiInfo;
		try {
			String encodeUserId = PasswordCrypto.encrypt(userId);
			String encodeBaseStationId=PasswordCrypto.encrypt(baseStationId);
			// The baseStationId argument is encrypted and compared against the station_mac column,
			// so callers pass the station's MAC. Only the MAC, channel, name and online state are
			// filled in on each returned BpiInfo.
			Cursor c = AlarmStore.getInstance().query("bpi", new String[]{"macAddr","channel", "deviceName","device_status"}, "userId=? and station_mac=?", new String[]{encodeUserId,encodeBaseStationId}, null, null, null);			
			while (c != null&&c.moveToNext()){
				String macAddr=PasswordCrypto.decrypt(c.getString(0));
				int channel = c.getInt(1);
				String deviceName=c.getString(2);
				int isOnLine =c.getInt(3);
				bpiInfo=new BpiInfo();
				bpiInfo.setMacAddr(macAddr);
				bpiInfo.setDeviceName(deviceName);
				bpiInfo.setChannel(channel);
				bpiInfo.setOnline(isOnLine);
				bpiInfoList.add(bpiInfo);
			}			
		} catch (Exception e) {
			Logger.debug("DBBll", "querryBpiInfo exception:"+e.getMessage());		
		}
		return bpiInfoList;
	}

	/**
	 * 保存更新后的设备列表优先级到数据库
	 *
	 * @param devices : 更新后的设备列表
	 */
	public static void updateDevicePriorities(ArrayList<BaseDevice> devices) {
		// There is one slot per device. Devices that are neither BASE_STATION nor CAMERA leave
		// their slot null while i still advances, so slot i always lines up with the device at
		// position i.
		String[] sqls = new String[devices.size()];
		String encodeUserName = PasswordCrypto.encrypt(Account.getInstance().getUserName());
		int i = 0;
		for (BaseDevice device : devices) {
			if (device.getType() == EDeviceType.BASE_STATION) {
				sqls[i] = "UPDATE basestation SET priority=" + device.getPriority() + " WHERE macAddr='" + PasswordCrypto.encrypt(device.getMacAddr()) + "' AND userid='" + encodeUserName + "';";
			} else if (device.getType() == EDeviceType.CAMERA) {
				sqls[i] = "UPDATE camera SET priority=" + device.getPriority() + " WHERE macAddr='" + PasswordCrypto.encrypt(device.getMacAddr()) + "' AND userid='" + encodeUserName + "';";
			}
			i++;
		}
		AlarmStore.getInstance().executeBatch(sqls, true);
	}

    /*
     * 更新摄像机的连接类型
     */
	public static boolean updateCameraConnectType(Camera mCamera, int state) {

		if (mCamera == null) {
			return false;
		}

		if (TextUtils.isEmpty(mCamera.getId())) {
			return false;
		}

		AlarmStore dbAlarm = AlarmStore.getInstance();
		StringBuilder sb = new StringBuilder();
		// The state integer is written as is, and the row is matched by Id only. sync UPDATEs do
		// not set connectType, so the value set here lasts until the camera is inserted again.
		sb.append("UPDATE camera SET connectType=" + state + " WHERE Id=")
				.append("'").append(escapeSql(mCamera.getId())).append("'");

		return dbAlarm.executeUpdate(sb.toString());
	}

	/**
	 * 根据Mac删除用户的nvr
	 * @param nvr
	 */
	public static void deleteNvr(NVR nvr){
		if(null ==nvr){
			return;
		}
		AlarmStore dbAlarm = AlarmStore.getInstance();
		StringBuilder sb = new StringBuilder();
		// Matched by encrypted MAC only, so the NVR row is removed from table_nvr for every user
		// on the device.
		sb.append("DELETE FROM table_nvr WHERE macAddr=").append("'").append(PasswordCrypto.encrypt(nvr.getMacAddr())).append("';");
		dbAlarm.executeUpdate(sb.toString());
	}

	/**
	 * 查询所有nvr
	 *
	 * @param userId 查询相应用户id的nvr
	 */
	public static ArrayList<NVR> queryNvrs(String userId) {
		// productType is read as a string here, while the NVR builders write it as the number 0.
		ArrayList<NVR> list = new ArrayList<>();
		userId = PasswordCrypto.encrypt(userId);

		AlarmStore dbAlarm = AlarmStore.getInstance();
		String selectSQL = "SELECT * FROM table_nvr WHERE userid=? ORDER BY Id DESC";
		Cursor cursor = dbAlarm.rawQuery(selectSQL,
				new String[] { userId });

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						NVR bs = new NVR();
						bs.setMacAddr(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("macAddr"))));
						bs.setUid(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("uid"))));
						bs.setIp(cursor.getString(cursor.getColumnIndex("ip")));
						bs.setIpPort(cursor.getInt(cursor.getColumnIndex("ipPort")));
						bs.setUserName(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("username"))));
						bs.setPassword(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("password"))));
						bs.setNVRId(cursor.getString(cursor.getColumnIndex("Id")));
						bs.setProductType(cursor.getString(cursor.getColumnIndex("productType")));
						bs.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
						bs.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelCount")));
						bs.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
						bs.setP2pConnType(EConnSelectType.getTypeOf(cursor.getInt(cursor.getColumnIndex("p2pConnectType"))));
						list.add(bs);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Logger.logException("DBBll", "", e);
			} finally {
				cursor.close();
			}
		}
		Logger.debug("DBBll", "本地的station num："+list.size());
		return list;
	}

	/**
	 * 添加BaseFace
	 *
	 * @param info
	 */
	public static boolean insertBaseFace(BaseFaceInfo info) {
		if (info == null) {
			return false;
		}

		// Only userid is encrypted. baseId, faceName and faceFilePath are stored as plain text, so
		// lookups by baseId pass the raw value.
		String sql = "INSERT INTO " + "base_face_info" + "("
				+ "userid" + "," + "baseId" + "," + "faceName" + ","
				+ "faceFilePath" + ") VALUES (" + "'"
				+ PasswordCrypto.encrypt(info.getUserid()) + "'," + "'" + escapeSql(info.getBaseId()) + "'," + "'"
				+ escapeSql(info.getFaceName()) + "'," + "'" + escapeSql(info.getPicFilePath()) + "'" + ");";

		return AlarmStore.getInstance().executeUpdate(sql);
	}

	/**
	 * 更新名称
	 *
	 * @param faceName
	 */
	public static boolean updateFaceName(String faceName, String baseId) {
		// Empty or null inputs return false. The match is on baseId only, so rows with that baseId
		// are renamed for any user.
		if (TextUtils.isEmpty(faceName) || TextUtils.isEmpty(baseId)) {
			return false;
		}

		AlarmStore dbAlarm = AlarmStore.getInstance();
		StringBuilder sb = new StringBuilder();
		sb.append("UPDATE base_face_info SET " + "faceName" + "=" + "'")
				.append(escapeSql(faceName)).append("' WHERE " + "baseId=").append("'")
				.append(escapeSql(baseId)).append("'");

		return dbAlarm.executeUpdate(sb.toString());
	}

	/**
	 * 查询所有baseFace
	 *
	 * @param userId
	 *            查询相应用户的基站人脸
	 */
	public static ArrayList<BaseFaceInfo> queryBaseFaces(String userId) {
		// Rows are ordered by seqno ascending, which is insertion order for these face records.
		ArrayList<BaseFaceInfo> list = new ArrayList<BaseFaceInfo>();
		userId = PasswordCrypto.encrypt(userId);

		AlarmStore dbAlarm = AlarmStore.getInstance();
		String selectSQL = "SELECT * FROM base_face_info WHERE "
				+ "userid" + "=? ORDER BY "
				+ "seqno" + " ASC";
		Cursor cursor = dbAlarm.rawQuery(selectSQL,
				new String[] { userId });

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						BaseFaceInfo bs = new BaseFaceInfo();
						bs.setId(cursor.getInt(cursor
								.getColumnIndex("seqno")));
						bs.setUserid(PasswordCrypto.decrypt(cursor.getString(cursor
								.getColumnIndex("userid"))));
						bs.setFaceName(cursor.getString(cursor
								.getColumnIndex("faceName")));
						bs.setPicFilePath(cursor.getString(cursor
								.getColumnIndex("faceFilePath")));
						bs.setCreateTime(cursor.getString(cursor
								.getColumnIndex("createdate")));
						bs.setBaseId(cursor.getString(cursor
								.getColumnIndex("baseId")));
						list.add(bs);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Logger.logException("DBBll", "", e);
			}
		}
		Logger.debug("DBBll", "queryBaseFaceList："+list.size());
		return list;
	}

	/**
	 * 添加FaceDetectMessage
	 *
	 * @param message
	 */
	public static boolean insertFaceDetectMessage(FaceDetectMessage message) {
		// message must be non-null. Only userid is encrypted; deviceMac is stored as plain text,
		// which is why queryFaceDetectMessages filters on the raw MAC.
		String userId = PasswordCrypto.encrypt(message.getUserid());

		String sql = "INSERT INTO " + "face_detect_message" + "("
				+ "baseFaceId" + "," + "messageId" + "," + "picFilePath" + ","
				+ "deviceMac" + "," + "createdate" + "," + "userid"
				+ ") VALUES (" + "'" + escapeSql(message.getBaseFaceId()) + "'," + "'"
				+ escapeSql(message.getMessageId()) + "'," + "'" + escapeSql(message.getPicFilePath())
				+ "'," + "'" + escapeSql(message.getDeviceMac()) + "'," + "'"
				+ escapeSql(message.getCreateTime()) + "'," + "'" + escapeSql(userId) + "'" + ");";

		return AlarmStore.getInstance().executeUpdate(sql);
	}

	/**
	 * 查询所有FaceDetectMessage
	 *
	 * @return ArrayList<FaceDetectMessage>
	 */
	public static ArrayList<FaceDetectMessage> queryFaceDetectMessages(
			String deviceMac, String baseFaceId, String messageId) {
		// Always restricted to the current Account user. Each non-empty filter adds an "and ...=?"
		// clause; for example, baseFaceId "7" alone gives "userid=? and baseFaceId=? ORDER BY
		// createdate DESC" with the arguments [enc(uid), "7"].
		String selectSQL;
		String userId = PasswordCrypto.encrypt(Account.getInstance().getUserId());
		ArrayList<FaceDetectMessage> list = new ArrayList<>();
		List<String> args = new ArrayList<String>();
		selectSQL = "select * from " + "face_detect_message" + " WHERE "
				+ "userid" + "=?";
		args.add(userId);
		if (!TextUtils.isEmpty(baseFaceId)) {
			selectSQL += (" and " + "baseFaceId" + "=?");
			args.add(baseFaceId);
		}

		if (!TextUtils.isEmpty(messageId)) {
			selectSQL += (" and " + "messageId" + "=?");
			args.add(messageId);
		}

		if (!TextUtils.isEmpty(deviceMac)) {
			selectSQL += (" and " + "deviceMac" + "=?");
			args.add(deviceMac);
		}

		selectSQL += (" ORDER BY " + "createdate" + " DESC");
		AlarmStore dbAlarm = AlarmStore.getInstance();
		Cursor cursor = dbAlarm.rawQuery(selectSQL,
				args.toArray(new String[0]));

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						FaceDetectMessage message = new FaceDetectMessage();
						message.setId(cursor.getString(cursor.getColumnIndex("seqno")));
						message.setUserid(PasswordCrypto.decrypt(cursor.getString(cursor.getColumnIndex("userid"))));
						message.setBaseFaceId(cursor.getString(cursor
								.getColumnIndex("baseFaceId")));
						message.setPicFilePath(cursor.getString(cursor
								.getColumnIndex("picFilePath")));
						message.setCreateTime(cursor.getString(cursor.getColumnIndex("createdate")));
						message.setMessageId(cursor.getString(cursor.getColumnIndex("messageId")));
						message.setDeviceMac(cursor.getString(cursor.getColumnIndex("deviceMac")));
						list.add(message);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Logger.logException("DBBll", "", e);
			}
		}
		Logger.debug("DBBll", "queryFaceDetectMessages："+list.size());
		return list;
	}

	/**
	 * 根据BaseFace删除人脸，删除成功后删除对应的本地图片文件
	 *
	 * @param face
	 */
	public static void deleteBaseFace(BaseFaceInfo face) {
		if (null == face) {
			return;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("DELETE FROM " + "base_face_info" + " WHERE "
				+ "baseId" + "=").append("'").append(escapeSql(face.getBaseId()))
				.append("';");

		boolean isDeleted = AlarmStore.getInstance().executeUpdate(sb
				.toString());
		// The picture file is touched only after executeUpdate reports success, so a failed row
		// delete keeps the file. getPicFilePath() must be non-null, because new File(null) throws.
		if (isDeleted) {
			File facePicFile = new File(face.getPicFilePath());
			if (facePicFile.exists()) {
				FileUtil.deleteRecursive(facePicFile);
			}
		}
	}

	/**
	 * 根据MessageId删除人脸检测消息和报警消息
	 *
	 * @param messageIdList
	 *
	 */
	public static void deleteMessagesById(List<String> messageIdList) {
		// An empty list does nothing, while a null list throws. Each id adds two statements, one
		// for face_detect_message and one for tab_alarmmsg, and all of them run in a single batch.
		if (messageIdList.size() > 0) {
			List<String> sqlList = new ArrayList<String>();
			for (String messageId : messageIdList) {
				sqlList.add("DELETE FROM " + "face_detect_message" + " WHERE "
						+ "messageId" + "=" + "'" + escapeSql(messageId) + "'" + ";");
				sqlList.add("DELETE FROM tab_alarmmsg WHERE "
						+ "msgId" + "=" + "'" + escapeSql(messageId) + "'" + ";");
			}

			AlarmStore.getInstance().executeBatchList(sqlList, true);
		}
	}

	/**
	 * 根据消息ID，获取消息
	 */

	public static MessageAlarm queryAlarmById(String msgId) {
		MessageAlarm msgAlarm = null;
		AlarmStore dbAlarm = AlarmStore.getInstance();
		// msgId is passed raw, not encrypted. Matches are ordered newest createdate first, and
		// each row overwrites msgAlarm, so the message returned is the last row read: the oldest
		// match. No match or a null cursor returns null.
		String selectSQL = "SELECT * FROM tab_alarmmsg WHERE msgId=? ORDER BY createdate DESC";
		Cursor cursor = dbAlarm.rawQuery(selectSQL,
				new String[] { msgId });
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						msgAlarm = new MessageAlarm();
						int sqno = cursor.getInt(cursor
								.getColumnIndex("seqno"));
						String times = cursor.getString(cursor
								.getColumnIndex("times"));
						msgAlarm.setType(cursor.getInt(cursor
								.getColumnIndex("type")));
						msgAlarm.setMac(PasswordCrypto.decrypt(cursor.getString(cursor
								.getColumnIndex("mac"))));
						msgAlarm.setTitle(cursor.getString(cursor
								.getColumnIndex("title")));
						msgAlarm.setMessage(cursor.getString(cursor
								.getColumnIndex("message")));
						msgAlarm.setCloudDate(cursor.getString(cursor
								.getColumnIndex("date")));
						msgAlarm.setIPCTimes(times);
						msgAlarm.setMsgId(cursor.getString(cursor
								.getColumnIndex("msgId")));
						msgAlarm.setUniqueID(sqno + times);
						msgAlarm.setMedia(PasswordCrypto.decrypt(cursor.getString(cursor
								.getColumnIndex("media"))));
						msgAlarm.setMediaReseve(cursor.getString(cursor
								.getColumnIndex("mediaReseve")));
						msgAlarm.setMediaId(cursor.getString(cursor
								.getColumnIndex("mediaId")));
						msgAlarm.setMediaRes(cursor.getString(cursor
								.getColumnIndex("mediaRes")));
						msgAlarm.setMediaPre(cursor.getString(cursor
								.getColumnIndex("mediaPre")));
						msgAlarm.setChn(cursor.getInt(cursor
								.getColumnIndex("chn")));
						msgAlarm.setDeviceType(cursor.getInt(cursor
								.getColumnIndex("devType")));
						if (EDeviceType.BPI.getValue() ==msgAlarm.getDeviceType()|| 2 == msgAlarm.getDeviceType()) {
							msgAlarm.setBaseMac(PasswordCrypto.decrypt(cursor
									.getString(cursor.getColumnIndex("stationMac"))));
						}

						// As in queryAlarmMsgs, the media fields must be set before the picture
						// type is derived. The answer flag is not read in this method.
						setAlarmPicType(msgAlarm);

						if (cursor.getInt(cursor.getColumnIndex("read")) == 0) {
							msgAlarm.setRead(false);
						} else {
							msgAlarm.setRead(true);
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Logger.logException("DBBll", "", e);
			}
		}

		Logger.debug("DBBll", "getMessageAlarmByID："+msgAlarm);
		return msgAlarm;
	}

	/**
	 * 更新baseFaceId
	 */
	public static boolean updateFaceDetectBaseId(String baseFaceId,
										  String seqno) {
		// Empty arguments return false. Both values are written and matched as quoted text.
		if (TextUtils.isEmpty(seqno) || TextUtils.isEmpty(baseFaceId)) {
			return false;
		}

		AlarmStore dbAlarm = AlarmStore.getInstance();
		StringBuilder sb = new StringBuilder();
		sb.append("UPDATE " + "face_detect_message" + " SET " + "baseFaceId" + "=" + "'")
				.append(escapeSql(baseFaceId)).append("' WHERE " + "seqno=").append("'")
				.append(escapeSql(seqno)).append("'");

		return dbAlarm.executeUpdate(sb.toString());
	}

	/**
	 * 将指定的baseFaceId重置为0
	 */
	public static boolean clearFaceDetectBaseId(String baseFaceId) {
		if (TextUtils.isEmpty(baseFaceId)) {
			return false;
		}

		AlarmStore dbAlarm = AlarmStore.getInstance();
		StringBuilder sb = new StringBuilder();
		// Every detection pointing at this base face gets baseFaceId '0', which unlinks them
		// without deleting the detection rows.
		sb.append("UPDATE " + "face_detect_message" + " SET " + "baseFaceId" + "=" + "'0' WHERE " + "baseFaceId=").append("'").append(escapeSql(baseFaceId)).append("'");

		return dbAlarm.executeUpdate(sb.toString());
	}

	/**
	 * 如果存在，则更新，如果不存在，则插入
	 *
	 * @param baseFace
	 */
	public static boolean addOrUpdateBaseFace(BaseFaceInfo baseFace) {
		// baseFace must be non-null. Only userid is encrypted. The result is true when
		// insertOrReplace returns a row id of zero or more.
		ContentValues cv = new ContentValues();
		cv.put("userid", PasswordCrypto.encrypt(baseFace.getUserid()));
		cv.put("baseId", baseFace.getBaseId());
		cv.put("faceName", baseFace.getFaceName());
		cv.put("faceFilePath", baseFace.getPicFilePath());
		long seqno = AlarmStore.getInstance().insertOrReplace("base_face_info", cv);
		Log.e("dadsad", "addOrUpdateBaseFace="+baseFace.getFaceName()+"  " + seqno);
		return seqno >= 0;
	}

	/**
	 * 根据ID获取baseFaceInfo
	 */

	public static BaseFaceInfo queryBaseFaceById(String baseId) {
		// Rows are ordered newest createdate first, and each one overwrites bs, so the oldest
		// match is returned. No match gives null.
		BaseFaceInfo bs = null;

		AlarmStore dbAlarm = AlarmStore.getInstance();
		String selectSQL = "SELECT * FROM base_face_info WHERE "
				+ "baseId" + "=? ORDER BY "
				+ "createdate" + " DESC";
		Cursor cursor = dbAlarm.rawQuery(selectSQL,
				new String[] { baseId });

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						bs = new BaseFaceInfo();
						bs.setId(cursor.getInt(cursor
								.getColumnIndex("seqno")));
						bs.setUserid(PasswordCrypto.decrypt(cursor.getString(cursor
								.getColumnIndex("userid"))));
						bs.setFaceName(cursor.getString(cursor
								.getColumnIndex("faceName")));
						bs.setPicFilePath(cursor.getString(cursor
								.getColumnIndex("faceFilePath")));
						bs.setCreateTime(cursor.getString(cursor
								.getColumnIndex("createdate")));
						bs.setBaseId(cursor.getString(cursor
								.getColumnIndex("baseId")));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Logger.logException("DBBll", "", e);
			}
		}

		Logger.debug("DBBll", "queryBaseFaceList："+bs);
		return bs;
	}

	/**
	 * 添加系统消息
	 */
	public static boolean saveSystemMessage(MessageSystem system) {
		ContentValues cv = new ContentValues();
		// A positive DBID is written as seqno, so insertOrReplace works on that existing row. With
		// 0 or less, seqno is left out for the store to fill in.
		if (system.getDBID()>0) {
			cv.put("seqno", system.getDBID());
		}
		cv.put("id", system.getId());
		cv.put("valid", system.getValid());
		cv.put("ipcMac", system.getIpcMac());
		cv.put("title", system.getTitle());
		cv.put("dataParam", system.getDataParam());
		cv.put("description", system.getDescription());
		cv.put("mac", PasswordCrypto.encrypt(system.getMac()));
		cv.put("devName", system.getDevName());
		cv.put("code", system.getCode());
		cv.put("usertag", PasswordCrypto.encrypt(Account.getInstance().getUserTag()));
		// type is written as a string but read back with getInt in querySystemMessages. read is
		// written as 1 or 0.
		cv.put("type", system.getType()+"");
		cv.put("url", system.getUrl());
		cv.put("read", system.getRead()?1:0);
		long seqno = AlarmStore.getInstance().insertOrReplace("tab_systemmsg", cv);
		Log.e("dadsad", "addOrUpdateSystemMessage="+system.getId()+"  " + seqno);
		return seqno >= 0;
	}

	/**
	 * 获取系统消息列表
	 */
	public static List<MessageSystem> querySystemMessages() {
		List<MessageSystem> list = new ArrayList<>();
		// The SQL comes from MessageDbKey.getSelectSql with no bound arguments, so that text alone
		// decides any user or order filter. A null cursor gives an empty list.
		String selectSQL = MessageDbKey.getSelectSql();
		Cursor cursor = AlarmStore.getInstance().rawQuery(selectSQL, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						MessageSystem system = new MessageSystem();
						system.setDBID(cursor.getInt(cursor
								.getColumnIndex("seqno")));
						system.setId(cursor.getString(cursor
								.getColumnIndex("id")));
						system.setValid(cursor.getInt(cursor
								.getColumnIndex("valid")));
						system.setIpcMac(cursor.getString(cursor
								.getColumnIndex("ipcMac")));
						system.setTitle(cursor.getString(cursor
								.getColumnIndex("title")));
						system.setDataParam(cursor.getString(cursor
								.getColumnIndex("dataParam")));
						system.setDescription(cursor.getString(cursor
								.getColumnIndex("description")));
						system.setMac(PasswordCrypto.decrypt(cursor.getString(cursor
								.getColumnIndex("mac"))));
						system.setDevName(cursor.getString(cursor
								.getColumnIndex("devName")));
						system.setCode(cursor.getString(cursor
								.getColumnIndex("code")));
						system.setType(cursor.getInt(cursor
								.getColumnIndex("type")));
						system.setUrl(cursor.getString(cursor
								.getColumnIndex("url")));
						// read is 0 for unread. Any other stored value maps to true, mirroring how
						// saveSystemMessage writes 1 or 0.
						if (cursor.getInt(cursor.getColumnIndex("read")) == 0) {
							system.setRead(false);
						} else {
							system.setRead(true);
						}
						list.add(system);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Logger.logException("DBBll", "", e);
			}
		}
		Logger.debug("DBBll", "getSystemAlarmMessage："+list.size());
		return list;
	}
}
