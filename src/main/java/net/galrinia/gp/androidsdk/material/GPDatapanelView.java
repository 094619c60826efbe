/*
 * Renders a data panel for a simulator screen into an offscreen 750x2000 frame buffer, then copies
 * it to this view at a scale. onRefresh repaints the whole buffer for the current drawType page
 * (totals, personal totals, bonus graph, no-data or the initial prepare state). It uses figures
 * read from the activity's GPController and images indexed in GPResStorage. panelUpDate and
 * refAvatar trigger that repaint plus invalidate, and onDraw copies the buffer out using the scale
 * onMeasure derives, which touch hit tests share. Touches cycle the page, open avatar info, take a
 * capture or start picture-in-picture, and the latest constructed view stays in a static instance
 * until delInstance or onFree clears it.
 */
package net.galrinia.gp.androidsdk.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.controller.GPBonusHistory;
import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPMarqueeMessage;
import net.galrinia.gp.androidsdk.controller.GPOuenMessage;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.graphic.GPFrameBuffer;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPResStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.util.GPViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * A View whose content lives in _frameBuffer; the Context given to the constructor must be a
 * GPActivity, since it is cast to one and the scene, controller and handler are all reached
 * through it.
 */
public class GPDatapanelView extends View {
    /**
     * Page identifiers held in drawType; tapping the panel steps through 0 to 3 in order and
     * wraps, and the first three also serve as offsets for the mode label image.
     */
    public static final int TOTAL_VIEW = 0;
    public static final int PERSONAL_VIEW = 1;
    public static final int GRAPH_VIEW = 2;
    public static final int NO_VIEW = 3;
    public static final int PREPARE_VIEW = 4;
    /**
     * Current page; the constructor sets PREPARE_VIEW, in which onRefresh only clears the buffer.
     */
    public int drawType = TOTAL_VIEW;

    /**
     * Logical size of the frame buffer in unscaled pixels; all drawing positions and hit
     * rectangles use this space, and _scale maps them to view pixels.
     */
    public static final int Width = 750;
    public static final int Height = 2000;

    public long AvaterTime = 0;
    /**
     * Row of the avatar sprite sheet, cycled 0, 1, 2 by refAvatar.
     */
    public int anmCount = 0;
    /**
     * Column of the avatar sprite sheet: 0 normally, 1 during BIG, 2 during REG, as set by
     * setType; drawBonusHistory also reads the value last set.
     */
    public int AvatarIndex = 0;

    /**
     * Hit rectangles in buffer coordinates, tested against touches through chkTouchImageButton.
     */
    Rect switchRect = null;
    Rect cameraRext = null;
    Rect panelRect = null;
    Rect pinpRect = null;

    Rect avatarRect = null;
    /**
     * Read by getAvatarEffectStatus to decide whether the effect animates; onRefresh uses a local
     * of the same name to decide whether an effect image is shown at all.
     */
    public boolean isEffectOn = false;
    /**
     * Frame counter for the effect animation; onRefresh takes it modulo 30 to pick one of 30
     * consecutive images.
     */
    public int anmEffectCount = 0;

    /**
     * Gates the avatar and page-cycling taps; set by setDatapanelVisible.
     */
    public boolean isVisible = true;

    /**
     * Latest constructed view, replaced by each new one.
     */
    private static GPDatapanelView instance = null;
    Handler mHandler;

    private GPFrameBuffer _frameBuffer = null;
    /**
     * View pixels per buffer pixel, set in onMeasure and used by onDraw and the touch tests.
     */
    private float _scale = 1.0f;
    private Context _context = null;
    private GPActivity _GP_activity = null;
    private GPSimulatorSceneBase sbase = null;

    //************************************************************************//
    //	Method
    //************************************************************************//

    static {
        // Clears the singleton when the class is loaded.
        resetStaticVar();
    }

    /**
     * Drops the static reference so getInstance returns null until another view is built.
     */
    public static void resetStaticVar() {
        instance = null;
    }

    /// static method
    public static GPDatapanelView getInstance() {
        // Returns null before any view is constructed and after delInstance or onFree.
        return instance;
    }

