/*
 * Drives one row of a device list that shows a base station and its channel devices. refresh
 * stores the station and reads the native state of its SDK handle. For each usable channel it
 * reuses or creates a BpiStatusView, wires its listeners to screens or to the host Handler, and
 * sets clickability from upgrade and restart flags. It then adjusts the channel's status fields
 * and binds them to the view. Buzzer, settings, row and delete clicks go through onClick, and
 * renames go through onEditorAction; delete and rename are posted to the Handler given in the
 * constructor. Open swipe rows are tracked in a set supplied through setOpenSwipeLayouts.
 */
package com.zendevo.zendevo.module.main.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.common.userwidget.BpiStatusView;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.module.cloudvideo.BSCloudVideoPlayActivity;
import com.zendevo.zendevo.module.live.BpiLiveVideoActivity;
import com.zendevo.zendevo.module.live.clicktime.LiveTiming;
import com.zendevo.zendevo.module.message.AlarmMessageActivity2;
import com.zendevo.zendevo.module.roll.RollActivity;
import com.zendevo.zendevo.module.setting.BaseStationMyPlanActivity;
import com.zendevo.zendevo.module.setting.BaseStationSettingActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.ellara.sdk.ipc.EllaRaJNI;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * The public view fields are never assigned in this class; they must be set on the holder before
 * refresh or any click runs.
 */
public class BaseStationViewHolder implements View.OnClickListener, TextView.OnEditorActionListener {
   public EditText deviceNameEdit;
   public Button buzzerButton;
   /**
    * Created only in the buzzer branch of onClick and reused afterwards.
    */
   private NvrMethodImpl bpiControl;
   private Context context;
   private Handler handler;
   public ImageButton settingButton;
   public LinearLayout bpiContainer;
   private String logTag = "BaseStationViewHolder";
   private Set<SwipeListLayout> openSwipLayouts;
   private BaseStation station;
   /**
    * Per-channel view cache keyed by channel index. The weak references let a detached view be
    * collected, in which case refresh creates a new one.
    */
   private SparseArray<WeakReference<BpiStatusView>> statusViews = new SparseArray<>();
   public SwipeListLayout swipeLayout;
   public TextView titleText;
   public TextView deleteText;

   /**
    * handler receives the delete, rename and channel-delete messages; the tv_delete branch of
    * onClick checks it for null.
    */
   public BaseStationViewHolder(Context context, Handler handler) {
      this.handler = handler;
      this.context = context;
   }

