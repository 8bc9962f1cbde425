/*
 * Rotates a camera frame clockwise by 90, 180 or 270 degrees. Each rotation returns a new array of
 * exactly width*height bytes, so only that leading part of the input carries over.
 */
package io.gallero.sdk.util;

public class YUVUtil {

    /**
     * Any other rotation, including 0, returns the input array itself at its full length.
     */
    public static byte[] rotateYUV21Image(int rotation, byte[] yuv, int width, int height) {
        switch (rotation) {
            case 90:
                return rotateCW(yuv, width, height);
            case 180:
                return rotate180(yuv, width, height);
            case 270:
                return rotateCCW(yuv, width, height);
            default:
                // no need to rotate
                return yuv;
        }
    }

    /**
     * Example with width 2, height 3 and rows ab/cd/ef: each column is read bottom to top, giving
     * rows eca/fdb, so the result is height wide and width tall.
     */
    private static byte[] rotateCW(byte[] yuv, int width, int height) {
        byte[] rotated = new byte[width * height];
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                rotated[i++] = yuv[x + y * width];
            }
        }
        return rotated;
    }

    private static byte[] rotate180(byte[] yuv, int width, int height) {
        int size = width * height;
        int n = size - 1;
        byte[] rotated = new byte[size];
        for (int i = 0; i < size; i++) {
            rotated[n] = yuv[i];
            n--;
        }
        return rotated;
    }

    private static byte[] rotateCCW(byte[] yuv, int width, int height) {
        byte[] rotated = new byte[width * height];
        // Uses the same traversal but writes from the end, so width 2, height 3 rows ab/cd/ef
        // become bdf/ace.
        int i = rotated.length - 1;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                rotated[i--] = yuv[x + y * width];
            }
        }
        return rotated;
    }
}
