package unnamed

import java.util.ArrayList

/**
 * Returns scope only for an empty list; any item makes it throw.
 */
suspend fun ListCollectorCoroutine(scope: Any?, list: List<Any?>, output: ArrayList<SuspendStep>): Any? {
	for (item in list) {
		// Items are cast to a type that has no instances: a non-null item fails the cast, a null one fails when used.
		if (item != null) {
			throw ClassCastException()
		}
		throw NullPointerException()
	}
	return scope
}
