/*
 * Companion-level static helpers for several separate areas. They gate Android logging on a shared
 * level, adjust TextView baseline padding and layout parameters, wrap action-mode callbacks, and
 * copy record timing and metadata into protobuf-lite builders. They also save and restore
 * coroutine thread-context state, resolve class descriptors, rebuild type parameters under
 * substitution, and emit two Compose nodes. The only shared mutable state is the companion's
 * logLevel and instance fields. The value updateThreadContext returns must later be handed to
 * restoreThreadContext with the same context.
 */
package unnamed

import android.icu.text.DecimalFormatSymbols
import android.os.Build
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import java.security.MessageDigest
import java.time.Instant
import kotlin.math.absoluteValue
import kotlinx.coroutines.ThreadContextElement

/**
 * Starting value of logLevel; with Android's priority numbers (DEBUG is 3), it lets DEBUG and
 * higher messages through without asking the platform.
 */
internal const val DEFAULT_LOG_LEVEL = 3

/**
 * Abstract holder whose companion carries every helper; nothing here reads the constructor
 * argument.
 */
abstract class AppUtils {
    constructor(type: Class<*>?)

    constructor()

    companion object {

        // Returns the entry DescriptorCache already holds for this source, and builds one with
        // DescriptorFactory only when the cache lookup gives null.
        @JvmStatic
        fun getKotlinDescriptor(descriptor: DescriptorSource): KotlinDescriptor =
            (DescriptorCache.cache.get(descriptor) as KotlinDescriptor?) ?: DescriptorFactory.create(descriptor)


        // Same walk as resolveClassDescriptor, but a result that is not a ClassDescriptor2 becomes
        // null instead of a cast failure.
        @JvmStatic
        fun findClassDescriptor(y: HealthDataStore, classId: ClassRef): ClassDescriptor2? =
            resolveClassDescriptor(y, classId) as? ClassDescriptor2

        // Resolves a possibly nested class name one segment at a time. The first segment is looked
        // up in the package's member scope, and each later segment in the previous class's inner
        // scope. For example, a name with segments Outer and Inner finds Outer in the package,
        // then Inner inside Outer. Any missing segment, or an intermediate that is not a
        // ClassDescriptor2, ends the walk with null.
        @JvmStatic
        fun resolveClassDescriptor(y: HealthDataStore, classId: ClassRef): ClassDescriptor? {
            if (y.read(LazyUtils.capabilityKey) != null) throw ClassCastException()
            val packageName = classId.packageName()
            val packageView = y.getPackage(packageName)
            val list = classId.relativeName().path.segments()
            // The cast requires getPackage to return a PackageViewImpl; any other view type throws
            // ClassCastException.
            val scope = (packageView as PackageViewImpl).memberScope
            val first = CollectionUtils.first(list) as SimpleName
            var descriptor: ClassDescriptor? = scope.getClassifier(first, LookupReason.FROM_DESERIALIZATION)
            if (descriptor == null) return null
            // Segment 0 was already resolved above, so only the remaining segments are walked.
            for (e in list.subList(1, list.size)) {
                if (descriptor !is ClassDescriptor2) return null
                val inner = descriptor.innerScope().getClassifier(e as SimpleName, LookupReason.FROM_DESERIALIZATION)
                descriptor = if (inner is ClassDescriptor2) inner else null
                if (descriptor == null) return null
            }
            return descriptor
        }

        // Never returns null. When normal resolution fails, notFoundClasses supplies a class for
        // the same id. It gets a list made by generating a sequence from classId with
        // OuterClassIdFunction and mapping it through IndexedFunction.zeroInt.
        @JvmStatic
        fun resolveClassOrNotFound(y: HealthDataStore, classId: ClassRef, notFoundClasses: FlowSource): ClassDescriptor2 =
            findClassDescriptor(y, classId)
                ?: notFoundClasses.getClass(
                    classId,
                    SequenceOps.toList(SequenceOps.map(SequenceOps.generate(OuterClassIdFunction.INSTANCE, classId), IndexedFunction.zeroInt)),
                )

        // A message passes if the shared logLevel is at or below its priority, or if the platform
        // enables the tag. Raising logLevel therefore silences only levels the platform has not
        // enabled for that tag.
        @JvmStatic
        fun isLoggable(level: Int, tag: String?): Boolean {
            return logLevel <= level || android.util.Log.isLoggable(tag, level)
        }

        // Each log wrapper checks isLoggable with its own priority first, so a suppressed message
        // is never handed to android.util.Log.
        @JvmStatic
        fun logInfo(tag: String, message: String) {
            if (isLoggable(android.util.Log.INFO, tag)) {
                android.util.Log.i(tag, message)
            }
        }

        @JvmStatic
        fun logDebug(tag: String, message: String) {
            if (isLoggable(android.util.Log.DEBUG, tag)) {
                android.util.Log.d(tag, message)
            }
        }

        @JvmStatic
        fun logError(tag: String, message: String) {
            if (isLoggable(android.util.Log.ERROR, tag)) {
                android.util.Log.e(tag, message)
            }
        }

        @JvmStatic
        fun logWarning(tag: String, message: String) {
            if (isLoggable(android.util.Log.WARN, tag)) {
                android.util.Log.w(tag, message)
            }
        }

        @JvmStatic
        fun logDebugWithThrowable(tag: String, message: String, throwable: Throwable) {
            if (isLoggable(android.util.Log.DEBUG, tag)) {
                android.util.Log.d(tag, message, throwable)
            }
        }

        @JvmStatic
        fun logErrorWithThrowable(tag: String, message: String, throwable: Throwable) {
            if (isLoggable(android.util.Log.ERROR, tag)) {
                android.util.Log.e(tag, message, throwable)
            }
        }

        @JvmStatic
        fun logWarningWithThrowable(tag: String, message: String, throwable: Throwable) {
            if (isLoggable(android.util.Log.WARN, tag)) {
                android.util.Log.w(tag, message, throwable)
            }
        }

        // Always yields three strings: the simple class name, toString(), and one line joining the
        // cause with the full stack trace text.
        @JvmStatic
        fun describeThrowable(throwable: Throwable): List<String> = arrayOf(
            throwable::class.java.simpleName, // class name
            throwable.toString(), // toString result
            "Cause: ${throwable.cause}, Stacktrace: ${android.util.Log.getStackTraceString(throwable)}",
        ).filterNotNullTo(mutableListOf())


        // Makes the distance from the view's top to its first baseline equal paddingPx. From API
        // 28 the platform setter does this directly.
        @JvmStatic
        fun setTextTopPadding(view: TextView, paddingPx: Int) {
            ArgumentChecks.requirePixel(paddingPx)
            if (Build.VERSION.SDK_INT >= 28) {
                ApiCompat.setFirstBaselineToTopHeight(view, paddingPx)
                return
            }
            // Before API 28 the height is emulated through the top padding.
            val firstBaselineToTopHeight = -(if (view.includeFontPadding) view.paint.fontMetricsInt.top
                                             else view.paint.fontMetricsInt.ascent)
            // Only grows the space. With top = -20 and paddingPx = 30, the top padding becomes 30
            // + -20 = 10. A paddingPx of 20 or less leaves the padding unchanged.
            if (paddingPx > firstBaselineToTopHeight.absoluteValue) {
                view.setPadding(
                    view.paddingLeft,
                    paddingPx + -firstBaselineToTopHeight,
                    view.paddingRight,
                    view.paddingBottom,
                )
            }
        }

        // Mirror of setTextTopPadding for the last baseline, with no API-level branch. The bottom
        // or descent metric is positive below the baseline. For example, bottom = 5 and paddingPx
        // = 12 set a bottom padding of 7, while paddingPx of 5 or less leaves it alone.
        @JvmStatic
        fun setTextBottomPadding(view: TextView, paddingPx: Int) {
            ArgumentChecks.requirePixel(paddingPx)
            val lastBaselineToBottomHeight =
                if (view.includeFontPadding) view.paint.fontMetricsInt.bottom
                else view.paint.fontMetricsInt.descent
            if (paddingPx > lastBaselineToBottomHeight.absoluteValue) {
                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop,
                    view.paddingRight,
                    paddingPx - lastBaselineToBottomHeight,
                )
            }
        }

