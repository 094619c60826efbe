/*
 * Tracks the positions of three reels in fixed point, with 256 units per frame and 21 frames,
 * which wraps at 5376. It also keeps a stop position per reel and a bitmask of stopped reels.
 * Callers set a move amount per reel, and each call to move() subtracts it and wraps. getPos and
 * getGap turn the result into a frame index and a pixel offset. init resets all values and flags
 * before a spin.
 */
package net.galrinia.gp.ol066001;

/**
 * リールの位置・停止状態
 */
public class SbSlotReel {

    final int POS = 0;
    final int STOP = 1;
    final int MOVE = 2;

	/**
	 * Position and move amount are in 1/256 frame units; the stop position is stored exactly as
	 * given.
	 */
	private int m_data[][] = new int[3][3];		// 現在位置、停止位置、移動量
	private int m_stopflag;
	
	public SbSlotReel() {
	}
	
	public void init( int pos1, int pos2, int pos3 ){
		for( int i = 0; i < 3; i++ ){
			m_data[i][0] = 0;
			m_data[i][1] = 0;
			m_data[i][2] = 0;
		}
		setPos( 0, pos1 );
		setPos( 1, pos2 );
		setPos( 2, pos3 );
		m_stopflag = 0;
	}
	
	public int getPos( int reel ){
		return m_data[ reel ][0] / 256;		// 0 - 20
	}
	
	/** 次の移動後の位置を返す */
	public int getNextPos( int reel ){
		// Example: position 0 with move 300 gives -300, which wraps to 5076, or frame 19.
		int pos = m_data[ reel ][0] - m_data[ reel ][2];
		if( pos < 0 ) {
			pos += 5376;		// 21コマ * 256
		}
		return pos / 256;
	}

    /** 位置の設定 */
	public void setPos( int reel, int pos ){
		m_data[ reel ][0] = pos * 256;
	}

	/** 移動量の設定 */
	public void setMove( int reel, int move ){
		m_data[ reel ][2] = move;
	}
	
	public int getMove( int reel ){
		return m_data[ reel ][2];
	}

	/** 移動 */
	public void move(){
		for( int i = 0; i < 3; i++ ){
			int data = m_data[ i ][0] - m_data[ i ][2];
			if( data < 0 ){
				data += 5376;		// 21コマ * 256
			}
			m_data[ i ][0] = data;
		}
	}
	
	public int getGap( int reel, int size ){
		// Returns the part of the frame left before the next boundary, scaled to size. Example: an
		// offset of 64 units with size 100 gives 192*100/256 = 75. Exactly on a boundary, the
		// result is the full size.
		return( (256 - (m_data[ reel ][0] % 256)) * size / 256 );
	}
	
	/** 停止位置の設定 */
	public void setStopPos( int reel, int pos ){
		m_data[ reel ][1] = pos;
	}
	
	/** 停止位置の取得 */
	public int getStopPos( int reel ){
		return m_data[ reel ][1];
	}
	
	/** リールの停止フラグをクリア */
	public void clearStopFlag(){
		m_stopflag = 0;
	}
	
	/** リールの停止フラグをセットする */
	public void setStopFlag( int reel ){
		// Bit n marks reel n as stopped.
		m_stopflag |= (1 << reel);
	}
	
	/** リール停止確認 */
	public boolean isStop( int reel ){
		return (m_stopflag & (1 << reel)) != 0;
	}
	
	public int getStopCount(){
		// Counts the set bits of the 3-bit mask. Example: reels 0 and 2 stopped give mask 5, so
		// the count is 2.
		final int[] pattern = new int[]{0,1,1,2,1,2,2,3};
		return pattern[ m_stopflag ];
	}
}
