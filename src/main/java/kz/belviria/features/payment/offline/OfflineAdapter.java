/*
 * Shows offline payment fields as editable rows, writes each row's typed text back into its field
 * object, and keeps the activity's amount in step with dictionary rows. set() expands any field
 * carrying dictionary values into extra rows inserted into the same list and records their
 * positions in indexes. onBindViewHolder resets a reused row, applies phone formatting for fields
 * coded TEL or numeric input for dictionary rows, and points the row's watcher at the new
 * position. Each keystroke then goes through that watcher, which stores the value and, for
 * dictionary rows, totals them into the amount field. showError later marks rows by finding their
 * bound holders.
 */
package kz.belviria.features.payment.offline;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import kz.belviria.R;
import kz.belviria.features.payment.offline.pojo.OfflineField;
import kz.belviria.utils.AppContext;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class OfflineAdapter extends RecyclerView.Adapter<OfflineAdapter.ViewHolder> {

  private List<OfflineField> data;
  private String operatorId = "offline";
  private String jsonData;
  /**
   * Each bound holder is kept once; showError finds a row's holder by its adapter position.
   */
  private List<ViewHolder> holders = new ArrayList<>();

  /**
   * Last character of a TEL field before an edit; it is shared by all row watchers and stops the
   * dash from being re-added while the user deletes it.
   */
  private String lastChar = " ";
  /**
   * Positions in data of rows added from dictionary values; these rows take numeric input and are
   * summed into the amount.
   */
  private List<Integer> indexes = new ArrayList<>();

  private OfflineActivity activity;

  public void setActivity(OfflineActivity activity) {
    this.activity = activity;
  }

  public void setData(List<OfflineField> data) {
    this.data = data;
  }

  public void setHolders(List<ViewHolder> holders) {
    this.holders = holders;
  }

  public void setIndexes(List<Integer> indexes) {
    this.indexes = indexes;
  }

  public void setJsonData(String jsonData) {
    this.jsonData = jsonData;
  }

  public void setLastChar(String lastChar) {
    this.lastChar = lastChar;
  }

  public void setOperatorId(String operatorId) {
    this.operatorId = operatorId;
  }

  public List<OfflineField> getData() {
    return data;
  }

  public String getOperatorId() {
    return operatorId;
  }

  public String getJsonData() {
    return jsonData;
  }

  public List<ViewHolder> getHolders() {
    return holders;
  }

  public String getLastChar() {
    return lastChar;
  }

  public List<Integer> getIndexes() {
    return indexes;
  }

  public OfflineActivity getActivity() {
    return activity;
  }

  @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_offlne_field, parent, false);
    return new ViewHolder(view, new MyCustomEditTextListener());
  }

  @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // The watcher is re-aimed before setText below, because setText fires it and it must already
    // point at this row's data.
    holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
    holder.myCustomEditTextListener.setSize(data.size());
    //Attach the EditText to the listener
    holder.myCustomEditTextListener.setEditText(holder);
    holder.description.setHint((data.get(position).getFullName()));
    // A reused holder may still carry another row's phone settings, so the focus listener,
    // filters, input type and text go back to the defaults captured when the holder was built.
    holder.etValue.setOnFocusChangeListener(null);
    holder.etValue.setFilters(holder.defaultFilters);
    holder.etValue.setInputType(holder.defaultInputType);
    // Clearing fires the watcher with empty text, which leaves the field's stored value unchanged.
    holder.etValue.setText("");
    // Holders are never removed, so this list keeps each distinct holder once.
    if (!holders.contains(holder)) {
      holders.add(holder);
    }
    if (data.get(position).getColvirCode() != null) {
      if (data.get(position).getColvirCode().equals("TEL")) {
        holder.etValue.setInputType(InputType.TYPE_CLASS_PHONE);
        // Phone rows accept at most 15 characters, the "+7-" prefix and dashes included.
        holder.etValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
        holder.etValue.setOnFocusChangeListener((v, hasFocus) -> {
          if (hasFocus) {
            // The prefix is written only when the field is empty, and the cursor then moves to the
            // end so typing follows it.
            if (holder.etValue.getText().length() <= 0 && holder.etValue.getText().length() >= 0) {
              holder.etValue.setText("+7-");
            }
            holder.etValue.setSelection(holder.etValue.length());
          }
        });
      }
    } else {
      // Rows without a code get numeric input only if set() recorded their position as a
      // dictionary row.
      if (!indexes.isEmpty()) {
        if (indexes.contains(position)){
          holder.etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
      }
    }
  }

  /**
   * Code 1 sets the fill_field error and code 2 sets the phone_error error. Any other code is
   * ignored. index is a data position; the holder bound at it gets the error.
   */
  public void showError(int code, int index) {
    switch (code) {
      case 1:
        try {
          holderAt(index).etValue.setError((AppContext.getAppContext().getResources().getString(R.string.fill_field)));
        } catch (IndexOutOfBoundsException e) {
          // When no holder is bound at that position, every known holder gets the error instead.
          try {
            for (ViewHolder holder : holders) {
              if (holder.etValue != null) {
                holder.etValue.setError((AppContext.getAppContext().getResources().getString(R.string.fill_field)));
              }
            }
          } catch (IndexOutOfBoundsException e1) {
            e1.printStackTrace();
          }
        }

        break;
      case 2:
        try {
          holderAt(index).etValue.setError((AppContext.getAppContext().getResources().getString(R.string.phone_error)));
        } catch (IndexOutOfBoundsException ex) {
          ex.printStackTrace();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Matches each holder's current adapter position and throws IndexOutOfBoundsException when none
   * matches, which showError catches.
   */
  private ViewHolder holderAt(int position) {
    for (ViewHolder holder : holders) {
      if (holder.getAdapterPosition() == position) {
        return holder;
      }
    }
    throw new IndexOutOfBoundsException("No bound row at " + position);
  }

  @Override public int getItemCount() {
    return data.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.onc_description) TextInputLayout description;
    @BindView(R.id.onc_et_description) TextInputEditText etValue;

    MyCustomEditTextListener myCustomEditTextListener;
    InputFilter[] defaultFilters;
    int defaultInputType;

    public ViewHolder(@NonNull View itemView,
        MyCustomEditTextListener myCustomEditTextListener) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Defaults are read from the freshly inflated layout before any row changes them, so
      // onBindViewHolder can restore them on reuse.
      defaultFilters = etValue.getFilters();
      defaultInputType = etValue.getInputType();
      this.myCustomEditTextListener = myCustomEditTextListener;
      // One watcher is added per holder and re-aimed at each bind rather than replaced.
      etValue.addTextChangedListener(this.myCustomEditTextListener);
    }
  }

  /**
   * Keeps list itself as data, so the rows inserted below also appear in the caller's list; seeing
   * any dictionary values disables the activity's amount field.
   */
  public void set(List<OfflineField> list, OfflineActivity activity) {
    this.data = list;
    this.activity = activity;
    ListIterator<OfflineField> iterator = list.listIterator();
    List<OfflineField> all = new ArrayList<>();

    while (iterator.hasNext()) {
      OfflineField fl = iterator.next();
      if (fl!=null){
        if (fl.getDictValues()!=null){
          if (!fl.getDictValues().isEmpty()){
            activity.etAmount.setEnabled(false);
            all = fl.getDictValues();

            for (OfflineField field2 : all) {
              // previous() steps back over the current element and add() inserts before it, so the
              // values land in front of their field in reverse order: a field F at position 0 with
              // values [a, b] gives [b, a, F], and the iterator then resumes at a, so F is visited
              // again.
              iterator.previous();
              iterator.add(field2);
            }
          }
        }
      }
      // For [b, a, F] this records 1 for a and 0 for b; indexOf returns the first element equal to
      // the value.
      if (!all.isEmpty()) {
        for (OfflineField field2 : all) {
          indexes.add(this.data.indexOf(field2));
        }
        // Empties the very list getDictValues returned, since all refers to it.
        all.clear();
      }
    }
    notifyDataSetChanged();
  }

  public List<OfflineField> get() {
    return data;
  }

  private class MyCustomEditTextListener implements TextWatcher {
    private int position;
    private ViewHolder holder;
    private int size;

    void updatePosition(int position) {
      this.position = position;
    }

    void setEditText(ViewHolder holder) {
      this.holder = holder;
    }

    void setSize(int size) {
      this.size = size;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
      if (data.get(position).getColvirCode() != null) {
        if (data.get(position).getColvirCode().equals("TEL")) {
          int length = holder.etValue.getText().toString().length();
          // Only text longer than one character updates lastChar; shorter text leaves the previous
          // value.
          if (length > 1) {
            lastChar = holder.etValue.getText().toString().substring(length - 1);
          }
        }
      }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Empty text changes nothing, so the stored value keeps its earlier content.
      if (s.length() != 0) {
        if (data.get(position).getColvirCode() != null) {
          if (data.get(position).getColvirCode().equals("TEL")) {
            int length = holder.etValue.getText().toString().length();
            // After "+7-777" (length 6) a dash is appended, giving "+7-777-", and likewise at
            // length 10; when the character before the edit was a dash, as when deleting one,
            // nothing is appended, so the user can erase past it.
            if (!lastChar.equals("-")) {
              if (length == 6 || length == 10) {
                holder.etValue.append("-");
              }
            }
            // Keeps digits only: "+7-777-123" is stored as "777123".
            data.get(position).setValue(s.toString().replace("+7-", "").replace("+", "").replace("-", "")
                                            .replaceAll("\\s+", ""));
          } else {
            data.get(position).setValue(s.toString());
          }
        } else {
          if (!indexes.isEmpty()) {
            // A dictionary row stores its value and then triggers a recount over every dictionary
            // row.
            if (indexes.contains(position)){
              data.get(position).setValue(s.toString());
              List<OfflineField> dictFields = new ArrayList<>();
              for (int i = 0; i < data.size(); i++) {
                if (indexes.contains(i)) {
                  dictFields.add(data.get(i));
                }
              }
              updateAmount(activity, dictFields);
            } else {
              data.get(position).setValue(s.toString());
            }
          } else {
            data.get(position).setValue(s.toString());
          }
        }
      }
    }

    @Override public void afterTextChanged(Editable s) {
    }
  }

  /**
   * Sums the values of fields without a code, skipping null values: "100" and "250.5" give 350.5;
   * a value that is not a number makes new BigDecimal throw NumberFormatException.
   */
  public static void updateAmount(OfflineActivity activity, List<OfflineField> fields){
    TextInputEditText editText = activity.findViewById(R.id.onc_et_amount);
    BigDecimal bigDecimal = new BigDecimal(0);
    for (OfflineField field : fields){
      if (field.getColvirCode() == null){
        if (field.getValue() != null){
          bigDecimal = bigDecimal.add(new BigDecimal(field.getValue()));
        }
      }
    }

    BigDecimal finalBigDecimal = bigDecimal;
    // Run from the watcher on the main thread, runOnUiThread executes at once, so the next line
    // reads the new total; setting the text also fires the activity's amount watcher.
    activity.runOnUiThread(() -> editText.setText(finalBigDecimal.toPlainString()));
    activity.getPresenter().calcCommission(editText.getText().toString());
  }
}
