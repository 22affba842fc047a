/*
 * Puts the card number into blocks of four as it is typed, by editing the Editable in place. For
 * Maestro debit cards it also shows or hides the CVV and expiry inputs by digit count, using
 * fields of the shared PaymentActivity.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public final class CardNumberTextWatcher implements  TextWatcher {
	private PaymentActivity form;

	public CardNumberTextWatcher(PaymentActivity form) {
		this.form = form;
	}


	public final void afterTextChanged(Editable editable) {
		// A trailing space at a length that is a multiple of five is left by a backspace and is
		// dropped, so "1234 5" erased to "1234 " becomes "1234". Android calls afterTextChanged
		// again after this edit.
		if(editable.length() > 0 && (editable.length() % 5) == 0){
			final char c = editable.charAt(editable.length() - 1);
			if(' ' == c){
				editable.delete(editable.length()-1, editable.length());
			}
		}
		// Typing a fifth character into a block, as in "12345", inserts a space before it to give
		// "1234 5". Once five blocks exist, past the 20th digit, the split yields five parts and
		// no more spaces are added.
		if(editable.length() > 0 && (editable.length() % 5) == 0){
			final char c = editable.charAt(editable.length() - 1);
			if (Character.isDigit(c) && TextUtils.split(editable.toString(),
					" ").length <= 4) {
				editable.insert(editable.length() - 1, " ");
			}
		}
		// At exactly 19 digits, spaces removed, the CVV, month and year inputs and their labels
		// are hidden; any other length shows them again. The layout must contain views named
		// tt_spMonth and tt_spYear.
		if(form.cardType != null && form.cardType.equalsIgnoreCase("DC") && form.cardBrand != null
				&& form.cardBrand.equalsIgnoreCase("MAESTRO")){
			form.cardNumber = form.cardNumberInput.getText().toString();
			form.cardNumber = form.cardNumber.replaceAll(" ", "");
			TextView ttSpMonth = (TextView)form.activity.findViewById(form.activity.getResources().getIdentifier("tt_spMonth", "id", form.activity.getPackageName()));
			TextView ttSpYear = (TextView)form.activity.findViewById(form.activity.getResources().getIdentifier("tt_spYear", "id", form.activity.getPackageName()));
			if(form.cardNumber.length() == 19 ){
				form.cvvInput.setVisibility(View.GONE);
				form.monthSpinner.setVisibility(View.GONE);
				form.yearSpinner.setVisibility(View.GONE);
				ttSpMonth.setVisibility(View.GONE);
				ttSpYear.setVisibility(View.GONE);
			}else{
				form.cvvInput.setVisibility(View.VISIBLE);
				form.monthSpinner.setVisibility(View.VISIBLE);
				form.yearSpinner.setVisibility(View.VISIBLE);
				ttSpMonth.setVisibility(View.VISIBLE);
				ttSpYear.setVisibility(View.VISIBLE);
			}

		}


	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
