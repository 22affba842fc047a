/*
 * Holds one entry parsed from a JSON object that is either a booking or a review. The JSON
 * constructor first reads the booking keys. If any of them fails, it sets failed to 1 and reads
 * the review keys instead, formatting createAt into separate date and time strings with getDate
 * and getTime. writeToParcel and the Parcel constructor move nine fields in matching order, so
 * photo, booking, phone, confirmed and review fields return at their defaults after unparcelling.
 */
package galsalio.com.fitnet.model;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import galsalio.com.fitnet.constants.Constants;

public class User extends Application implements Constants,Parcelable  {

    private String name;
    private String address;
    private String reactiveCost;
    private String frompeakHr;

    public static final Creator<User> CREATOR
            = new Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    private String toPeakHr;
    private String fromFreeHr;
    private String toFreeHr;
    private int id;
    /**
     * dist and confirmed start at 0, the values kept when the JSON is a review or parsing stops
     * before those keys.
     */
    private float dist=0;
    private int confirmed=0;
    private String photoUrl;
    private String bk_date;
    private String bk_timefrom;
    private String bk_timeto;
    private String phone,bk_id;
    private String dateReview,timeReview,rated,message;
    /**
     * Package-visible flag set to 1 only when the booking parse throws; nothing in this class
     * resets it, so after construction 1 means the review branch ran.
     */
    int failed = 0;
    /**
     * Reads nine values in the order writeToParcel writes them; bk_date, phone, confirmed and the
     * review fields are not in the stream.
     */
    protected User(Parcel in) {
        name = in.readString();
        address = in.readString();
        reactiveCost = in.readString();
        frompeakHr = in.readString();
        toPeakHr = in.readString();
        fromFreeHr = in.readString();
        toFreeHr = in.readString();
        id = in.readInt();
        dist = in.readFloat();
    }

    public User() {
    }

    public User(JSONObject jsonObject) {

        // Any Throwable diverts to the review parse below, even when only the last key, address,
        // is missing. Booking fields set before the failure are not cleared, so such an entry
        // keeps its bk_date, phone and other values alongside whatever the review parse adds.
        try {

            setname(jsonObject.getString("name"));
            setId(jsonObject.getInt("id"));
            setPhotoUrl(jsonObject.getString("lowPhotoUrl"));
            settimefrom(jsonObject.getString("bk_timefrom"));
            settimeto(jsonObject.getString("bk_timeto"));
            setdate(jsonObject.getString("bk_date"));
            setbkId(jsonObject.getString("bk_id"));
            setConfirmed(jsonObject.getInt("confirmed"));
            // Kept as the text it is sent as, so "+915551234567" and 5551234 both read as written.
            setphone(jsonObject.getString("phone"));
            setFromPeakHr(jsonObject.getString("frompeakhr"));
            setToPeakHr(jsonObject.getString("topeakhr"));
            setFromFreeHr(jsonObject.getString("fromfreehr"));
            setToFreeHr(jsonObject.getString("tofreehr"));
            // The double is cast to float without rounding, unlike Gym, which rounds dist to two
            // decimals first.
            setDist((float) jsonObject.getDouble("dist"));
            setAddress(jsonObject.getString("address"));

        } catch (Throwable t) {
            failed = 1;
            Log.e("User", "Could not parse malformed JSON: \"" + jsonObject.toString() + "\"");
        }

        // Not a booking entry; parse it as a review instead
        if(failed == 1){
            // Runs only after the booking parse failed; name, id and lowPhotoUrl are read again
            // because the first pass may have stopped before them.
            try {
                setname(jsonObject.getString("name"));
                setId(jsonObject.getInt("id"));
                setPhotoUrl(jsonObject.getString("lowPhotoUrl"));

                // A createAt that is not a whole number throws NumberFormatException, which the
                // JSONException catch below does not handle, so it leaves the constructor.
                long time = Long.parseLong(jsonObject.getString("createAt"));
                setDateReview(getDate(time));
                setTimeReview(getTime(time));

                setRated(jsonObject.getString("rated"));
                setMessage(jsonObject.getString("message"));

            } catch (JSONException jsonEx){
                jsonEx.printStackTrace();
                Log.e("User reviews", "Could not parse malformed JSON: \"" + jsonObject.toString() + "\"");
            }
        }
    }

