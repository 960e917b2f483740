package app.privacy.presenter;

import androidx.camera.core.impl.CameraControlInternal;
import androidx.transition.Transition$1;

import app.ota.update.OtaUtilities;

import com.transsion.athena.hatnea.athena$$ExternalSyntheticLambda0;

// The rest of PrivacyPresenter: the constructors of the library roles (CameraX, androidx.transition
// internals) R8 merged into it.
public final class PrivacyPresenter {
    public PrivacyPresenter(int mode) {
        // Only mode 1 selects Transition$1. Every other value, including 0 and negatives, selects
        // OtaUtilities.
        super(mode != 1 ? new OtaUtilities() : new Transition$1(), 8);
    }

    public PrivacyPresenter(CameraControlInternal cameraControlInternal, athena$$ExternalSyntheticLambda0 athenaLambda) {
        super(cameraControlInternal, 1);
    }

}
