/*
 * Returns a value adapter for one family of types, chosen by the kind fixed at construction. Kind
 * 0 handles arrays, kinds 1 to 5 handle java.util.Date, Object, java.sql.Date, Time and Timestamp,
 * and any other kind handles enum types. create returns null whenever the requested type does not
 * match the kind, so the caller can move on to another factory.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public final class BuiltinTypeAdapterFactory implements AdapterFactory {
    public final int kind;

    public BuiltinTypeAdapterFactory(int i) {
        this.kind = i;
    }

    @Override // unnamed.AdapterFactory
    public final ValueAdapter create(JsonMapper gson, TypeToken typeToken) {
        switch (this.kind) {
            case 0:
                Type type = typeToken.getType();
                // Both a GenericArrayType such as List<String>[] and a Class whose isArray is true
                // get past here; every other type returns null.
                if (!(type instanceof GenericArrayType) && (!(type instanceof Class) || !((Class) type).isArray())) {
                    return null;
                }
                // The component type keeps its generics for a GenericArrayType, while for String[]
                // it is String.class. Its adapter is looked up through the mapper, and its raw
                // class goes along for building the array.
                Type genericComponentType = type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType() : ((Class) type).getComponentType();
                return new ArrayValueAdapter(gson, gson.adapterFor(TypeToken.get(genericComponentType)), TypeUtils.rawTypeOf(genericComponentType));
            case 1:
                if (typeToken.getRawType() == Date.class) {
                    return new DateValueAdapter(2);
                }
                return null;
            case 2:
                if (typeToken.getRawType() == Object.class) {
                    return new ObjectValueAdapter(gson);
                }
                return null;
            case 3:
                if (typeToken.getRawType() == java.sql.Date.class) {
                    return new DateValueAdapter(0);
                }
                return null;
            case 4:
                if (typeToken.getRawType() == Time.class) {
                    return new DateValueAdapter(1);
                }
                return null;
            case 5:
                if (typeToken.getRawType() == Timestamp.class) {
                    // The Timestamp adapter wraps whatever adapter the mapper returns for
                    // java.util.Date, so Timestamp handling follows the Date handling.
                    return new TimestampValueAdapter(gson.adapterFor(TypeToken.get(Date.class)), 0);
                }
                return null;
            default:
                Class rawType = typeToken.getRawType();
                // Enum itself is refused, so only real subclasses of Enum pass.
                if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
                    return null;
                }
                Class enumType;
                // A constant with its own body has an anonymous class for which isEnum is false,
                // so its superclass gives the declared enum type.
                if (rawType.isEnum()) {
                    enumType = rawType;
                } else {
                    enumType = rawType.getSuperclass();
                }
                return new EnumValueAdapter(enumType);
        }
    }
}
