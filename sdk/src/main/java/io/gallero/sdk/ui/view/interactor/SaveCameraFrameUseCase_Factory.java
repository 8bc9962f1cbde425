/*
 * Supplies SaveCameraFrameUseCase objects. get() asks the stored provider for a
 * DraftPageFileStorage and hands it through newInstance to the use case constructor.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;

import javax.inject.Provider;

/**
 * SaveCameraFrameUseCase and SaveTakenPictureUseCase both take a DraftPageFileStorage. Whether
 * they see one shared repository depends on that binding's scope.
 */
@DaggerGenerated
public final class SaveCameraFrameUseCase_Factory implements Factory<SaveCameraFrameUseCase> {
  /**
   * The stored provider yields DraftPageFileStorage and is queried only inside get(), once per
   * call.
   */
  private final Provider<DraftPageFileStorage> draftSnapRepositoryProvider;

  public SaveCameraFrameUseCase_Factory(
      Provider<DraftPageFileStorage> draftSnapRepositoryProvider) {
    this.draftSnapRepositoryProvider = draftSnapRepositoryProvider;
  }

  @Override
  public SaveCameraFrameUseCase get() {
    // Any failure while obtaining the storage propagates out of get(), and no use case is built.
    return newInstance(draftSnapRepositoryProvider.get());
  }

  public static SaveCameraFrameUseCase_Factory create(
      Provider<DraftPageFileStorage> draftSnapRepositoryProvider) {
    return new SaveCameraFrameUseCase_Factory(draftSnapRepositoryProvider);
  }

  public static SaveCameraFrameUseCase newInstance(DraftPageFileStorage draftSnapRepository) {
    return new SaveCameraFrameUseCase(draftSnapRepository);
  }
}
