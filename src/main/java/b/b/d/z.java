/*
 * Static helpers for protobuf lite messages: merging two messages of the same type, null checks,
 * and hash codes built the way the Java platform builds them. It also decodes bytes as UTF-8 and
 * declares small nested interfaces for number-backed values and mutable random-access lists.
 */
package b.b.d;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public final class z {
  public static final Charset a = Charset.forName("UTF-8");
  public static final byte[] b_4;

  static {
    Charset.forName("ISO-8859-1");
    b_4 = new byte[0];
    ByteBuffer.wrap(b_4);
    CodedInputStream.newInstance(b_4, 0, b_4.length);
  }

  /**
   * Copies object1 into a builder and merges object2 into it. Both must be generated lite messages
   * of the same class, otherwise this throws IllegalArgumentException. buildPartial returns the
   * result without checking required fields.
   */
  public static Object f(Object object1, Object object2) {
    MessageLite.Builder builder = ((MessageLite) object1).toBuilder();
    MessageLite message2 = (MessageLite) object2;

    AbstractMessageLite.Builder mutableBuilder = (AbstractMessageLite.Builder) builder;

    if (mutableBuilder == null) {
      throw null;
    }
    GeneratedMessageLite.Builder generatedBuilder = (GeneratedMessageLite.Builder) mutableBuilder;
    if (!generatedBuilder.getDefaultInstanceForType().getClass().isInstance(message2)) {
      throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");
    } else {
      GeneratedMessageLite generatedMessage = (GeneratedMessageLite) (AbstractMessageLite) message2;
      generatedBuilder.mergeFrom(generatedMessage);
      return generatedBuilder.buildPartial();
    }
  }

  public static <T> T b(T reference, String errorMessage) {
    if (reference == null) {
      throw new NullPointerException(errorMessage);
    } else {
      return reference;
    }
  }

  public static <T> T a(T reference) {
    if (reference == null) {
      throw null;
    } else {
      return reference;
    }
  }

  public static int c(boolean value) {
    // These are the same values Boolean.hashCode returns for true and false.
    return value ? 1231 : 1237;
  }

  public static int d(byte[] input) {
    // The hash starts from the array length. For {1, 2}: (2 × 31 + 1) × 31 + 2 = 1955. A result of
    // 0, which includes the empty array, becomes 1.
    int h = g(input.length, input, 0, input.length);
    return h == 0 ? 1 : h;
  }

  public static int g(int hash, byte[] input, int offset, int length) {
    int h = hash;
    for (int index = offset; index < offset + length; index++) {
      // Bytes are signed, so 0xFF adds −1 rather than 255.
      h = h * 31 + input[index];
    }

    return h;
  }

  public static int e(long n) {
    // XORs the high 32 bits into the low 32 bits, the same as Long.hashCode.
    return (int) (n ^ n >>> 32);
  }

  public static String h(byte[] bytes) {
    return new String(bytes, a);
  }

  public interface b_2 <T extends z.a_2> {}

  public interface a_2 {
    int getNumber();
  }

  public interface e_2<E> extends List<E>, RandomAccess {
    void i();

    boolean x();

    e_2<E> r(int capacity);
  }

  public interface d_2 extends e_2<Integer> {}

  public interface c_2 {
    boolean a(int value);
  }
}
