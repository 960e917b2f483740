// Stand-in for the Matter SDK's platform bundle (chip.platform.AndroidChipPlatform): it holds the
// Android-side services the CHIP stack would call; the app reads its BLE manager.
package chip.platform;

public final class AndroidChipPlatform {
    private final AndroidBleManager bleManager;
    private final PreferencesKeyValueStoreManager keyValueStoreManager;
    private final PreferencesConfigurationManager configurationManager;
    private final NsdManagerServiceResolver serviceResolver;
    private final NsdManagerServiceBrowser serviceBrowser;
    private final ChipMdnsCallbackImpl mdnsCallback;
    private final DiagnosticDataProviderImpl diagnosticDataProvider;

    /**
     * This stub only keeps these services in fields, and reads back only the BLE manager. The
     * SDK's constructor instead passes each service to the native CHIP stack.
     */
    public AndroidChipPlatform(AndroidBleManager ble, PreferencesKeyValueStoreManager kvm,
            PreferencesConfigurationManager cfg, NsdManagerServiceResolver resolver,
            NsdManagerServiceBrowser browser, ChipMdnsCallbackImpl chipMdnsCallback,
            DiagnosticDataProviderImpl dataProvider) {
        this.bleManager = ble;
        this.keyValueStoreManager = kvm;
        this.configurationManager = cfg;
        this.serviceResolver = resolver;
        this.serviceBrowser = browser;
        this.mdnsCallback = chipMdnsCallback;
        this.diagnosticDataProvider = dataProvider;
    }

    public AndroidBleManager getBleManager() {
        return bleManager;
    }
}
