package ads.placement;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import core.ContextProvider;

/**
 * One placement of the server's config: its page (the config's url) in a web view, which the game shows in
 * its Activity at the size and top margin it asks for. Each show counts in the placement's
 * {@link FrequencyCap}; the page is ready once loaded, and a link followed on it is a click.
 */
public class PlacementState {

    public PlacementConfig config;
    public FrequencyCap frequencyCap;
    private WebView view;

    public String getKey() {
        return config.placementId;
    }

    public void load() {
        if (view != null) {
            return;
        }
        view = new WebView(ContextProvider.getContext());
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                PlacementManager.getInstance().reportReady(PlacementState.this);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                PlacementManager.getInstance().onClick(PlacementState.this);
                return true;
            }
        });
        view.loadUrl(config.url);
    }

    public void show(Activity activity, int containerType, int width, int height, int marginTop) {
        load();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = marginTop;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        view.setVisibility(View.VISIBLE);
        frequencyCap.recordImpression();
        PlacementManager.getInstance().reportShown(this);
        PlacementManager.getInstance().reportImpression(this);
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void stop() {
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.destroy();
            view = null;
        }
    }
}
