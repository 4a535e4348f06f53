/*
 * Suspending helpers that turn an update-info query into a three-entry map and send two fixed-name
 * ad events through an s41, each with a fresh EventParams.
 */
package unnamed

import ads_mobile_sdk.s41
import kotlinx.coroutines.CancellationException

/**
 * Fetches the update info and maps it to its availability, version and download state.
 * Any failure other than cancellation is reported as missing info.
 */
internal suspend fun queryPlayServices(source: UpdateChecker): Map<String, Any?> {
    val status = try {
        UpdateChecker.updateInfoTask(source)?.let { task ->
            TaskAwaiter.await(task)
        }
    } catch (error: CancellationException) {
        // Rethrown so coroutine cancellation still propagates; the generic Exception catch below
        // would otherwise swallow it.
        throw error
    } catch (_: Exception) {
        null
    }

    // A null status, from a null task or a failed await, yields false, 0 and false.
    return mapOf(
        "disponible" to ((status != null) && (status.availability == 2) && (status.pendingIntent != null)),
        "version" to (status?.version ?: 0),
        "telechargee" to ((status != null) && (status.downloadStatus == 11)),
    )
}

/**
 * Sends the user interaction click event.
 */
internal suspend fun reportUserInteractionClick(sender: s41) {
    sender.a(EventParams(), "onSdkAdUserInteractionClick")
}

/**
 * Sends the impression event.
 */
internal suspend fun reportImpression(sender: s41) {
    sender.a(EventParams(), "onSdkImpression")
}
