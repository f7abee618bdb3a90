// Stand-in for the BottomBar library: only the members this app calls.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar of tabs. The tabs come from the XML resource named by the layout attribute
 * {@code bb_tabXmlResource}: {@code <tabs><tab id="@+id/.." icon="@drawable/.." title=".."/>...</tabs>}.
 * Tapping a tab selects it and tells the select listener; tapping the selected tab again tells the
 * reselect listener. The first tab starts selected.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int currentPosition = -1;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int xmlRes = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Only bb_tabXmlResource is read here; the library's other bb_ attributes, such as
                // bb_activeTabColor or bb_behavior, have no effect in this stub.
                if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                    xmlRes = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        if (xmlRes != 0) {
            addTabsFrom(xmlRes);
        }
    }

    private void addTabsFrom(int xmlRes) {
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                BottomBarTab tab = new BottomBarTab(getContext());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    int res = parser.getAttributeResourceValue(i, 0);
                    // Only id, icon and title are used; other tab attributes the library reads
                    // from the tab XML, such as inActiveColor, activeColor or
                    // barColorWhenSelected, are ignored here.
                    if ("id".equals(name)) {
                        tab.setId(res);
                    } else if ("icon".equals(name) && res != 0) {
                        tab.icon.setImageResource(res);
                    } else if ("title".equals(name)) {
                        tab.title.setText(res != 0 ? getResources().getString(res) : parser.getAttributeValue(i));
                    }
                }
                final int position = tabs.size();
                tab.setOnClickListener(v -> selectTabAtPosition(position));
                tabs.add(tab);
                addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the tabs of the bottom bar", e);
        }
        if (!tabs.isEmpty()) {
            currentPosition = 0;
            tabs.get(0).setSelected(true);
            for (int i = 1; i < tabs.size(); i++) {
                tabs.get(i).setSelected(false);
            }
        }
    }

    /**
     * Sets the listener and tells it at once which tab is selected now.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentPosition >= 0) {
            listener.onTabSelected(tabs.get(currentPosition).getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    public void selectTabAtPosition(int position) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("Can't select tab at position " + position
                    + ". This BottomBar has " + tabs.size() + " tabs.");
        }
        BottomBarTab tab = tabs.get(position);
        if (position == currentPosition) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(tab.getId());
            }
            return;
        }
        if (currentPosition >= 0) {
            tabs.get(currentPosition).setSelected(false);
        }
        currentPosition = position;
        tab.setSelected(true);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tab.getId());
        }
    }

    /**
     * The tab declared with this id, or null.
     */
    public BottomBarTab getTabWithId(@IdRes int tabId) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }
}
