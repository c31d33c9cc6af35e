/*
 * Shows one web page in an embedded WebView inside the shared fragment frame, taking its address
 * and title from the fragment arguments. onCreateView runs the setup in a fixed order: it looks up
 * the views, fills the title from the arguments, attaches the back listener, shows the progress
 * layout, and only then configures and loads the WebView. Links tapped inside the page are never
 * followed in place: telephone links open the dialer and every other link opens an OutWebViewGen
 * activity. After each page finishes, a script swaps in a bundled font that the request
 * interceptor serves from assets, and a WebViewReload event clears the cache and reloads.
 */
package com.brisaza.HZDInHand.Gen.DefaultPages;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaza.HZDInHand.Control.OutWebViewTopBar;
import com.brisaza.HZDInHand.Gen.BaseFragment;
import com.brisaza.HZDInHand.Gen.OutWebViewGen;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.event.WebViewReload;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;

import sense.support.v1.Tools.DeviceInfoHelper;
import sense.support.v1.Tools.ToastObject;

/**
 * 新闻日历列表
 * 1、添加新闻详情webview视图
 */
public class TopNewsDailyIndexWebViewFragment extends BaseFragment {
    private WebView webView;
    private ImageView backBtn,webPageShareBtn,webPageRefreshBtn;
    private WebChromeClient webChromeClient;
    private TextView detailTxt;
    Bundle shareBundle;
    private String url;
    /**
     * Set to false on every view creation and to true each time the back button steps back in the
     * page history.
     */
    boolean isGoback;
    private String name;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reset here because a fragment instance can create its view more than once.
        isGoback=false;
        //注册EventBus
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //二级主题设置
        setFrameMainContentView(inflater, container, savedInstanceState);
        //初始化界面组件
        initView();
        //初始化数据
        initData();

