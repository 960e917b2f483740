package com.transsion.iotservice.lifecycle

import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.ServerServiceDefinition
import io.grpc.ServiceDescriptor
import io.grpc.Status
import io.grpc.StatusException
import io.grpc.kotlin.AbstractCoroutineServerImpl
import io.grpc.kotlin.AbstractCoroutineStub
import io.grpc.kotlin.ClientCalls.unaryRpc
import io.grpc.kotlin.StubFor
import io.grpc.kotlin.ServerCalls.unaryServerMethodDefinition
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Holder for Kotlin coroutine-based client and server APIs for lifecycle._LifecycleService.
 */
public object _LifecycleServiceGrpcKt {
  /**
   * Calls are routed by this full name, proto package plus service, so it must match on client and
   * server.
   */
  public const val SERVICE_NAME: String = "lifecycle._LifecycleService"

  @JvmStatic
  public val serviceDescriptor: ServiceDescriptor
    get() = _LifecycleServiceGrpc.getServiceDescriptor()

  public val sendPackageNameMethod: MethodDescriptor<PackageNameRequest, PackageNameReply>
    @JvmStatic
    get() = _LifecycleServiceGrpc.getSendPackageNameMethod()

  /**
   * A stub for issuing RPCs to a(n) lifecycle._LifecycleService service as suspending coroutines.
   */
  @StubFor(_LifecycleServiceGrpc::class)
  public class _LifecycleServiceCoroutineStub @JvmOverloads constructor(
    channel: Channel,
    callOptions: CallOptions = CallOptions.DEFAULT,
  ) : AbstractCoroutineStub<_LifecycleServiceCoroutineStub>(channel, callOptions) {
    // Stub option helpers such as withDeadline call build to get a new stub, leaving this one
    // unchanged.
    override fun build(channel: Channel, callOptions: CallOptions):
        _LifecycleServiceCoroutineStub = _LifecycleServiceCoroutineStub(channel, callOptions)

    /**
     * Executes this RPC and returns the response message, suspending until the RPC completes.
     *
     * @param request The request message to send to the server.
     *
     * @param headers Metadata to attach to the request.
     *
     * @return The single response from the server.
     */
    public suspend fun sendPackageName(request: PackageNameRequest, headers: Metadata =
        Metadata()): PackageNameReply = unaryRpc(
      channel,
      _LifecycleServiceGrpc.getSendPackageNameMethod(),
      request,
      callOptions,
      headers
    )
  }

  /**
   * Skeletal implementation of the lifecycle._LifecycleService service based on Kotlin coroutines.
   */
  public abstract class _LifecycleServiceCoroutineImplBase(
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
  ) : AbstractCoroutineServerImpl(coroutineContext) {
    /**
     * Returns the response to an RPC for lifecycle._LifecycleService.sendPackageName.
     *
     * By default, this method fails with an [Status.UNIMPLEMENTED] status.
     *
     * @param request The request from the client.
     */
    public open suspend fun sendPackageName(request: PackageNameRequest): PackageNameReply = throw
        /**
         * A server that does not override this answers every call with UNIMPLEMENTED; the client's
         * sendPackageName then throws a StatusException instead of returning a reply.
         */
        StatusException(Status.UNIMPLEMENTED.withDescription("Method lifecycle._LifecycleService.sendPackageName is unimplemented"))

    /**
     * Final, so subclasses change behaviour only by overriding sendPackageName; a new RPC on this
     * service needs its own addMethod call here.
     */
    final override fun bindService(): ServerServiceDefinition {
      val builder = ServerServiceDefinition.builder(_LifecycleServiceGrpc.getServiceDescriptor())
      // The bound reference dispatches to the subclass override, run in the coroutine context
      // passed to the constructor.
      builder.addMethod(unaryServerMethodDefinition(
        context = this.context,
        descriptor = _LifecycleServiceGrpc.getSendPackageNameMethod(),
        implementation = ::sendPackageName
      ))
      return builder.build()
    }
  }
}
