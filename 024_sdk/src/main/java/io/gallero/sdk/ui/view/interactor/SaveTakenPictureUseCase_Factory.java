/*
 * Supplies SaveTakenPictureUseCase objects. get() takes a DraftPagesRepository from the stored
 * provider and passes it through newInstance into the use case constructor.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.persistence.DraftPagesRepository;

import javax.inject.Provider;

@DaggerGenerated
public final class SaveTakenPictureUseCase_Factory implements Factory<SaveTakenPictureUseCase> {
  /**
   * Provider of the repository the use case is built on. Its scope decides whether several use
   * cases share one repository.
   */
  private final Provider<DraftPagesRepository> draftSnapRepositoryProvider;

  public SaveTakenPictureUseCase_Factory(
      Provider<DraftPagesRepository> draftSnapRepositoryProvider) {
    this.draftSnapRepositoryProvider = draftSnapRepositoryProvider;
  }

  @Override
  public SaveTakenPictureUseCase get() {
    return newInstance(draftSnapRepositoryProvider.get());
  }

  public static SaveTakenPictureUseCase_Factory create(
      Provider<DraftPagesRepository> draftSnapRepositoryProvider) {
    return new SaveTakenPictureUseCase_Factory(draftSnapRepositoryProvider);
  }

  /**
   * Builds the use case straight from a repository already in hand, with no provider involved.
   */
  public static SaveTakenPictureUseCase newInstance(DraftPagesRepository draftSnapRepository) {
    return new SaveTakenPictureUseCase(draftSnapRepository);
  }
}
