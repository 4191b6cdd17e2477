/*
 * Shows one goods-detail tab as HTML in a WebView. newInstance stores the tab's ordinal and the
 * HTML in the arguments bundle, and initViews reads the HTML back and renders it after setting up
 * the view.
 */
package com.callera.school.shop.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import com.callera.school.shop.R;
import com.common.ui.base.fragment.CommonFragment;

public class GoodsPicFragment extends CommonFragment {

    private WebView webView;

    private String details;

    public GoodsPicFragment() {
    }

    /**
     * The tab is stored as its ordinal under "key_status". Only "key_details" is read back in
     * initViews.
     */
    public static GoodsPicFragment newInstance(GoodsDetailsTab tab, String details) {
        GoodsPicFragment fragment = new GoodsPicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_status", tab.ordinal());
        bundle.putString("key_details", details);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_goods_details_pic);
        // getArguments is non-null only when the fragment was built through newInstance.
        details = getArguments().getString("key_details");
        webView = (WebView) findView(R.id.web_view);
        // Settings are applied before loading, so the page renders with them.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //关键代码，允许Js执行
        webView.getSettings().setJavaScriptEnabled(true);
        //关键代码，加载自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // With a null base URL, the HTML is treated as a standalone page. When details is null,
        // nothing is loaded and the view stays blank.
        if (details != null)
            webView.loadDataWithBaseURL(null, details, "text/html", "utf-8", null);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData(Bundle bundle) {
    }
}
