package com.zenratra.connect.shared;

/**
* Enumeration switch class holder
*/
final class EnumSwitchMaps
{
}
