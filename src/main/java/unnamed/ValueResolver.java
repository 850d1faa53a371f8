/*
 * Resolves a value for a coroutine and exposes its name.
 */
package unnamed;

public interface ValueResolver
{
    Object resolve(WxShareCoroutine coroutine);

    String getName();
}
