package unnamed

/** A band as Dart lists it: address (akey) and name (bkey). */
class StringPair(val akey: String, val bkey: String?)
