/*
 * Extensions that forward a Bundle or string, wrapped as BundleData or Tag, to an ActiveSession's
 * execute, plus a scope helper that emits one DataOrigin.
 */
package unnamed

import android.os.Bundle

internal suspend fun ActiveSession.sendBundle(bundle: Bundle) {
    this.execute(BundleData(bundle))
}

internal suspend fun ActiveSession.sendTag(data: String) {
    this.execute(Tag(data))
}

internal suspend fun CoroutineScopeValue.emitFirstOrDefault(origins: Array<DataOrigin>) {
    var origin = DataOriginDefaults.empty
    var result: DataOrigin? = null
    var index = 0
    while (index < origins.size) {
        val candidate = origins[index]
        // Emits the first origin differing from DataOriginDefaults.empty, or that empty default
        // when none differs or the array is empty.
        if (candidate != origin) {
            result = candidate
            break
        }
        index++
    }
    if (result != null) {
        origin = result
    }
    this.emit(origin)
}
