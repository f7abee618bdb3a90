// Stand-in for the mVisa SDK library: only the members this app calls.
package com.visa.mvisa.sdk.models.facade;

import android.content.Context;
import android.graphics.Color;

/**
 * Colours of the SDK screens.
 */
public class MVisaConfig {
    private final int backgroundColor;
    private final int actionButtonColor;
    private final int actionButtonActiveColor;

    private MVisaConfig(Builder builder) {
        backgroundColor = builder.backgroundColor;
        actionButtonColor = builder.actionButtonColor;
        actionButtonActiveColor = builder.actionButtonActiveColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getActionButtonColor() {
        return actionButtonColor;
    }

    public int getActionButtonActiveColor() {
        return actionButtonActiveColor;
    }

    public static class Builder {
        private int backgroundColor = Color.WHITE;
        private int actionButtonColor = Color.BLUE;
        private int actionButtonActiveColor = Color.BLUE;

        public Builder(Context context) {
        }

        public Builder backgroundColor(String color) {
            backgroundColor = Color.parseColor(color);
            return this;
        }

        public Builder actionButtonColor(String color) {
            actionButtonColor = Color.parseColor(color);
            return this;
        }

        public Builder actionButtonActiveColor(String color) {
            actionButtonActiveColor = Color.parseColor(color);
            return this;
        }

        public MVisaConfig build() {
            return new MVisaConfig(this);
        }
    }
}
