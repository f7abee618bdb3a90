// Stand-in for the BottomBar library: only the members this app calls.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

/**
 * Told the id of a tab that became selected (also once, for the current tab, when it is set).
 */
public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
