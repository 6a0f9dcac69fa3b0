/*
 * Builds a themed list dialog. ThemedListDialogBuilder gathers the title, items, colors, sizes,
 * alignments, typeface and a dark or light flag, and create() hands the builder to the private
 * constructor. The constructor wraps the context in the LDialogs_Dark or LDialogs_Light style and
 * resolves the colors. It then inflates the view, attaches an ItemListAdapter, hooks up
 * ListItemClickListener and styles the title, in that order. Item color, alignment and size, the
 * theme and the typeface are static, so every construction overwrites the values shared by all
 * instances, and any code reading them sees the settings of the most recently built dialog.
 * Selection is reported through ItemSelectListener, which may be set after create().
 */
package com.calbedor.autoclub.common.view.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.autoclub.R;

public class ThemedListDialog extends BaseListDialog {

    /**
     * This is the builder's original context, not the themed wrapper given to super; initViews
     * inflates with it.
     */
    private final Context context;
    private final String title;
    /**
     * Package-private so ListItemClickListener can read the tapped value; itemSelectListener is
     * package-private for the same reason.
     */
    final String[] items;
    ItemSelectListener itemSelectListener;

    private final int titleColor;
    /**
     * Static: shared by every instance and replaced on each construction.
     */
    static int itemColor;

    private final Alignment titleAlignment;
    static Alignment itemAlignment;

    private final int titleSize;
    static int itemSize;

    static Theme theme = Theme.LIGHT;

    static Typeface typeface;

    private View dialogView;
    private TextView titleView;
    private ListView listView;
    private ItemListAdapter adapter;

    private ThemedListDialog(ThemedListDialogBuilder builder) {
        super(new ContextThemeWrapper(builder.context,
                        (builder.darkTheme ? R.style.LDialogs_Dark : R.style.LDialogs_Light))
        );
        context = builder.context;
        // Set before the color defaults below, which read it to pick the dark or light palette.
        theme = (builder.darkTheme) ? Theme.DARK : Theme.LIGHT;
        title = builder.title;
        items = builder.items;
        // Zero means unset, so the theme default applies: for example, a dark-theme builder that
        // never called setTitleColor gets DarkColors.TITLE parsed. An explicit color of 0, which
        // is fully transparent, also falls back to that default.
        titleColor = builder.titleColor != 0 ? builder.titleColor : ((theme == Theme.DARK) ? Color.parseColor(DarkColors.TITLE.hex) : Color.parseColor(LightColors.TITLE.hex));
        itemColor = builder.itemColor != 0 ? builder.itemColor : ((theme == Theme.DARK) ? Color.parseColor(DarkColors.ITEM.hex) : Color.parseColor(LightColors.ITEM.hex));
        titleAlignment = builder.titleAlignment;
        itemAlignment = builder.itemAlignment;
        titleSize = builder.titleSize;
        itemSize = builder.itemSize;
        typeface = builder.typeface;

        // Order matters: applyTitleStyle needs titleView from initViews, and bindListeners needs
        // listView.
        initViews();
        bindListeners();
        applyTitleStyle();
    }

