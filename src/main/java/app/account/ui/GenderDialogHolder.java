package app.account.ui;

/**
 * State of the profile's gender picker, which R8 left under the name of gRPC's OutboundFlowController
 * and its field names: the click listener holder (connectionState), the page (frameWriter), the
 * gender (initialWindowSize: 1 man, 2 female, 0 secrecy) and the dialog (transport).
 */
public final class GenderDialogHolder {
    public Object connectionState;
    public Object frameWriter;
    public int initialWindowSize;
    public Object transport;
}
