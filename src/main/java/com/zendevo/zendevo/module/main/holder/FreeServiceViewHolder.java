/*
 * Handles clicks on the free-service promotion row of a device list. The go button opens
 * ThirdWebActivity on a free-service URL built for the current language code and logs an analytics
 * event. The delete text closes open swipe rows, stores for the current user that the promotion
 * was closed, and posts the row's item to the host Handler with its own event. setOpenSwipeLayouts
 * and setItem must be called before the delete path runs, because it reads both.
 */
package com.zendevo.zendevo.module.main.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.util.AnalyticsTracker;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.Iterator;
import java.util.Set;

public class FreeServiceViewHolder implements View.OnClickListener {
   public SwipeListLayout swipeLayout;
   public Button freeServiceButton;
   private BaseDevice item;
   private Set<SwipeListLayout> openSwipLayouts;
   private Handler handler;
   private Context context;
   /**
    * Computed once in the constructor from the context's display metrics.
    */
   private float density;
   public TextView deleteText;

   public FreeServiceViewHolder(Context context, Handler handler) {
      this.handler = handler;
      this.context = context;
      this.density = this.getDensity(this.context);
   }

   protected float getDensity(Context context) {
      return context.getResources().getDisplayMetrics().density;
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
         case R.id.btn_go_free_service:
            Intent intent = new Intent(this.context, ThirdWebActivity.class);
            intent.putExtra("redirectUrl", CloudApiUrls.buildUnusedFreeServiceUrl(CommonUtils.getLanguageCode()));
            // No NEW_TASK flag is set here, so this path expects the holder to be built with an
            // Activity context.
            this.context.startActivity(intent);
            Bundle clickBundle = new Bundle();
            clickBundle.putString("item_name", "顶部免费服务按钮");
            clickBundle.putString("item_id", "1048");
            AnalyticsTracker.getInstance().logEvent("c_device_list_getfreeservice", clickBundle);
            break;
         case R.id.tv_delete:
            this.closeOpenSwipeLayouts();
            (new PreferenceHelper(this.context)).setFreeServiceClosed(Account.getInstance().getUserName(), true);
            if(this.handler != null) {
               Message msg = Message.obtain();
               msg.obj = this.item;
               // Posted with what = 1014, with the item set through setItem as obj.
               msg.what = 1014;
               this.handler.sendMessage(msg);
               Bundle deleteBundle = new Bundle();
               deleteBundle.putString("item_name", "顶部删除免费服务框");
               deleteBundle.putString("item_id", "1049");
               AnalyticsTracker.getInstance().logEvent("c_device_list_deletefreeservice", deleteBundle);
            }
            break;
      }

   }

   public void setItem(BaseDevice item) {
      this.item = item;
   }

   public void setOpenSwipeLayouts(Set<SwipeListLayout> layouts) {
      this.openSwipLayouts = layouts;
   }

   /**
    * Only layouts whose getStatus is true are closed and removed through the iterator; others stay
    * in the shared set.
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
}
