// Stand-in for the BottomBar library: only the members this app calls.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

/**
 * Told the id of the selected tab when it is selected again.
 */
public interface OnTabReselectListener {
    void onTabReSelected(@IdRes int tabId);
}
