/*
 * Read-only view shared by PackageNameReply and its Builder; the Builder's getters forward to the
 * message it wraps.
 */
package com.transsion.iotservice.lifecycle;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface PackageNameReplyOrBuilder extends MessageLiteOrBuilder {
    @Override // com.google.protobuf.MessageLiteOrBuilder
    MessageLite getDefaultInstanceForType();

    String getPackageNameReply();

    /**
     * Re-encodes the stored string as UTF-8 on every call, so each call returns a new ByteString.
     */
    ByteString getPackageNameReplyBytes();

    @Override // com.google.protobuf.MessageLiteOrBuilder
    boolean isInitialized();
}
