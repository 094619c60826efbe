/*
 * Animates the patrol lamp from a fixed action table run by an SbActionEngine. set() starts an
 * action, and run() stores each new engine value and marks a redraw. draw() chooses what to paint
 * from that value and clears the mark that isRequireDraw reports.
 */
package net.galrinia.gp.ol066001;

/**
 * パトランプ
 */
public class ZaPatoLamp {
    private int m_data;
	private boolean m_redraw;
    final int[] Action_patolamp = {
		0x0100001E, 0x00000010, 0x00000020, 0x00000030, 0x00000040, 0x06000000, 0x00000000, 0x05000000, 
		0x0100001E, 0x00000001, 0x00000000, 0x05000000
    };
	private SbActionEngine m_engine = new SbActionEngine();
	
	/**
	 * アクション設定<br>
	 * 
	 * @param act アクション<br>
	 */
	public void set(int act){
		m_engine.set(Action_patolamp,act);
		this.m_redraw = false;
	}

	/**
	 * アクションカウントダウン<br>
	 */
	public void run() {
		int data = m_engine.run();

		if( data != -1 ){
			m_data = data;
			m_redraw = true;
		}
	}
	
	/**
	 * 描画処理<br>
	 * 
	 * @param draw 描画クラス<br>
	 */
	public void draw( CaDraw draw ) {
		// Value 0 applies the six-argument drawImage over an area the size of image 72 at (168,
		// 0). Value 1 draws image 76 at (287, 29). Any other value draws image 71 plus the value's
		// upper bits. Example: 0x20 draws image 73 at (168, 0).
		switch( m_data ){
        case 0x00000000:
            draw.drawImage(
                    168,
                    0,
                    168,
                    0,
                    draw.getImageWidth(  72 ),
                    draw.getImageHeight(  72 ) );
			break;
		case 0x00000001:
			draw.drawImage( 76, 287, 29 );
			break;
		default:
			draw.drawImage( 71 + ( m_data >> 4 ), 168, 0 );
			break;
		}
		
		m_redraw = false;
	}

	/**
	 * 描画更新の有無を取得<br>
	 * 
	 * @return true = 描画必要<br>
	 */
	public boolean isRequireDraw(){
		return m_redraw;
	}
}
