package za.brarezo;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import net.sourceforge.jpcap.net.EthernetPacket;

import za.milevio.PacketStore;
import za.c.a.LineChart;

public class SeriesWindow extends BaseFrame {

    LineChart panel;

    PacketStore source;

    int index;

    boolean timed;

    int interval;

    int count = 0;

    long startTime = 0;

    public static SeriesWindow show(Vector packets, PacketStore store) {
        SeriesWindow window = new SeriesWindow(packets, 5, true, store, 0);
        window.setVisible(true);
        return window;
    }

    SeriesWindow(Vector packets, int interval, boolean time, PacketStore store, int index) {
        super(store.getName() + decode("") + store.getLabels()[index] + "");

        this.source = store;
        this.timed = time;
        this.interval = interval; // count == 'interval', time == seconds
        this.index = index;

        Enumeration elements;
        EthernetPacket packet;

        panel = new LineChart(store.getNames());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, decode(""));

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

            for (i = 0; i < packets.size();) {
                packet = (EthernetPacket) packets.elementAt(i++);

                for (; ((i < packets.size()) && (((packet.getTimeval()
                        .getSeconds() - startTime < interval) ? -1
                        : ((packet.getTimeval().getSeconds() - startTime == interval)) ? 0
                                : 1) <= 0)); packet = (EthernetPacket) packets
                        .elementAt(i++)) {
                    store.countPacket(packet);
                }

                if ((i == packets.size())
                        && (packet.getTimeval().getSeconds() - startTime <= interval)) {
                    store.countPacket(packet);
                    break;
                }

                startTime += interval;

                panel.addValues(store.getValues(index));

                store.reset();

                i--; // don't advance past the last one
            }

        }

        else
            while (elements.hasMoreElements()) {
                for (int count = 0; (count < interval)
                        && elements.hasMoreElements(); count++) {
                    store.countPacket((EthernetPacket) elements.nextElement());
                    this.count++;
                }

                if (count != interval)
                    break;

                count = 0;

                panel.addValues(store.getValues(index));

                store.reset();
            }
    }

    public void onPacket(EthernetPacket packet) {
        if (timed) {
            if (startTime == 0)
                startTime = packet.getTimeval().getSeconds();

            if (((packet.getTimeval().getSeconds() - startTime < interval) ? -1
                    : ((packet.getTimeval().getSeconds() - startTime == interval)) ? 0
                            : 1) > 0) {
                panel.addValues(source.getValues(index));

                source.reset();

                startTime += interval;

                if (packet.getTimeval().getSeconds() - startTime > interval) {
                    // one more value for every further interval that has passed
                    for (; packet.getTimeval().getSeconds() - startTime > interval; startTime += interval)
                        panel.addValues(source.getValues(index));
                }
            }

            source.countPacket(packet);
            return;
        }

        source.countPacket(packet);

        if (++count != interval)
            return;

        panel.addValues(source.getValues(index));

        source.reset();

        count = 0;

    }

    public void onStart() {
        count = 0;
        startTime = 0;
        panel.clear();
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
