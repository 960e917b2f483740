/*
 * Empty marker interface that BleScanToolHolder implements to carry a scan tool.
 */
package quavivik;

public interface ScanToolHolder {
}
