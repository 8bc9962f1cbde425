/*
 * Wires the cleanup screen that runs beneath an existing DocumentCleanupHostViewModel in the
 * standalone cleanup flow. The argument bundle, the host and both configurations arrive through
 * the constructor and are bound with PerComposable scope, so everything in that scope sees the
 * same instances. The DocumentCleanupViewModel provider pulls the host and cleanup configuration
 * back from the graph and passes the host as the scan session. From the configuration it takes the
 * cleanup settings and the toolbar and top bar background colors.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.os.Bundle
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.screen.DocumentCleanupHostViewModel
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.DocumentCleanupViewModel

@Module
internal class DocumentCleanupModule(
    private val arguments: Bundle,
    private val baseViewModel: DocumentCleanupHostViewModel,
    private val configuration: DocumentCleanupStandaloneConfiguration,
    private val nativeConfiguration: DocumentNativeConfiguration,
) {
    @PerComposable
    @Provides
    @JvmName("provideArgumentsBundle\$rtu_ui_v2_bundle_release")
    internal fun provideArgumentsBundle() = arguments

    @PerComposable
    @Provides
    @JvmName("provideConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideConfiguration() = configuration

    @PerComposable
    @Provides
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration() = nativeConfiguration

    /**
     * Binds a host instance built outside this module rather than creating one, so the child
     * ViewModel works against that same host object.
     */
    @PerComposable
    @Provides
    @JvmName("provideBaseViewModel\$rtu_ui_v2_bundle_release")
    internal fun provideBaseViewModel() = baseViewModel

    /**
     * Unscoped, so every invocation builds a new cleanup ViewModel. Each one is tied to the same
     * scoped host and configuration.
     */
    @ViewModelKey(DocumentCleanupViewModel::class)
    @IntoMap
    @Provides
    fun provideDocumentCleanupViewModel(
        baseViewModel: DocumentCleanupHostViewModel,
        configuration: DocumentCleanupStandaloneConfiguration,
        dispatchersProvider: IDispatchersProvider,
        documentCleanupFactory: IDocumentCleanupFactory,
    ): ViewModel = DocumentCleanupViewModel(
        config = configuration.cleanup,
        toolbarBackground = configuration.appearance.toolbarBackgroundColor,
        topBarBackground = configuration.appearance.topBarBackgroundColor,
        scanSession = baseViewModel,
        documentCleanupFactory = documentCleanupFactory,
        backgroundDispatcher = dispatchersProvider.background,
        ioDispatcher = dispatchersProvider.io,
        Bundle().apply {
            // The last constructor argument is a fresh Bundle holding configuration.pageUuid under
            // the key pageIdArg. Bundle.putString accepts a null value, so a null id is stored as
            // null at this point rather than failing.
            putString("pageIdArg", configuration.pageUuid)
        }
    )
}
