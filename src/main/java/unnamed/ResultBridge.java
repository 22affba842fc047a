package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the return page's HTML from the web view, reads the payment's status from it and ends the
 * activity with it in extra "status".
 */
final class ResultBridge {
	private static final Pattern STATUS = Pattern.compile("id=\"status\">([^<]*)<");
	private PaymentActivity form;
	private Activity activity;

	ResultBridge(PaymentActivity form, Activity activity) {
		this.form = form;
		this.activity = activity;
	}

	@JavascriptInterface
	public void processHTML(String html) {
		Matcher matcher = STATUS.matcher(html);
		form.statusMessage = matcher.find() ? matcher.group(1) : "unknown";
		Intent resultIntent = new Intent();
		resultIntent.putExtra("status", form.statusMessage);
		activity.setResult(1, resultIntent);
		activity.finish();
	}
}
