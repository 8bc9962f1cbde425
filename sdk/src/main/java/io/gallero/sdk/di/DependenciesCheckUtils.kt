/*
 * Detects at load time which optional SDK modules are present by probing for marker classes with
 * Class.forName, and caches each answer as a Boolean flag in the companion object. Each
 * RequiredDependency object pairs one of those flags with a factory for the matching
 * GradleDependencyException. checkDependency runs the predicate and throws the built exception
 * when the flag is false. The P2, P3 and P4 flags are probed the same way but are read only
 * through isP2, isP3 and isP4.
 */
package io.gallero.sdk.di

import io.gallero.sdk.exceptions.barcode.BarcodeGradleDependencyException
import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.blurestimator.BlurEstimatorGradleDependencyException
import io.gallero.sdk.exceptions.check.CheckScannerGradleDependencyException
import io.gallero.sdk.exceptions.document.DocumentDetectorGradleDependencyException
import io.gallero.sdk.exceptions.ehic.EhicGradleDependencyException
import io.gallero.sdk.exceptions.genericdocument.GenericDocumentGradleDependencyException
import io.gallero.sdk.exceptions.generictext.TextRecognizerGradleDependencyException
import io.gallero.sdk.exceptions.licenseplate.LicensePlateGradleDependencyException
import io.gallero.sdk.exceptions.mc.MedicalCertificateGradleDependencyException
import io.gallero.sdk.exceptions.ocr.CommonOCRGradleDependencyException

internal class DependenciesCheckUtils {
    /**
     * Both members are lambdas. The predicate reads the companion flag each time a check runs, not
     * when the object is created. The exception is constructed only on failure, so its stack trace
     * is captured inside checkDependency and not at object creation.
     */
    internal sealed class RequiredDependency(
            val exception: () -> GradleDependencyException,
            val checkingPredicate: () -> Boolean
    ) {
        /**
         * Every subtype is a stateless singleton. Supporting another module means adding an object
         * here together with a matching flag in the companion.
         */
        internal object EhicScannerAssets : RequiredDependency(
                exception = { EhicGradleDependencyException() },
                checkingPredicate = { DependenciesCheckUtils.hasEhicAssets }
        )

        internal object GenericTextRecognizerAssets : RequiredDependency(
                exception = { TextRecognizerGradleDependencyException() },
                checkingPredicate = { DependenciesCheckUtils.hasGenericTextAssets }
        )

        internal object CommonOcrAssets : RequiredDependency(
                exception = { CommonOCRGradleDependencyException() },
                checkingPredicate = { DependenciesCheckUtils.hasCommonOcrAssets }
        )

        internal object LicensePlateScannerAssets : RequiredDependency(
            exception = { LicensePlateGradleDependencyException() },
            checkingPredicate = { DependenciesCheckUtils.hasLicensePlateAssets }
        )

        internal object BarcodeScannerAssets : RequiredDependency(
            exception = { BarcodeGradleDependencyException() },
            checkingPredicate = { DependenciesCheckUtils.hasBarcodeScannerAssets }
        )

        internal object DocumentDetectorAssets : RequiredDependency(
            exception = { DocumentDetectorGradleDependencyException() },
            checkingPredicate = { DependenciesCheckUtils.hasDocumentDetectorAssets }
        )

        internal object GenericDocumentAssets : RequiredDependency(
            exception = { GenericDocumentGradleDependencyException() },
            checkingPredicate = { DependenciesCheckUtils.hasGenericDocumentAssets }
        )

        internal object MedicalCertificateAssets : RequiredDependency(
            exception = { MedicalCertificateGradleDependencyException() },
            checkingPredicate = { DependenciesCheckUtils.hasMedicalCertificateAssets }
        )

        internal object BlurEstimatorAssets : RequiredDependency(
            exception = { BlurEstimatorGradleDependencyException() },
            checkingPredicate = { DependenciesCheckUtils.hasBlurEstimatorAssets }
        )

        internal object CheckAssets : RequiredDependency(
            exception = { CheckScannerGradleDependencyException() },
            checkingPredicate = { DependenciesCheckUtils.hasCheckAssets }
        )
    }

