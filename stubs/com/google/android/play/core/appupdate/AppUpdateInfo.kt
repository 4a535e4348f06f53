// Stand-in for Play Core's update info: availability, version code, install status and the intent that starts the update.
package com.google.android.play.core.appupdate

import android.app.PendingIntent

/**
 * What the store says about an update: [availability] (1 none, 2 available, 3 in progress),
 * [version] (the available version code), [downloadStatus] (an install status, 11 = downloaded)
 * and the [pendingIntent] that starts it, null when it cannot be started.
 */
class AppUpdateInfo(
    @JvmField val availability: Int,
    @JvmField val version: Int,
    @JvmField val downloadStatus: Int,
    @JvmField val pendingIntent: PendingIntent?,
)
