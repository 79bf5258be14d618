/*
 * Tab page holding a single WebView. The url lives in the fragment arguments, so it reloads
 * whenever the view is recreated, and setUrlAndLoad can change it.
 */
package cn.net.eldatia.dratelix.futures.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示一个网页的标签页（如视频的讲义）。
 */
public class ShoppingGuideWebviewFragment extends Fragment {
    private WebView webView;

    public static ShoppingGuideWebviewFragment newInstance(String url) {
        ShoppingGuideWebviewFragment fragment = new ShoppingGuideWebviewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getContext());
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments().getString("url");
        // A null or empty url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /**
     * 换成另一个网页，页面尚未建立时在建立时载入。
     */
    public void setUrlAndLoad(String url) {
        // Needs arguments from newInstance; updating them makes a later onCreateView load the new
        // url, while a live view loads it now.
        getArguments().putString("url", url);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
