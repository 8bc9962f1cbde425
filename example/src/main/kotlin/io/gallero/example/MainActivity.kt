package io.gallero.example

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

/** The host's screen: shows what the app did with the SDK. */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = (application as ExampleApplication).log.joinToString("\n") })
    }
}
