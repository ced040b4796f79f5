/*
 * Hosts a WebView that loads the intro URL passed in the extras, showing a progress bar and a
 * loading title while pages load. It can also reveal a cloud-service panel whose GO button opens
 * CloudServiceCamListActivity. create wires the buttons, the WebView settings and clients, then
 * reads the extras; checkCloudService runs only when the boolean extra is set. When
 * AppGlobals.currentTab is 4, the lifecycle overrides log analytics events: dwell time in onPause,
 * and an exit event from either finish or onDestroy, with the finished flag keeping the two from
 * both firing. destroy clears cookies, tears down the WebView and removes the activity from
 * AppGlobals.activityStack, undoing the add in create.
 */
package com.zendevo.zendevo.module.about;

import android.graphics.Bitmap;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.pay.CloudServiceCamListActivity;
import com.zendevo.zendevo.request.GetUserStorageEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsTracker;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewFeatureIntroductionWebActivity extends BaseActivity {
   private WebView webView;
   /**
    * The title passed in the extras. While it is empty, each page start shows the loading string
    * in the header instead.
    */
   private String webTitle;
   private TextView titleView;
   private LinearLayout cloudServiceLayout;
   /**
    * Set by finish so that onDestroy can tell an exit already logged as back from any other
    * destruction, which it logs as back_Other.
    */
   private boolean finished;
   /**
    * Wall-clock milliseconds of the latest onResume; onPause subtracts this from the current time
    * to get the dwell time.
    */
   long resumeTime = 0L;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   public void create() {
      this.setContentView(R.layout.webview_newfeature);
      this.webView = (WebView)this.findViewById(R.id.webview);
      this.cloudServiceLayout = (LinearLayout)this.findViewById(R.id.ly_cloud_service);
      this.titleView = (TextView)this.findViewById(R.id.navigate_title);
      int sdkInt = VERSION.SDK_INT;
      final ProgressBar progressBar = (ProgressBar)this.findViewById(R.id.pb_web_view);
      // The activity is added here and removed in destroy, so the global stack holds it only while
      // it is alive.
      AppGlobals.activityStack.add(this);
      this.findViewById(R.id.btn_navigate_left).setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            // Back goes through exitPage rather than finish alone, so
            // CommonUtils.finishMainActivities runs first; finish still logs the exit event.
            NewFeatureIntroductionWebActivity.this.exitPage();
         }
      });
      this.findViewById(R.id.btn_navigate_refresh).setVisibility(View.VISIBLE);
      this.findViewById(R.id.btn_navigate_refresh).setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            NewFeatureIntroductionWebActivity.this.webView.reload();
         }
      });
      this.findViewById(R.id.GO).setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            Bundle params = new Bundle();
            // The analytics event is logged only on tab 4, but the camera list opens in every
            // case.
            if (AppGlobals.currentTab == 4) {
               params.putString("item_name", "\u4e91\u670d\u52a1\u4ecb\u7ecd\u9875\u9762\u7528\u6237\u610f\u5411\u8d2d\u4e70\u657004");
               params.putString("item_id", "1027");
               AnalyticsTracker.getInstance().logEvent("Featureh5_checkout", params);
            }

            ActivityNavigator.startActivity(NewFeatureIntroductionWebActivity.this, CloudServiceCamListActivity.class, false);
         }
      });
      WebSettings webSettings = this.webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      // setMediaPlaybackRequiresUserGesture exists from API 17 onward, hence the version check.
      if(VERSION.SDK_INT >= 17) {
         webSettings.setMediaPlaybackRequiresUserGesture(false);
      }

      this.webView.setWebViewClient(new WebViewClient() {
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The loading text appears only when no title came in the extras; a title from the
            // extras stays in the header while the page loads.
            if(TextUtils.isEmpty(NewFeatureIntroductionWebActivity.this.webTitle)) {
               NewFeatureIntroductionWebActivity.this.titleView.setText(R.string.s_loading);
            }

            super.onPageStarted(view, url, favicon);
         }
      });
      this.webView.setWebChromeClient(new WebChromeClient() {
         public void onProgressChanged(WebView view, int newProgress) {
            // At 100 percent the header is replaced by the page's own title, even when a title
            // came in the extras, so the extras title shows only until the first load completes.
            if(newProgress == 100) {
               progressBar.setVisibility(View.GONE);
               ((TextView)NewFeatureIntroductionWebActivity.this.findViewById(R.id.navigate_title)).setText(view.getTitle());
            } else {
               // The bar is shown again when a reload or a link starts a new load after an earlier
               // load had hidden it.
               if(View.GONE == progressBar.getVisibility()) {
                  progressBar.setVisibility(View.VISIBLE);
               }

               progressBar.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
         }

         public void onReceivedTitle(WebView view, String title) {
            if(TextUtils.isEmpty(NewFeatureIntroductionWebActivity.this.webTitle)) {
               ;
            }

            super.onReceivedTitle(view, title);
         }
      });
      this.webView.setOnKeyListener(new OnKeyListener() {
         public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK. Back steps through in-page
            // history while there is any; otherwise this returns false and the activity handles
            // back as usual.
            if(event.getAction() == 0 && keyCode == 4 && NewFeatureIntroductionWebActivity.this.webView.canGoBack()) {
               NewFeatureIntroductionWebActivity.this.webView.goBack();
               return true;
            } else {
               return false;
            }
         }
      });
      // Without extras, no page is loaded and the panel stays hidden.
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         String redirectUrl = extras.getString("redirectUrl");
         if(!TextUtils.isEmpty(redirectUrl)) {
            this.webView.loadUrl(redirectUrl);
         }

         String title = extras.getString("extar_third_web_tittle");
         if(!TextUtils.isEmpty(title)) {
            this.webTitle = title;
            this.titleView.setText(this.webTitle);
         }

         // A missing flag defaults to false, so the eligibility check never runs unless the caller
         // asks for it.
         if(extras.getBoolean("isshowcloudservicepurchases", false)) {
            this.checkCloudService();
         }
      }

   }

   private void checkCloudService() {
      GetUserStorageEntity request = new GetUserStorageEntity();
      // The response body is never read; a successful call only triggers a local scan of
      // AppGlobals.cameras.
      RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
         public void onResponseFailed(ApiRequest apiRequest, int errorCode, String errorMessage) {
            // On failure, the progress indicator is hidden and the cloud-service panel stays
            // hidden.
            NewFeatureIntroductionWebActivity.this.hideProgress("");
         }

         public void onResponseSucceed(ApiRequest apiRequest, Object result) {
            List rightcameras = new ArrayList();
            Iterator iterator = AppGlobals.cameras.iterator();

            while(iterator.hasNext()) {
               Camera camera = (Camera)iterator.next();
               // A camera counts only when isAllowable is true and getSupportStore equals 1; a
               // single such camera is enough to show the panel.
               if(camera.isAllowable() && 1 == camera.getSupportStore()) {
                  rightcameras.add(camera);
               }
            }

            if(rightcameras.size() > 0) {
               NewFeatureIntroductionWebActivity.this.cloudServiceLayout.setVisibility(View.VISIBLE);
            }

         }
      }, request).build());
   }

   public void exitPage() {
      CommonUtils.finishMainActivities();
      this.finish();
   }

   protected void onResume() {
      super.onResume();
      // The dwell time logged in onPause is measured from this point.
      this.resumeTime = System.currentTimeMillis();
      if(this.webView != null) {
         this.webView.onResume();
      }

   }

   protected void onPause() {
      super.onPause();
      Bundle params = new Bundle();
      if (AppGlobals.currentTab == 4) {
         params.putString("item_name", "\u4e91\u670d\u52a1\u4ecb\u7ecd\u9875\u9762\u7edf\u8ba1\u9875\u9762\u505c\u7559\u65f6\u95f404");
         params.putString("item_id", "1028");
         // Example: a pause 2500 ms after resume gives ceil(2.5) = 3.0, and because a double is
         // concatenated, Time holds "3.0".
         params.putString("Time", Math.ceil((double)(System.currentTimeMillis() - this.resumeTime) * 1.0D / 1000.0D) + "");
         AnalyticsTracker.getInstance().logEvent("Featureh5_parkingtime", params);
      }

      if(this.webView != null) {
         this.webView.onPause();
      }

   }

   protected void onDestroy() {
      super.onDestroy();
      // A finish call has already logged the exit as back, so only destruction without finish is
      // logged here, as back_Other.
      if(!this.finished) {
         Bundle params = new Bundle();
         if (AppGlobals.currentTab == 4) {
            params.putString("item_name", "\u4e91\u670d\u52a1\u4ecb\u7ecd\u9875\u9762\u9875\u9762\u8df3\u51fa\u657004");
            params.putString("item_id", "1029");
            params.putString("back", "back_Other");
            AnalyticsTracker.getInstance().logEvent("Featureh5_back", params);
         }
      }

   }

   public void finish() {
      // The flag is set before super.finish so that the later onDestroy sees it and skips its own
      // exit event.
      this.finished = true;
      Bundle params = new Bundle();
      if (AppGlobals.currentTab == 4) {
         params.putString("item_name", "\u4e91\u670d\u52a1\u4ecb\u7ecd\u9875\u9762\u9875\u9762\u8df3\u51fa\u657004");
         params.putString("item_id", "1029");
         params.putString("back", "back");
         AnalyticsTracker.getInstance().logEvent("Featureh5_back", params);
      }

      super.finish();
   }

   public void destroy() {
      // CookieSyncManager.getInstance requires an earlier createInstance call. sync then pushes
      // the cookie removal to storage.
      CookieSyncManager.createInstance(this);
      CookieManager cm = CookieManager.getInstance();
      cm.removeAllCookie();
      CookieSyncManager.getInstance().sync();
      if(this.webView != null) {
         // Both clients are detached and JavaScript is turned off before destroy, so late page
         // callbacks no longer reach this activity's views.
         this.webView.setWebChromeClient((WebChromeClient)null);
         this.webView.setWebViewClient((WebViewClient)null);
         this.webView.getSettings().setJavaScriptEnabled(false);
         this.webView.clearCache(true);
         this.webView.destroy();
      }

      AppGlobals.activityStack.remove(this);
   }
}
