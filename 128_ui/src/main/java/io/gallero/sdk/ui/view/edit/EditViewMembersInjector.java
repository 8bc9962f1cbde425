/*
 * Sets the editPolygonPresenter field of an EditPolygonFragment, asking the provider for a new
 * value on each injectMembers call.
 */
package io.gallero.sdk.ui.view.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditViewMembersInjector implements MembersInjector<EditPolygonFragment> {
  private final Provider<EditPresenter> presenterProvider;

  private EditViewMembersInjector(Provider<EditPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public final void injectMembers(EditPolygonFragment instance) {
    injectPresenterMember(instance, presenterProvider.get());
  }

  /**
   * Being private, this can only be called from inside this class.
   */
  private static MembersInjector<EditPolygonFragment> create(
      Provider<EditPresenter> presenterProvider) {
    return new EditViewMembersInjector(presenterProvider);
  }

  public static void injectPresenterMember(EditPolygonFragment instance, EditPresenter editPresenter) {
    // A direct field write with no null check; editPolygonPresenter must stay visible from this
    // package.
    instance.editPolygonPresenter = editPresenter;
  }
}
