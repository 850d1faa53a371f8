/*
 * Gathers unrelated helpers in one singleton object: storing and broadcasting a queried state,
 * saving a JSON payload once a send strategy accepts it, Job lookup and exception dispatch for
 * coroutine contexts, inspecting and building function types for resolved types, a search for a
 * non-null supertype, composables for the meal widget, and small value mappings. storeAndBroadcast
 * and trySave lock on the object's class, so calls to them from different threads run one at a
 * time. The function-type helpers share one argument layout: context receivers, an optional
 * receiver, the parameters, then the return type. createFunctionClassType writes the
 * context-receiver count into an annotation, and getAnnotationIntValue reads it back to split the
 * arguments.
 */
package unnamed

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.compose.runtime.Composable
import com.oplus.ocs.wearengine.common.Status
import com.weltatix.otterlife.R
import com.weltatix.otterlife.app_widget.meal.MealStatus
import com.weltatix.otterlife.app_widget.meal.MealWidgetData
import kotlinx.coroutines.CoroutineExceptionHandler
import java.io.EOFException
import java.io.IOException
import java.util.concurrent.CancellationException

object AppWidgetHelper {

    @Volatile
    var lastKey: String? = null

    @Volatile
    var lastValue: String? = null

    /**
     * Passes the key through log.describeQuery and writes value under the result only when that
     * result is non-empty. It then starts a new thread running OptAction with code 21 and that
     * result, whether or not anything was written. A null context, log or key returns before any
     * locking, while a null value is passed through to storage.
     */
    fun storeAndBroadcast(
        context: Context?,
        log: CompositionState?,
        key: String?,
        value: String?
    ) {
        if (context == null || log == null || key == null) return

        synchronized(AppWidgetHelper::class.java) {

            val state = log.describeQuery(key)

            // JVM monitors are reentrant, so taking the same class lock again on this thread does
            // not block.
            synchronized(AppWidgetHelper::class.java) {
                if (!TextUtils.isEmpty(state)) {
                    AppWidgetStorage.write(context, state, value)
                }
                Thread(OptAction(21, state, context)).start()
            }
        }
    }

    /**
     * Uses TokenStrategy(2) when the authorization manager reports enabled, otherwise
     * TokenStrategy(3). The JSON is recorded in storage only when execute returns non-null. Any
     * throwable is logged through CacheManager.logError and returns false, so a caller gets false
     * both for a rejected send and for a failed one.
     */
    fun trySave(
        context: Context,
        jsonString: String
    ): Boolean {
        synchronized(AppWidgetHelper::class.java) {
            val oplusStrategy: MessageSendStrategy =
                if (IWearEngineAuthorizationManager.getInstance().enabled) {
                    TokenStrategy(2)
                } else {
                    TokenStrategy(3)
                }
            try {
                if (oplusStrategy.execute(null, context, jsonString) == null) {
                    return false
                }
                AppWidgetStorage.record(context, jsonString)
                return true
            } catch (t: Throwable) {
                CacheManager.logError(t)
                return false
            }
        }
    }

    /**
     * A context without a Job under JobKeyHolder.key is left untouched instead of throwing.
     */
    fun cancelJob(context: CoroutineCtx, cause: CancellationException) {
        context.get(JobKeyHolder.key)?.cancel(cause)
    }

    /**
     * checkNotNull throws IllegalStateException, and its message includes the whole context for
     * diagnosis.
     */
    fun requireJob(context: CoroutineCtx): CoroutineJob = checkNotNull(context.get(JobKeyHolder.key)) {
        "Current context doesn't contain Job in it: $context"
    }

    /**
     * Throws the job's own cancellation exception once the job is no longer active, while a
     * context with no Job never throws.
     */
    fun ensureActive(context: CoroutineCtx) {
        val job = context.get(JobKeyHolder.key)
        if (job != null && !job.isActive) {
            throw job.getCancellationException()
        }
    }

