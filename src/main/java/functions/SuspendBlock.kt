package functions

/** A one-argument callback, as DispatchCallback invokes it with an observed value. */
typealias SuspendBlock = (Any?) -> Unit
