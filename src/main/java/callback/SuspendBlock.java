package callback;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin's one-argument function type, under the name the draw panels keep their value listener
 * by: Kotlin callers invoke it, and a lambda becomes one through SuspendBlock { ... }.
 */
public interface SuspendBlock<P, R> extends Function1<P, R> {
}