    /**
     * Offers e to every registered handler and then always reports it to the current thread's
     * uncaught-exception handler, so a handler cannot stop the final report. A handler that throws
     * is reported on its own. If it rethrew e itself, e is passed on unchanged; otherwise its
     * exception is wrapped in a RuntimeException that carries e as suppressed.
     */
    fun handleCoroutineException(context: CoroutineCtx, e: Throwable) {
        for (handler: CoroutineExceptionHandler in ExceptionHandlerRegistry.handlers) {
            try {
                handler.j(e)
            } catch (handlerException: Throwable) {
                val cause = if (e === handlerException) e else RuntimeException(
                    "Exception while trying to handle coroutine exception",
                    handlerException
                ).apply { addSuppressed(e) }

                Thread.currentThread().apply {
                    uncaughtExceptionHandler.uncaughtException(this, cause)
                }
            }
        }
        try {
            e.addSuppressed(ContextHolder(context))
        } catch (t: Throwable) {
            // Attaching the context is best effort.
        }
        // This report runs even when the registry holds no handlers.
        Thread.currentThread().apply {
            uncaughtExceptionHandler.uncaughtException(this, e)
        }
    }

    /**
     * A SupportingJob takes the callback directly through attachHandler. Any other job gets the
     * three-argument invokeOnCompletion, with the onCancelling flag taken from the callback and
     * the callback passed as a function reference.
     */
    fun invokeOnCompletion(
        job: CoroutineJob,
        invokeImmediately: Boolean,
        handler: CompletionCallback
    ): CompletionHandle {
        return if (job is SupportingJob) {
            job.attachHandler(invokeImmediately, handler)
        } else {
            job.invokeOnCompletion(
                handler.isOnCancelling(),
                invokeImmediately,
                handler::invoke
            )
        }
    }

    val projectionColumns = arrayOf(
        "_id",
        "_begin_time",
        "_end_time",
        "_mode",
        "_steps"
    )

    fun isRtl(view: View): Boolean =
        view.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * Returns true only when the declared classifier maps to SuspendFunction. A type without a
     * declared classifier yields null on the left side, which is not identical to SuspendFunction,
     * so the result is false.
     */
    fun isSuspendFunctionType(type: ResolvedType): Boolean =
        type.typeConstructor().declaredClassifier()?.let { getFunctionClassKind(it) } === FunctionCategory.SuspendFunction

    /**
     * Accepts both plain and suspend kinds, and a missing or unmapped classifier falls through to
     * false.
     */
    fun isFunctionType(type: ResolvedType): Boolean =
        type.typeConstructor().declaredClassifier()?.let { getFunctionClassKind(it) }?.let {
            it === FunctionCategory.Function || it === FunctionCategory.SuspendFunction
        } ?: false

    /**
     * Reads the first argument of the parameterName annotation and returns it only if it is a
     * string constant that is a valid identifier. A missing annotation, a non-string argument or
     * an invalid name all give null.
     */
    fun getNameAnnotationValue(type: ResolvedType): SimpleName? {
        val annotation = type.getAnnotations().findAnnotation(BuiltInAnnotationNames.parameterName)
        val v = annotation?.argumentValues()?.values?.firstOrNull()
        val constant = v as? StringConstant
        val value = constant?.value as String?
        return value?.takeIf { SimpleName.isValidIdentifier(it) }?.let(SimpleName::identifier)
    }

    /**
     * Returns the first arity type arguments, where arity is the context-receiver count. With a
     * count of 2 and arguments [C1, C2, P, R], the result is [C1, C2]. A type without the count
     * annotation has arity 0 and gets an empty list.
     */
    fun getValueParameterTypes(type: ResolvedType): List<ResolvedType> {
        isFunctionType(type)
        val arity = getAnnotationIntValue(type)
        if (arity == 0) return emptyList()
        return type.typeArguments().subList(0, arity)
            .map { it.type() }
    }

