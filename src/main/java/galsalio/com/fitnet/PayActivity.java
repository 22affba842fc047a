/*
 * Starts a payment with the gateway's PaymentActivity helper, built from this activity's extras.
 * onCreate copies the extras into the form's public fields and sets the return URL from resources.
 * It then branches on the discriminator. The card branch binds the layout's card inputs and
 * spinners to the form and attaches text watchers and a submit listener. The other branch runs
 * NbUrlTask with the filled form.
 */
package galsalio.com.fitnet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import unnamed.CardNumberTextWatcher;
import unnamed.CardSubmitListener;
import unnamed.NbUrlTask;
import unnamed.PaymentActivity;

/**
 * Reads merchant, transaction and customer fields from extras by key. A missing key yields a null
 * string, and missing extras throw on the first read. Hands them to the gateway's form: CC and DC
 * show the card form, any other discriminator asks the gateway for the net banking page.
 */
public class PayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        String merc =getIntent().getExtras().getString("merchantId");
        // merchantId is only displayed in this toast; it is not copied into the form.
        Toast.makeText(this,"The login info   "+merc,Toast.LENGTH_SHORT).show();
        ////Merchant Account related details

        String txnamt = getIntent().getExtras().getString("txnscamt");
        String loginid = getIntent().getExtras().getString("loginid");
        String pass = getIntent().getExtras().getString("password");
        String prod = getIntent().getExtras().getString("prodid");
        String txncurr = getIntent().getExtras().getString("txncurr");
        String clientcode = getIntent().getExtras().getString("clientcode");
        String custacc = getIntent().getExtras().getString("custacc");



        //////Transaction Related Details

        String amt = getIntent().getExtras().getString("amt");
        String txnid = getIntent().getExtras().getString("txnid");
        String date = getIntent().getExtras().getString("date");
        String bankid = getIntent().getExtras().getString("bankid");
        String discriminator = getIntent().getExtras().getString("discriminator");


        ///////Customer Related Details

        String customerName = getIntent().getExtras().getString("customerName");
        String customerEmailID = getIntent().getExtras().getString("customerEmailID");
        String customerMobileNo = getIntent().getExtras().getString("customerMobileNo");
        String billingAddress = getIntent().getExtras().getString("billingAddress");



        ////Other Parameters

        String optionalUdf9 = getIntent().getExtras().getString("optionalUdf9");
        String mprod = getIntent().getExtras().getString("mprod");

        // The form is created with this activity and fully filled before either branch uses it.
        PaymentActivity form = new PaymentActivity(this);
        form.login = loginid;
        form.password = pass;
        form.prodId = prod;
        form.amount = amt;
        form.currency = txncurr;
        form.txnScAmount = txnamt;
        form.clientCode = clientcode;
        form.custAcc = custacc;
        form.txnId = txnid;
        form.txnDate = date;
        form.bankId = bankid;
        form.discriminator = discriminator;
        // Customer details travel in the user-defined fields: name, email, mobile and address go
        // in udf1 to udf4.
        form.udf1 = customerName;
        form.udf2 = customerEmailID;
        form.udf3 = customerMobileNo;
        form.udf4 = billingAddress;
        form.udf9 = optionalUdf9;
        form.mprod = mprod;
        // The return URL comes from a string resource, not from the extras.
        form.returnUrl = getString(R.string.returnUrl);

        // The constants are on the left, so a null discriminator simply compares false and falls
        // through to net banking. Matching ignores case, so "cc" also selects the card form.
        if ("CC".equalsIgnoreCase(discriminator) || "DC".equalsIgnoreCase(discriminator)) {
            // For card payments the discriminator also serves as the card type and prefix, and
            // nbFlag "NO" marks the payment as not net banking.
            form.cardType = discriminator;
            form.prefix = discriminator;
            form.nbFlag = "NO";
            form.nameInput = (EditText) findViewById(R.id.card_name);
            form.cardNumberInput = (EditText) findViewById(R.id.card_number);
            form.cvvInput = (EditText) findViewById(R.id.card_cvv);
            form.monthSpinner = (Spinner) findViewById(R.id.sp_month);
            form.yearSpinner = (Spinner) findViewById(R.id.sp_year);
            // The spinner choices come from the form's own month and year values.
            form.monthSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, form.monthValues));
            form.yearSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, form.yearValues));
            // The form itself watches card number edits alongside a CardNumberTextWatcher bound to
            // the same form, and both receive every change.
            form.cardNumberInput.addTextChangedListener(form);
            form.cardNumberInput.addTextChangedListener(new CardNumberTextWatcher(form));
            // Tapping pay hands the filled form to CardSubmitListener.
            findViewById(R.id.pay_button).setOnClickListener(new CardSubmitListener(form));
        } else {
            new NbUrlTask(form).execute();
        }
    }
}
