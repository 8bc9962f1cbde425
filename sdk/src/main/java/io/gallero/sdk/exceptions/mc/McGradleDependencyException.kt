/*
 * Dependency exception that always passes the fixed arguments "MC scanner models" and
 * "sdk-mc-assets" to its parent.
 */
package io.gallero.sdk.exceptions.mc

import io.gallero.sdk.exceptions.base.GradleDependencyException

class McGradleDependencyException : GradleDependencyException("MC scanner models", "sdk-mc-assets")
