/*
 * Holds network and progress-dialog state shared by the request tasks: the gateway base URL, the
 * processing dialog they show and dismiss, and an SSLSocketFactory. That factory delegates each
 * socket to the current HttpsURLConnection default factory, then enables every protocol the socket
 * supports. installDefaultTls replaces that default, and because each createSocket call looks it
 * up anew, sockets made afterwards come from the new context.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class PaymentSslFactory extends SSLSocketFactory {
	public static   boolean progressVisible = false;
	/**
	 * Each showProcessingDialog call replaces this reference, so only the latest dialog can be
	 * dismissed through it; the tasks dismiss it in onPostExecute.
	 */
	public static Dialog progressDialog;
	/**
	 * Request URLs append "paynetz/epi/fts?" directly, so this value must end with a slash.
	 */
	public static   String baseUrl = "https://payment.gateway.example/";
    @Override
    public String[] getDefaultCipherSuites() {
        return HttpsURLConnection.getDefaultSSLSocketFactory().getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return HttpsURLConnection.getDefaultSSLSocketFactory().getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableAllProtocols(HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(s, host, port, autoClose));
    }

    private static Socket enableAllProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // Setting the enabled list to the supported list turns on every protocol version the
            // socket's provider offers; a socket that is not an SSLSocket passes through
            // unchanged.
            sslSocket.setEnabledProtocols(sslSocket.getSupportedProtocols());
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableAllProtocols(HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableAllProtocols(HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableAllProtocols(HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableAllProtocols(HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(address, port, localAddress, localPort));
    }
	/**
	 * Read once, when the class is initialised.
	 */
	public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();


	public static void showProcessingDialog( Context activity) {
		progressDialog = new Dialog(activity);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(activity.getResources().getIdentifier("processing", "layout", activity.getPackageName()));

		final ImageView progressImage = (ImageView) progressDialog.findViewById(activity.getResources().getIdentifier("progress_img", "id", activity.getPackageName()));
		progressImage.setBackgroundResource(activity.getResources().getIdentifier("process", "drawable", activity.getPackageName()));

		// Neither the back key nor a touch outside closes the dialog, so it stays until code
		// dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}



	public static void installDefaultTls() {
		// Falls back to an "SSL" context when "TLS" cannot be set up
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			System.out.println("In TLS Connection"+sc);
			// Null key and trust managers make the context use the installed providers' default
			// ones.
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

		} catch (Exception e) {
			System.out.println("In TLS Connection");
			e.printStackTrace();
			try {
				SSLContext sc = SSLContext.getInstance("SSL");
				System.out.println("In SSL Connection"+sc);
				sc.init(null, null, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

			} catch (Exception ex) {
				// When both contexts fail, the default factory stays as it was and only stack
				// traces are printed.
				ex.printStackTrace();

			}
		}
	}



}
