/*
 * Converts one numeric input into a mass-like value, choosing the conversion by the variant field.
 * Variants 0–19 go to MassFactory.ofGrams, 20–22 to OunceFactory.ofOunces, 23–25 build a
 * PoundValue, and 26–28 go to StoneFactory.ofStones. Every other value, including negatives, goes
 * to ValueFactory.of. Each branch reads the input as a double and casts the inherited receiver to
 * the matching factory type. The static factory call does not use that receiver, so the receiver
 * only has to be present and of the right type.
 */
package unnamed;

/**
 * As a RecordMapper, the same invoke entry point serves every variant, so one class covers all the
 * unit conversions.
 */
public final class ConversionInvoker extends FunctionReferenceBase implements RecordMapper {
    /**
     * Selects the branch in invoke and must be set before the first call. Left at its default of
     * 0, an instance converts grams. For example, with variant 21 and input Integer 16, ofOunces
     * receives 16.0.
     */
    public int variant;

    /**
     * Hands fixed zero and null arguments to the base constructor; the receiver used by invoke
     * comes from the base class state.
     */
    protected ConversionInvoker() {
        super(0, null, null, null, 0);
    }

    @Override
    public final Object invoke(Object value) {
        // Branches differ only in the factory type they cast to and the static method they call.
        // Adding a variant means adding a case before the default, because every unlisted number
        // already falls to ValueFactory.of.
        switch (variant) {
            case 0: {
                // Any Number subtype is accepted and widened to double, so a Long or Float works
                // as well as an Integer. A null input throws NullPointerException, and a
                // non-Number input throws ClassCastException.
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                // Calling getClass dereferences the receiver, so a null receiver throws
                // NullPointerException here before any conversion happens. A receiver of another
                // type has already failed at the cast on the line above.
                factory.getClass();
                // The result comes from the static factory, not from the receiver instance.
                return MassFactory.ofGrams(grams);
            }

            // Identical to case 0: the input is read as grams.
            case 1: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 2: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 3: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 4: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 5: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 6: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 7: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 8: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 9: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 10: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 11: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 12: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 13: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 14: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 15: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 16: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 17: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 18: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            case 19: {
                double grams = ((Number) value).doubleValue();
                MassFactory factory = (MassFactory) this.receiver;
                factory.getClass();
                return MassFactory.ofGrams(grams);
            }

            // Cases 20 to 22 require an OunceFactory receiver; a receiver meant for grams fails
            // the cast here.
            case 20: {
                double ounces = ((Number) value).doubleValue();
                OunceFactory factory2 = (OunceFactory) this.receiver;
                factory2.getClass();
                return OunceFactory.ofOunces(ounces);
            }

            case 21: {
                double ounces = ((Number) value).doubleValue();
                OunceFactory factory2 = (OunceFactory) this.receiver;
                factory2.getClass();
                return OunceFactory.ofOunces(ounces);
            }

            case 22: {
                double ounces = ((Number) value).doubleValue();
                OunceFactory factory2 = (OunceFactory) this.receiver;
                factory2.getClass();
                return OunceFactory.ofOunces(ounces);
            }

            // Cases 23 to 25 require a PoundFactory receiver and build the PoundValue directly
            // from the double instead of calling a factory method.
            case 23: {
                double pounds = ((Number) value).doubleValue();
                PoundFactory factory3 = (PoundFactory) this.receiver;
                factory3.getClass();
                PoundUnit[] units = PoundUnit.$VALUES;
                // For example, input 2.5 yields new PoundValue(2.5).
                return new PoundValue(pounds);
            }

            case 24: {
                double pounds = ((Number) value).doubleValue();
                PoundFactory factory3 = (PoundFactory) this.receiver;
                factory3.getClass();
                PoundUnit[] units = PoundUnit.$VALUES;
                return new PoundValue(pounds);
            }

            case 25: {
                double pounds = ((Number) value).doubleValue();
                PoundFactory factory3 = (PoundFactory) this.receiver;
                factory3.getClass();
                PoundUnit[] units = PoundUnit.$VALUES;
                return new PoundValue(pounds);
            }

            // Cases 26 to 28 require a StoneFactory receiver and return the result of ofStones.
            case 26: {
                double stones = ((Number) value).doubleValue();
                StoneFactory factory4 = (StoneFactory) this.receiver;
                factory4.getClass();
                return StoneFactory.ofStones(stones);
            }

            case 27: {
                double stones = ((Number) value).doubleValue();
                StoneFactory factory4 = (StoneFactory) this.receiver;
                factory4.getClass();
                return StoneFactory.ofStones(stones);
            }

            case 28: {
                double stones = ((Number) value).doubleValue();
                StoneFactory factory4 = (StoneFactory) this.receiver;
                factory4.getClass();
                return StoneFactory.ofStones(stones);
            }

            // Catch-all for every variant above 28 and for every negative variant; the receiver
            // must then be a ValueFactory.
            default: {
                double value2 = ((Number) value).doubleValue();
                ValueFactory factory5 = (ValueFactory) this.receiver;
                factory5.getClass();
                return ValueFactory.of(value2);
            }
        }
    }
}
