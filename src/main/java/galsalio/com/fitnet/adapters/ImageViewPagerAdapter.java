/*
 * Supplies a two-page ViewPager: page 0 shows a photo from url1 and page 1 a cover from url2, each
 * inflated from gym_image_item and filled through the shared Volley ImageLoader. instantiateItem
 * stores the page's view in the imageView field before calling showPhoto or showCover, and both
 * draw into that field, so either one must run right after it is set. The inflated page view is
 * itself the key object, matched in isViewFromObject and removed in destroyItem.
 */
package galsalio.com.fitnet.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;

import galsalio.com.fitnet.R;
import galsalio.com.fitnet.app.App;

public class ImageViewPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    String url1, url2;
    /**
     * Shared by every page and overwritten on each instantiateItem; it always refers to the most
     * recently inflated page.
     */
    ImageView imageView;
    String url;

    public ImageViewPagerAdapter(Context context, String url1, String url2) {

        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.url1 = url1;
        this.url2 = url2;
    }

    @Override
    public int getCount() {
        // Always two pages whatever the URLs hold; an empty URL leaves its page on the layout's
        // own image.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mLayoutInflater.inflate(R.layout.gym_image_item, container, false);

        imageView = (ImageView) itemView.findViewById(R.id.profile_imageView);

        if (position == 0) {
            showPhoto(url1);
        } else if (position == 1) {
            showCover(url2);
        }

        container.addView(itemView);

        return itemView;
    }

    /**
     * Shows gyms while loading and gym_profile_bg if the load fails; a null URL throws
     * NullPointerException at the length check.
     */
    public void showPhoto(String photoUrl) {
        if (photoUrl.length() > 0) {
            // fetching the gym image using imageloader
            ImageLoader imageLoader = App.getInstance().getImageLoader();
            imageLoader.get(photoUrl,
                    ImageLoader.getImageListener(
                            imageView,
                            R.drawable.gyms,
                            R.drawable.gym_profile_bg));
        }
    }

    /**
     * Same loading path as showPhoto, with gymimage as the loading image.
     */
    public void showCover(String photoUrl) {
        if (photoUrl.length() > 0) {
            ImageLoader imageLoader = App.getInstance().getImageLoader();
            imageLoader.get(photoUrl,
                    ImageLoader.getImageListener(
                            imageView,
                            R.drawable.gymimage,
                            R.drawable.gym_profile_bg));
            // Dims the cover to alpha 200 of 255; setImageAlpha exists only from Jelly Bean, so
            // older versions show it fully opaque.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setImageAlpha(200);
            }
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The cast assumes gym_image_item's root is a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout layout = (LinearLayout) object;

        container.removeView(layout);
    }
}
