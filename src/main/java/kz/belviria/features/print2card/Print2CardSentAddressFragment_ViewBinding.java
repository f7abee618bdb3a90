/*
 * Connects Print2CardSentAddressFragment's sender fields, recipient fields, audio controls, image
 * preview, scroll view and floating button to views in an inflated layout. Each id is looked up in
 * the source view, and Utils throws when an id is missing or has the wrong type. Six views also
 * receive debouncing click listeners that call the fragment's handlers. These six views are kept
 * in fields of this class so that unbind can detach them after it has nulled every fragment field
 * set by the constructor.
 */
package kz.belviria.features.print2card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import io.michaelrocks.callmemaybe.PhoneEditText;

import kz.belviria.R;

public class Print2CardSentAddressFragment_ViewBinding implements Unbinder {
  private Print2CardSentAddressFragment target;

  /**
   * These six fields hold only the click-target views, so their listeners can be removed in
   * unbind; the next and add-audio views have no field on the fragment at all.
   */
  private View etSenderCountryRegionView;

  private View etRecipientCountryView;

  private View etRecipientCountryRegionView;

  private View audioDeleteView;

  private View nextFragmentView;

  private View addAudioView;

  @UiThread
  public Print2CardSentAddressFragment_ViewBinding(final Print2CardSentAddressFragment target,
      View source) {
    this.target = target;

    // One local variable is reused for each view that needs both a field and a listener.
    View view;
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", TextInputEditText.class);
    target.etSenderName = Utils.findRequiredViewAsType(source, R.id.et_sender_name, "field 'etSenderName'", TextInputEditText.class);
    target.etSenderIin = Utils.findRequiredViewAsType(source, R.id.et_sender_iin, "field 'etSenderIin'", TextInputEditText.class);
    target.etSenderPhone = Utils.findRequiredViewAsType(source, R.id.et_sender_phone, "field 'etSenderPhone'", PhoneEditText.class);
    target.etSenderCountry = Utils.findRequiredViewAsType(source, R.id.et_sender_country, "field 'etSenderCountry'", TextInputEditText.class);
    target.etSenderIndex = Utils.findRequiredViewAsType(source, R.id.et_sender_index, "field 'etSenderIndex'", TextInputEditText.class);
    target.etSenderCity = Utils.findRequiredViewAsType(source, R.id.et_sender_city, "field 'etSenderCity'", TextInputEditText.class);
    target.etSenderStreet = Utils.findRequiredViewAsType(source, R.id.et_sender_street, "field 'etSenderStreet'", TextInputEditText.class);
    target.image_preview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'image_preview'", ImageView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'nestedScrollView'", NestedScrollView.class);
    // The sender region field is both a bound field and a click target, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.et_sender_country_region, "field 'etSenderCountryRegion' and method 'chooseSenderDestinationRegion'");
    target.etSenderCountryRegion = Utils.castView(view, R.id.et_sender_country_region, "field 'etSenderCountryRegion'", TextInputEditText.class);
    etSenderCountryRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextInputEditText to match the handler's parameter; a view
        // of another type would make castParam throw with a message naming the handler.
        target.chooseSenderDestinationRegion(Utils.castParam(p0, "doClick", 0, "chooseSenderDestinationRegion", 0, TextInputEditText.class));
      }
    });
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.etRecipientName = Utils.findRequiredViewAsType(source, R.id.et_recipient_name, "field 'etRecipientName'", TextInputEditText.class);
    target.etRecipientPhone = Utils.findRequiredViewAsType(source, R.id.et_recipient_phone, "field 'etRecipientPhone'", PhoneEditText.class);
    // The recipient country and region fields follow the same pattern, each with its own handler.
    view = Utils.findRequiredView(source, R.id.et_recipient_country, "field 'etRecipientCountry' and method 'chooseRecipientDestination'");
    target.etRecipientCountry = Utils.castView(view, R.id.et_recipient_country, "field 'etRecipientCountry'", TextInputEditText.class);
    etRecipientCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseRecipientDestination(Utils.castParam(p0, "doClick", 0, "chooseRecipientDestination", 0, TextInputEditText.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.et_recipient_country_region, "field 'etRecipientCountryRegion' and method 'chooseRecipientDestinationRegion'");
    target.etRecipientCountryRegion = Utils.castView(view, R.id.et_recipient_country_region, "field 'etRecipientCountryRegion'", TextInputEditText.class);
    etRecipientCountryRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseRecipientDestinationRegion(Utils.castParam(p0, "doClick", 0, "chooseRecipientDestinationRegion", 0, TextInputEditText.class));
      }
    });
    target.etRecipientIndex = Utils.findRequiredViewAsType(source, R.id.et_recipient_index, "field 'etRecipientIndex'", TextInputEditText.class);
    target.etRecipientCity = Utils.findRequiredViewAsType(source, R.id.et_recipient_city, "field 'etRecipientCity'", TextInputEditText.class);
    target.etRecipientStreet = Utils.findRequiredViewAsType(source, R.id.et_recipient_street, "field 'etRecipientStreet'", TextInputEditText.class);
    // Here the progress field is bound as a CrystalPreloader, not as a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CrystalPreloader.class);
    target.audioName = Utils.findRequiredViewAsType(source, R.id.audio_name, "field 'audioName'", TextView.class);
    // The audio delete icon is stored on the fragment and also triggers onAudioDelete, which takes
    // no argument, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.audio_delete, "field 'audioDelete' and method 'onAudioDelete'");
    target.audioDelete = Utils.castView(view, R.id.audio_delete, "field 'audioDelete'", ImageView.class);
    audioDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudioDelete();
      }
    });
    target.audioBar = Utils.findRequiredViewAsType(source, R.id.audio_bar, "field 'audioBar'", LinearLayout.class);
    // The next button and the add-audio button are click targets only; the fragment gets no field
    // for them.
    view = Utils.findRequiredView(source, R.id.next_fragment, "method 'next'");
    nextFragmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // Taps on the add-audio view call the fragment's write method.
    view = Utils.findRequiredView(source, R.id.add_audio, "method 'write'");
    addAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.write();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Print2CardSentAddressFragment target = this.target;
    // A second unbind call fails here instead of running again on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fragment fields are nulled first, so the fragment holds no references to the views once
    // unbinding finishes.
    target.etText = null;
    target.etSenderName = null;
    target.etSenderIin = null;
    target.etSenderPhone = null;
    target.etSenderCountry = null;
    target.etSenderIndex = null;
    target.etSenderCity = null;
    target.etSenderStreet = null;
    target.image_preview = null;
    target.nestedScrollView = null;
    target.etSenderCountryRegion = null;
    target.fab = null;
    target.etRecipientName = null;
    target.etRecipientPhone = null;
    target.etRecipientCountry = null;
    target.etRecipientCountryRegion = null;
    target.etRecipientIndex = null;
    target.etRecipientCity = null;
    target.etRecipientStreet = null;
    target.progressBar = null;
    target.audioName = null;
    target.audioDelete = null;
    target.audioBar = null;

    // Every listener is removed before its view reference is dropped, so no view can call into the
    // unbound fragment later.
    etSenderCountryRegionView.setOnClickListener(null);
    etSenderCountryRegionView = null;
    etRecipientCountryView.setOnClickListener(null);
    etRecipientCountryView = null;
    etRecipientCountryRegionView.setOnClickListener(null);
    etRecipientCountryRegionView = null;
    audioDeleteView.setOnClickListener(null);
    audioDeleteView = null;
    nextFragmentView.setOnClickListener(null);
    nextFragmentView = null;
    addAudioView.setOnClickListener(null);
    addAudioView = null;
  }
}