    private void initViews() {
        this.dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_list_custom, null);
        this.titleView = (TextView) dialogView.findViewById(R.id.dialog_list_custom_title);
        this.listView = (ListView) dialogView.findViewById(R.id.dialog_list_custom_list);
        // The adapter gets the same array reference that the click listener indexes, so positions
        // line up with items.
        this.adapter = new ItemListAdapter(context, R.layout.dialog_item_list, items);
        this.listView.setAdapter(adapter);
        super.setView(dialogView);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new ListItemClickListener(this));
    }

    private ThemedListDialog applyTitleStyle() {
        if (titleView != null) {
            // A null or empty title hides the header; otherwise the color, size in sp, typeface
            // and gravity are all applied.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                titleView.setTextColor(titleColor);
                // COMPLEX_UNIT_SP scales the size with the user's font setting, so the default of
                // 22 becomes 22sp.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                titleView.setTypeface(typeface);
                // Horizontal gravity comes from the alignment and is OR-ed with CENTER_VERTICAL so
                // the text stays vertically centred.
                titleView.setGravity(getGravity(titleAlignment) | Gravity.CENTER_VERTICAL);
            }
        }
        // Returns this for chaining, though the constructor ignores the result.
        return this;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    /**
     * 设置 ItemSelectListener接口
     *
     * @param listener ItemSelectListener
     * @return
     */
    public ThemedListDialog setOnItemSelectListener(ItemSelectListener listener) {
        // ListItemClickListener reads this at tap time, so setting it after create() or while the
        // dialog is shown still takes effect.
        this.itemSelectListener = listener;
        return this;
    }

    /**
     * 选项点击事件回调接口定义
     */
    public static interface ItemSelectListener {
        /**
         * 选择某一项后的回调函数
         *
         * @param position      位置
         * @param items         动态数组
         * @param selectedValue 对应 items[which] 的值
         */
        public void onItemSelected(int position, String[] items, String selectedValue);
    }

    /**
     * The custom builder class for creating this Dialog instance
     */
    public static class ThemedListDialogBuilder {

        private final Context context;
        private final String title;
        private final String[] items;

        private Alignment titleAlignment = Alignment.LEFT;
        private Alignment itemAlignment = Alignment.LEFT;
        private Typeface typeface;

        /**
         * Zero marks the color as unset, and the dialog then picks the theme default.
         */
        private int titleColor = 0;
        private int itemColor = 0;

        /**
         * Default sizes in sp: 22 for the title and 18 for items.
         */
        private int titleSize = 22;
        private int itemSize = 18;

        private boolean darkTheme = false;

        /**
         * Standard constructor
         *
         * @param context the contexts
         * @param title   the title of the Dialog
         * @param items   the item list
         */
        public ThemedListDialogBuilder(Context context, String title, String[] items) {
            this.context = context;
            this.title = title;
            this.items = items;
        }

        /**
         * Alternative construct
         *
         * @param context         the contexts
         * @param titleRes        the title resource id of the Dialog
         * @param itemListRes     the item list resource id
         */
        public ThemedListDialogBuilder(Context context, int titleRes, int itemListRes) {
            // Resources are resolved here, so an unknown id throws Resources.NotFoundException
            // when the builder is constructed.
            this.context = context;
            this.title = context.getString(titleRes);
            this.items = context.getResources().getStringArray(itemListRes);
        }

        /**
         * setTypeface
         *
         * @param typeface
         */
        public ThemedListDialogBuilder setTypeface(Typeface typeface){
            this.typeface = typeface;
            return this;
        }
        /**
         * 设置标题的对齐方式
         *
         * @param alignment Alignment对象
         * @return
         */
        public ThemedListDialogBuilder setTitleAlignment(Alignment alignment) {
            this.titleAlignment = alignment;
            return this;
        }

        /**
         * 设置选项的对齐方式
         *
         * @param alignment Alignment对象
         * @return
         */
        public ThemedListDialogBuilder setItemAlignment(Alignment alignment) {
            this.itemAlignment = alignment;
            return this;
        }

        /**
         * 设置标题的颜色
         *
         * @param color HEX String , like #ffaa00
         * @return
         */
        public ThemedListDialogBuilder setTitleColor(String color) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, here
            // rather than at create().
            this.titleColor = Color.parseColor(color);
            return this;
        }

        /**
         * 设置选项的颜色
         *
         * @param color HEX String , like #ffaa00
         * @return
         */
        public ThemedListDialogBuilder setItemColor(String color) {
            this.itemColor = Color.parseColor(color);
            return this;
        }

        /**
         * 设置标题的颜色
         *
         * @param color int
         * @return
         */
        public ThemedListDialogBuilder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        /**
         * 设置选项的颜色
         *
         * @param color int
         * @return
         */
        public ThemedListDialogBuilder setItemColor(int color) {
            this.itemColor = color;
            return this;
        }

        /**
         * 设置标题的颜色
         *
         * @param colorRes color的资源id
         * @return
         */
        public ThemedListDialogBuilder setTitleColorRes(int colorRes) {
            // Resolved immediately through the builder's context, so later theme changes do not
            // affect it.
            this.titleColor = context.getResources().getColor(colorRes);
            return this;
        }

        /**
         * 设置选项的颜色
         *
         * @param colorRes color的资源id
         * @return
         */
        public ThemedListDialogBuilder setItemColorRes(int colorRes) {
            this.itemColor = context.getResources().getColor(colorRes);
            return this;
        }

        /**
         * 设置主题，true(深色主题)，false(浅色主题)
         *
         * @param darkTheme true/false
         * @return
         */
        public ThemedListDialogBuilder setDarkTheme(boolean darkTheme) {
            this.darkTheme = darkTheme;
            return this;
        }

        /**
         * 设置标题字体大小
         *
         * @param titleSize int
         * @return
         */
        public ThemedListDialogBuilder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /**
         * 设置选项字体大小
         *
         * @param itemSize int
         * @return
         */
        public ThemedListDialogBuilder setItemSize(int itemSize) {
            this.itemSize = itemSize;
            return this;
        }

        /**
         * 设置标题以及选项列表的位置是否右对齐，true(右对齐)，false(不改变)
         *
         * @param rightAlign true/false
         * @return
         */
        public ThemedListDialogBuilder setRightAligned(boolean rightAlign) {
            // Passing false keeps whatever alignments were set before, rather than resetting them
            // to LEFT.
            if (rightAlign) {
                titleAlignment = Alignment.RIGHT;
                itemAlignment = Alignment.RIGHT;
            }
            return this;
        }

        /**
         * 构造ThemedListDialog实例
         *
         * @return
         */
        public ThemedListDialog create() {
            // Each call builds a new dialog and rewrites the shared static item settings.
            return new ThemedListDialog(this);
        }
    }
}
