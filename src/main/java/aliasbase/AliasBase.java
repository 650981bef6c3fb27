package aliasbase;

/**
 * Base of the deprecated LegacyCompatAlias name; it has no members.
 */
public class AliasBase {
}