    /**
     * Formats day/month/year in the device's default time zone; createAt 0 gives 01/01/1970 when
     * that zone is UTC.
     */
    private String getDate(long milliSeconds)
    {

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            return formatter.format(new Date(milliSeconds));
        } catch (Exception e){
            return "xx";
        }
    }

    /**
     * hh is the 12-hour clock with no AM/PM marker, so a review written at 14:30 gets timeReview
     * 02:30, the same text as one written at 02:30.
     */
    private String getTime(long milliSeconds)
    {

        try {

            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");

            return formatter.format(new Date(milliSeconds));
        } catch (Exception e){
            return "xx";
        }
    }


    public void setname(String name) {
        this.name = name;
    }
    public String getname() {
        return name;
    }

    /**
     * Stores "" in place of a null photoUrl before returning it, so callers never get null, even
     * when both parses stopped before lowPhotoUrl.
     */
    public String getPhotoUrl() {
        if(photoUrl==null){
            photoUrl = "";
        }
        return photoUrl;
    }
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getReactiveCost() {
        return reactiveCost;
    }
    public void setReactiveCost(String reactiveCost) {
        this.reactiveCost = reactiveCost;
    }
    public String getFromPeakHr() {
        return frompeakHr;
    }
    public void setFromPeakHr(String frompeakHr) {
        this.frompeakHr = frompeakHr;
    }
    public String getToPeakHr() {
        return toPeakHr;
    }
    public void setToPeakHr(String toPeakHr) {
        this.toPeakHr = toPeakHr;
    }
    public String getFromFreeHr() {
        return fromFreeHr;
    }
    public void setFromFreeHr(String fromFreeHr) {
        this.fromFreeHr = fromFreeHr;
    }
    public String getToFreeHr() {
        return toFreeHr;
    }
    public void setToFreeHr(String toFreeHr) {
        this.toFreeHr = toFreeHr;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public float getDist() {
        return dist;
    }
    public void setDist(float dist) {
        this.dist = dist;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these nine writes must match the reads in the Parcel constructor; a field added
     * on one side only shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(name);
        parcel.writeString(address);
        parcel.writeString(reactiveCost);
        parcel.writeString(frompeakHr);
        parcel.writeString(toPeakHr);
        parcel.writeString(fromFreeHr);
        parcel.writeString(toFreeHr);
        parcel.writeInt(id);
        parcel.writeFloat(dist);

    }

    public void setdate(String bk_date) {
        this.bk_date = bk_date;
    }

    public void settimefrom(String bk_timefrom) {
        this.bk_timefrom = bk_timefrom;
    }
    public void settimeto(String bk_timeto) {
        this.bk_timeto = bk_timeto;
    }

    public String getdate() {
        return bk_date;
    }
    public String gettimefrom() {
        return bk_timefrom;
    }
    public String gettimeto() {
        return bk_timeto;
    }

    public void setphone(String phone) {
        this.phone = phone;
    }
    public String getphone() {
        return phone;
    }

    public String getDateReview() {
        return dateReview;
    }

    public void setDateReview(String dateReview) {
        this.dateReview = dateReview;
    }

    public String getTimeReview() {
        return timeReview;
    }

    public void setTimeReview(String timeReview) {
        this.timeReview = timeReview;
    }

    public String getRated() {
        return rated;
    }

    public void setRated(String rated) {
        this.rated = rated;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) { this.message = message;}

    public int getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(int confirmed) { this.confirmed = confirmed;}


    public void setbkId(String bk_id) {
        this.bk_id = bk_id;
    }
    public String getbkid() {
        return bk_id;
    }
}
