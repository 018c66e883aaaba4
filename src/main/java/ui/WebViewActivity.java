package ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    
    public Context context = this;
    protected WebView webView;
    protected String startUrl="file:///android_asset/menu.html";
    protected int backgroundColor=Color.parseColor("#ff0000");
    protected  int layoutId;
    protected  int webViewId;

    /**
     * Runs before onCreate, so these values are the defaults configure may override.
     */
    public WebViewActivity(){
        
        backgroundColor=Color.parseColor("#ff0000");
        layoutId=1;
        webViewId=1;
    }

    /**
     * Lowercase language code of the default locale, such as "en" for English (United States).
     */
    public String getDeviceLanguage() {
       return Locale.getDefault().getLanguage();
    }  
    
    private void setupWebView() {
        // Keep screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        CookieManager.getInstance().setAcceptCookie(true);
        // webViewId must name a WebView in the layout inflated in onCreate; the settings calls
        // below assume one was found.
        webView = (WebView) findViewById(webViewId);
        
        // Enable DOM Storage
        webView.getSettings().setDomStorageEnabled(true);

        // Enable Database
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(getFilesDir().getParent() + "/databases/");

        // Subclass changes here precede the JavaScript, client and background settings, which
        // override them.
        configureWebView(webView);
        
        webView.getSettings().setJavaScriptEnabled(true);
        
        webView.setWebChromeClient(new WebChromeClient(){
        });
        webView.setBackgroundColor(backgroundColor);
       
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView loading these links, and http also covers
                // https; everything else returns false and loads in the WebView.
                if (url != null && (url.startsWith("http") || url.startsWith("market://"))) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // no app takes the link: the page stays
                    }
                    return true;
                }
                return false;
            }
        });
        isNetworkAvailable();
        webView.loadUrl(startUrl);
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only reports whether an active network object exists, not whether it is connected.
        return activeNetworkInfo != null;
    }

    public void destroyWebView(){
        if(webView!=null){
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.destroy();
            // Clearing the field makes teardown run once even when finish is followed by
            // onDestroy.
            webView = null;
        }
    }

    @Override
    public void finish() {
        destroyWebView();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        destroyWebView();
        super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // configure runs before setContentView so overridden ids and settings take effect.
        configure();  

        setContentView(layoutId);

        setupWebView();
    }

    public void configureWebView(WebView webView) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    public void configure(){
       //Override 
    }

}
