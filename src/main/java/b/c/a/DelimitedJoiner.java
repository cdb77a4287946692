/*
 * Joins elements into one string with a delimiter between them, the way StringJoiner does with an
 * empty prefix and suffix. Before any add, toString returns the empty value.
 */
package b.c.a;

import java.util.Objects;

public class DelimitedJoiner {
  public String emptyValue;
  public StringBuilder builder;
  public final String delimiter;
  public final String prefix;
  public final String suffix;

  public DelimitedJoiner(CharSequence delimiter) {
    Objects.requireNonNull("", "The prefix must not be null");
    Objects.requireNonNull(delimiter, "The delimiter must not be null");
    Objects.requireNonNull("", "The suffix must not be null");
    prefix = "";
    this.delimiter = delimiter.toString();
    suffix = "";
    emptyValue = prefix + suffix;
  }

  public DelimitedJoiner add(CharSequence newElement) {
    // The first add starts the builder with no delimiter, and later adds put the delimiter first.
    // With ", ", adding "a" then "b" gives "a, b".
    if (builder != null) {
      builder.append(delimiter);
    } else {
      builder = new StringBuilder().append(prefix);
    }
    builder.append(newElement);
    return this;
  }

  @Override
  public String toString() {
    if (builder == null) {
      return emptyValue;
    } else {
      if (!suffix.equals("")) {
        // The suffix is appended for the result and then cut off again, so later adds still go
        // before it.
        int initialLength = builder.length();
        String result = builder.append(suffix).toString();
        builder.setLength(initialLength);
        return result;
      } else {
        return builder.toString();
      }
    }
  }
}
