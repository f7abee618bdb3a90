/*
 * Print2CardItems is both a list-row data model and the renderer that draws such a model into a
 * RecyclerView row. Gson fills the model's thumbnail, barcode, timestamp and status fields by
 * their serialized names. createViewHolder inflates the row layout, and the ViewHolder binds its
 * views through ButterKnife. bindView then copies one model's values into those views, switches
 * the row between the draft and normal layouts, and forwards row and delete-icon taps to the
 * renderer's own Listener.
 */
package kz.belviria.features.print2card.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import kz.belviria.R;
import kz.belviria.utils.LogDog;

public class Print2CardItems extends ViewRenderer<Print2CardItems, Print2CardItems.ViewHolder> implements BaseItemModel{
	
	private int mID;
	public static final int TYPE = 1;
	@NonNull private String mTitle;
	@NonNull private Listener mListener;
	private boolean isItDraft = false;
	@SerializedName("thumbnail")
	private String thumbnail;
	@SerializedName("barcode")
	private String barcode;
	@SerializedName("timestamp")
	private Long timestamp;
	@SerializedName("status")
	private String status;
	
	
    public Print2CardItems() {
    }
    
	/**
	 * Only this constructor sets mListener and passes a context to the superclass;
	 * createViewHolder and the click handlers in bindView depend on both.
	 */
	public Print2CardItems(int orderId, Context context, @NonNull Listener listener) {
		super(orderId, context);
		this.mListener = listener;
	}
	
	public Print2CardItems(String barcode, String status) {
		this.status = status;
		this.barcode = barcode;
	}
	
	/**
	 * Every view gets a value in both branches because a recycled holder would otherwise still
	 * show the previous row's content.
	 */
	@Override public void bindView(@NonNull final Print2CardItems model, @NonNull final ViewHolder holder) {

	    if (model.getThumbnail() != null && !model.getThumbnail().isEmpty()) {
	        holder.imThumbnail.setImageBitmap(toBitmap(model.getThumbnail()));
        } else {
            holder.imThumbnail.setImageDrawable(null);
        }

        if (model.getBarcode() != null && !model.getBarcode().isEmpty()) {
            holder.textNumber.setText(model.getBarcode());
            LogDog.d("Message barcode: " + model.getBarcode());
        } else {
            holder.textNumber.setText("");
        }

        // A null or zero timestamp hides the date line instead of showing the epoch date.
        if (model.getTimestamp() != null && model.getTimestamp() != 0) {
            holder.textDate.setText(formatDateToString(model.getTimestamp(), "GMT"));
            LogDog.d("Message timestamp: " + model.getTimestamp());
            holder.textDate.setVisibility(View.VISIBLE);
        } else {
            holder.textDate.setVisibility(View.GONE);
        }

        // Any non-empty status shows the same paid string; the status value itself is only logged.
        if (model.getStatus() != null && !model.getStatus().isEmpty()) {
            holder.textStatus.setText(R.string.paid);
            LogDog.d("Message status: " + model.getStatus());
        } else {
            holder.textStatus.setText("");
        }

	    // This runs after the status block, so for a draft the status text set above stays hidden.
	    // A null status counts as not draft.
	    if ("draft".equals(model.getStatus())) {
            holder.imDeleteDraft.setVisibility(View.VISIBLE);
            holder.textStatus.setVisibility(View.GONE);
            holder.imThumbnail.setVisibility(View.GONE);
        } else {
            holder.imDeleteDraft.setVisibility(View.GONE);
            holder.textStatus.setVisibility(View.VISIBLE);
            holder.imThumbnail.setVisibility(View.VISIBLE);
        }

		// Listeners are set again on each bind so a reused holder reports the model it now shows,
		// not an earlier one.
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onContentItemClicked(model);
			}
		});

		holder.imDeleteDraft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onDeleteDraftItemClicked(model);
			}
		});
	}
	
	@NonNull @Override
	public ViewHolder createViewHolder(@Nullable ViewGroup parent) {
		return new ViewHolder(LayoutInflater.from(getContext())
				.inflate(R.layout.item_print2card, parent, false));
	}
	
	@Override
	public int getType() {
		return TYPE;
	}
	
	public void setID(final int ID) {
		this.mID = ID;
	}
	

	@Override
	public int getID() {
		return mID;
	}
	
	@NonNull
	public String getTitle() {
		return mTitle;
	}

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isItDraft() {
        return isItDraft;
    }

    public void setDraft(boolean draft) {
        isItDraft = draft;
    }

    /**
     * Fields are package-private so the binding class can assign them, and ButterKnife.bind fills
     * all six from itemView when the holder is built.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.iv_thumbnail) ImageView imThumbnail;
		@BindView(R.id.text_number) TextView textNumber;
		@BindView(R.id.text_date) TextView textDate;
		@BindView(R.id.text_status) TextView textStatus;
		@BindView(R.id.delete_draft) ImageView imDeleteDraft;
		@BindView(R.id.root) RelativeLayout root;


		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
	
	public interface Listener extends HistoryViewRenderer.Listener{
        void onContentItemClicked(@NonNull Print2CardItems model);
        void onDeleteDraftItemClicked(Print2CardItems model);
	}

    /**
     * Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray returns
     * null for bytes that are not an image, and setImageBitmap in bindView then shows an empty
     * thumbnail.
     */
    private Bitmap toBitmap(final String sourceBase64) {
        byte[] sourceBytes = Base64.decode(sourceBase64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(sourceBytes, 0, sourceBytes.length);
    }

    // Falls back to the device time zone when none is given
    private String formatDateToString(final Long timestamp, final String timeZone) {
        // The timestamp is read as milliseconds since the epoch; for example, 86400000 in GMT
        // formats as 02.01.1970.
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone(
                (timeZone == null || "".equalsIgnoreCase(timeZone.trim())) ?
                        Calendar.getInstance().getTimeZone().getID() : timeZone));
        return sdf.format(date);
    }
}
