package unnamed

import java.util.concurrent.atomic.AtomicReference

// Runs the block with a session built from this scope and returns the block's result
suspend fun ReceiverScope.receiverFlowCollector(
  block: suspend (ReceiverFlowSession) -> Any?,
  transform: ReceiverState,
  channel: ReceiverScope,
  result: AtomicReference<Any?>,
): Any? = block(ReceiverFlowSession(this, transform, channel, block, result))
