/*
 * Shows one gym passed in as the Parcelable "gymprofile" extra, and lets the user book it, send a
 * connect request, or post a review. onCreate fills the views from that Gym, wires the action
 * button and the review dialog, then calls getReviews. The activity is its own RatingDialog
 * listener: onRatingSelected keeps the chosen stars in rated, and onFormSubmitted later posts them
 * with the review text, refreshing the review count on success. Both requests go through App's
 * shared request queue and are handled in Volley callbacks.
 */
package galsalio.com.fitnet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.codemybrainsout.ratingdialog.RatingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galsalio.com.fitnet.adapters.ImageViewPagerAdapter;
import galsalio.com.fitnet.app.App;
import galsalio.com.fitnet.dialogs.BuyReactivePointsDialog;
import galsalio.com.fitnet.model.Gym;
import galsalio.com.fitnet.model.User;
import galsalio.com.fitnet.util.CustomRequest;

public class GymProfile extends AppCompatActivity implements RatingDialog.Builder.RatingDialogFormListener,RatingDialog.Builder.RatingDialogListener{
    TextView name_gym, distance_gym, peaktimetv,gym_price, closetime, opentime,gym_bio,ratingtext,numberofreviews;
    Gym gymprofile;
    /**
     * Last value given to onRatingSelected; it stays 0 until a rating is chosen, and
     * onFormSubmitted sends whatever it holds.
     */
    float rated;
    RatingBar rtbProductRating;
/**
 * Rebuilt from each getReviews response; it is cleared first so repeated fetches do not pile up
 * duplicates.
 */
private ArrayList<User> userslist;
    /**
     * Size of the users array in the last reviews response, reset to 0 before each parse.
     */
    private int arrayLength = 0;

