/*
 * Slot operation that rewinds a SlotWriter to its start, failing when the writer is mid-insert.
 */
package unnamed;

public final class ResetBuilder extends SlotOperation {
    public static final ResetBuilder DEFAULT = new ResetBuilder(0, 0, 3);

    public ResetBuilder(int i, int i2, int i3) {
        super(i, i2, i3);
    }

    @Override // unnamed.SlotOperation
    public final void execute(Applier applier, OperationArguments arguments, SlotWriter writer, CompositionState compositionState) {
        if (writer.insertCount != 0) {
            RuntimeErrors.fail("Cannot reset when inserting");
        }
        // Moving the gap to the end leaves the groups in one run, so the end is capacity minus gap
        // length. With capacity 10 and gap 4, currentGroupEnd becomes 6.
        writer.moveGapToEnd();
        writer.currentGroup = 0;
        writer.currentGroupEnd = writer.capacity() - writer.gapLength;
        writer.currentSlot = 0;
        writer.currentSlotEnd = 0;
        writer.nodeCount = 0;
    }
}
