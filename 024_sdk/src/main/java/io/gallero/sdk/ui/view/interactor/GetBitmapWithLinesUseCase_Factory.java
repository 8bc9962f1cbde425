/*
 * Creates GetBitmapWithLinesUseCase objects around a ContourDetector. get reads the stored
 * provider through provideInstance and constructs a new use case on each call;
 * newGetBitmapWithLinesUseCase does the same with a detector already in hand.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.syvodor.snap.lib.detector.ContourDetector;

public final class GetBitmapWithLinesUseCase_Factory implements Factory<GetBitmapWithLinesUseCase> {
  private final Provider<ContourDetector> contourDetectorProvider;

  public GetBitmapWithLinesUseCase_Factory(Provider<ContourDetector> contourDetectorProvider) {
    this.contourDetectorProvider = contourDetectorProvider;
  }

  @Override
  public GetBitmapWithLinesUseCase get() {
    return provideInstance(contourDetectorProvider);
  }

  public static GetBitmapWithLinesUseCase provideInstance(
      Provider<ContourDetector> contourDetectorProvider) {
    // The detector is fetched per call, so two use cases share one detector only if the provider
    // returns the same object.
    return new GetBitmapWithLinesUseCase(contourDetectorProvider.get());
  }

  public static GetBitmapWithLinesUseCase_Factory create(
      Provider<ContourDetector> contourDetectorProvider) {
    return new GetBitmapWithLinesUseCase_Factory(contourDetectorProvider);
  }

  public static GetBitmapWithLinesUseCase newGetBitmapWithLinesUseCase(
      ContourDetector contourDetector) {
    return new GetBitmapWithLinesUseCase(contourDetector);
  }
}
