package galsalio.com.fitnet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import galsalio.com.fitnet.app.App;
import galsalio.com.fitnet.model.Gym;
import galsalio.com.fitnet.util.CustomRequest;

/**
 * Books the gym passed in as the Parcelable extra "gymprofile" for a date and the hours from and
 * to, and closes once the backend has stored the booking.
 */
public class BookGym extends AppCompatActivity {
    TextView name_gym;
    EditText bk_date, bk_timefrom, bk_timeto;
    Gym gymprofile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_gym);
        gymprofile = getIntent().getExtras().getParcelable("gymprofile");
        name_gym = (TextView) findViewById(R.id.name_gym);
        bk_date = (EditText) findViewById(R.id.bk_date);
        bk_timefrom = (EditText) findViewById(R.id.bk_timefrom);
        bk_timeto = (EditText) findViewById(R.id.bk_timeto);
        name_gym.setText(gymprofile.getname());

        findViewById(R.id.book_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bk_date.getText().length() == 0 || bk_timefrom.getText().length() == 0 || bk_timeto.getText().length() == 0) {
                    showToast("Please enter the date and the hours from and to.");
                } else {
                    book();
                }
            }
        });
    }

    void book() {
        final String date = bk_date.getText().toString();
        final String timefrom = bk_timefrom.getText().toString();
        final String timeto = bk_timeto.getText().toString();
        CustomRequest customPostRequest = new CustomRequest(Request.Method.POST, "https://backend.example/app/v2/method/gym.book.inc.php", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("booking", response.toString());
                        try {
                            if (!response.getBoolean("error")) {
                                showToast("Your booking has been saved!");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.networkResponse != null ? error.networkResponse.toString() : error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("accountId", Long.toString(App.getInstance().getId()));
                params.put("accessToken", App.getInstance().getAccessToken());
                params.put("gym_id", String.valueOf(gymprofile.getId()));
                params.put("bk_date", date);
                params.put("bk_timefrom", timefrom);
                params.put("bk_timeto", timeto);
                return params;
            }
        };

        App.getInstance().addToRequestQueue(customPostRequest);
    }

    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
