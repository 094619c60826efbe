/*
 * Holds the backlight state produced by an SbActionEngine. set() plays an action from the fixed
 * table, and setHit() builds a four-word action in a reused buffer for the given lamps. get()
 * reads one lamp's state from the latest value. getHit() works out which lamps on one line are
 * lit.
 */
package net.galrinia.gp.ol066001;

/**
 * Backlamp<br>
 */
public class ZaBackLight {
    private int m_data;
    final int[] Action_backlight = {
        0x00000000, 0x05000000, 0x000001FF, 0x05000000
    };
	private SbActionEngine m_engine = new SbActionEngine();
	private int[] m_buffer = new int[ 16 ];
	
	/**
	 * アクション設定
	 * 
	 * @param act アクション
	 */
	public void set( int act ){
		m_engine.set( Action_backlight, act );
	}

	/**
	 * アクションカウントダウン
	 */
	public void run() {
		int data = m_engine.run();

		if( data != -1 ){
			m_data = data;
		}
	}
	
	/** 点灯したランプの処理 (1 line) */ 
	public int getHit( int hold, int mask ){
		final int[] LINE_MASK = new int[]{ 0x38, 0x07, 0x1C0, 0x111, 0x054, 0x015, 0x150 };
		final int[] LAMP_MASK = new int[]{ 0x49, 0x92, 0x124 };
		
		int lamp = 0;
		
		for( int i = 0; i < 3; i++ ){
			// A byte of mask that is all ones adds that column's lamp bits. Example: mask 0xff
			// with hold 0 gives 0x38 & 0x49 = 0x08.
			if( ((mask >> (i * 8)) & 0xff) == 0xff ){
				lamp |= LAMP_MASK[ i ];
			}
		}
		
		return (LINE_MASK[ hold ] & lamp);
	}
	
	/** 点灯したランプの設定 */
	public void setHit( int lamp ){
		m_buffer[0] = 0x0100012C;
		m_buffer[1] = 0x00000000;
		m_buffer[2] = lamp;
		m_buffer[3] = 0x06000000;

		m_engine.set( m_buffer, 0 );
	}
	
	/**
	 * 動作設定<br>
	 * ランプの点灯状態を取り出す。<br>
	 * 
	 * @param bit ビット<br>
	 * @param group グループ<br>
	 */
	public int get( int bit, int group ){
		if( group == 3 ){
			return 1;
		}else{
            // The bit is inverted, so data 0 reports every lamp as 1. Group 3 always returns 1.
            return ~(m_data >> ((group * 3) + bit)) & 0x01;
		}
	}
}
