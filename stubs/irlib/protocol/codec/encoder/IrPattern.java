package irlib.protocol.codec.encoder;

/**
 * Stand-in for the IR transmitter library (not served by any registry), written from the app's
 * calls: NEC, RC5 and RC6 frames encoded as alternating mark/space carrier-cycle counts, starting
 * and ending with a mark (a trailing space is dropped), to be sent as IrCommandKind.Cycles.
 */
public class IrPattern {
    public final int frequency;
    public final int[] pulses;

    public IrPattern(int frequency, int[] pulses) {
        this.frequency = frequency;
        this.pulses = pulses;
    }

    /**
     * NEC at 38000 Hz: data holds the whole frame, lowest byte sent first:
     * {@code address | (~address & 0xFF) << 8 | command << 16 | (~command & 0xFF) << 24}.
     */
    public static class NecFactory {
        /** Sends the low {@code bits} bits of data (1-32, the app passes 32), LSB first. */
        public static IrPattern encode(int bits, int data) {
            if (bits < 1 || bits > 32) {
                throw new IllegalArgumentException("NEC bit count " + bits);
            }
            Levels l = new Levels();
            l.add(true, 9000);
            l.add(false, 4500);
            for (int i = 0; i < bits; i++) {
                l.add(true, 560);
                l.add(false, ((data >>> i) & 1) != 0 ? 1690 : 560);
            }
            l.add(true, 560);
            return l.build(38000, 1.0);
        }
    }

    /** RC5: {@code data = toggle << 11 | address << 6 | command} (5 + 6 bits), field bit 1. */
    public static class Rc5Factory {
        /** Manchester, MSB first, half bit 889 us (32 cycles at 36 kHz); a 1 is space-then-mark. */
        public static IrPattern encode(int frequency, int data) {
            // 14 bits: start 1, field 1, toggle, 5 address bits, 6 command bits
            int frame = 0b11 << 12 | (data & 0xFFF);
            Levels l = new Levels();
            for (int i = 13; i >= 0; i--) {
                boolean one = ((frame >>> i) & 1) != 0;
                l.add(!one, 1);
                l.add(one, 1);
            }
            return l.build(frequency, 32_000_000.0 / 36000);
        }
    }

    /** RC6 mode 0: {@code data = toggle << 16 | address << 8 | command} (8 bits each). */
    public static class Rc6Factory {
        /** Unit 444 us (16 cycles at 36 kHz); a 1 is mark-then-space; MSB first. */
        public static IrPattern encode(int frequency, int data) {
            Levels l = new Levels();
            l.add(true, 6);                     // leader mark 2666 us
            l.add(false, 2);                    // leader space 889 us
            bit(l, true, 1);                    // start bit 1
            for (int i = 0; i < 3; i++) {
                bit(l, false, 1);               // mode 000
            }
            bit(l, ((data >>> 16) & 1) != 0, 2); // trailer (toggle) bit, double length
            for (int i = 15; i >= 0; i--) {
                bit(l, ((data >>> i) & 1) != 0, 1);
            }
            return l.build(frequency, 16_000_000.0 / 36000);
        }

        private static void bit(Levels l, boolean one, int units) {
            l.add(one, units);
            l.add(!one, units);
        }
    }

    /** Mark/space durations in units; adjacent ones of one level merge, a leading space drops. */
    private static final class Levels {
        private final int[] units = new int[80];
        private int count;
        private boolean lastMark;

        void add(boolean mark, int n) {
            if (count > 0 && mark == lastMark) {
                units[count - 1] += n;
            } else if (count > 0 || mark) {
                units[count++] = n;
                lastMark = mark;
            }
        }

        IrPattern build(int frequency, double unitMicros) {
            if (frequency <= 0) {
                throw new IllegalArgumentException("carrier frequency " + frequency);
            }
            int[] cycles = new int[lastMark ? count : count - 1];
            for (int i = 0; i < cycles.length; i++) {
                cycles[i] = (int) Math.round(units[i] * unitMicros * frequency / 1_000_000.0);
            }
            return new IrPattern(frequency, cycles);
        }
    }
}
