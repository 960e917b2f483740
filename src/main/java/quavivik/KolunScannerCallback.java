/*
 * Scan-client callback that rejects a null death recipient and then logs its flags on each link
 * and unlink. Linking logs after the parent call and unlinking logs before it.
 */
package quavivik;

import android.os.IBinder;

import obrevo.ScanClientCallback;
import com.obrevo.protocol.utils.LogUtil;

import oneid.Intrinsics;

public final class KolunScannerCallback extends ScanClientCallback {
    @Override
    public void linkToDeath(IBinder.DeathRecipient deathRecipient, int i) {
        Intrinsics.checkNotNullParameter(deathRecipient, "recipient");
        super.linkToDeath(deathRecipient, i);
        LogUtil.INSTANCE.d("KolunScanHelper linkToDeath flags:" + i);
    }

    @Override
    public boolean unlinkToDeath(IBinder.DeathRecipient deathRecipient, int i) {
        Intrinsics.checkNotNullParameter(deathRecipient, "recipient");
        LogUtil.INSTANCE.e("KolunScanHelper unlinkToDeath flags:" + i);
        // The parent's boolean result is returned unchanged.
        return super.unlinkToDeath(deathRecipient, i);
    }
}
