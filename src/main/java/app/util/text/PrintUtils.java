/*
 * Builds toast and label text from StringBuilders and plain concatenation, and turns character
 * counts into the fractional column weights that the printers pass on. Every method is static, and
 * the class cannot be created.
 */
package app.util.text;

import android.content.Context;
import android.widget.Toast;

/**
 * Text and column helpers shared by the printers.
 */
public final class PrintUtils {

    private PrintUtils() {
    }

    /**
     * Shows prefix, the error's message and suffix as a toast, e.g. "Print failed, an error
     * occurred. (Ex : Unable to connect to target device)".
     */
    public static void showError(Throwable error, StringBuilder prefix, String suffix, Context context, int duration) {
        // The prefix builder is appended to in place, so a reused builder keeps growing. A null
        // message is appended as the word null.
        Toast.makeText(context, prefix.append(error.getMessage()).append(suffix).toString(), duration).show();
    }

    public static StringBuilder createBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        // A null argument turns into the text null.
        return first + second;
    }

    /**
     * Appends text and suffix to builder, e.g. "Cash(" with "Card" and ")" gives "Cash(Card)".
     */
    public static String wrapWith(StringBuilder builder, String text, String suffix) {
        // Like showError, this changes the builder it is given.
        return builder.append(text).append(suffix).toString();
    }

    /**
     * A column of the given number of characters as a printTable weight: columns / total. The
     * callers pass the printable width as width, printableWidth and total; 16 of 48 gives 1/3.
     */
    public static double columnRatio(double width, double printableWidth, double columns, double total) {
        // With a total of 0 the result is Infinity or NaN, as in any double division.
        return columns / total;
    }

    /**
     * The weight of what is left of width after the taken columns and the gap beside them:
     * (width - taken - gap) / total. The callers pass the printable width in every other place;
     * 48 less 16 and 1 gives 31/48.
     */
    public static double remainingRatio(double printableWidth, double available, double width, double taken, double gap, double lineWidth, double pageWidth, double total) {
        return (width - taken - gap) / total;
    }
}
