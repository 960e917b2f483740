package mifi.request;

import androidx.camera.core.CameraX$$ExternalSyntheticLambda1;
import androidx.camera.view.PreviewView$1$$ExternalSyntheticLambda0;
import com.google.android.gms.tasks.zzd;
import com.google.android.gms.tasks.zzw;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import io.grpc.okhttp.AsyncSink;
import io.grpc.okhttp.OkHttpClientTransport;
import no.nordicsemi.android.dfu.internal.scanner.BootloaderScannerLollipop;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.concurrent.ScheduledExecutorService;
import java.util.Date;
import oneid.TaskHelpers;

/*
 * Piece of DispatchRunnable2 (the rest is in DispatchRunnable2.java). Not compiled: the ids R8
 * merged in from library runnables — Firebase Remote Config's realtime connection (its internal
 * package, gms tasks zzw/zzd, CameraX synthetic lambdas), gRPC's context timeout and OkHttp
 * AsyncSink/transport (package-private), and the Nordic DFU bootloader scanner (package-private).
 */
public final class DispatchRunnable2
    implements Runnable
{
    public int classId;
    public final Object target;

    public final void run()
    {
        int id = classId;
        Object targetObj = target;
        switch (id)
        {
            case 2:
            {
                ConfigRealtimeHttpClient client = (ConfigRealtimeHttpClient)targetObj;
                if (client.canMakeHttpStreamConnection())
                {
                    ConfigMetadataClient.BackoffMetadata realtimeBackoffMetadata = client.metadataClient.getRealtimeBackoffMetadata();
                    long currentTimeMillis = System.currentTimeMillis();
                    // While the backoff window is still open, no connection is opened, and a retry
                    // is set for when it ends.
                    if (new Date(currentTimeMillis).before(realtimeBackoffMetadata.backoffEndTime))
                    {
                        client.retryHttpConnectionWhenBackoffEnds();
                    } else
                    {
                        FirebaseInstallations firebaseInstallations = (FirebaseInstallations)client.firebaseInstallations;
                        zzw token = firebaseInstallations.getToken();
                        zzw installationId = firebaseInstallations.getId();
                        // The connection is only opened after both the installation token and the
                        // id tasks have completed.
                        zzw credentialsReady = TaskHelpers.whenAllComplete(token, installationId);
                        PreviewView$1$$ExternalSyntheticLambda0 openConnection = new PreviewView$1$$ExternalSyntheticLambda0(client, 5, token, installationId);
                        // Opening the connection and handling its result both run on the client's
                        // scheduled executor.
                        ScheduledExecutorService scheduledExecutorService = client.scheduledExecutorService;
                        zzw connectionTask = credentialsReady.continueWithTask(scheduledExecutorService, openConnection);
                        zzw connectionDone = TaskHelpers.whenAllComplete(connectionTask);
                        CameraX$$ExternalSyntheticLambda1 handleConnection = new CameraX$$ExternalSyntheticLambda1(10, client, connectionTask);
                        zzw result = new zzw();
                        connectionDone.zzb.zza(new zzd(scheduledExecutorService, handleConnection, result, 0));
                        connectionDone.zzi();
                    }
                }
                return;
            }

            case 25:
                try
                {
                    ((io.grpc.Context.CancellableContext)targetObj).cancel(new TimeoutException("context timed out"));
                }
                catch (Throwable t2)
                {
                    io.grpc.Context.log.log(Level.SEVERE, "Cancel threw an exception, which should not happen", t2);
                }
                return;

            case 26:
                try
                {
                    if (((AsyncSink)targetObj).sink != null && ((AsyncSink)targetObj).buffer.size() > 0L)
                    {
                        ((AsyncSink)targetObj).sink.write(((AsyncSink)targetObj).buffer, ((AsyncSink)targetObj).buffer.size());
                    }
                }
                catch (IOException e)
                {
                    ((AsyncSink)targetObj).transportExceptionHandler.onException(e);
                }
                ((AsyncSink)targetObj).buffer.close();

                try
                {
                    if (((AsyncSink)targetObj).sink != null)
                    {
                        ((AsyncSink)targetObj).sink.close();
                    }
                }
                catch (IOException e2)
                {
                    ((AsyncSink)targetObj).transportExceptionHandler.onException(e2);
                }

                try
                {
                    if (((AsyncSink)targetObj).socket != null)
                    {
                        ((AsyncSink)targetObj).socket.close();
                    }
                }
                catch (IOException e)
                {
                    ((AsyncSink)targetObj).transportExceptionHandler.onException(e);
                }
                return;

            case 27:
                ((OkHttpClientTransport)targetObj).executor.execute(((OkHttpClientTransport)targetObj).clientFrameHandler);
                // The limit change and the start of pending streams happen under one lock, so
                // other holders of the lock see both or neither.
                synchronized (((OkHttpClientTransport)targetObj).lock)
                {
                    ((OkHttpClientTransport)targetObj).maxConcurrentStreams = Integer.MAX_VALUE;
                    ((OkHttpClientTransport)targetObj).startPendingStreams();
                }
                return;

            default:
            {
                try
                {
                    Thread.sleep(5000L);
                }
                catch (InterruptedException interruptedexception) { }
                BootloaderScannerLollipop scanner = (BootloaderScannerLollipop)targetObj;
                // If the scan found nothing within the 5 s wait, the search ends with no address.
                // The fields are set before notifyAll, so woken waiters read the final values.
                if (!scanner.mFound)
                {
                    scanner.mBootloaderAddress = null;
                    scanner.mFound = true;
                    Object mLock2 = scanner.mLock;
                    synchronized (mLock2)
                    {
                        ((BootloaderScannerLollipop)targetObj).mLock.notifyAll();
                    }
                }
                return;
            }
        }
    }
}
