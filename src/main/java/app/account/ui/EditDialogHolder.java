package app.account.ui;

/**
 * State of one profile edit dialog (full name, signature), which R8 left under the name of gRPC's
 * NameResolver.Args.Builder and its field names: the dialog (defaultPort), its confirm button
 * (syncContext), the text field (proxyDetector), the clear icon (channelLogger), the length counter
 * (serviceConfigParser), the underline (scheduledExecutorService), the page (executor) and the
 * click listener holder (overrideAuthority). classId picks the dialog.
 */
public final class EditDialogHolder {
    public final int classId;
    public Object defaultPort;
    public Object syncContext;
    public Object proxyDetector;
    public Object channelLogger;
    public Object serviceConfigParser;
    public Object scheduledExecutorService;
    public Object executor;
    public Object overrideAuthority;

    public EditDialogHolder(int classId) {
        this.classId = classId;
    }
}
