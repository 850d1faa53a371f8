/*
 * Value holder for a single layout id; equality, hashing and text are all derived only from that
 * int.
 */
package unnamed;

public final class LayoutInfo {
    public final int layoutId;

    public LayoutInfo(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * @param obj 待比较的对象
     * @return 如果对象相等返回true，否则返回false
     * @brief 比较对象是否相等
     */
    @Override
    public final boolean equals(Object obj) {
        // 比较对象是否为同一引用
        if (this == obj) {
            return true;
        }
        // 检查对象是否为LayoutInfo类型，并进行类型转换
        if (obj instanceof LayoutInfo) {
            // The class is final, so instanceof admits only LayoutInfo itself. A null argument
            // fails instanceof and reaches the false return.
            LayoutInfo other = (LayoutInfo) obj;
            // 比较布局ID是否一致
            return layoutId == other.layoutId;
        }
        // Any other type is unequal, which keeps equals consistent with hashCode, since that also
        // uses only layoutId.
        return false;
    }

    /**
     * @return 对象的哈希值
     * @brief 返回对象的哈希值，用于在HashMap等集合中标识对象
     */
    @Override
    public final int hashCode() {
        // 将布局ID转换为哈希值返回
        return Integer.hashCode(layoutId);
    }

    /**
     * @return 对象的字符串表示
     * @brief 返回对象的字符串描述，包含布局ID信息
     */
    @Override
    public final String toString() {
        // 构建并返回对象的字符串描述
        StringBuilder builder = new StringBuilder("LayoutInfo(layoutId=");
        // Example: layoutId 7 prints as LayoutInfo(layoutId=7).
        builder.append(layoutId);
        builder.append(')');
        return builder.toString();
    }
}
