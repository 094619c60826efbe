/*
 * Animates the arch lamps from a fixed action table run by an SbActionEngine. set(act) starts an
 * action and records its id. run() is called per frame and stores each new value from the engine
 * while marking a redraw. draw() paints the two lamp sides from that value and clears the mark, so
 * callers can use isRequireDraw to draw only after a change.
 */
package net.galrinia.gp.ol066001;

/**
 * アーチランプ
 */
public class ZaArchLamp {
    private int m_data;
    private int m_id;
	private boolean m_redraw;

	final int[] Action_archlamp = {
		0x01000001, 0x03000004, 0x0000000F, 0x00000000, 0x04000000, 0x0100005A, 0x00000002, 0x0000000A,
		0x0000000B, 0x0000000F, 0x020000C8, 0x00000009, 0x00000000, 0x01000001, 0x03000003, 0x0000000F,
		0x0200005A, 0x00000000, 0x04000000, 0x0000000F, 0x02000096, 0x00000009, 0x00000000, 0x01000032,
		0x03000008, 0x00000005, 0x0000000A, 0x04000000, 0x020000C8, 0x00000000, 0x07000023, 0x01000001,
		0x00000000, 0x0000000F, 0x06000000, 0x0100005A, 0x00000000, 0x00000002, 0x00000003, 0x00000007,
		0x0000000F, 0x02000078, 0x00000000, 0x00000004, 0x0000000C, 0x0000000E, 0x0000000F, 0x02000078,
		0x03000002, 0x00000000, 0x02000078, 0x00000009, 0x0000000F, 0x04000000, 0x01000001, 0x03000008,
		0x00000005, 0x0000000A, 0x04000000, 0x0100005A, 0x00000000, 0x00000001, 0x03000004, 0x00000002,
		0x00000004, 0x00000008, 0x0200003C, 0x00000004, 0x00000002, 0x00000001, 0x0200003C, 0x04000000,
		0x00000000, 0x020000C8, 0x06000000, 0x00000000, 0x05000000, 0x0100001E, 0x00000001, 0x00000003,
		0x0200005A, 0x00000007, 0x0000000F, 0x02000096, 0x0000000E, 0x0000000C, 0x0200005A, 0x00000008,
		0x00000000, 0x02000096, 0x00000008, 0x0000000C, 0x0200005A, 0x0000000E, 0x0000000F, 0x02000096,
		0x00000007, 0x00000003, 0x0200005A, 0x00000001, 0x00000000, 0x02000096, 0x06000000, 0x010000C8,
		0x00000001, 0x00000002, 0x00000004, 0x00000008, 0x00000004, 0x00000002, 0x00000001, 0x06000000,
		0x0100005A, 0x03000003, 0x0000000F, 0x00000000, 0x04000000, 0x07000067, 0x0100005A, 0x03000002,
		0x0000000F, 0x00000000, 0x04000000, 0x07000067
	};

	private SbActionEngine m_engine = new SbActionEngine();

	/**
	 * アクション設定<br>
	 * 
	 * @param act アクション<br>
	 */
	public void set( int act ){
		// Clearing the redraw flag means nothing is drawn for this action until the engine yields
		// its first value.
		m_engine.set( Action_archlamp, act );
		this.m_redraw = false;
		this.m_id = act;
	}

	/**
	 * アクションカウントダウン<br>
	 */
	public void run() {
		// -1 from the engine means no new value, so the previous lamp data and redraw flag stay as
		// they are.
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
        final int[][] WorkPosi_archlamp = new int[][]{ { 0, 0 }, { 487, 0 } };
        final int[][] WorkImgs_archlamp = new int[][]{ { -1, 44, 43, 45 }, { -1, 46, 47, 48 } };

		for( int j = 0; j < 2; j++ ){
            // Bits 0 and 1 pick the image for the left side (j=0), and bits 2 and 3 pick it for
            // the right side. Example: data 0x6 gives left index 2, which is image 43, and right
            // index 1, which is image 46.
            int gfx = WorkImgs_archlamp[ j ][ (m_data >> (j * 2)) & 0x03 ];
			
            // Index 0 has no image; instead the six-argument drawImage is applied over the lamp's
            // area, sized from the column 2 image.
            if( gfx == -1 ){
				int width = draw.getImageWidth(  WorkImgs_archlamp[ j ][ 2 ]  );
				int height = draw.getImageHeight(  WorkImgs_archlamp[ j ][ 2 ]  );
				int x = WorkPosi_archlamp[ j ][0];
				int y = WorkPosi_archlamp[ j ][1];
				draw.drawImage( x, y, x, y, width, height );
			}else{
				draw.drawImage( gfx,
						WorkPosi_archlamp[ j ][0],
						WorkPosi_archlamp[ j ][1]
						);
			}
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

	/**
	 * アクションIDを取得<br>
	 * 
	 * @return アクションID<br>
	 */
	public int getID(){
		return m_id;
	}
}