    /**
     * Applies only to types carrying the extensionFunctionType annotation and returns null when
     * the annotation is absent. Otherwise it returns the argument right after the context
     * receivers, which is the receiver slot in the layout createFunctionClassType builds. With a
     * count of 1 and arguments [C, Recv, P, R], the result is Recv.
     */
    fun getVarargElementType(type: ResolvedType): ResolvedType? {
        isFunctionType(type)
        val annotation = type.getAnnotations().findAnnotation(BuiltInAnnotationNames.extensionFunctionType)
        return annotation?.let {
            val arity = getAnnotationIntValue(type)
            type.typeArguments()[arity].type()
        }
    }

    /**
     * Skips the context receivers, also skips the receiver for extension function types, and drops
     * the last argument, which is the return-type slot. With a count of 1, an extension type and
     * arguments [C, Recv, P1, P2, R], the start index is 2 and the result is [P1, P2]. If the
     * start index is greater than size minus one, subList throws.
     */
    fun getParameterTypesExcludingLast(type: ResolvedType): List<TypeProjectionRef> {
        isFunctionType(type)

        val params = type.typeArguments()
        val arity = getAnnotationIntValue(type)

        val startIndex = arity + if (isFunctionType(type) && type.getAnnotations()
                .findAnnotation(BuiltInAnnotationNames.extensionFunctionType) != null
        ) 1 else 0

        return params.subList(startIndex, params.size - 1)

    }

    /**
     * Returns null for anything that is not a built-in class descriptor, or whose fully qualified
     * name is unsafe or empty. Otherwise the category is looked up from the short class name
     * together with the parent package.
     */
    fun getFunctionClassKind(classifier: ClassifierDecl): FunctionCategory? {
        if (classifier !is ClassDescriptor2 || !DescriptorUtil.isBuiltIn(classifier)) return null
        val fqName = DescriptorNames.unsafeFqName(classifier)
        if (!fqName.isSafe() || fqName.text.isEmpty()) return null

        val className = fqName.shortName().asString()
        val packageName = fqName.parent().toSafe()

        return FunctionCategory.fromClassName(className, packageName)?.kind
    }

    /**
     * Returns 0 when the contextFunctionTypeParams annotation is absent. When the annotation is
     * present, getValue and the casts throw if the count argument is missing or is not an
     * IntTypeFactory holding a Number.
     */
    fun getAnnotationIntValue(type: ResolvedType): Int {
        val annotation = type.getAnnotations().findAnnotation(BuiltInAnnotationNames.contextFunctionTypeParams) ?: return 0
        val arity = annotation.argumentValues().getValue(KotlinBuiltInNames.countArgument) as IntTypeFactory
        return (arity.value as Number).toInt()
    }

    /**
     * Builds the type's arguments in the order context receivers, receiver, parameters, return
     * type, and picks FunctionN or the suspend variant, where N counts every argument except the
     * return type. With one context receiver, a receiver and two parameters, capacity is 5, arity
     * is 4 and the class is Function4.
     */
    fun createFunctionClassType(
        moduleDescriptor: DescriptorUtil,
        annotations: AnnotationSet,
        receiverType: ResolvedType?,
        contextReceiverTypes: List<ResolvedType>,
        parameterTypes: ArrayList<ResolvedType>,
        returnType: ResolvedType,
        isSuspendFunctionType: Boolean
    ): DefaultKotlinType {
        val empty = WidgetTypeCompanion.empty
        val contextReceiverCount = contextReceiverTypes.size

        val capacity = contextReceiverCount + parameterTypes.size + (if (receiverType != null) 1 else 0) + 1

        val arguments = ArrayList<TypeProjectionRef>(capacity).apply {
            addAll(contextReceiverTypes.map { TypeConverter.asProjection(it) })
            PayErrorMapper.addIfNotNull(this, receiverType?.let { TypeConverter.asProjection(it) })
            parameterTypes.forEachIndexed { _, type ->
                add(TypeConverter.asProjection(type))
            }
            add(TypeConverter.asProjection(returnType))
        }

        // The return type is left out of the count, so arity is always capacity minus one.
        val arity = contextReceiverCount + parameterTypes.size + (if (receiverType == null) 0 else 1)

        val classDescriptor = if (isSuspendFunctionType) moduleDescriptor.getSuspendFunction(arity)
        else moduleDescriptor.getBuiltInClassByName("Function$arity")

        var result = annotations

        // A receiver type is marked with the extension function annotation.
        if (receiverType != null) {
            // An annotation the caller already supplied is kept as it is, so the marker is never
            // added twice.
            if (!result.hasAnnotation(BuiltInAnnotationNames.extensionFunctionType)) {
                val merged = result + SyntheticAnnotation(
                    moduleDescriptor,
                    BuiltInAnnotationNames.extensionFunctionType,
                    emptyMap()
                )
                // An empty merged set falls back to the shared empty instance instead of a
                // wrapper.
                result = if (merged.isEmpty()) empty else AnnotationsWrapper(merged, 0)
            }
        }

        // Context receivers are counted in an annotation argument.
        if (contextReceiverTypes.isNotEmpty()) {
            val size = contextReceiverTypes.size
            if (!result.hasAnnotation(BuiltInAnnotationNames.contextFunctionTypeParams)) {
                // This count is what getAnnotationIntValue later reads to tell the context
                // receivers apart from the rest of the arguments.
                val annotationsToAdd = mapOf(KotlinBuiltInNames.countArgument to IntTypeFactory(size))
                val merged = result + SyntheticAnnotation(
                    moduleDescriptor,
                    BuiltInAnnotationNames.contextFunctionTypeParams,
                    annotationsToAdd
                )
                result = if (merged.isNotEmpty()) AnnotationsWrapper(merged, 0) else empty
            }
        }

        return IrTypeApproximatorContext.simpleType(
            TypeAttributeConversions.fromAnnotations(result),
            classDescriptor,
            arguments
        )
    }

