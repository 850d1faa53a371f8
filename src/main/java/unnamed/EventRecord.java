/*
 * Immutable value pairing an int event type with a long timestamp, with field-wise equality, a
 * matching hash and readable text.
 */
package unnamed;

public final class EventRecord {
    public final int eventType;
    public final long eventTimestamp;

    public EventRecord(int eventType, long eventTimestamp) {
        this.eventType = eventType;
        this.eventTimestamp = eventTimestamp;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EventRecord)) return false;
        EventRecord r = (EventRecord) o;
        if (!(this.eventType == r.eventType)) return false;
        if (!(this.eventTimestamp == r.eventTimestamp)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The type is XORed with a constant and multiplied by 1000003, then XORed with the
        // timestamp folded to 32 bits (high half XOR low half). Records equal under equals
        // therefore always hash alike.
        int s = 1000003 * (this.eventType ^ 0xF4243);
        long t = this.eventTimestamp;
        return s ^ ((int) (t ^ (t >>> 32)));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EventRecord{eventType=");
        sb.append(this.eventType);
        sb.append(", eventTimestamp=");
        return StringBuilders.appendAndBuild(sb, this.eventTimestamp, "}");
    }
}
