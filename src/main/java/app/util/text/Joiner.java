package app.util.text;

import android.text.TextUtils;

/** Joins texts with a separator. */
public final class Joiner {
    public static String join(Iterable<String> texts, String separator) {
        return TextUtils.join(separator, texts);
    }
}
