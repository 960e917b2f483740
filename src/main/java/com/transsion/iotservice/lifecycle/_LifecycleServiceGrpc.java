/*
 * Defines the gRPC service "lifecycle._LifecycleService" with one unary method, sendPackageName,
 * which sends a PackageNameRequest and gets back a PackageNameReply, both marshalled as
 * protobuf-lite messages. Clients get an async, blocking or future stub over a Channel, and each
 * stub opens calls with the same cached method descriptor. Servers extend
 * _LifecycleServiceImplBase or implement AsyncService. bindService then maps the method to a
 * MethodHandlers that dispatches on a numeric method id. The method and service descriptors are
 * each built once, lazily, and kept in volatile static fields guarded by the class lock.
 */
package com.transsion.iotservice.lifecycle;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractAsyncStub;
import io.grpc.stub.AbstractBlockingStub;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.stub.annotations.GrpcGenerated;
import io.grpc.stub.annotations.RpcMethod;

@GrpcGenerated
public final class _LifecycleServiceGrpc {

  private _LifecycleServiceGrpc() {}

  /**
   * Client and server must agree on this name: the wire path of the one method is this value, then
   * "/", then "sendPackageName".
   */
  public static final String SERVICE_NAME = "lifecycle._LifecycleService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile MethodDescriptor<PackageNameRequest,
      PackageNameReply> getSendPackageNameMethod;

  /**
   * Builds the descriptor on first call and returns the same instance afterwards. The volatile
   * field lets a thread see the built object without taking the lock, and the lock stops two
   * threads from building it together.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "sendPackageName",
      requestType = PackageNameRequest.class,
      responseType = PackageNameReply.class,
      methodType = MethodDescriptor.MethodType.UNARY)
  public static MethodDescriptor<PackageNameRequest,
      PackageNameReply> getSendPackageNameMethod() {
    MethodDescriptor<PackageNameRequest, PackageNameReply> getSendPackageNameMethod;
    // Fast path: once the field is set, no lock is taken.
    if ((getSendPackageNameMethod = _LifecycleServiceGrpc.getSendPackageNameMethod) == null) {
      synchronized (_LifecycleServiceGrpc.class) {
        // Checked again under the lock because another thread may have set the field between the
        // first check and acquiring the lock.
        if ((getSendPackageNameMethod = _LifecycleServiceGrpc.getSendPackageNameMethod) == null) {
          _LifecycleServiceGrpc.getSendPackageNameMethod = getSendPackageNameMethod =
              MethodDescriptor.<PackageNameRequest, PackageNameReply>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "sendPackageName"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  PackageNameRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  PackageNameReply.getDefaultInstance()))
              .build();
        }
      }
    }
    return getSendPackageNameMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static _LifecycleServiceStub newStub(Channel channel) {
    // AbstractStub.newStub calls this factory with default call options, and the factory supplies
    // the concrete stub type.
    AbstractStub.StubFactory<_LifecycleServiceStub> factory =
      new AbstractStub.StubFactory<_LifecycleServiceStub>() {
        @Override
        public _LifecycleServiceStub newStub(Channel channel, CallOptions callOptions) {
          return new _LifecycleServiceStub(channel, callOptions);
        }
      };
    return _LifecycleServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static _LifecycleServiceBlockingStub newBlockingStub(
      Channel channel) {
    AbstractStub.StubFactory<_LifecycleServiceBlockingStub> factory =
      new AbstractStub.StubFactory<_LifecycleServiceBlockingStub>() {
        @Override
        public _LifecycleServiceBlockingStub newStub(Channel channel, CallOptions callOptions) {
          return new _LifecycleServiceBlockingStub(channel, callOptions);
        }
      };
    return _LifecycleServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static _LifecycleServiceFutureStub newFutureStub(
      Channel channel) {
    AbstractStub.StubFactory<_LifecycleServiceFutureStub> factory =
      new AbstractStub.StubFactory<_LifecycleServiceFutureStub>() {
        @Override
        public _LifecycleServiceFutureStub newStub(Channel channel, CallOptions callOptions) {
          return new _LifecycleServiceFutureStub(channel, callOptions);
        }
      };
    return _LifecycleServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Holds the server-side handler, so a class that overrides nothing answers every call with
   * UNIMPLEMENTED.
   */
  public interface AsyncService {