   /**
    * Unread state on BpiInfo takes three values. -1 means unknown and starts a background database
    * check that later sets the icon and the value to 1 or 0. 1 shows the message marker right
    * away. The view then gets status, name, signal and battery from bpiInfo.
    */
   private void bindBpiInfo(BpiStatusView statusView, BpiInfo bpiInfo, Context viewContext, int handleState) {
      if(bpiInfo.existUnreadMsg() == -1) {
         (new BaseStationViewHolder.UnreadMsgTask(bpiInfo, statusView.getMsgView())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
      }

      if(bpiInfo != null) {
         boolean hasUnread;
         // Both 0 and -1 hide the marker here; for -1, the UnreadMsgTask may show it when it
         // finishes.
         if(bpiInfo.existUnreadMsg() == 1) {
            hasUnread = true;
         } else {
            hasUnread = false;
         }

         statusView.setMsgVisible(Boolean.valueOf(hasUnread));
         statusView.updateStatus(bpiInfo, viewContext, handleState);
         statusView.setBpiname(bpiInfo.getDeviceName());
         statusView.setSignal(bpiInfo.getWifi_level());
         statusView.setBattery(bpiInfo.getBatteryInfo());
      }

   }

   /**
    * The width is 300 density-independent pixels converted to pixels, for example 600 px at
    * density 2.0, and -2 is wrap-content height. The dialog is not cancelable and closes only when
    * the buzzer-off call reports back. On failure the button stays selected; on success it is
    * deselected.
    */
   private void showDisableBuzzerDialog(final BaseStation baseStation) {
      final CustomDialog dialog = (new CustomDialog.CustomDialogBuilder(this.context)).setLayout(R.layout.dialog_buzzer_on).setCancelable(false).setSize((int)(this.context.getResources().getDisplayMetrics().density * 300.0F), -2).build();
      dialog.setOnClickListener(R.id.tv_buzzer_off, new View.OnClickListener() {
         public void onClick(View view) {
            BaseStationViewHolder.this.bpiControl.setTimeSwitch(baseStation.getSDKHandler(), 0, new SimpleCallback() {
               public void onFailure(Object result, int code) {
                  dialog.dismiss();
               }

               public void onSuccess(Object result) {
                  dialog.dismiss();
                  BaseStationViewHolder.this.buzzerButton.setSelected(false);
               }

               public void onSuccessCode(Object result, int code) {
               }
            });
         }
      });
      dialog.show();
   }

   /**
    * Cancel only closes the dialog. Turning the buzzer on sends 1 to setTimeSwitch. On success it
    * selects the button and opens the disable dialog, which offers switching it back off. On
    * failure the dialog stays open.
    */
   private void showEnableBuzzerDialog(final BaseStation baseStation) {
      final CustomDialog dialog = (new CustomDialog.CustomDialogBuilder(this.context)).setLayout(R.layout.dialog_buzzer_switch).setSize((int)(this.context.getResources().getDisplayMetrics().density * 300.0F), -2).build();
      dialog.setOnClickListener(R.id.tv_switch_cancel, new View.OnClickListener() {
         public void onClick(View view) {
            dialog.cancel();
         }
      });
      dialog.setOnClickListener(R.id.tv_buzzer_on, new View.OnClickListener() {
         public void onClick(View view) {
            BaseStationViewHolder.this.bpiControl.setTimeSwitch(baseStation.getSDKHandler(), 1, new SimpleCallback() {
               public void onFailure(Object result, int code) {
               }

               public void onSuccess(Object result) {
                  dialog.dismiss();
                  BaseStationViewHolder.this.buzzerButton.setSelected(true);
                  BaseStationViewHolder.this.showDisableBuzzerDialog(baseStation);
               }

               public void onSuccessCode(Object result, int code) {
               }
            });
         }
      });
      dialog.show();
   }

   /**
    * The station goes to the live screen through the application's extras rather than the intent
    * and is placed there before the start. NEW_TASK allows starting from a context that is not an
    * Activity.
    */
   private void startLiveVideo(Context viewContext, int channel) {
      Intent intent = new Intent(viewContext, BpiLiveVideoActivity.class);
      intent.putExtra("curren_channel", channel);
      ZendevoApplication.getInstance().putExtra("global_current_station", this.station);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      viewContext.startActivity(intent);
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
         case R.id.bt_bpi_alarm:
            // This is the only place bpiControl is created, so both buzzer dialogs depend on this
            // branch having run first.
            if(this.bpiControl == null) {
               this.bpiControl = new NvrMethodImpl();
            }

            this.showEnableBuzzerDialog(this.station);
            break;
         case R.id.ib_bpi_setting:
            ZendevoApplication.getInstance().putExtra("global_current_station", this.station);
            // Casts context to Activity, so the holder must be built with an Activity context for
            // the settings button to work.
            ActivityNavigator.startActivity((Activity)this.context, BaseStationSettingActivity.class, false, true);
            break;
         case R.id.sl_base_station:
            // Tapping the row itself only collapses rows that are swiped open.
            this.closeOpenSwipeLayouts();
            break;
         case R.id.tv_delete:
            this.closeOpenSwipeLayouts();
            // The station is posted with what = 1012. Without a handler, the tap only closes
            // swiped rows.
            if(this.handler != null) {
               Message msg = Message.obtain();
               msg.obj = this.station;
               msg.what = 1012;
               this.handler.sendMessage(msg);
            }
            break;
      }

   }

