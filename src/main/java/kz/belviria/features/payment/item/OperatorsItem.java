/*
 * Wraps a list of catalogue items as a single row that holds its own RecyclerView and
 * FastItemAdapter. The view holder builds that inner list in code, and bindView loads the
 * operators into it.
 */
package kz.belviria.features.payment.item;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;

/**
 * The whole operator catalogue as one row: the subheaders and their operators in a nested list.
 */
public class OperatorsItem extends AbstractItem<OperatorsItem, OperatorsItem.ViewHolder> {

    private List<IItem> operators = new ArrayList<>();

    public OperatorsItem withOperators(List<IItem> operators) {
        // This stores the caller's list itself. Later changes to that list show only after the
        // next bind.
        this.operators = operators;
        return this;
    }

    public List<IItem> getOperators() {
        return operators;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        // set replaces everything in the inner adapter, so a recycled holder never keeps another
        // row's operators.
        holder.adapter.set(operators);
    }

    /**
     * The row is only the nested list, so it is built in code rather than inflated.
     */
    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        RecyclerView recycler = new RecyclerView(parent.getContext());
        recycler.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recycler.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        // Nested scrolling is off, so the inner list does not scroll on its own and the outer list
        // scrolls the whole catalogue.
        recycler.setNestedScrollingEnabled(false);
        return new ViewHolder(recycler);
    }

    @Override
    public int getLayoutRes() {
        // No layout is inflated, because getViewHolder builds the view.
        return 0;
    }

    @Override
    public int getType() {
        return R.id.item_payment_operators;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder has its own adapter, created once and reused every time the holder is bound.
         */
        final FastItemAdapter<IItem> adapter = new FastItemAdapter<>();

        public ViewHolder(RecyclerView recycler) {
            super(recycler);
            recycler.setAdapter(adapter);
        }
    }
}
