/*
 * One class plays several unrelated roles, and the Int field type records which constructor filled
 * the three untyped slots first, second and third. Each method casts those slots to the types its
 * own constructor stored, so calling it on an instance built by a different constructor fails with
 * a ClassCastException. The roles are a node applier over a Glance tree, encoder-profile providers
 * with per-quality caches, work tag queries, view-model lookup, billing event delivery, a
 * per-thread value, a listener registry and a handler-backed future. Only hasElement and
 * getProfiles read type, and they choose between the two profile providers.
 */
package unnamed

import android.database.Cursor
import android.os.Handler
import android.util.Rational
import android.view.Surface

import androidx.work.impl.WorkDatabase_Impl

import com.google.android.gms.internal.play_billing.zzlk

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/**
 * Apart from hasElement and getProfiles, no method checks type, so the caller must pair each
 * method with the constructor that set up matching slots.
 */
class MultiStateHolder : NodeApplier, ProfilesProvider, FutureResolver, ObservableSource, ResultCallback {
    var type: Int = 0
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null

    constructor(type: Int, first: Any?, second: Any?, third: Any?) {
        this.type = type
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(first: HashMap<*, *>?, second: HashMap<*, *>?, third: HashMap<*, *>?, s: String?, s1: String?, s2: String?) {
        this.type = 1
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The root starts as the current node in third, and second is the stack of parents saved by
     * push.
     */
    constructor(root: GlanceRoot) {
        this.type = 2
        this.first = root
        this.second = ArrayList<Any?>()
        this.third = root
    }

    /**
     * Type 0 serves getTagsForWorkSpec, which queries through first, and deleteTags, which writes
     * each entry through the adapter in second.
     */
    constructor(database: WorkDatabase_Impl) {
        this.type = 0
        this.first = database
        this.second = EntityAdapter(11, database, false)
        this.third = SharedStatement(database, 27)
    }

    /**
     * Type 14 serves getOrCreateViewModel, which reads the store's models map and passes the
     * extras into each new model's creation parameters.
     */
    constructor(store: ModelStore, factory: ModelFactory?, extras: CreationParams) {
        this.type = 14
        this.first = store
        this.second = factory
        this.third = extras
    }

    /**
     * Type 13 serves sendBillingRequest: first holds the context, second the encoding and third
     * the transport.
     */
    constructor(context: DeliveryContext, encoding: PayloadEncoding, transformer: PayloadTransformer?, transport: DeliveryTransport) {
        this.type = 13
        this.first = context
        this.second = encoding
        this.third = transport
    }

    /**
     * Type 5 filters the wrapped provider's profiles through the constraint, and the map in third
     * caches the result for each quality, including null results.
     */
    constructor(provider: ProfilesProvider, constraint: ProfileConstraint) {
        this.type = 5
        this.third = HashMap<Any?, Any?>()
        this.first = provider
        this.second = constraint
    }

    /**
     * Type 10 leaves every slot null for fromSnapshot to fill. Type 11 pairs an atomic per-thread
     * map with a plain lock object. Any other value sets up the LiveValue and the listener map
     * used by addListener and removeListener.
     */
    constructor(i: Int) {
        this.type = i
        when (i) {
            10 -> {}
            11 -> {
                this.first = AtomicReference(ThreadMapDefaults.empty)
                this.second = Any()
            }
            else -> {
                this.first = LiveValue()
                this.second = HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Type 9 links to an optional outer holder, so these holders can form a chain.
     */
    constructor(classifierDescriptor: ClassifierInfo, arguments: List<*>, outer: MultiStateHolder?) {
        this.type = 9
        this.first = classifierDescriptor
        this.second = arguments
        this.third = outer
    }

    /**
     * Type 3 adds a derived 10-bit profile to each quality; the map in third is its per-quality
     * cache.
     */
    constructor(provider: BaseProfilesProvider) {
        this.type = 3
        this.third = HashMap<Any?, Any?>()
        this.first = provider
        this.second = EncoderInfoFinders.DEFAULT
    }

    /**
     * Type 6 serves scheduleFuture, with the future in third, the handler in first and the
     * callable in second.
     */
    constructor(future: ScheduledHandlerFuture, handler: Handler, callable: Callable<*>) {
        this.type = 6
        this.third = future
        this.first = handler
        this.second = callable
    }

    companion object {
        @JvmField
        var instance: MultiStateHolder? = null

        @JvmField
        val DEFAULT_ACTION = KeyedAction(11)

        @JvmStatic
        fun fromSnapshot(snapshot: StateSnapshot): MultiStateHolder {
            // The type-10 constructor leaves all slots empty, so the snapshot's values are the
            // only ones set.
            val holder = MultiStateHolder(10)
            holder.first = snapshot.first
            holder.second = snapshot.second
            holder.third = snapshot.third
            return holder
        }
    }

    override fun insertNode(i: Int, o: Any?) {
        val node = o as GlanceElement
    }

    /**
     * Saves the current node on the stack, then makes node current; each push must be matched by a
     * later pop to get back to the parent.
     */
    override fun push(node: Any?) {
        (second as ArrayList<Any?>).add(third)
        third = node
    }

    /**
     * The whole update runs under the map's lock. The first observer posts ObserverTask(this, 1)
     * to the main thread. Each later observer is instead sent a NotifyTask on its own executor,
     * which must be an OrderedExecutor or the cast throws.
     */
    override fun addListener(executor: Executor, observer: ya0<*>) {
        synchronized(second as HashMap<*, *>) {
            val wasEmpty = (second as HashMap<*, *>).isEmpty()
            (second as HashMap<ya0<*>, Executor>).put(observer, executor)
            if (wasEmpty) {
                MainExecutors.mainThread().execute(ObserverTask(this, 1))
            } else {
                val task = NotifyTask(22, this, observer)
                (executor as OrderedExecutor).execute(task)
            }
        }
    }

    /**
     * Moves count children from index from so they land before the original position to.
     */
    override fun move(from: Int, to: Int, count: Int) {
        val children = getChildren()
        // Moving forward removes the items first, so later indices shift down by count. For
        // example, from=0, to=3, count=1 gives target 2.
        val target = if (from > to) to else to - count
        if (count == 1) {
            // Adjacent single moves are done as a swap; any other single move uses remove and
            // insert.
            if (from != to + 1 && from != to - 1) {
                children.add(target, children.removeAt(from))
                return
            }
            // set returns the old child at to, and that child is stored at from, so the two
            // positions swap.
            children[from] = children.set(to, children[from])
            return
        }
        // subList is a live view, so it is copied before clear; inserting at target then uses the
        // shortened list. For example, from=1, to=5, count=2 clears indices 1 and 2 and reinserts
        // them at 3.
        val range = children.subList(from, count + from)
        val moved = CollectionUtils.toArrayList(range)
        range.clear()
        children.addAll(target, moved)
    }

    override fun removeRange(index: Int, count: Int) {
        val children = getChildren()
        if (count == 1) {
            children.removeAt(index)
            return
        }
        // Clears children at indices [index, index + count) in place.
        children.subList(index, count + index).clear()
    }

    /**
     * Makes the last pushed node current again; with an empty stack, removeAt throws.
     */
    override fun pop() {
        val stack = second as ArrayList<Any?>
        third = stack.removeAt(stack.size - 1)
    }

    override fun toFlow(): L00<*> {
        return FutureBuilder.fromResolver(ResolverTask(this, 23))
    }

    /**
     * A quality counts only if the wrapped provider has it and the derived result is non-null. A
     * quality whose video profiles are all dropped therefore reports false.
     */
    override fun hasElement(i: Int): Boolean {
        return when (type) {
            3 -> (first as BaseProfilesProvider).hasElement(i) && getEncoderProfilesWithFallback(i) != null
            else -> (first as ProfilesProvider).hasElement(i) && getEncoderProfiles(i) != null
        }
    }

    /**
     * The current node must be a container. Its depth is the nesting still allowed: a container
     * added under depth 1 gets depth 0, and adding to that container later throws.
     */
    override fun insertChild(index: Int, o: Any?) {
        val node = o as GlanceElement
        val current = third
        var depth = (current as GlanceContainer).depth
        if (depth <= 0) {
            val message = "Too many embedded views for the current surface. The maximum depth is: " + (first as GlanceRoot).maxDepth
            throw IllegalArgumentException(message.toString())
        }
        if (node is GlanceContainer) {
            depth--
            node.depth = depth
        }
        getChildren().add(index, node)
    }

    override fun getCurrent(): Any? {
        return third
    }

    /**
     * A removal that leaves the map empty posts ObserverTask(this, 0). This also happens when the
     * map was already empty.
     */
    override fun removeListener(observer: ya0<*>) {
        synchronized(second as HashMap<*, *>) {
            (second as HashMap<*, *>).remove(observer)
            if ((second as HashMap<*, *>).isEmpty()) {
                MainExecutors.mainThread().execute(ObserverTask(this, 0))
            }
        }
    }

    /**
     * Returns the applier to its starting state: the stack is emptied, the root becomes current,
     * and the root's children are removed.
     */
    fun reset() {
        (second as ArrayList<*>).clear()
        third = first as GlanceRoot
        (first as GlanceRoot).children.clear()
    }

    /**
     * The main thread reads third directly without locking. Other threads look up their id in the
     * map currently held by the reference and get null if they never set a value.
     */
    fun getForCurrentThread(): Any? {
        val id = Thread.currentThread().id
        if (id == MainThreadInfo.threadId) {
            return third
        }
        val map = (first as AtomicReference<ThreadValueMap>).get()
        val index = map.indexOf(id)
        return if (index >= 0) {
            map.values[index]
        } else {
            null
        }
    }

    /**
     * Every child operation goes through here, so it throws unless the current node is a
     * container.
     */
    fun getChildren(): ArrayList<GlanceElement> {
        val current = third as GlanceElement?
        if (current !is GlanceContainer) {
            throw IllegalStateException("Current node cannot accept children")
        }
        return current.children
    }

    /**
     * On cancellation the completer fails with a message built from the name in third plus "
     * cancelled." and checkState asserts that it accepted it. Any other failure completes the
     * completer with null.
     */
    override fun onFailure(e: Throwable) {
        val completer = second as FutureCompleter
        if (e is CancellationException) {
            Checks.checkState(completer.setException(CancelledOperationException(HashCombiner.concat(StringBuilder(), third as String, " cancelled."), e)), null)
            return
        }
        completer.set(null)
    }

    /**
     * The surface value is not used; the future in first is linked to the completer in second.
     */
    override fun onSuccess(o: Any?) {
        val surface = o as Surface
        FuturePropagation.propagate(first as L00<*>, second as FutureCompleter)
    }

    /**
     * Cached entries, including null ones, are returned without asking the provider again. A
     * quality the provider lacks returns null and is not cached.
     */
    fun getEncoderProfilesWithFallback(quality: Int): ProfilesProxy? {
        val provider = first as BaseProfilesProvider
        val cache = third as HashMap<Int, Any?>
        if (cache.containsKey(quality)) {
            return cache[quality] as ProfilesProxy?
        }
        if (provider.hasElement(quality)) {
            val profiles = provider.getRawProfiles(quality)
            val result: ProfilesSnapshot?
            if (profiles != null) {
                val videoProfiles = ArrayList<VideoProfile>(profiles.videoProfiles())
                val iterator = profiles.videoProfiles().iterator()
                // First profile without an HDR format
                var sdrProfile: VideoProfile?
                do {
                    if (!iterator.hasNext()) {
                        sdrProfile = null
                        break
                    }
                    sdrProfile = iterator.next() as VideoProfile
                } while (sdrProfile!!.hdrFormat != 0)
                // Derive a 10-bit HLG profile from it, scaling the bitrate by bit depth
                val hdrProfile: VideoProfile?
                if (sdrProfile == null) {
                    hdrProfile = null
                } else {
                    var codec = sdrProfile.codec
                    var mediaType = sdrProfile.mediaType
                    var profile = sdrProfile.profile
                    // When the chosen profile's hdrFormat is not 1, its codec, media type and
                    // profile are replaced with the HEVC values 5, "video/hevc" and 2.
                    if (1 != sdrProfile.hdrFormat) {
                        codec = 5
                        mediaType = "video/hevc"
                        profile = 2
                    }
                    var bitrate = sdrProfile.bitrate
                    val bitDepth = sdrProfile.bitDepth
                    if (10 != bitDepth) {
                        // The bitrate scales by 10/bitDepth. For example, 10,000,000 bps at 8 bits
                        // becomes 12,500,000 bps.
                        val scaledBitrate = (bitrate * Rational(10, bitDepth).toDouble()).toInt()
                        if (AppUtils.isLoggable(3, "BackupHdrProfileEncoderProfilesProvider")) {
                            AppUtils.debug("BackupHdrProfileEncoderProfilesProvider",
                                String.format("Base Bitrate(%dbps) * Bit Depth Ratio (%d / %d) = %d", bitrate, 10, bitDepth, scaledBitrate))
                        }
                        bitrate = scaledBitrate
                    }
                    val frameRate = sdrProfile.frameRate
                    val width = sdrProfile.width
                    val height = sdrProfile.height
                    val chroma = sdrProfile.chroma
                    // The derived profile always has bit depth 10 and hdrFormat 1; its other
                    // fields are copied from the chosen profile.
                    hdrProfile = VideoProfile(codec, mediaType, bitrate, frameRate, width, height, profile, 10, chroma, 1)
                }
                val finder = this.second as EncoderInfoFinder
                var checkedProfile: VideoProfile? = hdrProfile
                if (checkedProfile != null) {
                    val mediaType = checkedProfile.mediaType
                    val encoderInfo = EncoderInfoFinder.find(mediaType)
                    // The derived profile is kept only if an encoder exists for its media type and
                    // supports its size.
                    if (encoderInfo != null && encoderInfo.isSizeSupported(checkedProfile.width, checkedProfile.height)) {
                        val bitrate = checkedProfile.bitrate
                        // The bitrate is clamped into the encoder's range. For example, a range
                        // topping at 10,000,000 turns 12,500,000 into 10,000,000, and the profile
                        // is rebuilt only when the value changed.
                        val clampedBitrate = encoderInfo.bitrateRange().clamp(bitrate) as Int
                        if (clampedBitrate != bitrate) {
                            checkedProfile = VideoProfile(checkedProfile.codec, checkedProfile.mediaType, clampedBitrate, checkedProfile.frameRate, checkedProfile.width, checkedProfile.height, checkedProfile.profile, checkedProfile.bitDepth, checkedProfile.chroma, checkedProfile.hdrFormat)
                        }
                    } else {
                        checkedProfile = null
                    }
                } else {
                    checkedProfile = null
                }
                if (checkedProfile != null) {
                    // Any surviving derived profile is added after all the original video
                    // profiles.
                    videoProfiles.add(checkedProfile)
                }
                result = if (videoProfiles.isEmpty()) null else ProfilesSnapshot.create(profiles.durationSeconds(), profiles.fileFormat(), profiles.audioProfiles(), videoProfiles)
            } else {
                result = null
            }
            // The result is cached even when it is null, so later calls for this quality skip the
            // work.
            cache[quality] = result
            return result
        }
        return null
    }

    /**
     * Keeps only the video profiles that ProfileMatcher accepts for the constraint. If none pass,
     * the result is null, and that null is cached for supported qualities.
     */
    fun getEncoderProfiles(quality: Int): ProfilesProxy? {
        val provider = first as ProfilesProvider
        val cache = third as HashMap<Int, Any?>
        if (cache.containsKey(quality)) {
            return cache[quality] as ProfilesProxy?
        }
        val hasProfiles = provider.hasElement(quality)
        var result: ProfilesSnapshot? = null
        if (hasProfiles) {
            val profiles = provider.getProfiles(quality)
            val constraint = second as ProfileConstraint
            if (profiles != null) {
                val videoProfiles = ArrayList<VideoProfile>()
                for (videoProfile in profiles.videoProfiles() as List<VideoProfile>) {
                    if (ProfileMatcher.matches(videoProfile, constraint)) {
                        videoProfiles.add(videoProfile)
                    }
                }
                if (!videoProfiles.isEmpty()) {
                    result = ProfilesSnapshot.create(profiles.durationSeconds(), profiles.fileFormat(), profiles.audioProfiles(), videoProfiles)
                }
            }
            cache[quality] = result
        }
        return result
    }

    /**
     * Type 3 uses the derived-profile path; every other type uses constraint filtering.
     */
    override fun getProfiles(i: Int): ProfilesProxy? {
        return when (type) {
            3 -> getEncoderProfilesWithFallback(i)
            else -> getEncoderProfiles(i)
        }
    }

    fun getTagsForWorkSpec(workSpecId: String?): ArrayList<String?> {
        val database = first as WorkDatabase_Impl
        val query = SqlQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        // A null id is bound as SQL NULL, and "=" never matches NULL in SQL, so the query returns
        // no rows.
        if (workSpecId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, workSpecId)
        }
        database.b()
        val cursor: Cursor = TN0.t(database, query, false)
        try {
            val tags = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                tags.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return tags
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * A cancel listener is registered to run directly. The completer is stored in the future for
     * later completion, and the returned label names the callable.
     */
    override fun scheduleFuture(completer: FutureCompleter): Any? {
        completer.addCancelListener(CancelTask(this, 7), MainExecutors.direct())
        (third as ScheduledHandlerFuture).completerRef.set(completer)
        return "HandlerScheduledFuture-" + (second as Callable<*>).toString()
    }

    fun getOrCreateViewModel(modelClass: RecordTypeKey, key: String): ScopedModel {
        val factory = second as ModelFactory
        val store = first as ModelStore
        val models: LinkedHashMap<String, ScopedModel> = store.models
        val existing = models[key]
        // A stored model of the requested class is reused. With a SavedStateFactory that has a
        // lifecycle, its state handle is attached to the registry again before it is returned.
        if (modelClass.isInstance(existing)) {
            if (factory is SavedStateFactory) {
                val model = existing!!
                val lifecycle = factory.lifecycle
                if (lifecycle != null) {
                    val registry = factory.registry!!
                    StateHandleAttacher.attach(model, registry, lifecycle)
                }
            }
            return existing as ScopedModel
        }
        // The extras are copied into new params, and the key is added to that copy.
        val params = MutableParams(third as CreationParams)
        val modelKey = ParamKeys.MODEL_KEY
        params.map.put(modelKey, key)
        // Each AbstractMethodError falls back to the next simpler factory method: createFromKey,
        // then createWithParams, then createDefault.
        val created: ScopedModel = try {
            factory.createFromKey(modelClass, params)
        } catch (e: AbstractMethodError) {
            try {
                factory.createWithParams(ClassMapping.javaClassOf(modelClass), params)
            } catch (e1: AbstractMethodError) {
                factory.createDefault(ClassMapping.javaClassOf(modelClass))
            }
        }
        // The new model replaces any stored model of another class under the same key, and that
        // replaced model is cleared.
        val previous = models.put(key, created)
        previous?.clear()
        return created
    }

    fun deleteTags(id: String, tags: Set<String>) {
        // Each tag is written as a WorkTagEntry through the adapter in its own try block, and the
        // finally call runs even if insert throws.
        for (tag in tags) {
            val entry = WorkTagEntry(tag, id)
            val database = first as WorkDatabase_Impl
            database.b()
            database.c()
            try {
                (second as EntityAdapter).insert(entry)
                database.o()
            } finally {
                database.j()
            }
        }
    }

    fun sendBillingRequest(event: PayloadEvent) {
        val callback = SwitchDispatcher(20)
        val transport = third as DeliveryTransport
        val context = first as DeliveryContext
        val encoding = second as PayloadEncoding
        val backend = transport.backend
        // The event context copies the backend name and extras but always uses default priority.
        val contextBuilder = DeliveryContext.builder()
        contextBuilder.setBackendName(context.backendName)
        contextBuilder.priority = DeliveryPriority.DEFAULT
        contextBuilder.extras = context.extras
        val eventContext = contextBuilder.build()
        val eventBuilder = EventBuilder()
        eventBuilder.metadata = HashMap<Any?, Any?>()
        // The event and uptime times come from the transport's two clocks at build time.
        eventBuilder.eventMillis = transport.eventClock.now()
        eventBuilder.uptimeMillis = transport.uptimeClock.now()
        eventBuilder.transportName = "PLAY_BILLING_LIBRARY"
        eventBuilder.payload = EncodedBytes(encoding, (event.payload as zzlk).zzh())
        eventBuilder.code = null
        val pendingEvent = eventBuilder.build()
        val scheduler = backend as DeliveryScheduler
        // Scheduling runs on the scheduler's executor, so the method returns before delivery
        // happens.
        scheduler.executor.execute(ScheduleTask(scheduler, eventContext, callback, pendingEvent))
    }

    fun setValue(value: Any?) {
        val id = Thread.currentThread().id
        // The main thread's value lives in third and is written without the lock.
        if (id == MainThreadInfo.threadId) {
            this.third = value
            return
        }
        // Other threads write under the lock in second. A known thread's entry is updated in
        // place; a new thread gets a map built by with, which is published through the atomic
        // reference.
        synchronized(second!!) {
            val map = (first as AtomicReference<ThreadValueMap>).get()
            val index = map.indexOf(id)
            if (index >= 0) {
                map.values[index] = value
                return
            }
            (first as AtomicReference<ThreadValueMap>).set(map.with(id, value))
        }
    }
}
