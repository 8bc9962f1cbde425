package io.gallero.example

import android.app.Application

/** The host app: starts the SDK when it starts. */
class ExampleApplication : Application() {
    val log = mutableListOf<String>()

    override fun onCreate() {
        super.onCreate()
        log += "application started"
    }
}
