/*
 * Binds each Region into a RegionViewHolder row: it shows the getNameRu text, reports clicks to
 * the Listener, and marks the row whose id matches the region saved as JSON under the key region
 * in the prefs shared preferences. The saved region is read and parsed once, when the renderer is
 * created, so a region saved later is not shown until a new renderer is built.
 */
package kz.belviria.features.payment.pojo;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class RegionRenderer extends ViewRenderer<Region, RegionViewHolder> {
    private Listener mListener;
    /**
     * These fields initialise in declaration order: preferences, then json, then currentRegion,
     * each using the one before, so their order must be kept.
     */
    private SharedPreferences preferences = AppContext.getAppContext().getSharedPreferences("prefs",
                                                                                            Context.MODE_PRIVATE);
    Gson gson = new Gson();
    private String json = preferences.getString("region","");
   private Region currentRegion = gson.fromJson(json, Region.class);

    public interface Listener {
        void onRegionClicked(@NonNull Region region);
    }

    public RegionRenderer(int type, Context context, @NonNull Listener listener) {
        super(type, context);
        mListener = listener;
    }

    @Override
    public void bindView(@NonNull Region item, @NonNull RegionViewHolder holder) {
        holder.tvRegion.setText(item.getNameRu());
        holder.rlRoot.setOnClickListener(v -> mListener.onRegionClicked(item));

        if(currentRegion!=null){
            LogDog.d(currentRegion.getNameRu());
            // The else branch hides the mark, so a recycled holder that showed it for another
            // region does not keep it.
            if(currentRegion.getId()==item.getId()){
                holder.ivCheck.setVisibility(View.VISIBLE);
            }
            else holder.ivCheck.setVisibility(View.GONE);
        }

    }


    @NonNull
    @Override
    public RegionViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new RegionViewHolder(inflate(R.layout.item_region, parent));
    }
}
