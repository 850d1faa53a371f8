/*
 * Flow stage that collects from an upstream flow, either directly into the collector or through a
 * channel set up by the base class. Subclasses supply collectTo, which does the real work, and
 * collectToChannel and the fast paths in collect route into it. Every path returns the suspension
 * marker unchanged when the work suspends, and Unit once it has finished.
 */
package unnamed;

public abstract class UpstreamChannelFlow extends FlowSource {
   public final AsyncFlow upstream;

   public UpstreamChannelFlow(AsyncFlow upstream, ExecutionContext context, int capacity, OverflowPolicy overflow) {
      super(context, capacity, overflow);
      this.upstream = upstream;
   }

   @Override
   public final Object collectToChannel(ProducerChannelScope scope, SuspendContinuation continuation) {
      // Wraps the producer scope in a collector that sends each value into that channel.
      Object result = this.collectTo(new ChannelSendingCollector(scope), continuation);
      if (result == SuspendMarker.COROUTINE_SUSPENDED) {
         return result;
      }
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final Object collect(CoroutineScopeValue collector, SuspendContinuation continuation) {
      // The fast paths apply only when capacity is -3; any other capacity goes straight to the
      // base class collect.
      if (this.capacity == -3) {
         ExecutionContext callerContext = continuation.getContext();
         Boolean initial = Boolean.FALSE;
         ContextFoldFunction foldFunction = new ContextFoldFunction(2, (byte) 0);
         ExecutionContext ownContext = this.context;
         ExecutionContext newContext;
         // A fold over this flow's context, starting from false, picks how contexts combine: false
         // adds this context onto the caller's with plus, true merges them through ContextMerger.
         if (!(Boolean) ownContext.fold(initial, foldFunction)) {
            newContext = callerContext.plus(ownContext);
         } else {
            newContext = ContextMerger.merge(callerContext, ownContext, false);
         }

         // If combining changes nothing, upstream is collected in the caller's coroutine with no
         // context switch.
         if (RuntimeChecks.areEqual(newContext, callerContext)) {
            Object result = this.collectTo(collector, continuation);
            if (result == SuspendMarker.COROUTINE_SUSPENDED) {
               return result;
            }
            return kotlin.Unit.INSTANCE;
         }

         FlowLevelCompanion interceptorKey = FlowLevelCompanion.key;
         // When both contexts hold the same element under this key, collection runs undispatched
         // in the new context, using the thread-context state captured from it.
         if (RuntimeChecks.areEqual(newContext.get(interceptorKey), callerContext.get(interceptorKey))) {
            ExecutionContext collectorContext = continuation.getContext();
            CoroutineScopeValue target;
            // Channel-sending and no-op collectors are passed through as they are; any other
            // collector is wrapped together with the caller's context.
            if (!(collector instanceof ChannelSendingCollector) && !(collector instanceof NoOpCollector)) {
               target = new ContextSwitchingCollector(collector, collectorContext);
            } else {
               target = collector;
            }

            UndispatchedCollectBlock block = new UndispatchedCollectBlock(this, null);
            Object result = ChannelFlowSupport.runUndispatched(newContext, target, ThreadContexts.captureState(newContext), block, continuation);
            if (result == SuspendMarker.COROUTINE_SUSPENDED) {
               return result;
            }
            return kotlin.Unit.INSTANCE;
         }
      }

      // In every other case, including differing keyed elements, the base class performs the
      // collection.
      Object result = super.collect(collector, continuation);
      if (result == SuspendMarker.COROUTINE_SUSPENDED) {
         return result;
      }
      return kotlin.Unit.INSTANCE;
   }

   public abstract Object collectTo(CoroutineScopeValue collector, SuspendContinuation continuation);

   @Override
   public final String toString() {
      // Prints the upstream, an arrow, then the base description.
      return this.upstream + " -> " + super.toString();
   }
}
