/*
 * NativeNavigatorPlugin implements it, and its perform reports failure by throwing.
 */
package unnamed

/** A host call from Dart that takes no arguments and answers nothing but success or an error. */
interface HostAction {
    fun perform()
}
