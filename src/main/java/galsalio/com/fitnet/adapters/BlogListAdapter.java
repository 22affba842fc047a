/*
 * Shows a list of Blog objects in blog_item rows, one per list entry. Each bind fills author,
 * title, tags and date, loads the author photo through the app-wide Volley ImageLoader, and shows
 * or hides the allow and donotallow icons. The holder keeps its pending image request so a reused
 * row can cancel it before the next blog's photo is requested.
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
import galsalio.com.fitnet.model.Blog;

public class BlogListAdapter extends RecyclerView.Adapter<BlogListAdapter.ViewHolder> implements Constants {

    private Activity activity;
    /**
     * Read live by binding and getItemCount, so the caller must notify the adapter after changing
     * the list.
     */
    private List<Blog> requestList;

    public BlogListAdapter(Activity activity, List<Blog> requestList) {
        this.activity = activity;
        this.requestList = requestList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.blog_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final Blog blog = requestList.get(i);
        // e.g. a name Sam is shown as "by Sam".
        viewHolder.createdby.setText("by "+blog.getname());
        viewHolder.blog_title.setText(blog.getblogtitle());
        viewHolder.blog_tags.setText(blog.getTags());

        String url = blog.getPhotoUrl();
        // An empty URL skips the request and shows user_default, which is also shown while loading
        // and on error. The row's earlier request is cancelled, so its photo can't land here.
        if (viewHolder.photoRequest != null) viewHolder.photoRequest.cancelRequest();
        if (url.length() > 0) {
            // fetching the person profile image using imageloader
            ImageLoader mImageLoader = App.getInstance().getImageLoader();
            // The returned container is what the next bind of this holder cancels, so it has to be
            // stored every time a request starts.
            viewHolder.photoRequest = mImageLoader.get(url,
                    ImageLoader.getImageListener(
                            viewHolder.personPhoto,
                            R.drawable.user_default,
                            R.drawable.user_default));
        } else viewHolder.personPhoto.setImageResource(R.drawable.user_default);
        viewHolder.DateAgo.setText(blog.getDate());

        // The approval icons show only when the App singleton reports category gym and id 1; every
        // other case hides them, which also clears any visibility left from a row's earlier blog.
        if(App.getInstance().getCategory().equals("gym")&& App.getInstance().getId()==1){
            viewHolder.allow.setVisibility(View.VISIBLE);
            viewHolder.donotallow.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.allow.setVisibility(View.GONE);
            viewHolder.donotallow.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return requestList.size();
    }

    /**
     * Ids equal positions, so they change whenever rows shift; RecyclerView uses them only if
     * stable ids are turned on.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds each row's views once per inflation and carries the last photo request between binds.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView blog_title,createdby;
        public TextView blog_tags;
        public TextView DateAgo;
        public ImageView personPhoto,allow,donotallow;
        ImageLoader.ImageContainer photoRequest;

        public ViewHolder(View v) {
            super(v);
            blog_title = (TextView) v.findViewById(R.id.blog_title);
            createdby = (TextView) v.findViewById(R.id.createdby);
            DateAgo = (TextView) v.findViewById(R.id.requestDate);
            blog_tags = (TextView) v.findViewById(R.id.blog_tags);
            personPhoto = (ImageView) v.findViewById(R.id.personPhoto);
            allow = (ImageView) v.findViewById(R.id.allow);
            donotallow = (ImageView) v.findViewById(R.id.donotallow);
        }
    }


}
