/*
 * Builds a lookup table from CCManagerMessage ordinals to case numbers for six messages, from
 * GET_DEVICE_DETAILS as 1 through RENEW_IP as 6. The table is filled once, in the static
 * initializer, when the class is first initialized.
 */
package com.cisco.connect.express;

import com.zenratra.connect.shared.CCManagerMessage;

final class ConnectMessageSwitchMap
{
   /**
    * The array has one slot per enum constant, indexed by ordinal(), so any message not listed
    * below keeps the default 0.
    */
   static final int[] $SwitchMap$com$zenratra$connect$shared$CCManagerMessage = new int[CCManagerMessage.values().length];

   static
   {
      // A constant missing from the enum at run time throws NoSuchFieldError here; catching it per
      // entry lets the rest of the table still fill.
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.GET_DEVICE_DETAILS.ordinal()] = 1;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.GET_FIRST_RADIO_INFO.ordinal()] = 2;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.RECONNECT_TO_WIFI.ordinal()] = 3;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.CONNECT_TO_WIFI.ordinal()] = 4;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.WAIT_FOR_DEVICE_READY.ordinal()] = 5;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.RENEW_IP.ordinal()] = 6;
      }
      catch (NoSuchFieldError e) {}
   }
}
