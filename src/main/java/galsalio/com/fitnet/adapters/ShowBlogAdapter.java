/*
 * Renders a blog from a JSONArray whose elements are objects with an "item_type" and a "content"
 * value, giving each element one of four row layouts. getItemViewType parses item_type into 0 for
 * the header, 1 for text, 2 for an image and 3 for a video. onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder casts the holder back by the same type and
 * fills it from content, with the header also showing the title passed to the constructor. Images
 * load through Picasso, and a video row shows its YouTube thumbnail, with a play button that opens
 * the video in the YouTube app or else in the browser.
 */
package galsalio.com.fitnet.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galsalio.com.fitnet.R;
import galsalio.com.fitnet.constants.Constants;
import galsalio.com.fitnet.util.YouTubeHelper;

/**
 * Adapter class to display the items of a blog on the activity
 */


public class ShowBlogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Constants {
    private Activity activity;
    /**
     * Each element is read as a JSONObject with "item_type" and "content" keys; its length sets
     * the row count.
     */
    private JSONArray item;
    private String title;
    /**
     * Tries the vnd.youtube scheme first; when no app handles it, startActivity throws
     * ActivityNotFoundException and the web watch URL is started instead.
     */
    public static void watchYoutubeVideo(Context context, String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }
    public ShowBlogAdapter(Activity activity, JSONArray item, String title) {
        this.activity = activity;
        this.item = item;
        this.title = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blog_text, parent, false);
        switch (viewType) {
            case 0:
                    View v_header = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.showblog_header, parent, false);
                     return new ViewHolder_Header(v_header);
            case 1:
                    View v_text = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.blog_show_text, parent, false);
                    return new ViewHolder_Text(v_text);
            case 2:
                    View v_image = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.blog_imageview, parent, false);
                    return new ViewHolder_Image(v_image);
            case 3:
                    View v_video = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.blog_video, parent, false);
                    return new ViewHolder_Video(v_video);
            default:
                    Log.d("blogadapter", " attaching text viewholder as default");
                    return new ViewHolder_Text(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int value;
        try {
            // toString lets item_type be stored either as a number or as numeric text, e.g. 2 or
            // "2" both give 2; a missing key or out-of-range index throws JSONException, and the
            // row falls back to type 1, text.
            value = Integer.valueOf(((JSONObject) item.get(position)).get("item_type").toString());
        } catch (JSONException e) {
            e.printStackTrace();
            value = 1;
        }
        return  value;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The holder's type is the one getItemViewType returned when it was created, so each cast
        // below matches the class onCreateViewHolder built for that type.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0:
                ViewHolder_Header h_text = (ViewHolder_Header)holder;
                try {
                    h_text.blog_title.setText(title);
                    // getAdapterPosition gives the holder's current index in the adapter when the
                    // header is bound.
                    h_text.blog_starttext.setText(((JSONObject)item.get(holder.getAdapterPosition())).get("content").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                ViewHolder_Text s_text = (ViewHolder_Text)holder;
                try {
                    s_text.blog_text.setText(((JSONObject)item.get(holder.getAdapterPosition())).get("content").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                    ViewHolder_Image image = (ViewHolder_Image)holder;
                    image.close.setVisibility(View.GONE);
                try {
                    // content holds the image's address, which is parsed into a Uri and loaded by
                    // Picasso straight into the row's ImageView.
                    Picasso.with(activity).load(Uri.parse(((JSONObject)item.get(position)).get("content").toString())).into(image.blog_image);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                    ViewHolder_Video video = (ViewHolder_Video)holder;
                    YouTubeHelper urlHelper = new YouTubeHelper();
                    try {
                        final String videoId = urlHelper.extractVideoIdFromUrl(((JSONObject)item.get(holder.getAdapterPosition())).get("content").toString());
                        String video_thumb_url = "http://img.youtube.com/vi/"+videoId+"/0.jpg";
                        Picasso.with(activity).load(video_thumb_url).into(video.blog_videothumb);
                        // The listener is replaced on every bind, so a recycled row always plays
                        // the video of its current item; videoId is final so the listener can
                        // capture it.
                        video.vid_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                watchYoutubeVideo(activity,videoId);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so the close icon is hidden even when reading the JSON
                    // fails.
                    video.close.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount () {
        return item.length();
    }

    class ViewHolder_Image extends RecyclerView.ViewHolder {
        public ImageView blog_image;
        public ImageView close;
        public ViewHolder_Image(View view) {
            super(view);
            blog_image = (ImageView) view.findViewById(R.id.blog_image);
            close = (ImageView) view.findViewById(R.id.close);
        }
    }

    class ViewHolder_Text extends RecyclerView.ViewHolder {
        public TextView blog_text;
        public ViewHolder_Text(View view) {
            super(view);
            blog_text = (TextView) view.findViewById(R.id.blog_text);
        }
    }

    class ViewHolder_Video extends RecyclerView.ViewHolder {
        public Button vid_play;
        public ImageView blog_videothumb;
        public ImageView close;
        public ViewHolder_Video(View view) {
            super(view);
            vid_play = (Button) view.findViewById(R.id.vid_play);
            blog_videothumb = (ImageView) view.findViewById(R.id.blog_videothumb);
            close = (ImageView)view.findViewById(R.id.close);
        }
    }

    /**
     * Splits the query on "&" and then "=" and returns the value of the last "v" parameter; e.g.
     * watch?v=abc&t=10 gives "abc". A URL with no query, or with no "v" parameter, gives null, and
     * text that is not a URL throws MalformedURLException.
     */
    public String extractYoutubeId(String url) throws MalformedURLException {
        String query = new URL(url).getQuery();
        if (query == null) return null;
        String[] param = query.split("&");
        String id = null;
        for (String row : param) {
            String[] param1 = row.split("=");
            if (param1[0].equals("v")) {
                id = param1[1];
            }
        }
        return id;
    }

    /**
     * Holds the header row: the blog title, its opening text from the first item's content, and
     * the image views of the showblog_header layout.
     */
    class ViewHolder_Header extends RecyclerView.ViewHolder {
        public LinearLayout add_blog_head_image;
        public ImageView blog_image;
        public TextView tap_toadd;
        public TextView blog_title;
        public TextView blog_starttext;
        public ViewHolder_Header(View view) {
            super(view);
            add_blog_head_image = (LinearLayout) view.findViewById(R.id.add_blog_head_image);
            blog_image = (ImageView)view.findViewById(R.id.blog_image);
            tap_toadd = (TextView)view.findViewById(R.id.tap_toadd);
            blog_title = (TextView) view.findViewById(R.id.blog_title);
            blog_starttext = (TextView) view.findViewById(R.id.blog_starttext);
        }
    }
    @Override
    public long getItemId(int position) {
        // The item id is the row's position, so ids stay fixed only while the array's order does
        // not change.
        return position;
    }
}
