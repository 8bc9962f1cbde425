package io.gallero.sdk.ui_v2.generictext

object StubRemoveMeTodo
{
    // TODO
    // 1. remove this file when a real functionality has been added here
}
