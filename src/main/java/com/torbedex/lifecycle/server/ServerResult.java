/*
 * Immutable value holder for the outcome of starting a server: a success flag, the server instance
 * and any exception. equals, hashCode and toString are all based on these three fields, so results
 * with equal fields compare equal and hash alike.
 */
package com.torbedex.lifecycle.server;

import io.grpc.Server;
import io.grpc.internal.ServerImpl;

import oneid.Intrinsics;

public final class ServerResult {
    public final boolean isSuccess;
    public final Server server;
    public final Exception exception;

    /**
     * The constructor accepts the concrete ServerImpl but stores it in a field of the Server
     * interface type.
     */
    public ServerResult(boolean isSuccess, ServerImpl server, Exception exception) {
        this.isSuccess = isSuccess;
        this.server = server;
        this.exception = exception;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServerResult)) {
            return false;
        }
        ServerResult serverResult = (ServerResult) other;
        return this.isSuccess == serverResult.isSuccess && Intrinsics.areEqual(this.server, serverResult.server) && Intrinsics.areEqual(this.exception, serverResult.exception);
    }

    @Override
    public final int hashCode() {
        // Hash uses the usual 31-multiplier chain with null fields counted as 0; for example,
        // success with a null server and a null exception gives (1*31+0)*31+0 = 961.
        int successHash = this.isSuccess ? 1 : 0;
        int result = successHash * 31;
        Server server = this.server;
        int hashCode = (result + (server == null ? 0 : server.hashCode())) * 31;
        Exception exception = this.exception;
        return hashCode + (exception == null ? 0 : exception.hashCode());
    }

    @Override
    public final String toString() {
        return "ServerResult(isSuccess=" + this.isSuccess + ", server=" + this.server + ", exception=" + this.exception + ')';
    }
}
