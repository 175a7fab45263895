/*
 * Acts as a CollectionChecker predicate that tests whether a ConnectedDevice's MAC address equals
 * a given one, ignoring letter case.
 */
package com.cisco.connect.express;

import com.zenratra.connect.shared.CollectionChecker;
import com.zenratra.connect.shared.ConnectedDevice;

final class ConnectedDeviceMacMatcher
implements CollectionChecker
{
   private AddDeviceGenericViewController controller;
   private String macAddress;

   ConnectedDeviceMacMatcher(AddDeviceGenericViewController controller, String macAddress)
   {
      this.controller = controller;
      this.macAddress = macAddress;
   }

   public final boolean check(Object obj)
   {
      ConnectedDevice device = (ConnectedDevice)obj;

      // compareToIgnoreCase returns 0 only on a case-insensitive match, e.g. "AA:BB" matches
      // "aa:bb".
      return (device.mMACAddress.compareToIgnoreCase(macAddress) == 0);
   }
}
