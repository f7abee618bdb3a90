/*
 * Fills and clears the seven view fields of a SocialInvestor.ViewHolder. The constructor finds
 * each view by id in the source view and casts it to the field's type: the close button, the
 * title, and five text inputs. unbind nulls every field, so the holder no longer references those
 * views. The binding keeps its target only until unbind. After that, a second call throws
 * IllegalStateException.
 */
package kz.belviria.features.payment.pojo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

public class SocialInvestor$ViewHolder_ViewBinding implements Unbinder {
  private SocialInvestor.ViewHolder target;

  @UiThread
  public SocialInvestor$ViewHolder_ViewBinding(SocialInvestor.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks any of these ids fails here, when the
    // binding is built, rather than on first use.
    target.imageClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'imageClose'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_investor, "field 'title'", TextView.class);
    target.iin = Utils.findRequiredViewAsType(source, R.id.onc_et_iin_investor, "field 'iin'", TextInputEditText.class);
    target.fio = Utils.findRequiredViewAsType(source, R.id.onc_et_fio_investor, "field 'fio'", TextInputEditText.class);
    target.birthDate = Utils.findRequiredViewAsType(source, R.id.onc_et_investor_birth_date, "field 'birthDate'", TextInputEditText.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.esp_et_investor_amount, "field 'amount'", TextInputEditText.class);
    target.period = Utils.findRequiredViewAsType(source, R.id.onc_et_investor_period, "field 'period'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialInvestor.ViewHolder target = this.target;
    // The target reference serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageClose = null;
    target.title = null;
    target.iin = null;
    target.fio = null;
    target.birthDate = null;
    target.amount = null;
    target.period = null;
  }
}
