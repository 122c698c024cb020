// Stand-in for photo.lib (com.photo.lib), a TakePhoto clone Maven Central doesn't serve:
// a taken photo's file.
package com.photo.lib.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    /** The file to use: the compressed one when compression ran, else the photo itself. */
    public String getCompressPath() {
        return compressPath;
    }
}
