/*
 * File-private names for the five bottom sheet scaffold layout slots.
 */
package io.gallero.sdk.ui_v2.common.components

private enum class BottomSheetScaffoldLayoutSlot { TopBar, Body, Sheet, Fab, Snackbar }
