/*
 * Builds a lookup table from CCManagerMessage ordinals to case numbers 1 to 4 for FIND_ROUTER,
 * CONNECT_TO_WIFI, SUPPORT_CHECK and GET_NEW_APP_AVAILABILITY; every other message reads 0.
 */
package com.cisco.connect.express;

import com.zenratra.connect.shared.CCManagerMessage;

final class FindRouterSwitchMap
{
   static final int[] $SwitchMap$com$zenratra$connect$shared$CCManagerMessage = new int[CCManagerMessage.values().length];

   static
   {
      // A NoSuchFieldError from a constant missing at run time is caught per entry, leaving that
      // slot at 0 while later entries still fill.
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.FIND_ROUTER.ordinal()] = 1;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.CONNECT_TO_WIFI.ordinal()] = 2;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.SUPPORT_CHECK.ordinal()] = 3;
      }
      catch (NoSuchFieldError e) {}
      try
      {
         $SwitchMap$com$zenratra$connect$shared$CCManagerMessage[CCManagerMessage.GET_NEW_APP_AVAILABILITY.ordinal()] = 4;
      }
      catch (NoSuchFieldError e) {}
   }
}
