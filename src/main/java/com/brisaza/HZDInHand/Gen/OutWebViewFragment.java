/*
 * Shows an external link in the base fragment frame, under a top bar that holds a title, a back
 * button, a refresh button and a share button. The arguments supply the "url" to load and the
 * "name" shown as the title. The WebViewClient hands off every link instead of following it: tel:
 * links dial, xcx: links send a WeChat mini-program launch request, and other links open a new
 * OutWebViewGen screen. A bundled font is injected into each finished page and served from the
 * assets through shouldInterceptRequest. After each load the back button appears only when the
 * WebView has history. Sharing sends the current title and URL, with two device parameters
 * removed, through the OnekeyShare dialog.
 */
package com.brisaza.HZDInHand.Gen;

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

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brisaza.HZDInHand.Control.OutWebViewTopBar;
import com.brisaza.HZDInHand.Plugins.StatusBar.StatusBarUtil;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.util.UrlParamsUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import sense.support.v1.Tools.DeviceInfoHelper;
import sense.support.v1.Tools.StringUtils;
import sense.support.v1.Tools.ToastObject;

/**
 * Function: 这是外链形式的webview的Fragment类 <p>
 */
public class OutWebViewFragment extends BaseFragment {
    private WebView webView;
    private ImageView backBtn,webPageShareBtn,webPageRefreshBtn;
    private TextView detailTxt;
    private String url;
    private String name;

    boolean isGoback;
    Bundle shareBundle;

    private Map<String,String> query_pairs=new LinkedHashMap<String, String>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        isGoback=false;
        setFrameMainContentView(inflater,container,savedInstanceState);
        // initView must run before initData, because initData writes the name into detailTxt,
        // which initView looks up.
        initView();
        initData();
        // initListener attaches handlers to the buttons and the WebView found in initView, so it
        // comes after it.
        initListener();

        // One slot, index 0, tracks the page load; onPageFinished sets it through
        // setCompleteFlag(0,true) before hiding the progress layout shown next.
        loadCompleteFlagArr=new Boolean[1];
        loadCompleteFlagArr[0]=false;
        displayProgressLayout();
        initWebView();
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only landscape and portrait change the top bar; any other orientation value leaves its
        // visibility unchanged.
        if(newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){
            topBarLayout.setVisibility(View.GONE);
        }
        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            topBarLayout.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    private void initView(){
        StatusBarUtil.setRootViewFitsSystemWindows(getActivity(), false);
        StatusBarUtil.setTranslucentStatus(getActivity());
        if(!StatusBarUtil.setStatusBarDarkTheme(getActivity(), true)){
            StatusBarUtil.setStatusBarColor(getActivity(),0x55000000);
        }
        // Both the top bar and the body layout are added before the lookups below, which all
        // search rootView; a view not yet attached would come back null.
        topBarLayout.addView(new OutWebViewTopBar(base_context,null));
        bodyLayout.addView(LayoutInflater.from(base_context).inflate(R.layout.out_web_view,null));
        bottomBarLayout.setVisibility(View.GONE);

        backBtn=(ImageView) rootView.findViewById(R.id.back_btn);
        // The back button starts hidden; onPageFinished shows it once the WebView has history.
        backBtn.setVisibility(View.GONE);
        detailTxt=(TextView) rootView.findViewById(R.id.title_txt);
        webPageShareBtn=(ImageView) rootView.findViewById(R.id.web_page_share_btn);
        webPageRefreshBtn=(ImageView) rootView.findViewById(R.id.web_page_refresh_btn);
        webView=(WebView) rootView.findViewById(R.id.web_details);
    }
    private void initData(){
        // The fragment must have an arguments Bundle, or the first getString call fails.
        Bundle data=getArguments();
        url=data.getString("url");
        name=data.getString("name");
        detailTxt.setText(name);
    }

