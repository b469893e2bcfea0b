// Stand-in for the coroutines library's signal that ends a flow early, owned by the collector that raised it.
package flowscope

import kotlin.coroutines.cancellation.CancellationException

class AbortSignal(@JvmField val owner: Any) : CancellationException("Flow was aborted, no more elements needed")
