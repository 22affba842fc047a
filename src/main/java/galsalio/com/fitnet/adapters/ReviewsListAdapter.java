/*
 * Binds a List of User objects holding reviews to rows inflated from booking_list_row, showing the
 * reviewer's name and photo, the review's time and date, its rating and its message. ViewHolder
 * finds each row's views once, and onBindViewHolder copies the review's fields into them. The
 * photo is loaded through the App singleton's Volley ImageLoader, and each holder keeps its
 * request so rebinding a recycled row cancels the earlier load before starting a new one.
 */
package galsalio.com.fitnet.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import galsalio.com.fitnet.R;
import galsalio.com.fitnet.app.App;
import galsalio.com.fitnet.constants.Constants;
import galsalio.com.fitnet.model.User;

/**
 * Adapter class to display the reviews on the activity
 */


public class ReviewsListAdapter extends RecyclerView.Adapter<ReviewsListAdapter.ViewHolder> implements Constants {
	
	/**
	 * Held by reference; each entry is one review row, read by position in onBindViewHolder.
	 */
	private List<User> requestList;

	private Activity activity;

	public ReviewsListAdapter(Activity activity,
			List<User> requestList) {
		
		this.activity = activity;
		this.requestList = requestList;
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.booking_list_row, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		User review = requestList.get(position);
		holder.fullname.setText(review.getname());
        String photoUrl = review.getPhotoUrl();
        // An empty photo URL starts no request and shows user_default, which is also shown while
        // loading and if the load fails. The row's earlier request is cancelled first.
        if (holder.photoRequest != null) holder.photoRequest.cancelRequest();
        if (photoUrl.length() > 0)
            holder.photoRequest = App.getInstance().getImageLoader().get(photoUrl, ImageLoader.getImageListener(
                    holder.personPhoto, R.drawable.user_default, R.drawable.user_default));
        else holder.personPhoto.setImageResource(R.drawable.user_default);
		// TimeAgo refers to the requestDate view and DateAgo to requestTime, so the review time
		// and date land in the views those ids name in the layout.
		holder.TimeAgo.setText(review.getTimeReview());
		holder.TimeAgo.setVisibility(View.VISIBLE);
		holder.DateAgo.setText(review.getDateReview());
		// phone1 shows the rating and phone the quoted message; e.g. a rating of 4 and the message
		// Great give "Rated : 4" and ` " Great"`.
		holder.phone1.setText("Rated : " + review.getRated());
		holder.phone.setText(" \" " + review.getMessage() + "\"");
	}

	@Override
	public int getItemCount() {
		return requestList.size();
	}

	@Override
	public long getItemId(int position) {
		// The item id is the row's position, so it is not stable across changes to the list.
		return position;
	}


	protected static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView fullname;
		public TextView phone;
		public TextView phone1;
		public TextView TimeAgo;
		public TextView DateAgo;
		public ImageView personPhoto;
		/**
		 * The container from this row's last ImageLoader.get call, cancelled at the next bind;
		 * null until the row first requests a photo.
		 */
		ImageLoader.ImageContainer photoRequest;

		public ViewHolder(View v) {
			super(v);
			fullname = (TextView) v.findViewById(R.id.personFullName);
			phone1 = (TextView) v.findViewById(R.id.personPhone1);
			phone = (TextView) v.findViewById(R.id.personPhone);
			TimeAgo = (TextView) v.findViewById(R.id.requestDate);
			DateAgo = (TextView) v.findViewById(R.id.requestTime);
			personPhoto = (ImageView) v.findViewById(R.id.personPhoto);
		}
	}
}
