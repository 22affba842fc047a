/*
 * Renders a blog draft as a RecyclerView list over a JSONArray whose entries each carry an
 * item_type and a content field: 0 header, 1 text, 2 image and 3 video. getItemViewType reads
 * item_type so onCreateViewHolder can inflate the matching layout, and onBindViewHolder fills it
 * from content. Edits flow back into the same JSONObjects through TextWatchers, while the header
 * title goes straight to the hosting CreateBlog activity, so the array and that activity together
 * hold the draft's state. Image and video rows remove their entry from the array on close and
 * redraw the whole list.
 */
package galsalio.com.fitnet.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galsalio.com.fitnet.CreateBlog;
import galsalio.com.fitnet.R;
import galsalio.com.fitnet.constants.Constants;
import galsalio.com.fitnet.util.YouTubeHelper;

public class BlogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Constants {

    /**
     * Hosting activity, also used as Picasso's context and for starting the video intent; the
     * header title watcher casts it to CreateBlog, so a header row needs this adapter built with
     * that activity or the cast throws ClassCastException.
     */
    private Activity activity;
    /**
     * Held by reference, so edits and removals made here change the caller's array in place, and
     * getItemCount reads its length afresh on every call.
     */
    private JSONArray item;

    public BlogAdapter(Activity activity, JSONArray requestList) {
        this.activity = activity;
        this.item = requestList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated before the switch but returned only by the default branch, which turns any type
        // outside 0 to 3 into a text row.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blog_text, viewGroup, false);

        // i is the view type produced by getItemViewType, that is, the item_type of some entry.
        switch (i) {
            case 0:
                View view0 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.createblog_header, viewGroup, false);
                return new ViewHolder_Header(view0);
            case 1:
                View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blog_text, viewGroup, false);
                return new ViewHolder_Text(view1);
            case 2:
                View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blog_imageview, viewGroup, false);
                return new ViewHolder_Image(view2);
            case 3:
                View view3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blog_video, viewGroup, false);
                return new ViewHolder_Video(view3);
            default:
                Log.d("blogadapter", " attaching text viewholder as default");
                return new ViewHolder_Text(v);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at 1 so an entry whose item_type can't be read renders as a text row, e.g. an
        // entry with no item_type throws JSONException and the method returns 1.
        int type = 1;
        try {
            JSONObject item1 = (JSONObject) item.get(position);
            // Going through toString before Integer.valueOf accepts item_type stored as either a
            // number or a string, so 2 and "2" both give type 2.
            type = Integer.valueOf(item1.get("item_type").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        // Switches on the holder's own view type, which decided its class in onCreateViewHolder,
        // so each cast below matches; a holder made by the default branch for an unknown type
        // matches no case and is left unbound.
        switch (viewholder.getItemViewType()) {
            case 1:
                final ViewHolder_Text holder = (ViewHolder_Text) viewholder;
                try {
                    // The entry is looked up by the holder's adapter position, the same lookup the
                    // watcher below repeats on every edit, so text lands in whichever entry the
                    // row shows at that moment.
                    JSONObject item1 = (JSONObject) item.get(holder.getAdapterPosition());
                    String blogtext = item1.get("content").toString();
                    holder.blog_text.setText(blogtext);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Registered after setText, so the initial fill doesn't fire this watcher; each
                // later edit stores the Editable itself under content, whose toString gives the
                // current text when the entry is read again.
                holder.blog_text.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        try {
                            JSONObject item1 = (JSONObject) item.get(holder.getAdapterPosition());
                            item1.put("content", holder.blog_text.getText());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                break;
            case 0:
                final ViewHolder_Header holder_header = (ViewHolder_Header) viewholder;
                try {
                    // Header opening text shares the content key with text rows, so it is kept in
                    // the array like any other block.
                    JSONObject item1 = (JSONObject) item.get(holder_header.getAdapterPosition());
                    String blogtext = item1.get("content").toString();
                    holder_header.blog_starttext.setText(blogtext);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                holder_header.blog_starttext.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        try {
                            JSONObject item1 = (JSONObject) item.get(holder_header.getAdapterPosition());
                            item1.put("content", holder_header.blog_starttext.getText());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
                // The title isn't stored in the array; each edit copies it as a String into the
                // activity's title field.
                holder_header.blog_title.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        CreateBlog temp = (CreateBlog) activity;
                        temp.title = holder_header.blog_title.getText().toString();
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                break;
            case 2:
                final ViewHolder_Image holderimage = (ViewHolder_Image) viewholder;
                // Close removes the entry at the row's current position and then redraws every
                // row, since notifyDataSetChanged makes all later positions shift down by one.
                holderimage.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.remove(holderimage.getAdapterPosition());
                        notifyDataSetChanged();
                    }
                });
                try {
                    // content holds an image URI string that Picasso loads asynchronously into the
                    // row's image view.
                    JSONObject item1 = (JSONObject) item.get(i);
                    Uri imgUri = Uri.parse(item1.get("content").toString());
                    Picasso.with(activity)
                            .load(imgUri)
                            .into(holderimage.blog_image);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                break;
            case 3:
                final ViewHolder_Video holder_video = (ViewHolder_Video) viewholder;
                YouTubeHelper youTubeHelper = new YouTubeHelper();
                String vid_url = null;
                try {
                    // content holds a YouTube URL, and YouTubeHelper pulls the video id out of it
                    // to build both the thumbnail and the play target.
                    JSONObject item1 = (JSONObject) item.get(holder_video.getAdapterPosition());
                    vid_url = item1.get("content").toString();
                    final String videoId = youTubeHelper.extractVideoIdFromUrl(vid_url);
                    String url = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    Picasso.with(activity)
                            .load(url)
                            .into(holder_video.blog_videothumb);
                    // Set only when reading content succeeds, so after a JSONException the button
                    // keeps whatever listener the holder already had.
                    holder_video.vid_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            watchYoutubeVideo(activity, videoId);
                        }
                    });
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                holder_video.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.remove(holder_video.getAdapterPosition());
                        notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return item.length();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Tries the vnd.youtube scheme first, which an installed app can claim; with no handler
     * startActivity throws ActivityNotFoundException, and the same id opens as a watch page URL in
     * whatever handles http links.
     */
    public static void watchYoutubeVideo(Context context, String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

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
     * Type 1 row: one EditText from blog_text.
     */
    class ViewHolder_Text extends RecyclerView.ViewHolder {

        public EditText blog_text;

        public ViewHolder_Text(View v) {
            super(v);
            blog_text = (EditText) v.findViewById(R.id.blog_text);
        }
    }

    /**
     * Type 2 row: the loaded image plus its close control.
     */
    class ViewHolder_Image extends RecyclerView.ViewHolder {

        public ImageView blog_image;
        public ImageView close;

        public ViewHolder_Image(View v) {
            super(v);
            blog_image = (ImageView) v.findViewById(R.id.blog_image);
            close = (ImageView) v.findViewById(R.id.close);
        }
    }

    /**
     * Type 3 row: thumbnail, play button and close control.
     */
    class ViewHolder_Video extends RecyclerView.ViewHolder {

        public Button vid_play;
        public ImageView blog_videothumb;
        public ImageView close;

        public ViewHolder_Video(View v) {
            super(v);
            vid_play = (Button) v.findViewById(R.id.vid_play);
            blog_videothumb = (ImageView) v.findViewById(R.id.blog_videothumb);
            close = (ImageView) v.findViewById(R.id.close);
        }
    }

    /**
     * Type 0 row with the editable title and opening text plus the header image views.
     */
    class ViewHolder_Header extends RecyclerView.ViewHolder {

        public EditText blog_title, blog_starttext;
        public LinearLayout add_blog_head_image;
        public ImageView blog_image;
        public TextView tap_toadd;

        public ViewHolder_Header(View v) {
            super(v);
            add_blog_head_image = (LinearLayout) v.findViewById(R.id.add_blog_head_image);
            blog_image = (ImageView) v.findViewById(R.id.blog_image);
            tap_toadd = (TextView) v.findViewById(R.id.tap_toadd);
            blog_title = (EditText) v.findViewById(R.id.blog_title);
            blog_starttext = (EditText) v.findViewById(R.id.blog_starttext);
        }
    }

}
