/*
 * Owns the per-slot random generators and stores each one as an 8-byte seed under its tag in the
 * range 256 to 287. The constructor reserves the slots with null values. load restores seeds found
 * in the records and creates time-based ones for the rest. Only after that does getRand return
 * generators and getSaveData return records.
 */
package net.galrinia.gp.androidsdk.controller.appdata;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galrinia.gp.androidsdk.util.GPRand;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * GPSDKバージョン１初期ランダム処理クラス
 */
public class GPSdkInfoV1 extends GPSdkInfoBase implements GPSdkInfoRandIF {
    // 定数------------------------------------------------------------------------

    private static final int MY_VER = 1;

    // プロパティ--------------------------------------------------------------------

    /** ランダムクラスマップ */
    private volatile HashMap<Integer, Object> _tagValMap = new HashMap<Integer, Object>();

    /**
     * Set by load; until then getSaveData returns nothing, so nothing is saved before load.
     */
    private volatile boolean endLoad = false;

    // メソッド--------------------------------------------------------------------------------------------------------
    /**
     * コンストラクタ。
     */
    GPSdkInfoV1(int randCnt) {
        // Caps the count at 32 slots. Zero or a negative count leaves the map empty, so load
        // returns at once and nothing is ever saved.
        if (randCnt > TAG_RAND_MAX - TAG_RAND_MIN + 1) {
            randCnt = TAG_RAND_MAX - TAG_RAND_MIN + 1;
        }

        for (int i = 0; i < randCnt; i++) {
            _tagValMap.put(i + TAG_RAND_MIN, null);
        }

        LogUtil.d("GPSdkInfoV1", "randCnt:"+_tagValMap.size());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GPRand getRand(int n) {
        // Slot n maps to tag n + 256; an index outside the reserved slots, or a slot not yet
        // loaded, gives null.
        Object o = _tagValMap.get(n + TAG_RAND_MIN);

        return (GPRand) o;
    }

    /** {@inheritDoc} */
    @Override
    synchronized void load(TV[] array, int fmtVer, int curVer) {
        if(_tagValMap.size() == 0){
            return;
        }

        if (fmtVer >= 1 && array != null) {
            long val;
            Long lv;
            ByteBuffer buffer;
            GPRand rand;
            for (TV tv : array) {
                // Only reserved tags with exactly 8 bytes are taken; if a tag repeats, the later
                // record replaces the earlier one.
                if (!_tagValMap.containsKey(tv.tag) || tv.value.length != 8) {
                    // 自分のdataじゃない
                    continue;
                }

                buffer = ByteBuffer.wrap(tv.value);
                // ByteBuffer reads big-endian by default, which matches DataOutputStream.writeLong
                // in getSaveData.
                lv = buffer.asLongBuffer().get();
                val = lv.longValue();

                rand = new GPRand();
                rand.loadSeed(val);
                _tagValMap.put(tv.tag, rand);
            }
        }
        long seed;
        // Slots still empty get a new seed, while slots filled by an earlier load are kept.
        // Example: tag 256 at time t ms gives the seed (t + 256) * 257.
        for (Map.Entry<Integer, Object> e : _tagValMap.entrySet()) {
            if (e.getValue() == null) {
                int tag = e.getKey();
                // タグ値を加味して初期値乱数の種を生成
                seed = (System.currentTimeMillis() + tag) * (tag+1);
                GPRand rand = new GPRand();
                rand.newSeed(seed);
                e.setValue(rand);
            }
        }

        endLoad = true;
    }

    /** {@inheritDoc} */
    @Override
    synchronized TV[] getSaveData() {
        if (!endLoad) {
            return new TV[0];
        }

        List<TV> list = new ArrayList<TV>();
        for (Map.Entry<Integer, Object> e : _tagValMap.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }

            int tag = e.getKey();
            GPRand rand = (GPRand) e.getValue();
            ByteArrayOutputStream os = null;
            DataOutputStream dos = null;

            try {
                // Stores getSeed() rather than the current position, written as 8 big-endian bytes
                // so load's length check accepts it.
                os = new ByteArrayOutputStream();
                dos = new DataOutputStream(os);
                // シード値
                dos.writeLong(rand.getSeed());
                dos.close();

                TV tv = new TV();
                tv.tag = tag;
                tv.value = os.toByteArray();
                list.add(tv);
            } catch (IOException e1) { // 発生しない
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e2) {
                }

                try {
                    if (dos != null) {
                        dos.close();
                    }
                } catch (IOException e2) {
                }
            }
        }

        return list.toArray(new TV[0]);
    }

}