        // True when the image has no description. That covers no semantics modifier in the chain,
        // no description list in its config, or a first entry that is null or empty.
        @JvmStatic
        fun isMetadataEmpty(localSteps: EmittableImage): Boolean {
            val modifier = localSteps.modifier
            var description: String? = null
            // Folding from null with semanticsFinder picks the semantics modifier out of the whole
            // modifier chain, or null when there is none.
            val semantics = modifier.foldIn(null, NodeSetters.semanticsFinder) as SemanticsModifier?
            val config = semantics?.config
            if (config != null) {
                val list = config.values.get(ErrorReplies.descriptionKey) as List<*>?
                if (list != null) {
                    description = list.get(0) as String?
                }
            }
            return description.isNullOrEmpty()
        }

        // Builds a data point holding one instant, stored as epoch milliseconds, after the record
        // metadata is copied in. The zone offset, in seconds, is written only when the source has
        // one.
        @JvmStatic
        fun toInstantProto(s: TimeSource): DataPointProtoBuilder =
            DataPointProto.newBuilder().also { proto ->
                proto.populateMetadataBuilder(s.metadata)

                val epochMilli = s.instant.toEpochMilli()
                // In protobuf-lite builders, copyOnWrite makes the builder's instance its own copy
                // before a setter changes it. That is why it comes before every set call in these
                // converters.
                proto.copyOnWrite()
                DataPointProto.setInstantTimeMillis(proto.instance as DataPointProto, epochMilli)

                s.zoneOffset?.let {
                    val offsetSecs = it.totalSeconds
                    proto.copyOnWrite()
                    DataPointProto.setZoneOffsetSeconds(proto.instance as DataPointProto, offsetSecs)
                }
            }