    /**
     * The order of the checks decides the result. Nothing matches any end, and a nullable type
     * never matches even when its constructor equals end. Stub types match only when the state
     * checks stub types; otherwise the two constructors must be equal.
     */
    fun isEndNode(state: TypeCheckState, type: SimpleTypeRef, end: TypeConstructorRef): Boolean {
        val ops = state.typeSystem
        if (ops.isNothing(type)) {
            return true
        }
        if (ops.isMarkedNullable(type)) {
            return false
        }
        if (state.checkStubTypes && ops.isStubType(type)) {
            return true
        }
        return ops.areEqualTypeConstructors(ops.typeConstructor(type), end)
    }

    /**
     * Walks supertypes using the state's shared deque and visited set. It returns true as soon as
     * the start type, or any supertype after the policy transforms it, is a non-nullable class
     * type or is definitely not-null. It returns false once the worklist is empty, and it throws
     * IllegalStateException after more than 1000 visited types.
     */
    fun hasNotNullSupertype(state: TypeCheckState, type: SimpleTypeRef, policy: SupertypesPolicy): Boolean {
        val none = NoSupertypesPolicy.instance
        val ops = state.typeSystem
        // This fast path returns before the state is initialized, so there is nothing to clear.
        if (ops.isClassType(type) && !ops.isMarkedNullable(type) || ops.isDefinitelyNotNull(type)) {
            return true
        }
        state.initialize()
        val deque = state.supertypesDeque!!
        val visited = state.supertypesSet!!
        deque.push(type)
        while (deque.isNotEmpty()) {
            if (visited.count > 1000) {
                throw IllegalStateException(
                    "Too many supertypes for type: $type. Supertypes = ${visited.joinToString()}"
                )
            }
            val current = deque.pop()
            if (visited.add(current)) {
                // Supertypes of nullable types are not followed.
                var next: SupertypesPolicy? = if (ops.isMarkedNullable(current)) none else policy
                // Turning the none policy into null lets the single null check below skip
                // expansion.
                if (next == none) {
                    next = null
                }
                if (next == null) {
                    continue
                }
                for (supertype in ops.supertypes(ops.typeConstructor(current))) {
                    val candidate = next.transformType(state, supertype)
                    if (ops.isClassType(candidate) && !ops.isMarkedNullable(candidate) || ops.isDefinitelyNotNull(candidate)) {
                        // The deque and set are cleared before every return after initialize, so
                        // the same state can serve the next search.
                        state.clear()
                        return true
                    }
                    deque.add(candidate)
                }
            }
        }
        state.clear()
        return false
    }

