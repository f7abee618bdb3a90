// Stand-in for the MultiPicker library: only the members this app calls.
package com.kbeanie.multipicker.api.entity;

/**
 * An image the user picked or took.
 */
public class ChosenImage extends ChosenFile {
    public ChosenImage(String queryUri, String originalPath, String displayName) {
        super(queryUri, originalPath, displayName);
    }
}