        //初始化监听器
        initListener();
        //设置加载
        loadCompleteFlagArr=new Boolean[]{false};
        // The one-element flag array set just above is what setCompleteFlag(0, true) marks in
        // onPageFinished, and the progress layout is hidden there.
        displayProgressLayout();
        // Must run after initData, because it reads url, which initData fills from the arguments.
        initWebView();
        return rootView;
    }
    /**
     * 屏幕方向修改监听
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //hidden top bar
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横向
            // Only the orientation change shows the top bar again; initView starts it hidden, so
            // it first appears after a turn to portrait.
            topBarLayout.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) //竖向
        {
            topBarLayout.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     * 初始化界面组件
     */
    private void initView(){
        topBarLayout.addView(new OutWebViewTopBar(this.base_context,null));
        topBarLayout.setVisibility(View.GONE);
        //body
        LayoutInflater li = LayoutInflater.from(base_context);
        // The findViewById calls below search rootView, so they only find these views after the
        // inflated body has been added to it.
        View vBodyChildView = li.inflate(R.layout.out_web_view,null);
        bodyLayout.addView(vBodyChildView);
        //bottom
        bottomBarLayout.setVisibility(View.GONE);

        //back
        backBtn = (ImageView) rootView.findViewById(R.id.back_btn);
        // Stays hidden until onPageFinished finds history to go back to.
        backBtn.setVisibility(View.GONE);

        //查询条件设置
        detailTxt = (TextView) rootView.findViewById(R.id.title_txt);
        webPageShareBtn=(ImageView) rootView.findViewById(R.id.web_page_share_btn);
        webPageRefreshBtn=(ImageView)rootView.findViewById(R.id.web_page_refresh_btn);
        webView= (WebView) rootView.findViewById(R.id.web_details);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        refreshType=1;//refresh type define
        Bundle bundle=this.getArguments();
        // The arguments must carry LoadWebUrl, because initWebView calls startsWith on it without
        // a null check.
        url= bundle.getString("LoadWebUrl");
        name= bundle.getString("ClientColumnName");
        detailTxt.setText(name);
    }

    /**
     * 初始化监听器
     */
    private void initListener(){
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no history the tap does nothing; the button is normally hidden in that case
                // anyway.
                if(webView.canGoBack()) {
                    isGoback=true;
                    webView.goBack();
                }
            }
        });
    }
    /**
     * 进行WebView控件的数据渲染及监听器设置
     */
    private void initWebView(){
        // Use WebView Controller
        String webUrl=url;

        // Only addresses on the configured site go through attachForPublic; other sites load
        // exactly as given, and the url field itself is left unchanged.
        if(webUrl.startsWith(this.base_context.getString(R.string.config_site_url))){
            webUrl=DeviceInfoHelper.getInstance().attachForPublic(webUrl);
        }
        // OpenOnline website
        webView.setVisibility(View.VISIBLE);
        // Set Web Style
        WebSettings webSettings=webView.getSettings();
        // JavaScript must stay enabled, or the font script run in onPageFinished has no effect.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        // On API 11 and above, pinch zoom keeps working but the on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT >= 11) {//Greater than 3.0
            webView.getSettings().setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= 9) {//api9
             webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        }
        webView.requestFocus();

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every address means the WebView never navigates by itself; a
                // tel: link only opens the dialer and does not place a call.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else {
                        // Every other link opens OutWebViewGen with an empty title, leaving this
                        // page as it is.
                        Intent newsDetailsWebView = new Intent(base_context.getApplicationContext(), OutWebViewGen.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("name", "");
                        newsDetailsWebView.putExtras(bundle);
                        startActivity(newsDetailsWebView);

                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Starts from the default answer, so any request not matched below loads normally.
                WebResourceResponse res = super.shouldInterceptRequest(view, url);
                if(url!=null){
                    if(url.contains("**injection**/")){
                        String path = url.substring(url.indexOf("**injection**/") + 14,url.length());
                        // Only paths under fonts/ are served; paths containing ".." or a backslash
                        // are refused and fall back to the default response.
                        if(path.startsWith("fonts/") && !path.contains("..") && !path.contains("\\")) {
                            try{
                                // Every match is typed as a TTF font whatever the file is; if the
                                // asset cannot be opened, the stack trace is printed and the
                                // default response is returned.
                                res = new WebResourceResponse("application/x-font-ttf","UTF8",base_context.getAssets().open(path));
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return res;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // The @font-face points at a relative address carrying the **injection** marker;
                // it resolves against the page address, so shouldInterceptRequest receives it and
                // serves the asset, and !important forces the font onto every element.
                final String js = "!function(){" +
                        "s=document.createElement('style');" +
                        "s.innerHTML=\"@font-face{font-family:myhyqh;src:url('**injection**/fonts/SourceHanSerifSC-Medium.otf');}" +
                        "*{font-family:myhyqh !important;}\";" +
                        "document.getElementsByTagName('head')[0].appendChild(s);" +
                        "document.getElementsByTagName('body')[0].style.fontFamily = \"myhyqh\";" +
                        "}()";
                view.loadUrl("javascript:"+js);
                setCompleteFlag(0, true);
                hiddenProgressLayout();
                // Visibility is recomputed after every page so the back button appears only when
                // there is history to return to.
                if(webView.canGoBack()) {
                    backBtn.setVisibility(View.VISIBLE);
                }
                else {
                    backBtn.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the view steps back to the previous page and a toast is shown.
                view.goBack();//如果网络不通取消上次请求
                new ToastObject(base_context.getApplicationContext(), "页面错误");

            }
        });
        webChromeClient=new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        // Open Site
        webView.loadUrl(webUrl);
    }
    @Override
    public void onPause() {
        // The chrome client is a plain WebChromeClient, so this call only asks it to hide any
        // full-screen view.
        if(webChromeClient!=null)
            webChromeClient.onHideCustomView();
        if(Build.VERSION.SDK_INT>=11){
            webView.onPause();
        }
        super.onPause();

    }

    @Override
    public void onResume(){
        if(Build.VERSION.SDK_INT>=11){
            webView.onResume();
        }
        super.onResume();
    }
    //reload
    @Subscribe
    public void onEventMainThread(WebViewReload reload){
        // Passing true also deletes cached files on disk, so the reload fetches the page again.
        webView.clearCache(true);
        webView.reload();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, and the EventBus registration made in
        // onCreateView is released here.
        webView.destroy();
        EventBus.getDefault().unregister(this);
    }
}
