/*
 * Deprecated final subclass of CompatBase that declares no members of its own.
 */
package legacy.compat;

import compatbase.CompatBase;

@Deprecated
public final class LegacyCompat extends CompatBase {
}
