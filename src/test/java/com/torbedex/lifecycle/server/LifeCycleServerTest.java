/*
 * Runs LifeCycleServer on an OkHttp gRPC server on a free loopback port and calls sendPackageName
 * through a blocking stub over a plaintext channel. It checks that the reply is the caller's name
 * with "+Reply" appended. The global Koin context is stopped after each test.
 */
package com.torbedex.lifecycle.server;

import static org.junit.Assert.assertEquals;

import com.transsion.iotservice.lifecycle.PackageNameRequest;
import com.transsion.iotservice.lifecycle._LifecycleServiceGrpc;

import io.grpc.InsecureServerCredentials;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.okhttp.OkHttpChannelBuilder;
import io.grpc.okhttp.OkHttpServerBuilder;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/** Another app asks the lifecycle service over gRPC and gets its package name back. */
@RunWith(RobolectricTestRunner.class)
public class LifeCycleServerTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void echoesTheCallersPackageName() throws Exception {
        // Port 0 lets the system choose a free port, and server.getPort() reads it back for the
        // channel. The server runs without TLS, which matches usePlaintext on the client.
        Server server = OkHttpServerBuilder.forPort(0, InsecureServerCredentials.create())
                .addService(new LifeCycleServer()).build().start();
        ManagedChannel channel = OkHttpChannelBuilder.forAddress("127.0.0.1", server.getPort()).usePlaintext().build();
        try {
            // The 30 s deadline makes a server that never answers fail the call rather than hang
            // the test.
            String reply = _LifecycleServiceGrpc.newBlockingStub(channel).withDeadlineAfter(30, TimeUnit.SECONDS)
                    .sendPackageName(PackageNameRequest.newBuilder().setPackageNameRequest("com.example.caller").build())
                    .getPackageNameReply();
            // For example, "com.example.caller" comes back as "com.example.caller+Reply".
            assertEquals("com.example.caller+Reply", reply);
        } finally {
            // Running in finally closes the channel and then the server, even when the call or the
            // assertion throws.
            channel.shutdownNow();
            server.shutdownNow();
        }
    }
}