    private ViewPager gym_images;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gym_profile);
        // getExtras() and the parcel are read without checks, so starting this screen without the
        // "gymprofile" extra throws here.
        gymprofile = getIntent().getExtras().getParcelable("gymprofile");
        name_gym = (TextView) findViewById(R.id.name_gym);
        distance_gym = (TextView)findViewById(R.id.distance_gym);
        peaktimetv = (TextView)findViewById(R.id.peaktimetv);
        gym_bio=(TextView)findViewById(R.id.gym_bio);
        gym_price=(TextView)findViewById(R.id.gym_price);
        closetime=(TextView)findViewById(R.id.textView13);
        opentime=(TextView)findViewById(R.id.textView9);
         ratingtext=(TextView)findViewById(R.id.ratingtext);
        numberofreviews=(TextView)findViewById(R.id.numberofreviews);
        rtbProductRating=(RatingBar)findViewById(R.id.rtbProductRating);
        // Indicator mode makes the bar display-only, so the stars show the gym's stored rating
        // rather than taking the user's input.
        rtbProductRating.setIsIndicator(true);
        ratingtext.setText(gymprofile.getrating());
        // The same rating value drives both the text and the stars; for example, 4.5 shows four
        // and a half stars.
        rtbProductRating.setRating(Float.valueOf(gymprofile.getrating()));
        name_gym.setText(gymprofile.getname());
        distance_gym.setText(String.valueOf(gymprofile.getDist())+" km");
        peaktimetv.setText(gymprofile.getFromPeakHr()+" - "+gymprofile.getToPeakHr());
        gym_price.setText(gymprofile.getReactiveCost()+" Reactive Points/ HOUR");
      opentime.setText(gymprofile.getopentime());
       closetime.setText(gymprofile.getclosetime());
        userslist = new ArrayList<>();

        gym_bio.setText(gymprofile.getAddress());

        gym_images = (ViewPager)findViewById(R.id.gym_image_viewpager);


        Log.d("photourl","+asdasdasd"+gymprofile.getNormalPhotoUrl());
        Log.d("coverurl",gymprofile.getCoverUrl());
        // The pager adapter is built from the normal photo URL and the cover URL.
        ImageViewPagerAdapter imageViewPagerAdapter = new ImageViewPagerAdapter(this, gymprofile.getNormalPhotoUrl(),gymprofile.getCoverUrl());
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(gym_images);
        gym_images.setAdapter(imageViewPagerAdapter);
        Button button = (Button) findViewById(R.id.book_button);
        // A nonzero "trainer" int extra puts the screen in trainer mode; when the extra is absent,
        // the default 0 means booking mode. The click handler repeats the same check, so the label
        // and the action always agree.
        if (getIntent().getIntExtra("trainer",0)!=0)
        {
            button.setText("CONNECT");
        }
        else
        {
            button.setText("BOOK");
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Trainer mode opens a dialog with a text field; OK shows a confirmation toast and
                // Cancel dismisses the dialog.
                if (getIntent().getIntExtra("trainer",0)!=0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GymProfile.this);
                    builder.setTitle("Title");

                    final EditText input = new EditText(GymProfile.this);
                    builder.setView(input);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Toast.makeText(GymProfile.this, "Connect request sent!", Toast.LENGTH_SHORT).show();

                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                }
                else if (App.getInstance().getBalance()>=Integer.valueOf(gymprofile.getReactiveCost())) {

                    Intent intent = new Intent(GymProfile.this, BookGym.class);
                    // The same Gym parcel is forwarded so that BookGym works from the same data.
                    intent.putExtra("gymprofile", gymprofile);
                    startActivity(intent);
                }
                else
                {
                    // On a short balance, the purchase dialog and a toast both appear, and the
                    // user stays on this screen.
                    new BuyReactivePointsDialog(GymProfile.this).show();
                    showToast("You are short in reactive points!");
                }
            }
        });


        findViewById(R.id.writereview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rating dialog reports back through this activity: star choices go to
                // onRatingSelected and the review text goes to onFormSubmitted.
                new RatingDialog.Builder(GymProfile.this)
                        .threshold(6)
                        .icon(getResources().getDrawable(R.drawable.ic_review))
                        .title("How was your experience with this gym?")
                        .titleTextColor(R.color.black)
                        .positiveButtonText("Not Now")
                        .negativeButtonText("Never")
                        .positiveButtonTextColor(R.color.black)
                        .negativeButtonTextColor(R.color.black)
                        .formTitle("Submit Review")
                        .formHint("Tell us what you think")
                        .formSubmitText("Submit")
                        .formCancelText("Cancel")
                        .ratingBarColor(R.color.rating)
                        .playstoreUrl("YOUR_URL")
                        .onRatingChanged(GymProfile.this)
                        .onRatingBarFormSumbit(GymProfile.this).build().show();
Log.d("dialog","dialog");
            }
        });

        // Loads the review count as soon as the screen opens; the result arrives asynchronously.
        getReviews();
    }

    @Override
    public void onFormSubmitted(final String feedback) {
        CustomRequest customPostRequest = new CustomRequest(Request.Method.POST,"https://backend.example/app/v2/method/gym.setreview.inc.php",null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("response", response.toString());
                        try {
                            // getBoolean throws JSONException if "error" is missing, and the catch
                            // only prints the stack trace.
                            if (!response.getBoolean("error"))
                            {
                                showToast("Your review has been succesfully saved!");
                                getReviews();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no response arrived (timeout, no connection)
                showToast(error.networkResponse != null ? error.networkResponse.toString() : error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Identifies the signed-in user; the gym is sent separately as gym_id.
                params.put("accountId", Long.toString(App.getInstance().getId()));
                params.put("accessToken", App.getInstance().getAccessToken());
                params.put("gym_id", String.valueOf(gymprofile.getId()));
                params.put("timedate", String.valueOf(System.currentTimeMillis()));
                params.put("message",feedback);
                params.put("rated",String.valueOf(rated));



                // Log without the access token
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("accessToken");
                Log.d("params",loggedParams.toString());
                return params;
            }
        };

        App.getInstance().addToRequestQueue(customPostRequest);
    }

    void showToast(String msg)
    {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRatingSelected(float rating, boolean thresholdCleared) {

        // The dialog calls this whenever the stars change, and only the latest value is kept.
        rated = rating;
    }
    /**
     * Fetches reviews and updates the review count label. The list and arrayLength are reset
     * first, then "total" is read before the error flag, so a response without "total" skips the
     * parse and leaves the list empty. Users are parsed only when error is false and a "users"
     * array is present.
     */
    void getReviews(){

        CustomRequest customPostRequest = new CustomRequest(Request.Method.POST,"https://backend.example/app/v2/method/gym.getReviews.php",null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("reviews", "Malformed JSON: \"" + response.toString() + "\"");

                        try {
                            arrayLength = 0;

                            userslist.clear();
                            // For example, a total of 12 shows "12 reviews".
                            numberofreviews.setText(String.valueOf(response.getInt("total"))+" reviews");

                            if (!response.getBoolean("error")) {

                                if(response.has("users")){

                                    JSONArray data = response.getJSONArray("users");

                                    arrayLength = data.length();
                                    Log.e("users lenghth", String.valueOf(arrayLength));
                                    if (arrayLength > 0) {
                                        Log.e("user in", "in");
                                        for(int i=0;i<data.length();i++){
                                            Log.e("user in", "in");
                                            JSONObject json_data = (JSONObject) data.get(i);
                                            User mItem = new User(json_data);
                                            userslist.add(mItem);
                                        }
                                    }


                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("gyms reviews", "error"+error.networkResponse);

            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // This request sends the gym's id under the accountId key, together with the
                // user's access token.
                params.put("accountId", Long.toString(gymprofile.getId()));
                params.put("accessToken", App.getInstance().getAccessToken());


                return params;
            }

        };

        App.getInstance().addToRequestQueue(customPostRequest);
    }


}
