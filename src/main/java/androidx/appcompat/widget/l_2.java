package androidx.appcompat.widget;

/**
 * A string-building helper (Option.toString uses it): appends a and b to sb and returns the
 * text.
 */
public final class l_2 {

    public static String c(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
