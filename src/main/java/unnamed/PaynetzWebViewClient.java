package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the gateway's pages in the web view; once the return page has loaded, hands its HTML to
 * the "HTMLOUT" bridge.
 */
final class PaynetzWebViewClient extends WebViewClient {
	private PaymentActivity form;

	PaynetzWebViewClient(PaymentActivity form) {
		this.form = form;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (url.startsWith(form.returnUrl)) {
			view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
		}
	}
}