        // Interval counterpart of toInstantProto. Start and end are both always written in epoch
        // milliseconds, and each zone offset is set on its own only when present, so one side can
        // carry an offset while the other does not.
        @JvmStatic
        fun toIntervalProto(ts: IntervalSource): DataPointProtoBuilder =
            DataPointProto.newBuilder().also { proto ->
                proto.populateMetadataBuilder(ts.metadata)

                val startTimeEpochMilli = ts.startTime.toEpochMilli()
                proto.copyOnWrite()
                DataPointProto.setStartTimeMillis(proto.instance as DataPointProto, startTimeEpochMilli)

                val endTimeEpochMilli = ts.endTime.toEpochMilli()
                proto.copyOnWrite()
                DataPointProto.setEndTimeMillis(proto.instance as DataPointProto, endTimeEpochMilli)

                ts.startZoneOffset?.let {
                    val startOffsetSecs = it.totalSeconds
                    proto.copyOnWrite()
                    DataPointProto.setStartZoneOffsetSeconds(proto.instance as DataPointProto, startOffsetSecs)
                }
                ts.endZoneOffset?.let {
                    val endOffsetSecs = it.totalSeconds
                    proto.copyOnWrite()
                    DataPointProto.setEndZoneOffsetSeconds(proto.instance as DataPointProto, endOffsetSecs)
                }
            }

        // Wraps a single string in a built StringValueProto, following the same
        // copyOnWrite-then-set pattern.
        @JvmStatic
        fun buildStringValueProto(s: String): StringValueProto {
            val builder = StringValueProto.newBuilder()
            builder.copyOnWrite()
            StringValueProto.setStringValue(builder.instance as StringValueProto, s)
            return builder.build() as StringValueProto
        }

