/*
 * Packs thirty small single-argument functions into one class, chosen by index: formatting map
 * entries, size arithmetic, type and element checks, model construction, file path keys, listener
 * dispatch and permission conversion. Each shared constant below fixes one index, and invoke casts
 * its argument to the type that case expects. A wrong argument type surfaces as
 * ClassCastException. All work runs inside one try block, and any throwable, including checked
 * ones such as the IOException from canonical path lookup, leaves through rethrow without being
 * wrapped.
 */
package unnamed;

import androidx.health.platform.client.permission.Permission;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class IndexedFunction extends FunctionBase implements RecordMapper {
    /**
     * Each constant passes arity 1 to FunctionBase and a distinct index from 0 to 29; invoke
     * switches on that index, so renumbering a constant changes which behaviour it gets.
     */
    public static final IndexedFunction mapEntryToString = new IndexedFunction(1, 0);
    public static final IndexedFunction sizeArea = new IndexedFunction(1, 1);
    public static final IndexedFunction sizeWidth = new IndexedFunction(1, 2);
    public static final IndexedFunction castToHolder = new IndexedFunction(1, 3);
    public static final IndexedFunction castToHolderCopy = new IndexedFunction(1, 4);
    public static final IndexedFunction ignoreSignal = new IndexedFunction(1, 5);
    public static final IndexedFunction isKnown = new IndexedFunction(1, 6);
    public static final IndexedFunction isKnownScoped = new IndexedFunction(1, 7);
    public static final IndexedFunction createClassModel = new IndexedFunction(1, 8);
    public static final IndexedFunction createPackageModel = new IndexedFunction(1, 9);
    public static final IndexedFunction isSpecialType = new IndexedFunction(1, 10);
    public static final IndexedFunction noResult = new IndexedFunction(1, 11);
    public static final IndexedFunction noResultAlt = new IndexedFunction(1, 12);
    public static final IndexedFunction noResultExtra = new IndexedFunction(1, 13);
    public static final IndexedFunction describeElement = new IndexedFunction(1, 14);
    public static final IndexedFunction flattenHolder = new IndexedFunction(1, 15);
    public static final IndexedFunction emptyString = new IndexedFunction(1, 16);
    public static final IndexedFunction identityType = new IndexedFunction(1, 17);
    public static final IndexedFunction ellipsis = new IndexedFunction(1, 18);
    public static final IndexedFunction identityTypeCopy = new IndexedFunction(1, 19);
    public static final IndexedFunction computeScope = new IndexedFunction(1, 20);
    public static final IndexedFunction projectionType = new IndexedFunction(1, 21);
    public static final IndexedFunction canonicalPath = new IndexedFunction(1, 22);
    public static final IndexedFunction zero = new IndexedFunction(1, 23);
    public static final IndexedFunction alwaysTrue = new IndexedFunction(1, 24);
    public static final IndexedFunction notifyListeners = new IndexedFunction(1, 25);
    public static final IndexedFunction toPermission = new IndexedFunction(1, 26);
    public static final IndexedFunction permissionName = new IndexedFunction(1, 27);
    public static final IndexedFunction ignoreList = new IndexedFunction(1, 28);
    public static final IndexedFunction typeToString = new IndexedFunction(1, 29);
    // selects the behaviour of invoke
    public final int index;

    /**
     * The first argument goes to FunctionBase and the second picks the behaviour.
     */
    public IndexedFunction(int i, int i2) {
        super(i);
        this.index = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        Object proto;
        // The single try covers every case, so checked exceptions thrown inside any case need no
        // declaration on invoke.
        try {
            int i = this.index;
            int i2 = 0;
            switch (i) {
                case 0:
                    // Formats an entry as key=value, with arrays printed element by element; for
                    // example key "ids" with int[]{1, 2} gives "ids=[1, 2]".
                    Map.Entry entry = (Map.Entry) obj;
                    Intrinsics.checkNotNullParameter(entry, "entry");
                    String str = (String) entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof boolean[]) {
                        proto = Arrays.toString((boolean[]) value);
                        Intrinsics.checkNotNullExpressionValue(proto, "toString(this)");
                    } else if (value instanceof char[]) {
                        proto = Arrays.toString((char[]) value);
                        Intrinsics.checkNotNullExpressionValue(proto, "toString(this)");
                    } else if (value instanceof byte[]) {
                        proto = Arrays.toString((byte[]) value);
                        Intrinsics.checkNotNullExpressionValue(proto, "toString(this)");
                    } else if (value instanceof short[]) {
                        proto = Arrays.toString((short[]) value);
                        Intrinsics.checkNotNullExpressionValue(proto, "toString(this)");
                    } else if (value instanceof int[]) {
                        proto = Arrays.toString((int[]) value);
                        Intrinsics.checkNotNullExpressionValue(proto, "toString(this)");
                    } else if (value instanceof float[]) {
                        proto = Arrays.toString((float[]) value);
                        Intrinsics.checkNotNullExpressionValue(proto, "toString(this)");
                    } else if (value instanceof long[]) {
                        proto = Arrays.toString((long[]) value);
                        Intrinsics.checkNotNullExpressionValue(proto, "toString(this)");
                    } else if (value instanceof double[]) {
                        proto = Arrays.toString((double[]) value);
                        Intrinsics.checkNotNullExpressionValue(proto, "toString(this)");
                    } else if (value instanceof Object[]) {
                        proto = Arrays.toString((Object[]) value);
                        Intrinsics.checkNotNullExpressionValue(proto, "toString(this)");
                    } else {
                        // A null value fails here with NullPointerException, which is then
                        // rethrown.
                        proto = value.toString();
                    }
                    return str + "=" + proto;
                case 1:
                    // Width and height both come from the one packed long; case 1 returns their
                    // product, so a 2 by 3 size gives 6.0.
                    long packed = ((WidgetSize) obj).packedValue;
                    float width = WidgetSize.getWidth(packed);
                    return Float.valueOf(WidgetSize.getHeight(packed) * width);
                case 2:
                    return Float.valueOf(WidgetSize.getWidth(((WidgetSize) obj).packedValue));
                case 3:
                    // Cases 3 and 4 only check the cast and return the same object.
                    return (ValueHolder) obj;
                case 4:
                    return (ValueHolder) obj;
                case 5:
                    // Only checks that the signal is not null and returns Unit.
                    Intrinsics.checkNotNullParameter((Signal) obj, "it");
                    return kotlin.Unit.INSTANCE;
                case 6:
                    TreeElement le = (TreeElement) obj;
                    Intrinsics.checkNotNullParameter(le, "it");
                    int i3 = IdRegistry.version;
                    // True when the element's key, as computed by SystemVersions.keyOf, appears in
                    // KnownNames.names.
                    return Boolean.valueOf(CollectionUtils.contains((Iterable) KnownNames.names, SystemVersions.keyOf(le)));
                case 7:
                    TreeElement le2 = (TreeElement) obj;
                    Intrinsics.checkNotNullParameter(le2, "it");
                    // Same lookup as case 6, but only ScopedElement instances can pass; any other
                    // element gives false without a lookup.
                    if (le2 instanceof ScopedElement) {
                        int i4 = IdRegistry.version;
                        if (CollectionUtils.contains((Iterable) KnownNames.names, SystemVersions.keyOf(le2))) {
                            i2 = 1;
                        }
                    }
                    // i2 serves as the result flag, still 0 unless the lookup above matched.
                    return Boolean.valueOf(i2 != 0);
                case 8:
                    Class cls = (Class) obj;
                    Intrinsics.checkNotNullParameter(cls, "it");
                    return new ClassModel(cls);
                case 9:
                    Class cls2 = (Class) obj;
                    Intrinsics.checkNotNullParameter(cls2, "it");
                    return new PackageModel(cls2);
                case 10:
                    TypeNode typeNode = (UnwrappedTypeNode) obj;
                    Intrinsics.checkNotNullExpressionValue(typeNode, "it");
                    // The check is made on the unwrapped form, so a wrapper around a SpecialType
                    // also yields true.
                    return Boolean.valueOf(typeNode.unwrap() instanceof SpecialType);
                case 11:
                    // Cases 11 to 13 only reject a null receiver and always return null.
                    Intrinsics.checkNotNullParameter((ScopedElement) obj, "$this$null");
                    return null;
                case 12:
                    Intrinsics.checkNotNullParameter((ScopedElement) obj, "$this$null");
                    return null;
                case 13:
                    Intrinsics.checkNotNullParameter((ScopedElement) obj, "$this$null");
                    return null;
                case 14:
                    TreeElement le3 = (TreeElement) obj;
                    Intrinsics.checkNotNullParameter(le3, "it");
                    return ElementDescriber.describe(le3);
                case 15:
                    ArrayHolder holder = (ArrayHolder) obj;
                    Intrinsics.checkNotNullParameter(holder, "it");
                    return CollectionUtils.flatten(holder);
                case 16:
                    Projection source = (Projection) obj;
                    // The projection is neither checked nor used; the result is always the empty
                    // string, even for null.
                    return "";
                case 17:
                    TypeNode typeNode2 = (TypeNode) obj;
                    Intrinsics.checkNotNullParameter(typeNode2, "it");
                    return typeNode2;
                case 18:
                    Intrinsics.checkNotNullParameter((Projection) obj, "it");
                    // Any non-null projection renders as "...".
                    return "...";
                case 19:
                    TypeNode typeNode3 = (TypeNode) obj;
                    Intrinsics.checkNotNullParameter(typeNode3, "it");
                    return typeNode3;
                case 20:
                    LazyScope scope = (LazyScope) obj;
                    Intrinsics.checkNotNullParameter(scope, "it");
                    // Delegates to compute on every call; nothing is cached here.
                    return scope.compute();
                case 21:
                    // Assumes every Projection passed in is a ProjectionImpl; other
                    // implementations fail with ClassCastException.
                    return ((ProjectionImpl) ((Projection) obj)).getType();
                case 22:
                    File file = (File) obj;
                    Intrinsics.checkNotNullParameter(file, "it");
                    // getCanonicalFile resolves relative parts such as "." and "..", so different
                    // spellings of the same file give equal keys; it can throw IOException, which
                    // reaches the caller through rethrow.
                    String absolutePath = file.getCanonicalFile().getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "file.canonicalFile.absolutePath");
                    return new PathKey(absolutePath);
                case 23:
                    Intrinsics.checkNotNullParameter((Chunk) obj, "it");
                    // Returns boxed Integer 0 for any non-null chunk.
                    return 0;
                case 24:
                    // Accepts any argument, including null.
                    return Boolean.TRUE;
                case 25:
                    // Every registered listener receives obj while the lock is held, in list
                    // order.
                    synchronized (ListenerRegistry.lock) {
                        List list = (List) ListenerRegistry.listeners;
                        // The size is read once, so a listener added during the loop is skipped
                        // this round, and a removal during the loop would make get run past the
                        // end.
                        int size = list.size();
                        for (int i5 = 0; i5 < size; i5++) {
                            ((RecordMapper) list.get(i5)).invoke(obj);
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                case 26:
                    String str2 = (String) obj;
                    Intrinsics.checkNotNullParameter(str2, "it");
                    // Builds a PermissionProto holding the string; copyOnWrite makes the builder's
                    // instance a private mutable copy before the setter writes to it directly.
                    MessageBuilder builder = PermissionProto.newBuilder();
                    builder.copyOnWrite();
                    PermissionProto.setPermission((PermissionProto) builder.instance, str2);
                    return new Permission((PermissionProto) builder.build());
                case 27:
                    // Reads the permission string back out of the wrapped proto, undoing case 26.
                    return ((Permission) obj).b.getPermission();
                case 28:
                    // Only rejects a null list and returns Unit.
                    Intrinsics.checkNotNullParameter((List) obj, "it");
                    return kotlin.Unit.INSTANCE;
                default:
                    // The default branch serves index 29 and any index with no case of its own.
                    TypeNode typeNode4 = (TypeNode) obj;
                    Intrinsics.checkNotNullParameter(typeNode4, "it");
                    return typeNode4.toString();
            }
        } catch (Throwable th) {
            // Declared as a throw so the compiler sees the branch ends; rethrow never actually
            // returns.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // T is erased at runtime, so this cast checks nothing and the original throwable is thrown
        // unchanged, checked or not.
        throw (T) th;
    }
}
