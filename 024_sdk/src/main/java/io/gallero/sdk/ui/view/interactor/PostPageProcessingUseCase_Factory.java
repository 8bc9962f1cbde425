/*
 * Builds PostPageProcessingUseCase objects for Dagger by taking a PageProcessor from a Provider.
 * The get method hands off to provideInstance, so each call constructs a fresh use case.
 * newPostPageProcessingUseCase skips the provider for callers that already hold a processor.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import io.gallero.sdk.process.PageProcessor;

import javax.inject.Provider;

public final class PostPageProcessingUseCase_Factory implements Factory<PostPageProcessingUseCase> {
  private final Provider<PageProcessor> pageProcessorProvider;

  public PostPageProcessingUseCase_Factory(Provider<PageProcessor> pageProcessorProvider) {
    this.pageProcessorProvider = pageProcessorProvider;
  }

  @Override
  public PostPageProcessingUseCase get() {
    return provideInstance(pageProcessorProvider);
  }

  public static PostPageProcessingUseCase provideInstance(
      Provider<PageProcessor> pageProcessorProvider) {
    // The provider is read here rather than in the constructor, so a processor is fetched lazily
    // on every get call.
    return new PostPageProcessingUseCase(pageProcessorProvider.get());
  }

  public static PostPageProcessingUseCase_Factory create(
      Provider<PageProcessor> pageProcessorProvider) {
    return new PostPageProcessingUseCase_Factory(pageProcessorProvider);
  }

  public static PostPageProcessingUseCase newPostPageProcessingUseCase(
      PageProcessor pageProcessor) {
    return new PostPageProcessingUseCase(pageProcessor);
  }
}
