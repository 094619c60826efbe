/*
 * Tracks one on/off lamp at a rectangle, with optional blinking, and reports when its state
 * changed so the caller can redraw only then. run() updates the blink state before draw() is
 * called.
 */
package net.galrinia.gp.ol066001;

public class SbActionLamp {
    private boolean m_state;
    private int m_id;
    private int m_flash;
    private int m_x, m_y, m_w, m_h;
    private boolean m_redraw;

    public SbActionLamp(int _id, int _x, int _y, int _w, int _h) {
        m_id = _id;
        m_x = _x;
        m_y = _y;
        m_w = _w;
        m_h = _h;
        m_state = false;
        m_flash = 0;
        m_redraw = false;
    }

    public void light(boolean _state) {
        // Redraw is flagged only on a real change, so calling light(true) again while already on
        // marks nothing.
        if (_state != m_state) m_redraw = true;

        m_state = _state;
        m_flash = 0;
    }

    public void flash(int _width) {
        m_flash = _width;
    }

    public boolean getState() { return m_state; }

    public int getFlash() {return m_flash;};

    public void run(int _count) {
        if (m_flash != 0) {     // flash
            int width = m_flash;
            // The phase flips every width counts. With width 10, the lamp is on for counts 0–9 and
            // off for 10–19.
            int w = _count / width;
            light(w % 2 == 0? true : false);
            m_flash = width;    // light() clears the flash width

        }
    }

    public void draw(CaDraw _g) {
        if (m_state) {
            _g.drawImage(m_id, m_x, m_y);
        } else {
            _g.drawImage(m_x, m_y, m_x, m_y, m_w, m_h);
        }
        // This stays false until the next state change sets it again.
        m_redraw = false;
    }

    public boolean isRequireDraw() {
        return m_redraw;
    }

    public void setPos(int _x, int _y, int _w, int _h) {
        m_x = _x;
        m_y = _y;
        m_w = _w;
        m_h = _h;
    }
}
