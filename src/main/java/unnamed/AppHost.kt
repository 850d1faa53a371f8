package unnamed

/** Marks the app's Application class. */
interface AppHost
