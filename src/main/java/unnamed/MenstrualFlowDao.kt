package unnamed

/** AppDatabase's menstrual-flow DAO; nothing in the app queries it. */
class MenstrualFlowDao
