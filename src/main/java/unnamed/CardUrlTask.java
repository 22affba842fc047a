/*
 * Posts a card or net-banking payment request on a background thread, then shows the gateway page.
 * onPreExecute shows the processing dialog. doInBackground posts the form and copies four
 * name/value pairs from the XML answer into the PaymentActivity. onPostExecute dismisses the
 * dialog, then either loads the gateway page with those pairs or finishes the activity with result
 * code 1.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class CardUrlTask extends AsyncTask {
	PaymentActivity form;

	public CardUrlTask( PaymentActivity form) {
		this.form = form;
	}

	@Override
	protected final void onPreExecute() {
		System.out.println("GetCardUrlRequest onPreExecute");

		PaymentSslFactory.showProcessingDialog(form.activity);


		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return requestCardUrl();
	}

	@Override
	protected final void onPostExecute(Object object) {
		Integer result = (Integer) object;
		System.out.println("GetCardUrlRequest onPostExecute");
		// This is the static dialog that showProcessingDialog set in onPreExecute.
		PaymentSslFactory.progressDialog.dismiss();

		if (result == 0) {
			// The layout and the WebView are found by resource name, so nb_webview_screen must
			// contain wv_nb_screen.
			form.activity.setContentView(form.activity.getResources().getIdentifier("nb_webview_screen", "layout", form.activity.getPackageName()));
			form.webView = (WebView) form.activity.findViewById(form.activity.getResources().getIdentifier("wv_nb_screen", "id", form.activity.getPackageName()));

			form.webView.setWebViewClient(new PaynetzWebViewClient(form));
			form.webView.getSettings().setLoadsImagesAutomatically(true);
			form.webView.requestFocusFromTouch();
			form.webView.getSettings().setJavaScriptEnabled(true);
			form.webView.getSettings().setDomStorageEnabled(true);
			form.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

			form.webView.getSettings().supportZoom();
			form.webView.getSettings().setSupportMultipleWindows(true);
			form.webView.setWebChromeClient(new CardUrlChromeClient(this));
			form.webView.addJavascriptInterface(new ResultBridge(form, form.activity), "HTMLOUT");

			form.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			// The query is built from the pairs stored by requestCardUrl; a pair absent from the
			// response keeps whatever value the form held before.
			form.webView.loadUrl(PaymentSslFactory.baseUrl + "paynetz/epi/fts?" + form.ttypeName + "=" + form.ttypeValue + "&" + form.txnStageName + "=" + form.txnStageValue + "&" + form.tempTxnIdName + "=" + form.tempTxnIdValue + "&" + form.tokenName + "=" + form.tokenValue);

			System.out.println("Load::" + PaymentSslFactory.baseUrl + "paynetz/epi/fts");
		} else {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("status", form.statusMessage);
			// The caller gets result code 1 with the failure text under "status": the response
			// body when it began with "Error", or an exception message.
			form.activity.setResult(1, resultIntent);
			form.activity.finish();
			form.activity.finishActivity(0);
		}
	}

	private Integer requestCardUrl() {
		System.out.println("GetCardUrlRequest doInBackground");
		try {
			String ttype = "";
			// With nbFlag YES only the card type goes in mdd under NBFundTransfer; otherwise mdd
			// holds the prefix, encrypted card, holder name, type and brand as "|"-separated
			// key=value parts under CCFundTransfer.
			if (form.nbFlag.equalsIgnoreCase("YES")) {
				form.requestData = form.cardType;
				ttype = "NBFundTransfer";
			} else {
				form.requestData = form.prefix + "|carddata=" + form.encryptedCard + "|cardhname=" + form.cardName
						+ "|cardtype=" + form.cardType + "|card=" + form.cardBrand;
				ttype = "CCFundTransfer";
			}

			// The whole mdd value is encoded once here, while login, prodid, amount and the other
			// plain fields are appended without encoding.
			form.requestData = URLEncoder.encode(form.requestData, "UTF-8");
			String url = PaymentSslFactory.baseUrl + "paynetz/epi/fts?";

			String params = "login=" + form.login + "&pass=" + URLEncoder.encode(form.password, "UTF-8") + "&ttype=" + ttype + "&prodid=" + form.prodId + "&amt=" + form.amount  + "&txncurr=" + form.currency + "&txnscamt=" + form.txnScAmount + "&clientcode=" + form.clientCode + "&txnid=" + form.txnId + "&date=" + form.txnDate + "&custacc=" + form.custAcc + "&ru=" + URLEncoder.encode(form.returnUrl, "UTF-8") + "&mdd=" + form.requestData;


			// Each optional field is appended, encoded, only when it is neither null nor empty.
			if (form.udf1 != null && !form.udf1.equalsIgnoreCase(""))
				params = params + "&udf1=" + URLEncoder.encode(form.udf1, "UTF-8");
			if (form.udf2 != null && !form.udf2.equalsIgnoreCase(""))
				params = params + "&udf2=" + URLEncoder.encode(form.udf2, "UTF-8");
			if (form.udf3 != null && !form.udf3.equalsIgnoreCase(""))
				params = params + "&udf3=" + URLEncoder.encode(form.udf3, "UTF-8");
			if (form.udf4 != null && !form.udf4.equalsIgnoreCase(""))
				params = params + "&udf4=" + URLEncoder.encode(form.udf4, "UTF-8");
			if (form.udf9 != null && !form.udf9.equalsIgnoreCase(""))
				params = params + "&udf9=" + URLEncoder.encode(form.udf9, "UTF-8");

			if (form.mprod != null && !form.mprod.equalsIgnoreCase(""))
				params = params + "&mprod=" + URLEncoder.encode(form.mprod, "UTF-8");


			// The request and the answer carry the card, the login and the token: only the URL is logged
			System.out.println("URL :: " + url);
			PaynetzClient httpClient = new PaynetzClient();
			String response = httpClient.sendPost(url, params);
			System.out.println("XML received");
			// A response starting with "Error" counts as a failure and becomes the status text
			// unchanged.
			if(response.startsWith("Error")){
				form.statusMessage = response;
				return 1;
			}
			Document document = PaynetzClient.parseXml(response);
			// A response with no url element makes item(0) null, and the exception this raises is
			// caught below as a failure.
			String returnUrl = document.getElementsByTagName("url").item(0).getTextContent();



			NodeList nodes = document.getElementsByTagName("param");
			for (int i = 0; i < nodes.getLength(); i++)
			{
				Element element = (Element) nodes.item(i);
				String n = element.getAttribute("name").trim();
				// Names match without regard to case but are stored as received, trimmed; when a
				// name repeats, the last element wins.
				if (n.equalsIgnoreCase("ttype"))
				{
					form.ttypeName = n;
					form.ttypeValue = element.getTextContent().trim();
				}
				else if (n.equalsIgnoreCase("tempTxnId"))
				{
					form.tempTxnIdName = n;
					form.tempTxnIdValue = element.getTextContent().trim();
				}
				else if (n.equalsIgnoreCase("token"))
				{
					form.tokenName = n;
					form.tokenValue = element.getTextContent().trim();
				}
				else if (n.equalsIgnoreCase("txnStage"))
				{
					form.txnStageName = n;
					form.txnStageValue = element.getTextContent().trim();
				}

			}

			return 0;
		} catch (Exception e) {
			// Any exception, from encoding, the post or XML parsing, yields result 1 with its
			// message as the status text.
			e.printStackTrace();
			form.statusMessage = e.getMessage();
			return 1;
		}
	}

}
