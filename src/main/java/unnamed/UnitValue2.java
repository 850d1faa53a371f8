package unnamed;

public final class UnitValue2 {
    public static final UnitValue2 instance = new UnitValue2();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
