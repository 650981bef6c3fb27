package callback;

import kotlin.jvm.functions.Function2;

/**
 * Kotlin's two-argument function type, under the name the pen-size panel keeps its listener by.
 */
public interface BiValueCallback<A, B, R> extends Function2<A, B, R> {
}
