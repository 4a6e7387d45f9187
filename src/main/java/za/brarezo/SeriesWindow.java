/*
 * Plots one value column of a PacketStore as a line chart, one point per bucket of packets. A
 * bucket spans either interval seconds from startTime, when timed, or interval packets. For each
 * bucket the store is fed with countPacket, read with getValues(index) into the chart, and then
 * cleared with reset, in that order. The constructor replays a given packet list this way,
 * onPacket continues the same buckets live, and onStart clears the counters and the chart. show
 * opens a timed window with five-second buckets on column 0.
 */
package za.brarezo;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import net.sourceforge.jpcap.net.EthernetPacket;

import za.milevio.PacketStore;
import za.c.a.LineChart;

public class SeriesWindow extends BaseFrame {

    LineChart chart;

    PacketStore source;

    int index;

    boolean timed;

    int interval;

    /**
     * Number of packets in the current counted bucket.
     */
    int count = 0;

    /**
     * Second at which the current timed bucket starts; 0 means not yet set, and onPacket then
     * takes it from the next packet.
     */
    long startTime = 0;

    public static SeriesWindow show(Vector packets, PacketStore store) {
        SeriesWindow window = new SeriesWindow(packets, 5, true, store, 0);
        window.setVisible(true);
        return window;
    }

    SeriesWindow(Vector packets, int interval, boolean timed, PacketStore store, int index) {
        super(store.getName() + decode("") + store.getLabels()[index] + "");

        this.source = store;
        this.timed = timed;
        this.interval = interval; // count == 'interval', time == seconds
        this.index = index;

        Enumeration elements;
        EthernetPacket packet;

        chart = new LineChart(store.getNames());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(chart, decode(""));

        setSize(300, 300);

        if (packets == null)
            return;

        if (packets.size() == 0)
            return;

        elements = packets.elements();

        startTime = ((EthernetPacket) packets.firstElement()).getTimeval()
                .getSeconds();

        count = 0;

        if (timed) {
            int i;

            // Trace with interval 5 and packets at seconds 100, 102 and 106: 100 and 102 are
            // counted, and 106 ends the inner loop. The bucket is then plotted, startTime moves to
            // 105, and i-- rereads 106, which is counted into the new bucket before the break.
            for (i = 0; i < packets.size();) {
                packet = (EthernetPacket) packets.elementAt(i++);

                for (; (i < packets.size()) && (packet.getTimeval()
                        .getSeconds() - startTime <= interval); packet = (EthernetPacket) packets
                        .elementAt(i++)) {
                    store.countPacket(packet);
                }

                // When the list runs out inside the current bucket, its last packet is counted and
                // the partial bucket stays in the store unplotted, so onPacket can finish it.
                if ((i == packets.size())
                        && (packet.getTimeval().getSeconds() - startTime <= interval)) {
                    store.countPacket(packet);
                    break;
                }

                startTime += interval;

                chart.addValues(store.getValues(index));

                store.reset();

                // The packet that closed the bucket was read but not counted, so stepping back
                // makes it the first packet of the next bucket.
                i--; // don't advance past the last one
            }

        }

        else
            while (elements.hasMoreElements()) {
                for (int n = 0; (n < interval)
                        && elements.hasMoreElements(); n++) {
                    store.countPacket((EthernetPacket) elements.nextElement());
                    count++;
                }

                // A final partial bucket stays counted in the store with count below interval, so
                // onPacket completes it with later packets.
                if (count != interval)
                    break;

                count = 0;

                chart.addValues(store.getValues(index));

                store.reset();
            }
    }

    public void onPacket(EthernetPacket packet) {
        if (timed) {
            if (startTime == 0)
                startTime = packet.getTimeval().getSeconds();

            // A bucket covers startTime through startTime + interval inclusive; a later packet
            // first plots and clears it.
            if (packet.getTimeval().getSeconds() - startTime > interval) {
                chart.addValues(source.getValues(index));

                source.reset();

                startTime += interval;

                // Intervals with no packets are plotted from the just-cleared store. With
                // startTime 100, interval 5 and a packet at 118, the first plot moves startTime to
                // 105. This loop then adds points for 105 and 110 and stops at 115, where 3 is
                // within the interval.
                if (packet.getTimeval().getSeconds() - startTime > interval) {
                    // one more value for every further interval that has passed
                    for (; packet.getTimeval().getSeconds() - startTime > interval; startTime += interval)
                        chart.addValues(source.getValues(index));
                }
            }

            // The packet is counted only after any bucket it closed has been plotted, so it opens
            // the new bucket.
            source.countPacket(packet);
            return;
        }

        source.countPacket(packet);

        // Every interval-th packet plots and then clears the counted bucket.
        if (++count != interval)
            return;

        chart.addValues(source.getValues(index));

        source.reset();

        count = 0;

    }

    public void onStart() {
        count = 0;
        // Zero marks startTime as unset, so the next packet starts the first timed bucket.
        startTime = 0;
        chart.clear();
    }

    void refreshView() {
        repaint();
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String value) {
        char[] valueCharArray = value.toCharArray();
        int valueCharArrayLength = valueCharArray.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 122;
                break;
            case 1:
                key = 31;
                break;
            case 2:
                key = 69;
                break;
            case 3:
                key = 116;
                break;
            default:
                key = 44;
            }
            valueCharArray[i] = (char) (valueCharArray[i] ^ key);
            i++;
        } while (i < valueCharArrayLength);
        return new String(valueCharArray);
    }

}
