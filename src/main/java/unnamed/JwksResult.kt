/*
 * value starts null, and @JvmField makes it a bare public field for Java callers.
 */
package unnamed

/** A mutable holder for one value that a lambda fills in and its caller reads. */
class JwksResult {
    @JvmField
    var value: Any? = null
}
