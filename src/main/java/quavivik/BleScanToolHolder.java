/*
 * Wraps a BleScanTool so it can be passed around as a ScanToolHolder.
 */
package quavivik;

import com.obrevo.protocol.ble.BleScanTool;

public final class BleScanToolHolder implements ScanToolHolder {
   public final BleScanTool tool;

   public BleScanToolHolder(BleScanTool bleScanTool) {
      this.tool = bleScanTool;
   }
}
