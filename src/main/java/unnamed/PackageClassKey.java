/*
 * Key made of a package qualified name and a class name. It has value equality over both parts and
 * renders as a slash-separated path.
 */
package unnamed;

public final class PackageClassKey {
    public final QualifiedName packageName;
    public final Name className;

    static {
        QualifiedName.topLevel(NameDefaults.ROOT);
    }

    public PackageClassKey(QualifiedName packageName, Name className) {
        // Only the package name is checked for null; the class name is stored as given.
        NullChecks.checkParameter(packageName, "packageName");
        this.packageName = packageName;
        this.className = className;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PackageClassKey) {
                PackageClassKey other = (PackageClassKey) o;
                // Package names are compared through NullChecks.areEqual, while class names use
                // the class name's own equals.
                if (NullChecks.areEqual(this.packageName, other.packageName) && this.className.equals(other.className)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.packageName.hashCode();
        // Computes (package * 961 + class) * 31. With package hash 1 and class hash 2 that gives
        // (961 + 2) * 31 = 29853.
        return ((result * 31 * 31) + this.className.hashCode()) * 31;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Dots in the package become slashes. Package "a.b" with class "C" prints as "a/b/C".
        builder.append(StringUtils.replace(this.packageName.asString(), '.', '/'));
        builder.append("/");
        builder.append(this.className);
        String result = builder.toString();
        NullChecks.checkExpression(result, "StringBuilder().apply(builderAction).toString()");
        return result;
    }
}
