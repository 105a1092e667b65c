/*
 * Handles broadcasts in one of two ways chosen by kind. Kind 0 measures deep sleep for a
 * ProxyService target and wakes its core after a long sleep. Every other kind tells a
 * ScreenStateSink target whether the screen turned on.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.belrilix.app.service.ProxyService;
import kotlin.jvm.internal.Intrinsics;

public final class WakeupReceiver extends BroadcastReceiver {
   public final int kind;
   public final Object target;

   public WakeupReceiver(int kind, Object target) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      switch(this.kind) {
      case 0: {
         // total time the device has spent in deep sleep since boot
         long sleepTime = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
         // The new total is stored before the check, so each broadcast measures only the sleep
         // since the previous one. Totals of 100000 ms and then 190000 ms give 90000 ms, which is
         // at least 60000, so the log shows 90 seconds.
         long sleptFor = sleepTime - ((ProxyService)this.target).lastSleepTime;
         ((ProxyService)this.target).lastSleepTime = sleepTime;
         if (sleptFor >= 60000L) {
            SessionLogger.logEvent(((ProxyService)this.target).getLogger(), "Пробуждение после сна " + sleptFor / 1000L + " c - будим ядро");
            // The log entry is written either way, but the wake task is launched only while the
            // service is not stopped.
            if (!((ProxyService)this.target).stopped.get()) {
               ((ProxyService)this.target).taskManager().launch(((ProxyService)this.target).appScope, "Пробуждение ядра", new ServiceTask(3));
            }
         }

         return;
      }
      default: {
         // A null intent, or any action other than ACTION_SCREEN_ON, reports false.
         String action = intent != null ? intent.getAction() : null;
         ((ScreenStateSink)this.target).update(Intrinsics.areEqual(action, Intent.ACTION_SCREEN_ON));
         return;
      }
      }
   }
}
