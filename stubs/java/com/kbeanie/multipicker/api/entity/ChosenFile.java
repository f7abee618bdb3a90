// Stand-in for the MultiPicker library: only the members this app calls.
package com.kbeanie.multipicker.api.entity;

/**
 * A file the user picked: the Uri it was picked as, and the copy of it in the app's cache.
 */
public class ChosenFile {
    private final String queryUri;
    private final String originalPath;
    private final String displayName;

    public ChosenFile(String queryUri, String originalPath, String displayName) {
        this.queryUri = queryUri;
        this.originalPath = originalPath;
        this.displayName = displayName;
    }

    public String getQueryUri() {
        return queryUri;
    }

    /**
     * Path of the local copy of the picked file.
     */
    public String getOriginalPath() {
        return originalPath;
    }

    public String getDisplayName() {
        return displayName;
    }
}
