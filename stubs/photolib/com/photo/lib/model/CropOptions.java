// Stand-in for photo.lib (com.photo.lib), a TakePhoto clone Maven Central doesn't serve:
// how a picked photo is cut: to an aspect ratio and/or to an output size.
package com.photo.lib.model;

import java.io.Serializable;

public class CropOptions implements Serializable {
    private int aspectX;
    private int aspectY;
    private int outputWidth;
    private int outputHeight;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setOutputWidth(int outputWidth) {
            options.outputWidth = outputWidth;
            return this;
        }

        public Builder setOutputHeight(int outputHeight) {
            options.outputHeight = outputHeight;
            return this;
        }

        /** The photo is always cut here in code, so there is no other crop screen to choose. */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions build() {
            return options;
        }
    }
}
