/*
 * Dagger factory for ImageProcessorBitmapBinarizer with no dependencies: create returns one shared
 * factory held in BinarizerFactoryHolder, while get builds a new binarizer on every call.
 */
package io.gallero.sdk.intelligence;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import factories.BinarizerFactoryHolder;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ImageProcessorBitmapBinarizer_Factory implements Factory<ImageProcessorBitmapBinarizer> {
    public static ImageProcessorBitmapBinarizer_Factory create() {
        // All callers receive the same factory object, which holds no state.
        return BinarizerFactoryHolder.binarizerFactory;
    }

    public static ImageProcessorBitmapBinarizer newInstance() {
        return new ImageProcessorBitmapBinarizer();
    }

    @Override
    public ImageProcessorBitmapBinarizer get() {
        return newInstance();
    }
}
