/*
 * Draws and handles touches for the quick-move cut panel, which lets the user pick how the cut is
 * applied, and does both only while the controller's response reports quick move. The constructor
 * places the button rectangles relative to the background position held in
 * GPResStorage.bnscutpnlp_bg. drawPanle paints the background for the current bonus state, then
 * either a two-button ON/OFF row or a three-button SUPERFAST/HIGHSPEED/OFF row, chosen by
 * GPInfoStorage.bonusCutViewType. onTouchEvent hit-tests the same rectangles on release, stores
 * the choice in the normal or bonus setting slot by bonus state, applies it to the controller and
 * saves the settings.
 */
package net.galrinia.gp.androidsdk.material;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutView;
import net.galrinia.gp.androidsdk.graphic.GPFrameBuffer;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPResStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;

/**
 * ボーナスカットパネル
 */
public class GPBonusCutPanel {

    private static final int WIDTH = 716;
    private static final int HEIGHT = 170;

    /**
     * Button size; the constructor's rectangles use the same 150 by 64 as literal values.
     */
    private static final int BTN_WIDTH = 150;
    private static final int BTN_HEIGHT = 64;

    /**
     * Owning activity, the route to the controller for cut and bonus state and to the scene for
     * its control panel.
     */
    private GPActivity _activity = null;

    /**
     * Screen rectangles used both as draw positions (left, top) and as touch areas; the first two
     * serve the ON/OFF layout, the last three the three-button layout.
     */
    private Rect highOnPos = null;
    private Rect highOffPos = null;
    private Rect superPos = null;
    private Rect highPos = null;
    private Rect offPos = null;

    /**
     * コンストラクタ
     *
     * @param _activity
     */
    public GPBonusCutPanel(GPActivity _activity) {
        this._activity = _activity;

        // Index 0 is the background's x and index 1 its y, matching the pos array that drawImage
        // reads for this same background.
        int offX = GPResStorage.bnscutpnlp_bg[0];
        int offY = GPResStorage.bnscutpnlp_bg[1];

        // Example with an offset of (0, 1000): highOn spans x 136..286 and y 1088..1152, and
        // highOff spans x 436..586, so the two never overlap.
        highOnPos = new Rect(offX + 136, offY + 88, offX + 136 + 150, offY + 88 + 64);
        highOffPos = new Rect(offX + 436, offY + 88, offX + 436 + 150, offY + 88 + 64);
        // The three-button row is spaced 200 apart (86, 286, 486), leaving a 50-pixel gap between
        // 150-wide buttons.
        superPos = new Rect(offX + 86, offY + 88, offX + 86 + 150, offY + 88 + 64);
        highPos = new Rect(offX + 286, offY + 88, offX + 286 + 150, offY + 88 + 64);
        offPos = new Rect(offX + 486, offY + 88, offX + 486 + 150, offY + 88 + 64);
    }

    /**
     * パネル描画
     *
     * @param buffer
     */
    public void drawPanle(View v, GPFrameBuffer buffer, Paint paint) {
        // Same gate as onTouchEvent, so a hidden panel also ignores touches.
        if (!this._activity.getController().getResponseInstance().isQuickMove()) {
            // クイック変移パネルなし
            return;
        }

        {
            // Both backgrounds are drawn at the same spot; only the image differs between bonus
            // and normal play.
            if (this._activity.getController().getBonusState() != GPBonus.NONE) {
                drawImage(buffer, paint, GPResStorage.bnscutpanel_bg, GPResStorage.bnscutpnlp_bg);
            } else {
                drawImage(buffer, paint, GPResStorage.normalcutpanel_bg, GPResStorage.bnscutpnlp_bg);
            }
        }

        if (GPInfoStorage.bonusCutViewType == GPBonusCutView.ONOFF) {
            int[] onPos = {highOnPos.left, highOnPos.top};
            int[] offPos = {highOffPos.left, highOffPos.top};

            // The selected button uses its base image index and the other uses the image two slots
            // further on; any cut type other than ON shows OFF as selected.
            if (this._activity.getController().getCutType() == GPBonusCutType.ON) {
                drawImage(buffer, paint, GPResStorage.bnscutpanel_on, onPos);
                drawImage(buffer, paint, GPResStorage.bnscutpanel_off + 2, offPos);
            } else {
                drawImage(buffer, paint, GPResStorage.bnscutpanel_on + 2, onPos);
                drawImage(buffer, paint, GPResStorage.bnscutpanel_off, offPos);
            }
        } else {
            int[] superPos = {this.superPos.left, this.superPos.top};
            int[] highPos = {this.highPos.left, this.highPos.top};
            int[] offPos = {this.offPos.left, this.offPos.top};

            // A cut type that is neither SUPERFAST nor HIGHSPEED, ON included, highlights OFF.
            if (this._activity.getController().getCutType() == GPBonusCutType.SUPERFAST) {
                drawImage(buffer, paint, GPResStorage.bnscutpanel_super, superPos);
                drawImage(buffer, paint, GPResStorage.bnscutpanel_high + 2, highPos);
                drawImage(buffer, paint, GPResStorage.bnscutpanel_off + 2, offPos);
            } else if (this._activity.getController().getCutType() == GPBonusCutType.HIGHSPEED) {
                drawImage(buffer, paint, GPResStorage.bnscutpanel_super + 2, superPos);
                drawImage(buffer, paint, GPResStorage.bnscutpanel_high, highPos);
                drawImage(buffer, paint, GPResStorage.bnscutpanel_off + 2, offPos);
            } else {
                drawImage(buffer, paint, GPResStorage.bnscutpanel_super + 2, superPos);
                drawImage(buffer, paint, GPResStorage.bnscutpanel_high + 2, highPos);
                drawImage(buffer, paint, GPResStorage.bnscutpanel_off, offPos);
            }
        }
    }