    /**
     * These initializers run once, in declaration order, the first time any companion member is
     * used, so each probe's result is fixed for the life of the class loader. Only
     * ClassNotFoundException becomes false. Other errors from Class.forName, such as a
     * LinkageError or a failing static initializer in the marker class, escape and make the
     * companion's initialization fail.
     */
    internal companion object {
        // Each flag tells whether the optional module's marker class is on the classpath.
        internal val hasBarcodeScannerAssets: Boolean =
                try {
                    // The one-argument Class.forName also initializes the class it finds, so any
                    // static initializer in the marker class runs here as a side effect of the
                    // probe.
                    Class.forName("io.gallero.sdk.BarcodeScannerAssets")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }

        internal val hasDocumentDetectorAssets: Boolean =
                try {
                    // The marker class name differs from the flag's name. Renaming that class
                    // would silently turn document detection off.
                    Class.forName("io.gallero.sdk.MlContourDetectorAssets")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }

        private val hasIdCardAssets: Boolean =
                try {
                    Class.forName("io.gallero.sdk.IdCardAssets")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }

        internal val hasEhicAssets: Boolean =
                try {
                    Class.forName("io.gallero.sdk.EhicAssets")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }

        internal val hasGenericDocumentAssets: Boolean =
            try {
                Class.forName("io.gallero.sdk.GenericDocumentAssets")
                true
            } catch (e: ClassNotFoundException) {
                false
            }

        internal val hasGenericTextAssets: Boolean =
                try {
                    Class.forName("io.gallero.sdk.GenericTextAssets")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }

        internal val hasCommonOcrAssets: Boolean =
                try {
                    Class.forName("io.gallero.sdk.CommonOcrAssets")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }

        internal val hasLicensePlateAssets: Boolean =
                try {
                    Class.forName("io.gallero.sdk.LicensePlateAssets")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }

        internal val hasMedicalCertificateAssets: Boolean =
            try {
                // The marker class name differs from the flag's name. Renaming that class would
                // silently turn medical certificate support off.
                Class.forName("io.gallero.sdk.McAssets")
                true
            } catch (e: ClassNotFoundException) {
                false
            }

        internal val hasBlurEstimatorAssets: Boolean =
            try {
                Class.forName("io.gallero.sdk.BlurEstimatorAssets")
                true
            } catch (e: ClassNotFoundException) {
                false
            }

        internal val hasCheckAssets: Boolean =
            try {
                Class.forName("io.gallero.sdk.CheckAssets")
                true
            } catch (e: ClassNotFoundException) {
                false
            }

        /**
         * These module flags use the same probe pattern but are private, so callers read them
         * through the isP functions below.
         */
        private val hasP2Module: Boolean =
                try {
                    Class.forName("io.gallero.sdk.P2Module")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }

        private val hasP3Module: Boolean =
                try {
                    Class.forName("io.gallero.sdk.P3Module")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }

        private val hasP4Module: Boolean =
                try {
                    Class.forName("io.gallero.sdk.P4Module")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }

        /**
         * Returns the cached flag without probing again. A module added to the classpath after the
         * companion has initialized is not seen.
         */
        internal fun isP2(): Boolean = hasP2Module

        internal fun isP3(): Boolean = hasP3Module

        internal fun isP4(): Boolean = hasP4Module

        /**
         * For example, with CheckAssets while hasCheckAssets is false, the predicate returns false
         * and a new CheckScannerGradleDependencyException is thrown. When the flag is true the
         * call returns without effect, so callers can run it before using a module as a guard.
         */
        internal fun checkDependency(dependency: RequiredDependency) {
            if (!dependency.checkingPredicate()) {
                throw dependency.exception()
            }
        }
    }
}
