/*
 * Type constructor for a type alias that answers every query from the dv descriptor given at
 * construction. a returns the descriptor, b reads supertypes through L0().R(), getParameters reads
 * its q field, and c always returns true.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class TypeAliasTypeConstructor implements tC0 {

    public final dv descriptor;

    public TypeAliasTypeConstructor(dv descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public final Dk a() {
        return descriptor;
    }

    @Override
    public final Collection b() {
        Collection supertypes = descriptor.L0().R().b();
        VS.o(supertypes, "declarationDescriptor.un…pe.constructor.supertypes");
        return supertypes;
    }

    @Override
    public final boolean c() {
        return true;
    }

    @Override
    public final JX g() {
        return Cu.e(descriptor);
    }

    @Override
    public final List getParameters() {
        List parameters = descriptor.q;
        // A null q never escapes: VS.Q is called and, should it return, throw null raises a
        // NullPointerException.
        if (parameters == null) {
            VS.Q("typeConstructorParameters");
            throw null;
        }
        return parameters;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // For an alias named Foo this yields [typealias Foo].
        builder.append("[typealias ");
        builder.append(descriptor.getName().b());
        builder.append(']');
        return builder.toString();
    }
}