    private void initListener(){
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back only when history exists, and sets isGoback before doing so.
                if(webView.canGoBack()){
                    isGoback=true;
                    webView.goBack();
                }
            }
        });

        webPageRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新
                webView.reload();
            }
        });

        webPageShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh bundle on each click, so no value from an earlier share carries over.
                shareBundle=new Bundle();

                shareBundle.putInt("table_id", 0);
                shareBundle.putInt("table_type", 0);
                // Both the page title and the current URL pass through removeParams with these two
                // names, so the shared text and link leave out device_id and device_id_md5.
                String[] paraNames={"device_id","device_id_md5"};
                String newTitle= StringUtils.removeParams(webView.getTitle(),paraNames);
                shareBundle.putString("share_title", newTitle);
                // The cleaned title is also used as the share content.
                shareBundle.putString("share_content",newTitle);
                shareBundle.putString("share_pic",base_context.getString(R.string.share_icon_url));
                String newUrl=StringUtils.removeParams(webView.getUrl(),paraNames);
                shareBundle.putString("share_url",newUrl);

                // The dialog is filled from the bundle built above, with site name and site URL
                // taken from string resources.
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();

                // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
                oks.setTitle(shareBundle.getString("share_title"));
                // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
                oks.setTitleUrl(shareBundle.getString("share_url"));
                // text是分享文本，所有平台都需要这个字段
                oks.setText(shareBundle.getString("share_title"));
                // url仅在微信（包括好友和朋友圈）中使用
                oks.setUrl(shareBundle.getString("share_url"));
                // comment是对分享文本的评论，仅在人人网和QQ空间使用
                oks.setComment(shareBundle.getString("share_content"));
                // site是分享此内容的网站名称，仅在QQ空间使用
                oks.setSite(base_context.getString(R.string.app_name));
                // siteUrl是分享此内容的网站地址，仅在QQ空间使用
                oks.setSiteUrl(base_context.getString(R.string.config_share_url));
                // The image is the URL from the share_icon_url string resource.
                oks.setImageUrl(shareBundle.getString("share_pic"));
                // 启动分享GUI
                oks.show(base_context);



            }
        });

    }


    /**
     * Accepts only relative paths under fonts/ whose segments are not empty, ".", ".." or contain
     * a backslash. For example "fonts/a.otf" passes, while "fonts/../a.otf" and "fonts//a.otf" are
     * refused, so an intercepted URL cannot reach other assets.
     */
    private static boolean isFontAssetPath(String path){
        if(!path.startsWith("fonts/")){
            return false;
        }
        // The limit -1 keeps trailing empty strings, so a path ending in "/" yields an empty last
        // segment and is rejected.
        for(String segment : path.split("/", -1)){
            if(segment.isEmpty() || segment.equals(".") || segment.equals("..") || segment.contains("\\")){
                return false;
            }
        }
        return true;
    }

    private void initWebView(){
        // The page loads the URL returned by attachForPublic, not the raw argument.
        String newUrl = DeviceInfoHelper.getInstance().attachForPublic(url);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= 21) {//android 5.0以上只允许图片等被动混合内容, 不加载http脚本
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setSupportZoom(true); //支持缩放
        webView.getSettings().setBuiltInZoomControls(true); //启用内置缩放

        if(Build.VERSION.SDK_INT >= 11){
            webView.getSettings().setDisplayZoomControls(false); //android 3.0以上同样使用代码来隐藏缩放按钮
        }
        if(Build.VERSION.SDK_INT >= 9){
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never follows a link by itself; this
                // fragment keeps its current page and each link is handed off.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                }
                else if(url.startsWith("xcx:")){
                    String miniId="";
                    String originalId="";
                    int miniProgramType=0;
                    // Takes the text after the last "?"; without one, lastIndexOf gives -1 and the
                    // whole URL is parsed as parameters.
                    String params=url.substring(url.lastIndexOf("?")+1);
                    for(Map.Entry<String, Object> entry : UrlParamsUtil.getUrlParams(params).entrySet()){
                        switch(entry.getKey()){
                            case "original_id":
                                originalId=(String)entry.getValue();
                                break;
                            case "app_id":
                                miniId=(String)entry.getValue();
                                break;
                            case "miniptogram_type":
                                // A non-numeric value throws NumberFormatException out of this
                                // callback.
                                miniProgramType=Integer.valueOf((String)entry.getValue());
                                break;
                            default:
                                break;
                        }
                    }

                    // The request carries originalId as userName and the parsed type; a key that
                    // is absent leaves its default, an empty string or 0.
                    IWXAPI api = WXAPIFactory.createWXAPI(base_context, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = originalId; // 填小程序原始id
                    req.miniprogramType =  miniProgramType;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                }
                else{
                    // Any other link opens a new OutWebViewGen screen with the link as "url" and
                    // an empty "name".
                    Intent intent=new Intent(base_context.getApplicationContext(),OutWebViewGen.class);
                    Bundle webViewBundle=new Bundle();
                    webViewBundle.putString("url",url);
                    webViewBundle.putString("name","");
                    intent.putExtras(webViewBundle);
                    startActivity(intent);
                }
                return true;


            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The default from super is the fallback; returning it lets the WebView load the
                // resource normally.
                WebResourceResponse response = super.shouldInterceptRequest(view, url);
                if(url!=null && url.contains("**injection**/")) {
                    String assetPath = url.substring(url.indexOf("**injection**/") + "**injection**/".length(),url.length());
                    if(!isFontAssetPath(assetPath)) {
                        return response;
                    }
                    try {
                        // 从assets中读取注入的字体文件
                        response = new WebResourceResponse("application/x-font-ttf", "UTF8", base_context.getAssets().open(assetPath));
                    }
                    catch (IOException e) {
                        // If the asset cannot be opened, the trace is printed and the default
                        // response is returned.
                        e.printStackTrace();
                    }
                }
                return response;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The style's src is relative and contains the marker, so the page resolves it
                // against its own URL and the request reaches shouldInterceptRequest, which
                // answers from assets. The !important universal rule and the body style apply the
                // family to every element.
                String fontfamily = "myhyqh";
                String jsStr = "" +
                        "javascript:!function(){" +
                        "s=document.createElement('style');" +
                        "s.innerHTML=\"@font-face{" +
                            "font-family:"+fontfamily+";" +
                            "src:url('**injection**/fonts/SourceHanSerifSC-Medium.otf');" +
                        "}" +
                        "*{" +
                            "font-family:"+fontfamily+" !important;" +
                        "}" +
                        "\";" +
                        "document.getElementsByTagName('head')[0].appendChild(s);" +
                        "document.getElementsByTagName('body')[0].style.fontFamily = \""+fontfamily+"\";" +
                        "}()";
                view.loadUrl(jsStr);
                // Marks load slot 0 done and removes the progress layout; this runs after every
                // finished page.
                setCompleteFlag(0,true);
                hiddenProgressLayout();
                // The back button mirrors the WebView history after each load, so it stays hidden
                // on the first page.
                if(webView.canGoBack()){
                    backBtn.setVisibility(View.VISIBLE);
                }
                else{
                    backBtn.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the WebView steps back one history entry and a toast is shown.
                view.goBack();
                new ToastObject(base_context.getApplicationContext(),"页面错误");
            }

        });

        webChromeClient=new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(newUrl);
    }

    /**
     * Assigned in initWebView; onPause checks it for null before calling it.
     */
    private WebChromeClient webChromeClient;

    @Override
    public void onPause() {
        // The chrome client is asked to hide any custom view before the WebView is paused.
        if(webChromeClient!=null){
            webChromeClient.onHideCustomView();
        }
        if (Build.VERSION.SDK_INT >= 11) webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (Build.VERSION.SDK_INT >= 11) webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed after the base class teardown; the WebView must not be used afterwards.
        webView.destroy();
    }
}
