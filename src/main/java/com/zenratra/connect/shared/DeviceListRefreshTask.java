/*
 * Performs one refresh cycle of the device list and is reused on every scheduled run. When the
 * manager monitors MAC filters, it first reads the filters and handles an allow list. It then
 * fetches every device and passes each one to the manager. The first successful run after a cache
 * clear announces initialization. A run started to handle an allow list announces blacklist mode
 * once.
 */
package com.zenratra.connect.shared;

import android.util.AndroidException;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

final class DeviceListRefreshTask implements Runnable {
  private DeviceListPoller poller;
  
  private boolean clearCache;
  
  /**
   * One-shot copy of clearCache, cleared after the first successful device fetch, so it lasts
   * across repeated runs.
   */
  private boolean clearPending;
  
  private boolean checkAllowList;
  
  /**
   * One-shot copy of checkAllowList, cleared once blacklist mode is posted or a reboot is
   * reported.
   */
  private boolean allowListPending;
  
  DeviceListRefreshTask(DeviceListPoller devicePoller, boolean clear, boolean monitorAllowList)
  {
    this.poller = devicePoller;
    this.clearCache = clear;
    this.checkAllowList = monitorAllowList;
    this.clearPending = clearCache;
    this.allowListPending = checkAllowList;
  }
  
  @Override
  public final void run()
  {
    if (poller.manager.monitoringMacFilters) {
      try {
        HnapMessage macFilters = poller.manager.getMacFilters();
        if (macFilters == null) {
          // No error is posted when the translated code is none, reboot or timeout, so these
          // outcomes end the run silently.
          if ((DeviceError.DEVICE_ERROR_NONE != poller.manager.translateErrorCode()) && (DeviceError.DEVICE_ERROR_REBOOT != poller.manager.translateErrorCode()) && (DeviceError.DEVICE_ERROR_CONNECTION_TIMEOUT != poller.manager.translateErrorCode()))
          {
            poller.manager.postError(DeviceError.DEVICE_ERROR_HNAP_GET_FILTERED_DEVICES_CALL_FAILED);
          }
          return;
        }
        if (macFilters.getBoolean("IsAllowList")) {
          // An allow list the task was not asked to handle is reported, and device polling is
          // skipped for this run.
          if (!allowListPending) {
            poller.manager.postError(DeviceError.DEVICE_ERROR_WHITELIST_NOT_SUPPORTED);
            return;
          }
          if (poller.manager.clearMacFilter() == DeviceError.DEVICE_ERROR_REBOOT) {
            // Once this flag drops, a later run that still sees an allow list posts the
            // not-supported error instead.
            poller.manager.postDevicesRebooting();
            allowListPending = false;
            return;
          }
        }
      }
      catch (InterruptedException e) {
        // After a logged exception, the run still goes on to fetch the device list.
        ErrorAlert.logException("CC Device List Manager", e);
      }
      catch (ExecutionException e) {
        ErrorAlert.logException("CC Device List Manager", e);
      }
    }
    ArrayList allDevices = null;
    try {
      allDevices = poller.manager.getDeviceList();
    } catch (Exception e) {
      ErrorAlert.logException("CC Device List Manager", e);
    }
    if (allDevices == null) {
      if ((DeviceError.DEVICE_ERROR_NONE != poller.manager.translateErrorCode()) && (DeviceError.DEVICE_ERROR_REBOOT != poller.manager.translateErrorCode()) && (DeviceError.DEVICE_ERROR_CONNECTION_TIMEOUT != poller.manager.translateErrorCode()))
      {
        poller.manager.postError(DeviceError.DEVICE_ERROR_HNAP_GET_ALL_DEVICES_CALL_FAILED);
      }
    } else {
      for (HnapMessage deviceMsg : (ArrayList<HnapMessage>) allDevices) {
        ConnectedDevice newDevice = new ConnectedDevice(deviceMsg);
        try
        {
          // The flag is false only while applying the first device list after a cache clear.
          poller.manager.updateDevice(newDevice, !clearPending);
        } catch (AndroidException e) {
          ErrorAlert.logException("CC Device List Manager", e);
        }
      }
      // This point is reached only after the whole first list is applied. On a failed fetch
      // clearPending stays set, so the next run retries initialization.
      if (clearPending) {
        poller.manager.postDevicesInitialized();
        poller.manager.initialized.set(true);
        clearPending = false;
      }
      if (allowListPending) {
        allowListPending = false;
        poller.manager.postBlacklistOn();
      }
    }
  }
}
