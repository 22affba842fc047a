package galsalio.com.fitnet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Reads merchant, transaction and customer fields from extras by key. A missing key yields a null
 * string, and missing extras throw on the first read.
 */
public class PayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // The caller must pass every key as a String extra, because getString returns null for
        // values of any other type.
        String merc =getIntent().getExtras().getString("merchantId");
        // The message shows the merchant id, or the text "null" when it is absent.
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
    }
}
