/*
 * Opens pages that the card payment WebView asks to show in a new window. Each becomes a
 * full-screen WebView laid over the activity with a PaynetzWebViewClient and the HTMLOUT bridge,
 * and closing it removes it from its parent.
 */
package unnamed;

import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CardUrlChromeClient extends WebChromeClient {
	private CardUrlTask task;

	CardUrlChromeClient(CardUrlTask task) {
		this.task = task;
	}

	@Override
	public final boolean onCreateWindow(WebView view, boolean dialog,
			boolean userGesture, Message resultMsg) {
		WebView cardUrlView = new WebView(task.form.activity);
		cardUrlView.getSettings().setJavaScriptEnabled(true);
		cardUrlView.setWebViewClient(new PaynetzWebViewClient(task.form));
		// Reusing this client sends windows opened from the new WebView through the same method.
		cardUrlView.setWebChromeClient(this);
		cardUrlView.addJavascriptInterface(new ResultBridge(task.form, task.form.activity), "HTMLOUT");
		task.form.activity.addContentView(cardUrlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(cardUrlView);
		// The opener loads into the new WebView once the transport holds it and the message is
		// sent; returning true reports that a window was created.
		resultMsg.sendToTarget();
		return true;
	}

	@Override
	public final void onCloseWindow(WebView window) {
		((ViewGroup) window.getParent()).removeView(window);
	}
}
