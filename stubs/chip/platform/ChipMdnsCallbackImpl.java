// Stand-in for the Matter SDK's mDNS result sink (chip.platform.ChipMdnsCallbackImpl); without the
// stack no result is delivered.
package chip.platform;

public class ChipMdnsCallbackImpl {
}
