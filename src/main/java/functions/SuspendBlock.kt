package functions

/** A one-argument callback, as the dispatch hub invokes it. */
typealias SuspendBlock = (Any?) -> Unit
