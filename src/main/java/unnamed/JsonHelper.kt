package unnamed

/** JsonParser under the name the meal widget's store calls it by. */
typealias JsonHelper = JsonParser
