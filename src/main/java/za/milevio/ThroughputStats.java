/*
 * Accumulates packet and byte counts and the capture-time span of the packets it sees, then
 * derives an average and rates from them on request. Times come from each packet's timeval,
 * converted to milliseconds. firstTime is set by the first packet counted after construction or
 * reset, and lastTime by the latest one. getValues answers each of five label indexes with a
 * one-element array.
 */
package za.milevio;

import java.util.Date;
import java.util.Vector;

import net.sourceforge.jpcap.net.EthernetPacket;

public class ThroughputStats extends PacketStore{
  /**
   * The five labels match getValues indexes 0 to 4, and the single name matches the one-element
   * value arrays.
   */
  static final String[] labels = {decode(""),decode(""),decode(""),decode(""),decode("")};
  static final String[] names = {decode("")};

  long packetCount=0;
  long byteCount=0;
  Date firstTime=null;
  Date lastTime=null;

  public String getName(){
    return decode("");
  }

  /**
   * Only the batch's first and last packets set the times, so the batch is taken to be in capture
   * order; an empty batch changes nothing.
   */
  public void countPackets(Vector packets){
    int i=0;
    if (packets.size()>0){
      EthernetPacket first=(EthernetPacket)packets.firstElement();
      EthernetPacket last=(EthernetPacket)packets.lastElement();
      // Seconds times 1000 plus microseconds divided by 1000 gives epoch milliseconds, e.g. 10 s
      // and 2500 µs give 10002 ms, with the sub-millisecond part dropped.
      if (firstTime==null)
        firstTime=new Date((first.getTimeval().getSeconds()*1000L)+(first.getTimeval().getMicroSeconds()/1000));
      lastTime=new Date((last.getTimeval().getSeconds()*1000L)+(last.getTimeval().getMicroSeconds()/1000));
    }
    for (i=0;i<packets.size();i++){
      packetCount++;
      byteCount+=(((EthernetPacket)packets.elementAt(i)).getHeader().length+((EthernetPacket)packets.elementAt(i)).getData().length);
    }
  }

  public void countPacket(EthernetPacket packet){
    if (firstTime==null)
      firstTime=new Date((packet.getTimeval().getSeconds()*1000L)+(packet.getTimeval().getMicroSeconds()/1000));
    lastTime=new Date((packet.getTimeval().getSeconds()*1000L)+(packet.getTimeval().getMicroSeconds()/1000));
    packetCount++;
    byteCount+=(packet.getHeader().length + packet.getData().length);
  }

  public String[] getNames(){
    return names;
  }

  public String[] getLabels(){
    return labels;
  }

  /**
   * Label 2 is the mean bytes per packet, truncated. Labels 3 and 4 share the time span, and any
   * other label returns null.
   */
  public long[] getValues(int label){
    long[] retValue = new long[1];
    switch (label){
        case 0:
          retValue[0]=packetCount;
          return retValue;
        case 1:
          retValue[0]=byteCount;
          return retValue;
        case 2:
          if (packetCount==0){
            retValue[0]=0;
            return retValue;
          }
          retValue[0]=byteCount/packetCount;
          return retValue;
        case 3:
        case 4:
          if (firstTime==null){
            retValue[0]=0;
            return retValue;
          }
          // The millisecond span times 1000 is in microseconds. Label 3 is then bits per
          // microsecond, i.e. megabits per second: 2,000,000 bytes over 2000 ms gives 16,000,000 /
          // 2,000,000 = 8. Label 4 is packets per second: 500 packets give 500,000,000 / 2,000,000
          // = 250.
          long duration = (lastTime.getTime()-firstTime.getTime())*1000;
          // One packet, or packets within the same millisecond, give a zero span, and returning 0
          // here avoids dividing by zero.
          if (duration==0){
            retValue[0]=0;
            return retValue;
          }
          if (label==3){
            retValue[0]=(byteCount*8)/duration;
            return retValue;
          }
          retValue[0]=(packetCount*1000000)/duration;
          return retValue;
      }
    return null;
  }

  /**
   * Clearing both times lets the next counted packet start a new span.
   */
  public void reset(){
    packetCount=0;
    byteCount=0;
    firstTime=null;
    lastTime=null;
  }

  // reverses the XOR obfuscation of the embedded strings
  private static String decode(String s){
    // Each character is XORed with a key chosen by its position modulo 5, so calling the method
    // again on the result restores the input.
    char[] chars=s.toCharArray();
    for (int i=0;i<chars.length;i++){
      int key;
      switch (i%5){
        case 0: key=3; break;
        case 1: key=40; break;
        case 2: key=94; break;
        case 3: key=105; break;
        default: key=70; break;
      }
      chars[i]=(char)(chars[i]^key);
    }
    return new String(chars);
  }
}
