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
		int n = form.yearSpinner.getSelectedItemPosition();
		int n2 = this.form.monthSpinner.getSelectedItemPosition();
		form.cardName = form.nameInput.getText().toString();
		form.cardNumber = form.cardNumberInput.getText().toString();
		form.cardNumber = form.cardNumber.replaceAll(" ", "");
		if (form.cvvInput.getVisibility() == 0) {
			form.cvv = form.cvvInput.getText().toString();
		} else {
			this.form.cvv = "123";
		}
		form.expiryYear = form.yearValues[n];

		form.expiryMonth = form.monthValues[n2];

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
			n = calendar.get(1);
			n2 = calendar.get(2) + 1;
			System.out.println("DATE : " + n + " : " + n2);

			if ((form.cardType.equalsIgnoreCase("DC") || form.cardType.equalsIgnoreCase("CC")) && !form.cardBrand.equalsIgnoreCase("MAESTRO")) {
				if (n > Integer.parseInt(form.expiryYear)) {
					Toast.makeText(form.activity, "Expiry year should be greater than current", Toast.LENGTH_LONG).show();
					return;
				} else if (n == Integer.parseInt(form.expiryYear) && n2 > Integer.parseInt(form.expiryMonth) && n2 != Integer.parseInt(form.expiryMonth)) {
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
					String elemval = form.cardNumber + "|" + form.cvv + "|" + form.expiryYear + "|" + form.expiryMonth;
					SecureCardData obj = new SecureCardData();
					form.encryptedCard = obj.encryptData(elemval);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(form.activity, "Could not secure the card details.", Toast.LENGTH_LONG).show();
					return;
				}
				new CardUrlTask(form).execute(new Integer[0]);
			}
		}
	}
}
