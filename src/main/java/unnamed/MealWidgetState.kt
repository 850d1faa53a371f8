/*
 * Keeps the meal widgets' data in one state flow, filled through MealWidgetStore, which reads and
 * saves via MealDataManager. ensureInitialized loads only once, while prepare reloads on every
 * call.
 */
package unnamed

import com.weltatix.otterlife.app_widget.meal.MealWidgetData
import kotlinx.coroutines.flow.MutableStateFlow

/** The meal widgets' state: today's meal data, loaded from MealDataManager. */
object MealWidgetState {
    private var initialized = false

    val mealState = MutableStateFlow<MealWidgetData?>(null)

    /**
     * dataStore is just another reference to the MealWidgetStore object.
     */
    val dataStore = MealWidgetStore

    fun ensureInitialized() {
        if (!initialized) {
            // A failed load leaves the state null but still marks it initialized. Later calls then
            // do not retry, and the widgets load from the store themselves.
            mealState.value = runCatching { MealWidgetStore.load() }.getOrNull()
            initialized = true
        }
    }

    /** Reloads today's data before a widget composes, so a new day starts from the reset data. */
    fun prepare() {
        // On failure the previous data stays. Setting initialized stops a later ensureInitialized
        // from overwriting the fresh load.
        runCatching { MealWidgetStore.load() }.onSuccess { mealState.value = it }
        initialized = true
    }
}

/** Today's meal data as the meal widgets store it. */
object MealWidgetStore {
    fun load(): MealWidgetData = MealDataManager.getTodayMealData()

    fun update(data: MealWidgetData) = MealDataManager.saveMealWidgetData(data)
}
