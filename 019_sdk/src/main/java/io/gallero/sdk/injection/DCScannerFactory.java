/*
 * Supplies a DCScanner from SdkModule.provideDcScanner, giving it a SapManager and a BlobManager
 * taken from their providers. get() delegates to proxyProvideDCScanner, which unwraps both, and
 * provideDCScanner checks the module's result for null.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.dcscanner.DCScanner;

import javax.inject.Provider;

public final class DCScannerFactory implements Factory<DCScanner> {
  private final SdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public DCScannerFactory(SdkModule module, Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  /**
   * SapManager is resolved before BlobManager. A failure in the first leaves the second provider
   * uncalled and skips the module.
   */
  public static DCScanner proxyProvideDCScanner(SdkModule instance,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return provideDCScanner(instance, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static DCScannerFactory create(SdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new DCScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  /**
   * Maps onto the module method spelled provideDcScanner, so renaming either side means updating
   * this call.
   */
  public static DCScanner provideDCScanner(SdkModule instance, SapManager sapManager,
      BlobManager blobManager) {
    return Preconditions.checkNotNull(instance.provideDcScanner(sapManager, blobManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Repeats the whole resolution and module call on every invocation.
   */
  @Override
  public DCScanner get() {
    return proxyProvideDCScanner(module, sapManagerProvider, blobManagerProvider);
  }
}
