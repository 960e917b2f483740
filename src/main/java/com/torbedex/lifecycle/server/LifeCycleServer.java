/*
 * gRPC service implementation that answers each package-name request by logging the requested name
 * and replying with that name plus the suffix "+Reply", then completing the call.
 */
package com.torbedex.lifecycle.server;

import android.util.Log;

import com.transsion.iotservice.lifecycle.PackageNameReply;
import com.transsion.iotservice.lifecycle.PackageNameRequest;
import com.transsion.iotservice.lifecycle._LifecycleServiceGrpc;

import io.grpc.stub.StreamObserver;

public final class LifeCycleServer extends _LifecycleServiceGrpc._LifecycleServiceImplBase {

    @Override
    public final void sendPackageName(PackageNameRequest request, StreamObserver<PackageNameReply> responseObserver) {
        String pkgName = request != null ? request.getPackageNameRequest() : null;
        StringBuilder sb = new StringBuilder();
        sb.append("request:");
        sb.append(pkgName);
        Log.d("LifeCycleServer", sb.toString());
        // A null request gives the reply text "null+Reply", because Java string concatenation
        // turns the null name into the word null.
        PackageNameReply reply = PackageNameReply.newBuilder().setPackageNameReply((request != null ? request.getPackageNameRequest() : null) + "+Reply").build();
        // onNext must come before onCompleted so the single reply is delivered before the stream
        // closes; each step is skipped when no observer is passed.
        if (responseObserver != null) {
            responseObserver.onNext(reply);
        }
        if (responseObserver != null) {
            responseObserver.onCompleted();
        }
    }
}
