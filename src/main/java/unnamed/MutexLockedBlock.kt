/*
 * Runs a receiver-scoped suspend action while holding the holder's lock, releasing it even if the
 * action throws.
 */
package unnamed

class MutexLockedBlock<S>(private val holder: LockHolder, private val action: suspend S.() -> Unit) {
    suspend operator fun invoke(scope: S) {
        val mutex = holder.lock
        mutex.acquire()
        try {
            scope.action()
        } finally {
            mutex.release(null)
        }
    }
}
