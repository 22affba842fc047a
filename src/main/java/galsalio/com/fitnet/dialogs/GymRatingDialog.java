package galsalio.com.fitnet.dialogs;

import android.content.Context;

import com.codemybrainsout.ratingdialog.RatingDialog;

/**
 * The rating dialog of com.codemybrainsout.rating under the project's name: stars first, then the
 * feedback form when the rating is below the threshold.
 */
public final class GymRatingDialog {

    public static class Builder extends RatingDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
