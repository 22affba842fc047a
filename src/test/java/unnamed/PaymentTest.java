package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import galsalio.com.fitnet.FitNetTest;
import galsalio.com.fitnet.PayActivity;
import galsalio.com.fitnet.R;
import galsalio.com.fitnet.dialogs.BuyReactivePointsDialog;
import stubs.StandInServer;

public class PaymentTest extends FitNetTest {

    /** The intent that Buy starts, for the chosen pack and way to pay. */
    static Intent buy(int pack, int mode) {
        Activity host = Robolectric.setupActivity(Activity.class);
        BuyReactivePointsDialog dialog = new BuyReactivePointsDialog(host);
        dialog.show();
        ((Spinner) dialog.findViewById(R.id.points_pack)).setSelection(pack);
        ((Spinner) dialog.findViewById(R.id.pay_mode)).setSelection(mode);
        dialog.findViewById(R.id.buy_button).performClick();
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    static PayActivity pay(Intent intent) {
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    static WebView gatewayPage(PayActivity pay) {
        await(() -> pay.findViewById(R.id.wv_nb_screen) != null || pay.isFinishing());
        return (WebView) pay.findViewById(R.id.wv_nb_screen);
    }

    static Map<String, String> posted(WebView page) {
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://payment.gateway.example/paynetz/epi/fts?ttype="));
        assertTrue(url, url.contains("&txnStage=1&tempTxnId=") && url.contains("&token="));
        return StandInServer.payments.get(Uri.parse(url).getQueryParameter("tempTxnId"));
    }

    static void card(PayActivity pay, String name, String number, String cvv) {
        ((EditText) pay.findViewById(R.id.card_name)).setText(name);
        ((EditText) pay.findViewById(R.id.card_number)).setText(number);
        ((EditText) pay.findViewById(R.id.card_cvv)).setText(cvv);
        ((Spinner) pay.findViewById(R.id.sp_year)).setSelection(1);
        pay.findViewById(R.id.pay_button).performClick();
    }

    @Test
    public void buyStartsPayActivityWithThePaymentExtras() {
        Intent intent = buy(1, 1);
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("250.00", intent.getStringExtra("amt"));
        assertEquals("DC", intent.getStringExtra("discriminator"));
        assertEquals("FITNET", intent.getStringExtra("merchantId"));
        assertEquals("fitnet", intent.getStringExtra("loginid"));
        assertEquals("INR", intent.getStringExtra("txncurr"));
        assertTrue(intent.getStringExtra("txnid").startsWith("FN"));
        for (String key : new String[]{"password", "prodid", "clientcode", "custacc", "txnscamt", "date", "bankid",
                "customerName", "customerEmailID", "customerMobileNo", "billingAddress", "optionalUdf9", "mprod"}) {
            assertTrue(key, intent.hasExtra(key));
        }
    }

    @Test
    public void aValidCardIsPostedAndTheGatewayPageLoads() {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        Map<String, String> payment;
        try {
            PayActivity pay = pay(buy(0, 0).putExtra("password", "p&ss+1"));
            card(pay, "Sam Carter", "4111111111111111", "123");
            payment = posted(gatewayPage(pay));
        } finally {
            System.setOut(out);
        }
        assertFalse(log.toString(), log.toString().contains("Sam Carter") || log.toString().contains(payment.get("token")));
        assertEquals("p&ss+1", payment.get("pass"));
        assertEquals("CCFundTransfer", payment.get("ttype"));
        assertEquals("100.00", payment.get("amt"));
        assertTrue(payment.get("mdd"), payment.get("mdd").matches("CC\\|carddata=[A-Za-z0-9+/=]{20,}\\|cardhname=Sam Carter\\|cardtype=CC\\|card=VISA"));
        assertFalse(payment.get("mdd").contains("4111"));
    }

    @Test
    public void theCardFormRefusesWhatTheGatewayWouldNot() throws Exception {
        PayActivity pay = pay(buy(0, 0));
        card(pay, "", "4111111111111111", "123");
        assertEquals("Please enter all details.", ShadowToast.getTextOfLatestToast());
        card(pay, "Sam Carter", "4111 1111", "123");
        assertEquals("Invalid Card Number.", ShadowToast.getTextOfLatestToast());
        card(pay, "Sam Carter", "4111111111111112", "123");
        assertEquals("Please enter valid Card Number.", ShadowToast.getTextOfLatestToast());
        card(pay, "Sam Carter", "4111111111111111", "12");
        assertEquals("Please enter valid CVV", ShadowToast.getTextOfLatestToast());

        Field field = CardSubmitListener.class.getDeclaredField("form");
        field.setAccessible(true);
        PaymentActivity form = (PaymentActivity) field.get(shadowOf((View) pay.findViewById(R.id.pay_button)).getOnClickListener());
        form.yearValues[1] = "2001";
        card(pay, "Sam Carter", "4111111111111111", "123");
        assertEquals("Expiry year should be greater than current", ShadowToast.getTextOfLatestToast());
        assertNull(pay.findViewById(R.id.wv_nb_screen));
    }

    @Test
    public void aMaestroNumberOf19DigitsHidesCvvAndExpiry() {
        PayActivity pay = pay(buy(0, 1));
        ((EditText) pay.findViewById(R.id.card_number)).setText("5000000000000000000");
        for (int id : new int[]{R.id.card_cvv, R.id.sp_month, R.id.sp_year, R.id.tt_spMonth, R.id.tt_spYear}) {
            assertEquals(View.GONE, pay.findViewById(id).getVisibility());
        }
    }

    @Test
    public void netBankingAsksTheGatewayForTheBanksPage() {
        Intent intent = buy(0, 2).putExtra("bankid", "1013").putExtra("password", "p&ss+1").putExtra("customerName", "Sam & Co");
        PayActivity pay = pay(intent);
        WebView page = gatewayPage(pay);
        Map<String, String> payment = posted(page);
        assertEquals("p&ss+1", payment.get("pass"));
        assertEquals("Sam & Co", payment.get("udf1"));
        assertEquals(pay.getString(R.string.returnUrl), payment.get("ru"));
        Message popup = Message.obtain(new Handler(Looper.getMainLooper()), 0, page.new WebViewTransport());
        shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, popup);
        WebView window = ((WebView.WebViewTransport) popup.obj).getWebView();
        assertTrue(window.isAttachedToWindow() && shadowOf(window).getWebViewClient() != null);
        assertEquals("NBFundTransfer", payment.get("ttype"));
        assertEquals("1013", payment.get("bankid"));
        assertEquals("NB", payment.get("mdd"));

        payment = posted(gatewayPage(pay(buy(0, 2))));
        assertNull(payment.get("bankid"));
        assertEquals("NB", payment.get("mdd"));

        payment = posted(gatewayPage(pay(buy(0, 2).putExtra("discriminator", "All"))));
        assertNull(payment.get("mdd"));
    }

    @Test
    public void aGatewayErrorEndsPayActivityWithItsStatus() {
        PayActivity pay = pay(buy(0, 2).putExtra("loginid", ""));
        assertNull(gatewayPage(pay));
        assertTrue(pay.isFinishing());
        assertEquals("Error 400: missing login", shadowOf(pay).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void theReturnPageEndsPayActivityUnpaid() throws Exception {
        PayActivity pay = pay(buy(0, 2));
        WebView page = gatewayPage(pay);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        ByteArrayOutputStream html = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) html.write(b);
        }
        String returnPage = connection.getURL().toString();
        assertTrue(returnPage, returnPage.startsWith(pay.getString(R.string.returnUrl) + "?f_code=F"));

        shadowOf(page).getWebViewClient().onPageFinished(page, returnPage);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
        ((ResultBridge) shadowOf(page).getJavascriptInterface("HTMLOUT")).processHTML(html.toString("UTF-8"));
        assertTrue(pay.isFinishing());
        assertEquals("unpaid", shadowOf(pay).getResultIntent().getStringExtra("status"));
    }
}