    /**
     * Draws the progress percent into a bitmap using the data's progress color and shows it as a
     * square of side 38 when isSuperSmall, otherwise 42.
     */
    @Composable
    fun CircularProgressBar(
        data: MealWidgetData,
        modifier: WidgetModifier,
        isSuperSmall: Boolean
    ) {
        val progressPercent = data.progressPercent
        val bitmap = ProgressBitmaps.circularProgress(
            progressPercent,
            200,
            40.0f,
            RuntimeHelpers.packedColorToArgb(338370116L shl 32),
            data.progressColor
        )
        WidgetImage(
            BitmapImage(bitmap),
            "Circular progress bar showing percent",
            squareSize(if (isSuperSmall) 38 else 42)
        )
    }

    /**
     * Shows a 70-square add icon whose click starts a launch action carrying a uri parameter and
     * the source meal_medium.
     */
    @Composable
    fun AddMealButton() {
        val icon = ResourceImage(R.drawable.ic_meal_widget_add)
        val modifier = squareSize(70)
        val params = paramsOf(
            ParamPair(WidgetActionKeys.uri, "otter://page.otter/healthDetail?type=addHeat"),
            ParamPair(WidgetActionKeys.source, "meal_medium")
        )

        WidgetImage(
            icon,
            "Add meal icon",
            modifier.withClickAction(LaunchAction(params))
        )
    }

    @Composable
    fun MealStatusCard(data: MealWidgetData, isSuperSmall: Boolean) {
        val context = LocalWidgetContext.current
        WidgetColumn(horizontalAlignment = 1) {
            MealStatusContent(data, isSuperSmall, context)
        }
    }

    @Composable
    fun ValueLabel(
        labelText: String,
        value: Double,
        labelTextColor: Int
    ) {
        WidgetColumn(horizontalAlignment = 1) {
            ValueLabelContent(labelText, value, labelTextColor)
        }
    }

    /**
     * Widths below 155 select size level 2 and any other width selects 4, so 150 gives 2 and 155
     * gives 4.
     */
    @Composable
    fun MealMediumWidget(data: MealWidgetData, width: Double) {
        val context = WidgetContexts.forWidget(LocalWidgetContext.current, "MealMediumWidget")
        val sizeLevel = if (width < 155.0) 2 else 4
        WidgetRow {
            MealMediumRootContent(context, data, sizeLevel)
        }
    }

    @Composable
    fun MealMediumWidgetContent(data: MealWidgetData) {
        // Width scaled by the same factor as the widget layout.
        val width = LocalWidgetSize.current.width * 0.46745562130177515
        Log.d("", "MealMediumWidgetContent $width")
        val localContext = LocalWidgetContext
        val context = localContext.current
        // A scaled width below 142 selects the super-small layout. For example, a widget width of
        // 300 scales to about 140.2, which gives true.
        val isSuperSmall = width < 142.0
        val packageName = localContext.current.packageName
        WidgetRow(BaseModifier.fillMaxArea()) {
            MealMediumBodyContent(packageName, context, data, isSuperSmall, width)
        }
    }

    @Composable
    fun MealMediumWidgetContentReactive(data: MealWidgetData?) {
        // Passed data wins. Otherwise the data is loaded from MealWidgetStore, and any throwable
        // is logged and replaced by a default MealWidgetData, so the content always receives a
        // value.
        val current = data ?: runCatching { MealWidgetStore.load() }.getOrElse { error ->
            Log.e("MealMediumWidget", "\u83b7\u53d6\u6570\u636e\u5931\u8d25: $error")
            MealWidgetData()
        }
        // The logged label depends only on whether the caller passed data.
        val source = if (data != null) "\u72b6\u6001" else "\u6570\u636e\u5b58\u50a8"
        Log.d(
            "MealMediumWidget",
            "MealMediumWidgetContentReactive \u4f7f\u7528\u6570\u636e: $current (\u6765\u6e90: $source)"
        )
        MealMediumWidgetContent(current)
    }

