/*
 * Shows a web page from the redirectUrl extra in a WebView and watches navigation for the end of
 * an OAuth sign-in. When a page that starts loading carries an oauth_verifier parameter, the value
 * is stored on the application under that key and the activity finishes; a page under a fixed
 * vendor prefix also finishes it. Progress and title come from the WebChromeClient, the back key
 * walks the WebView history, and destroy detaches the clients and frees the WebView.
 */
package com.zendevo.zendevo.module.login;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.CommonUtils;

public class TwitterLoginWebActivity extends BaseActivity {
	private WebView webView;
	private String webTitle;
	private TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void create() {
		setContentView(R.layout.webview_main);
		webView = (WebView) findViewById(R.id.webview);
		titleView = (TextView) findViewById(R.id.navigate_title);
		int sdkVersion = Build.VERSION.SDK_INT;

		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_web_view);
		findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeActivity();
					}
				});
		findViewById(R.id.btn_navigate_refresh).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_navigate_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				// The loading placeholder is shown only while no title was passed in the extras.
				if (TextUtils.isEmpty(webTitle)) {
					titleView.setText(R.string.s_loading);
				}
				
				// The verifier is everything after the last oauth_verifier= in the URL; for a URL
				// ending in ?oauth_token=a&oauth_verifier=b7 the stored value is b7.
				if (url.contains("oauth_verifier=")) {
					ZendevoApplication.getInstance().putExtra("oauth_verifier",
							url.substring(url.lastIndexOf("oauth_verifier=") + "oauth_verifier=".length()));
					finish();
				}
				if (url.contains("https://vendor.example/")) {
					finish();
				}
				super.onPageStarted(view, url, favicon);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// At 100 the bar hides and the title switches to the loaded page's own title,
				// replacing any title from the extras; below 100 the bar is shown again if a new
				// load has begun.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
					String title = view.getTitle();
					TextView titleView = (TextView) findViewById(R.id.navigate_title);
					titleView.setText(title);
				} else {
					if (View.GONE == progressBar.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {

				TextUtils.isEmpty(webTitle);
				super.onReceivedTitle(view, title);
			}
		});
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Back is consumed only while the WebView has history; on the first page the
					// key falls through to the activity.
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { // 表示按返回键
						webView.goBack(); // 后退
						return true; // 已处理
					}
				}
				return false;
			}
		});
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String webUrl = extras.getString("redirectUrl");
			if (!TextUtils.isEmpty(webUrl)) {
				webView.loadUrl(webUrl);
			}

			// loadUrl only queues the load, so this title is set before onPageStarted checks
			// webTitle.
			webTitle = extras.getString("extar_third_web_tittle");
			if (!TextUtils.isEmpty(webTitle)) {
				titleView.setText(webTitle);
			}
		}
	}

	public void closeActivity() {
		CommonUtils.finishMainActivities();
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void destroy() {
		// Clients are detached and JavaScript turned off before destroy, so no callback reaches
		// this activity during teardown.
		if (webView != null) {
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearCache(true);
			webView.destroy();
		}
	}
}
