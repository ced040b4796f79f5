/*
 * Sets up the process when the app starts. In the ":pushcore" process onCreate stops right after
 * recording the check time. In other processes it publishes the instance, creates the CloudIpc
 * folder on external storage, initialises the two native SDKs and then calls loadAppData.
 * loadAppData clears the shared device lists in AppGlobals, refills them from preferences and the
 * database, and reads theme colours from the setting.security asset. extraData, reached through
 * putExtra, getExtra and popExtra, is a key-to-object map that components use to pass values to
 * each other.
 */
package com.zendevo.zendevo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.daltavia.crypt.FosCryptJNI;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.util.AppFrontBackHelper;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.ellara.sdk.ipc.EllaRaJNI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZendevoApplication extends MultiDexApplication {
  private final String logTag = ZendevoApplication.class.getSimpleName();

  /**
   * Assigned in onCreate, and only when onCreate runs past the push-process check.
   */
  private static ZendevoApplication instance;
  public static boolean testMode = false;

  public static boolean debugEnabled = false;

  private Map<String, Object> extraData;

  public static ZendevoApplication getInstance() {

    if (instance == null) {
      instance = new ZendevoApplication();
    }
    return instance;
  }

  /**
   * 程序启动前被调用
   */
  @Override
  public void onCreate() {
    super.onCreate();
    // Set before the process check, so every process records it, including the push process.
    AppGlobals.lastCheckTime = System.currentTimeMillis();

    String currentProcessName = getCurrentProcessName(this);
    // In the push process none of the steps below run: there is no instance, no SDK init and no
    // data loading.
    if (!TextUtils.isEmpty(currentProcessName) && (getPackageName() + ":pushcore").equals(currentProcessName)) {
      return;
    }

    CommonUtils.isLedOnOffEnabled((Camera) null);
    ZendevoApplication.instance = this;

    extraData = new HashMap<String, Object>();

    // AppGlobals.userName holds a folder path ending in a slash. mkdirs also creates any missing
    // parent folders, and its result is not checked.
    AppGlobals.userName = Environment.getExternalStorageDirectory() + "/CloudIpc/";
    File dirFile = new File(AppGlobals.userName);
    if (!dirFile.exists()) {
      dirFile.mkdirs();
    }

    // The native SDKs are initialised before loadAppData reads stored data.
    initSdk();

    Log.d(logTag, "onCreate-----loadData------>");

    loadAppData();

    new AppFrontBackHelper().register(this, new AppFrontBackHelper.FrontBackListener() {
      @Override
      public void onFront() {
        Log.e("AppFrontBackHelper", "onFront");
        AppGlobals.cachedThreadPool.submit(new Runnable() {
          @Override
          public void run() {
          }
        });
      }

      @Override
      public void onBack() {
        Log.e("AppFrontBackHelper", "onBack");
      }
    });
  }

  public void initFosCrypt() {
    // The native init result is kept in AppGlobals.selectedIndex and logged.
    AppGlobals.selectedIndex = FosCryptJNI.FosCryptInit(this);
    Log.e("GlobalApp", "FosCryptInit result=" + AppGlobals.selectedIndex);
  }

  private void initSdk() {
    initFosCrypt();

    Log.e("GlobalApp", "EllaRa Version=" + EllaRaJNI.GetSdkVersion());
    // The SDK version is logged before EllaRaJNI.Init is called.
    EllaRaJNI.Init();
  }

  private void loadAppData() {
    // The lists are cleared so that a logged-out user ends up with empty lists; when logged in,
    // loadPreferenceData replaces them with database results, while bpiInfos is only cleared.
    AppGlobals.cameras.clear();
    AppGlobals.baseStations.clear();
    AppGlobals.bpiInfos.clear();
    AppGlobals.nvrs.clear();

    loadPreferenceData();
    loadSecuritySettings();
  }

  private void loadSecuritySettings() {

    try {
      // Any failure, such as a missing asset, malformed JSON or a wrong element type, is caught at
      // the bottom and skips the remaining steps, while keeping any values already set.
      String str = FileUtil.readStreamToString(getAssets().open("setting.security"));
      JSONObject json = new JSONObject(str);

      if (!json.isNull("addDeviceType")) {
        AppGlobals.appSetting.addDeviceType = json.getInt("addDeviceType");
      }

      PreferenceHelper preferenceHelper = new PreferenceHelper(this);
      AppGlobals.appSetting.appThemeMode = preferenceHelper.getAppThemeMode();
      AppGlobals.appSetting.essentialColorMode = preferenceHelper.getEssentialColorMode();
      // Mode 0 makes the code below follow the system night flag; on SDK 28 and lower it is
      // replaced by mode 1.
      if (AppGlobals.appSetting.appThemeMode == 0 && Build.VERSION.SDK_INT <= 28) {
        AppGlobals.appSetting.appThemeMode = 1;
      }

      if (!json.isNull("themeStyle")) {
        JSONObject themeStyle = json.getJSONObject("themeStyle");
        // Mode 1 gives themeStyle 0 and mode 2 gives themeStyle 1. Any other mode follows the
        // night mask: night yes gives 1, night no gives 0, and an undefined mask leaves themeStyle
        // unchanged.
        if (AppGlobals.appSetting.appThemeMode == 1) {
          AppGlobals.appSetting.themeStyle = 0;
        } else if (AppGlobals.appSetting.appThemeMode == 2) {
          AppGlobals.appSetting.themeStyle = 1;
        } else {
          int nightModeFlags =
              getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
          switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
              AppGlobals.appSetting.themeStyle = 1;
              break;

            case Configuration.UI_MODE_NIGHT_NO:
              AppGlobals.appSetting.themeStyle = 0;
              break;
          }
        }

        if (!themeStyle.isNull("variableColor")) {
          JSONArray variableColor = themeStyle.getJSONArray("variableColor");
          // An empty array returns early, leaving blocks and the variable colours as they were.
          if (variableColor.length() == 0) return;
          AppGlobals.appSetting.blocks = new ArrayList<>();
          for (int i = 0; i < variableColor.length(); i++) {
            JSONObject block = (JSONObject) variableColor.get(i);
            if (!block.isNull("block")) {
              JSONArray array = block.getJSONArray("block");
              // Each entry takes three slots: normal, pressed and disabled. For example, a block
              // with 2 entries gives an array of length 6, with entry 1 at indexes 3, 4 and 5; a
              // missing key leaves its slot null.
              String[] colors = new String[array.length() * 3];
              for (int j = 0; j < array.length(); j++) {
                JSONObject colorObj = (JSONObject) array.get(j);
                if (!colorObj.isNull("variableColorNor")) {
                  colors[j * 3] = colorObj.getString("variableColorNor");
                }
                if (!colorObj.isNull("variableColorPress")) {
                  colors[j * 3 + 1] = colorObj.getString("variableColorPress");
                }
                if (!colorObj.isNull("variableColorDisable")) {
                  colors[j * 3 + 2] = colorObj.getString("variableColorDisable");
                }
              }
              // Items without a "block" key are skipped, so positions in blocks can differ from
              // positions in variableColor.
              AppGlobals.appSetting.blocks.add(colors);
            }
          }
          // Called once, after every block has been parsed.
          AppGlobals.appSetting.resetVariableColor();
        }

      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取一些配置参数
   */
  private void loadPreferenceData() {

    Log.d(logTag, "loadPreferenceFileData----------->");
    PreferenceHelper preferenceHelper = new PreferenceHelper(this);
    AppGlobals.isNetworkReady = preferenceHelper.getNetworkReady();
    AppGlobals.isUpdating = preferenceHelper.getUpdating();
    AppGlobals.isLoadingCloud = preferenceHelper.getLoadingCloud();
    Account account = Account.getInstance();
    account.readSharePreference(preferenceHelper);
    // The CN zone selects cnApiHost and any other zone selects apiHost; a null zone leaves
    // defaultApiHost unchanged.
    if (account.getZone() != null) {
      CloudApiUrls.defaultApiHost = account.getZone() == EFosCloudZone.CN ?
          CloudApiUrls.cnApiHost : CloudApiUrls.apiHost;
    }
    if (account.getIsLogin()) {
      CloudApiUrls.pushHost = account.getUrl();
    }

    AppGlobals.currentUid = preferenceHelper.getCurrentUid();
    // A missing or invalid uid is replaced by a new one and saved, so the same uid is reused on
    // later launches.
    if (AppGlobals.currentUid.equals(AppConstants.INVALID_UID) || AppGlobals.currentUid.equals("")) {
      AppGlobals.currentUid = CommonUtils.generateUuid();
      preferenceHelper.saveCurrentUid(AppGlobals.currentUid);
    }

    if (account.getIsLogin()) {
      // These replace the lists cleared in loadAppData and are queried by the logged-in user name.
      AppGlobals.cameras = AppDatabaseDao.queryCameras(account.getUserName());
      AppGlobals.baseStations = AppDatabaseDao.queryBaseStations(account.getUserName());
      AppGlobals.nvrs = AppDatabaseDao.queryNvrs(account.getUserName());
    }
  }

  /**
   * 全局传递参数
   */
  public void putExtra(String key, Object obj) {
    extraData.put(key, obj);
  }

  /**
   * 全局获取参数
   */
  public Object getExtra(String key, boolean removal) {
    // Both an absent key and a key mapped to null return null, so callers cannot tell the two
    // apart.
    if (extraData.containsKey(key)) {
      Object obj;
      // With removal set, the value can be read only once.
      if (removal) {
        obj = extraData.remove(key);
      } else {
        obj = extraData.get(key);
      }
      return obj;
    }
    return null;
  }

  /**
   * A one-shot read: it returns the value and removes the key.
   */
  public Object popExtra(String key) {
    return getExtra(key, true);
  }



  /**
   * Looks up the running process whose pid matches this one and returns its name, or null when the
   * list is null or no entry matches.
   */
  private String getCurrentProcessName(Context context) {

    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
    if (processInfoList == null) {
      return null;
    }

    for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
      if (processInfo.pid == android.os.Process.myPid()) {
        if (processInfo.processName != null) {
          return processInfo.processName;
        }
      }
    }
    return null;
  }
}