    default void sendPackageName(PackageNameRequest request,
        StreamObserver<PackageNameReply> responseObserver) {
      // This default body lets an implementation override only the methods it serves. It hands the
      // call's descriptor and observer to ServerCalls, which answers UNIMPLEMENTED.
      ServerCalls.asyncUnimplementedUnaryCall(getSendPackageNameMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service _LifecycleService.
   */
  public static abstract class _LifecycleServiceImplBase
      implements BindableService, AsyncService {

    /**
     * Final, so every subclass binds through the shared static bindService and gets the same
     * method-to-handler mapping.
     */
    @Override public final ServerServiceDefinition bindService() {
      return _LifecycleServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service _LifecycleService.
   */
  public static final class _LifecycleServiceStub
      extends AbstractAsyncStub<_LifecycleServiceStub> {
    private _LifecycleServiceStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this when a with-style method derives a copy with changed options, so the
     * original stub is never mutated.
     */
    @Override
    public _LifecycleServiceStub build(
        Channel channel, CallOptions callOptions) {
      return new _LifecycleServiceStub(channel, callOptions);
    }

    /**
     * Returns at once; the reply or failure arrives later on responseObserver.
     */
    public void sendPackageName(PackageNameRequest request,
        StreamObserver<PackageNameReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSendPackageNameMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service _LifecycleService.
   */
  public static final class _LifecycleServiceBlockingStub
      extends AbstractBlockingStub<_LifecycleServiceBlockingStub> {
    private _LifecycleServiceBlockingStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    public _LifecycleServiceBlockingStub build(
        Channel channel, CallOptions callOptions) {
      return new _LifecycleServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the reply arrives; a failed call surfaces as a thrown
     * StatusRuntimeException rather than a return value.
     */
    public PackageNameReply sendPackageName(PackageNameRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSendPackageNameMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service _LifecycleService.
   */
  public static final class _LifecycleServiceFutureStub
      extends AbstractFutureStub<_LifecycleServiceFutureStub> {
    private _LifecycleServiceFutureStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    public _LifecycleServiceFutureStub build(
        Channel channel, CallOptions callOptions) {
      return new _LifecycleServiceFutureStub(channel, callOptions);
    }

    /**
     * The returned future completes with the reply or fails with the call's status.
     */
    public ListenableFuture<PackageNameReply> sendPackageName(
        PackageNameRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSendPackageNameMethod(), getCallOptions()), request);
    }
  }

  /**
   * Each bound method gets its own id, which MethodHandlers switches on; this service has only
   * this one.
   */
  private static final int METHODID_SEND_PACKAGE_NAME = 0;

  /**
   * Implements all four ServerCalls handler shapes so one class can serve any method kind, but
   * only the unary invoke has a case here.
   */
  public static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final AsyncService serviceImpl;
    private final int methodId;

    public MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // bindService creates this handler with id 0, so a request reaches case 0, is cast to
      // PackageNameRequest and goes to sendPackageName.
      switch (methodId) {
        case METHODID_SEND_PACKAGE_NAME:
          serviceImpl.sendPackageName((PackageNameRequest) request,
              (StreamObserver<PackageNameReply>) responseObserver);
          break;
        default:
          // An id with no case is reached only if a handler was built with an unknown id.
          throw new AssertionError();
      }
    }

    /**
     * bindService registers no streaming method with this handler, so calls never route here;
     * every id falls to the AssertionError.
     */
    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (_LifecycleServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Same lazy, locked build as the method descriptor. The service descriptor lists the one
          // method descriptor, so both describe the same method object.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getSendPackageNameMethod())
              .build();
        }
      }
    }
    return result;
  }
  /**
   * Pairs the service descriptor with a handler for each of its methods and returns the definition
   * the server registers.
   */
  public static final ServerServiceDefinition bindService(AsyncService service) {
    ServiceDescriptor serviceDescriptor = getServiceDescriptor();
    ServerServiceDefinition.Builder builder = ServerServiceDefinition.builder(serviceDescriptor);
    // asyncUnaryCall adapts the handler to the unary protocol: one request in, and the
    // implementation completes the call through the observer.
    builder.addMethod(getSendPackageNameMethod(), ServerCalls.asyncUnaryCall(
            new MethodHandlers<
                    PackageNameRequest,
                    PackageNameReply>(
                    service, METHODID_SEND_PACKAGE_NAME)));
    return builder.build();
  }
}
