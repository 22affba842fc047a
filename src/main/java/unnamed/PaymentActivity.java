package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;

/**
 * The payment form that the gateway client reads and writes: the merchant's, the transaction's and
 * the card's fields, the card form's views, and what the gateway answers. As a watcher of the card
 * number it keeps cardBrand current while the number is typed.
 */
public final class PaymentActivity implements TextWatcher {
	public Activity activity;
	public EditText nameInput, cardNumberInput, cvvInput;
	public Spinner monthSpinner, yearSpinner;
	public String[] monthValues = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
	public String[] yearValues = new String[16];
	public String cardName, cardNumber, cvv, expiryMonth, expiryYear, encryptedCard, cardType, cardBrand = "";
	public String login, password, prodId, amount, currency, txnScAmount, clientCode, custAcc, txnId, txnDate;
	public String bankId, discriminator, udf1, udf2, udf3, udf4, udf9, mprod;
	public String returnUrl, prefix, nbFlag, requestData, statusMessage;
	public String ttypeName, ttypeValue, tempTxnIdName, tempTxnIdValue, tokenName, tokenValue, txnStageName, txnStageValue;
	public WebView webView;

	public PaymentActivity(Activity activity) {
		this.activity = activity;
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i < yearValues.length; i++) {
			yearValues[i] = String.valueOf(year + i);
		}
	}

	/** The Luhn check: from the right, every second digit doubled (less 9 past 9), the sum a multiple of 10. */
	public static boolean isValidCardNumber(String number) {
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int digit = Character.digit(number.charAt(number.length() - 1 - i), 10);
			if (digit < 0) return false;
			if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			sum += digit;
		}
		return sum % 10 == 0;
	}

	public static boolean isEmptyNull(String value) {
		return value == null || value.trim().isEmpty() || value.equalsIgnoreCase("null");
	}

	/** The brand that a card number's first digits give. */
	static String brandOf(String number) {
		if (number.startsWith("4")) return "VISA";
		if (number.matches("(5[1-5]|2[2-7]).*")) return "MASTER";
		if (number.matches("3[47].*")) return "AMEX";
		if (number.matches("(50|5[6-9]|6).*")) return "MAESTRO";
		return "";
	}

	@Override
	public void afterTextChanged(Editable s) {
		cardBrand = brandOf(s.toString().replaceAll(" ", ""));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
