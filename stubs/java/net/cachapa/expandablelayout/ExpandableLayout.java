// Stand-in for the ExpandableLayout library: only the members this app calls.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that is either expanded (shown) or collapsed (gone). It starts collapsed unless the
 * layout attribute {@code el_expanded} is true.
 */
public class ExpandableLayout extends FrameLayout {
    private boolean expanded;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("el_expanded".equals(attrs.getAttributeName(i))) {
                expanded = attrs.getAttributeBooleanValue(i, false);
            }
        }
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void toggle() {
        if (expanded) {
            setExpanded(false);
        } else {
            expand(true);
        }
    }

    /**
     * Shows the content; this stand-in does not animate.
     */
    public void expand(boolean animate) {
        setExpanded(true);
    }

    /**
     * Hides the content; this stand-in does not animate.
     */
    public void collapse(boolean animate) {
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }
}
