/*
 * Holds the login screen's appearance options read from the XNLoginUI style, fixed at
 * construction; LoginActivity treats a resource id of 0 as not configured.
 */
package com.transsion.xuanniao.account.login.view;

public final class UiConfig {
    public final boolean showBack, showFaq, hideActionBar;
    /**
     * The extra agreement and privacy texts are added only when both text ids and both url ids are
     * set, and the developer text only on top of those.
     */
    public final int titleRes, loadingRes, agreementRes, agreementUrlRes, privacyRes, privacyUrlRes, developerRes, developerUrlRes;

    public UiConfig(boolean showBack,
             boolean showFaq,
             int titleRes,
             int loadingRes,
             boolean hideActionBar,
             int agreementRes,
             int agreementUrlRes,
             int privacyRes,
             int privacyUrlRes,
             int developerRes,
             int developerUrlRes
    ) {
        this.showBack = showBack;
        this.showFaq = showFaq;
        this.titleRes = titleRes;
        this.loadingRes = loadingRes;
        this.hideActionBar = hideActionBar;
        this.agreementRes = agreementRes;
        this.agreementUrlRes = agreementUrlRes;
        this.privacyRes = privacyRes;
        this.privacyUrlRes = privacyUrlRes;
        this.developerRes = developerRes;
        this.developerUrlRes = developerUrlRes;
    }
}
