/*
 * Maps the settings-page kind to the integer that crosses the channel: SYSTEM is 0 and APP is 1.
 */
package unnamed

/** The kind of settings page Dart asks to append; it travels as [raw]. */
enum class SettingMode(val raw: Int) {
    SYSTEM(0),
    APP(1),
}
