/*
 * Supplies default lookups for a member scope: variable, function and descriptor queries answer
 * with the shared NullConstant.instance, and classifier queries answer null. The two name-set
 * methods are built on getContributedDescriptors, so a subclass that overrides that one method
 * gets matching function and variable name sets without further work.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class AbstractMemberScope implements DescriptorScope {
    @Override
    public Collection getContributedVariables(Name name, LookupSite location) {
        Intrinsics.checkNotNullParameter(name, "name");
        return NullConstant.instance;
    }

    @Override
    public Collection getContributedFunctions(Name name, LookupSite location) {
        Intrinsics.checkNotNullParameter(name, "name");
        return NullConstant.instance;
    }

    @Override
    public Collection getContributedDescriptors(KindFilter kindFilter, RecordMapper nameFilter) {
        Intrinsics.checkNotNullParameter(kindFilter, "kindFilter");
        return NullConstant.instance;
    }

    @Override
    public Set getFunctionNames() {
        // Reuses the descriptor query with the FUNCTIONS kind filter and IndexedFunction.trueValue
        // as the name filter, so the result follows any override of getContributedDescriptors.
        Iterable contributedDescriptors = getContributedDescriptors(KindFilter.FUNCTIONS, IndexedFunction.trueValue);
        // LinkedHashSet keeps first-seen order and drops repeated names, e.g. two overloads named
        // foo give one entry.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (Object obj : contributedDescriptors) {
            // Entries that are not NamedDescriptor are skipped rather than causing a failure.
            if (obj instanceof NamedDescriptor) {
                Name name = ((NamedDescriptor) obj).getName();
                Intrinsics.checkNotNullExpressionValue(name, "it.name");
                linkedHashSet.add(name);
            }
        }
        return linkedHashSet;
    }

    @Override
    public Set getVariableNames() {
        Iterable contributedDescriptors = getContributedDescriptors(KindFilter.VARIABLES, IndexedFunction.trueValue);
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (Object obj : contributedDescriptors) {
            if (obj instanceof NamedDescriptor) {
                Name name = ((NamedDescriptor) obj).getName();
                Intrinsics.checkNotNullExpressionValue(name, "it.name");
                linkedHashSet.add(name);
            }
        }
        return linkedHashSet;
    }

    @Override
    public Set getClassifierNames() {
        // Returns null rather than an empty set, so callers must handle null.
        return null;
    }

    @Override
    public Classifier getContributedClassifier(Name name, LookupSite location) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(location, "location");
        return null;
    }
}
