/*
 * Shows the recognition hypotheses passed to newInstance as a vertical list of tappable rows under
 * a fixed title. Tapping a row ends the recognizer activity with that row's text as the result;
 * the main button starts a new search instead. The list is kept in the fragment arguments and read
 * back from there whenever the content is built.
 */
package ru.yandex.speechkit.gui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.yandex.speechkit.gui.RecognizerActivity;

/**
 * The hypotheses of a recognition to choose from; the chosen text is the result.
 */
public class ResultFragment extends BaseFragment {

    private static final String ARG_RESULTS = "results";

    public static ResultFragment newInstance(ArrayList<String> results) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_RESULTS, results);
        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ArrayList<String> getResults() {
        ArrayList<String> results = getArguments().getStringArrayList(ARG_RESULTS);
        // A missing list gives an empty one, so the content is an empty layout rather than a
        // failure in the loop.
        return results != null ? results : new ArrayList<>();
    }

    @Override
    protected String getTitle() {
        return getString(R.get("string", "ysk_gui_searched_for"));
    }

    @Override
    protected View getContent(ViewGroup container, LayoutInflater inflater) {
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        // Each row gets half of the top content margin on every side; a 24 px margin gives 12 px
        // padding.
        int padding = getResources().getDimensionPixelSize(R.get("dimen", "ysk_content_margin_top")) / 2;
        for (String result : getResults()) {
            TextView row = new TextView(getActivity());
            row.setText(result);
            row.setPadding(padding, padding, padding, padding);
            // The lambda captures this row's string, so each row reports its own hypothesis.
            row.setOnClickListener(v -> ((RecognizerActivity) getActivity()).finishWithResult(result));
            list.addView(row);
        }
        return list;
    }

    @Override
    protected String getMainButtonTitle() {
        return getString(R.get("string", "ysk_gui_speak"));
    }

    /**
     * None of them: search again.
     */
    @Override
    protected void onMainButtonClick() {
        switchFragment(new SearchFragment(), true, SearchFragment.TAG);
    }
}
