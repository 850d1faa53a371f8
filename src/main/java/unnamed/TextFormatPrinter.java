/*
 * Renders a message object as indented text in a text-format style by reflecting over its methods.
 * appendMessage pairs get methods with set and has methods to decide which properties exist and
 * are set, then hands each value to appendField. appendField writes a "name: value" line or a
 * braced block and recurses into lists, maps, map entries and nested messages. Indentation comes
 * from appendIndent, which copies from a shared buffer of 80 spaces.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class TextFormatPrinter {
    /**
     * Filled with 80 spaces once in the static block; appendIndent copies slices of it.
     */
    public static final char[] SPACES;

    static {
        char[] cArr = new char[80];
        SPACES = cArr;
        Arrays.fill(cArr, ' ');
    }

    /**
     * Lists and maps print one entry per element under the same name and indent, so a list [1, 2]
     * named tags gives "tags: 1" and "tags: 2" on separate lines. A null value reaches the last
     * branch and prints as "name: null".
     */
    public static void appendField(StringBuilder sb, int indent, String name, Object value) {
        if (value instanceof List) {
            for (Object item : (List) value) {
                appendField(sb, indent, name, item);
            }
        } else {
            if (!(value instanceof Map)) {
                sb.append('\n');
                appendIndent(indent, sb);
                // An empty name is left alone, since charAt(0) would throw. Runs of capitals split
                // letter by letter, e.g. "URLValue" becomes "u_r_l_value". Digit names from
                // unknown fields pass through unchanged.
                if (!name.isEmpty()) {
                    // camelCase name to snake_case
                    StringBuilder snakeCase = new StringBuilder();
                    snakeCase.append(Character.toLowerCase(name.charAt(0)));
                    for (int i = 1; i < name.length(); i++) {
                        char charAt = name.charAt(i);
                        if (Character.isUpperCase(charAt)) {
                            snakeCase.append("_");
                        }
                        snakeCase.append(Character.toLowerCase(charAt));
                    }
                    name = snakeCase.toString();
                }
                sb.append(name);
                // A String is turned into bytes and wrapped so that it goes through the same
                // quoted rendering as qe values below.
                if (value instanceof String) {
                    sb.append(": \"");
                    String text = (String) value;
                    me empty = qe.b;
                    sb.append(kB.j(new me(text.getBytes(HS.a))));
                    sb.append('"');
                    return;
                }
                if (value instanceof qe) {
                    sb.append(": \"");
                    sb.append(kB.j((qe) value));
                    sb.append('"');
                    return;
                }
                // A nested message opens a block, recurses two spaces deeper, then closes its
                // brace on a new line at the original indent.
                if (value instanceof rJ) {
                    sb.append(" {");
                    appendMessage((rJ) value, sb, indent + 2);
                    sb.append("\n");
                    appendIndent(indent, sb);
                    sb.append("}");
                    return;
                }
                // A map entry prints as a block with key and value one level deeper, e.g. {a=1}
                // under counts gives "counts {", "  key: \"a\"", "  value: 1", "}".
                if (value instanceof Map.Entry) {
                    sb.append(" {");
                    Map.Entry entry = (Map.Entry) value;
                    int innerIndent = indent + 2;
                    appendField(sb, innerIndent, "key", entry.getKey());
                    appendField(sb, innerIndent, "value", entry.getValue());
                    sb.append("\n");
                    appendIndent(indent, sb);
                    sb.append("}");
                    return;
                }
                // Anything else, such as numbers, booleans, enums or null, is written through
                // String.valueOf after ": ".
                sb.append(": ");
                sb.append(value);
                return;
            }
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                appendField(sb, indent, name, entry);
            }
        }
    }

    /**
     * Any non-static method whose name is at least three characters and starts with set counts as
     * a setter, and public no-argument has and get methods are kept by name. Because getters is a
     * TreeMap, properties print in alphabetical order of their getter names, and unknown fields
     * follow after all of them.
     */
    public static void appendMessage(rJ message, StringBuilder sb, int indent) {
        HashSet setters = new HashSet();
        HashMap hazzers = new HashMap();
        TreeMap getters = new TreeMap();
        Method[] declaredMethods = message.getClass().getDeclaredMethods();
        for (Method method : declaredMethods) {
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                if (method.getName().startsWith("set")) {
                    setters.add(method.getName());
                } else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                    if (method.getName().startsWith("has")) {
                        hazzers.put(method.getName(), method);
                    } else if (method.getName().startsWith("get")) {
                        getters.put(method.getName(), method);
                    }
                }
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) getters.entrySet()) {
            // The property name is the getter name without its "get" prefix.
            String substring = ((String) entry.getKey()).substring(3);
            // A getter returning exactly List is printed at once with no default check; an empty
            // list adds nothing because the loop in appendField has no items. OrBuilderList
            // getters and a bare getList are excluded here.
            if (substring.endsWith("List") && !substring.endsWith("OrBuilderList") && !substring.equals("List")) {
                Method method2 = (Method) entry.getValue();
                if (method2 != null && method2.getReturnType().equals(List.class)) {
                    appendField(sb, indent, Sf.h(4, 0, substring), rJ.d(method2, message));
                    continue;
                }
            } else if (substring.endsWith("Map") && !substring.equals("Map")) {
                Method method3 = (Method) entry.getValue();
                // Map getters must also be public and not deprecated. When a check fails, the
                // property falls through to the setter-based handling below.
                if (method3 != null && method3.getReturnType().equals(Map.class) && !method3.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(method3.getModifiers())) {
                    appendField(sb, indent, Sf.h(3, 0, substring), rJ.d(method3, message));
                    continue;
                }
            }
            // A property prints only if a matching setter exists, and a fooBytes getter is skipped
            // when getFoo also exists. For example, getName with getNameBytes prints only name, so
            // the same field is not printed twice.
            if (setters.contains("set" + substring) && (!substring.endsWith("Bytes") || !getters.containsKey("get" + substring.substring(0, substring.length() - 5)))) {
                Method method4 = (Method) entry.getValue();
                Method method5 = (Method) hazzers.get("has" + substring);
                if (method4 != null) {
                    Object value = rJ.d(method4, message);
                    boolean shouldPrint = true;
                    if (method5 == null) {
                        // without a has-method, only values that differ from the default are printed
                        boolean isDefault;
                        // Floats and doubles compare raw bits, so -0.0 counts as set and prints,
                        // while 0.0 is left out.
                        if (value instanceof Boolean) {
                            isDefault = !((Boolean) value).booleanValue();
                        } else if (value instanceof Integer) {
                            isDefault = ((Integer) value).intValue() == 0;
                        } else if (value instanceof Float) {
                            isDefault = Float.floatToRawIntBits(((Float) value).floatValue()) == 0;
                        } else if (value instanceof Double) {
                            isDefault = Double.doubleToRawLongBits(((Double) value).doubleValue()) == 0;
                        } else if (value instanceof String) {
                            isDefault = value.equals("");
                        } else if (value instanceof qe) {
                            isDefault = value.equals(qe.b);
                        } else if (value instanceof r0) {
                            isDefault = value == (rJ) ((rJ) (r0) value).b(6);
                        } else if ((value instanceof Enum) && ((Enum) value).ordinal() == 0) {
                            isDefault = true;
                        } else {
                            isDefault = false;
                        }
                        if (isDefault) {
                            shouldPrint = false;
                        }
                    } else {
                        // With a has method, its Boolean result alone decides, even when the value
                        // equals the default.
                        shouldPrint = ((Boolean) rJ.d(method5, message)).booleanValue();
                    }
                    if (shouldPrint) {
                        appendField(sb, indent, substring, value);
                    }
                }
            }
        }
        AD0 unknownFields = message.unknownFields;
        if (unknownFields != null) {
            // The loop runs over the first a entries of the parallel arrays b and c. Each entry is
            // named by its tag shifted right by three bits, e.g. 42 >>> 3 = 5, so it prints as "5:
            // ...".
            for (int i2 = 0; i2 < unknownFields.a; i2++) {
                appendField(sb, indent, String.valueOf(unknownFields.b[i2] >>> 3), unknownFields.c[i2]);
            }
        }
    }

    /**
     * Appends spaces in chunks of at most 80, e.g. an indent of 170 becomes 80 + 80 + 10; zero or
     * a negative indent appends nothing.
     */
    public static void appendIndent(int indent, StringBuilder sb) {
        while (indent > 0) {
            int count = 80;
            if (indent <= 80) {
                count = indent;
            }
            sb.append(SPACES, 0, count);
            indent -= count;
        }
    }
}
