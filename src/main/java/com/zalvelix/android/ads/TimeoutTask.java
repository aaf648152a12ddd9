/*
 * Timer task that sets the shared Flag once its delay expires; readResponse checks that flag
 * before cutting a body read short.
 */
package com.zalvelix.android.ads;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask
{
     private Flag flag;

     TimeoutTask(Flag flag)
     {
         this.flag = flag;
     }

     @Override
     public final void run()
     {
         flag.enabled = true;
     }
}
