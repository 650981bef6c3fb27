package compatbase;

/**
 * Base of the deprecated LegacyCompat name; it has no members.
 */
public class CompatBase {
}
