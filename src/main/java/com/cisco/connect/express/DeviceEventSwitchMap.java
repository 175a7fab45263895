/*
 * Builds a lookup table from CCManagerMessage ordinals to case numbers 1 to 10, covering ten
 * messages from GET_GUEST_ACCESS_MENU_INFO (1) to GET_NEW_APP_AVAILABILITY (10), among them the
 * device online and offline notifications and the WiFi disconnect and reconnect events. The static
 * initializer fills the table once, the first time the class is used.
 */
package com.cisco.connect.express;

import com.zenratra.connect.shared.CCManagerMessage;

final class DeviceEventSwitchMap
{
   /**
    * One slot per enum constant, indexed by ordinal(); a message outside the ten listed reads the
    * default 0.
    */
   static final int[] $SwitchMap$com$zenratra$connect$shared$CCManagerMessage = new int[CCManagerMessage.values().length];

   static
   {
      // Each assignment sits in its own try, so a constant absent from the enum at run time
      // (NoSuchFieldError) skips only that entry and the later ones still fill.
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.GET_GUEST_ACCESS_MENU_INFO.ordinal()] = 1;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.GET_ROUTER_SETTINGS_MENU_INFO.ordinal()] = 2;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.DEVICE_INFO_READY.ordinal()] = 3;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.NEW_DEVICE_NOTIFICATION.ordinal()] = 4;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.DEVICE_ONLINE_NOTIFICATION.ordinal()] = 5;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.DEVICE_OFFLINE_NOTIFICATION.ordinal()] = 6;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.WIFI_DISCONNECTED.ordinal()] = 7;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.WIFI_RECONNECTED.ordinal()] = 8;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.NEW_WIFI_NETWORK.ordinal()] = 9;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.GET_NEW_APP_AVAILABILITY.ordinal()] = 10;
      }
      catch (NoSuchFieldError e) {}
   }
}
