/*
 * Parses protobuf wire data into one of 29 message types, chosen by the integer $r8$classId given
 * to the constructor. Ids 0 and 1 build ResourceDescriptor and CommonLanguageSettings, 2 through
 * 24 the DescriptorProtos types, 25 an UnknownFieldSet, 26 and 27 the plugin request and response,
 * and any other id a PluginProtos$Version. parsePartialFrom does the per-type work: it creates a
 * fresh builder, merges the stream into it and returns buildPartial(), and it attaches the partly
 * built message to any exception it throws. The parseFrom and parseDelimitedFrom overloads only
 * forward to parseFrom$1 or parseDelimitedFrom$1, supplying AbstractParser.EMPTY_REGISTRY when no
 * registry is passed.
 */
package com.google.api;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.DescriptorProtos$DescriptorProto;
import com.google.protobuf.DescriptorProtos$DescriptorProto$Builder;
import com.google.protobuf.DescriptorProtos$EnumDescriptorProto;
import com.google.protobuf.DescriptorProtos$EnumDescriptorProto$Builder;
import com.google.protobuf.DescriptorProtos$EnumOptions;
import com.google.protobuf.DescriptorProtos$EnumOptions$Builder;
import com.google.protobuf.DescriptorProtos$EnumValueDescriptorProto;
import com.google.protobuf.DescriptorProtos$EnumValueDescriptorProto$Builder;
import com.google.protobuf.DescriptorProtos$EnumValueOptions;
import com.google.protobuf.DescriptorProtos$EnumValueOptions$Builder;
import com.google.protobuf.DescriptorProtos$ExtensionRangeOptions;
import com.google.protobuf.DescriptorProtos$ExtensionRangeOptions$Builder;
import com.google.protobuf.DescriptorProtos$FeatureSet;
import com.google.protobuf.DescriptorProtos$FeatureSet$Builder;
import com.google.protobuf.DescriptorProtos$FeatureSetDefaults;
import com.google.protobuf.DescriptorProtos$FeatureSetDefaults$Builder;
import com.google.protobuf.DescriptorProtos$FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos$FieldDescriptorProto$Builder;
import com.google.protobuf.DescriptorProtos$FieldOptions;
import com.google.protobuf.DescriptorProtos$FieldOptions$Builder;
import com.google.protobuf.DescriptorProtos$FileDescriptorProto;
import com.google.protobuf.DescriptorProtos$FileDescriptorProto$Builder;
import com.google.protobuf.DescriptorProtos$FileDescriptorSet;
import com.google.protobuf.DescriptorProtos$FileDescriptorSet$Builder;
import com.google.protobuf.DescriptorProtos$FileOptions;
import com.google.protobuf.DescriptorProtos$FileOptions$Builder;
import com.google.protobuf.DescriptorProtos$GeneratedCodeInfo;
import com.google.protobuf.DescriptorProtos$GeneratedCodeInfo$Builder;
import com.google.protobuf.DescriptorProtos$MessageOptions;
import com.google.protobuf.DescriptorProtos$MessageOptions$Builder;
import com.google.protobuf.DescriptorProtos$MethodDescriptorProto;
import com.google.protobuf.DescriptorProtos$MethodDescriptorProto$Builder;
import com.google.protobuf.DescriptorProtos$MethodOptions;
import com.google.protobuf.DescriptorProtos$MethodOptions$Builder;
import com.google.protobuf.DescriptorProtos$OneofDescriptorProto;
import com.google.protobuf.DescriptorProtos$OneofDescriptorProto$Builder;
import com.google.protobuf.DescriptorProtos$OneofOptions;
import com.google.protobuf.DescriptorProtos$OneofOptions$Builder;
import com.google.protobuf.DescriptorProtos$ServiceDescriptorProto;
import com.google.protobuf.DescriptorProtos$ServiceDescriptorProto$Builder;
import com.google.protobuf.DescriptorProtos$ServiceOptions;
import com.google.protobuf.DescriptorProtos$ServiceOptions$Builder;
import com.google.protobuf.DescriptorProtos$SourceCodeInfo;
import com.google.protobuf.DescriptorProtos$SourceCodeInfo$Builder;
import com.google.protobuf.DescriptorProtos$UninterpretedOption;
import com.google.protobuf.DescriptorProtos$UninterpretedOption$Builder;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnknownFieldSet$Builder;
import com.google.protobuf.compiler.PluginProtos$CodeGeneratorRequest;
import com.google.protobuf.compiler.PluginProtos$CodeGeneratorRequest$Builder;
import com.google.protobuf.compiler.PluginProtos$CodeGeneratorResponse;
import com.google.protobuf.compiler.PluginProtos$CodeGeneratorResponse$Builder;
import com.google.protobuf.compiler.PluginProtos$Version;
import com.google.protobuf.compiler.PluginProtos$Version$Builder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ResourceDescriptor$2 extends AbstractParser {
  // Selects which message type this parser builds.
  public final int $r8$classId;

  /**
   * Accepts any int without a range check. Ids 0 to 27 pick a specific case, and every other
   * value, negative ones included, falls through to the default branch that builds a
   * PluginProtos$Version.
   */
  public ResourceDescriptor$2(int i) {
    this.$r8$classId = i;
  }

  /**
   * Builds one message of the type chosen by $r8$classId from the stream. On success it returns
   * the builder's buildPartial() result, so a message that lacks required fields is still returned
   * here rather than rejected. On failure every path throws InvalidProtocolBufferException
   * carrying the partly filled message, so a caller can see what was decoded before the error. The
   * declared return type is Object, and only the switch decides the concrete class.
   */
  @Override
  public final Object parsePartialFrom(CodedInputStream codedInputStream,
      ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
    // Each case is self-contained and ends in a return or a throw, so no case falls into the next;
    // a new case must keep that shape.
    switch(this.$r8$classId) {
        case 0:
        // A fresh builder per call means nothing read in one parse carries into another; the
        // parser itself holds no state besides $r8$classId.
        ResourceDescriptor$Builder resourceDescriptorBuilder = ResourceDescriptor.newBuilder();
        try {
            // Hands both the stream and the registry to the builder; whatever the builder holds
            // when an exception escapes is what the handlers below attach as the unfinished
            // message.
            resourceDescriptorBuilder.mergeFrom$59(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            // The original exception is rethrown rather than wrapped, keeping its message and
            // stack trace, after setUnfinishedMessage attaches the partial result.
            throw e.setUnfinishedMessage(resourceDescriptorBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            // UninitializedMessageException is unchecked; converting it keeps the contract that
            // every parse failure reaches the caller as InvalidProtocolBufferException.
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(resourceDescriptorBuilder.buildPartial());
        } catch (IOException e) {
            // Plain I/O failures are wrapped. This clause has to stay after the
            // InvalidProtocolBufferException clause because that class extends IOException, and
            // Java rejects a catch for a subclass placed after one for its superclass.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(resourceDescriptorBuilder.buildPartial());
        }
        // buildPartial skips the required-field check, so validating completeness, if wanted,
        // falls to whoever calls this method.
        return resourceDescriptorBuilder.buildPartial();
    // Id 1 yields a CommonLanguageSettings. Like every case, it pairs the type's own newBuilder()
    // with that builder's numbered mergeFrom method, and the two must name the same type or
    // callers using this id get the wrong object.
    case 1:
        CommonLanguageSettings$Builder commonLanguageSettingsBuilder = CommonLanguageSettings.newBuilder();
        try {
            commonLanguageSettingsBuilder.mergeFrom$10(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(commonLanguageSettingsBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(commonLanguageSettingsBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(commonLanguageSettingsBuilder.buildPartial());
        }
        return commonLanguageSettingsBuilder.buildPartial();
    // Ids 2 through 24 cover the DescriptorProtos types in alphabetical order of their names, from
    // DescriptorProto here to UninterpretedOption at id 24. Inserting a type in the middle would
    // change which type every later id selects for the code that constructs these parsers.
    case 2:
        DescriptorProtos$DescriptorProto$Builder descriptorProtoBuilder = DescriptorProtos$DescriptorProto.newBuilder();
        try {
            descriptorProtoBuilder.mergeFrom$102(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(descriptorProtoBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(descriptorProtoBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(descriptorProtoBuilder.buildPartial());
        }
        return descriptorProtoBuilder.buildPartial();
    // Id 3 yields an EnumDescriptorProto. The merge method names differ per builder (mergeFrom$105
    // here, mergeFrom$102 for id 2), so copying a case means changing both the builder type and
    // the method called.
    case 3:
        DescriptorProtos$EnumDescriptorProto$Builder enumDescriptorProtoBuilder = DescriptorProtos$EnumDescriptorProto.newBuilder();
        try {
            enumDescriptorProtoBuilder.mergeFrom$105(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(enumDescriptorProtoBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(enumDescriptorProtoBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(enumDescriptorProtoBuilder.buildPartial());
        }
        return enumDescriptorProtoBuilder.buildPartial();
    // Id 4 yields DescriptorProtos$EnumOptions; the catch ladder below matches that of case 0, and
    // only the builder variable changes.
    case 4:
        DescriptorProtos$EnumOptions$Builder enumOptionsBuilder = DescriptorProtos$EnumOptions.newBuilder();
        try {
            enumOptionsBuilder.mergeFrom$107(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(enumOptionsBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(enumOptionsBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(enumOptionsBuilder.buildPartial());
        }
        return enumOptionsBuilder.buildPartial();
    // Ids 5 and 6 hold the enum value descriptor and its options; a failure in either still
    // reports through the same three handlers.
    case 5:
        DescriptorProtos$EnumValueDescriptorProto$Builder enumValueDescriptorProtoBuilder = DescriptorProtos$EnumValueDescriptorProto.newBuilder();
        try {
            enumValueDescriptorProtoBuilder.mergeFrom$108(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(enumValueDescriptorProtoBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(enumValueDescriptorProtoBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(enumValueDescriptorProtoBuilder.buildPartial());
        }
        return enumValueDescriptorProtoBuilder.buildPartial();
    case 6:
        DescriptorProtos$EnumValueOptions$Builder enumValueOptionsBuilder = DescriptorProtos$EnumValueOptions.newBuilder();
        try {
            enumValueOptionsBuilder.mergeFrom$109(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(enumValueOptionsBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(enumValueOptionsBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(enumValueOptionsBuilder.buildPartial());
        }
        return enumValueOptionsBuilder.buildPartial();
    // Id 7, ExtensionRangeOptions, has no matching descriptor case of its own in this switch.
    case 7:
        DescriptorProtos$ExtensionRangeOptions$Builder extensionRangeOptionsBuilder = DescriptorProtos$ExtensionRangeOptions.newBuilder();
        try {
            extensionRangeOptionsBuilder.mergeFrom$110(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(extensionRangeOptionsBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(extensionRangeOptionsBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(extensionRangeOptionsBuilder.buildPartial());
        }
        return extensionRangeOptionsBuilder.buildPartial();
    // For example, new ResourceDescriptor$2(8) reaches this case and returns a
    // DescriptorProtos$FeatureSet, while id 9 just below returns a FeatureSetDefaults.
    case 8:
        DescriptorProtos$FeatureSet$Builder featureSetBuilder = DescriptorProtos$FeatureSet.newBuilder();
        try {
            featureSetBuilder.mergeFrom$112(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(featureSetBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(featureSetBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(featureSetBuilder.buildPartial());
        }
        return featureSetBuilder.buildPartial();
    case 9:
        DescriptorProtos$FeatureSetDefaults$Builder featureSetDefaultsBuilder = DescriptorProtos$FeatureSetDefaults.newBuilder();
        try {
            featureSetDefaultsBuilder.mergeFrom$113(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(featureSetDefaultsBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(featureSetDefaultsBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(featureSetDefaultsBuilder.buildPartial());
        }
        return featureSetDefaultsBuilder.buildPartial();
    // Id 10, FieldDescriptorProto, is followed at 11 by FieldOptions, matching the
    // descriptor-then-options pairing seen for enums at 3 and 4.
    case 10:
        DescriptorProtos$FieldDescriptorProto$Builder fieldDescriptorProtoBuilder = DescriptorProtos$FieldDescriptorProto.newBuilder();
        try {
            fieldDescriptorProtoBuilder.mergeFrom$115(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(fieldDescriptorProtoBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(fieldDescriptorProtoBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(fieldDescriptorProtoBuilder.buildPartial());
        }
        return fieldDescriptorProtoBuilder.buildPartial();
    case 11:
        DescriptorProtos$FieldOptions$Builder fieldOptionsBuilder = DescriptorProtos$FieldOptions.newBuilder();
        try {
            fieldOptionsBuilder.mergeFrom$116(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(fieldOptionsBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(fieldOptionsBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(fieldOptionsBuilder.buildPartial());
        }
        return fieldOptionsBuilder.buildPartial();
    // Id 12 parses a single FileDescriptorProto while id 13 parses a FileDescriptorSet; picking
    // the wrong one of these adjacent ids yields a different message class from the same bytes.
    case 12:
        DescriptorProtos$FileDescriptorProto$Builder fileDescriptorProtoBuilder = DescriptorProtos$FileDescriptorProto.newBuilder();
        try {
            fileDescriptorProtoBuilder.mergeFrom$118(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(fileDescriptorProtoBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(fileDescriptorProtoBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(fileDescriptorProtoBuilder.buildPartial());
        }
        return fileDescriptorProtoBuilder.buildPartial();
    case 13:
        DescriptorProtos$FileDescriptorSet$Builder fileDescriptorSetBuilder = DescriptorProtos$FileDescriptorSet.newBuilder();
        try {
            fileDescriptorSetBuilder.mergeFrom$119(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(fileDescriptorSetBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(fileDescriptorSetBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(fileDescriptorSetBuilder.buildPartial());
        }
        return fileDescriptorSetBuilder.buildPartial();
    case 14:
        DescriptorProtos$FileOptions$Builder fileOptionsBuilder = DescriptorProtos$FileOptions.newBuilder();
        try {
            fileOptionsBuilder.mergeFrom$120(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(fileOptionsBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(fileOptionsBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(fileOptionsBuilder.buildPartial());
        }
        return fileOptionsBuilder.buildPartial();
    // Id 15 yields GeneratedCodeInfo and id 23 yields SourceCodeInfo; the two info types sit apart
    // in the switch, in keeping with the name order.
    case 15:
        DescriptorProtos$GeneratedCodeInfo$Builder generatedCodeInfoBuilder = DescriptorProtos$GeneratedCodeInfo.newBuilder();
        try {
            generatedCodeInfoBuilder.mergeFrom$122(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(generatedCodeInfoBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(generatedCodeInfoBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(generatedCodeInfoBuilder.buildPartial());
        }
        return generatedCodeInfoBuilder.buildPartial();
    // Id 16 yields MessageOptions. Ids 17 and 18 that follow are the method descriptor and its
    // options, and the same descriptor-then-options pairing recurs for oneofs at 19 and 20 and for
    // services at 21 and 22.
    case 16:
        DescriptorProtos$MessageOptions$Builder messageOptionsBuilder = DescriptorProtos$MessageOptions.newBuilder();
        try {
            messageOptionsBuilder.mergeFrom$123(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(messageOptionsBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(messageOptionsBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(messageOptionsBuilder.buildPartial());
        }
        return messageOptionsBuilder.buildPartial();
    case 17:
        DescriptorProtos$MethodDescriptorProto$Builder methodDescriptorProtoBuilder = DescriptorProtos$MethodDescriptorProto.newBuilder();
        try {
            methodDescriptorProtoBuilder.mergeFrom$124(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(methodDescriptorProtoBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(methodDescriptorProtoBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(methodDescriptorProtoBuilder.buildPartial());
        }
        return methodDescriptorProtoBuilder.buildPartial();
    case 18:
        DescriptorProtos$MethodOptions$Builder methodOptionsBuilder = DescriptorProtos$MethodOptions.newBuilder();
        try {
            methodOptionsBuilder.mergeFrom$125(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(methodOptionsBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(methodOptionsBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(methodOptionsBuilder.buildPartial());
        }
        return methodOptionsBuilder.buildPartial();
    case 19:
        DescriptorProtos$OneofDescriptorProto$Builder oneofDescriptorProtoBuilder = DescriptorProtos$OneofDescriptorProto.newBuilder();
        try {
            oneofDescriptorProtoBuilder.mergeFrom$126(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(oneofDescriptorProtoBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(oneofDescriptorProtoBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(oneofDescriptorProtoBuilder.buildPartial());
        }
        return oneofDescriptorProtoBuilder.buildPartial();
    case 20:
        DescriptorProtos$OneofOptions$Builder oneofOptionsBuilder = DescriptorProtos$OneofOptions.newBuilder();
        try {
            oneofOptionsBuilder.mergeFrom$127(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(oneofOptionsBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(oneofOptionsBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(oneofOptionsBuilder.buildPartial());
        }
        return oneofOptionsBuilder.buildPartial();
    case 21:
        DescriptorProtos$ServiceDescriptorProto$Builder serviceDescriptorProtoBuilder = DescriptorProtos$ServiceDescriptorProto.newBuilder();
        try {
            serviceDescriptorProtoBuilder.mergeFrom$128(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(serviceDescriptorProtoBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(serviceDescriptorProtoBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(serviceDescriptorProtoBuilder.buildPartial());
        }
        return serviceDescriptorProtoBuilder.buildPartial();
    case 22:
        DescriptorProtos$ServiceOptions$Builder serviceOptionsBuilder = DescriptorProtos$ServiceOptions.newBuilder();
        try {
            serviceOptionsBuilder.mergeFrom$129(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(serviceOptionsBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(serviceOptionsBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(serviceOptionsBuilder.buildPartial());
        }
        return serviceOptionsBuilder.buildPartial();
    case 23:
        DescriptorProtos$SourceCodeInfo$Builder sourceCodeInfoBuilder = DescriptorProtos$SourceCodeInfo.newBuilder();
        try {
            sourceCodeInfoBuilder.mergeFrom$130(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(sourceCodeInfoBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(sourceCodeInfoBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(sourceCodeInfoBuilder.buildPartial());
        }
        return sourceCodeInfoBuilder.buildPartial();
    // Id 24, UninterpretedOption, is the last of the DescriptorProtos block; ids 25 to 27 leave
    // that set of types.
    case 24:
        DescriptorProtos$UninterpretedOption$Builder uninterpretedOptionBuilder = DescriptorProtos$UninterpretedOption.newBuilder();
        try {
            uninterpretedOptionBuilder.mergeFrom$132(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(uninterpretedOptionBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(uninterpretedOptionBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(uninterpretedOptionBuilder.buildPartial());
        }
        return uninterpretedOptionBuilder.buildPartial();
    // Id 25 differs from every other case: it builds an UnknownFieldSet, whose mergeFrom takes
    // only the stream, so the registry argument is ignored for this id.
    case 25:
        UnknownFieldSet$Builder unknownFieldSetBuilder = UnknownFieldSet.newBuilder();
        try {
            unknownFieldSetBuilder.mergeFrom(codedInputStream);
        } catch (InvalidProtocolBufferException e) {
            // This builder is finished with build() instead of buildPartial(), and unlike the
            // other cases there is no UninitializedMessageException clause; only wire-format and
            // I/O errors are mapped.
            throw e.setUnfinishedMessage(unknownFieldSetBuilder.build());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(unknownFieldSetBuilder.build());
        }
        // The returned set keeps whatever fields were read by their field numbers, without a
        // schema to interpret them.
        return unknownFieldSetBuilder.build();
    // Ids 26 and 27 build the compiler plugin's CodeGeneratorRequest and CodeGeneratorResponse
    // with the same pattern as case 0.
    case 26:
        PluginProtos$CodeGeneratorRequest$Builder codeGeneratorRequestBuilder = PluginProtos$CodeGeneratorRequest.newBuilder();
        try {
            codeGeneratorRequestBuilder.mergeFrom$156(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(codeGeneratorRequestBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(codeGeneratorRequestBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(codeGeneratorRequestBuilder.buildPartial());
        }
        return codeGeneratorRequestBuilder.buildPartial();
    case 27:
        PluginProtos$CodeGeneratorResponse$Builder codeGeneratorResponseBuilder = PluginProtos$CodeGeneratorResponse.newBuilder();
        try {
            codeGeneratorResponseBuilder.mergeFrom$157(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(codeGeneratorResponseBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(codeGeneratorResponseBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(codeGeneratorResponseBuilder.buildPartial());
        }
        return codeGeneratorResponseBuilder.buildPartial();
    // The default branch also serves every id above 27 or below 0, so an out-of-range id does not
    // fail but parses as a PluginProtos$Version; for example, ids 28 and -1 both land here.
    default:
        PluginProtos$Version$Builder versionBuilder = PluginProtos$Version.newBuilder();
        try {
            versionBuilder.mergeFrom$159(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(versionBuilder.buildPartial());
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(versionBuilder.buildPartial());
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(versionBuilder.buildPartial());
        }
        return versionBuilder.buildPartial();
    }
  }

  /**
   * Keeps the caller's registry and delegates to parseDelimitedFrom$1; the one-argument overload
   * below funnels into this method, so both share one path.
   */
  @Override
  public final MessageLite parseDelimitedFrom(InputStream inputStream,
      ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
    return parseDelimitedFrom$1(inputStream, extensionRegistryLite);
  }

  /**
   * Equivalent to the two-argument form with AbstractParser.EMPTY_REGISTRY as the registry.
   */
  @Override
  public final MessageLite parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
    return parseDelimitedFrom(inputStream, AbstractParser.EMPTY_REGISTRY);
  }

  /**
   * Forwards ByteString input and the caller's registry to parseFrom$1 unchanged.
   */
  @Override
  public final MessageLite parseFrom(ByteString byteString,
      ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
    return parseFrom$1(byteString, extensionRegistryLite);
  }

  /**
   * Routes through the two-argument overload above rather than straight to parseFrom$1, adding
   * AbstractParser.EMPTY_REGISTRY.
   */
  @Override
  public final MessageLite parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
    return parseFrom(byteString, AbstractParser.EMPTY_REGISTRY);
  }

  /**
   * Forwards CodedInputStream input and the caller's registry to parseFrom$1.
   */
  @Override
  public final MessageLite parseFrom(CodedInputStream codedInputStream,
      ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
    return parseFrom$1(codedInputStream, extensionRegistryLite);
  }

  /**
   * Same routing as the ByteString form: through the two-argument overload with
   * AbstractParser.EMPTY_REGISTRY.
   */
  @Override
  public final MessageLite parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
    return parseFrom(codedInputStream, AbstractParser.EMPTY_REGISTRY);
  }

  /**
   * Forwards a raw InputStream and the caller's registry to parseFrom$1.
   */
  @Override
  public final MessageLite parseFrom(InputStream inputStream,
      ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
    return parseFrom$1(inputStream, extensionRegistryLite);
  }

  /**
   * Supplies AbstractParser.EMPTY_REGISTRY and routes through the InputStream overload above.
   */
  @Override
  public final MessageLite parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
    return parseFrom(inputStream, AbstractParser.EMPTY_REGISTRY);
  }

  /**
   * Unlike the stream and ByteString forms, this one-argument overload calls parseFrom$1 directly
   * with AbstractParser.EMPTY_REGISTRY instead of going through its two-argument sibling. The
   * resulting call is the same either way.
   */
  @Override
  public final MessageLite parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
    return parseFrom$1(byteBuffer, AbstractParser.EMPTY_REGISTRY);
  }

  /**
   * Forwards the buffer and the caller's registry to parseFrom$1.
   */
  @Override
  public final MessageLite parseFrom(ByteBuffer byteBuffer,
      ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
    return parseFrom$1(byteBuffer, extensionRegistryLite);
  }

  /**
   * Calls parseFrom$1 directly with AbstractParser.EMPTY_REGISTRY, as the ByteBuffer form does.
   */
  @Override
  public final MessageLite parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
    return parseFrom$1(bytes, AbstractParser.EMPTY_REGISTRY);
  }

  /**
   * Forwards the whole array and the caller's registry to parseFrom$1; it is the last of the
   * overloads, none of which adds logic of its own.
   */
  @Override
  public final MessageLite parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
    return parseFrom$1(bytes, extensionRegistryLite);
  }
}
