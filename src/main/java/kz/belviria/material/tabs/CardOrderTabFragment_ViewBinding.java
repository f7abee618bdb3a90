/*
 * Binds a CardOrderTabFragment to the views of an inflated layout and wires their events back to
 * the fragment. The constructor finds each view by id, casts it and stores it in a field of the
 * fragment. For interactive views it also attaches a debounced click listener, a TextWatcher, or
 * both, each forwarding to a fragment method. Each view that carries a listener is also kept here,
 * along with its watcher, so unbind can detach exactly those listeners. The constructor runs first
 * and unbind runs once after it; a second unbind throws IllegalStateException.
 */
package kz.belviria.material.tabs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;

/**
 * Implements Unbinder so the fragment can drop every view reference and listener through one
 * unbind call. The view and watcher fields below exist only for that teardown.
 */
public class CardOrderTabFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views. It stays non-null from construction until unbind, and
   * null marks the bindings as already cleared.
   */
  private CardOrderTabFragment target;

  /**
   * Each "...View" field keeps the raw View that a listener was attached to. The paired
   * "...Watcher" field keeps the exact TextWatcher instance, because removeTextChangedListener
   * only removes the instance it is given, not an equal copy.
   */
  private View etProductTypeView;
  private TextWatcher etProductTypeWatcher;
  private View etCardTypeView;
  private TextWatcher etCardTypeWatcher;
  /**
   * Delivery type gets only a click listener, so it has a view field but no watcher field.
   */
  private View etDeliveryTypeView;
  private View etIINView;
  private TextWatcher etIINWatcher;
  private View etNameView;
  private TextWatcher etNameWatcher;
  private View etSurnameView;
  private TextWatcher etSurnameWatcher;
  private View etFatherNameView;
  private TextWatcher etFatherNameWatcher;
  private View etNameLatinView;
  private TextWatcher etNameLatinWatcher;
  private View etSurnameLatinView;
  private TextWatcher etSurnameLatinWatcher;
  private View etResidencyView;
  private TextWatcher etResidencyWatcher;
  private View etSecretCodeView;
  private TextWatcher etSecretCodeWatcher;
  private View etDocTypeView;
  private TextWatcher etDocTypeWatcher;
  private View etDocNumberView;
  private TextWatcher etDocNumberWatcher;
  private View etCardPickupDepView;
  private TextWatcher etCardPickupDepWatcher;
  private View etOrgAddressView;
  private TextWatcher etOrgAddressWatcher;
  /**
   * These six views carry click listeners only, so none of them needs a stored watcher.
   */
  private View etSmsStatusView;
  private View etAttachDocFrontView;
  private View etAttachDocBackView;
  private View sendRequestView;
  private View deleteFrontView;
  private View deleteBackView;

  /**
   * Must run on the main thread because it touches views and attaches listeners. Every id below
   * must exist in source and resolve to the stated type. Otherwise findRequiredView or castView
   * throws, and the quoted description string names the field and methods in the error message.
   */
  @UiThread
  public CardOrderTabFragment_ViewBinding(CardOrderTabFragment target, View source) {
    this.target = target;

    // The root, progress bar and scroll view are only assigned to the fragment. With no listener,
    // they need no field here and unbind simply nulls them on the fragment.
    target.root = Utils.findRequiredViewAsType(source, R.id.text_front, "field 'root'", CoordinatorLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'progressBar'", CrystalPreloader.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.text_history, "field 'scrollView'", ScrollView.class);
    target.tiProductType = Utils.findRequiredViewAsType(source, R.id.text_number11, "field 'tiProductType'", TextInputLayout.class);
    // Lookup and cast are split for views with listeners: the uncast View is kept in viewSource
    // for listener setup and retention, and castView supplies the typed fragment field. The same
    // local is reused for every such view below.
    View viewSource = Utils.findRequiredView(source, R.id.textWhere, "field 'etProductType', method 'chooseTypeOfProduct', and method 'onProductTypeChanged'");
    target.etProductType = Utils.castView(viewSource, R.id.textWhere, "field 'etProductType'", TextInputEditText.class);
    etProductTypeView = viewSource;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // processed. A quick double tap therefore runs chooseTypeOfProduct once, not twice.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseTypeOfProduct();
      }
    });
    // Only onTextChanged forwards anything; the other two callbacks are empty. The watcher fires
    // on every text change, including a setText from code, so filling this field programmatically
    // also calls onProductTypeChanged.
    etProductTypeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onProductTypeChanged();
      }

      // Empty because TextWatcher requires all three callbacks even when only one is used.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etProductTypeWatcher);
    target.tiCardType = Utils.findRequiredViewAsType(source, R.id.text_item_book_number, "field 'tiCardType'", TextInputLayout.class);
    // Card type follows the same two-listener pattern as product type: a click calls
    // chooseTypeOfCard and each text change calls onCardTypeChanged.
    viewSource = Utils.findRequiredView(source, R.id.textView11, "field 'etCardType', method 'chooseTypeOfCard', and method 'onCardTypeChanged'");
    target.etCardType = Utils.castView(viewSource, R.id.textView11, "field 'etCardType'", TextInputEditText.class);
    etCardTypeView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseTypeOfCard();
      }
    });
    etCardTypeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCardTypeChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etCardTypeWatcher);
    target.tiDeliveryType = Utils.findRequiredViewAsType(source, R.id.text_item_book_service, "field 'tiDeliveryType'", TextInputLayout.class);
    // Delivery type binds a click only. Changing its text triggers no fragment callback from this
    // binding.
    viewSource = Utils.findRequiredView(source, R.id.textView15, "field 'etDeliveryType' and method 'chooseTypeOfDelivery'");
    target.etDeliveryType = Utils.castView(viewSource, R.id.textView15, "field 'etDeliveryType'", TextInputEditText.class);
    etDeliveryTypeView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseTypeOfDelivery();
      }
    });
    target.tiIIN = Utils.findRequiredViewAsType(source, R.id.text_maek_debt, "field 'tiIIN'", TextInputLayout.class);
    // The IIN field has a watcher but no click listener, so unbind removes only the watcher for
    // it.
    viewSource = Utils.findRequiredView(source, R.id.textView8, "field 'etIIN' and method 'iinTextChanged'");
    target.etIIN = Utils.castView(viewSource, R.id.textView8, "field 'etIIN'", TextInputEditText.class);
    etIINView = viewSource;
    etIINWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This is the only watcher that passes the text on. onTextChanged runs after the change is
        // applied, so iinTextChanged sees the new content, e.g. "12" after typing "2" into "1".
        // castParam throws if the CharSequence is not an Editable, which an EditText's text
        // normally is.
        target.iinTextChanged(Utils.castParam(s, "onTextChanged", 0, "iinTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etIINWatcher);
    target.tiPhone = Utils.findRequiredViewAsType(source, R.id.text_number10, "field 'tiPhone'", TextInputLayout.class);
    // The phone field is bound with no listener, so edits to it reach the fragment only if the
    // fragment reads the field itself.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.textView_booking_history, "field 'etPhone'", TextInputEditText.class);
    target.tiName = Utils.findRequiredViewAsType(source, R.id.text_no_history, "field 'tiName'", TextInputLayout.class);
    // The name fields below, Cyrillic and Latin, each get only a watcher whose callback takes no
    // arguments. The fragment must read the field itself to get the current value.
    viewSource = Utils.findRequiredView(source, R.id.textViewSuccess, "field 'etName' and method 'onNameChanged'");
    target.etName = Utils.castView(viewSource, R.id.textViewSuccess, "field 'etName'", TextInputEditText.class);
    etNameView = viewSource;
    // Every keystroke or programmatic change in the name field calls onNameChanged once.
    etNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etNameWatcher);
    target.tiSurname = Utils.findRequiredViewAsType(source, R.id.text_number17, "field 'tiSurname'", TextInputLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.text_card_balance, "field 'etSurname' and method 'onSurnameChanged'");
    target.etSurname = Utils.castView(viewSource, R.id.text_card_balance, "field 'etSurname'", TextInputEditText.class);
    etSurnameView = viewSource;
    // Same watcher-only pattern for surname, forwarding to onSurnameChanged.
    etSurnameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onSurnameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etSurnameWatcher);
    target.tiFatherName = Utils.findRequiredViewAsType(source, R.id.text_limit, "field 'tiFatherName'", TextInputLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.textView3, "field 'etFatherName' and method 'onFatherNameChanged'");
    target.etFatherName = Utils.castView(viewSource, R.id.textView3, "field 'etFatherName'", TextInputEditText.class);
    etFatherNameView = viewSource;
    // Patronymic field forwards each change to onFatherNameChanged.
    etFatherNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onFatherNameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etFatherNameWatcher);
    target.tiNameLatin = Utils.findRequiredViewAsType(source, R.id.text_no_subscriptions, "field 'tiNameLatin'", TextInputLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.textViewSuccessMessage, "field 'etNameLatin' and method 'onNameLatinChanged'");
    target.etNameLatin = Utils.castView(viewSource, R.id.textViewSuccessMessage, "field 'etNameLatin'", TextInputEditText.class);
    etNameLatinView = viewSource;
    // The Latin first-name field has its own watcher, separate from the Cyrillic one, so the two
    // fields trigger different fragment callbacks.
    etNameLatinWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNameLatinChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etNameLatinWatcher);
    target.tiSurnameLatin = Utils.findRequiredViewAsType(source, R.id.text_number19, "field 'tiSurnameLatin'", TextInputLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.text_center, "field 'etSurnameLatin' and method 'onSurnameLatinChanged'");
    target.etSurnameLatin = Utils.castView(viewSource, R.id.text_center, "field 'etSurnameLatin'", TextInputEditText.class);
    etSurnameLatinView = viewSource;
    etSurnameLatinWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onSurnameLatinChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etSurnameLatinWatcher);
    target.tiResidency = Utils.findRequiredViewAsType(source, R.id.text_number13, "field 'tiResidency'", TextInputLayout.class);
    // Residency gets both a click, which calls chooseResidency, and a watcher. The watcher calls
    // onResidenceChanged, a spelling that differs from the field name and must match the
    // fragment's method.
    viewSource = Utils.findRequiredView(source, R.id.text_back, "field 'etResidency', method 'chooseResidency', and method 'onResidenceChanged'");
    target.etResidency = Utils.castView(viewSource, R.id.text_back, "field 'etResidency'", TextInputEditText.class);
    etResidencyView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseResidency();
      }
    });
    etResidencyWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onResidenceChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etResidencyWatcher);
    target.tiSecretCode = Utils.findRequiredViewAsType(source, R.id.text_number14, "field 'tiSecretCode'", TextInputLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.text_barcode, "field 'etSecretCode' and method 'onSecretCodeChanged'");
    target.etSecretCode = Utils.castView(viewSource, R.id.text_barcode, "field 'etSecretCode'", TextInputEditText.class);
    etSecretCodeView = viewSource;
    // The secret code field has only a watcher, with no click listener, so it is edited by typing
    // rather than picked.
    etSecretCodeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onSecretCodeChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etSecretCodeWatcher);
    target.tiDocType = Utils.findRequiredViewAsType(source, R.id.text_label, "field 'tiDocType'", TextInputLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.textView2, "field 'etDocType', method 'chooseDocType', and method 'onDocTypeChanged'");
    target.etDocType = Utils.castView(viewSource, R.id.textView2, "field 'etDocType'", TextInputEditText.class);
    etDocTypeView = viewSource;
    // Document type pairs a click that calls chooseDocType with a watcher that calls
    // onDocTypeChanged, like the other choose-and-watch fields.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDocType();
      }
    });
    etDocTypeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onDocTypeChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etDocTypeWatcher);
    target.tiDocNumber = Utils.findRequiredViewAsType(source, R.id.text_item_book_time, "field 'tiDocNumber'", TextInputLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.textView19, "field 'etDocNumber' and method 'onDocNumberChanged'");
    target.etDocNumber = Utils.castView(viewSource, R.id.textView19, "field 'etDocNumber'", TextInputEditText.class);
    etDocNumberView = viewSource;
    // The document number field is watcher-only; each edit calls onDocNumberChanged.
    etDocNumberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onDocNumberChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etDocNumberWatcher);
    target.tiCardPickupDep = Utils.findRequiredViewAsType(source, R.id.text_item_book_phone, "field 'tiCardPickupDep'", TextInputLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.textView12, "field 'etCardPickupDep', method 'cardPickupDepTextClicked', and method 'onCardPickupDepChanged'");
    target.etCardPickupDep = Utils.castView(viewSource, R.id.textView12, "field 'etCardPickupDep'", TextInputEditText.class);
    etCardPickupDepView = viewSource;
    // Clicking the pickup department calls cardPickupDepTextClicked, and any resulting change in
    // its text also calls onCardPickupDepChanged through the watcher below.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cardPickupDepTextClicked();
      }
    });
    etCardPickupDepWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCardPickupDepChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etCardPickupDepWatcher);
    // The organization layout is a plain LinearLayout with no listener, assigned only so the
    // fragment can reach it.
    target.organizationLayout = Utils.findRequiredViewAsType(source, R.id.text_desc_transit, "field 'organizationLayout'", LinearLayout.class);
    target.tiOrgAddress = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'tiOrgAddress'", TextInputLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.textViewTitle, "field 'etOrgAddress' and method 'onOrgAddressChanged'");
    target.etOrgAddress = Utils.castView(viewSource, R.id.textViewTitle, "field 'etOrgAddress'", TextInputEditText.class);
    etOrgAddressView = viewSource;
    // The organization address field is watcher-only and forwards to onOrgAddressChanged.
    etOrgAddressWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onOrgAddressChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) viewSource).addTextChangedListener(etOrgAddressWatcher);
    target.tiSmsStatus = Utils.findRequiredViewAsType(source, R.id.text_number15, "field 'tiSmsStatus'", TextInputLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.text_booking_address, "field 'etSmsStatus' and method 'chooseSmsStatus'");
    target.etSmsStatus = Utils.castView(viewSource, R.id.text_booking_address, "field 'etSmsStatus'", TextInputEditText.class);
    etSmsStatusView = viewSource;
    // SMS status binds a click only; text changes here call nothing.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseSmsStatus();
      }
    });
    target.tiAttachDocFront = Utils.findRequiredViewAsType(source, R.id.text_item_book_barcode, "field 'tiAttachDocFront'", TextInputLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.textView, "field 'etAttachDocFront' and method 'attachFrontSide'");
    target.etAttachDocFront = Utils.castView(viewSource, R.id.textView, "field 'etAttachDocFront'", TextInputEditText.class);
    etAttachDocFrontView = viewSource;
    // The front attachment field responds to clicks only, calling attachFrontSide.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.attachFrontSide();
      }
    });
    target.tiAttachDocBack = Utils.findRequiredViewAsType(source, R.id.text_input_password_toggle, "field 'tiAttachDocBack'", TextInputLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.textStart, "field 'etAttachDocBack' and method 'attachBackSide'");
    target.etAttachDocBack = Utils.castView(viewSource, R.id.textStart, "field 'etAttachDocBack'", TextInputEditText.class);
    etAttachDocBackView = viewSource;
    // The back attachment field mirrors the front one, calling attachBackSide on click.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.attachBackSide();
      }
    });
    // The birth date field and its layout are bound with no listeners, so this binding sends no
    // birth-date events to the fragment.
    target.etBirthDate = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'etBirthDate'", TextInputEditText.class);
    target.tiBirthDate = Utils.findRequiredViewAsType(source, R.id.text_item_book_department, "field 'tiBirthDate'", TextInputLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.tb_write, "field 'btSendRequest' and method 'sendOrderNewCardRequest'");
    target.btSendRequest = Utils.castView(viewSource, R.id.tb_write, "field 'btSendRequest'", Button.class);
    sendRequestView = viewSource;
    // The send button forwards a debounced click to sendOrderNewCardRequest, so a double tap sends
    // one request call, not two.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendOrderNewCardRequest();
      }
    });
    // The two delete buttons are ImageButtons bound with click listeners only. The front one calls
    // deleteSupportingDocument and the back one calls deleteSupportingBackDocument.
    viewSource = Utils.findRequiredView(source, R.id.text_date_label, "field 'ibDeleteFront' and method 'deleteSupportingDocument'");
    target.ibDeleteFront = Utils.castView(viewSource, R.id.text_date_label, "field 'ibDeleteFront'", ImageButton.class);
    deleteFrontView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSupportingDocument();
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.text_date, "field 'ibDeleteBack' and method 'deleteSupportingBackDocument'");
    target.ibDeleteBack = Utils.castView(viewSource, R.id.text_date, "field 'ibDeleteBack'", ImageButton.class);
    deleteBackView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSupportingBackDocument();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fragment fields be cleared after this.target has been set to null.
    CardOrderTabFragment target = this.target;
    // A second call finds target null and throws, so unbind is one-shot per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before any other work means a second unbind fails at once, even if a later
    // step were to throw.
    this.target = null;

    // Every fragment field assigned in the constructor is nulled, so the fragment no longer
    // references any of these views after unbinding.
    target.root = null;
    target.progressBar = null;
    target.scrollView = null;
    target.tiProductType = null;
    target.etProductType = null;
    target.tiCardType = null;
    target.etCardType = null;
    target.tiDeliveryType = null;
    target.etDeliveryType = null;
    target.tiIIN = null;
    target.etIIN = null;
    target.tiPhone = null;
    target.etPhone = null;
    target.tiName = null;
    target.etName = null;
    target.tiSurname = null;
    target.etSurname = null;
    target.tiFatherName = null;
    target.etFatherName = null;
    target.tiNameLatin = null;
    target.etNameLatin = null;
    target.tiSurnameLatin = null;
    target.etSurnameLatin = null;
    target.tiResidency = null;
    target.etResidency = null;
    target.tiSecretCode = null;
    target.etSecretCode = null;
    target.tiDocType = null;
    target.etDocType = null;
    target.tiDocNumber = null;
    target.etDocNumber = null;
    target.tiCardPickupDep = null;
    target.etCardPickupDep = null;
    target.organizationLayout = null;
    target.tiOrgAddress = null;
    target.etOrgAddress = null;
    target.tiSmsStatus = null;
    target.etSmsStatus = null;
    target.tiAttachDocFront = null;
    target.etAttachDocFront = null;
    target.tiAttachDocBack = null;
    target.etAttachDocBack = null;
    target.etBirthDate = null;
    target.tiBirthDate = null;
    target.btSendRequest = null;
    target.ibDeleteFront = null;
    target.ibDeleteBack = null;

    // Listeners come off the stored views, not the fragment fields just nulled. The cast to
    // TextView is valid because each of these is a TextInputEditText. The watcher removed is the
    // same instance that was added.
    etProductTypeView.setOnClickListener(null);
    ((TextView) etProductTypeView).removeTextChangedListener(etProductTypeWatcher);
    etProductTypeWatcher = null;
    etProductTypeView = null;
    // Card type, like product type, had both listeners and loses both before its references are
    // dropped.
    etCardTypeView.setOnClickListener(null);
    ((TextView) etCardTypeView).removeTextChangedListener(etCardTypeWatcher);
    etCardTypeWatcher = null;
    etCardTypeView = null;
    // Delivery type only had a click listener, so there is no watcher to remove here.
    etDeliveryTypeView.setOnClickListener(null);
    etDeliveryTypeView = null;
    ((TextView) etIINView).removeTextChangedListener(etIINWatcher);
    etIINWatcher = null;
    etIINView = null;
    ((TextView) etNameView).removeTextChangedListener(etNameWatcher);
    etNameWatcher = null;
    etNameView = null;
    ((TextView) etSurnameView).removeTextChangedListener(etSurnameWatcher);
    etSurnameWatcher = null;
    etSurnameView = null;
    ((TextView) etFatherNameView).removeTextChangedListener(etFatherNameWatcher);
    etFatherNameWatcher = null;
    etFatherNameView = null;
    ((TextView) etNameLatinView).removeTextChangedListener(etNameLatinWatcher);
    etNameLatinWatcher = null;
    etNameLatinView = null;
    ((TextView) etSurnameLatinView).removeTextChangedListener(etSurnameLatinWatcher);
    etSurnameLatinWatcher = null;
    etSurnameLatinView = null;
    // Residency had both listeners, so both are detached.
    etResidencyView.setOnClickListener(null);
    ((TextView) etResidencyView).removeTextChangedListener(etResidencyWatcher);
    etResidencyWatcher = null;
    etResidencyView = null;
    ((TextView) etSecretCodeView).removeTextChangedListener(etSecretCodeWatcher);
    etSecretCodeWatcher = null;
    etSecretCodeView = null;
    // Document type and pickup department each had both listeners; document number and
    // organization address between them had only watchers.
    etDocTypeView.setOnClickListener(null);
    ((TextView) etDocTypeView).removeTextChangedListener(etDocTypeWatcher);
    etDocTypeWatcher = null;
    etDocTypeView = null;
    ((TextView) etDocNumberView).removeTextChangedListener(etDocNumberWatcher);
    etDocNumberWatcher = null;
    etDocNumberView = null;
    etCardPickupDepView.setOnClickListener(null);
    ((TextView) etCardPickupDepView).removeTextChangedListener(etCardPickupDepWatcher);
    etCardPickupDepWatcher = null;
    etCardPickupDepView = null;
    ((TextView) etOrgAddressView).removeTextChangedListener(etOrgAddressWatcher);
    etOrgAddressWatcher = null;
    etOrgAddressView = null;
    // The remaining six views had only click listeners. Setting each to null detaches it before
    // the stored view reference is cleared.
    etSmsStatusView.setOnClickListener(null);
    etSmsStatusView = null;
    etAttachDocFrontView.setOnClickListener(null);
    etAttachDocFrontView = null;
    etAttachDocBackView.setOnClickListener(null);
    etAttachDocBackView = null;
    sendRequestView.setOnClickListener(null);
    sendRequestView = null;
    deleteFrontView.setOnClickListener(null);
    deleteFrontView = null;
    deleteBackView.setOnClickListener(null);
    deleteBackView = null;
  }
}
