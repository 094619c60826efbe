/*
 * Builds the item list popup: a vertical layout inflated from a resource, holding a back button,
 * five category buttons, an ownership switch, a three-tab strip and a ListView backed by the inner
 * ItemListAdapter. The adapter reads the carried and in-use item lists from GPPlayStorage on every
 * call and filters them by the shared fields categoryMode, tabMode and isOwn. The buttons, tabs
 * and switch change those fields and then call panelUpDate, which re-enables controls and
 * refreshes the list. Tapping a usable carried row stores it in targetItem and opens a use dialog
 * through GPMyDialog; a choice there sends a use request, and onResponse applies settings, updates
 * the item and finishes the flow. onPopupCreate must run before panelUpDate, since it fills the
 * button fields and the adapter, and onFree tears them down.
 */
package net.galrinia.gp.androidsdk.material;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPDialogIF;
import net.galrinia.gp.androidsdk.controller.GPItem;
import net.galrinia.gp.androidsdk.controller.GPItemState;
import net.galrinia.gp.androidsdk.controller.GPMorningParam;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPItemGenre;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.network.GPNetwork;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDateUtil;
import net.galrinia.gp.androidsdk.util.GPDialogViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;
import net.galrinia.gp.androidsdk.util.MagicTextView;

/**
 * Keeps the last constructed view in a static field, and acts as popup layer, network listener and
 * dialog provider for the same item-use flow.
 */
public class GPItemView extends LinearLayout implements GPPopupLayerIF, GPNetworkListenerIF, GPDialogIF
{
    /**
     * Row kinds stored in the low byte of ViewHolder.type: carry rows come from the carried list
     * and using rows from the in-use list. The bits are tested with &, so a type can hold extra
     * flags above these.
     */
    public static final short GP_ITEMVIEW_TYPE_CARRY        =    0x1;
    public static final short GP_ITEMVIEW_TYPE_USING        =    0x2;
    public static final short GP_ITEMVIEW_TYPE_XOR          =    (short)(0xff00);
    /**
     * High bit of ViewHolder.type, marking a carried row that can't be used now. getCarryView sets
     * it along with greyed text and clears it with &= 0x00ff, and the row click handler ignores
     * rows that have it.
     */
    public static final short GP_ITEMVIEW_TYPE_FALSE        =    (short)(0x8000);

    /**
     * Values of categoryMode besides 0, which means the in-use list. Mode 1 is set by the force
     * button and lists items that checkItemCategory puts in category 3. Mode 3 is set by the
     * settei button and lists category 1 items. Modes 2 and 4 list their own category.
     */
    private static final int GP_ITEM_CATEGORY_SETTEI        = 1;    //カテゴリ[設定]
    private static final int GP_ITEM_CATEGORY_AUTO           = 2;    //カテゴリ[自動]
    private static final int GP_ITEM_CATEGORY_FORCE        = 3;    //カテゴリ[強制]
    private static final int GP_ITEM_CATEGORY_BREAK         = 4;    //カテゴリ[打破]

    /**
     * Most recently constructed view, set in the constructor and cleared by delInstance,
     * resetStaticVar or onFree. It is static, so it outlives any one popup.
     */
    private static GPItemView instance = null;
    /**
     * Keeps a second use dialog from opening: set when a usable carried row is tapped, and cleared
     * by the dialog's cancel button or by a USE_ITEM_FIX response. It is static, so all instances
     * share it.
     */
    private static boolean DialogDrawFlag = false;

    private Context _context;
    /**
     * Handler from GPActivity that panelUpDate uses to retry later when the activity isn't
     * current; onFree nulls it.
     */
    Handler mHandler;
    ListView bk_lv = null;
    ImageButton bk_ib = null;
    ImageView bk_title = null;
    LinearLayout itemLayout = null;
    LinearLayout sideButtonLayout = null;

    ImageButton usingButton = null;
    ImageButton forceButton = null;
    ImageButton autoButton = null;
    ImageButton setteiButton = null;
    ImageButton breakButton = null;
    TabLayout tabLayout = null;

    Switch ownChangeButton = null;

    /**
     * Current list mode: 0 shows in-use items and 1 to 4 show a carried category. onPopupCreate
     * overwrites it with the stored selection.
     */
    private int categoryMode = GP_ITEM_CATEGORY_SETTEI;
    /**
     * Index of the selected tab. Tab 0 keeps every item of the category, tab 1 only items whose
     * getOnly_f is false, and tab 2 only items whose getOnly_f is true.
     */
    private int tabMode = 0x0;
    /**
     * Set only by the ownership switch; when true, carried rows must also have getOwn_f true.
     */
    private boolean isOwn = false;

    ItemListAdapter _adapter;
    /**
     * Last row views returned by getView, kept so onFree can drop their drawing caches.
     */
    View CarryView = null;
    View UsingView = null;
    /**
     * Text for the dialog built in onCreateDialogIF, set by drawDialogUse or drawDialogSuccess
     * just before the dialog is requested.
     */
    String title = "";
    String msg = "";

    /**
     * Carried item picked by a row tap. The use dialog and onResponse read it; the cancel button
     * and onFree clear it.
     */
    private GPItem targetItem = null;
    /**
     * Which use-dialog button was pressed: BONUS for the first button, and ON for the second
     * button when the item type is 1100 with a jac game. onResponse maps it to the bonus-cut
     * setting.
     */
    private GPBonusCut dialogButtonNum = GPBonusCut.OFF;
    /**
     * Static guard so only the first button tap in a use dialog sends a request. It is reset when
     * the dialog is prepared, when it is cancelled, or when a success dialog is built.
     */
    private static boolean isTouched = false;
    /**
     * Set when the first button of the dialog for item type 1105 is tapped; onResponse then turns
     * on GPSettingStorage.medal for a NORMAL_CUT item.
     */
    private boolean isMedalAutoBuy = false;

    /**
     * Runs resetStaticVar once, when the class loads, so both statics start cleared.
     */
    static
    {
        resetStaticVar();
    }

    /**
     * Clears the static instance and the dialog guard. It is public so callers can reset them at
     * any time, not just at class load.
     */
    public static void resetStaticVar()
    {
        instance = null;
        DialogDrawFlag = false;
    }

    /**
     * コンストラクタ
     * @param context
     */
    public GPItemView(Context context)
    {
        super(context);

        _context = context;
        // Takes GPActivity's shared handler instead of creating one, so posted retries run on that
        // handler's looper.
        mHandler = GPActivity.getHandlerInstance();

        // Registers this view as the static instance that getInstance returns, replacing any
        // earlier one.
        instance = this;

        this.setFocusable(true);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the list layout with no parent, so the layout's own root params are dropped.
        // onPopupCreate later finds every child by id inside it.
        this.addView( inflater.inflate(R.layout.gpsdk_itemlist_view, null, false) );

        // The view fills its parent vertically. The controls stay unwired until onPopupCreate.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) );
    }

