package b.b.d;

/**
 * Two parse entry points; only the second declares the checked b0.
 */
public interface y0<MessageType> {
  MessageType a(h input, p extensionRegistry);

  MessageType b(i input, p extensionRegistry) throws b0;
}
