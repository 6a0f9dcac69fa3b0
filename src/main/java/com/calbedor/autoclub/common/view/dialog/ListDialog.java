/*
 * Builds a styled list dialog. Builder collects the title, the items and the styling, and build()
 * runs the private constructor. The constructor wraps the context in a light or dark dialog style,
 * resolves colors, inflates a layout holding a title view and a ListView backed by ItemAdapter,
 * attaches DialogItemClickHandler and styles the title. Theme, item color, item alignment, item
 * text size and title typeface live in static fields, so every new dialog overwrites them for all
 * code in the package. The item listener can be set after build, because the click handler reads
 * it only when a row is tapped.
 */
package com.calbedor.autoclub.common.view.dialog;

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

public class ListDialog extends BaseDialog {

    /**
     * These statics are shared by every instance and are rewritten by each constructor, so the
     * values from the most recently built dialog are the ones in effect.
     */
    static Typeface titleTypeface;
    static Theme theme = Theme.LIGHT;
    static int itemTextSize;
    static Alignment itemAlignment;
    static int itemColor;

    private final Context context;
    private final String title;
    final String[] items;
    private final int titleColor;
    private final Alignment titleAlignment;
    private final int titleTextSize;

    private View contentView;
    private TextView titleView;
    private ListView listView;
    private ItemAdapter adapter;

    ItemClickListener itemClickListener;

    private ListDialog(Builder builder) {
        // The style is chosen from the builder flag before any view is inflated, so the inflated
        // layout picks up the dark or light dialog style.
        super(new ContextThemeWrapper(builder.context, builder.darkTheme ? R.style.LDialogs_Dark : R.style.LDialogs_Light));
        context = builder.context;
        theme = builder.darkTheme ? Theme.DARK : Theme.LIGHT;
        title = builder.title;
        items = builder.items;
        // A color of 0 counts as unset, so passing 0 (fully transparent) explicitly still yields
        // the palette default for the chosen theme.
        titleColor = builder.titleColor != 0 ? builder.titleColor :
                theme == Theme.DARK ? Color.parseColor(DarkPalette.TITLE.value) : Color.parseColor(LightPalette.TITLE.value);
        itemColor = builder.itemColor != 0 ? builder.itemColor :
                theme == Theme.DARK ? Color.parseColor(DarkPalette.ITEM.value) : Color.parseColor(LightPalette.ITEM.value);
        titleAlignment = builder.titleAlignment;
        itemAlignment = builder.itemAlignment;
        titleTextSize = builder.titleTextSize;
        itemTextSize = builder.itemTextSize;
        titleTypeface = builder.typeface;

        // Order matters: initViews creates listView and titleView, setListeners needs listView,
        // and applyTitleStyle needs titleView.
        initViews();
        setListeners();
        applyTitleStyle();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_list_custom, null);
        titleView = (TextView) contentView.findViewById(R.id.dialog_list_custom_title);
        listView = (ListView) contentView.findViewById(R.id.dialog_list_custom_list);

        adapter = new ItemAdapter(context, R.layout.dialog_item_list, items);
        listView.setAdapter(adapter);

        super.setView(contentView);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new DialogItemClickHandler(this));
    }


    /**
     * A null or empty title hides the title view entirely instead of showing a blank header.
     */
    private ListDialog applyTitleStyle() {
        if (titleView != null) {
            if (TextUtils.isEmpty(title))
                titleView.setVisibility(View.GONE);
            else {
                titleView.setText(title);
                titleView.setTextColor(titleColor);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                titleView.setTypeface(titleTypeface);
                // Horizontal placement comes from the alignment, and vertical centering is always
                // added on top.
                titleView.setGravity(toGravity(titleAlignment)
                        | Gravity.CENTER_VERTICAL);
            }
        }
        return this;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    /**
     * Returns the dialog so the call can be chained. Passing null just makes taps dismiss the
     * dialog without any callback.
     */
    public ListDialog setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    /**
     * The defaults are left alignment, 22sp title text, 18sp item text, the light theme and theme
     * palette colors (0 means use the palette).
     */
    public static class Builder {

        private final Context context;
        private final String title;
        private final String[] items;
        private Typeface typeface;
        private Alignment titleAlignment = Alignment.LEFT;
        private Alignment itemAlignment = Alignment.LEFT;
        private int titleColor = 0;
        private int itemColor = 0;
        private int titleTextSize = 22;
        private int itemTextSize = 18;

        private boolean darkTheme = false;

        public Builder(Context context, String title, String[] items) {
            this.context = context;
            this.title = title;
            this.items = items;
        }

        /**
         * Resolves both resources immediately, so the ids must be valid in this context or
         * construction fails.
         */
        public Builder(Context context, int titleResId, int itemsResId) {
            this.context = context;
            this.title = context.getString(titleResId);
            this.items = context.getResources().getStringArray(itemsResId);
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setTitleAlignment(Alignment alignment) {
            titleAlignment = alignment;
            return this;
        }

        public Builder setItemAlignment(Alignment alignment) {
            itemAlignment = alignment;
            return this;
        }

        /**
         * Color.parseColor throws IllegalArgumentException for strings it cannot parse, for
         * example anything without a leading '#' that is not a known color name.
         */
        public Builder setTitleColor(String color) {
            titleColor = Color.parseColor(color);
            return this;
        }

        public Builder setItemColor(String color) {
            itemColor = Color.parseColor(color);
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setItemColor(int color) {
            itemColor = color;
            return this;
        }

        public Builder setTitleColorRes(int colorRes) {
            titleColor = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder setItemColorRes(int colorRes) {
            itemColor = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder setTitleTextSize(int sp) {
            titleTextSize = sp;
            return this;
        }

        public Builder setItemTextSize(int sp) {
            itemTextSize = sp;
            return this;
        }

        public Builder setDarkTheme(boolean darkTheme) {
            this.darkTheme = darkTheme;
            return this;
        }

        /**
         * Passing false leaves both alignments unchanged rather than resetting them to LEFT.
         */
        public Builder setRightAligned(boolean rightAligned) {
            if (rightAligned) {
                titleAlignment = Alignment.RIGHT;
                itemAlignment = Alignment.RIGHT;

            }
            return this;
        }

        public ListDialog build() {
            return new ListDialog(this);
        }

    }


    /**
     * which is the tapped row index, items is the dialog's full array, and item is items[which].
     */
    public interface ItemClickListener {
        void onItemChosen(int which, String[] items, String item);
    }
}
