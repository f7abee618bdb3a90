/*
 * Binds one payment entry to a list row and creates the row's holder, as a ViewRenderer for a
 * renderer-based RecyclerView adapter. bindView sets the title and picks a logo, either a bundled
 * drawable or a remote image loaded with Picasso from an address built on the operator id. It also
 * hides the subtitle and sends row taps to the Listener given at construction. The categoryId
 * passed in decides which models show their own text.
 */
package kz.belviria.material.base.payment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class PaymentViewRenderer extends ViewRenderer<PaymentModel, PaymentViewHolder> {

    private final PaymentViewRenderer.Listener mListener;
    private String categoryId;
    private int type;

    public PaymentViewRenderer(int type, //This type identifier will be used by the RecyclerView to know which RenderView will be used
                                  Context context,
                                  @NonNull PaymentViewRenderer.Listener listener,
                               String categoryId) {
        super(type, context);

        mListener = listener;
        this.categoryId = categoryId;
    }

    @Override
    public void bindView(PaymentModel model, PaymentViewHolder holder) {
        // Only models whose category matches this renderer's categoryId show their own text, and
        // "offline" models show a string resource. Any other category leaves the text view
        // untouched, so a recycled holder keeps an earlier row's title.
        if(model.getCategoryId().equals(categoryId)) {
            holder.textItem.setText(model.getText());
        } else if(model.getCategoryId().equals("offline")) {
            holder.textItem.setText(AppContext.getAppContext().getResources().getString(R.string.offline_name));
        }

        String url = "";

        // One operator id maps to a fixed file name; every other id fills the logo_ prefix
        // pattern, so a new operator only needs an image with the matching name.
        if(model.getOperatorId().equals("salemMobile")){
            url = "https://cdn.example/app/assets/images/salemMobile.png";
        } else {
            url = "https://cdn.example/app/assets/images/logo_" + model.getOperatorId() + ".png";
        }

        if(model.getOperatorId().equals("communal") || model.getOperatorId().equals("other")) {
            // Cancelling the pending Picasso request for this view stops an image started for an
            // earlier bound model from later replacing the bundled drawable in the recycled
            // holder.
            Picasso.with(holder.getContext()).cancelRequest(holder.imageItem);
            holder.imageItem.setImageResource(R.drawable.fin_3a);
            LogDog.d("NOT loading logo");
        } else {
            Picasso.with(holder.getContext())
                    .load(url)
                    .into(holder.imageItem);
            LogDog.d("loading logo");
        }

        LogDog.d("Message payment: " + model.getCategoryId() + " " + model.getSubtext());

        holder.subTextItem.setVisibility(View.GONE);

        // The lambda captures this model, and each rebind replaces the listener, so a tap reports
        // the model currently shown in the row.
        holder.root.setOnClickListener(view -> mListener.onClicked(model));
    }

    @NonNull
    @Override
    public PaymentViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new PaymentViewHolder(inflate(R.layout.item_payment, parent));
    }

    public interface Listener {
        void onClicked(@NonNull PaymentModel finance);
    }
}
