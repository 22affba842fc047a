package unnamed;

import android.os.Message;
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
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(cardUrlView);
		resultMsg.sendToTarget();
		return true;
	}
}