    public static void delInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Registering itself as instance here means setDatapanelVisible, which goes through
     * getInstance, acts on the most recently built view.
     */
    public GPDatapanelView(Context c) {
        super(c);

        // Set context for this activity
        _GP_activity = (GPActivity) c;
        _context = c.getApplicationContext();

        instance = this;

        // The handler is what panelUpDate posts to when it must retry later.
        mHandler = GPActivity.getHandlerInstance();
        this.sbase = (GPSimulatorSceneBase)_GP_activity.getScene();

        // Initialize
        _scale = 1;

        if (_frameBuffer != null) {
            _frameBuffer.onFree();
            _frameBuffer = null;
        }

        // The buffer is sized in logical pixels; scaling happens only when it is copied out in
        // onDraw.
        _frameBuffer = new GPFrameBuffer(this, Width, Height);

        setFocusable(true);

        // Starting in PREPARE_VIEW leaves the first onRefresh with a cleared, empty buffer.
        drawType = PREPARE_VIEW;
        AvatarIndex = 0;
        anmCount = 0;

        // Button hit areas are 86x74 and start at the same GPResStorage positions where onRefresh
        // draws the camera and picture-in-picture images.
        cameraRext = new Rect(GPResStorage.camerabtnp[0], GPResStorage.camerabtnp[1], GPResStorage.camerabtnp[0] + 86, GPResStorage.camerabtnp[1] + 74);
        pinpRect = new Rect(GPResStorage.pinpbtnp[0], GPResStorage.pinpbtnp[1], GPResStorage.pinpbtnp[0] + 86, GPResStorage.pinpbtnp[1] + 74);

        // The top 160-pixel strip across the full width is the tap area that cycles pages.
        panelRect = new Rect(0, 0, Width, 160);
        // A 90x120 area at the avatar position, used for the avatar-info tap.
        avatarRect = new Rect(GPResStorage.adp_img[0], GPResStorage.adp_img[1], GPResStorage.adp_img[0] + 90, GPResStorage.adp_img[1] + 120);

        // Paints the initial state so the buffer holds valid content before the first onDraw.
        onRefresh();
    }

    /**
     * After this, onRefresh and onDraw return early because the buffer is null, and panelUpDate
     * returns because the activity is null.
     */
    public void onFree() {
        LogUtil.d("onFree", "GPDatapanelView");
        // Clears the static reference whether or not it still points to this view.
        delInstance();
        if (_context != null) {
            _context = null;
        }
        if (_GP_activity != null) {
            _GP_activity = null;
        }
        if(_frameBuffer != null){
            _frameBuffer.onFree();
            _frameBuffer = null;
        }
        mHandler = null;
    }

