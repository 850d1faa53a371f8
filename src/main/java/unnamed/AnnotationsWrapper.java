/*
 * Wraps one of three annotation sources behind AnnotationSet, with kind choosing how value is
 * read: 0 holds a plain list of annotations, 1 holds a list of delegate AnnotationSet objects
 * treated as one combined set, and 2 holds a single QualifiedName that acts as a match-only set.
 * Every method switches on kind and casts value to match, so kind and the type of value must
 * agree. The list constructor accepts any kind number, and values other than 0 and 1 take the
 * default branches.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class AnnotationsWrapper implements AnnotationSet{

    public AnnotationsWrapper(List list, int kind) {
        this.kind = kind;
        this.value = list;
    }

    /**
     * Builds the combined form (kind 1) from an array of delegates, turned into a list by
     * ArrayUtils.toList.
     */
    public AnnotationsWrapper(AnnotationSet[] annotationSets) {
        this.kind = 1;
        List delegates = ArrayUtils.toList(annotationSets);
        this.value = delegates;
    }

    public AnnotationsWrapper(QualifiedName fqNameToMatch) {
        this.kind = 2;
        Intrinsics.checkNotNullParameter(fqNameToMatch, "fqNameToMatch");
        this.value = fqNameToMatch;
    }

    @Override
    public final boolean isEmpty() {
        switch (this.kind) {
            case 0:
                return ((List) this.value).isEmpty();
            case 1:
                // empty only when every delegate is empty
                for (Object delegate : (List) this.value) {
                    if (!((AnnotationSet) delegate).isEmpty()) {
                        return false;
                    }
                }
                return true;
            default:
                // Kind 2 is never reported empty.
                return false;
        }
    }

    @Override
    public final boolean hasAnnotation(QualifiedName fqName) {
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter(fqName, "fqName");
                // Checks delegates in list order and stops at the first one that has the name.
                Iterator it = ((Iterable) CollectionUtils.asSequence((List) this.value).iterable).iterator();
                while (it.hasNext()) {
                    if (((AnnotationSet) it.next()).hasAnnotation(fqName)) {
                        return true;
                    }
                }
                return false;
            default:
                // Kinds 0 and 2 defer to ResourceUtils.hasAnnotation, passing this wrapper.
                return ResourceUtils.hasAnnotation(this, fqName);
        }
    }

    @Override
    public final AnnotationEntry findAnnotation(QualifiedName fqName) {
        switch (this.kind) {
            case 0:
                return ResourceUtils.findAnnotation(this, fqName);
            case 1:
                Intrinsics.checkNotNullParameter(fqName, "fqName");
                // Maps each delegate through AnnotationLookup and drops null results; the iterator
                // then yields the earliest hit, so delegate order decides which entry wins when
                // several match.
                MappedSequence mapped = SequenceUtils.mapNotNull(CollectionUtils.asSequence((List) this.value), new AnnotationLookup(fqName, 0));
                SequenceIterator iterator = new SequenceIterator(mapped);
                if (iterator.hasNext()) {
                    return (AnnotationEntry) iterator.next();
                }
                return null;
            default:
                Intrinsics.checkNotNullParameter(fqName, "fqName");
                // Answers with the shared MatchedAnnotation.instance only for an equal name, e.g.
                // a wrapper built for a.B finds a.B but not a.C.
                if (fqName.equals((QualifiedName) this.value)) {
                    return MatchedAnnotation.instance;
                }
                return null;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return ((List) this.value).toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return ((List) this.value).iterator();
            case 1:
                // Flattens the delegates into one sequence via
                // IndexedFunction.unwrapAnnotationSet, so iteration walks the annotations of every
                // delegate in turn.
                FlatMappedSequence flattened = new FlatMappedSequence(CollectionUtils.asSequence((List) this.value), IndexedFunction.unwrapAnnotationSet, IteratorSelector.instance);
                return new SequenceIterator(flattened);
            default:
                return NoElementsIterator.instance;
        }
    }

    /**
     * Selects the branch each method takes; the constructors show which type value holds for each
     * kind.
     */
    public final int kind;
    public final Object value;
}
