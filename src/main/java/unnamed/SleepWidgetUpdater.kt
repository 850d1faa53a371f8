/*
 * Builds a sleep update action for a medium sleep quality widget and hands it, wrapped in a
 * ConnectionSource, to showContent.
 */
package unnamed

import com.weltatix.otterlife.app_widget.sleep.SleepQualityMediumWidget

class SleepWidgetUpdater(val widget: SleepQualityMediumWidget) :
    suspend (ConnectionWorkerDispatcher) -> Nothing {
    /**
     * The return type is Nothing, so invoke never returns normally.
     */
    override suspend fun invoke(it: ConnectionWorkerDispatcher): Nothing {
        val action = SleepUpdateAction(widget, 0)
        val content = ConnectionSource(1140688400, action, true)
        ConnectionManager2.showContent(content)
    }

}
