package io.gallero.sdk.compose.multiplatform.configuration.internal
