/*
 * Validates the card form on a click and, when every check passes, encrypts the card details into
 * the shared PaymentActivity and starts CardUrlTask to send them. Checks run in a fixed order and
 * each failure shows a toast and stops: empty fields, a number under 13 digits, isValidCardNumber,
 * expiry for non-Maestro debit or credit cards, then a CVV under three characters.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.atom.ipg.data.security.SecureCardData;

import java.util.Calendar;

public final class CardSubmitListener implements View.OnClickListener {
	private PaymentActivity form;

	public CardSubmitListener( PaymentActivity form) {
		this.form = form;
	}

	public final void onClick(View view) {
		int yearIndex = form.yearSpinner.getSelectedItemPosition();
		int monthIndex = form.monthSpinner.getSelectedItemPosition();
		form.cardName = form.nameInput.getText().toString();
		form.cardNumber = form.cardNumberInput.getText().toString();
		form.cardNumber = form.cardNumber.replaceAll(" ", "");
		if (form.cvvInput.getVisibility() == View.VISIBLE) {
			form.cvv = form.cvvInput.getText().toString();
		} else {
			// When the CVV field is hidden (19-digit Maestro, see CardNumberTextWatcher) this
			// fixed three-character value is used, which passes the empty and length checks below.
			form.cvv = "123";
		}
		// Spinner positions index yearValues and monthValues directly, so those arrays must line
		// up with the spinner entries.
		form.expiryYear = form.yearValues[yearIndex];

		form.expiryMonth = form.monthValues[monthIndex];

		if (form.cardName.equalsIgnoreCase("")
				|| form.cardNumber.equalsIgnoreCase("")
				|| form.cvv.equalsIgnoreCase("")) {
			Toast.makeText(form.activity,
					"Please enter all details.",
					Toast.LENGTH_LONG).show();
		} else if (form.cardNumber.length() < 13) {
			Toast.makeText(form.activity,
					"Invalid Card Number.",
					Toast.LENGTH_LONG).show();
		} else if (!PaymentActivity.isValidCardNumber(form.cardNumber)) {
			Toast.makeText(form.activity,
					"Please enter valid Card Number.",
					Toast.LENGTH_LONG).show();
		} else {
			Calendar calendar = Calendar.getInstance();
			int currentYear = calendar.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so one is added to compare with months numbered 1
			// to 12.
			int currentMonth = calendar.get(Calendar.MONTH) + 1;
			System.out.println("DATE : " + currentYear + " : " + currentMonth);

			// Expiry values must parse as integers, since parseInt is unguarded here. An expiry in
			// the current year but an earlier month is rejected, while the current month itself is
			// accepted.
			if ((form.cardType.equalsIgnoreCase("DC") || form.cardType.equalsIgnoreCase("CC")) && !form.cardBrand.equalsIgnoreCase("MAESTRO")) {
				if (currentYear > Integer.parseInt(form.expiryYear)) {
					Toast.makeText(form.activity, "Expiry year should be greater than current", Toast.LENGTH_LONG).show();
					return;
				} else if (currentYear == Integer.parseInt(form.expiryYear) && currentMonth > Integer.parseInt(form.expiryMonth) && currentMonth != Integer.parseInt(form.expiryMonth)) {
					Toast.makeText(form.activity, "Expiry month should be greater than current", Toast.LENGTH_LONG).show();
					return;
				}
			}
			if (form.cvv.length() < 3) {
				Toast.makeText(form.activity, "Please enter valid CVV", Toast.LENGTH_LONG).show();
				return;
			} else {
				try {
					((InputMethodManager) form.activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
					// The task reads form.encryptedCard, so an encryption failure returns before
					// the task is started.
					String elemval = form.cardNumber + "|" + form.cvv + "|" + form.expiryYear + "|" + form.expiryMonth;
					SecureCardData obj = new SecureCardData();
					form.encryptedCard = obj.encryptData(elemval);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(form.activity, "Could not secure the card details.", Toast.LENGTH_LONG).show();
					return;
				}
				new CardUrlTask(form).execute();
			}
		}
	}
}
