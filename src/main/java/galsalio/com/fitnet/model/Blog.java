/*
 * Holds one blog entry parsed from a JSON object: the JSON constructor copies each key through its
 * setter in a fixed order and turns the createAt millisecond timestamp into a dd/MM/yyyy string
 * with getDate. Only name and id cross a Parcel, written by writeToParcel and read back in the
 * same order by the Parcel constructor through CREATOR, so every other field returns at its
 * default after unparcelling.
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

public class Blog extends Application implements Constants,Parcelable  {

    private String name;

	private int id;
    private int blog_id;
    private String blog_title;
    private int published=0;
    private String date;
    private String photoUrl,tags;

    public static final Creator<Blog> CREATOR
            = new Creator<Blog>() {
        public Blog createFromParcel(Parcel in) {
            return new Blog(in);
        }
        public Blog[] newArray(int size) {
            return new Blog[size];
        }
    };

    /**
     * Reads name then id, the order writeToParcel writes them; swapping either side misaligns the
     * stream.
     */
    protected Blog(Parcel in) {
        name = in.readString();
        id = in.readInt();

    }

    public Blog() {
    }
	public Blog(JSONObject jsonObject) {

		// Setters run in key order, so a missing key stops the rest with a JSONException: a
		// missing tags leaves every other field set and tags null, while a missing name leaves all
		// fields at their defaults.
		try{
	    setname(jsonObject.getString("name"));
        setblogId(jsonObject.getInt("blog_id"));
        setblogtitle(jsonObject.getString("blog_title"));
        setpublished(jsonObject.getInt("publish_status"));
        setId(jsonObject.getInt("id"));
        setPhotoUrl(jsonObject.getString("lowPhotoUrl"));
        // createAt arrives as a string of epoch milliseconds; a value that is not a whole number
        // throws NumberFormatException, which the JSONException catch below does not handle, so it
        // leaves the constructor.
        long time = Long.parseLong(jsonObject.getString("createAt"));
        setDate(getDate(time));
        setTags(jsonObject.getString("tags"));


		} catch (JSONException jsonEx){
            jsonEx.printStackTrace();
            Log.e("blog", "Could not parse malformed JSON: \"" + jsonObject.toString() + "\"");
        }
	}

    /**
     * Formats epoch milliseconds as day/month/year in the device's default time zone; with that
     * zone at UTC, 86400000 gives 02/01/1970.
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
     * hh is the 12-hour clock with no AM/PM marker, so 13:05 and 01:05 both come out as 01:05.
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
     * Replaces a null photoUrl with an empty string and stores it, so callers never receive null.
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setpublished(int published) {
        this.published = published;
    }
    public int getPublished() {
        return published;
    }


    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

    public void setblogId(int blog_id) {
        this.blog_id = blog_id;
    }
    public int getblogId() {
        return blog_id;
    }

    public void setblogtitle(String blog_title) {
        this.blog_title = blog_title;
    }
    public String getblogtitle() {
        return blog_title;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(name);
        parcel.writeInt(id);

    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
