/*
 * Lazily splits finder.input into the index ranges that lie between delimiter matches from
 * finder.getNextMatch, much like a string split. hasNext and next share one cached range and a
 * three-value state, and advance computes at most one range per element. With a positive
 * finder.limit, the limit-th range covers the rest of the input. After the last range, nextIndex
 * is set to -1.
 */
package unnamed

class MatchRangeIterator(
    val finder: DelimitedRangesSequence,
) : Iterator<IntRange> {
    fun advance() {
        nextRange = when {
            // A negative nextIndex means the final range was already produced.
            nextIndex < 0 -> {
                nextState = 0 // No more ranges.
                nextRange = null
                return
            }

            // Example with limit 2 on "a,b,c", if the first match is the comma at index 1 with
            // length 1: the first call yields 0..0, and the second yields 2..4 without searching.
            finder.limit > 0 && ++counter >= finder.limit -> {
                IntRange(currentStartIndex, finder.input.lastIndex)
                    .also {
                        nextIndex = -1
                    }
            }

            // nextIndex can pass the input length after an empty match at the end. The remainder
            // from currentStartIndex is then the last range, which may be empty.
            nextIndex > finder.input.length -> {
                IntRange(currentStartIndex, finder.input.lastIndex)
                    .also {
                        nextIndex = -1
                    }
            }

            else -> {
                when (val match = finder.getNextMatch(finder.input, nextIndex)) {
                    // With no further match, the tail from currentStartIndex to the end becomes
                    // the last range.
                    null -> {
                        IntRange(currentStartIndex, finder.input.lastIndex)
                            .also {
                                nextIndex = -1
                            }
                    }

                    else -> {
                        val (index, length) = match

                        (currentStartIndex until index)
                            .also {
                                // The next range starts just after the delimiter.
                                currentStartIndex = index + length
                                nextIndex =
                                    currentStartIndex +
                                    when {
                                        // An empty match would be found again at the same spot, so
                                        // the search moves one character ahead while the next
                                        // range still starts at the match.
                                        length == 0 -> 1
                                        else -> 0
                                    }
                            }
                    }
                }
            }
        }
        // State 1 means nextRange holds a value that has not yet been returned.
        nextState = 1
    }

    override fun next(): IntRange {
        if (nextState == -1) {
            advance()
        }
        if (nextState == 0) {
            throw NoSuchElementException()
        }

        val result = nextRange as IntRange
        nextRange = null
        // Resetting to -1 makes the following hasNext or next compute a fresh range.
        nextState = -1
        return result
    }

    private var nextRange: IntRange? = null

    override fun hasNext() =
        when (nextState) {
            -1 -> advance().let { nextState == 1 }
            else -> nextState == 1
        }

    private var counter = 0

    private var currentStartIndex = 0.coerceIn(0, finder.input.length)
    private var nextIndex = currentStartIndex

    /**
     * -1 means not yet computed, 0 means exhausted and 1 means a range is ready.
     */
    private var nextState = -1
}
