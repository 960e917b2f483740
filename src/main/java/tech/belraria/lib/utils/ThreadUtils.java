/*
 * Holds a Handler in a volatile static, so a write to it is seen by all threads.
 */
package tech.belraria.lib.utils;

import android.os.Handler;

public abstract class ThreadUtils {
   
   static {
      Runtime.getRuntime().availableProcessors();
   }

   public static volatile Handler sMainThreadHandler;

}
