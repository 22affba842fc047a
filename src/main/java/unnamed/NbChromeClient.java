/*
 * Opens pages that the net-banking WebView asks to show in a new window. Each becomes a
 * full-screen WebView over the activity with a PaynetzWebViewClient and the HTMLOUT bridge on the
 * same PaymentActivity, and onCloseWindow detaches it from its parent again.
 */
package unnamed;

import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NbChromeClient extends WebChromeClient {
    private NbUrlTask task;

    NbChromeClient(NbUrlTask task) {
        this.task = task;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        WebView newWebView = new WebView(task.form.activity);
        newWebView.getSettings().setJavaScriptEnabled(true);
        newWebView.setWebViewClient(new PaynetzWebViewClient(task.form));
        // Setting this client again routes windows opened from the popup through this same method.
        newWebView.setWebChromeClient(this);
        newWebView.addJavascriptInterface(new ResultBridge(task.form, task.form.activity), "HTMLOUT");
        task.form.activity.addContentView(newWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        // The opener loads into the new WebView only after the transport holds it and the message
        // is sent; returning true confirms the window.
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public final void onCloseWindow(WebView window) {
        ((ViewGroup) window.getParent()).removeView(window);
    }
}
