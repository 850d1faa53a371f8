/*
 * Adapts a Consumer to the listener: each accepted object is cast to Message2 and passed to the
 * listener's f together with the owning query's skuType.
 */
package unnamed;

import java.util.function.Consumer;

/**
 * @class    PurchaseResultConsumer
 * @brief    购买结果消息处理器
 * @details  这个类实现了java.util.function.Consumer接口，将收到的结果连同
 *           PurchaseQuery中的skuType一起转发给监听器。
 */
public final class PurchaseResultConsumer implements Consumer {

    // 接收结果的监听器对象
    public final io.flutter.plugins.inapppurchase.b listener;

    // 提供skuType的PurchaseQuery实例
    public final PurchaseQuery owner;

    // 构造函数
    public PurchaseResultConsumer(PurchaseQuery ownerQuery, io.flutter.plugins.inapppurchase.b responseListener) {
        this.listener = responseListener;
        // skuType is read from owner at each accept call rather than at construction, so each
        // result is forwarded with the field's value at that moment.
        this.owner = ownerQuery;
    }

    // 实现Consumer接口的accept方法，处理结果消息
    @Override
    public final void accept(Object message) {
        // 将接收到的对象转换为Message2类型
        Message2 result = (Message2) message;

        // 获取PurchaseQuery中存储的skuType
        String skuType = owner.skuType;

        // 调用监听器的f方法，传递结果和商品类型
        listener.f(result, skuType);
    }
}
