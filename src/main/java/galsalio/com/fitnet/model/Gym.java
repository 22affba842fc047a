/*
 * Holds one gym record built from a JSON object in one of two shapes. When the object has a sports
 * key, only name, id, photo, distance and the sports list are read; otherwise the full record is
 * read, with address, cost, peak and free hours, images, rating and opening times. Both shapes
 * round the distance to two decimals before storing it. writeToParcel and the Parcel constructor
 * move fifteen fields in matching order, while games_list, lat and lng are not carried and return
 * at their defaults.
 */
package galsalio.com.fitnet.model;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

import galsalio.com.fitnet.constants.Constants;

public class Gym extends Application implements Constants,Parcelable  {

    private String name;
    private String address;
	private String photoUrl,normalPhotoUrl,coverUrl;
	private String reactiveCost;
    private String frompeakHr;

    public static final Creator<Gym> CREATOR
            = new Creator<Gym>() {
        public Gym createFromParcel(Parcel in) {
            return new Gym(in);
        }
        public Gym[] newArray(int size) {
            return new Gym[size];
        }
    };

	private String toPeakHr;
	private String fromFreeHr;
	private String toFreeHr;
	private int id;
	/**
	 * -1 remains the value when the JSON gave no dist or parsing stopped before reaching it.
	 */
	private float dist = -1;
    /**
     * These start empty rather than null, so their getters return "" for keys the parsed shape
     * never reads; the sports shape, for example, leaves opentime and closetime untouched.
     */
    private String games_list="",closetime="",opentime="";
    /**
     * rating starts as the text "0" and lat and lng as 0.0; the JSON constructor never sets lat or
     * lng, only setLat and setLng do.
     */
    private String rating = "0";
    private Double lat = 0.0, lng = 0.0;

    /**
     * Reads the fifteen values in exactly the order writeToParcel writes them; a new field must
     * sit at the same position on both sides.
     */
    protected Gym(Parcel in) {
        name = in.readString();
        address = in.readString();
        reactiveCost = in.readString();
        frompeakHr = in.readString();
        toPeakHr = in.readString();
        fromFreeHr = in.readString();
        toFreeHr = in.readString();
        id = in.readInt();
        dist = in.readFloat();
        photoUrl = in.readString();
        coverUrl = in.readString();
        normalPhotoUrl = in.readString();
        rating = in.readString();
        opentime = in.readString();
        closetime = in.readString();
    }

    
    public Gym() {
	}

	public Gym(JSONObject jsonObject) {

		// Any Throwable from a missing key or a bad number ends parsing at that setter, and fields
		// already set before it keep their parsed values.
		try{
            // Only the presence of a sports key picks the branch: without it the full record is
            // read, with it the short form.
            if(!jsonObject.has("sports")) {
                setname(jsonObject.getString("name"));
                setId(jsonObject.getInt("id"));
                setAddress(jsonObject.getString("address"));
                setNormalPhotoUrl(jsonObject.getString("normalPhotoUrl"));
                // reactivecost is read as an int and stored as its decimal text, so 120 becomes
                // "120".
                setReactiveCost(String.valueOf(jsonObject.getInt("reactivecost")));
                setPhotoUrl(jsonObject.getString("lowPhotoUrl"));
                setCoverUrl(jsonObject.getString("coverUrl"));
                setFromPeakHr(jsonObject.getString("frompeakhr"));
                setToPeakHr(jsonObject.getString("topeakhr"));
                setFromFreeHr(jsonObject.getString("fromfreehr"));
                setToFreeHr(jsonObject.getString("tofreehr"));
                // Rounds to at most two decimals with US symbols so the text always uses a dot,
                // which Float.valueOf needs: 3.14159 becomes "3.14" and then 3.14f, and 5.0
                // becomes "5" and then 5.0f. With a comma separator the text would be "3,14" and
                // Float.valueOf would throw.
                DecimalFormat newFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                setDist(Float.valueOf(newFormat.format(jsonObject.getDouble("dist"))));
                setrating(jsonObject.getString("rating"));
                setopentime(jsonObject.getString("opentime"));
                setclosetime(jsonObject.getString("closetime"));
            } else {
	    		setname(jsonObject.getString("name"));
	    		setId(jsonObject.getInt("id"));
	    		setPhotoUrl(jsonObject.getString("lowPhotoUrl"));
	    		DecimalFormat newFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
	    		setDist(Float.valueOf(newFormat.format(jsonObject.getDouble("dist"))));
	    		setgames_list(jsonObject.getString("sports"));
	    	}

		} catch (Throwable t){
            // Missing or malformed fields keep their defaults

        }
	}

    public void setgames_list(String games_list) {
        this.games_list = games_list;
    }
    public String getgames_list() {
        return games_list;
    }
	 /**
	  * Replaces a null photoUrl with "" and stores it, so later reads and writeToParcel see the
	  * empty string.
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
        /**
         * normalPhotoUrl and coverUrl are read only from the full shape, so for a sports-shape gym
         * these getters store and return "" in place of null.
         */
        public String getNormalPhotoUrl() {
            if(normalPhotoUrl ==null){
                normalPhotoUrl = "";
            }
            return normalPhotoUrl;
        }
        public void setNormalPhotoUrl(String normalPhotoUrl) {
            this.normalPhotoUrl = normalPhotoUrl;
        }
        public String getCoverUrl() {
            if(coverUrl ==null){
                coverUrl = "";
            }
            return coverUrl;
        }
        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }
		public void setname(String name) {
			this.name = name;
		}
		public String getname() {
			return name;
		}

        /**
         * Unboxes the Double field, which cannot be null here because it starts at 0.0 and setLat
         * takes a primitive.
         */
        public double getLat() {
            return lat;
        }
        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }
        public void setLng(double lng) {
            this.lng = lng;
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
         * The write order here is the read order in the Parcel constructor; changing one without
         * the other shifts every later value.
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
            parcel.writeString(photoUrl);
            parcel.writeString(coverUrl);
            parcel.writeString(normalPhotoUrl);
            parcel.writeString(rating);
            parcel.writeString(opentime);
            parcel.writeString(closetime);
        }

    public void setrating(String rating) {
        this.rating = rating;
    }
    public String getrating() {
        return rating;
    }

    public void setopentime(String opentime) {
        this.opentime = opentime;
    }
    public String getopentime() {
        return opentime;
    }

    public void setclosetime(String closetime) {
        this.closetime = closetime;
    }
    public String getclosetime() {
        return closetime;
    }
}
