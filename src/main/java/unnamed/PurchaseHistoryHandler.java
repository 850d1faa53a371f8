/*
 * Serves as the InvocationHandler behind a proxy for a purchase-history callback. invoke delegates
 * to handlePurchaseHistory, which acts only on onPurchaseHistoryResponse and reads the record list
 * from the second argument. Each record is turned into a JSON string through the wrapper's record
 * class and JSON method. Its productId is collected, and the JSON is stored in the in-app or
 * subscription history cache according to skuType. With no ids, onComplete runs at once; otherwise
 * the ids and onComplete go to the wrapper in a WrapperTask. Throwables are routed to
 * ReflectionUtil.handleThrowable rather than escaping.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @class    PurchaseHistoryHandler
 * @brief    购买历史处理器 - 处理购买历史记录的回调
 * @details  这个类实现了java.lang.reflect.InvocationHandler接口，用于处理onPurchaseHistoryResponse回调。
 *           主要功能包括：
 *           1. 接收并解析购买历史记录
 *           2. 提取SKU ID信息
 *           3. 更新本地缓存的购买历史数据
 *           4. 没有记录时直接执行完成回调，否则交给BillingClientWrapper继续处理
 */
public final class PurchaseHistoryHandler implements InvocationHandler {

    // 购买历史处理完成后要执行的回调函数
    public final Runnable onComplete;

    // BillingClientWrapper对象的引用
    // 提供解析购买历史记录所需的反射信息
    public final BillingClientWrapper billingWrapper;

    // 存储SKU类型（INAPP等）
    // 用于区分不同类型的购买历史记录
    public final PurchaseType skuType;

    // 构造函数
    public PurchaseHistoryHandler(BillingClientWrapper billingWrapper, PurchaseType skuType, Runnable onComplete) {
        this.billingWrapper = billingWrapper;
        this.skuType = skuType;
        // onComplete is not run in the constructor; it is either run once at the end of handling
        // or passed on to WrapperTask.
        this.onComplete = onComplete;
    }

    // 处理购买历史记录的核心逻辑
    // 功能：解析购买历史记录数据，提取SKU ID并更新本地缓存
    public final void handlePurchaseHistory(Object proxy, Method method, Object[] args) {
        // 如果实例被标记为需要跳过，则不执行任何处理逻辑
        if (ReflectionUtil.shouldSkip(this)) {
            // When this instance is marked to skip, nothing runs, onComplete included.
            return;
        }
        try {
            VS.p(proxy, "proxy");
            VS.p(method, "method");

            // 检查是否是购买历史响应回调
            if (!VS.i(method.getName(), "onPurchaseHistoryResponse")) {
                // Every other method of the proxied interface returns here without effect; invoke
                // still returns Unit for it.
                return;
            }
            // 从args数组中获取第二个参数（索引1），包含购买历史列表
            Object histories = (args != null) ? ArrayHelpers.getOrNull(1, args) : null;

            // 检查histories是否存在且为列表类型
            if (histories == null || !(histories instanceof List)) {
                // A missing or non-list argument ends handling without running onComplete.
                return;
            }

            // 存储SKU ID的列表
            ArrayList skuIdList = new ArrayList();

            // 遍历所有购买历史记录，解析每条记录并提取SKU ID
            for (Object historyObj : (List) histories) {
                try {
                    // The record class and the JSON method are fetched again for each record. If
                    // the wrapper class is marked to skip or the read throws, they stay null and
                    // are still passed to MethodInvoker.
                    Class recordClass = null;
                    if (!ReflectionUtil.shouldSkip(BillingClientWrapper.class)) {
                        try {
                            recordClass = billingWrapper.historyRecordClass;
                        } catch (Throwable th) {
                            ReflectionUtil.handleThrowable(th, BillingClientWrapper.class);
                        }
                    }
                    Method jsonMethod = null;
                    if (!ReflectionUtil.shouldSkip(BillingClientWrapper.class)) {
                        try {
                            jsonMethod = billingWrapper.jsonMethod;
                        } catch (Throwable th) {
                            ReflectionUtil.handleThrowable(th, BillingClientWrapper.class);
                        }
                    }
                    // 通过反射将购买历史对象转换为JSON字符串
                    Object jsonObj = MethodInvoker.invoke(recordClass, jsonMethod, historyObj);
                    // A record whose conversion does not give a String is skipped and contributes
                    // no id.
                    if (!(jsonObj instanceof String)) {
                        continue;
                    }
                    // Malformed JSON throws JSONException, which the per-record catch swallows, so
                    // only that record is dropped.
                    JSONObject historyJson = new JSONObject((String) jsonObj);

                    // 检查是否包含productId字段
                    if (!historyJson.has("productId")) {
                        continue;
                    }

                    // 从JSON中获取productId字段的值
                    String skuId = historyJson.getString("productId");
                    VS.o(skuId, "skuID");
                    // The list keeps duplicates, so two records with the same productId add that
                    // id twice.
                    skuIdList.add(skuId);

                    // 根据SKU类型更新对应的本地缓存
                    if (skuType == PurchaseType.INAPP) {
                        BillingClientWrapper.Companion.inAppHistory().put(skuId, historyJson);
                    } else {
                        BillingClientWrapper.Companion.subsHistory().put(skuId, historyJson);
                    }
                } catch (Exception e) {
                    // 忽略处理单个购买记录时的异常
                    // 确保一条记录的错误不会影响其他记录的处理
                }
            }

            // 如果没有成功解析任何SKU ID，直接执行完成回调
            if (skuIdList.isEmpty()) {
                // onComplete runs on the calling thread, and only when no record produced an id.
                onComplete.run();
                return;
            }
            // This return and the next one end handling without running onComplete, because it was
            // not yet handed to a WrapperTask.
            if (ReflectionUtil.shouldSkip(BillingClientWrapper.class)) {
                return;
            }
            try {
                if (ReflectionUtil.shouldSkip(billingWrapper)) {
                    return;
                }
            } catch (Throwable th) {
                ReflectionUtil.handleThrowable(th, BillingClientWrapper.class);
                return;
            }
            try {
                // 交给BillingClientWrapper继续处理已提取的SKU ID
                billingWrapper.execute(new WrapperTask(billingWrapper, onComplete, skuType, skuIdList, 5));
            } catch (Throwable th) {
                try {
                    // If handling the error for the wrapper throws again, that second throwable is
                    // reported against the wrapper class instead.
                    ReflectionUtil.handleThrowable(th, billingWrapper);
                } catch (Throwable th2) {
                    ReflectionUtil.handleThrowable(th2, BillingClientWrapper.class);
                }
            }
        } catch (Throwable th) {
            // 捕获并处理方法执行过程中的异常
            ReflectionUtil.handleThrowable(th, this);
        }
    }

    // InvocationHandler接口的核心方法实现
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // 如果实例被标记为需要跳过，则不执行任何处理
        if (ReflectionUtil.shouldSkip(this)) {
            // A skipped instance returns null, whereas a handled call returns Unit.INSTANCE.
            return null;
        }
        try {
            // 处理购买历史回调
            handlePurchaseHistory(proxy, method, args);
            // 返回Unit实例作为方法执行结果
            return kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            // 捕获并处理方法执行过程中的异常
            ReflectionUtil.handleThrowable(th, this);
            // null is also returned when anything thrown from handlePurchaseHistory reaches this
            // catch.
            return null;
        }
    }
}
