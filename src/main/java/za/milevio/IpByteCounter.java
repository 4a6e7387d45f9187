/*
 * Counts packets against the filters DecoderRegistry returns for PacketRecord.KIND_ICMP, keeping
 * per-filter packet and byte counts plus a last bucket for packets no filter matches. A matched
 * packet is measured by IPPacket.getLength(), so it must be an IPPacket at runtime. An unmatched
 * packet is measured as its Ethernet header and data lengths less 12. getValues turns the counters
 * into counts or integer percentages by label index, and reset clears them.
 */
package za.milevio;

import java.util.Vector;

import net.sourceforge.jpcap.net.EthernetPacket;
import net.sourceforge.jpcap.net.IPPacket;

import za.DecoderRegistry;
import za.evvelor.PacketRecord;

public class IpByteCounter extends PacketStore{

  static final String[] labels={decode(""),decode(""),decode(""),decode("")};

  /**
   * Fetched before the arrays below are initialised, which size themselves from it with one extra
   * slot for unmatched packets.
   */
  PacketRecord filters[]=DecoderRegistry.filtersFor(PacketRecord.KIND_ICMP);
  long packetCounts[]=new long[filters.length+1];
  long byteCounts[]=new long[filters.length+1];
  long packetTotal;
  long byteTotal;
  String[] names=new String[filters.length+1];

  /**
   * Index i of names labels filter i, and the final slot names the catch-all bucket.
   */
  public IpByteCounter(){
    for (int i=0;i<filters.length;i++){
      names[i]=filters[i].getLabel();
    }
    names[filters.length]=decode("");
  }

  public String getName(){
    return decode("");
  }

  /**
   * Batch form of countPacket: each element is cast to EthernetPacket, and then to IPPacket if a
   * filter matches it, so a wrong type throws ClassCastException.
   */
  public void countPackets(Vector packets){
    for (int e=0;e<packets.size();e++){
       EthernetPacket p = (EthernetPacket)packets.elementAt(e);
       packetTotal++;
       boolean counted=false;
       // only the first matching filter counts the packet
       for (int i=0;i<filters.length;i++) {
          if (filters[i].matches(p)) {
            packetCounts[i]++;
            // The same length is added to the bucket and to byteTotal, so byteTotal always equals
            // the sum of the byte buckets.
            byteCounts[i]+=((IPPacket)p).getLength();
            byteTotal+=((IPPacket)p).getLength();
            counted=true;
            break;
          }
       }
       if (!counted){
         packetCounts[packetCounts.length-1]++;
         // Header plus data minus 12, e.g. a 14-byte header and 50 data bytes add 52.
         byteCounts[byteCounts.length-1]+=(p.getHeader().length + p.getData().length-12);
         byteTotal+=(p.getHeader().length + p.getData().length-12);
       }
    }
  }

  public void countPacket(EthernetPacket packet){
    packetTotal++;
    boolean counted = false;
    // only the first matching filter counts the packet
    for (int i = 0; i < filters.length; i++) {
      if (filters[i].matches(packet)) {
        packetCounts[i]++;
        byteCounts[i] += (((IPPacket) packet).getLength());
        byteTotal+=((IPPacket)packet).getLength();
        counted=true;
        break;
      }
    }
    if (!counted){
      packetCounts[packetCounts.length-1]++;
      byteCounts[byteCounts.length-1]+=
          (packet.getHeader().length + packet.getData().length-12);
      byteTotal+=(packet.getHeader().length + packet.getData().length-12);
    }
  }

  public String[] getNames(){
    return names;
  }

  public String[] getLabels(){
    return labels;
  }

  /**
   * Labels 0 and 2 hand out the live arrays. Labels 1 and 3 give new arrays of integer
   * percentages, e.g. 3 packets of 8 gives 300/8 = 37, or all zeros while the total is 0. Any
   * other label returns null.
   */
  public long[] getValues(int label){
    switch (label){
        case 0:
          if (packetCounts==null) return new long[0];
          return packetCounts;
        case 1:
          long[] percents=new long[packetCounts.length] ;
          if (packetTotal==0) return percents;
          for (int i=0;i<packetCounts.length;i++){
            percents[i]=(packetCounts[i]*100)/packetTotal;
          }
          return percents;
        case 2:
          if (byteCounts==null) return new long[0];
          return byteCounts;
        case 3:
          long[] bpercents=new long[byteCounts.length];
          if (byteTotal==0) return bpercents;
          for (int i=0;i<byteCounts.length;i++){
            bpercents[i]=(byteCounts[i]*100)/byteTotal;
          }
          return bpercents;
      }
    return null;
  }

  /**
   * New arrays replace the old ones, so arrays returned earlier by getValues keep their values.
   */
  public void reset(){
    packetCounts=new long[filters.length+1];
    byteCounts=new long[filters.length+1];
    packetTotal=0;
    byteTotal=0;
  }

  // reverses the XOR obfuscation of the embedded strings
  private static String decode(String s){
    // XORs each character with a key picked by its position modulo 5; running the method on its
    // output restores the input.
    char[] chars=s.toCharArray();
    for (int i=0;i<chars.length;i++){
      int key;
      switch (i%5){
        case 0: key=31; break;
        case 1: key=65; break;
        case 2: key=25; break;
        case 3: key=22; break;
        default: key=124; break;
      }
      chars[i]=(char)(chars[i]^key);
    }
    return new String(chars);
  }
}
