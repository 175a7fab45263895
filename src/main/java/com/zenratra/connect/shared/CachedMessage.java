/*
 * Pairs an HnapMessage with the wall-clock time in milliseconds at which this wrapper was
 * constructed.
 */
package com.zenratra.connect.shared;

final class CachedMessage {
  public HnapMessage message;
  
  public long timestamp;
  
  private CCManager manager;
  
  public CachedMessage(CCManager parentManager, HnapMessage cachedMessage)
  {
    this.manager = parentManager;
    this.message = cachedMessage;
    this.timestamp = System.currentTimeMillis();
  }
}