   @Override
   public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
      boolean handled = false;
      textView.clearFocus();
      String name = textView.getText().toString();
      if(name != null && !TextUtils.isEmpty(name.trim()) && !name.equals(this.station.getDeviceName())) {
         if(!name.matches("[ 0-9a-zA-Z+_\\-\\s\u4e00-\u9fa5]{1,20}")) {
            ToastUtil.showResourceLong(R.string.alexa_devicename);
         } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("baseStation", this.station);
            bundle.putString("name", name);
            Message msg = Message.obtain();
            msg.setData(bundle);
            msg.what = 1706;
            this.handler.sendMessage(msg);
         }
      }

      return handled;
   }

   public void refresh(final BaseStation baseStation, final Context viewContext) {
      this.station = baseStation;
      int maxChannels = baseStation.getMaxChannels();
      this.bpiContainer.removeAllViews();
      // Read once and applied to every channel below. Any value other than 2 sets each shown
      // channel's online value to -2 and its signal and battery to -1.
      int handleState = EllaRaJNI.CheckHandle(baseStation.getSDKHandler());

      for(int channel = 0; channel < maxChannels; ++channel) {
         final BpiInfo bpiInfo = this.station.getBpiInfos()[channel];
         // A channel is skipped when its slot is null, its isOnline is -1 or its MAC is empty. The
         // loop reads maxChannels entries from getBpiInfos.
         if(bpiInfo != null && bpiInfo.isOnline() != -1 && !TextUtils.isEmpty(bpiInfo.getMacAddr())) {
            // Copying the station MAC into the channel lets UnreadMsgTask look up alarms by the
            // pair of channel MAC and station MAC.
            bpiInfo.setStation_mac(this.station.getMacAddr());
            BpiStatusView statusView = null;
            if(this.statusViews.get(channel) != null) {
               statusView = this.statusViews.get(channel).get();
            }

            if(statusView == null) {
               statusView = new BpiStatusView(viewContext);
            }

            statusView.setChannelCount(channel);
            // Each listener captures bpiInfo and viewContext from this iteration, so every view
            // opens screens for its own channel. The message screen receives the device through
            // the application extras, which are set just after startActivity.
            statusView.setOnMsgClickListener(new BpiStatusView.MsgClickListener() {
               public void onMsgClick() {
                  AppConstants.messageFromIpc = false;
                  AppConstants.messageFromNvr = false;
                  AppConstants.messageFromBpi = true;
                  Intent intent = new Intent(viewContext, AlarmMessageActivity2.class);
                  intent.putExtra("alarmmessage_from", "bpi_meaasge");
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  viewContext.startActivity(intent);
                  ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_BPI, bpiInfo);
               }
            });
            statusView.setOnPicClickListener(new BpiStatusView.PicClickListener() {
               public void onPicClick() {
                  ZendevoApplication.getInstance().putExtra(AppConstants.KEY_SELECTED_DEVICE, bpiInfo);
                  Intent intent = new Intent(viewContext, RollActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  viewContext.startActivity(intent);
               }
            });
            statusView.setOnPlyClickListener(new BpiStatusView.PlayClickListener() {
               public void onPlayClick() {
                  // Checked when clicked, not when bound, because later refreshes change this same
                  // bpiInfo object.
                  if(bpiInfo.isOnline() != -1) {
                     LiveTiming.startTimeMillis = System.currentTimeMillis();
                     Logger.debug(BaseStationViewHolder.this.logTag, "click play time------------------------->>>>>>" + LiveTiming.startTimeMillis + ",,bpi.mac=" + bpiInfo.getMacAddr());
                     BaseStationViewHolder.this.startLiveVideo(viewContext, bpiInfo.getChannel());
                  }

               }
            });
            statusView.setOnCloudBuyClickListener(new BpiStatusView.CloudBuyClickListener() {
               public void onCloudBuyClick() {
                  ZendevoApplication.getInstance().putExtra("payment_station", baseStation);
                  ActivityNavigator.startActivity((Activity)viewContext, BaseStationMyPlanActivity.class, false, true);
               }
            });
            statusView.setOnCloudRecordClickListener(new BpiStatusView.CloudRecordClickListener() {
               public void onCloudRecordClick() {
                  ZendevoApplication.getInstance().putExtra("global_current_station", BaseStationViewHolder.this.station);
                  HashMap<String, Serializable> extras = new HashMap<>();
                  extras.put("curren_channel", bpiInfo.getChannel());
                  extras.put("current_custom_date", new CustomDateCalendar());
                  ActivityNavigator.startActivity((Activity)viewContext, BSCloudVideoPlayActivity.class, false, extras);
               }
            });
            // Posts what = 1010 with the station as obj and the channel in arg1, which identifies
            // the channel within the station.
            statusView.setOnDeleteClickListener(new BpiStatusView.DeleteClickListener() {
               public void onDeleteClick() {
                  Message msg = Message.obtain();
                  msg.what = 1010;
                  msg.obj = baseStation;
                  msg.arg1 = bpiInfo.getChannel();
                  BaseStationViewHolder.this.handler.sendMessage(msg);
               }
            });
            statusView.setOnSwipeStatusListener(new BpiStatusView.SwipeStatusCallback() {
               // Keeps one open swipe row: opening a row closes and drops every other row recorded
               // in the shared set, and closing a row removes it. Nothing is tracked if
               // setOpenSwipeLayouts was never called.
               public void onSwipeStatusChanged(SwipeListLayout.SwipeState state, SwipeListLayout layout) {
                  if(BaseStationViewHolder.this.openSwipLayouts != null) {
                     Iterator<SwipeListLayout> iterator;
                     if(state == SwipeListLayout.SwipeState.Open) {
                        if(BaseStationViewHolder.this.openSwipLayouts.size() > 0) {
                           iterator = BaseStationViewHolder.this.openSwipLayouts.iterator();

                           while(iterator.hasNext()) {
                              SwipeListLayout openLayout = iterator.next();
                              openLayout.setState(SwipeListLayout.SwipeState.Close, true);
                              BaseStationViewHolder.this.openSwipLayouts.remove(openLayout);
                           }
                        }

                        BaseStationViewHolder.this.openSwipLayouts.add(layout);
                     } else {
                        BaseStationViewHolder.this.openSwipLayouts.remove(layout);
                     }
                  }

               }
            });
            statusView.setMsgButton(baseStation.getHasGetPushScribeStatus());
            boolean clickable;
            // Every interactive part of the view, swipe included, is disabled while either the
            // station or this channel is upgrading firmware or restarting.
            if(!baseStation.getIsFirmwareUpgrading() && !baseStation.isReStarting() && !bpiInfo.getIsFirmwareUpgrading() && !bpiInfo.isReStarting()) {
               clickable = true;
            } else {
               clickable = false;
            }

            statusView.setCloudBuyClickable(clickable);
            statusView.setPicClickable(clickable);
            statusView.setMsgClickable(clickable);
            statusView.setCloudStoreClickable(clickable);
            statusView.setFrameClickable(clickable);
            statusView.setPalyButtonClickable(clickable);
            statusView.setSwipEnable(clickable);
            statusView.setTag(bpiInfo.getMacAddr());
            // The view is cached weakly under its channel and appended to the container in channel
            // order.
            this.statusViews.put(channel, new WeakReference<>(statusView));
            this.bpiContainer.addView(statusView);
            // These fields are adjusted before bindBpiInfo, so the view shows the adjusted values.
            // With a handle state of 2 and isOnline 0, only signal and battery are reset; other
            // online values stay as reported.
            if(handleState != 2) {
               bpiInfo.setOnline(-2);
               bpiInfo.setWifi_level(-1);
               bpiInfo.getBatteryInfo().setLevel(-1);
               bpiInfo.getBatteryInfo().setStatus(-1);
            } else if(bpiInfo.isOnline() == 0) {
               bpiInfo.setWifi_level(-1);
               bpiInfo.getBatteryInfo().setLevel(-1);
               bpiInfo.getBatteryInfo().setStatus(-1);
            }

            // The station's upgrade flag is copied onto each channel before binding.
            if(baseStation.getIsFirmwareUpgrading()) {
               bpiInfo.setStationFirmwareUpgrading(true);
            } else {
               bpiInfo.setStationFirmwareUpgrading(false);
            }

            this.bindBpiInfo(statusView, bpiInfo, viewContext, handleState);
         }
      }

   }

   /**
    * The caller owns the set; every holder given the same set sees and edits the same open rows.
    */
   public void setOpenSwipeLayouts(Set<SwipeListLayout> layouts) {
      this.openSwipLayouts = layouts;
   }

   /**
    * Needs setOpenSwipeLayouts to have been called first. Only layouts whose getStatus is true are
    * closed and removed, and the removal goes through the iterator; other layouts stay in the set.
    */
   public void closeOpenSwipeLayouts() {
      if(this.openSwipLayouts.size() > 0) {
         Iterator<SwipeListLayout> iterator = this.openSwipLayouts.iterator();

         while(iterator.hasNext()) {
            SwipeListLayout layout = iterator.next();
            if(layout.getStatus()) {
               layout.setState(SwipeListLayout.SwipeState.Close, true);
               iterator.remove();
            }
         }
      }

   }

   /**
    * The database lookup runs on a pool thread in doInBackground, and the result is applied on the
    * main thread in onPostExecute. The icon reference is held until the task finishes.
    */
   private static class UnreadMsgTask extends AsyncTask {
      private final BpiInfo bpiInfo;
      private ImageView unreadIcon;

      UnreadMsgTask(BpiInfo bpiInfo, ImageView unreadIcon) {
         this.bpiInfo = bpiInfo;
         this.unreadIcon = unreadIcon;
      }

      protected Boolean checkUnread(String ... args) {
         Boolean hasUnread;
         // True only when the database has an unread alarm for this channel MAC and station MAC.
         if(this.bpiInfo != null && AppDatabaseDao.hasUnreadAlarmMsg(this.bpiInfo.getMacAddr(), this.bpiInfo.getStation_mac())) {
            hasUnread = Boolean.valueOf(true);
         } else {
            hasUnread = Boolean.valueOf(false);
         }

         return hasUnread;
      }

      protected void applyUnreadState(Boolean hasUnread) {
         if(this.bpiInfo != null && this.unreadIcon != null) {
            if(hasUnread) {
               // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the icon keeps its space when
               // hidden. The result is also stored on bpiInfo, so later binds skip the lookup.
               this.unreadIcon.setVisibility(0);
               this.bpiInfo.setExistUnreadMsg(1);
            } else {
               this.unreadIcon.setVisibility(4);
               this.bpiInfo.setExistUnreadMsg(0);
            }
         }

      }

      @Override
      protected Object doInBackground(Object[] paramArrayOfObject) {
         // executeOnExecutor passes an empty String array, which arrives here as the varargs
         // array; checkUnread does not read it.
         return this.checkUnread((String[])paramArrayOfObject);
      }

      @Override
      protected void onPostExecute(Object paramBoolean) {
         this.applyUnreadState((Boolean)paramBoolean);
      }
   }
}
