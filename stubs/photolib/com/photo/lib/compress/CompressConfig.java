// Stand-in for photo.lib (com.photo.lib), a TakePhoto clone Maven Central doesn't serve:
// how a taken photo is compressed: its longest side or its width and height in pixels, its size in
// KB, and whether the uncompressed file is kept beside it.
package com.photo.lib.compress;

import com.photo.lib.model.LubanOptions;

public class CompressConfig {
    private int maxWidth;
    private int maxHeight;
    private int maxSize;
    private boolean reserveRaw;

    public static CompressConfig ofLuban(LubanOptions options) {
        CompressConfig config = new CompressConfig();
        config.maxWidth = options.getMaxWidth();
        config.maxHeight = options.getMaxHeight();
        config.maxSize = options.getMaxSize();
        return config;
    }

    public void enableReserveRaw(boolean reserveRaw) {
        this.reserveRaw = reserveRaw;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isReserveRaw() {
        return reserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxWidth = maxPixel;
            config.maxHeight = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig build() {
            return config;
        }
    }
}
