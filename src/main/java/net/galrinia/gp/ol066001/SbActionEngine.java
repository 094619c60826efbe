/*
 * Runs an int array as a small step script for animation. set() picks the start index, and each
 * run() call either uses up a pending wait or carries out control words until it reaches a value
 * word (opcode 0), which it returns. The opcode sits in bits 24–30 and its argument in the low 24
 * bits.
 */
package net.galrinia.gp.ol066001;

public class SbActionEngine {


    private int[] m_data;
    private int m_pc;
    private int m_rate;
    private int m_wait;
    private int m_start_pc;
    private int m_for_pc;
    private int m_for_count;

    public SbActionEngine() {
    }

    public void set(int[] data, int start_pc) {
        m_data = data;
        m_start_pc = start_pc;
        m_pc = start_pc;
        m_wait = 0;
        m_rate = 0;
        m_for_pc = start_pc;
        m_for_count = 0;
    }

    public int run() {
        if (m_data == null) return -1; // 例外

        // Each call counts as 33 units. A wait of 100 stays positive at 100, 67, 34 and 1, so four
        // calls return -1.
        if (m_wait > 0) {
            //  wait中
            m_wait -= 33;
            return -1;
        }
        int ex = m_data[m_pc];
        m_pc++;
        switch (ex & 0x7F000000) {
            case 0x00000000:
                m_wait = m_rate;
                return  ex;     // 結果値返却！

            case 0x01000000:
                m_rate = ex & 0x00FFFFFF;
                return run();

            case 0x02000000:
                m_wait = ex & 0x00FFFFFF;
                return run();

            case 0x03000000:
                m_for_pc = m_pc;
                m_for_count = ex & 0x00FFFFFF;
                return run();

            case 0x04000000:
                // A count of N runs the loop body N times. Counts of 0 or 1 run it once.
                --m_for_count;
                if (m_for_count > 0) {
                    m_pc = m_for_pc;
                }
                return run();

            case 0x05000000:
                m_data = null;
                return -1;              // 例外

            case 0x06000000:
                m_pc = m_start_pc;
                return run();

            case 0x07000000:
                set(m_data, ex&0x00FFFFFF);     // Goto
                return run();
        }

        return -1;      // 例外
    }

}