    /**
     * Repaints the buffer and requests a redraw only while the activity is current; otherwise it
     * posts itself to the handler and tries again, repeating until the activity is current or this
     * view is freed.
     */
    public void panelUpDate() {
        if (_GP_activity == null)
            return;
        if (_GP_activity.isCurrent() == false) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    panelUpDate();
                }
            });
            return;
        }
        // While a marquee message is being drawn the buffer is left as it is and no invalidate is
        // issued.
        if (!GPMarqueeMessage.drawFlag) {
            onRefresh();
            invalidate();
        }
        // switchRect is rebuilt on each call, whether or not a repaint happened.
        switchRect = new Rect(GPResStorage.adp_img[0], GPResStorage.adp_img[1], GPResStorage.adp_img[0] + 90, GPResStorage.adp_img[1] + 120);
    }

    /**
     * Copies the buffer to the canvas with the same factor on both axes, then notifies GPTaskTimer
     * that a refresh took place.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (_frameBuffer == null)
            return;

        final float scaleWidth = _scale;
        final float scaleHeight = _scale;

        _frameBuffer.draw(canvas, scaleWidth, scaleHeight);
        GPTaskTimer.setRefresh();
    }

    /**
     * Rebuilds the entire buffer from scratch for drawType. Layers go in order: counters,
     * background, panel base, frame, mode label, getDaiId number, figures, then graph or avatar,
     * then buttons and the message overlay, each later bitmap covering earlier ones where they
     * overlap. NO_VIEW draws a reduced set and PREPARE_VIEW draws nothing after the clear.
     */
    public void onRefresh() {
        if (_frameBuffer == null
                ) return;

        // Initialize
        final Paint paint = new Paint();
        // CLEAR mode wipes every pixel to transparent, so nothing from an earlier frame shows
        // through areas this pass leaves unpainted.
        _frameBuffer.canvas().drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


        GPController controller = _GP_activity.getController();

        // Medals and gold are read for every page but drawn only on the total and personal pages,
        // with 7 and 9 as their drawNum counts and the Rot digit images.
        int totalMedal = controller.getTotalMedal();
        int userGold = controller.getUserGold();

        int totalRot = 0;
        int nowRot = 0;
        int bigNum = 0;
        int regNum = 0;
        int exNum = 0;

        boolean isdisp = false;

        // The personal page reads the user totals; the total and graph pages read the same
        // getDaiTotal figures. isdisp marks the three pages that get the full layout.
        switch (drawType) {

            case PERSONAL_VIEW:
                totalRot = controller.getUserTotalRot();
                nowRot = controller.getUserTotalNowRot();
                bigNum = controller.getUserTotalBigNum();
                regNum = controller.getUserTotalRegNum();
                exNum = controller.getUserTotalExNum();

                isdisp = true;
                break;

            case TOTAL_VIEW:
                totalRot = controller.getDaiTotalRot();
                nowRot = controller.getDaiTotalNowRot();
                bigNum = controller.getDaiTotalBigNum();
                regNum = controller.getDaiTotalRegNum();
                exNum = controller.getDaiTotalExNum();
                isdisp = true;
                break;

            case GRAPH_VIEW:
                totalRot = controller.getDaiTotalRot();
                nowRot = controller.getDaiTotalNowRot();
                bigNum = controller.getDaiTotalBigNum();
                regNum = controller.getDaiTotalRegNum();
                exNum = controller.getDaiTotalExNum();
                
                isdisp = true;
                break;

            case NO_VIEW:
            case PREPARE_VIEW:
            default:
                break;
        }
            //カウンター描画
            if(isdisp) {
                //カウンタ背景の描画
                List<GPController.GPCounter> list = controller.getGPCounterAll();
                // Each visible counter gets its background scaled by counter.scale, then a
                // right-aligned number spread over counter.digit places.
                for (GPController.GPCounter counter : list) {
                    if (counter.isView) {
                        //背景画像
                        if (counter.bgImg != null) {
                            int width = counter.bgImg.getWidth();
                            int height = counter.bgImg.getHeight();
                            Rect rectSrc = new Rect(0, 0, width, height);
                            Rect rectDest = new Rect(counter.pos[0], counter.pos[1],
                                    counter.pos[0] + ((int) (width * counter.scale)),
                                    counter.pos[1] + ((int) (height * counter.scale)));
                            _frameBuffer.canvas().drawBitmap(counter.bgImg, rectSrc, rectDest, paint);
                        }

                        //数画像
                        if (counter.numImg != null && counter.numImg.length >= 10) {
                            for (int i = 0; i < counter.digit; i++) {
                                //描画
                                if (counter.digit - i <= String.valueOf(counter.num).length()) {
                                    int dispNum = counter.num;
                                    String numStr = String.valueOf(dispNum);
                                    // col starts at the place value of the leading digit, 10 for
                                    // 42.
                                    int col = (int) Math.pow(10, numStr.length() - 1);
                                    int target = 0;
                                    //numになる数値取得
                                    for (int j = 1; j <= numStr.length(); j++) {
                                        target = dispNum / col;
                                        //描画開始位置かどうかチェック、trueで描画
                                        if (numStr.length() - j + 1 == counter.digit - i) {
                                            break;
                                        }
                                        dispNum = dispNum % col;
                                        col = col / 10;
                                    }
                                    int width = counter.numImg[target].getWidth();
                                    int height = counter.numImg[target].getHeight();
                                    Rect rectSrc = new Rect(0, 0, width, height);
                                    // Each place has its own x in numPosXArray; all places share
                                    // numPosY.
                                    Rect rectDest = new Rect(counter.numPosXArray[i], counter.numPosY,
                                            counter.numPosXArray[i] + ((int) (width * counter.scale)),
                                            counter.numPosY + ((int) (height * counter.scale)));
                                    _frameBuffer.canvas().drawBitmap(counter.numImg[target], rectSrc, rectDest, paint);
                                } else {
                                    //No枠の描画
                                    if (counter.noNumImg != null) {
                                        int width = counter.noNumImg.getWidth();
                                        int height = counter.noNumImg.getHeight();
                                        Rect rectSrc = new Rect(0, 0, width, height);
                                        Rect rectDest = new Rect(counter.numPosXArray[i], counter.numPosY,
                                                counter.numPosXArray[i] + ((int) (width * counter.scale)),
                                                counter.numPosY + ((int) (height * counter.scale)));
                                        _frameBuffer.canvas().drawBitmap(counter.noNumImg, rectSrc, rectDest, paint);
                                    }
                                }
                            }
                        }
                    }
                }
                //background　白い板
                _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.background_new], 0, 0, paint);

                //data panel bg
                _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.dainum_new], 0, 0, paint);
                //wakuの　背景
                switch (drawType) {
                    // Total and personal share frame image 1; the graph page uses frame 2.
                    case GPDatapanelView.TOTAL_VIEW:
                    case GPDatapanelView.PERSONAL_VIEW:
                        // 1
                        _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.waku1_new], 0, 0, paint);
                        break;

                    case GPDatapanelView.GRAPH_VIEW:
                        //2
                        _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.waku2_new], 0, 0, paint);
                        break;
                }

                //モード表示　データ　等
                _frameBuffer.canvas().drawBitmap(
                        GPResStorage.bitmaps[GPResStorage.mode_total_new + drawType % 3],
                        180, 0, paint);

                //第何台の描画
                _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_Normal0, null, controller.getDaiId(),
                        GPResStorage.dpp_daiNum, 4, GPResStorage.bitmaps[GPResStorage.dpi_seg_Normal0].getWidth()
                );

                //データの描画
                if (drawType != GRAPH_VIEW) {
                    //総数の描画
                    _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_TotalRot0, GPResStorage.bitmaps[GPResStorage.dpi_seg_TotalRotNon], totalRot,
                            GPResStorage.dpp_soRot, 6, GPResStorage.bitmaps[GPResStorage.dpi_seg_TotalRotNon].getWidth()
                    );

                    //回数の描画
                    _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_Rot0, GPResStorage.bitmaps[GPResStorage.dpi_seg_RotNon], nowRot,
                            GPResStorage.dpp_rot, 4, GPResStorage.bitmaps[GPResStorage.dpi_seg_RotNon].getWidth()
                    );

                    //BIG
                    if (GPInfoStorage.existBigGame) {
                        // The BIG count goes through drawNum only when the title has a BIG game;
                        // otherwise four BIGNon2 images are laid side by side from dpp_big, each
                        // one image width further right. REG and EX follow the same pattern.
                        _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_BIG0, GPResStorage.bitmaps[GPResStorage.dpi_seg_BIGNon], bigNum,
                                GPResStorage.dpp_big, 4, GPResStorage.bitmaps[GPResStorage.dpi_seg_BIGNon].getWidth()
                        );
                    } else {
                        for (int i = 0; i < 4; i++) {
                            _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.dpi_seg_BIGNon2]
                                    , (GPResStorage.dpp_big[0] + (GPResStorage.bitmaps[GPResStorage.dpi_seg_BIGNon2].getWidth()) * i)
                                    , GPResStorage.dpp_big[1], paint);
                        }
                    }

                    //REG
                    if (GPInfoStorage.existRegGame) {
                        _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_REG0, GPResStorage.bitmaps[GPResStorage.dpi_seg_REGNon], regNum,
                                GPResStorage.dpp_reg, 4, GPResStorage.bitmaps[GPResStorage.dpi_seg_REGNon].getWidth()
                        );

                    } else {
                        for (int i = 0; i < 4; i++) {
                            _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.dpi_seg_REGNon2]
                                    , (GPResStorage.dpp_reg[0] + (GPResStorage.bitmaps[GPResStorage.dpi_seg_REGNon2].getWidth()) * i)
                                    , GPResStorage.dpp_reg[1], paint);
                        }
                    }
                    // EX figures appear only in SLOT mode; in other modes nothing is drawn at
                    // dpp_ex.
                    if (GPInfoStorage.appMode == GPMode.SLOT) {
                        //EX
                        if (GPInfoStorage.existExGame) {
                            _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_EX0, GPResStorage.bitmaps[GPResStorage.dpi_seg_EXNon], exNum,
                                    GPResStorage.dpp_ex, 4, GPResStorage.bitmaps[GPResStorage.dpi_seg_EXNon].getWidth()
                            );

                        } else {
                            for (int i = 0; i < 4; i++) {
                                _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.dpi_seg_EXNon2]
                                        , (GPResStorage.dpp_ex[0] + (GPResStorage.bitmaps[GPResStorage.dpi_seg_EXNon2].getWidth()) * i)
                                        , GPResStorage.dpp_ex[1], paint);
                            }
                        }
                    }

                    //メダルの描画
                    _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_Rot0, GPResStorage.bitmaps[GPResStorage.dpi_seg_RotNon], totalMedal,
                            GPResStorage.dpp_medal, 7, GPResStorage.bitmaps[GPResStorage.dpi_seg_Rot0].getWidth()
                    );

                    //所持ゴールドの描画
                    _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_Rot0, GPResStorage.bitmaps[GPResStorage.dpi_seg_RotNon], userGold,
                            GPResStorage.dpp_dol, 9, GPResStorage.bitmaps[GPResStorage.dpi_seg_Rot0].getWidth()
                    );


                } else {
                    //グラフ用セグの描画

                    //総数の描画
                    _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_TotalRot0, GPResStorage.bitmaps[GPResStorage.dpi_seg_TotalRotNon], totalRot,
                            GPResStorage.dpp_soRot_graph, 6, GPResStorage.bitmaps[GPResStorage.dpi_seg_TotalRotNon].getWidth()
                    );

                    //回数の描画
                    _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_Rot0, GPResStorage.bitmaps[GPResStorage.dpi_seg_RotNon], nowRot,
                            GPResStorage.dpp_rot_graph, 4, GPResStorage.bitmaps[GPResStorage.dpi_seg_RotNon].getWidth()
                    );

                    // In the graph layout, BIG and REG use the _graph positions in SLOT mode and
                    // the _graph_p positions otherwise; EX is again drawn only in SLOT mode.
                    if (GPInfoStorage.appMode == GPMode.SLOT) {
                        //BIG
                        if (GPInfoStorage.existBigGame) {
                            _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_BIG0, GPResStorage.bitmaps[GPResStorage.dpi_seg_BIGNon], bigNum,
                                    GPResStorage.dpp_big_graph, 4, GPResStorage.bitmaps[GPResStorage.dpi_seg_BIGNon].getWidth()
                            );

                        } else {
                            for (int i = 0; i < 4; i++) {
                                _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.dpi_seg_BIGNon2]
                                        , (GPResStorage.dpp_big_graph[0] + (GPResStorage.bitmaps[GPResStorage.dpi_seg_BIGNon2].getWidth()) * i)
                                        , GPResStorage.dpp_big_graph[1], paint);
                            }
                        }

                        //REG
                        if (GPInfoStorage.existRegGame) {
                            _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_REG0, GPResStorage.bitmaps[GPResStorage.dpi_seg_REGNon], regNum,
                                    GPResStorage.dpp_reg_graph, 4, GPResStorage.bitmaps[GPResStorage.dpi_seg_REGNon].getWidth()
                            );

                        } else {
                            for (int i = 0; i < 4; i++) {
                                _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.dpi_seg_REGNon2]
                                        , (GPResStorage.dpp_reg_graph[0] + (GPResStorage.bitmaps[GPResStorage.dpi_seg_REGNon2].getWidth()) * i)
                                        , GPResStorage.dpp_reg_graph[1], paint);
                            }
                        }
                    } else {
                        //パチンコ用の位置に描画
                        if (GPInfoStorage.existBigGame) {
                            _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_BIG0, GPResStorage.bitmaps[GPResStorage.dpi_seg_BIGNon], bigNum,
                                    GPResStorage.dpp_big_graph_p, 4, GPResStorage.bitmaps[GPResStorage.dpi_seg_BIGNon].getWidth()
                            );

                        } else {
                            for (int i = 0; i < 4; i++) {
                                _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.dpi_seg_BIGNon2]
                                        , (GPResStorage.dpp_big_graph_p[0] + (GPResStorage.bitmaps[GPResStorage.dpi_seg_BIGNon2].getWidth()) * i)
                                        , GPResStorage.dpp_big_graph_p[1], paint);
                            }
                        }
                        //REGの描画
                        if (GPInfoStorage.existRegGame) {
                            _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_REG0, GPResStorage.bitmaps[GPResStorage.dpi_seg_REGNon], regNum,
                                    GPResStorage.dpp_reg_graph_p, 4, GPResStorage.bitmaps[GPResStorage.dpi_seg_REGNon].getWidth()
                            );

                        } else {
                            for (int i = 0; i < 4; i++) {
                                _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.dpi_seg_REGNon2]
                                        , (GPResStorage.dpp_reg_graph_p[0] + (GPResStorage.bitmaps[GPResStorage.dpi_seg_REGNon2].getWidth()) * i)
                                        , GPResStorage.dpp_reg_graph_p[1], paint);

                            }
                        }

                    }

                    if (GPInfoStorage.appMode == GPMode.SLOT) {
                        //EX
                        if (GPInfoStorage.existExGame) {
                            _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_EX0, GPResStorage.bitmaps[GPResStorage.dpi_seg_EXNon], exNum,
                                    GPResStorage.dpp_ex_graph, 4, GPResStorage.bitmaps[GPResStorage.dpi_seg_EXNon].getWidth()
                            );

                        } else {
                            for (int i = 0; i < 4; i++) {
                                _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.dpi_seg_EXNon2]
                                        , (GPResStorage.dpp_ex_graph[0] + (GPResStorage.bitmaps[GPResStorage.dpi_seg_EXNon2].getWidth()) * i)
                                        , GPResStorage.dpp_ex_graph[1], paint);
                            }
                        }
                    }
                }

                //グラフの描画
                if (drawType == GRAPH_VIEW) {
                    // nowRot sets the height of the first gauge column; bigNum and regNum can
                    // bound how many history columns follow.
                    drawBonusHistory(paint, nowRot, bigNum, regNum);

                } else {
                    //Avatar表示

                    drawAvatar(paint);
                    GPController c = controller;
                    // An effect image shows only when the avatar has an effect and isReplace is
                    // off; otherwise the off image is drawn in the same spot.
                    boolean isEffectOn = c.getAvatarHaveEffect() && !GPInfoStorage.isReplace;

                    if ( isEffectOn )
                    {
                        // Animated frames need getAvatarEffectStatus to be true; without it the
                        // static on image is used.
                        if(getAvatarEffectStatus())
                        {
                            // e.g. anmEffectCount 47 selects frame 17.
                            int idx = anmEffectCount % 30;
                            _frameBuffer.canvas().drawBitmap( GPResStorage.bitmaps[GPResStorage.avatar_effect_animation + idx], GPResStorage.adp_effect_img[0], GPResStorage.adp_effect_img[1], paint);
                        }
                        else {
                            _frameBuffer.canvas().drawBitmap( GPResStorage.bitmaps[GPResStorage.avatar_effect_on], GPResStorage.adp_effect_img[0], GPResStorage.adp_effect_img[1], paint);
                        }
                    }
                    else
                    {
                        _frameBuffer.canvas().drawBitmap( GPResStorage.bitmaps[GPResStorage.avatar_effect_off], GPResStorage.adp_effect_img[0], GPResStorage.adp_effect_img[1], paint);
                    }

                    //Avatar rarity

                    int rarity = c.getAvatarRarity();

                    // Rarity 1 to 5 picks an image run and the avatar level picks within it,
                    // counting from 1: rarity 3 at level 2 draws avatar_sr1 + 1. Any other rarity
                    // draws no badge.
                    switch(rarity)
                    {
                        case 1:
                            _frameBuffer.canvas().drawBitmap( GPResStorage.bitmaps[GPResStorage.avatar_n1 +c.getAvatarLevel()-1], GPResStorage.adp_rarity_img[0], GPResStorage.adp_rarity_img[1], paint);
                            break;
                        case 2:
                            _frameBuffer.canvas().drawBitmap( GPResStorage.bitmaps[GPResStorage.avatar_r1 +c.getAvatarLevel()-1], GPResStorage.adp_rarity_img[0], GPResStorage.adp_rarity_img[1], paint);
                            break;
                        case 3:
                            _frameBuffer.canvas().drawBitmap( GPResStorage.bitmaps[GPResStorage.avatar_sr1 +c.getAvatarLevel()-1], GPResStorage.adp_rarity_img[0], GPResStorage.adp_rarity_img[1], paint);
                            break;
                        case 4:
                            _frameBuffer.canvas().drawBitmap( GPResStorage.bitmaps[GPResStorage.avatar_ur1 +c.getAvatarLevel()-1], GPResStorage.adp_rarity_img[0], GPResStorage.adp_rarity_img[1], paint);
                            break;
                        case 5:
                            _frameBuffer.canvas().drawBitmap( GPResStorage.bitmaps[GPResStorage.avatar_gr1 + c.getAvatarLevel()-1], GPResStorage.adp_rarity_img[0], GPResStorage.adp_rarity_img[1], paint);
                            break;
                        default:
                            //normal
                            break;
                    }
                }

                //カメラ
                if (GPSettingStorage.camera && GPInfoStorage.useCamera) {
                    // Camera and picture-in-picture buttons are drawn only when both the user
                    // setting and the title's capability are on, the same pairs onTouchEvent
                    // checks.
                    _frameBuffer.canvas().drawBitmap(
                            GPResStorage.bitmaps[GPResStorage.camera_btn],
                            GPResStorage.camerabtnp[0], GPResStorage.camerabtnp[1], paint
                    );

                }

                //ＰｉＰ
                if (GPSettingStorage.pinp && GPInfoStorage.usePinP) {
                    _frameBuffer.canvas().drawBitmap(
                            GPResStorage.bitmaps[GPResStorage.pinp_btn],
                            GPResStorage.pinpbtnp[0], GPResStorage.pinpbtnp[1], paint
                    );
                }
                //おうえんする
                GPOuenMessage.drawOuenMsg(_frameBuffer, paint);

            }else if(drawType == NO_VIEW){

                // The no-data page keeps the base panel, the getDaiId number and the buttons, but
                // draws no counters, figures, graph or avatar.
                _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.dainum_new], 0, 0, paint);

                // NO DATA
                _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.mode_noview_new], 180, 0, paint);
                _frameBuffer.drawNum(paint, GPResStorage.bitmaps, GPResStorage.dpi_seg_Normal0, null, controller.getDaiId(),
                        GPResStorage.dpp_daiNum, 4, GPResStorage.bitmaps[GPResStorage.dpi_seg_Normal0].getWidth()
                );

                //カメラ
                if (GPSettingStorage.camera && GPInfoStorage.useCamera) {
                    _frameBuffer.canvas().drawBitmap(
                            GPResStorage.bitmaps[GPResStorage.camera_btn],
                            GPResStorage.camerabtnp[0], GPResStorage.camerabtnp[1], paint
                    );
                }

                //ＰｉＰ
                if (GPSettingStorage.pinp && GPInfoStorage.usePinP) {
                    _frameBuffer.canvas().drawBitmap(
                            GPResStorage.bitmaps[GPResStorage.pinp_btn],
                            GPResStorage.pinpbtnp[0], GPResStorage.pinpbtnp[1], paint
                    );
                }
            }
    }

    /**
     * Fits the simulator view size into the offered space with GPViewUtil.getAdjustScale, then
     * turns that into a factor against the 750-pixel buffer width; e.g. an adjust factor of 1.0
     * with simViewWidth 1080 gives 1.44 and a measured size of 1080x2880. setMeasuredDimension
     * replaces whatever size the super call set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        _scale = GPViewUtil.getAdjustScale(GPInfoStorage.simViewWidth, GPInfoStorage.simViewHeight, width, height);

        _scale = _scale * ((float) GPInfoStorage.simViewWidth / (float) Width);

        final float scaleWidth = _scale;
        final float scaleHeight = _scale;

        setMeasuredDimension((int) (Width * scaleWidth), (int) (Height * scaleHeight));
    }

    public float getScale() {
        return _scale;
    }


    /**
     * Actions happen on UP; DOWN only decides whether this view takes the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Returning false for a DOWN outside the panel strip and the enabled buttons
                // leaves the gesture to other views, and the framework then sends this view no
                // further events for it.
                if (!chkTouchImageButton(_scale, panelRect, event.getX(), event.getY())) {
                    if (GPSettingStorage.camera && GPInfoStorage.useCamera) {
                        if (chkTouchImageButton(_scale, cameraRext, event.getX(), event.getY())) {
                            return true;
                        }
                    }
                    if (GPSettingStorage.pinp && GPInfoStorage.usePinP) {
                        if (chkTouchImageButton(_scale, pinpRect, event.getX(), event.getY())) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;

            // The camera test stands apart from the else-if chain below it, so an UP inside both
            // the camera button and another area also runs that area's action.
            case MotionEvent.ACTION_UP:
                if (GPSettingStorage.camera && GPInfoStorage.useCamera) {
                    if (chkTouchImageButton(_scale, cameraRext, event.getX(), event.getY())) {
                        _GP_activity.getController().getCapture();
                    }
                }
                if (GPSettingStorage.pinp && GPInfoStorage.usePinP
                        && chkTouchImageButton(_scale, pinpRect, event.getX(), event.getY())) {
                    // A non-zero status from startPip shows the error dialog.
                    int status = _GP_activity.startPip();
                    if (status != 0) {
                        _GP_activity.getController().viewPinPErrorDialog();

                    }
                } else if (isVisible && drawType <= PERSONAL_VIEW
                        && chkTouchImageButton(_scale, avatarRect, event.getX(), event.getY())) {
                    // Avatar info opens only on the total and personal pages, where the avatar is
                    // drawn, and only when the avatar has a non-empty name.
                    if(_GP_activity.getController().getAvatarName() != null
                            && !_GP_activity.getController().getAvatarName().equals("")) {
                        GPResStorage.playTouchSound();
                        _GP_activity.getController().viewAvatarInfoDialog();
                    }
                } else if (isVisible && chkTouchImageButton(_scale, panelRect, event.getX(), event.getY())) {
                    // Steps TOTAL, PERSONAL, GRAPH, NO_VIEW and back to TOTAL; from PREPARE_VIEW
                    // the increment gives 5, which also wraps to TOTAL.
                    drawType++;
                    if (drawType > NO_VIEW) drawType = TOTAL_VIEW;
                    GPResStorage.playTouchSound();
                    // The repaint is left to the scene's onPanelRefresh rather than done here.
                    sbase.onPanelRefresh();
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                return true;

            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return true;
    }

    /**
     * Draws the graph page as stacked bitmap segments: one column for total and up to five for
     * entries in the bonus history list, each 44 pixels further right. A column for a value v
     * stacks v/100 + 1 segments upward from dpp_hisConGauge, each one image height above the last.
     */
    void drawBonusHistory(Paint paint,int total,int big,int reg) {
        GPController controller = _GP_activity.getController();
        GPSimulatorSceneBase scene = (GPSimulatorSceneBase) _GP_activity.getScene();
        List<GPBonusHistory> list = scene.getController().getBonusHistoryListForView();
        int color = GPResStorage.dpi_hisGauge;

        // Clamps total to 1..1000, so the first column has 1 to 11 segments; e.g. 250 gives 3.
        if(total<=0)total=1;
        if(total>1000)total=1000;

        // A dpi_hisGauge of -1 skips the first column.
        if(color != -1) {
            int hei = 0;
            for(int i = 0;i <= total / 100;i++){
                _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[color]
                        ,GPResStorage.dpp_hisConGauge[0]
                        ,GPResStorage.dpp_hisConGauge[1] - hei
                        ,paint
                );
                hei +=  GPResStorage.bitmaps[color].getHeight();
            }
        }

        if(list != null){
            int param = 0;

            // The column count is the list length in SLOT mode with isBonusFreeCount, else big +
            // reg. It drops by one while AvatarIndex marks BIG or REG, then is held to 0..min(list
            // size, 5); e.g. big 3 and reg 4 during a bonus give 6, capped to 5.
            if (GPInfoStorage.appMode == GPMode.SLOT && GPInfoStorage.isBonusFreeCount) {
                param = list.size();
            } else {
                param = big + reg;
            }
            if(this.AvatarIndex != 0)param -= 1;


            if(param<0)param=0;
            if(list.size()<param)param=list.size();
            if(param>=5)param=5;
            if(param>5)param=5;
            for(int j = 0;j < param;j++){
                GPBonusHistory gpb = list.get(j);
                if(gpb != null){
                    // Entry j sits (j + 1) * 44 pixels right of the first column, so entries use
                    // offsets 44 to 220.
                    int gaugeAddX = ((j + 1) * 44);
                    int color1 = -1;
                    int color2 = -1;

                    // BIG and REG tint the top segment with the images right after dpi_hisGauge,
                    // ART uses the plain gauge image, and any other bonus kind draws no column.
                    if(gpb.bonus == GPBonus.BIG){
                        color1 = GPResStorage.dpi_hisConBig;
                        color2 = GPResStorage.dpi_hisGauge + 1;
                    }else if(gpb.bonus == GPBonus.REG){
                        color1 = GPResStorage.dpi_hisConReg;
                        color2 = GPResStorage.dpi_hisGauge + 2;
                    }else if(gpb.bonus == GPBonus.ART){
                        color1 = GPResStorage.dpi_hisConEx;
                        color2 = GPResStorage.dpi_hisGauge;
                    }

                    if(color2 != -1) {
                        int hei = 0;
                        // Lower segments use the plain gauge image and the topmost uses the tint;
                        // e.g. rot 230 draws two plain segments and then a tinted one. The spacing
                        // uses the tint image's height.
                        for(int i = 0;i <= gpb.rot / 100;i++){
                            if(i != gpb.rot / 100){
                                _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.dpi_hisGauge]
                                        ,GPResStorage.dpp_hisConGauge[0] + gaugeAddX
                                        ,GPResStorage.dpp_hisConGauge[1] - hei
                                        ,paint
                                );
                            }else{
                                _frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[color2]
                                        ,GPResStorage.dpp_hisConGauge[0] + gaugeAddX
                                        ,GPResStorage.dpp_hisConGauge[1] - hei
                                        ,paint
                                );
                            }
                            hei +=  GPResStorage.bitmaps[color2].getHeight();
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the top number * 5 + 2 rows of bimap, with number capped at 9, bottom-aligned to where
     * the full bitmap would end at pos shifted by gaugeAddX; e.g. number 3 shows 17 rows placed at
     * pos[1] + height - 17. A null bitmap draws nothing.
     */
    void drawHistoryGauge(Bitmap bimap,int[] pos,int gaugeAddX,int number,Paint paint) {

        //NumBerなのでBitmapはなければ描画しない。
        if(bimap == null)return;
        Rect rectSrc = new Rect(0, 0, 0, 0);
        Rect rectDest = new Rect(0, 0, 0, 0);

        if(number > 9)number = 9;

        int oneHeight = 5;//・（1dot）の高さ

        int nokori = (number * oneHeight) + 2;

        rectSrc.left   = 0;
        rectSrc.top    = 0;
        rectSrc.right  = bimap.getWidth();
        rectSrc.bottom = rectSrc.top + nokori;

        rectDest.left   = pos[0] + gaugeAddX;
        rectDest.right  = rectDest.left + rectSrc.right;
        rectDest.top    = pos[1] + (bimap.getHeight() - nokori);
        rectDest.bottom = rectDest.top + nokori;

        _frameBuffer.canvas().drawBitmap(bimap, rectSrc, rectDest, paint);
    }
    /**
     * Maps the bonus state to the sprite column: BIG 1, REG 2, anything else including null 0.
     */
    public void setType(GPBonus gptype){
        if(gptype == GPBonus.BIG)AvatarIndex = 1;
        else if(gptype == GPBonus.REG)AvatarIndex = 2;
        else AvatarIndex = 0;
    }

    /**
     * Treats AvatarBmp as a 3x3 sheet, taking the column from the current bonus state through
     * setType and the row from anmCount. The cell is drawn at adp_img enlarged by 1.08; e.g. a
     * 300x360 sheet gives 100x120 cells drawn at 108x129.
     */
    private void drawAvatar(Paint paint) {
        if (GPResStorage.AvatarBmp == null) return;

        Bitmap avaterBmp = GPResStorage.AvatarBmp;

        int picWidth = avaterBmp.getWidth() / 3;
        int picHeght = avaterBmp.getHeight() / 3;

        Rect rectSrc = new Rect(0, 0, picWidth, picHeght);
        Rect rectDest = new Rect(
                GPResStorage.adp_img[0], GPResStorage.adp_img[1], (int) ((float) picWidth * 1.08f), (int) ((float) picHeght * 1.08f));

        setType(_GP_activity.getController().getResponseInstance().getGPBonusState());
        rectSrc.top = picHeght * (anmCount);
        rectSrc.bottom = rectSrc.top + picHeght;
        rectSrc.left = picWidth * (AvatarIndex);
        // right still holds the cell width here, so this yields left + width; the destination
        // lines below do the same with the 1.08-scaled sizes stored in right and bottom.
        rectSrc.right = rectSrc.left + rectSrc.right;

        rectDest.bottom = rectDest.top + rectDest.bottom;
        rectDest.right = rectDest.left + rectDest.right;

        _frameBuffer.canvas().drawBitmap(avaterBmp, rectSrc, rectDest, paint);

    }

    /**
     * Advances the avatar row 0, 1, 2, 0 and repaints through panelUpDate, so it follows that
     * method's deferral rules.
     */
    void refAvatar() {
        anmCount++;
        if (anmCount > 2) anmCount = 0;
        panelUpDate();
    }

    /**
     * Scales the buffer-space rect to view pixels and tests inclusively; e.g. left 600 and right
     * 686 at scale 1.44 accept x from 864 to 987.84. The right edge is multiplied by the field
     * _scale and the others by the argument; every caller here passes _scale.
     */
    public boolean chkTouchImageButton(float scale, Rect rect, float x, float y) {
        return ((rect.left * scale) <= x && (_scale * rect.right) >= x
                && (rect.top * scale) <= y && (scale * rect.bottom) >= y) ? true : false;
    }

    /**
     * Showing resets to the total page and VISIBLE, while hiding switches to NO_VIEW and GONE.
     * Visibility is set on getInstance(), the latest constructed view, and the scene is then asked
     * to refresh the panel.
     */
    public void setDatapanelVisible(boolean isV)
    {
        this.isVisible = isV;

        if(isV)
        {
            drawType = TOTAL_VIEW;
            GPDatapanelView.getInstance().setVisibility(VISIBLE);
        }
        else
        {
            drawType = NO_VIEW;
            GPDatapanelView.getInstance().setVisibility(GONE);
        }

        sbase.onPanelRefresh();
    }

    //エフェクトをアニメーションさせるかどうか
    public boolean getAvatarEffectStatus() {
        if(!GPInfoStorage.isUseAvatarEffect){
            return false;
        }
        return (isEffectOn && GPSettingStorage.avatar_effect) ? true : false;
    }
}
