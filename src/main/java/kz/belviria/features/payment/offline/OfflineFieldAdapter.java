/*
 * Shows payment form fields as editable text rows and writes each edit back into the matching
 * field's value. set installs the list, splices each field's dictionary values into it and records
 * their positions in indexes; each bind then reconfigures a possibly recycled row and re-points
 * that holder's single text watcher at the row's position. Rows coded TEL get phone input, a "+7-"
 * prefix and automatic dashes, while dictionary rows get numeric input and, when edited, recompute
 * the total in the activity's amount field.
 */
package kz.belviria.features.payment.offline;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import kz.belviria.features.payment.invoice.InputPaymentDetailsActivity;
import kz.belviria.features.payment.offline.pojo.OfflineField;
import kz.belviria.utils.AppContext;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class OfflineFieldAdapter extends RecyclerView.Adapter<OfflineFieldAdapter.ViewHolder> {
    private List<OfflineField> data;
    private String operatorId = "offline";
    private String jsonData;
    /**
     * Each bound holder is kept once; showError finds a row's holder by its adapter position.
     */
    private List<OfflineFieldAdapter.ViewHolder> holders = new ArrayList<>();
    /**
     * Last character of a TEL row's text before the latest edit, shared by every row's watcher;
     * onTextChanged checks it so a dash the user just deleted is not added back.
     */
    private String lastChar = " ";
    /**
     * Positions in data of entries spliced in from dictionary values; these rows get numeric input
     * and feed updateAmount.
     */
    private List<Integer> indexes = new ArrayList<>();
    private InputPaymentDetailsActivity activity;

    @Override
    public OfflineFieldAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tax_type, parent, false);
        return new ViewHolder(view, new MyCustomEditTextListener());
    }

    @Override
    public void onBindViewHolder(OfflineFieldAdapter.ViewHolder holder, final int position) {
        // A recycled holder keeps the watcher from its previous row, so the watcher is re-pointed
        // here at this position and holder.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        holder.myCustomEditTextListener.setSize(data.size());
        holder.myCustomEditTextListener.setEditText(holder);
        holder.description.setHint(data.get(position).getFullName());
        if (!holders.contains(holder)) {
            holders.add(holder);
        }
        // Focus listener, input type and filters are reset first because a recycled holder may
        // still carry a TEL row's phone settings.
        holder.etValue.setOnFocusChangeListener(null);
        holder.etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        holder.etValue.setFilters(new InputFilter[0]);
        // The watcher is detached while the stored value is put back, so this setText neither runs
        // the dash logic nor rewrites data.
        holder.etValue.removeTextChangedListener(holder.myCustomEditTextListener);
        holder.etValue.setText(data.get(position).getValue());
        holder.etValue.addTextChangedListener(holder.myCustomEditTextListener);
        if (data.get(position).getColvirCode() != null) {
            if (data.get(position).getColvirCode().equals("TEL")) {
                holder.etValue.setInputType(InputType.TYPE_CLASS_PHONE);
                InputFilter[] FilterArray = new InputFilter[1];
                // At most 15 characters, prefix and dashes included.
                FilterArray[0] = new InputFilter.LengthFilter(15);
                holder.etValue.setFilters(FilterArray);
                holder.etValue.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        // Only an empty field (length 0) is prefilled with "+7-"; in either case
                        // the cursor moves to the end.
                        if (holder.etValue.getText().length() > 0 || holder.etValue.getText().length() < 0) {
                        } else {
                            holder.etValue.setText("+7-");
                        }
                        holder.etValue.setSelection(holder.etValue.length());
                    }
                });
            }
        } else {
            if (!indexes.isEmpty()) {
                if (indexes.contains(position)) {
                    holder.etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        }
    }

    /**
     * Codes 1 and 2 pick the error text for the holder bound at that position; other codes do
     * nothing.
     */
    public void showError(int error, int position) {
        switch (error) {
            case 1:
                try {
                    holderAt(position).etValue.setError(AppContext.getAppContext().getResources().getString(R.string.fingerprint_repeat));
                } catch (IndexOutOfBoundsException e) {
                    // When no kept holder is bound at that position, the repeat error is put on
                    // every kept holder instead.
                    try {
                        for (ViewHolder v : holders) {
                            if (v.etValue != null) {
                                v.etValue.setError(AppContext.getAppContext().getResources().getString(R.string.fingerprint_repeat));
                            }
                        }
                    } catch (IndexOutOfBoundsException f) {
                        f.printStackTrace();
                    }
                }
                break;
            case 2:
                try {
                    holderAt(position).etValue.setError(AppContext.getAppContext().getResources().getString(R.string.title_booking_path));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Linear search of kept holders by their current adapter position; the exception thrown on no
     * match is what showError catches.
     */
    private ViewHolder holderAt(int position) {
        for (ViewHolder v : holders) {
            if (v.getAdapterPosition() == position) {
                return v;
            }
        }
        throw new IndexOutOfBoundsException("No bound row at " + position);
    }

    @Override
    public int getItemCount() {
        // data stays null until set is called, so set must run before RecyclerView asks for the
        // count.
        return data.size();
    }

    public void set(List<OfflineField> data, InputPaymentDetailsActivity activity) {
        this.data = data;
        this.activity = activity;
        // Each add inserts before the current field and leaves the cursor after the new entry, so
        // a field P with dictionary values [a, b] turns [P] into [b, a, P], and the loop then goes
        // on to visit a and P again.
        ListIterator<OfflineField> it = data.listIterator();
        List<OfflineField> fields = new ArrayList<>();
        while (it.hasNext()) {
            OfflineField field = it.next();
            if (field != null) {
                if (field.getDictValues() != null) {
                    if (!field.getDictValues().isEmpty()) {
                        fields = field.getDictValues();
                        for (OfflineField listField : fields) {
                            it.previous();
                            it.add(listField);
                        }
                    }
                }
            }

            // In that example indexOf records a as 1 and b as 0; indexOf returns the first equal
            // element. Clearing fields empties the list getDictValues returned.
            if (!fields.isEmpty()) {
                for (OfflineField listField : fields) {
                    indexes.add(this.data.indexOf(listField));
                }
                fields.clear();
            }
        }
        this.notifyDataSetChanged();
    }

    public List<OfflineField> get() {
        return this.data;
    }

    /**
     * Sums the values of entries with no code, skipping null values: "100" and "25.50" give
     * "125.50". new BigDecimal throws NumberFormatException on text that is not a number, and
     * toPlainString keeps the result out of exponent form.
     */
    public static void updateAmount(InputPaymentDetailsActivity activity, List<OfflineField> data) {
        final TextInputEditText info = activity.findViewById(R.id.textSpacerNoTitle);
        BigDecimal amount = new BigDecimal(0);
        for (OfflineField f : data) {
            if (f.getColvirCode() == null && f.getValue() != null) {
                amount = amount.add(new BigDecimal(f.getValue()));
            }
        }
        BigDecimal finalAmount = amount;
        activity.runOnUiThread(() -> info.setText(finalAmount.toPlainString()));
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
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (data.get(position).getColvirCode() != null) {
                if (data.get(position).getColvirCode().equals("TEL")) {
                    int length = holder.etValue.getText().toString().length();
                    // Texts of length 0 or 1 leave lastChar as it was.
                    if (length > 1) {
                        lastChar = holder.etValue.getText().toString().substring(length - 1);
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text is skipped, so clearing a field keeps its last stored value.
            if (s.length() != 0) {
                if (data.get(position).getColvirCode() != null) {
                    if (data.get(position).getColvirCode().equals("TEL")) {
                        int length = holder.etValue.getText().toString().length();
                        // Typing 7 into "+7-70" reaches length 6 with lastChar "0", so "-" is
                        // appended; deleting that dash from "+7-707-" also reaches length 6, but
                        // lastChar is "-" and nothing is added. The append re-enters this method
                        // at length 7, so it does not loop.
                        if (!lastChar.equals("-")) {
                            if (length == 6 || length == 10) {
                                holder.etValue.append("-");
                            }
                        }
                        // The stored phone value drops the prefix, plus signs, dashes and
                        // whitespace, so "+7-707-123" is saved as "707123".
                        data.get(position).setValue(s.toString().replace("+7-", "").replace("+", "").replace("-", "").replaceAll("\\s+", ""));
                    } else {
                        data.get(position).setValue(s.toString());
                    }
                } else {
                    if (!indexes.isEmpty()) {
                        if (indexes.contains(position)) {
                            data.get(position).setValue(s.toString());
                            // After a dictionary row changes, every dictionary row goes to
                            // updateAmount so the total is recomputed from scratch.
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

        @Override
        public void afterTextChanged(Editable s) {
            // no op
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        MyCustomEditTextListener myCustomEditTextListener;
        @BindView(R.id.text1)
        TextInputLayout description;
        @BindView(R.id.textView16)
        TextInputEditText etValue;

        /**
         * ButterKnife fills description and etValue before the holder's own watcher is attached,
         * once, to etValue.
         */
        public ViewHolder(View view, MyCustomEditTextListener myCustomEditTextListener) {
            super(view);
            ButterKnife.bind(this, view);
            this.myCustomEditTextListener = myCustomEditTextListener;
            etValue.addTextChangedListener(myCustomEditTextListener);
        }
    }
}
