/*
 * Connects an OrderNewCardActivity to the widgets of its layout and routes their events to the
 * activity's handler methods, using ButterKnife's runtime helpers. The constructor looks up each
 * widget by resource id and stores it in a field of the activity. For interactive fields it also
 * attaches a debounced click listener, a text watcher, or both, each calling back into the
 * activity. It keeps its own references to every view that got a listener and to each watcher, so
 * unbind can detach them after it has cleared the activity's fields. Binding must happen once the
 * layout is inflated, and unbind may be called only once per instance.
 */
package kz.belviria.features.ordercard;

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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;

/**
 * Holds the bound activity plus a View for each widget that has a listener and, where text is
 * watched, its TextWatcher. These pairs are what unbind uses to detach each listener, because the
 * activity's own fields are nulled first.
 */
public class OrderNewCardActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It is null after unbind, which is how a second unbind
   * call is detected.
   */
  private OrderNewCardActivity target;

  /**
   * Same object as target.etProductType, kept here so its click listener and watcher can still be
   * removed after the activity field is cleared.
   */
  private View productTypeView;

  /**
   * The exact watcher instance added to productTypeView. removeTextChangedListener removes the
   * object it is given, so a fresh watcher could not remove this one.
   */
  private TextWatcher productTypeTextWatcher;

  private View cardTypeView;

  private TextWatcher cardTypeTextWatcher;

  /**
   * The delivery, SMS, attach, send and delete views get only a click listener, so none of them
   * has a matching watcher field.
   */
  private View deliveryTypeView;

  /**
   * The IIN, name, surname, father name, Latin name, secret code, doc number and org address
   * fields carry only a text watcher. For these, unbind removes the watcher and resets no click
   * listener.
   */
  private View iinView;

  private TextWatcher iinTextWatcher;

  private View nameView;

  private TextWatcher nameTextWatcher;

  private View surnameView;

  private TextWatcher surnameTextWatcher;

  private View fatherNameView;

  private TextWatcher fatherNameTextWatcher;

  private View nameLatinView;

  private TextWatcher nameLatinTextWatcher;

  private View surnameLatinView;

  private TextWatcher surnameLatinTextWatcher;

  private View residencyView;

  private TextWatcher residencyTextWatcher;

  private View secretCodeView;

  private TextWatcher secretCodeTextWatcher;

  private View docTypeView;

  private TextWatcher docTypeTextWatcher;

  private View docNumberView;

  private TextWatcher docNumberTextWatcher;

  private View cardPickupDepView;

  private TextWatcher cardPickupDepTextWatcher;

  private View orgAddressView;

  private TextWatcher orgAddressTextWatcher;

  private View smsView;

  private View attachFrontView;

  private View attachBackView;

  private View sendRequestView;

  private View deleteFrontView;

  private View deleteBackView;

  /**
   * Binds against the window's decor view, so the activity must already have set its content view.
   * Otherwise the first required lookup fails with an IllegalStateException.
   */
  @UiThread
  public OrderNewCardActivity_ViewBinding(OrderNewCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order and stop at the first missing or mistyped view, throwing an
   * IllegalStateException whose text comes from the description string. Fields of target assigned
   * before that point stay set, and no binding object is returned that could unbind them.
   */
  @UiThread
  public OrderNewCardActivity_ViewBinding(final OrderNewCardActivity target, View source) {
    this.target = target;

    // Reused for each widget that gets a listener. It holds the untyped view between the lookup,
    // the typed cast stored on target, and the copy kept in this binding's field.
    View view;
    // Plain bindings like this one only look up and cast the view. No listener is attached, so
    // unbind just clears the field.
    target.root = Utils.findRequiredViewAsType(source, R.id.onc_root, "field 'root'", CoordinatorLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.onc_progress_bar, "field 'progressBar'", CrystalPreloader.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.onc_scroll_view, "field 'scrollView'", ScrollView.class);
    target.tiProductType = Utils.findRequiredViewAsType(source, R.id.onc_ti_product, "field 'tiProductType'", TextInputLayout.class);
    // findRequiredView returns the untyped view. The description string names every binding that
    // depends on this id and appears in the error if the id is absent.
    view = Utils.findRequiredView(source, R.id.onc_et_product, "field 'etProductType', method 'chooseTypeOfProduct', and method 'onProductTypeChanged'");
    // castView checks that the found view is a TextInputEditText and reports a mismatch under the
    // same field name. The later (TextView) cast relies on this check having passed.
    target.etProductType = Utils.castView(view, R.id.onc_et_product, "field 'etProductType'", TextInputEditText.class);
    // Stored before any listener is attached, so unbind can reach the same view after
    // target.etProductType has been set to null.
    productTypeView = view;
    // Tapping the product type field calls chooseTypeOfProduct. ButterKnife's debouncing wrapper
    // ignores further clicks on debounced views until the main thread runs a posted reset, so two
    // taps within that window run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseTypeOfProduct();
      }
    });
    // onProductTypeChanged fires on every text change, including text set from code. If
    // chooseTypeOfProduct writes the chosen value into this field, the change handler runs as
    // well. Only onTextChanged forwards; the other two callbacks are empty.
    productTypeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onProductTypeChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(productTypeTextWatcher);
    // Card type follows the same pattern as product type: a click calls chooseTypeOfCard, and
    // every text change calls onCardTypeChanged.
    target.tiCardType = Utils.findRequiredViewAsType(source, R.id.onc_ti_card, "field 'tiCardType'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_card, "field 'etCardType', method 'chooseTypeOfCard', and method 'onCardTypeChanged'");
    target.etCardType = Utils.castView(view, R.id.onc_et_card, "field 'etCardType'", TextInputEditText.class);
    cardTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseTypeOfCard();
      }
    });
    cardTypeTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(cardTypeTextWatcher);
    target.tiDeliveryType = Utils.findRequiredViewAsType(source, R.id.onc_ti_delivery_location, "field 'tiDeliveryType'", TextInputLayout.class);
    // Delivery location reacts only to clicks; edits to its text call no handler here.
    view = Utils.findRequiredView(source, R.id.onc_et_delivery_location, "field 'etDeliveryType' and method 'chooseTypeOfDelivery'");
    target.etDeliveryType = Utils.castView(view, R.id.onc_et_delivery_location, "field 'etDeliveryType'", TextInputEditText.class);
    deliveryTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseTypeOfDelivery();
      }
    });
    target.tiIIN = Utils.findRequiredViewAsType(source, R.id.onc_ti_iin, "field 'tiIIN'", TextInputLayout.class);
    // The IIN field has no click listener. It is the only watcher here that passes the changed
    // text itself to its handler.
    view = Utils.findRequiredView(source, R.id.onc_et_iin, "field 'etIIN' and method 'iinTextChanged'");
    target.etIIN = Utils.castView(view, R.id.onc_et_iin, "field 'etIIN'", TextInputEditText.class);
    iinView = view;
    iinTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // castParam turns the CharSequence into the Editable that iinTextChanged takes, mapping
        // parameter 0 of onTextChanged to parameter 0 of iinTextChanged. If the text is not an
        // Editable, it throws an IllegalStateException naming both methods.
        target.iinTextChanged(Utils.castParam(s, "onTextChanged", 0, "iinTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(iinTextWatcher);
    // Phone is bound without listeners, so unbind only clears its two fields.
    target.tiPhone = Utils.findRequiredViewAsType(source, R.id.onc_ti_phone, "field 'tiPhone'", TextInputLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.onc_et_phone, "field 'etPhone'", TextInputEditText.class);
    target.tiName = Utils.findRequiredViewAsType(source, R.id.onc_ti_name, "field 'tiName'", TextInputLayout.class);
    // Name, surname, father name and the two Latin name fields each call their own change handler
    // with no arguments. The handlers therefore have to read the current text from the activity's
    // fields.
    view = Utils.findRequiredView(source, R.id.onc_et_name, "field 'etName' and method 'onNameChanged'");
    target.etName = Utils.castView(view, R.id.onc_et_name, "field 'etName'", TextInputEditText.class);
    nameView = view;
    nameTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    target.tiSurname = Utils.findRequiredViewAsType(source, R.id.onc_ti_surname, "field 'tiSurname'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_surname, "field 'etSurname' and method 'onSurnameChanged'");
    target.etSurname = Utils.castView(view, R.id.onc_et_surname, "field 'etSurname'", TextInputEditText.class);
    surnameView = view;
    surnameTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(surnameTextWatcher);
    target.tiFatherName = Utils.findRequiredViewAsType(source, R.id.onc_ti_fathername, "field 'tiFatherName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_fathername, "field 'etFatherName' and method 'onFatherNameChanged'");
    target.etFatherName = Utils.castView(view, R.id.onc_et_fathername, "field 'etFatherName'", TextInputEditText.class);
    fatherNameView = view;
    fatherNameTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(fatherNameTextWatcher);
    target.tiNameLatin = Utils.findRequiredViewAsType(source, R.id.onc_ti_name_latin, "field 'tiNameLatin'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_name_latin, "field 'etNameLatin' and method 'onNameLatinChanged'");
    target.etNameLatin = Utils.castView(view, R.id.onc_et_name_latin, "field 'etNameLatin'", TextInputEditText.class);
    nameLatinView = view;
    nameLatinTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(nameLatinTextWatcher);
    target.tiSurnameLatin = Utils.findRequiredViewAsType(source, R.id.onc_ti_surname_latin, "field 'tiSurnameLatin'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_surname_latin, "field 'etSurnameLatin' and method 'onSurnameLatinChanged'");
    target.etSurnameLatin = Utils.castView(view, R.id.onc_et_surname_latin, "field 'etSurnameLatin'", TextInputEditText.class);
    surnameLatinView = view;
    surnameLatinTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(surnameLatinTextWatcher);
    target.tiResidency = Utils.findRequiredViewAsType(source, R.id.onc_ti_residency, "field 'tiResidency'", TextInputLayout.class);
    // Residency, like the product and card types, is both clickable through chooseResidency and
    // watched through onResidenceChanged.
    view = Utils.findRequiredView(source, R.id.onc_et_residency, "field 'etResidency', method 'chooseResidency', and method 'onResidenceChanged'");
    target.etResidency = Utils.castView(view, R.id.onc_et_residency, "field 'etResidency'", TextInputEditText.class);
    residencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseResidency();
      }
    });
    residencyTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(residencyTextWatcher);
    // Secret code is watched only. onSecretCodeChanged receives no text, so any check has to read
    // etSecretCode.
    target.tiSecretCode = Utils.findRequiredViewAsType(source, R.id.onc_ti_secret_code, "field 'tiSecretCode'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_secret_code, "field 'etSecretCode' and method 'onSecretCodeChanged'");
    target.etSecretCode = Utils.castView(view, R.id.onc_et_secret_code, "field 'etSecretCode'", TextInputEditText.class);
    secretCodeView = view;
    secretCodeTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(secretCodeTextWatcher);
    target.tiDocType = Utils.findRequiredViewAsType(source, R.id.onc_ti_doc_type, "field 'tiDocType'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_doc_type, "field 'etDocType', method 'chooseDocType', and method 'onDocTypeChanged'");
    target.etDocType = Utils.castView(view, R.id.onc_et_doc_type, "field 'etDocType'", TextInputEditText.class);
    docTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDocType();
      }
    });
    docTypeTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(docTypeTextWatcher);
    target.tiDocNumber = Utils.findRequiredViewAsType(source, R.id.onc_ti_doc_number, "field 'tiDocNumber'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_doc_number, "field 'etDocNumber' and method 'onDocNumberChanged'");
    target.etDocNumber = Utils.castView(view, R.id.onc_et_doc_number, "field 'etDocNumber'", TextInputEditText.class);
    docNumberView = view;
    docNumberTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(docNumberTextWatcher);
    target.tiCardPickupDep = Utils.findRequiredViewAsType(source, R.id.onc_ti_card_pickup_dep, "field 'tiCardPickupDep'", TextInputLayout.class);
    // The pickup department field opens its choice through cardPickupDepTextClicked and reports
    // any text change, including one set from code, through onCardPickupDepChanged.
    view = Utils.findRequiredView(source, R.id.onc_et_card_pickup_dep, "field 'etCardPickupDep', method 'cardPickupDepTextClicked', and method 'onCardPickupDepChanged'");
    target.etCardPickupDep = Utils.castView(view, R.id.onc_et_card_pickup_dep, "field 'etCardPickupDep'", TextInputEditText.class);
    cardPickupDepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cardPickupDepTextClicked();
      }
    });
    cardPickupDepTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(cardPickupDepTextWatcher);
    // organizationLayout is a plain LinearLayout binding with no listener; unbind clears it along
    // with the other plain fields.
    target.organizationLayout = Utils.findRequiredViewAsType(source, R.id.onc_ll_organization, "field 'organizationLayout'", LinearLayout.class);
    target.tiOrgAddress = Utils.findRequiredViewAsType(source, R.id.onc_ti_org_address, "field 'tiOrgAddress'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_org_address, "field 'etOrgAddress' and method 'onOrgAddressChanged'");
    target.etOrgAddress = Utils.castView(view, R.id.onc_et_org_address, "field 'etOrgAddress'", TextInputEditText.class);
    orgAddressView = view;
    orgAddressTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(orgAddressTextWatcher);
    // SMS status is click-only, through chooseSmsStatus; its text changes trigger nothing here.
    target.tiSmsStatus = Utils.findRequiredViewAsType(source, R.id.onc_ti_sms, "field 'tiSmsStatus'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_sms, "field 'etSmsStatus' and method 'chooseSmsStatus'");
    target.etSmsStatus = Utils.castView(view, R.id.onc_et_sms, "field 'etSmsStatus'", TextInputEditText.class);
    smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseSmsStatus();
      }
    });
    // Each attach field gets its own click listener, so the front and back paths stay independent:
    // attachFrontSide and attachBackSide are separate handlers.
    target.tiAttachDocFront = Utils.findRequiredViewAsType(source, R.id.onc_ti_attach_doc_front, "field 'tiAttachDocFront'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_attach_doc_front, "field 'etAttachDocFront' and method 'attachFrontSide'");
    target.etAttachDocFront = Utils.castView(view, R.id.onc_et_attach_doc_front, "field 'etAttachDocFront'", TextInputEditText.class);
    attachFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.attachFrontSide();
      }
    });
    target.tiAttachDocBack = Utils.findRequiredViewAsType(source, R.id.onc_ti_attach_doc_back, "field 'tiAttachDocBack'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.onc_et_attach_doc_back, "field 'etAttachDocBack' and method 'attachBackSide'");
    target.etAttachDocBack = Utils.castView(view, R.id.onc_et_attach_doc_back, "field 'etAttachDocBack'", TextInputEditText.class);
    attachBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.attachBackSide();
      }
    });
    // Birth date is bound like phone, with no listeners. Its edit text is looked up before its
    // layout, unlike the other pairs, which has no effect because each lookup is independent.
    target.etBirthDate = Utils.findRequiredViewAsType(source, R.id.onc_et_birth_date, "field 'etBirthDate'", TextInputEditText.class);
    target.tiBirthDate = Utils.findRequiredViewAsType(source, R.id.onc_ti_birth_date, "field 'tiBirthDate'", TextInputLayout.class);
    // The send button calls sendOrderNewCardRequest through the shared debouncer, so a second tap
    // arriving before the posted reset is dropped instead of starting another request.
    view = Utils.findRequiredView(source, R.id.onc_bt_send_request, "field 'btSendRequest' and method 'sendOrderNewCardRequest'");
    target.btSendRequest = Utils.castView(view, R.id.onc_bt_send_request, "field 'btSendRequest'", Button.class);
    sendRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendOrderNewCardRequest();
      }
    });
    // The front delete button calls deleteSupportingDocument and the back one calls
    // deleteSupportingBackDocument. They are bound separately and share no handler.
    view = Utils.findRequiredView(source, R.id.onc_ib_doc_delete_front, "field 'ibDeleteFront' and method 'deleteSupportingDocument'");
    target.ibDeleteFront = Utils.castView(view, R.id.onc_ib_doc_delete_front, "field 'ibDeleteFront'", ImageButton.class);
    deleteFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSupportingDocument();
      }
    });
    view = Utils.findRequiredView(source, R.id.onc_ib_doc_delete_back, "field 'ibDeleteBack' and method 'deleteSupportingBackDocument'");
    target.ibDeleteBack = Utils.castView(view, R.id.onc_ib_doc_delete_back, "field 'ibDeleteBack'", ImageButton.class);
    deleteBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSupportingBackDocument();
      }
    });
    // Toolbar is bound last. If it is absent, every earlier field and listener is already set when
    // the exception is thrown.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.onc_toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Reverses the constructor: it clears the activity's view fields, detaches listeners through
   * this binding's own view references, and drops those references. The anonymous listeners
   * capture the activity, so removing them stops the views from keeping it reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderNewCardActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so even if a later step throws, the next call
    // reports that bindings were already cleared.
    this.target = null;

    // Every field set in the constructor is nulled, including those with no listener such as
    // phone, birth date, organizationLayout and toolbar.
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
    target.toolbar = null;

    // For views with both listeners, the click listener is replaced with null and the stored
    // watcher instance is removed. The (TextView) cast holds because castView already checked for
    // a TextInputEditText.
    productTypeView.setOnClickListener(null);
    ((TextView) productTypeView).removeTextChangedListener(productTypeTextWatcher);
    productTypeTextWatcher = null;
    productTypeView = null;
    cardTypeView.setOnClickListener(null);
    ((TextView) cardTypeView).removeTextChangedListener(cardTypeTextWatcher);
    cardTypeTextWatcher = null;
    cardTypeView = null;
    // Click-only views need no watcher removal; resetting the listener and dropping the reference
    // is enough.
    deliveryTypeView.setOnClickListener(null);
    deliveryTypeView = null;
    ((TextView) iinView).removeTextChangedListener(iinTextWatcher);
    iinTextWatcher = null;
    iinView = null;
    ((TextView) nameView).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    nameView = null;
    ((TextView) surnameView).removeTextChangedListener(surnameTextWatcher);
    surnameTextWatcher = null;
    surnameView = null;
    ((TextView) fatherNameView).removeTextChangedListener(fatherNameTextWatcher);
    fatherNameTextWatcher = null;
    fatherNameView = null;
    ((TextView) nameLatinView).removeTextChangedListener(nameLatinTextWatcher);
    nameLatinTextWatcher = null;
    nameLatinView = null;
    ((TextView) surnameLatinView).removeTextChangedListener(surnameLatinTextWatcher);
    surnameLatinTextWatcher = null;
    surnameLatinView = null;
    residencyView.setOnClickListener(null);
    ((TextView) residencyView).removeTextChangedListener(residencyTextWatcher);
    residencyTextWatcher = null;
    residencyView = null;
    ((TextView) secretCodeView).removeTextChangedListener(secretCodeTextWatcher);
    secretCodeTextWatcher = null;
    secretCodeView = null;
    docTypeView.setOnClickListener(null);
    ((TextView) docTypeView).removeTextChangedListener(docTypeTextWatcher);
    docTypeTextWatcher = null;
    docTypeView = null;
    ((TextView) docNumberView).removeTextChangedListener(docNumberTextWatcher);
    docNumberTextWatcher = null;
    docNumberView = null;
    cardPickupDepView.setOnClickListener(null);
    ((TextView) cardPickupDepView).removeTextChangedListener(cardPickupDepTextWatcher);
    cardPickupDepTextWatcher = null;
    cardPickupDepView = null;
    ((TextView) orgAddressView).removeTextChangedListener(orgAddressTextWatcher);
    orgAddressTextWatcher = null;
    orgAddressView = null;
    // The SMS, attach and delete views had only click listeners. Unbind resets each listener and
    // drops the reference so this binding no longer points at the view.
    smsView.setOnClickListener(null);
    smsView = null;
    attachFrontView.setOnClickListener(null);
    attachFrontView = null;
    attachBackView.setOnClickListener(null);
    attachBackView = null;
    // Clearing the send button's listener means a click arriving after unbind no longer reaches
    // sendOrderNewCardRequest on the released activity.
    sendRequestView.setOnClickListener(null);
    sendRequestView = null;
    deleteFrontView.setOnClickListener(null);
    deleteFrontView = null;
    deleteBackView.setOnClickListener(null);
    deleteBackView = null;
  }
}
