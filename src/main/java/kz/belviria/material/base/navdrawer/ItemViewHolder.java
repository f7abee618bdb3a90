/*
 * Shows one parent row of the drawer list in one of two forms, chosen by the item type given at
 * construction. Type 1 is a menu entry with a name and an arrow whose angle shows whether the row
 * is expanded; type 0 is the profile header with the signed-in user's photo, full name and login.
 * The constructor looks up only the views of its own form, so the other form's fields stay null,
 * and each method checks the type before using them. The image loader is fetched from the app
 * context on the first header bind and then reused.
 */
package kz.belviria.material.base.navdrawer;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.toolbox.ImageLoader;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.pkmmte.view.CircularImageView;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.utils.AppContext;

public class ItemViewHolder extends ParentViewHolder {
    /**
     * Arrow angles in degrees: 0 when collapsed and 90 when expanded.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 90f;

    ImageLoader imageLoader;
    CircularImageView userPhoto;
    TextView userFullname;
    TextView userUsername;

    @NonNull
    private ImageView mArrowExpandImageView = null;

    private TextView mItemTextView;

    /**
     * 0 marks the profile header and 1 a menu entry; for any other value, bind does nothing and
     * the expansion methods only run the base-class behaviour.
     */
    private int itemType;

    public ItemViewHolder(@NonNull View itemView, int itemType) {
        super(itemView);

        this.itemType = itemType;

        if (itemType == 1) {
            mItemTextView = itemView.findViewById(R.id.item_textview);
            mArrowExpandImageView = itemView.findViewById(R.id.arrow_expand_imageview);
        } else if (itemType == 0) {
            userPhoto = itemView.findViewById(R.id.userPhoto);
            userFullname = itemView.findViewById(R.id.userFullname);
            userUsername = itemView.findViewById(R.id.userUsername);
        }
    }

    public void bind(@NonNull Item item) {
        if (itemType == 1) {
            mItemTextView.setText(item.getName());
        } else if (itemType == 0) {
            if (imageLoader == null) {
                imageLoader = AppContext.get().getImageLoader();
            }

                // Show the signed-in user's profile in the drawer header
                userPhoto.setVisibility(View.VISIBLE);
                userUsername.setVisibility(View.VISIBLE);
                userFullname.setVisibility(View.VISIBLE);

                userUsername.setText(User.getProfile().getLogin());
                userFullname.setText(User.getProfile().getFullName());

                // Requests the avatar for the user's login; the listener shows
                // profile_default_photo while the image loads and again if the request fails.
                imageLoader.get("https://mail.example/mail-app/public/getAccountAvatar?username=" + User.getProfile().getLogin(), ImageLoader.getImageListener(userPhoto, R.drawable.profile_default_photo, R.drawable.profile_default_photo));
                // Passing 0 for all four sides removes any compound drawables around the full
                // name.
                userFullname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }
    }

    @SuppressLint("NewApi")
    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

        // Sets the arrow directly to its end angle, with no animation.
        if (itemType == 1) {
            // setRotation requires API level 11 (Honeycomb); on older devices the arrow keeps its
            // default angle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (expanded) {
                    mArrowExpandImageView.setRotation(ROTATED_POSITION);
                } else {
                    mArrowExpandImageView.setRotation(INITIAL_POSITION);
                }
            }
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        if (itemType == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                RotateAnimation rotateAnimation;
                if (expanded) {
                    // Expanding animates from 90 to 0 degrees, and collapsing animates from -90 to
                    // 0, each rotating about the arrow's centre (0.5 of its own width and height).
                    rotateAnimation = new RotateAnimation(ROTATED_POSITION, INITIAL_POSITION, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                } else {
                    rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION, INITIAL_POSITION, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                }

                // Runs for 200 ms; setFillAfter keeps the final transform once the animation ends
                // instead of jumping back.
                rotateAnimation.setDuration(200);
                rotateAnimation.setFillAfter(true);
                mArrowExpandImageView.startAnimation(rotateAnimation);
            }
        }
    }
}
