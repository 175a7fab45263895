/*
 * Polls the device list on a single worker thread by scheduling a DeviceListRefreshTask that runs
 * immediately and then repeats. restart replaces any running schedule and can first wipe the
 * manager's cached state. stop cancels the schedule. Both guard pollFuture with lock.
 */
package com.zenratra.connect.shared;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DeviceListPoller extends ScheduledThreadPoolExecutor {
  final DeviceListManager manager;
  
  private ScheduledFuture pollFuture = null;
  
  private Object lock = new Object();
  
  public DeviceListPoller(DeviceListManager deviceListManager)
  {
    super(1);
    this.manager = deviceListManager;
  }
  
  public final synchronized void restart(boolean clearCache, boolean monitorAllowList)
  {
    synchronized (lock) {
      if (pollFuture != null) {
        // cancel(false) lets a refresh already in progress finish instead of interrupting it.
        pollFuture.cancel(false);
      }
      if (clearCache) {
        manager.initialized.set(false);
        manager.eventQueue.clear();
        synchronized (manager.devicesLock) {
          manager.devicesByMac.clear();
        }
      }
      // Fixed delay means ten seconds between the end of one run and the start of the next.
      pollFuture = scheduleWithFixedDelay(new DeviceListRefreshTask(this, clearCache, monitorAllowList), 0L, 10000L, TimeUnit.MILLISECONDS);
    }
  }
  
  public final boolean stop()
  {
    synchronized (lock) {
      boolean result = false;
      // Returns true when nothing was scheduled; otherwise returns whether the cancel succeeded.
      if (pollFuture == null) {
        result = true;
      } else {
        result = pollFuture.cancel(false);
        pollFuture = null;
      }
      return result;
    }
  }
}
