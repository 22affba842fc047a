package galsalio.com.fitnet.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Date;

import galsalio.com.fitnet.PayActivity;
import galsalio.com.fitnet.R;

/**
 * Offers the packs of points_packs and the ways to pay of pay_modes; Buy starts PayActivity with
 * the merchant's settings, the pack's amount and the chosen mode as the discriminator.
 */
public class BuyReactivePointsDialog extends Dialog {

    public BuyReactivePointsDialog(final Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_buy_points);
        final Spinner points_pack = (Spinner) findViewById(R.id.points_pack);
        final Spinner pay_mode = (Spinner) findViewById(R.id.pay_mode);

        findViewById(R.id.buy_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] amounts = activity.getResources().getStringArray(R.array.points_amounts);
                String[] modes = activity.getResources().getStringArray(R.array.pay_mode_codes);
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("merchantId", activity.getString(R.string.merchantId));
                intent.putExtra("loginid", activity.getString(R.string.loginid));
                intent.putExtra("password", activity.getString(R.string.password));
                intent.putExtra("prodid", activity.getString(R.string.prodid));
                intent.putExtra("clientcode", activity.getString(R.string.clientcode));
                intent.putExtra("txncurr", activity.getString(R.string.txncurr));
                intent.putExtra("custacc", activity.getString(R.string.custacc));
                intent.putExtra("amt", amounts[points_pack.getSelectedItemPosition()]);
                intent.putExtra("txnscamt", "0");
                intent.putExtra("txnid", "FN" + System.currentTimeMillis());
                intent.putExtra("date", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
                intent.putExtra("discriminator", modes[pay_mode.getSelectedItemPosition()]);
                intent.putExtra("bankid", "");
                intent.putExtra("customerName", "");
                intent.putExtra("customerEmailID", "");
                intent.putExtra("customerMobileNo", "");
                intent.putExtra("billingAddress", "");
                intent.putExtra("optionalUdf9", "");
                intent.putExtra("mprod", "");
                activity.startActivityForResult(intent, 1);
                dismiss();
            }
        });
    }
}