    /**
     * The when is used as an expression without an else branch, so it compiles only because these
     * three values cover MealStatus.
     */
    fun getMealStatusText(context: Context, status: MealStatus): String {
        return when (status) {
            MealStatus.UNDEREATING -> context.getString(R.string.meal_status_undereating)
            MealStatus.BALANCED -> context.getString(R.string.meal_status_balanced)
            MealStatus.OVEREATING -> context.getString(R.string.meal_status_overeating)
        }
    }

    fun wrapArray(array: Array<Any?>): ArrayWrapper = ArrayWrapper(array)

    /**
     * Flattens the tree depth-first into list, keeping child order. Composites recurse into their
     * children, leaves add their value, and any other node is added wrapped in WrappedNode.
     */
    fun collectLeaves(node: TreeNode, list: ArrayList<Any?>) {
        when (node) {
            is CompositeNode -> {
                node.children.forEach { child -> collectLeaves(child, list) }
            }

            is LeafNode -> {
                list.add(node.value)
            }

            else -> {
                list.add(WrappedNode(node))
            }
        }
    }

    /**
     * Ordinal 0 maps to 3, 1 to 1 and 2 to 2, and any other ordinal throws
     * UnhandledSignalException.
     */
    fun toSizeCode(i: Int): Int {
        return when (UnboxedEnums.ordinal(i)) {
            0 -> 3
            1 -> 1
            2 -> 2
            else -> throw UnhandledSignalException(0)
        }
    }

    fun newStatusBuilder(initialStatus: String, status: Status): StringBuilder {
        return StringBuilder(initialStatus)
    }

    /**
     * Only the codes 3, 5, 9, 14, 15 and 16 map to a blend mode, and every other code returns
     * defaultMode.
     */
    fun toPorterDuffMode(i: Int, defaultMode: PorterDuff.Mode): PorterDuff.Mode {
        return when (i) {
            3 -> PorterDuff.Mode.SRC_OVER
            5 -> PorterDuff.Mode.SRC_IN
            9 -> PorterDuff.Mode.SRC_ATOP
            14 -> PorterDuff.Mode.MULTIPLY
            15 -> PorterDuff.Mode.SCREEN
            16 -> PorterDuff.Mode.ADD
            else -> {
                defaultMode
            }
        }
    }

    /**
     * Applies the shoelace formula to three points packed as x0, y0, x1, y1, x2, y2 and drops the
     * sign, so vertex order does not matter. Values past the sixth are ignored, and fewer than six
     * give 0. For example, (0,0), (4,0), (0,3) gives 12 times 0.5, which is 6.
     */
    fun triangleArea(coords: FloatArray): Float {
        if (coords.size < 6) return 0f
        val x0 = coords[0]
        val y0 = coords[1]
        val x1 = coords[2]
        val y1 = coords[3]
        val x2 = coords[4]
        val y2 = coords[5]
        val area = (x1 * y2 + (y0 * x2 + x0 * y1) - y1 * x2 - y0 * x1 - x0 * y2) * 0.5f
        return if (area < 0f) -area else area
    }

    fun createEmpty(): EmptyWidgetState {
        return EmptyWidgetState(null)
    }

    /**
     * isEmpty becomes false only after peek returns. An EOF before the first token therefore means
     * empty input and yields NullTextMessage.instance, while an EOF after that becomes
     * ParseFailure. Syntax errors and bad numbers become ParseFailure, and other IO errors become
     * IoFailure.
     */
    fun readFromJson(reader: JsonTokenReader): AbstractTextMessage {
        var isEmpty = true
        try {
            reader.peek()
            isEmpty = false
            return JsonAdapters.element.read(reader)
        } catch (e: EOFException) {
            if (isEmpty) {
                return NullTextMessage.instance
            }
            throw ParseFailure(e)
        } catch (e: JsonSyntaxFailure) {
            throw ParseFailure(e)
        } catch (e: IOException) {
            throw IoFailure(e)
        } catch (e: NumberFormatException) {
            throw ParseFailure(e)
        }
    }
}
