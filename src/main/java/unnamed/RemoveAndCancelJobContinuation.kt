/*
 * Unregisters a session by its id and then stops it; if no session is stored under that id,
 * nothing happens.
 */
package unnamed

internal fun SessionRegistry.removeAndCancelJob(session: ActiveSession) {
    sessions.remove(session.id)?.let { removed ->
        Cleanup.release(removed.cleanup)
        removed.running.set(false)
        removed.job.cancel()
    }
}
