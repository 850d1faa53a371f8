/*
 * Each constant carries its own integer value, from 0 to 2, matching declaration order.
 */
package unnamed

/** The app icons the launcher can show, each an activity-alias of MainActivity. */
enum class LauncherIcon(val value: Int) {
    SPRING(0),
    CLASSIC(1),
    WARNING(2),
}