        // Copies metadata fields into the builder, skipping every field still at its empty or
        // default value. Those are an empty id, an empty application id, a lastModifiedTime not
        // after the epoch, a null client id, a version of 0 or less, no device info and a
        // recording method of 0 or less. For example, lastModifiedTime equal to Instant.EPOCH
        // writes no update time.
        @JvmStatic
        fun DataPointProtoBuilder.populateMetadataBuilder(m: RecordMetadata) {
            val id = m.id
            val lastModifiedTime = m.lastModifiedTime
            val applicationId = m.dataOrigin.applicationId
            if (id != "") {
                copyOnWrite()
                DataPointProto.setUid(this.instance as DataPointProto, m.id)
            }
            // The data origin message is built and attached only when an application id exists, so
            // an empty id leaves no origin at all.
            if (applicationId.isNotEmpty()) {
                val originBuilder = DataOriginProto.newBuilder()
                originBuilder.copyOnWrite()
                DataOriginProto.setApplicationId(originBuilder.instance as DataOriginProto, applicationId)
                val origin = originBuilder.build() as DataOriginProto
                copyOnWrite()
                DataPointProto.setDataOrigin(this.instance as DataPointProto, origin)
            }
            if (lastModifiedTime.isAfter(Instant.EPOCH)) {
                val epochMilli = lastModifiedTime.toEpochMilli()
                copyOnWrite()
                DataPointProto.setUpdateTimeMillis(this.instance as DataPointProto, epochMilli)
            }
            m.clientRecordId?.let {
                copyOnWrite()
                DataPointProto.setClientId(this.instance as DataPointProto, it)
            }
            val clientRecordVersion = m.clientRecordVersion
            if (clientRecordVersion > 0L) {
                copyOnWrite()
                DataPointProto.setClientVersion(this.instance as DataPointProto, clientRecordVersion)
            }
            // Manufacturer and model are set only when present, but a device type is always
            // written once device info exists.
            m.deviceInfo?.let { info ->
                val deviceBuilder = DeviceProto.newBuilder()
                info.manufacturer?.let {
                    deviceBuilder.copyOnWrite()
                    DeviceProto.setManufacturer(deviceBuilder.instance as DeviceProto, it)
                }
                info.model?.let {
                    deviceBuilder.copyOnWrite()
                    DeviceProto.setModel(deviceBuilder.instance as DeviceProto, it)
                }
                // Maps the numeric device type to its name, and writes "UNKNOWN" for any type
                // missing from typeNames.
                val typeName = DeviceTypes.typeNames.getOrDefault(info.type, "UNKNOWN") as String
                deviceBuilder.copyOnWrite()
                DeviceProto.setType(deviceBuilder.instance as DeviceProto, typeName)
                val device = deviceBuilder.build() as DeviceProto
                copyOnWrite()
                DataPointProto.setDevice(this.instance as DataPointProto, device)
            }
            val recordingMethod = m.recordingMethod
            if (recordingMethod > 0) {
                copyOnWrite()
                DataPointProto.setRecordingMethod(this.instance as DataPointProto, recordingMethod)
            }
        }

        // Undoes updateThreadContext using the state it returned. The sentinel means there is
        // nothing to restore. A ThreadState holds several elements, and any other value belongs to
        // a single element, which is found by folding the context with elementFinder.
        @JvmStatic
        fun restoreThreadContext(context: ContextChain, oldState: Any?) {
            if (oldState !== noThreadElements) {
                if (oldState !is ThreadState) {
                    val element = context.fold(null, elementFinder) as ThreadContextElement<Any?>
                    element.restoreThreadContext(context, oldState)
                    return
                }
                val elements = oldState.elements
                val last = elements.size - 1
                // Restores run from the last element to the first, the reverse of how the state
                // was gathered, so nested changes unwind in last-in, first-out order.
                for (i in last downTo 0) {
                    val element = elements[i] as ThreadContextElement<Any?>
                    val value = oldState.values[i]
                    element.restoreThreadContext(context, value)
                }
            }
        }

