/*
 * Runs a SensorClientTask for the given client through TimeoutHelper with a 5000 ms limit.
 */
package unnamed

class SensorDelayAction(private val delay: SensorClient) {

        suspend fun run() {
           TimeoutHelper.runWithTimeout(5000L, SensorClientTask(delay, null))
        }
}
