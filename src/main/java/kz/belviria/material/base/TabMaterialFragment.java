package kz.belviria.material.base;

import androidx.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

/**
 * Base of the main menu tab fragments: one TabPresenter per fragment. Tabs that show data
 * implement TabView; the presenter is attached to the fragment itself.
 */
public class TabMaterialFragment extends MvpFragment<TabView, TabPresenter> {

    /**
     * Mail folder names as the server knows them, in the order of the folder drawer
     * (R.array.navEmailItems): index 0 is the inbox, index 1 the Kazpost folder.
     */
    protected String[] folders = {
            "inbox",
            "kazpost",
            "government",
            "promo",
            "media",
            "social",
            "sent",
            "spam",
            "archive",
            "draft",
            "trash"
    };

    /**
     * Index into folders of the mail folder shown.
     */
    protected int id_ = 0;

    @NonNull
    @Override
    public TabPresenter createPresenter() {
        return new TabPresenter();
    }
}