        // Returns the SHA-1 of the UTF-8 bytes as lowercase hex, or null for a null or empty id or
        // when hashing throws. The 20-byte digest gives 40 characters.
        @JvmStatic
        fun sha1Hex(clientId: String?) =
            try {
                if (clientId.isNullOrEmpty()) null else {
                    val md = MessageDigest.getInstance("SHA-1")
                    md.update(clientId.toByteArray(Charsets.UTF_8))
                    val messageDigest = md.digest()
                    val hexString = StringBuilder()
                    for (b in messageDigest) {
                        // With a Byte argument, %02x prints negative bytes as their unsigned
                        // value, so every byte adds exactly two digits.
                        hexString.append(String.format("%02x", b))
                    }
                    hexString.toString()
                }
            } catch (e: Exception) {
                null
            }

        // Returns the callback that CallbackWrapper holds, or the argument itself when it was
        // never wrapped.
        @JvmStatic
        fun unwrapCallback(original: ActionMode.Callback?): ActionMode.Callback? =
            if (original is CallbackWrapper) original.wrapped else original

        // Folds the context with sizeFolder starting from 0; the result is the count that
        // updateThreadContext tests.
        @JvmStatic
        fun countThreadElements(context: ContextChain): Any = context.fold(0, sizeFolder)!!

        // Accepts null (count first), a count, or anything else, which goes to Failures.failCast.
        // A count of 0 returns the noThreadElements sentinel without folding. Any other Int builds
        // a ThreadState sized to that count and fills it by folding the context with
        // stateCombiner.
        @JvmStatic
        fun updateThreadContext(context: ContextChain, countOrElement: Any?): Any? {
            var state = countOrElement
            if (state == null) {
                state = countThreadElements(context)
            }
            if (state == 0) {
                return noThreadElements
            }
            if (state !is Int) {
                Failures.failCast(state)
                throw NullPointerException()
            }
            return context.fold(ThreadState(state, context), stateCombiner)
        }

