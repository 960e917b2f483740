// Stand-in for the Matter SDK's setup payload (chip.onboardingpayload.OnboardingPayload): the
// fields a QR code or a manual pairing code carries.
package chip.onboardingpayload;

public final class OnboardingPayload {
    private int version;
    private int vendorId;
    private int productId;
    private int commissioningFlow;
    private int discoveryCapabilities;
    private int discriminator;
    private boolean hasShortDiscriminator;
    private long setupPinCode;

    /**
     * Package-private here, so only this package can build a payload. The SDK's payload class has
     * a public constructor that apps can call.
     */
    OnboardingPayload(int version, int vendorId, int productId, int commissioningFlow,
            int discoveryCapabilities, int discriminator, boolean hasShortDiscriminator, long setupPinCode) {
        this.version = version;
        this.vendorId = vendorId;
        this.productId = productId;
        this.commissioningFlow = commissioningFlow;
        this.discoveryCapabilities = discoveryCapabilities;
        this.discriminator = discriminator;
        this.hasShortDiscriminator = hasShortDiscriminator;
        this.setupPinCode = setupPinCode;
    }

    public int getVersion() {
        return version;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getProductId() {
        return productId;
    }

    public int getCommissioningFlow() {
        return commissioningFlow;
    }

    public int getDiscoveryCapabilities() {
        return discoveryCapabilities;
    }

    /** 12 bits from a QR code; from a manual code only the upper 4 bits (see hasShortDiscriminator). */
    public int getDiscriminator() {
        return discriminator;
    }

    public boolean getHasShortDiscriminator() {
        return hasShortDiscriminator;
    }

    public long getSetupPinCode() {
        return setupPinCode;
    }

    @Override
    public String toString() {
        return "OnboardingPayload(version=" + version + ", vendorId=" + vendorId + ", productId=" + productId
                + ", commissioningFlow=" + commissioningFlow + ", discoveryCapabilities=" + discoveryCapabilities
                + ", discriminator=" + discriminator + ", hasShortDiscriminator=" + hasShortDiscriminator + ")";
    }
}
