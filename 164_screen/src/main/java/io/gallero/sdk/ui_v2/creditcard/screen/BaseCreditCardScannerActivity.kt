package io.gallero.sdk.ui_v2.creditcard.screen
