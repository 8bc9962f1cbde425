/*
 * Holds the one static ImageProcessorBitmapBinarizer_Factory instance that its create method
 * returns to every caller.
 */
package factories;

import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer_Factory;

public abstract class BinarizerFactoryHolder {
  public static final ImageProcessorBitmapBinarizer_Factory binarizerFactory = new ImageProcessorBitmapBinarizer_Factory();
}