    /**
     * Draws GPResStorage.bitmaps[index] with pos[0] as x and pos[1] as y on the frame buffer's
     * canvas.
     */
    private static void drawImage(GPFrameBuffer buffer, Paint paint, int index, int[] pos) {
        buffer.canvas().drawBitmap(GPResStorage.bitmaps[index], pos[0], pos[1], paint);
    }

    /**
     * タッチイベント
     *
     * @param ev
     * @return
     */
    synchronized public boolean onTouchEvent(MotionEvent ev) {
        if (!this._activity.getController().getResponseInstance().isQuickMove()) {
            // クイック変移パネルなし
            return false;
        }

        boolean ret = false;
        // The scene must be a GPSimulatorSceneBase or this cast throws; its control panel supplies
        // the hit test.
        GPControlPanel cp = ((GPSimulatorSceneBase) _activity.getScene()).getCtlPanel();

        switch (ev.getAction()) {
            // Press only reports the event as handled; the choice is made at the release point, so
            // sliding off a button before lifting selects nothing.
            case MotionEvent.ACTION_DOWN: {
                ret = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Only the active layout's rectangles are tested, in order, and the first hit
                // wins.
                if (GPInfoStorage.bonusCutViewType == GPBonusCutView.ONOFF) {
                    if (cp.chkTouchImageButton(highOnPos, ev.getX(), ev.getY())) {
                        // With no bonus running the choice goes to normalcuttype, otherwise to
                        // bonuscuttype, so each state remembers its own setting.
                        if (this._activity.getController().getBonusState() == GPBonus.NONE) {
                            GPSettingStorage.normalcuttype = GPSettingStorage.convertBonusCutType(GPBonusCutType.ON);
                        } else {
                            GPSettingStorage.bonuscuttype = GPSettingStorage.convertBonusCutType(GPBonusCutType.ON);
                        }

                        // The setting field is written before the controller is switched to the
                        // new type.
                        this._activity.getController().changeBonusCutType(GPBonusCutType.ON);
                        ret = true;
                    } else if (cp.chkTouchImageButton(highOffPos, ev.getX(), ev.getY())) {
                        if (this._activity.getController().getBonusState() == GPBonus.NONE) {
                            GPSettingStorage.normalcuttype = GPSettingStorage.convertBonusCutType(GPBonusCutType.OFF);
                        } else {
                            GPSettingStorage.bonuscuttype = GPSettingStorage.convertBonusCutType(GPBonusCutType.OFF);
                        }

                        this._activity.getController().changeBonusCutType(GPBonusCutType.OFF);
                        ret = true;
                    }
                } else {
                    if (cp.chkTouchImageButton(superPos, ev.getX(), ev.getY())) {
                        if (this._activity.getController().getBonusState() == GPBonus.NONE) {
                            GPSettingStorage.normalcuttype = GPSettingStorage.convertBonusCutType(GPBonusCutType.SUPERFAST);
                        } else {
                            GPSettingStorage.bonuscuttype = GPSettingStorage.convertBonusCutType(GPBonusCutType.SUPERFAST);
                        }

                        this._activity.getController().changeBonusCutType(GPBonusCutType.SUPERFAST);
                        ret = true;
                    } else if (cp.chkTouchImageButton(highPos, ev.getX(), ev.getY())) {
                        if (this._activity.getController().getBonusState() == GPBonus.NONE) {
                            GPSettingStorage.normalcuttype = GPSettingStorage.convertBonusCutType(GPBonusCutType.HIGHSPEED);
                        } else {
                            GPSettingStorage.bonuscuttype = GPSettingStorage.convertBonusCutType(GPBonusCutType.HIGHSPEED);
                        }

                        this._activity.getController().changeBonusCutType(GPBonusCutType.HIGHSPEED);
                        ret = true;
                    } else if (cp.chkTouchImageButton(offPos, ev.getX(), ev.getY())) {
                        if (this._activity.getController().getBonusState() == GPBonus.NONE) {
                            GPSettingStorage.normalcuttype = GPSettingStorage.convertBonusCutType(GPBonusCutType.OFF);
                        } else {
                            GPSettingStorage.bonuscuttype = GPSettingStorage.convertBonusCutType(GPBonusCutType.OFF);
                        }

                        this._activity.getController().changeBonusCutType(GPBonusCutType.OFF);
                        ret = true;
                    }
                }

                // Settings are saved only when a button was hit; a release elsewhere saves nothing
                // and returns false.
                if (ret) {
                    GPSettingStorage.save(_activity);
                }
                break;
            }

        }

        return ret;
    }
}
