// Stand-in for Play Core's dialog wrapper activity: shows the confirmation intent it is given and sends the result to its receiver.
package com.google.android.play.core.common

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver

/** Starts "confirmation_intent" for a result and passes the result code to "result_receiver". */
class PlayCoreDialogWrapperActivity : Activity() {
    private var receiver: ResultReceiver? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiver = intent.getParcelableExtra("result_receiver")
        val confirmation: PendingIntent? = intent.getParcelableExtra("confirmation_intent")
        if (confirmation == null) {
            finishWith(RESULT_CANCELED)
            return
        }
        startIntentSenderForResult(confirmation.intentSender, REQUEST_CODE, null, 0, 0, 0)
    }

    @Deprecated("Activity result API of the platform")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            finishWith(resultCode)
        }
    }

    private fun finishWith(resultCode: Int) {
        receiver?.send(resultCode, null)
        receiver = null
        finish()
    }

    private companion object {
        const val REQUEST_CODE = 0
    }
}
