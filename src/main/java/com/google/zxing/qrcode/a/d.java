/*
 * Scores a QR module matrix, where 1 is dark and 0 is light, with four separate mask penalty
 * rules, and tests each of the eight data-mask conditions at a single module. The scoring methods
 * only read the matrix and each returns its own score: long runs, 2x2 blocks, finder-like
 * sequences and the dark ratio. Two private helpers check a clipped row or column span for dark
 * modules.
 */
package com.google.zxing.qrcode.a;

import com.google.zxing.qrcode.encoder.ByteMatrix;

final class d {
    d() {
    }

    /**
     * True where the condition of mask pattern 0 to 7 holds at column x, row y; other numbers
     * throw. For example pattern 2 at x=6 gives 6%3=0, so true.
     */
    static boolean a(int maskPattern, int x, int y) {
        int intermediate;
        switch (maskPattern) {
            case 0:
                intermediate = (y + x) & 1;
                break;
            case 1:
                intermediate = y & 1;
                break;
            case 2:
                intermediate = x % 3;
                break;
            case 3:
                intermediate = (y + x) % 3;
                break;
            case 4:
                intermediate = ((y / 2) + (x / 3)) & 1;
                break;
            case 5: {
                int temp = y * x;
                // Not reduced mod 2 as in case 6, so this is zero only when y*x is a multiple of
                // 6.
                intermediate = (temp % 3) + (temp & 1);
                break;
            }
            case 6: {
                int temp = y * x;
                intermediate = ((temp % 3) + (temp & 1)) & 1;
                break;
            }
            case 7:
                intermediate = ((y * x % 3) + ((y + x) & 1)) & 1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return intermediate == 0;
    }

    /**
     * True when no element in [from, to) is 1; the bounds are clipped, so a span wholly outside
     * the row, such as -4 to 0, counts as light.
     */
    private static boolean a(byte[] array, int from, int to) {
        boolean white = true;
        int start = Math.max(from, 0);
        int end = Math.min(to, array.length);
        for (int i = start; i < end; i++) {
            if (array[i] == (byte) 1) {
                return false;
            }
        }
        return white;
    }

    private static boolean a(byte[][] array, int column, int from, int to) {
        boolean white = true;
        int start = Math.max(from, 0);
        int end = Math.min(to, array.length);
        for (int i = start; i < end; i++) {
            if (array[i][column] == (byte) 1) {
                return false;
            }
        }
        return white;
    }

    /**
     * Adds 40 for each 1011101 sequence in a row or column with four light modules before or after
     * it; clipping lets a sequence at the edge, e.g. at j=0, pass through its empty before-span.
     */
    static int c(ByteMatrix matrix) {
        int result = 0;
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                byte[] arrayI = array[i];
                if (j + 6 < width && arrayI[j] == (byte) 1 && arrayI[j + 1] == (byte) 0 && arrayI[j + 2] == (byte) 1 && arrayI[j + 3] == (byte) 1 && arrayI[j + 4] == (byte) 1 && arrayI[j + 5] == (byte) 0 && arrayI[j + 6] == (byte) 1 && (a(arrayI, j - 4, j) || a(arrayI, j + 7, j + 11))) {
                    result++;
                }
                if (i + 6 < height && array[i][j] == (byte) 1 && array[i + 1][j] == (byte) 0 && array[i + 2][j] == (byte) 1 && array[i + 3][j] == (byte) 1 && array[i + 4][j] == (byte) 1 && array[i + 5][j] == (byte) 0 && array[i + 6][j] == (byte) 1 && (a(array, j, i - 4, i) || a(array, j, i + 7, i + 11))) {
                    result++;
                }
            }
        }
        return result * 40;
    }

    /**
     * Adds 3 for every 2x2 block of equal modules; blocks overlap, so a uniform 3x3 area scores
     * 4*3=12.
     */
    static int b(ByteMatrix matrix) {
        int result = 0;
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int i = 0; i < height - 1; i++) {
            byte[] row = array[i];
            for (int j = 0; j < width - 1; j++) {
                byte value = row[j];
                if (value == row[j + 1] && value == array[i + 1][j] && value == array[i + 1][j + 1]) {
                    result++;
                }
            }
        }
        return result * 3;
    }

    /**
     * Gives 10 points per whole 5% step of the dark share away from half: 441 modules with 260
     * dark gives |520-441|*10/441=1, so 10, while 200 dark gives 410/441=0.
     */
    static int d(ByteMatrix matrix) {
        int count = 0;
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int i = 0; i < height; i++) {
            byte[] row = array[i];
            for (int j = 0; j < width; j++) {
                if (row[j] == (byte) 1) {
                    count++;
                }
            }
        }
        int total = matrix.getHeight() * matrix.getWidth();
        return ((Math.abs((count << 1) - total) * 10) / total) * 10;
    }

    static int a(ByteMatrix matrix) {
        return a(matrix, true) + a(matrix, false);
    }

    /**
     * Adds 3 plus one per extra module for each run of five or more equal modules in every row or
     * column, so a run of 7 adds 5.
     */
    private static int a(ByteMatrix matrix, boolean isHorizontal) {
        int numDominoPairs = 0;
        int firstDim = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int secondDim = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();
        for (int i = 0; i < firstDim; i++) {
            // -1 matches neither a 0 nor a 1 module, so the first such module of each line opens a
            // run.
            byte prevBit = (byte) -1;
            int runLength = 0;
            for (int j = 0; j < secondDim; j++) {
                byte bit = isHorizontal ? array[i][j] : array[j][i];
                if (bit == prevBit) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        numDominoPairs += (runLength - 5) + 3;
                    }
                    runLength = 1;
                    prevBit = bit;
                }
            }
            // Scores a run still open at the line end, since the loop only scores a run when a
            // different module breaks it.
            if (runLength >= 5) {
                numDominoPairs += (runLength - 5) + 3;
            }
        }
        return numDominoPairs;
    }
}
