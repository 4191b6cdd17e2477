/*
 * Loads a url taken from the launching intent's extras into a full-screen WebView in a window with
 * no title bar, and finishes at once when the extras are missing or k.a rejects the url. Every
 * finish() notifies the monitor of AuthTask.a, which wakes one thread waiting on it whenever this
 * screen closes. A back press with no page history assigns l.a and finishes. A back press with
 * history does the same once networkErrorOccurred is set.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alipay.sdk.util.k;

import java.lang.reflect.Method;

/**
 * 封装了一个webview的类.
 */
public class H5AuthActivity extends Activity {
  com.alipay.sdk.widget.a_2 widget;
  Handler handler;
  boolean finishing;
  Runnable delayedTask = new b_2(this);

  /**
   * 整个View的指针.
   */
  private WebView webView;

  /**
   * Read only by onBackPressed: when true and the WebView has history, a back press closes the
   * activity with l.a built from NETWORK_ERROR.
   */
  boolean networkErrorOccurred;

  private static void wakeAuthTask() {
    synchronized (AuthTask.a) {
      try { AuthTask.a.notify(); } catch (Exception ignored) {
      }
    }
  }

  private void showWidget()
  {
    if (this.widget == null) {
      this.widget = new com.alipay.sdk.widget.a_2(this);
    }
    try
    {
      // If b() throws, the reference is dropped, so the next call builds a fresh widget instead of
      // keeping the one that failed.
      this.widget.b();
    } catch (Exception ignored) {
      this.widget = null;
    }
  }

  private void hideWidget() {
    if ((this.widget != null) && (this.widget.a())) {
      this.widget.c();
    }
    this.widget = null;
  }

  public void finish()
  {
    // notify() requires holding the monitor of AuthTask.a, which the synchronized block provides;
    // this also runs for the early exits in onCreate, so a waiter is released even when no page
    // loaded.
    synchronized (AuthTask.a) {
      try { AuthTask.a.notify(); } catch (Exception ignored) {
      }
    }
    super.finish();
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle extras;
    String url = null;
    try
    {
      Intent intent = getIntent();
      extras = intent.getExtras();
      if (extras != null) {
        url = extras.getString("url");
      }
    } catch (Exception ignored) {
      finish();
      return;
    }
    // Unreadable intent data, absent extras, or a url for which k.a returns false all end the
    // activity here, before any view is built.
    if (extras == null) {
      finish();
      return;
    }
    if (!k.a(url)) {
      finish();
      return;
    }

    // requestWindowFeature must run before setContentView, or the platform throws.
    super.requestWindowFeature(Window.FEATURE_NO_TITLE);

    this.handler = new Handler(getMainLooper());

    LinearLayout layout = new LinearLayout(getApplicationContext());

    // The same params object is reused with weight 1 for the WebView, so it takes all the vertical
    // space.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    layout.setOrientation(LinearLayout.VERTICAL);
    setContentView(layout, lp);

    this.webView = new WebView(getApplicationContext());
    lp.weight = 1.0F;
    this.webView.setVisibility(View.VISIBLE);
    layout.addView(this.webView, lp);

    WebSettings webSettings = this.webView.getSettings();
    // Appends k.c's result to the platform's default user agent instead of replacing it.
    webSettings.setUserAgentString(webSettings.getUserAgentString() + 
      k.c(getApplicationContext()));

    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    webSettings.setSupportMultipleWindows(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setSavePassword(false);

    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    // Raises the minimum relative to the current value, so a reported minimum of 8 becomes 16.
    webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);

    webSettings.setAllowFileAccess(false);
    webSettings.setTextSize(WebSettings.TextSize.NORMAL);
    this.webView.setVerticalScrollbarOverlay(true);

    this.webView.setWebViewClient(new H5AuthActivity$a(this, (byte) 0));

    this.webView.setDownloadListener(new a_2(this));

    this.webView.loadUrl(url);

    // setDomStorageEnabled is looked up by reflection and only tried from API 7 on; any failure is
    // swallowed, leaving DOM storage at its default.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
      try {
        Method method = this.webView.getSettings()
          .getClass()
          .getMethod(
            "setDomStorageEnabled", new Class[] { 
            Boolean.TYPE });
        if (method != null) {
          method.invoke(this.webView.getSettings(), Boolean.valueOf(true));
        }
      }
      catch (Exception ignored)
      {
      }
    }

    try
    {
      // removeJavascriptInterface is looked up by reflection because older platforms lack it;
      // there getMethod throws, and the interface named searchBoxJavaBridge_ stays registered.
      Method m = 
        this.webView
        .getClass()
        .getMethod(
        "removeJavascriptInterface", 
        new Class[] { String.class });
      if (m != null) {
        m.invoke(this.webView, "searchBoxJavaBridge_");
      }
    } catch (Exception ignored) {
    }
  }

  protected void onDestroy()
  {
    super.onDestroy();
    if (this.webView != null) {
      this.webView.removeAllViews();
      this.webView.destroy();
      this.webView = null;
    }
  }

  public void onBackPressed() {
    boolean canGoBack = this.webView.canGoBack();
    if (canGoBack) {
      if (this.networkErrorOccurred) {
        // Only reached when the WebView has history; l.a is built from err.a(), err.b() and an
        // empty string before closing.
        m err = m.a(m.NETWORK_ERROR.a());
        l.a = l.a(err.a(), err
          .b(), "");
        finish();
      }
    }
    else {
      // With no page history, l.a() is stored in l.a and the activity finishes, which also wakes
      // the AuthTask.a waiter.
      l.a = l.a();
      finish();
    }
  }
}