    /**
     * Builds the row for a carried item at the given position among the filtered items. The row is
     * reused when convertView's holder has the CARRY bit; otherwise a new row is inflated and the
     * old holder is freed. The item is found by copying the carried list and removing every entry
     * that the category, tab and ownership filters reject. getCount and getItem use the same
     * rules, so position indexes the same sequence.
     */
    private View getCarryView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Reuse test: the tag's type must have the CARRY bit. A greyed carried row still passes,
        // because the FALSE flag sits in the high bits. A using row, a null view or an untagged
        // view forces a fresh inflate.
        if(convertView == null || convertView.getTag() == null || (((ViewHolder)convertView.getTag()).type & GP_ITEMVIEW_TYPE_CARRY) != GP_ITEMVIEW_TYPE_CARRY)
        {
            if (convertView != null)
            {
                // The old holder is kept only so it can be freed once the new row exists.
                holder = (ViewHolder)convertView.getTag();
            }

            LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate( R.layout.gpsdk_itemlist_view_row, null );
            if (holder != null)
            {
                holder.Free();
            }

            holder = new ViewHolder();
            holder.block = (LinearLayout)convertView.findViewById(R.id.item_block);
            holder.icon = (ImageView)convertView.findViewById(R.id.item_icon);
            holder.name = (TextView)convertView.findViewById(R.id.item_name);
            holder.count = (TextView)convertView.findViewById(R.id.item_num);
            // New holders start as plain CARRY; the enable check below may add the FALSE flag.
            holder.type = GP_ITEMVIEW_TYPE_CARRY;

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // Copy of the carried list, so removing entries here leaves the list held by GPPlayStorage
        // unchanged.
        List<GPItem> plist = new ArrayList<>(GPPlayStorage.getIns().getCarryItemList());
        switch(categoryMode)
        {
            // Mode 0 lists in-use items. getView never sends that mode here, and a null row comes
            // back if it does.
            case 0:
                return null;
            // Mode 1 keeps the items that checkItemCategory places in category 3.
            case GP_ITEM_CATEGORY_SETTEI:
                switch (tabMode)
                {
                    case 0:
                        // Removing at i and stepping i back makes the next pass test the element
                        // that slid into slot i. Example: in [A, B, C] with A rejected, A is
                        // removed, i goes to -1 and then to 0, and B is tested at index 0.
                        for (int i = 0; i < plist.size(); i++)
                        {
                            if (isOwn)
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_FORCE) && plist.get(i).getOwn_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                            else
                            {
                                if (!checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_FORCE))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                    // Tab 1 keeps only items whose getOnly_f is false, still under the category
                    // and ownership rules.
                    case 1:
                        for (int i = 0; i < plist.size(); i++)
                        {
                            if (isOwn)
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_FORCE) && !plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                            else
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_FORCE) && !plist.get(i).getOnly_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                    // Tab 2 keeps only items whose getOnly_f is true.
                    case 2:
                        for (int i = 0; i < plist.size(); i++)
                        {
                            if (isOwn)
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_FORCE) && plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                            else
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_FORCE) && plist.get(i).getOnly_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                }
                break;
            // Mode 2 keeps category 2 items, with the same tab and ownership rules as above.
            case GP_ITEM_CATEGORY_AUTO:
                switch (tabMode)
                {
                    case 0:
                        for (int i = 0; i < plist.size(); i++)
                        {
                            if (isOwn)
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_AUTO) && plist.get(i).getOwn_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                            else
                            {
                                if (!checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_AUTO))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                    case 1:
                        for (int i = 0; i < plist.size(); i++)
                        {
                            if (isOwn)
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_AUTO) && !plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                            else
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_AUTO) && !plist.get(i).getOnly_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                    case 2:
                        for (int i = 0; i < plist.size(); i++)
                        {
                            if (isOwn)
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_AUTO) && plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                            else
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_AUTO) && plist.get(i).getOnly_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                }
                break;
            // Mode 3 keeps the items that checkItemCategory places in category 1.
            case GP_ITEM_CATEGORY_FORCE:
                switch (tabMode)
                {
                    case 0:
                        for (int i = 0; i < plist.size(); i++)
                        {
                            if (isOwn)
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_SETTEI) && plist.get(i).getOwn_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                            else
                            {
                                if (!checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_SETTEI))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                    case 1:
                        for (int i = 0; i < plist.size(); i++)
                        {
                            if (isOwn)
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_SETTEI) && !plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                            else
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_SETTEI) && !plist.get(i).getOnly_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                    case 2:
                        for (int i = 0; i < plist.size(); i++)
                        {
                            if (isOwn)
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_SETTEI) && plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                            else
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_SETTEI) && plist.get(i).getOnly_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                }
                break;
            // Mode 4 keeps category 4 items.
            case GP_ITEM_CATEGORY_BREAK:
                switch (tabMode)
                {
                    case 0:
                        for (int i = 0; i < plist.size(); i++)
                        {
                            if (isOwn)
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_BREAK) && plist.get(i).getOwn_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                            else
                            {
                                if (!checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_BREAK))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                    case 1:
                        for (int i = 0; i < plist.size(); i++)
                        {
                            if (isOwn)
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_BREAK) && !plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                            else
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_BREAK) && !plist.get(i).getOnly_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                    case 2:
                        for (int i = 0; i < plist.size(); i++)
                        {
                            if (isOwn)
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_BREAK) && plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                            else
                            {
                                if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_BREAK) && plist.get(i).getOnly_f()))
                                {
                                    plist.remove(i);
                                    i--;
                                }
                            }
                        }
                        break;
                }
                break;
        }

        // position must be below the filtered size; getView checks it against getCount, which
        // counts with the same rules. An unknown categoryMode or tabMode leaves the list
        // unfiltered here, but getCount then returns 0, so no row is asked for.
        final GPItem item = plist.get(position);
        holder.block.setBackgroundResource(R.drawable.i_004);
        holder.name.setText(item.getItemName());

        // The context must be the GPActivity, whose controller gives the set of item genres usable
        // right now.
        GPController controller = ((GPActivity) _context).getController();
        EnumSet<GPItemGenre> allowGenreSet = controller.getAllowUseItemFlagSet(item);

        // Type 1301 is usable only when its genre is allowed, getUseItemFlag passes and
        // isEventMorning is false.
        if (item.getItemType() == 1301)
        {
            if (allowGenreSet.contains(GPItem.getItemGenre(item)) && controller.getUseItemFlag(item) && !controller.isEventMorning())
            {
                holder.name.setTextColor(Color.WHITE);
                holder.count.setTextColor(Color.WHITE);
                // Clears the high byte. This drops the FALSE flag but keeps the CARRY bit, so a
                // row reused from a greyed state becomes tappable again.
                holder.type &= 0x00ff;
            }
            else
            {
                holder.name.setTextColor(0xff666666);
                holder.count.setTextColor(0xff666666);
                // The compound assignment narrows to short and keeps only the low 16 bits. A type
                // of 0x0001 becomes 0x8001, which keeps CARRY and sets FALSE.
                holder.type |= 0xffff8000;
            }
        }
        else if (item.getItemType() == 1300)
        {
            // Type 1300 needs its own genre and ITEM_GENRE_1302 both allowed, and no event
            // morning.
            if (allowGenreSet.contains(GPItem.getItemGenre(item)) && allowGenreSet.contains(GPItemGenre.ITEM_GENRE_1302) && !controller.isEventMorning())
            {
                holder.name.setTextColor(Color.WHITE);
                holder.count.setTextColor(Color.WHITE);
                holder.type &= 0x00ff;
            }
            else
            {
                holder.name.setTextColor(0xff666666);
                holder.count.setTextColor(0xff666666);
                holder.type |= 0xffff8000;
            }
        }
        else if( item.getItemType() == 1302 )
        {
            // Type 1302 needs its genre allowed, getUseItemFlagEx, the MORNING genre allowed, and
            // no event morning.
            if( allowGenreSet.contains( GPItem.getItemGenre(item)) && controller.getUseItemFlagEx(item) && allowGenreSet.contains(GPItemGenre.MORNING) && !controller.isEventMorning() )
            {
                holder.name.setTextColor(Color.WHITE);
                holder.count.setTextColor(Color.WHITE);
                holder.type &= 0x00ff;
            }
            else
            {
                holder.name.setTextColor(0xff666666);
                holder.count.setTextColor(0xff666666);
                holder.type |= 0xffff8000;
            }
        }
        else if( item.getItemType() == 1303 )
        {
            // Type 1303 needs its genre allowed and getUseItemFlagEx; the event-morning state is
            // not checked for it.
            if( allowGenreSet.contains( GPItem.getItemGenre(item)) && controller.getUseItemFlagEx(item) )
            {
                holder.name.setTextColor(Color.WHITE);
                holder.count.setTextColor(Color.WHITE);
                holder.type &= 0x00ff;
            }
            else
            {
                holder.name.setTextColor(0xff666666);
                holder.count.setTextColor(0xff666666);
                holder.type |= 0xffff8000;
            }
        }
        else
        {
            // Every other type is usable whenever its genre is in the allowed set.
            if( allowGenreSet.contains( GPItem.getItemGenre(item)) )
            {
                holder.name.setTextColor(Color.WHITE);
                holder.count.setTextColor(Color.WHITE);
                holder.type &= 0x00ff;
            }
            else
            {
                holder.name.setTextColor(0xff666666);
                holder.count.setTextColor(0xff666666);
                holder.type |= 0xffff8000;
            }
        }

        holder.count.setText("所持数×" + item.getCarryCount());

        // Icons live in an Icon folder under the app's files directory. The bitmap is set on every
        // bind, so a reused row shows the current item's icon.
        Bitmap image = BitmapFactory.decodeFile( getIconPath( ((GPActivity)_context).getFilesDir().getAbsolutePath() + "/Icon", item.getItemId()) );
        holder.icon.setImageBitmap(image);

        return convertView;
    }

    /**
     * Returns the first existing file among four candidates, checked in this order: common folder
     * PNG, common folder GIF, then the folder named by GPInfoStorage.appCode as PNG and then GIF.
     * A shared icon therefore wins over an app-specific one with the same id. Example: for id
     * 1100, when only the app folder's 1100.gif exists, the fourth path is returned. An empty
     * string comes back when none exists.
     */
    private String getIconPath( String dir, int id )
    {
        String file0 = dir + "/common/" + id + ".png";
        String file1 = dir + "/common/" + id + ".gif";

        String file2 = dir + "/" + GPInfoStorage.appCode + "/" + id + ".png";
        String file3 = dir + "/" + GPInfoStorage.appCode + "/" + id + ".gif";

        File fp = null;
        boolean ret = false;

        fp = new File(file0);
        ret = fp.exists();
        if( ret )
        {
            return file0;
        }

        fp = new File(file1);
        ret = fp.exists();
        if( ret )
        {
            return file1;
        }

        fp = new File(file2);
        ret = fp.exists();
        if( ret )
        {
            return file2;
        }

        fp = new File(file3);
        ret = fp.exists();
        if( ret )
        {
            return file3;
        }

        return "";
    }

    /**
     * Builds the row for an in-use item. Unlike getCarryView, it reads the in-use list without
     * filtering, so position indexes that list directly, and it returns null unless categoryMode
     * is 0. The row is reused when its holder has the USING bit; otherwise a new use row, which
     * adds two time labels, is inflated.
     */
    private View getUsingView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        boolean isInflate = true;
        if (convertView != null && convertView.getTag() != null)
        {
            holder = (ViewHolder)convertView.getTag();
            // A tagged view without the USING bit, such as a carried row, must be replaced.
            isInflate = (holder.type & GP_ITEMVIEW_TYPE_USING) != GP_ITEMVIEW_TYPE_USING;
        }

        List<GPItem> plist = new ArrayList<>(GPPlayStorage.getIns().getUsingItemList());

        if (categoryMode != 0)
        {
            return null;
        }

        // Logs the stored list and the copy, entry by entry, at debug level.
        for( int i = 0; i < GPPlayStorage.getIns().getUsingItemList().size(); ++i )
        {
            LogUtil.d("GPItemView", "UsingItemList[" + i + "]:" + GPPlayStorage.getIns().getUsingItemList().get(i).getItemName() );
        }
        for( int i = 0; i < plist.size(); i ++ )
        {
            LogUtil.d("GPItemView", "list[" + i + "]:" + plist.get(i).getItemName() );
        }

        // The item is looked up before any inflate. position must be below the in-use count, which
        // is what getCount returns in mode 0.
        final GPItem item = plist.get(position);

        if (isInflate)
        {
            LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate( R.layout.gpsdk_itemlist_view_use_row, null );
            if (holder != null)
            {
                holder.Free();
            }

            holder = new ViewHolder();
            holder.block = (LinearLayout)convertView.findViewById(R.id.item_block);
            holder.icon = (ImageView)convertView.findViewById(R.id.item_icon);
            holder.name = (TextView)convertView.findViewById(R.id.item_name);
            holder.count = (TextView) convertView.findViewById(R.id.item_num);
            holder.timeText = (MagicTextView) convertView.findViewById(R.id.item_time);
            holder.timeText2 = (TextView) convertView.findViewById(R.id.item_time2);
            holder.type = GP_ITEMVIEW_TYPE_USING;

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.block.setBackgroundResource(R.drawable.i_003);
        holder.name.setText(item.getItemName());
        holder.count.setText("所持数×" + item.getCarryCount());

        // Items with a time limit show the whole minutes left, taken from the state kept for the
        // item's genre. When there is no state for that genre, the time labels keep whatever text
        // the row already had.
        if(item.hasLimitTime())
        {
            GPItemState state = GPPlayStorage.getIns().getItemState(GPItem.getItemGenre(item));
            if (state != null)
            {
                long rt = state.getRemainTime();
                if (rt > 0)
                {
                    // Converts milliseconds to minutes, truncated, then adds one. 90,000 ms gives
                    // 90 s and 1 min, shown as 2; 500 ms gives 0 min, shown as 1; exactly 60,000
                    // ms also shows 2.
                    int m = (int)(rt / 1000) / 60 + 1;
                    holder.timeText.setText("残り " + m + " 分");
                    holder.timeText2.setText("残り " + m + " 分");
                }
                else
                {
                    // Zero or negative remaining time shows 0 minutes.
                    holder.timeText.setText("残り 0 分");
                    holder.timeText2.setText("残り 0 分");
                }
            }
        }
        else
        {
            // Items without a time limit show an infinite remaining time.
            holder.timeText.setText("残り ∞ 分");
            holder.timeText2.setText("残り ∞ 分");
        }

        // In-use rows are always drawn in white with yellow time text. They have no greyed state
        // and never get the FALSE flag.
        holder.name.setTextColor(Color.WHITE);
        holder.count.setTextColor(Color.WHITE);
        holder.timeText.setTextColor(0xffffff00);
        holder.timeText2.setTextColor(0xffffff00);

        Bitmap image = BitmapFactory.decodeFile( getIconPath( ((GPActivity)_context).getFilesDir().getAbsolutePath() + "/Icon", item.getItemId()) );
        holder.icon.setImageBitmap(image);

        return convertView;
    }

    /** adapter */
    private class ItemListAdapter extends android.widget.BaseAdapter
    {
        /**
         * Counts the rows for the current mode without building a list, and returns 0 if either
         * stored list is null. Mode 0 counts in-use items, but only on tab 0. Modes 1 to 4 count
         * carried items that match the mapped category and the tab rule, plus getOwn_f when isOwn
         * is set. Any other mode, or a tab outside 0 to 2, gives 0.
         */
        @Override
        public int getCount()
        {
            int total = 0;

            if((GPPlayStorage.getIns().getCarryItemList() == null) || (GPPlayStorage.getIns().getUsingItemList() == null)) return 0;

            int category;
            switch(categoryMode)
            {
                case 0:
                    if (tabMode != 0) return 0;
                    // Counts each in-use entry, so the total equals the list size.
                    for (int i = 0; i < GPPlayStorage.getIns().getUsingItemList().size(); i++)
                    {
                        total++;
                    }
                    return total;
                // Uses the same mode-to-category mapping as getCarryView and getItem: mode 1
                // counts category 3 and mode 3 counts category 1.
                case GP_ITEM_CATEGORY_SETTEI:
                    category = GP_ITEM_CATEGORY_FORCE;
                    break;
                case GP_ITEM_CATEGORY_AUTO:
                    category = GP_ITEM_CATEGORY_AUTO;
                    break;
                case GP_ITEM_CATEGORY_FORCE:
                    category = GP_ITEM_CATEGORY_SETTEI;
                    break;
                case GP_ITEM_CATEGORY_BREAK:
                    category = GP_ITEM_CATEGORY_BREAK;
                    break;
                default:
                    return 0;
            }

            if (tabMode != 0 && tabMode != 1 && tabMode != 2) return 0;

            for( int i = 0; i < GPPlayStorage.getIns().getCarryItemList().size(); i++ )
            {
                GPItem item = GPPlayStorage.getIns().getCarryItemList().get(i);
                // Tab 0 accepts all items, tab 1 those with getOnly_f false, and tab 2 those with
                // getOnly_f true. Example: X has only true and own true, Y has only false and own
                // false, both in the mapped category; tab 2 with isOwn true counts X only, giving
                // 1.
                if( checkItemCategory(item.getItemType(), category)
                        && (tabMode == 0 || (tabMode == 1 ? !item.getOnly_f() : item.getOnly_f()))
                        && (isOwn? item.getOwn_f(): true) ) total++;
            }
            return total;
        }

        /**
         * Returns the carried item at position in the filtered list. It returns null when position
         * is past getCount, when the carried list is null, or in mode 0, which falls to the
         * default case, so in-use rows have no item here. The filter blocks repeat getCarryView's
         * and must stay in step with it and with getCount, or rows and taps would point at
         * different items.
         */
        @Override
        public Object getItem(int position)
        {
            // getCount re-reads storage; a position at or beyond the count returns null before any
            // list copy.
            if (getCount() <= position) return null;
            if (GPPlayStorage.getIns().getCarryItemList() == null) return null;
            List<GPItem> plist = new ArrayList<>(GPPlayStorage.getIns().getCarryItemList());
            switch(categoryMode)
            {
                case GP_ITEM_CATEGORY_SETTEI:
                    switch (tabMode)
                    {
                        case 0:
                            for (int i = 0; i < plist.size(); i++)
                            {
                                if (isOwn)
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_FORCE) && plist.get(i).getOwn_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                                else
                                {
                                    if (!checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_FORCE))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                            }
                            break;
                        case 1:
                            for (int i = 0; i < plist.size(); i++)
                            {
                                if (isOwn)
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_FORCE) && !plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                                else
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_FORCE) && !plist.get(i).getOnly_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                            }
                            break;
                        case 2:
                            for (int i = 0; i < plist.size(); i++)
                            {
                                if (isOwn)
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_FORCE) && plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                                else
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_FORCE) && plist.get(i).getOnly_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                            }
                            break;
                    }
                    break;
                case GP_ITEM_CATEGORY_AUTO:
                    switch (tabMode)
                    {
                        case 0:
                            for (int i = 0; i < plist.size(); i++)
                            {
                                if (isOwn)
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_AUTO) && plist.get(i).getOwn_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                                else
                                {
                                    if (!checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_AUTO))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                            }
                            break;
                        case 1:
                            for (int i = 0; i < plist.size(); i++)
                            {
                                if (isOwn)
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_AUTO) && !plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                                else
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_AUTO) && !plist.get(i).getOnly_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                            }
                            break;
                        case 2:
                            for (int i = 0; i < plist.size(); i++)
                            {
                                if (isOwn)
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_AUTO) && plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                                else
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_AUTO) && plist.get(i).getOnly_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                            }
                            break;
                    }
                    break;
                case GP_ITEM_CATEGORY_FORCE:
                    switch (tabMode)
                    {
                        case 0:
                            for (int i = 0; i < plist.size(); i++)
                            {
                                if (isOwn)
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_SETTEI) && plist.get(i).getOwn_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                                else
                                {
                                    if (!checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_SETTEI))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                            }
                            break;
                        case 1:
                            for (int i = 0; i < plist.size(); i++)
                            {
                                if (isOwn)
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_SETTEI) && !plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                                else
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_SETTEI) && !plist.get(i).getOnly_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                            }
                            break;
                        case 2:
                            for (int i = 0; i < plist.size(); i++)
                            {
                                if (isOwn)
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_SETTEI) && plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                                else
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_SETTEI) && plist.get(i).getOnly_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                            }
                            break;
                    }
                    break;
                case GP_ITEM_CATEGORY_BREAK:
                    switch (tabMode)
                    {
                        case 0:
                            for (int i = 0; i < plist.size(); i++)
                            {
                                if (isOwn)
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_BREAK) && plist.get(i).getOwn_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                                else
                                {
                                    if (!checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_BREAK))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                            }
                            break;
                        case 1:
                            for (int i = 0; i < plist.size(); i++)
                            {
                                if (isOwn)
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_BREAK) && !plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                                else
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_BREAK) && !plist.get(i).getOnly_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                            }
                            break;
                        case 2:
                            for (int i = 0; i < plist.size(); i++)
                            {
                                if (isOwn)
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_BREAK) && plist.get(i).getOnly_f() && plist.get(i).getOwn_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                                else
                                {
                                    if (!(checkItemCategory(plist.get(i).getItemType(), GP_ITEM_CATEGORY_BREAK) && plist.get(i).getOnly_f()))
                                    {
                                        plist.remove(i);
                                        i--;
                                    }
                                }
                            }
                            break;
                    }
                    break;
                default:
                    return null;
            }

            // A tabMode outside 0 to 2 leaves the list unfiltered here, but getCount then returns
            // 0, so the guard above has already returned null.
            return plist.get(position);
        }

        /**
         * Uses the item's id, or 0 when getItem gives null, as it does for every in-use row.
         */
        @Override
        public long getItemId(int position)
        {
            GPItem item = (GPItem)getItem(position);
            if (item == null) return 0;
            return item.getItemId();
        }

        /**
         * Chooses the row builder by mode: mode 0 uses getUsingView and any other mode uses
         * getCarryView. A position at or past getCount returns null. The returned row is also kept
         * in UsingView or CarryView for onFree.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (getCount() <= position) return null;

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) _context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int fullWidth = metrics.widthPixels;

            if (categoryMode == 0)
            {
                UsingView = getUsingView(position, convertView, parent);

                return UsingView;
            }
            else
            {
                CarryView = getCarryView(position, convertView, parent);

                return CarryView;
            }
        }

    }

    /**
     * クラス[ViewHolder]
     */
    static class ViewHolder
    {
        LinearLayout block;
        TextView name;
        ProgressBar progressBar;
        ImageView icon;
        TextView count;
        MagicTextView timeText;
        TextView timeText2;
        /**
         * Row kind bits (CARRY or USING), plus the FALSE flag on greyed carried rows. The click
         * handler reads it from the view's tag.
         */
        short type;

        /**
         * Detaches a holder that is being replaced. It zeroes type, drops block's drawing cache
         * and any progress drawable, and nulls every view reference. The row builders call it on
         * the old holder right after inflating the new row.
         */
        public void Free()
        {
        	type = 0;
            if( block != null )
            {
                block.destroyDrawingCache();
                block = null;
            }
            if( progressBar != null )
            {
                progressBar.setProgressDrawable(null);
                progressBar = null;
            }
            icon = null;
            name = null;
            count = null;
            timeText = null;
            timeText2 = null;
        }
    }

    /**
     * Returns the last constructed view, or null after delInstance, resetStaticVar or onFree.
     */
    public static GPItemView getInstance()
    {
        return instance;
    }

    /**
     * Clears the static instance; onFree calls this first.
     */
    public static void delInstance()
    {
        if (instance != null) instance = null;
    }

    /**
     * ポップアップ作成
     * @return LinearLayout
     */
    @Override
    public View onPopupCreate(final GPActivity _activity)
    {
        // Sizes are given for a 750-pixel-wide design and scaled by screen width. On a 1080-pixel
        // screen the ratio is 1.44, so the 750 by 72 title becomes 1080 by 103 after truncation.
        final android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float displayRatio = dm.widthPixels / 750.0f;

        bk_title = (ImageView) this.findViewById(R.id.itemlist_title);
        FrameLayout.LayoutParams barIParam = new FrameLayout.LayoutParams((int)(750.0f * displayRatio), (int)(72.0f * displayRatio));
        bk_title.setLayoutParams(barIParam);

        // The back button is 138 by 42 design pixels, placed 75 from the left and 15 from the top.
        bk_ib = (ImageButton)this.findViewById(R.id.itemlist_button);
        FrameLayout.LayoutParams bk_ibParam = new FrameLayout.LayoutParams((int)(138.0f * displayRatio), (int)(42.0f * displayRatio));
        bk_ibParam.setMargins((int)(75.0f * displayRatio), (int)(15.0f * displayRatio), 0, 0);
        bk_ib.setLayoutParams(bk_ibParam);
        // Swaps the back button image on press and release. Returning false lets the normal touch
        // handling run, so the click listener below still fires.
        bk_ib.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        bk_ib.setBackgroundResource(R.drawable.back_b);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        bk_ib.setBackgroundResource(R.drawable.back_a);
                        break;
                    case MotionEvent.ACTION_UP:
                        bk_ib.setBackgroundResource(R.drawable.back_a);
                        break;
                }
                return false;
            }
        });
        // Back is passed to the scene's onBackKeyDown; the activity's scene must be a
        // GPSimulatorSceneBase.
        bk_ib.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
            GPSimulatorSceneBase sbase = (GPSimulatorSceneBase) _activity.getScene();
            sbase.onBackKeyDown();
            }
        });

        usingButton = (ImageButton)this.findViewById(R.id.itemlist_using_button);
        // One layout param object of 110 by 100 design pixels is shared by all five category
        // buttons.
        LinearLayout.LayoutParams wk = new LinearLayout.LayoutParams((int)(110.0f * displayRatio), (int)(displayRatio * 100.0f));
        usingButton.setLayoutParams(wk);
        // Switches to in-use mode and forces tab 0, because getCount returns 0 for in-use items on
        // any other tab.
        usingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LogUtil.d("GPItemView", "usingButton click");

                categoryMode = 0;

                usingButton.setBackgroundResource(R.drawable.itembutton_use_active);
                forceButton.setBackgroundResource(R.drawable.itembutton_force);
                autoButton.setBackgroundResource(R.drawable.itembutton_auto);
                setteiButton.setBackgroundResource(R.drawable.itembutton_settei);
                breakButton.setBackgroundResource(R.drawable.itembutton_break);

                TabLayout tabLayout = (TabLayout) findViewById(R.id.itemlist_tab_layout);
                if (tabLayout != null)
                {
                    // Selecting tab 0 through the TabLayout fires the tab listener when the
                    // selection changes, which also sets tabMode and refreshes.
                    tabLayout.selectTab(tabLayout.getTabAt(0), true);
                }
                else
                {
                    LogUtil.d(this.getClass().getSimpleName(), "tabLayout is null");
                }

                panelUpDate();
            }
        });
        // With nothing in use, the in-use button starts disabled; panelUpDate checks this again on
        // every refresh.
        if (GPPlayStorage.getIns().getUsingItemList().size() == 0)
        {
            usingButton.setEnabled(false);
        }

        // First pass at enabling the four carried categories from a short list of item types,
        // indexed by category minus 1. checkButtonActive, run by panelUpDate at the end of this
        // method, recomputes the flags from the full type list that checkItemCategory uses.
        boolean[] isEnable = new boolean[4];
        for (int i = 0; i < isEnable.length; i++)
        {
            isEnable[i] = false;
        }
        for (int i = 0; i < GPPlayStorage.getIns().getCarryItemList().size(); i++)
        {
            int type = GPPlayStorage.getIns().getCarryItemList().get(i).getItemType();
            switch(type)
            {
                case 1000:
                case 1006:
                case 1400:
                    isEnable[GP_ITEM_CATEGORY_SETTEI - 1] = true;
                    break;
                case 1100:
                case 1101:
                case 1102:
                    isEnable[GP_ITEM_CATEGORY_AUTO - 1] = true;
                    break;
                case 1300:
                case 1301:
                    isEnable[GP_ITEM_CATEGORY_FORCE - 1] = true;
                    break;
                case 1103:
                case 1401:
                    isEnable[GP_ITEM_CATEGORY_BREAK - 1] = true;
                    break;
            }
        }

        forceButton = (ImageButton)this.findViewById(R.id.itemlist_force_button);
        forceButton.setLayoutParams(wk);
        // The force button selects mode 1, which lists category 3 items, so its enabled state
        // below comes from category 3.
        forceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LogUtil.d("GPItemView", "forceButton click");

                categoryMode = 1;

                usingButton.setBackgroundResource(R.drawable.itembutton_use);
                forceButton.setBackgroundResource(R.drawable.itembutton_force_active);
                autoButton.setBackgroundResource(R.drawable.itembutton_auto);
                setteiButton.setBackgroundResource(R.drawable.itembutton_settei);
                breakButton.setBackgroundResource(R.drawable.itembutton_break);

                panelUpDate();
            }
        });
        if (!isEnable[GP_ITEM_CATEGORY_FORCE - 1])
        {
            forceButton.setEnabled(false);
        }

        autoButton = (ImageButton)this.findViewById(R.id.itemlist_auto_button);
        autoButton.setLayoutParams(wk);
        // The auto button selects mode 2 and is enabled from category 2.
        autoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LogUtil.d("GPItemView", "autoButton click");

                categoryMode = GP_ITEM_CATEGORY_AUTO;

                usingButton.setBackgroundResource(R.drawable.itembutton_use);
                forceButton.setBackgroundResource(R.drawable.itembutton_force);
                autoButton.setBackgroundResource(R.drawable.itembutton_auto_active);
                setteiButton.setBackgroundResource(R.drawable.itembutton_settei);
                breakButton.setBackgroundResource(R.drawable.itembutton_break);

                panelUpDate();
            }
        });
        if (!isEnable[GP_ITEM_CATEGORY_AUTO - 1])
        {
            autoButton.setEnabled(false);
        }

        setteiButton = (ImageButton)this.findViewById(R.id.itemlist_settei_button);
        setteiButton.setLayoutParams(wk);
        // The settei button selects mode 3, which lists category 1 items, so it is enabled from
        // category 1.
        setteiButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LogUtil.d("GPItemView", "setteiButton click");

                categoryMode = 3;

                usingButton.setBackgroundResource(R.drawable.itembutton_use);
                forceButton.setBackgroundResource(R.drawable.itembutton_force);
                autoButton.setBackgroundResource(R.drawable.itembutton_auto);
                setteiButton.setBackgroundResource(R.drawable.itembutton_settei_active);
                breakButton.setBackgroundResource(R.drawable.itembutton_break);

                panelUpDate();
            }
        });
        if (!isEnable[GP_ITEM_CATEGORY_SETTEI - 1])
        {
            setteiButton.setEnabled(false);
        }

        breakButton = (ImageButton)this.findViewById(R.id.itemlist_break_button);
        breakButton.setLayoutParams(wk);
        // The break button selects mode 4 and is enabled from category 4.
        breakButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LogUtil.d("GPItemView", "breakButton click");

                categoryMode = GP_ITEM_CATEGORY_BREAK;

                usingButton.setBackgroundResource(R.drawable.itembutton_use);
                forceButton.setBackgroundResource(R.drawable.itembutton_force);
                autoButton.setBackgroundResource(R.drawable.itembutton_auto);
                setteiButton.setBackgroundResource(R.drawable.itembutton_settei);
                breakButton.setBackgroundResource(R.drawable.itembutton_break_active);

                panelUpDate();
            }
        });
        if (!isEnable[GP_ITEM_CATEGORY_BREAK - 1])
        {
            breakButton.setEnabled(false);
        }

        // Restores the mode from GPPlayStorage and highlights the matching button: the force
        // button for 1 and the settei button for 3, as in their click handlers. 0 or any other
        // value highlights the in-use button.
        categoryMode = GPPlayStorage.getIns().getSelectItem();
        switch(categoryMode)
        {
            case GP_ITEM_CATEGORY_SETTEI:
                usingButton.setBackgroundResource(R.drawable.itembutton_use);
                forceButton.setBackgroundResource(R.drawable.itembutton_force_active);
                autoButton.setBackgroundResource(R.drawable.itembutton_auto);
                setteiButton.setBackgroundResource(R.drawable.itembutton_settei);
                breakButton.setBackgroundResource(R.drawable.itembutton_break);
                break;
            case GP_ITEM_CATEGORY_AUTO:
                usingButton.setBackgroundResource(R.drawable.itembutton_use);
                forceButton.setBackgroundResource(R.drawable.itembutton_force);
                autoButton.setBackgroundResource(R.drawable.itembutton_auto_active);
                setteiButton.setBackgroundResource(R.drawable.itembutton_settei);
                breakButton.setBackgroundResource(R.drawable.itembutton_break);
                break;
            case GP_ITEM_CATEGORY_FORCE:
                usingButton.setBackgroundResource(R.drawable.itembutton_use);
                forceButton.setBackgroundResource(R.drawable.itembutton_force);
                autoButton.setBackgroundResource(R.drawable.itembutton_auto);
                setteiButton.setBackgroundResource(R.drawable.itembutton_settei_active);
                breakButton.setBackgroundResource(R.drawable.itembutton_break);
                break;
            case GP_ITEM_CATEGORY_BREAK:
                usingButton.setBackgroundResource(R.drawable.itembutton_use);
                forceButton.setBackgroundResource(R.drawable.itembutton_force);
                autoButton.setBackgroundResource(R.drawable.itembutton_auto);
                setteiButton.setBackgroundResource(R.drawable.itembutton_settei);
                breakButton.setBackgroundResource(R.drawable.itembutton_break_active);
                break;
            default:
                usingButton.setBackgroundResource(R.drawable.itembutton_use_active);
                forceButton.setBackgroundResource(R.drawable.itembutton_force);
                autoButton.setBackgroundResource(R.drawable.itembutton_auto);
                setteiButton.setBackgroundResource(R.drawable.itembutton_settei);
                breakButton.setBackgroundResource(R.drawable.itembutton_break);
                break;
        }

        ownChangeButton = (Switch)this.findViewById(R.id.itemlist_own_change_button);
        // The switch sets isOwn and refreshes the list.
        ownChangeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                LogUtil.d("GPItemView", "ownChangeButton click:" + b);
                isOwn = b;
                panelUpDate();
            }
        });

        // The tab position becomes tabMode directly. The tab filter meanings therefore follow tab
        // order, and checkButtonActive expects exactly three tabs.
        TabLayout tabLayout = (TabLayout) this.findViewById(R.id.itemlist_tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                LogUtil.d("GPItemView", "select position:" + tab.getPosition() + " text:" + tab.getText());
                tabMode = tab.getPosition();

                panelUpDate();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                LogUtil.d("GPItemView", "unselect position:" + tab.getPosition() + " text:" + tab.getText());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                LogUtil.d("GPItemView", "reselect position:" + tab.getPosition() + " text:" + tab.getText());
            }
        });

        bk_lv = (ListView)this.findViewById(R.id.itemlist_list);
        bk_lv.setScrollingCacheEnabled(false);
        bk_lv.setBackgroundColor(Color.TRANSPARENT);
        bk_lv.setCacheColorHint(Color.TRANSPARENT);
        // Only a carried row without the FALSE flag opens the use dialog, and only when no dialog
        // flow is in progress. In-use rows have no CARRY bit and are ignored, which also keeps
        // getItemAtPosition from returning null here.
        bk_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ListView lv = (ListView) parent;
                ViewHolder holder = (ViewHolder)view.getTag();

                //所持中アイテムをクリックされていれば
                if((holder.type & GP_ITEMVIEW_TYPE_CARRY) != 0 && (holder.type & GP_ITEMVIEW_TYPE_FALSE) == 0 && !DialogDrawFlag)
                {
                    DialogDrawFlag = true;
                    // getItemAtPosition reads through the adapter's getItem, so the item is found
                    // by the same filtering the row was built with.
                    targetItem = (GPItem) lv.getItemAtPosition(position);
                    drawDialogUse(targetItem.getItemName(), targetItem.getItemDetail());
                }
            }
        });

        //-- アダプタ設定
        _adapter = new ItemListAdapter();
        bk_lv.setAdapter(_adapter);
        this.setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) );
        // A half-transparent black layer (alpha 0x80 of 0xff) sits behind the popup.
        this.setBackgroundColor( Color.argb( 0x80, 0, 0, 0 ) );
        // The first refresh sets button and tab state and fills the list; every button field must
        // be assigned by this point.
        panelUpDate();
        return this;
    }

    /**
     * Closing the popup frees everything through onFree.
     */
    @Override
    public void onPopupDestroy(final GPActivity _activity)
    {
        onFree();
    }

    /**
     * 画面更新
     */
    public void panelUpDate()
    {
        // After onFree, _context is null, so late calls, including posted retries, return here
        // before touching the freed fields.
        if(_context == null) return;

        // When the activity isn't current, the refresh is posted to the shared handler and tried
        // again there. It keeps reposting until the activity is current or _context is cleared.
        if(!((GPActivity)_context).isCurrent()) {
            LogUtil.d("MyHandler","予約:GPItemView.panelUpDate");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    panelUpDate();
                }
            });
            return;
        }

        // Buttons and tabs are enabled before the adapter is notified, so the controls match the
        // data the list will redraw from.
        checkButtonActive();

        // notifyDataSetChanged makes the ListView call getCount and getView again, and both
        // re-read storage.
        if(mHandler != null && _adapter != null) _adapter.notifyDataSetChanged();
    }

    /**
     * Recomputes which category buttons and tabs can be used from the carried list. A category
     * button is enabled when any carried item maps to its category. Only items of the category the
     * current mode lists decide the tabs: tab 1 needs one with getOnly_f false, tab 2 one with
     * getOnly_f true, and tab 0 is always enabled. In mode 0 no item matches, so tabs 1 and 2 end
     * up disabled.
     */
    private void checkButtonActive()
    {
        boolean[] isEnable = new boolean[4];
        for (int i = 0; i < isEnable.length; i++)
        {
            isEnable[i] = false;
        }

        boolean[] isTabEnable = new boolean[2];
        for (int j = 0; j < isTabEnable.length; j++)
        {
            isTabEnable[j] = false;
        }

        TabLayout tabLayout = (TabLayout) this.findViewById(R.id.itemlist_tab_layout);

        // The in-use button follows the current in-use count.
        int useItemCount = GPPlayStorage.getIns().getUsingItemList().size();
        if (useItemCount > 0)
        {
            usingButton.setEnabled(true);
        }
        else
        {
            usingButton.setEnabled(false);
        }

        for (int i = 0; i < GPPlayStorage.getIns().getCarryItemList().size(); i++)
        {
            int type = GPPlayStorage.getIns().getCarryItemList().get(i).getItemType();
            switch(type)
            {
            // Types 1000 to 1009 and 1400 are category 1, as in checkItemCategory. They decide the
            // tabs in mode 3, the mode that lists them.
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1400:
                isEnable[GP_ITEM_CATEGORY_SETTEI - 1] = true;
                if (categoryMode == GP_ITEM_CATEGORY_FORCE)
                {
                    LogUtil.d(this.getClass().getSimpleName(), "name:" + GPPlayStorage.getIns().getCarryItemList().get(i).getItemName() + ":" + GPPlayStorage.getIns().getCarryItemList().get(i).getOnly_f());
                    if (GPPlayStorage.getIns().getCarryItemList().get(i).getOnly_f()) isTabEnable[1] = true;
                    if (!GPPlayStorage.getIns().getCarryItemList().get(i).getOnly_f()) isTabEnable[0] = true;
                }

                break;
            // Category 3 types decide the tabs in mode 1, the mode that lists them.
            case 1300:
            case 1301:
            case 1302:
            case 1303:
            case 1304:
                isEnable[GP_ITEM_CATEGORY_FORCE - 1] = true;
                if (categoryMode == GP_ITEM_CATEGORY_SETTEI)
                {
                    if (GPPlayStorage.getIns().getCarryItemList().get(i).getOnly_f()) isTabEnable[1] = true;
                    if (!GPPlayStorage.getIns().getCarryItemList().get(i).getOnly_f()) isTabEnable[0] = true;
                }

                break;
            // Category 4 types decide the tabs in mode 4.
            case 1103:
            case 1401:
                isEnable[GP_ITEM_CATEGORY_BREAK - 1] = true;
                if (categoryMode == GP_ITEM_CATEGORY_BREAK)
                {
                    if (GPPlayStorage.getIns().getCarryItemList().get(i).getOnly_f()) isTabEnable[1] = true;
                    if (!GPPlayStorage.getIns().getCarryItemList().get(i).getOnly_f()) isTabEnable[0] = true;
                }
                break;
            // Category 2 types decide the tabs in mode 2.
            case 1100:
            case 1101:
            case 1102:
            case 1104:
            case 1105:
                isEnable[GP_ITEM_CATEGORY_AUTO - 1] = true;
                if (categoryMode == GP_ITEM_CATEGORY_AUTO)
                {
                    if (GPPlayStorage.getIns().getCarryItemList().get(i).getOnly_f()) isTabEnable[1] = true;
                    if (!GPPlayStorage.getIns().getCarryItemList().get(i).getOnly_f()) isTabEnable[0] = true;
                }
                break;
            }
        }

        if (!isEnable[GP_ITEM_CATEGORY_FORCE - 1])
        {
            forceButton.setEnabled(false);
        }
        else
        {
            forceButton.setEnabled(true);
        }

        if (!isEnable[GP_ITEM_CATEGORY_AUTO - 1])
        {
            autoButton.setEnabled(false);
        }
        else
        {
            autoButton.setEnabled(true);
        }

        if (!isEnable[GP_ITEM_CATEGORY_SETTEI - 1])
        {
            setteiButton.setEnabled(false);
        }
        else
        {
            setteiButton.setEnabled(true);
        }

        if (!isEnable[GP_ITEM_CATEGORY_BREAK - 1])
        {
            breakButton.setEnabled(false);
        }
        else
        {
            breakButton.setEnabled(true);
        }

        // Enables the first three tabs and their custom views before disabling any. The tab layout
        // must have at least three tabs, each with a custom view.
        for (int i = 0; i < 3; i++)
        {
            tabLayout.getTabAt(i).view.setEnabled(true);
            tabLayout.getTabAt(i).getCustomView().setEnabled(true);
        }

        // isTabEnable[0] controls tab 1 and isTabEnable[1] controls tab 2, matching the getOnly_f
        // meanings of those tabs. Example: in mode 2 with one auto item whose getOnly_f is true,
        // tab 1 is disabled while tabs 0 and 2 stay enabled.
        if (!isTabEnable[0])
        {
            tabLayout.getTabAt(1).view.setEnabled(false);
            tabLayout.getTabAt(1).getCustomView().setEnabled(false);
        }
        if (!isTabEnable[1])
        {
            tabLayout.getTabAt(2).view.setEnabled(false);
            tabLayout.getTabAt(2).getCustomView().setEnabled(false);
        }
    }

    /**
     * タッチ時のイベント
     */
    @Override
    public boolean onTouchEvent(MotionEvent me)
    {
        // Every action is consumed by returning true, so touches on the overlay outside its
        // controls don't reach views behind the popup.
        switch(me.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_UP:
            break;
        }
        return true;
    }

    /**
     * 通信受信後
     */
    @Override
    public boolean onResponse(GPNetworkRequest req)
    {
        LogUtil.d(this.getClass().getSimpleName(), "onResponse:" + req.getIfId());

        // Refreshes first, so any response redraws the list and buttons from storage before the
        // request-specific handling.
        panelUpDate();

        // USE_ITEM: the chosen dialog button and the item's genre set client settings. The item is
        // then updated from values GPPlayStorage now holds and handed to the controller.
        // targetItem must still be set when the response arrives.
        if(req.getReqType() == GPNetwork.ReqType.USE_ITEM)
        {
            GPActivity act = (GPActivity)_context;
            GPItemGenre counterType = GPItem.getItemGenre(targetItem);

            if (counterType == GPItemGenre.BONUS_CUT)
            {
                // With a jac game, BONUS gives 0, ON gives 1 and anything else gives 2. Without
                // one, BONUS gives 0 and anything else gives 2. The setting is saved before the
                // controller is told to apply it.
                if (GPInfoStorage.existJacGame)
                {
                    if (dialogButtonNum == GPBonusCut.BONUS)
                    {
                        GPSettingStorage.bonuscut = 0;
                    }
                    else if (dialogButtonNum == GPBonusCut.ON)
                    {
                        GPSettingStorage.bonuscut = 1;
                    }
                    else
                    {
                        GPSettingStorage.bonuscut = 2;
                    }
                }
                else
                {
                    if (dialogButtonNum == GPBonusCut.BONUS)
                    {
                        GPSettingStorage.bonuscut = 0;
                    }
                    else
                    {
                        GPSettingStorage.bonuscut = 2;
                    }
                }
                GPSettingStorage.save((GPActivity)_context);
                act.getController().setResvChangeBonusCut();
            }
            else if (counterType == GPItemGenre.AUTO)
            {
                // Auto play is switched on in memory and the controller is asked to apply it.
                GPSettingStorage.autoplay = true;
                act.getController().setResvChangeAutoPlay();
            }
            else if (counterType == GPItemGenre.REACH_CUT)
            {
                GPSettingStorage.reachcut = true;
                GPSettingStorage.save((GPActivity)_context);
                act.getController().setResvChangeReachCut();
            }
            else if (counterType == GPItemGenre.NORMAL_CUT)
            {
                // The medal setting is turned on only when the first button of a type 1105 dialog
                // was used.
                if (isMedalAutoBuy)
                {
                    GPSettingStorage.medal = true;
                }
                GPSettingStorage.save((GPActivity)_context);
            }

            //消耗したアイテムから4項目だけを更新
            String timeports = GPPlayStorage.getIns().getStr(GPPlayS.ITEM_LIMIT_T);
            // The end time stays null when the stored string is empty or -1. A string that won't
            // parse logs an error and returns true, which skips the count update and the
            // controller request.
            Date limit = null;

            if(timeports.length() > 0 && !timeports.trim().equals("-1"))
            {
                try
                {
                    limit = GPDateUtil.getDate(timeports);
                }
                catch (ParseException e)
                {
                    LogUtil.e(this.getClass().getSimpleName(), "効果終了時間の解析エラー", e);
                    return true;
                }
            }
            targetItem.setLimitTime(limit);

            int count = targetItem.getCarryCount();
            // The carry count drops by one but never below zero; the used count always rises by
            // one.
            if(count > 0 )
            {
                targetItem.setCarryCount(count - 1);
            }
            targetItem.setUsedCount( targetItem.getUsedCount() + 1 );

            // The setting value comes from storage and is 0 when the string is empty.
            String setnoporty = GPPlayStorage.getIns().getStr(GPPlayS.ITEM_SETTING);
            int setting = 0;
            if(setnoporty != null && setnoporty.length() > 0)
                setting = Integer.parseInt(setnoporty);
            targetItem.setRandSetting(setting);

            // Morning parameters are replaced only when storage has a non-empty value; otherwise
            // the item keeps what it had.
            String mntn = GPPlayStorage.getIns().getStr(GPPlayS.ITEM_MORNING);
            if(mntn != null && mntn.length() > 0)
            {
                GPMorningParam prm = new GPMorningParam(mntn);
                targetItem.setMorningParam(prm);
            }

            // The same stored string is set for types 1301, 1302 and 1303.
            String param_s = GPPlayStorage.getIns().getStr(GPPlayS.ITEM_PARAM_S);
            targetItem.setParam_s(1301, param_s);
            targetItem.setParam_s(1302, param_s);
            targetItem.setParam_s(1303, param_s);

            act.getController().requestUseItem(targetItem);
        }
        else if( req.getReqType() == GPNetwork.ReqType.USE_ITEM_FIX )
        {
            // USE_ITEM_FIX reports a clear to the controller with a fixed code for four genres and
            // reports nothing for the others. DialogDrawFlag is cleared either way, so another row
            // tap can open a dialog.
            GPActivity act = (GPActivity)_context;
            GPItemGenre counterType = GPItem.getItemGenre( targetItem );
            switch( counterType )
            {
                case TRIPLE_THREE:
                    act.getController().onMachineMyrecoClear( 31 );
                    break;
                case BONUS_CUT:
                    act.getController().onMachineMyrecoClear( 32 );
                    break;
                case AUTO:
                    act.getController().onMachineMyrecoClear( 33 );
                    break;
                case MORNING:
                    act.getController().onMachineMyrecoClear( 34 );
                    break;
                default:
                    break;
            }

            DialogDrawFlag = false;
        }

        // Returns false on both handled paths and for other request types; only a failed end-time
        // parse returns true.
        return false;
    }

    /**
     * Stores the dialog texts, gives the item name to the controller for its toast, and registers
     * this view with GPMyDialog for the use dialog id. The dialog itself is built in
     * onCreateDialogIF.
     */
    void drawDialogUse( String title, String msg )
    {
        this.title = title;
        this.msg = msg;
        GPActivity act = (GPActivity) _context;
        act.getController().setToastUseItemName(title);
        GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_ITEM_USE, this);
    }

    /**
     * Same as drawDialogUse for the success dialog, without handing the name to the controller.
     */
    void drawDialogSuccess( String title, String msg )
    {
        this.title = title;
        this.msg = msg;
        GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_ITEM_SUCCESS, this);
    }

    /**
     * メモリ解放
     */
    public void onFree()
    {
        LogUtil.d("onFree","GPItemView");

        // Clears the static instance first, so getInstance stops returning a view that is being
        // torn down.
        delInstance();

        if( CarryView != null )
        {
            CarryView.destroyDrawingCache();
        }
        if( UsingView != null )
        {
            UsingView.destroyDrawingCache();
        }

        if(dialogButtonNum != null) dialogButtonNum = null;

        if(mHandler != null) mHandler = null;
        if(targetItem != null) targetItem = null;

        // The adapter is detached from the list before it is dropped, so the list stops calling
        // into it.
        if(_adapter != null)
        {
            if(bk_lv != null) bk_lv.setAdapter(null);
            _adapter = null;
        }

        if(bk_lv != null)
        {
            bk_lv.clearDisappearingChildren();
            bk_lv.setDivider(null);
            bk_lv.setOnItemClickListener(null);
            bk_lv.destroyDrawingCache();
            bk_lv = null;
        }

        // With _context null, panelUpDate returns at once, which also ends any posted retry loop.
        _context = null;

        this.destroyDrawingCache();
        // The inflated layout is removed last, after the list has been cleared.
        removeAllViews();
    }

    /**
     * Dialog作成
     */
    @Override
    public Dialog onCreateDialogIF( final GPActivity _activity, final int id )
    {
        // Builds the dialog for either known id; any other id returns null.
        Dialog dialog = null;

        LinearLayout wkLinear;
        switch( id )
        {
            // Use dialog: up to three image buttons (confirm, a second option, and cancel) whose
            // images and layout depend on the target item's type. targetItem must be set, as the
            // row click does before asking for this dialog.
            case GPMyDialog.DIALOG_ID_ITEM_USE:
                // Mainポップアップ
                wkLinear = new LinearLayout( _activity );
                wkLinear.setOrientation(LinearLayout.HORIZONTAL);
                final int ButtonMaxCount = 3;
                Button[] btn = new Button[ ButtonMaxCount ];
                btn[0] = new Button(_activity);
                btn[1] = new Button(_activity);
                btn[2] = new Button(_activity);
                int itemId = targetItem.getItemType();
                int[] buttonImage = {R.drawable.gpsdk_14_005,
                                     R.drawable.gpsdk_13_103_on,
                                     R.drawable.gpsdk_14_006};

                int[] buttonActiveImage = {R.drawable.gpsdk_14_005a,
                                           R.drawable.gpsdk_13_103a,
                                           R.drawable.gpsdk_14_006a};

                // Item type 1100 in SLOT mode with a jac game swaps the first button's images.
                if (GPInfoStorage.appMode == GPMode.SLOT && GPInfoStorage.existJacGame && itemId == 1100)
                {
                    buttonImage[0] = R.drawable.gpsdk_13_102_on;
                    buttonActiveImage[0] = R.drawable.gpsdk_13_102a;
                }

                // Type 1105 uses its own images for all three buttons.
                if (itemId == 1105)
                {
                    buttonImage[0] = R.drawable.gpsdk_13_112;
                    buttonActiveImage[0] = R.drawable.gpsdk_13_112a;
                    buttonImage[1] = R.drawable.gpsdk_13_113;
                    buttonActiveImage[1] = R.drawable.gpsdk_13_113a;
                    buttonImage[2] = R.drawable.gpsdk_13_114;
                    buttonActiveImage[2] = R.drawable.gpsdk_13_114a;
                }

                final android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
                _activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                float displayRatio = dm.widthPixels / 750.0f;
                // Type 1100 with a jac game gets two rows: the first two buttons side by side with
                // wide inner margins, and the cancel button centred below them.
                if (itemId == 1100 && GPInfoStorage.existJacGame)
                {
                    btn[0].setBackgroundResource(buttonImage[0]);
                    Bitmap tmp = BitmapFactory.decodeResource(_activity.getResources(), buttonActiveImage[0]);
                    // Each button is sized from its active image's pixel size times the screen
                    // ratio. A 200 by 80 image on a 1080-wide screen becomes 288 by 115.
                    LinearLayout.LayoutParams wk = new LinearLayout.LayoutParams((int)(tmp.getWidth() * displayRatio), (int)(tmp.getHeight() * displayRatio));
                    wk.setMargins((int)(10 * displayRatio), (int)(10 * displayRatio), (int)(80 * displayRatio), (int)(10 * displayRatio));

                    btn[1].setBackgroundResource(buttonImage[1]);
                    Bitmap tmp2 = BitmapFactory.decodeResource(_activity.getResources(), buttonActiveImage[1]);
                    LinearLayout.LayoutParams wk2 = new LinearLayout.LayoutParams((int)(tmp2.getWidth() * displayRatio), (int)(tmp2.getHeight() * displayRatio));
                    wk2.setMargins((int)(80 * displayRatio), (int)(10 * displayRatio), (int)(10 * displayRatio), (int)(10 * displayRatio));

                    LinearLayout sub = new LinearLayout(_activity);
                    sub.setOrientation(LinearLayout.HORIZONTAL);
                    sub.addView(btn[0], wk);
                    sub.addView(btn[1], wk2);

                    btn[2].setBackgroundResource(buttonImage[2]);
                    Bitmap tmp3 = BitmapFactory.decodeResource(_activity.getResources(), buttonActiveImage[2]);
                    LinearLayout.LayoutParams wk3 = new LinearLayout.LayoutParams((int)(tmp3.getWidth() * displayRatio), (int)(tmp3.getHeight() * displayRatio));
                    wk3.setMargins((int)(10 * displayRatio), (int)(10 * displayRatio), (int)(10 * displayRatio), (int)(10 * displayRatio));
                    wk3.gravity = Gravity.CENTER_HORIZONTAL;

                    wkLinear.setOrientation(LinearLayout.VERTICAL);
                    wkLinear.addView(sub, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    wkLinear.addView(btn[2], wk3);
                }
                else
                {
                    // Otherwise the buttons sit in one row with side margins of 50 design pixels.
                    for (int i = 0; i < ButtonMaxCount; i++)
                    {
                        btn[i].setBackgroundResource(buttonImage[i]);
                        Bitmap tmp = BitmapFactory.decodeResource(_activity.getResources(), buttonActiveImage[i]);
                        LinearLayout.LayoutParams wk = new LinearLayout.LayoutParams((int)(tmp.getWidth() * displayRatio), (int)(tmp.getHeight() * displayRatio));
                        wk.setMargins((int)(50 * displayRatio), (int)(10 * displayRatio), (int)(50 * displayRatio), (int)(10 * displayRatio));

                        // Buttons 0 and 2 are always added. Button 1 is added only for type 1105
                        // when GPSettingStorage.medal is off, or for type 1100 with a jac game.
                        // Example: type 1105 shows two buttons with medal on and three with it
                        // off.
                        if (i != 1 || ((itemId == 1100 || itemId == 1105) && ((itemId == 1105 && !GPSettingStorage.medal) || (itemId == 1100 && GPInfoStorage.existJacGame))))
                        {
                            wkLinear.addView(btn[i], wk);
                        }
                    }

                    // Type 1105 stacks its buttons vertically.
                    if (itemId == 1105)
                    {
                        wkLinear.setOrientation(LinearLayout.VERTICAL);
                    }
                }

                // First button: dismisses the dialog and sends the use request, passing this view,
                // which implements the network listener. isTouched lets only the first tap
                // through. The button records BONUS for onResponse and, for type 1105, the medal
                // choice.
                btn[0].setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        if (!isTouched)
                        {
                            isTouched = true;

                            GPMyDialog.onDismissDialog(id);

                            if (targetItem != null)
                            {
                                ((GPActivity) _context).getController().requestTransUseItem(GPItemView.this, targetItem.getItemId(), true);
                            }

                            dialogButtonNum = GPBonusCut.BONUS;
                            if (itemId == 1105)
                            {
                                isMedalAutoBuy = true;
                            }
                        }
                    }
                });

                // The second button for type 1100 with a jac game sends the same request but
                // records ON, which onResponse maps to bonus-cut value 1.
                if (itemId == 1100 && GPInfoStorage.existJacGame)
                {
                    btn[1].setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            if (!isTouched)
                            {
                                isTouched = true;
                                GPMyDialog.onDismissDialog(id);

                                if (targetItem != null)
                                {
                                    ((GPActivity) _context).getController().requestTransUseItem(GPItemView.this, targetItem.getItemId(), true);
                                }

                                dialogButtonNum = GPBonusCut.ON;
                            }
                        }
                    });
                }

                // The second button for type 1105 with medal off sends the request without
                // changing isMedalAutoBuy or dialogButtonNum.
                if (itemId == 1105 && !GPSettingStorage.medal)
                {
                    btn[1].setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            if (!isTouched)
                            {
                                isTouched = true;
                                GPMyDialog.onDismissDialog(id);

                                if (targetItem != null)
                                {
                                    ((GPActivity) _context).getController().requestTransUseItem(GPItemView.this, targetItem.getItemId(), true);
                                }
                            }
                        }
                    });
                }

                // Cancel clears both guard flags and targetItem, so the next row tap can open a
                // new dialog.
                btn[2].setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        isTouched = false;
                        GPMyDialog.onDismissDialog(id);
                        targetItem = null;
                        DialogDrawFlag = false;
                    }
                });

                // The dialog shows the title and message stored by drawDialogUse.
                dialog = GPDialogViewUtil.createDialog( _context, title, msg, wkLinear );
                break;

            // Success dialog with two buttons: the first closes the popup, and the second closes
            // the menu and opens a GPItemViewSub popup. Building this dialog resets isTouched.
            case GPMyDialog.DIALOG_ID_ITEM_SUCCESS:
                // Mainポップアップ
                isTouched = false;

                wkLinear = new LinearLayout( _activity );
                wkLinear.setOrientation(LinearLayout.HORIZONTAL);

                GPSimulatorSceneBase sbase = (GPSimulatorSceneBase) ((GPActivity)_context).getScene();
                final Button[] btn2 = { new Button(_activity),new Button(_activity)  };
                int[] buttonImage2 = { R.drawable.gpsdk_14_005, R.drawable.gpsdk_14_006 };

                final android.util.DisplayMetrics dm2 = new android.util.DisplayMetrics();
                _activity.getWindowManager().getDefaultDisplay().getMetrics(dm2);
                float displayRatio2 = dm2.widthPixels / 750.0f;
                // Both buttons share one size, taken from the second button's active image.
                Bitmap tmp = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_006a);
                LinearLayout.LayoutParams wk = new LinearLayout.LayoutParams((int) (tmp.getWidth() * displayRatio2), (int) (tmp.getHeight() * displayRatio2));
                wk.setMargins((int) (50 * displayRatio2), (int) (10 * displayRatio2), (int) (50 * displayRatio2), (int) (10 * displayRatio2));
                final int ButtonMaxCount2 = 2;
                for( int i = 0; i < ButtonMaxCount2; ++i )
                {
                    btn2[i].setBackgroundResource( buttonImage2[i] );

                    wkLinear.addView(btn2[i], wk);
                    // Copies the loop index into a final local, so each listener knows which
                    // button it belongs to.
                    final int index = i;
                    btn2[i].setOnClickListener( new OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            GPMyDialog.onDismissDialog( id );

                            switch (index) {
                                case 0:
                                    sbase.closePopup();
                                    break;
                                case 1:
                                    sbase.onMenuCloseBySelected();
                                    sbase.openPopup(new GPItemViewSub(_context));
                                    break;
                            }
                        }
                    } );

                }

                dialog = GPDialogViewUtil.createDialog(_context, title, msg, wkLinear);

                break;
        }

        return dialog;
    }

    /**
     * prepareDialog
     */
    @Override
    public void onPrepareDialogIF(int id, Dialog dialog)
    {
        // Re-arms the use dialog's button guard each time that dialog is about to be shown, so a
        // reused dialog accepts a tap again.
        switch(id)
        {
        case GPMyDialog.DIALOG_ID_ITEM_USE:
            isTouched = false;
            return ;
        }
    }

    @Override
    public void onDismissDialogIF(int id) {}


    /**
     * ItemListTabのカテゴリに当てはまるかチェック
     * @param itemId
     * @param category
     */
    private boolean checkItemCategory(int itemId, int category)
    {
        boolean ret = false;

        // Maps an item type to one of the four categories and reports whether it is the requested
        // one. Types not listed belong to no category and always give false. Example: type 1103
        // gives true for category 4 and false for category 2.
        switch(itemId)
        {
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1400:
                if (category == GP_ITEM_CATEGORY_SETTEI)
                {
                    ret = true;
                }
                break;
            case 1100:
            case 1101:
            case 1102:
            case 1104:
            case 1105:
                if (category == GP_ITEM_CATEGORY_AUTO)
                {
                    ret = true;
                }
                break;
            case 1300:
            case 1301:
            case 1302:
            case 1303:
            case 1304:
                if (category == GP_ITEM_CATEGORY_FORCE)
                {
                    ret = true;
                }
                break;
            case 1103:
            case 1401:
                if (category == GP_ITEM_CATEGORY_BREAK)
                {
                    ret = true;
                }
                break;
        }

        return ret;
    }
}
