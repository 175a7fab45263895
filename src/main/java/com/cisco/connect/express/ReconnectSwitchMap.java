/*
 * Builds a lookup table from CCManagerMessage ordinals to case numbers 1 to 4 for
 * GET_FIRST_RADIO_INFO, RECONNECT_TO_WIFI, CONNECT_TO_WIFI and WAIT_FOR_DEVICE_READY; unlike
 * RadioInfoSwitchMap, it has no FIND_ROUTER entry.
 */
package com.cisco.connect.express;

import com.zenratra.connect.shared.CCManagerMessage;

final class ReconnectSwitchMap
{
   static final int[] $SwitchMap$com$zenratra$connect$shared$CCManagerMessage = new int[CCManagerMessage.values().length];

   static
   {
      // Each entry is guarded separately, so a constant missing at run time leaves its slot at the
      // default 0.
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.GET_FIRST_RADIO_INFO.ordinal()] = 1;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.RECONNECT_TO_WIFI.ordinal()] = 2;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.CONNECT_TO_WIFI.ordinal()] = 3;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.WAIT_FOR_DEVICE_READY.ordinal()] = 4;
      }
      catch (NoSuchFieldError e) {}
   }
}
