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

public final class PackageNameRequest extends GeneratedMessageLite<PackageNameRequest, PackageNameRequest.Builder> implements PackageNameRequestOrBuilder {
    private static final PackageNameRequest DEFAULT_INSTANCE;
    public static final int PACKAGENAMEREQUEST_FIELD_NUMBER = 1;
    private static volatile Parser<PackageNameRequest> PARSER;
    private String packageNameRequest_ = "";

    private PackageNameRequest() {
    }

    private void clearPackageNameRequest() {
        this.packageNameRequest_ = getDefaultInstance().getPackageNameRequest();
    }

    private void setPackageNameRequest(String value) {
        value.getClass();
        this.packageNameRequest_ = value;
    }

    private void setPackageNameRequestBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.packageNameRequest_ = value.toStringUtf8();
    }

    @Override // com.transsion.iotservice.lifecycle.PackageNameRequestOrBuilder
    public String getPackageNameRequest() {
        return this.packageNameRequest_;
    }

    @Override // com.transsion.iotservice.lifecycle.PackageNameRequestOrBuilder
    public ByteString getPackageNameRequestBytes() {
        return ByteString.copyFromUtf8(this.packageNameRequest_);
    }

    public static PackageNameRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PackageNameRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PackageNameRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PackageNameRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PackageNameRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PackageNameRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PackageNameRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PackageNameRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PackageNameRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PackageNameRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PackageNameRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PackageNameRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(PackageNameRequest prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PackageNameRequest, Builder> implements PackageNameRequestOrBuilder {
        private Builder() {
            super(PackageNameRequest.DEFAULT_INSTANCE);
        }

        @Override // com.transsion.iotservice.lifecycle.PackageNameRequestOrBuilder
        public String getPackageNameRequest() {
            return this.instance.getPackageNameRequest();
        }

        @Override // com.transsion.iotservice.lifecycle.PackageNameRequestOrBuilder
        public ByteString getPackageNameRequestBytes() {
            return this.instance.getPackageNameRequestBytes();
        }

        public Builder setPackageNameRequest(String value) {
            copyOnWrite();
            this.instance.setPackageNameRequest(value);
            return this;
        }

        public Builder setPackageNameRequestBytes(ByteString value) {
            copyOnWrite();
            this.instance.setPackageNameRequestBytes(value);
            return this;
        }

        public Builder clearPackageNameRequest() {
            copyOnWrite();
            this.instance.clearPackageNameRequest();
            return this;
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        Parser<PackageNameRequest> parser;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PackageNameRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"packageNameRequest_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PackageNameRequest> parser2 = PARSER;
                if (parser2 != null) {
                    return parser2;
                }
                synchronized (PackageNameRequest.class) {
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
        PackageNameRequest defaultInstance = new PackageNameRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(PackageNameRequest.class, defaultInstance);
    }

    public static PackageNameRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PackageNameRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
