/*
 * Builds a lookup table from CCManagerMessage ordinals to case numbers 1 to 5 for
 * GET_FIRST_RADIO_INFO, RECONNECT_TO_WIFI, CONNECT_TO_WIFI, FIND_ROUTER and WAIT_FOR_DEVICE_READY,
 * in that order; every other message reads 0.
 */
package com.cisco.connect.express;

import com.zenratra.connect.shared.CCManagerMessage;

final class RadioInfoSwitchMap
{
   /**
    * The length matches the enum's constant count, so every ordinal is in range.
    */
   static final int[] $SwitchMap$com$zenratra$connect$shared$CCManagerMessage = new int[CCManagerMessage.values().length];

   static
   {
      // A NoSuchFieldError for one constant is caught, so only that entry is skipped.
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
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.FIND_ROUTER.ordinal()] = 4;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.WAIT_FOR_DEVICE_READY.ordinal()] = 5;
      }
      catch (NoSuchFieldError e) {}
   }
}
