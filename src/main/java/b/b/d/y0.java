package b.b.d;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Two parse entry points; only the second declares the checked InvalidProtocolBufferException.
 */
public interface y0<MessageType> {
  MessageType a(ByteString input, ExtensionRegistryLite extensionRegistry);

  MessageType b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException;
}
