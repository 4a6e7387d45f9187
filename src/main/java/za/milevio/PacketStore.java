package za.milevio;

import java.util.Vector;

import net.sourceforge.jpcap.net.EthernetPacket;

/**
 * Base class of the statistics. A store counts packets; getLabels() lists the kinds of figure
 * and getValues(i) gives the figures of kind i, one for each entry of getNames().
 */
public abstract class PacketStore {

  public abstract String getName();

  /**
   * countPackets() takes a whole list, countPacket() one packet as the capture feeds it; the tests
   * expect both to give the same figures.
   */
  public abstract void countPackets(Vector packets);

  public abstract void countPacket(EthernetPacket packet);

  public abstract String[] getNames();

  public abstract String[] getLabels();

  /**
   * label indexes getLabels().
   */
  public abstract long[] getValues(int label);

  public abstract void reset();
}
