/*
 * Stand-in for the capture library (net.sourceforge.jpcap, served by no registry here):
 * the time at which a packet was captured, in seconds and microseconds.
 */
package net.sourceforge.jpcap.net;

public class Timeval {

   private final long seconds;
   private final int microSeconds;

   public Timeval(long seconds, int microSeconds) {
      this.seconds = seconds;
      this.microSeconds = microSeconds;
   }

   public long getSeconds() {
      return seconds;
   }

   public int getMicroSeconds() {
      return microSeconds;
   }
}
