/*
 * Yields a Java Type on each call from the RW holder; mode 0 maps holder.b() through mF0.d, and
 * other modes resolve it as below.
 */
package unnamed

import java.lang.reflect.Type

class ReceiverTypeResolver(
    val holder: RW,
    val mode: Int
) : () -> Type? {

    override fun invoke(): Type? = when(mode) {
        0 -> mF0.d(holder.b())
        else -> {
            val descriptor = holder.b()
            val callable = holder.a
            // All three checks must hold before the containing mk is used; otherwise holder.b
            // indexes callable.i().a().
            if(descriptor is GY && mF0.g(callable.l()) == descriptor && callable.l().d0() == 2) {
                val containing = callable.l().h_3() as mk
                mF0.j(containing)
                    ?: throw Dp("Cannot determine receiver Java type of inherited declaration: $descriptor", 1)
            } else callable.i().a().get(holder.b) as Type?
        }
    }
}
