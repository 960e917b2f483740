package com.transsion.iotservice.lifecycle;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PackageNameReply extends GeneratedMessageLite<PackageNameReply, PackageNameReply.Builder> implements PackageNameReplyOrBuilder {
    private static final PackageNameReply DEFAULT_INSTANCE;
    public static final int PACKAGENAMEREPLY_FIELD_NUMBER = 1;
    private static volatile Parser<PackageNameReply> PARSER;
    private String packageNameReply_ = "";

    private PackageNameReply() {
    }

    private void clearPackageNameReply() {
        this.packageNameReply_ = getDefaultInstance().getPackageNameReply();
    }

    private void setPackageNameReply(String value) {
        value.getClass();
        this.packageNameReply_ = value;
    }

    private void setPackageNameReplyBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.packageNameReply_ = value.toStringUtf8();
    }

    @Override // com.transsion.iotservice.lifecycle.PackageNameReplyOrBuilder
    public String getPackageNameReply() {
        return this.packageNameReply_;
    }

    @Override // com.transsion.iotservice.lifecycle.PackageNameReplyOrBuilder
    public ByteString getPackageNameReplyBytes() {
        return ByteString.copyFromUtf8(this.packageNameReply_);
    }

    public static PackageNameReply parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PackageNameReply parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PackageNameReply parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PackageNameReply parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PackageNameReply parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PackageNameReply parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PackageNameReply parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PackageNameReply parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PackageNameReply parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PackageNameReply parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PackageNameReply parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PackageNameReply parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(PackageNameReply prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PackageNameReply, Builder> implements PackageNameReplyOrBuilder {
        private Builder() {
            super(PackageNameReply.DEFAULT_INSTANCE);
        }

        @Override // com.transsion.iotservice.lifecycle.PackageNameReplyOrBuilder
        public String getPackageNameReply() {
            return this.instance.getPackageNameReply();
        }

        @Override // com.transsion.iotservice.lifecycle.PackageNameReplyOrBuilder
        public ByteString getPackageNameReplyBytes() {
            return this.instance.getPackageNameReplyBytes();
        }

        public Builder setPackageNameReply(String value) {
            copyOnWrite();
            this.instance.setPackageNameReply(value);
            return this;
        }

        public Builder setPackageNameReplyBytes(ByteString value) {
            copyOnWrite();
            this.instance.setPackageNameReplyBytes(value);
            return this;
        }

        public Builder clearPackageNameReply() {
            copyOnWrite();
            this.instance.clearPackageNameReply();
            return this;
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        Parser<PackageNameReply> parser;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PackageNameReply();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"packageNameReply_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PackageNameReply> parser2 = PARSER;
                if (parser2 != null) {
                    return parser2;
                }
                synchronized (PackageNameReply.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        PackageNameReply defaultInstance = new PackageNameReply();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(PackageNameReply.class, defaultInstance);
    }

    public static PackageNameReply getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PackageNameReply> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
