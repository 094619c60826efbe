/*
 * Wraps one item effect of type T with its in-use flag, its source GPItem and a remaining time in
 * milliseconds, where -1 means no time limit. setItem recomputes the remaining time, so a caller
 * restoring a saved time must call setRemainTime after setItem.
 */
package net.galrinia.gp.androidsdk.controller;

/**
 * アイテム効果と残り時間を保持するクラス.
 * @param <T> GPItem定義：TGPItemState
 */
public class GPItemState<T extends GPEffectState> implements Cloneable{

    /** アイテム効果を有効にしている */
    private boolean isUsing = false;
    /** アイテム/効果定義（GPItem定義：TGPItemState） */
    private T effectState;

    /** 元アイテム */
    private GPItem item = null;

    /** 残り表示時間（時間制限アイテムの場合のみ、それ以外は -1） */
    private long remainTime = -1L;

    public GPItemState(T effectState){
        this.effectState = effectState;
    }

    /**クラスをクローンします。
     *
     * @return クローンしたクラスのObject
     */
    @Override
    protected Object clone(){
        try {
            // Shallow copy: the clone shares effectState and item with the original. The class
            // implements Cloneable, so the catch is not expected to run.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * アイテム/効果定義（GPItem定義）を取得
     * @return 元アイテム
     */
    public GPItem getItem() {
        return item;
    }

    /**
     * アイテム/効果定義を設定（GPItem定義）
     * @param item 元アイテム
     */
    public void setItem(GPItem item) {
        this.item = item;
        setInitialRemainTime();
    }

    public boolean isUsing() {
        return isUsing;
    }

    public void setUsing(boolean isUsing) {
            this.isUsing = isUsing;
    }

    public T getEffectState() {
        return effectState;
    }

    public void setEffectState(T effectState){
        this.effectState = effectState;
    }

    public long getRemainTime(){
        return remainTime;
    }

    public void setRemainTime(long remainTime){
        this.remainTime = remainTime;
    }

    private void setInitialRemainTime(){
        long time = -1L;
        if(item != null && item.hasLimitTime() == true){

            // Seconds to milliseconds, e.g. 90 s gives 90000; a null item or one without a limit
            // gets -1.
            time = item.getEffectTimeSecond() * 1000;

        }
        this.remainTime = time;
    }
}
