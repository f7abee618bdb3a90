/*
 * Lets the user pick the recognition language and then restarts recognition. getContent builds the
 * choices from the codes SpeechKit reports for the activity's model, mapped to known
 * SupportedLanguage values, and preselects the language ConfigUtil has saved; the title shows that
 * saved language. The main button writes the chosen code back through ConfigUtil and swaps in a
 * fresh SearchFragment.
 */
package ru.yandex.speechkit.gui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.speechkit.SpeechKit;
import ru.yandex.speechkit.gui.RecognizerActivity;
import ru.yandex.speechkit.gui.SupportedLanguage;
import ru.yandex.speechkit.gui.util.ConfigUtil;
import ru.yandex.speechkit.gui.view.LanguageView;

/**
 * Choice of the recognition language among those the model supports; the choice is saved and
 * the search starts again in it.
 */
public class LanguageFragment extends BaseFragment {

    private LanguageView languageView;

    @Override
    protected String getTitle() {
        SupportedLanguage language = SupportedLanguage.getByCode(ConfigUtil.getLanguage(getActivity()));
        return language != null ? getString(language.getTitleRes(R)) : "";
    }

    @Override
    protected View getContent(ViewGroup container, LayoutInflater inflater) {
        List<SupportedLanguage> languages = new ArrayList<>();
        for (String code : SpeechKit.getInstance().getSupportedLanguages(((RecognizerActivity) getActivity()).getModel())) {
            SupportedLanguage language = SupportedLanguage.getByCode(code);
            // Codes with no SupportedLanguage are skipped and repeats are added once, so two codes
            // mapping to the same language give one entry.
            if (language != null && !languages.contains(language))
                languages.add(language);
        }
        // When none of the model's codes map to a known language, every SupportedLanguage is
        // offered instead of an empty list.
        if (languages.isEmpty()) {
            for (SupportedLanguage language : SupportedLanguage.values())
                languages.add(language);
        }
        SupportedLanguage current = SupportedLanguage.getByCode(ConfigUtil.getLanguage(getActivity()));
        // A saved language outside the offered list is passed as null rather than as a
        // preselection that is not among the entries.
        if (current != null && !languages.contains(current))
            current = null;

        languageView = new LanguageView(getActivity());
        languageView.initialize(languages, current, v -> onMainButtonClick(),
                getResources().getDisplayMetrics().widthPixels);
        return languageView;
    }

    @Override
    public void onResume() {
        super.onResume();
        languageView.onResume();
    }

    @Override
    protected String getMainButtonTitle() {
        return getString(R.get("string", "ysk_gui_ready"));
    }

    @Override
    protected void onMainButtonClick() {
        ConfigUtil.putLanguage(getActivity(), languageView.getLanguage().getCode());
        switchFragment(new SearchFragment(), true, SearchFragment.TAG);
    }
}
