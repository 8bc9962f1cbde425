/*
 * Holds a composable lambda that shows the credit card introduction dialog using a default
 * configuration with its title text replaced, and keeps the dialog's visibility in remembered
 * state that starts as true.
 */
package io.gallero.sdk.ui_v2.creditcard.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerIntroScreenConfiguration

object ComposableSingletons {
  // Shows the introduction dialog with an overlong title.
  internal val lambda_1: @Composable () -> Unit = {
      val state = remember { mutableStateOf(true) }
      val configuration = CreditCardScannerIntroScreenConfiguration()
      configuration.title.text = "LOOOOOOTEXT"
      CredicCardIntroductionDialog(state, configuration) {}
  }
}