        // Wraps only up to API 27 (O_MR1), and never wraps a CallbackWrapper again, so repeated
        // calls do not stack wrappers. A null delegate stays null.
        @JvmStatic
        fun wrapActionModeCallback(delegate: ActionMode.Callback?, textView: TextView): ActionMode.Callback? =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && delegate !is CallbackWrapper) {
                delegate?.let { CallbackWrapper(it, textView) }
            } else {
                delegate
            }

        // Throws NullPointerException carrying the given message when the value is null, and
        // otherwise returns normally.
        @JvmStatic
        fun requireNotNull(value: Any?, message: String) {
            if (value == null) throw NullPointerException(message)
        }

        // Volatile, so a write from one thread is seen by reads on other threads.
        @Volatile
        @JvmField
        var instance: SharedInstance? = null

        // Shared threshold read by isLoggable; changing it affects every log helper at once.
        @JvmField
        var logLevel = DEFAULT_LOG_LEVEL

        // Marker for "no thread elements", compared by identity in restoreThreadContext.
        @JvmField
        val noThreadElements = NamedSymbol("NO_THREAD_ELEMENTS", 4)

        // Folder used by countThreadElements to count the context's thread elements.
        @JvmField
        val sizeFolder = ThreadContextFold(7, 0.toByte())

        // Folder restoreThreadContext uses to find the single element whose state it restores.
        @JvmField
        val elementFinder = ThreadContextFold(8, 0.toByte())

        // Folder updateThreadContext uses to fill a ThreadState.
        @JvmField
        val stateCombiner = ThreadContextFold(9, 0.toByte())

        // From API 28, the view's own metrics parameters are used. Earlier versions rebuild them
        // from a copy of the paint, the break strategy, the hyphenation frequency and a direction
        // heuristic. The heuristic starts as FIRSTSTRONG_LTR.
        @JvmStatic
        fun createTextLayoutParams(view: AppCompatTextView): TextLayoutParams {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 28) {
                return TextLayoutParams(ApiCompat.getTextMetricsParams(view))
            }
            val paint = TextPaint(view.paint)
            var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
            val breakStrategy = view.breakStrategy
            val hyphenationFrequency = view.hyphenationFrequency
            // Password fields are always laid out left to right, whatever the view's direction
            // settings.
            if (view.transformationMethod is PasswordTransformationMethod) {
                heuristic = TextDirectionHeuristics.LTR
            } else if (sdk >= 28 && (view.inputType and 0xf) == 3) {
                // Phone input follows the direction of the locale's digits.
                val directionality = Character.getDirectionality(
                    ApiCompat.getDigitStrings(DecimalFormatSymbols.getInstance(view.textLocale))[0].codePointAt(0),
                )
                heuristic =
                    if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT &&
                        directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                    ) {
                        TextDirectionHeuristics.LTR
                    } else {
                        TextDirectionHeuristics.RTL
                    }
            } else {
                // The cases follow View's text direction constants: ANY_RTL, LTR, RTL, LOCALE,
                // then FIRST_STRONG_LTR (6), which keeps the default. Any other value uses
                // FIRSTSTRONG_RTL only in a right-to-left layout, and otherwise keeps
                // FIRSTSTRONG_LTR.
                val isRtlLayout = view.layoutDirection == 1
                when (view.textDirection) {
                    2 -> heuristic = TextDirectionHeuristics.ANYRTL_LTR
                    3 -> heuristic = TextDirectionHeuristics.LTR
                    4 -> heuristic = TextDirectionHeuristics.RTL
                    5 -> heuristic = TextDirectionHeuristics.LOCALE
                    6 -> {}
                    7 -> heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    else -> if (isRtlLayout) {
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    }
                }
            }
            return TextLayoutParams(paint, heuristic, breakStrategy, hyphenationFrequency)
        }

        // Emits an item node whose modifier carries label semantics, and registers a restart block
        // that can recompose it later with the same arguments. Each parameter has a pair of bits
        // in dirty. For example, when the caller's bits for fq are 0, the composer compares it and
        // adds 4 when it changed or 2 when it did not.
        @JvmStatic
        fun composeLabelledItem(
            fq: LabelledItemSource,
            label: String?,
            modifier: Modifier2,
            enabled: Int,
            composer: ComposeContext,
            changed: Int,
            defaults: Int,
        ) {
            val composerImpl = composer as ComposeContextImpl
            composerImpl.startRestartGroup(491792371)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (composerImpl.changed(fq)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composerImpl.changed(label)) 32 else 16
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or if (composerImpl.changed(modifier)) 256 else 128
            }
            // Bit 8 of defaults means enabled was not given. Its slot is then marked as unchanged,
            // and enabledValue becomes 1 below.
            val enabledDefault = defaults and 8
            if (enabledDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or if (composerImpl.changedInt(enabled)) 2048 else 1024
            }
            var enabledValue = enabled
            // ORing in 0x6000 sets the bit for the slot this method never compares. The test then
            // holds only when 2, 16, 128 and 1024 are all set in dirty and bit 1 is clear, which
            // means every argument reported as unchanged. Only then, if the composer allows it, is
            // the whole group skipped.
            if (((dirty or 0x6000) and 0x2493) == 9362 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                if (enabledDefault != 0) {
                    enabledValue = 1
                }
                composerImpl.startReplaceGroup(135631275)
                composerImpl.startReplaceGroup(135633130)
                // The semantics block is kept across recompositions and rebuilt only when label
                // changes or nothing has been stored yet.
                val labelChanged = composerImpl.changed(label)
                var remembered = composerImpl.rememberedValue()
                if (labelChanged || remembered === ComposerMarkers.EMPTY) {
                    remembered = LabelSemantics(label, 0)
                    composerImpl.updateRememberedValue(remembered)
                }
                val block = remembered as ConfigBlock
                composerImpl.end(false)
                // A fresh config is filled by the remembered block each time, and the result is
                // chained after the caller's modifier.
                val config = SemanticsConfig()
                block.invoke(config)
                val itemModifier = modifier.then(SemanticsModifier(config))
                composerImpl.end(false)
                val factory = ItemNodeFactory.INSTANCE
                composerImpl.startReplaceGroup(-1115894518)
                composerImpl.startReplaceGroup(1886828752)
                composerImpl.startNode()
                // A new node is created only while inserting; otherwise the existing node is
                // reused, and only its changed properties are updated below.
                if (composerImpl.inserting) {
                    composerImpl.createNode(NodeFactoryAdapter(factory))
                } else {
                    composerImpl.useNode()
                }
                SharedOps.updateNode(composerImpl, fq, NodeSetters.itemSourceSetter)
                SharedOps.updateNode(composerImpl, itemModifier, NodeSetters.itemModifierSetter)
                SharedOps.updateNode(composerImpl, ItemScale(enabledValue), NodeSetters.itemScaleSetter)
                SharedOps.updateNode(composerImpl, null, NodeSetters.itemOptionalSetter)
                composerImpl.end(true)
                composerImpl.end(false)
                composerImpl.end(false)
            }
            // The scope is null when nothing in the group can trigger a restart, so no restart
            // block is stored.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = LabelledItemRestarter(fq, label, modifier, enabledValue, changed, defaults)
            }
        }

        // Emits a box node with a modifier and x and y values, then runs the content inside it.
        // Bits 1, 2 and 4 of defaults mark offset, x and y as omitted; they are then replaced by
        // EmptyModifier, 0 and 0.
        @JvmStatic
        fun composeOffsetBox(
            offset: Modifier2,
            x: Int,
            y: Int,
            content: ContentLambda,
            composer: ComposeContext,
            changed: Int,
            defaults: Int,
        ) {
            val composerImpl = composer as ComposeContextImpl
            composerImpl.startRestartGroup(-1883910253)
            val offsetDefault = defaults and 1
            var dirty: Int
            var modifier: Modifier2
            if (offsetDefault != 0) {
                dirty = changed or 6
                modifier = offset
            } else {
                modifier = offset
                dirty = changed or if (composerImpl.changed(offset)) 4 else 2
            }
            val xDefault = defaults and 2
            dirty = if (xDefault != 0) {
                dirty or 0x30
            } else {
                dirty or if (composerImpl.changedInt(x)) 32 else 16
            }
            val yDefault = defaults and 4
            dirty = if (yDefault != 0) {
                dirty or 0x180
            } else {
                dirty or if (composerImpl.changedInt(y)) 256 else 128
            }
            var xValue = x
            var yValue = y
            // The content slot is never compared here, so its bit 1024 has to come from the
            // caller's changed value. Skipping therefore needs that bit plus the unchanged bits
            // for offset, x and y.
            if ((dirty and 0x493) == 1170 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                if (offsetDefault != 0) {
                    modifier = EmptyModifier.INSTANCE
                }
                if (xDefault != 0) {
                    xValue = 0
                }
                if (yDefault != 0) {
                    yValue = 0
                }
                val factory = BoxNodeFactory.INSTANCE
                composerImpl.startReplaceGroup(578571862)
                composerImpl.startReplaceGroup(-548224868)
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                SharedOps.updateNode(composerImpl, modifier, NodeSetters.boxModifierSetter)
                SharedOps.updateNode(composerImpl, OffsetY(yValue), NodeSetters.boxYSetter)
                SharedOps.updateNode(composerImpl, OffsetX(xValue), NodeSetters.boxXSetter)
                // Content runs after the node's properties are set, inside the box node's group.
                content.call(BoxContentScope.INSTANCE, composerImpl, 54)
                composerImpl.end(true)
                composerImpl.end(false)
                composerImpl.end(false)
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = OffsetBoxRestarter(modifier, xValue, yValue, content, changed, defaults, 0)
            }
        }

        // Rebuilds type parameters for a new containing declaration in two passes. The first pass
        // creates one copy per parameter, keeping its position, and maps each original type
        // constructor to the copy's default type. The second pass fills each copy's upper bounds
        // through that mapping. It returns the plain substitutor, or null as soon as any bound
        // fails to substitute.
        @JvmStatic
        fun substituteTypeParameters(
            typeParameters: List<Lock2>,
            originalSubstitution: Composite,
            newContainingDeclaration: ContainingDeclaration,
            result: MutableList<TypeParameterBase>,
            everChanged: BooleanArray?,
        ): InputSource2? {
            val substitutionMap = HashMap<Any?, Any?>()
            val descriptorMap = HashMap<Lock2, TypeParameterBase>()
            var index = 0
            for (typeParameter in typeParameters) {
                val typeParameterDescriptor = MutableTypeParameter.createForModification(
                    newContainingDeclaration,
                    typeParameter.annotations,
                    typeParameter.isReified(),
                    typeParameter.getVariance(),
                    typeParameter.name,
                    index,
                    typeParameter.getSource(),
                )

                // The map is keyed by the old type constructor, so the bounds substituted later
                // point at the new copies, not the originals.
                substitutionMap[typeParameter.getTypeConstructor()] = SafeWrapper(1, typeParameterDescriptor.defaultType())
                descriptorMap[typeParameter] = typeParameterDescriptor
                result.add(typeParameterDescriptor)
                index++
            }
            val substitutor = TypeLookup(substitutionMap, 1)
            val simpleSubstitutor = InputSource2.create(originalSubstitution, substitutor)
            val substitutorForUpperBounds =
                InputSource2.create(Wrapper(originalSubstitution, 1), substitutor)

            // Bounds are handled only after every copy exists, so a bound that names a later
            // parameter can still resolve.
            for (classTypeParameter in typeParameters) {
                val parameterDescriptor = descriptorMap[classTypeParameter] as MutableTypeParameter
                for (type in classTypeParameter.upperBounds) {
                    val classifier = type.getConstructorRef().getDescriptor()
                    // Bounds that refer back to a type parameter use the plain substitutor.
                    val boundSubstitutor = if (classifier is Lock2) {
                        if (TypeParameterUtils.hasRecursiveBounds(classifier, null, null)) {
                            simpleSubstitutor
                        } else {
                            substitutorForUpperBounds
                        }
                    } else {
                        substitutorForUpperBounds
                    }
                    // A null substitution aborts the whole method with null. Copies made before
                    // that point are already in result.
                    val substituted = boundSubstitutor.substitute(3, type) ?: return null
                    // everChanged[0] is set when any bound comes back as a different object, and
                    // is never cleared, so callers can see whether anything was rewritten.
                    if (substituted !== type && everChanged != null) {
                        everChanged[0] = true
                    }
                    if (parameterDescriptor.initialized) {
                        throw IllegalStateException(
                            "Type parameter descriptor is already initialized: ${parameterDescriptor.describe()}",
                        )
                    }
                    // Error-type bounds are dropped rather than stored.
                    if (SharedOps.isErrorType(substituted)) {
                        continue
                    }
                    parameterDescriptor.upperBoundList.add(substituted)
                }
                // Each copy is marked initialized exactly once; meeting an already initialized
                // copy throws IllegalStateException.
                if (parameterDescriptor.initialized) {
                    throw IllegalStateException(
                        "Type parameter descriptor is already initialized: ${parameterDescriptor.describe()}",
                    )
                }
                parameterDescriptor.initialized = true
            }
            return simpleSubstitutor
        }

        // Same as substituteTypeParameters without tracking changes. A null result becomes an
        // AssertionError, so callers always get a substitutor.
        @JvmStatic
        fun substituteOrFail(
            typeParameters: List<Lock2>,
            originalSubstitution: Composite,
            newContainingDeclaration: ContainingDeclaration,
            result: ArrayList<TypeParameterBase>,
        ): InputSource2 {
            val f40 = substituteTypeParameters(
                typeParameters,
                originalSubstitution,
                newContainingDeclaration,
                result,
                null,
            ) ?: throw AssertionError("Substitution failed")
            return f40
        }
    }
}
