/*
 * Deprecated final subclass of AliasBase that declares no members of its own.
 */
package legacy.compat;

import aliasbase.AliasBase;

@Deprecated
public final class LegacyCompatAlias extends AliasBase {
}
