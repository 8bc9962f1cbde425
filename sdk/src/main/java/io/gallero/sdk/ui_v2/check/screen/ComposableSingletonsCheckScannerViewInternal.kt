/*
 * Holds a composable lambda, stored once as an object property, that draws the example check image
 * inside a BoxWithConstraintsScope.
 */
package io.gallero.sdk.ui_v2.check.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics

import io.gallero.sdk.ui_v2.check.R

/**
 * The image fills the available width at a fixed width-to-height ratio of 2.4126985, so 300 dp
 * wide gives about 124 dp tall. clearAndSetSemantics removes its "Check card" description from
 * accessibility.
 */
internal object ComposableSingletonsCheckScannerViewInternalKt {

  // Example check card image shown inside the example overlay.
  internal val exampleCheckImage: @Composable BoxWithConstraintsScope.() -> Unit =
    {
      constraints.maxHeight
      val modifier =
        Modifier
          .aspectRatio(2.4126985f)
          .fillMaxWidth()
          .clearAndSetSemantics { }
      Image(
        painterResource(R.drawable.animated_check),
        "Check card",
        modifier)
    }
}
