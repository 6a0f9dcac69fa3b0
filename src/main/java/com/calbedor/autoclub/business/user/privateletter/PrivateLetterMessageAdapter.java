/*
 * Backs the private letter chat list: it holds message entities in one list and binds each to one
 * of four row layouts. The layout depends on whether the message is the user's own and whether it
 * is text. getView reuses recycled rows through per-layout holders, fills date, avatar and body,
 * and for own messages shows a progress bar or a fail icon based on the send state. Tapping a fail
 * icon calls showMessageMenu, which wires resend, delete and cancel listeners to a bottom popup;
 * those listeners change the shared list and call notifyDataSetChanged.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.image.DateUtil;
import com.calbedor.autoclub.common.image.DensityUtil;
import com.calbedor.autoclub.common.image.SpannableUtil;
import com.calbedor.autoclub.common.view.BottomPopupWindow;
import com.calbedor.autoclub.common.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PrivateLetterMessageAdapter extends BaseAdapter {

    LayoutInflater inflater;

    /**
     * Also changed directly by the delete listener; every change must be followed by
     * notifyDataSetChanged so the list redraws.
     */
    ArrayList<PrivateLetterMessageEntity> entities;

    Context context;

    /**
     * avatarOptions round the avatar with a displayer radius of 15 and fall back to the default
     * user picture. imageOptions use the message image background as placeholder, honor EXIF
     * orientation and scale down by integer factors.
     */
    DisplayImageOptions avatarOptions, imageOptions;

    /**
     * Delegates to getEntity, so an out-of-range position throws from the list.
     */
    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    /**
     * Starts with an empty list. Both option sets cache in memory and on disc, and reset the view
     * before loading so a recycled row does not briefly show the previous row's image.
     */
    public PrivateLetterMessageAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        entities = new ArrayList<PrivateLetterMessageEntity>();
        avatarOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.default_user_pic)
                .showImageOnFail(R.drawable.default_user_pic)
                .showImageOnLoading(R.drawable.default_user_pic)
                .cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(15)).build();
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.bg_private_letter_image)
                .showImageOnFail(R.drawable.bg_private_letter_image)
                .showImageOnLoading(R.drawable.bg_private_letter_image)
                .cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes through either reference
     * are shared; a null list falls back to an empty one.
     */
    public PrivateLetterMessageAdapter(Context context,
            ArrayList<PrivateLetterMessageEntity> entities) {
        // this(context) builds the inflater and display options; the empty list it creates is then
        // replaced.
        this(context);
        this.context = context;
        this.entities = entities;
        if (this.entities == null) {
            this.entities = new ArrayList<PrivateLetterMessageEntity>();
        }
    }

    /**
     * Returns the live list rather than a copy; the image click listener reads it to collect every
     * image URL.
     */
    public List<PrivateLetterMessageEntity> getEntities() {
        return entities;
    }

    public int getCount() {
        return entities.size();
    }

    /**
     * position must be a valid index. Callers on the list view subtract the header count before
     * calling.
     */
    public PrivateLetterMessageEntity getEntity(int position) {
        return entities.get(position);
    }

    /**
     * Ids are just positions, so they shift when messages are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears and refills the same list object rather than swapping it, so the reference held here
     * never changes; null leaves the adapter empty.
     */
    public void setEntities(List<PrivateLetterMessageEntity> entities) {
        this.entities.clear();
        if (entities != null) {
            this.entities.addAll(entities);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds after the last entry; a null argument only triggers a redraw.
     */
    public void appendEntities(List<PrivateLetterMessageEntity> entities) {
        if (entities != null) {
            this.entities.addAll(entities);
        }
        notifyDataSetChanged();
    }

    /**
     * index must be between 0 and the current size, or ArrayList.addAll throws
     * IndexOutOfBoundsException. An index of 0 puts the new messages before all existing ones.
     */
    public void insertEntities(int index,
            List<PrivateLetterMessageEntity> entities) {
        if (entities != null) {
            this.entities.addAll(index, entities);
        }
        notifyDataSetChanged();
    }

    public void clearEntities() {
        this.entities.clear();
        notifyDataSetChanged();
    }

    /**
     * Must cover the four values getItemViewType returns, so the list only hands back recycled
     * rows built from the same layout.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Returns 0 for others' text, 1 for others' non-text, 2 for own text and 3 for own non-text.
     * Any message type other than 1 gets an image row; for example, an own message of type 2 gives
     * 3.
     */
    @Override
    public int getItemViewType(int position) {
        PrivateLetterMessageEntity entity = entities.get(position);
        if (!entity.isSelf()) {
            if (entity.getMessagetype() == 1) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (entity.getMessagetype() == 1) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    /**
     * Holders cache each layout's child views so rebinding a recycled row skips findViewById. Left
     * holders have no progress bar or fail icon because only own messages show send state.
     */
    class LeftTextViewHolder {

        private TextView dateText;

        private CheckBox selectCheckBox;

        private ImageView userIcon;

        private TextView content;

    }

    class LeftImageViewHolder {

        private TextView dateText;

        private CheckBox selectCheckBox;

        private ImageView userIcon;

        private RoundImageView image;

    }

    /**
     * Right-side holders add the send progress bar and fail icon used for the send state.
     */
    class RightTextViewHolder {

        private TextView dateText;

        private CheckBox selectCheckBox;

        private ImageView userIcon;

        private TextView content;

        private ProgressBar sendProgress;

        private ImageView sendFailIcon;

    }

    class RightImageViewHolder {

        private TextView dateText;

        private CheckBox selectCheckBox;

        private ImageView userIcon;

        private RoundImageView image;

        private ProgressBar sendProgress;

        private ImageView sendFailIcon;

    }

    /**
     * Builds or reuses the row for the layout type, then binds the entity; exactly one of the four
     * holder locals is set, the one matching type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateLetterMessageEntity entity = entities.get(position);
        int type = getItemViewType(position);
        LeftTextViewHolder leftTextHolder = null;
        LeftImageViewHolder leftImageHolder = null;
        RightTextViewHolder rightTextHolder = null;
        RightImageViewHolder rightImageHolder = null;
        // A new row is inflated without a parent and its holder stored as the tag. A recycled row
        // already has the same layout because of getItemViewType, so its tag can be cast directly.
        if (convertView == null) {
            switch (type) {
            case 0:
                leftTextHolder = new LeftTextViewHolder();
                convertView = inflater.inflate(
                        R.layout.user_private_letter_message_list_item_lefttext,
                        null);
                leftTextHolder.dateText = (TextView) convertView
                        .findViewById(R.id.date_time);
                leftTextHolder.selectCheckBox = (CheckBox) convertView
                        .findViewById(R.id.select_cb);
                leftTextHolder.userIcon = (ImageView) convertView
                        .findViewById(R.id.user_icon);
                leftTextHolder.content = (TextView) convertView
                        .findViewById(R.id.content);
                convertView.setTag(leftTextHolder);
                break;
            case 1:
                leftImageHolder = new LeftImageViewHolder();
                convertView = inflater
                        .inflate(
                                R.layout.user_private_letter_message_list_item_leftimage,
                                null);
                leftImageHolder.dateText = (TextView) convertView
                        .findViewById(R.id.date_time);
                leftImageHolder.selectCheckBox = (CheckBox) convertView
                        .findViewById(R.id.select_cb);
                leftImageHolder.userIcon = (ImageView) convertView
                        .findViewById(R.id.user_icon);
                leftImageHolder.image = (RoundImageView) convertView
                        .findViewById(R.id.image);
                convertView.setTag(leftImageHolder);
                break;
            case 2:
                rightTextHolder = new RightTextViewHolder();
                convertView = inflater
                        .inflate(
                                R.layout.user_private_letter_message_list_item_righttext,
                                null);
                rightTextHolder.dateText = (TextView) convertView
                        .findViewById(R.id.date_time);
                rightTextHolder.selectCheckBox = (CheckBox) convertView
                        .findViewById(R.id.select_cb);
                rightTextHolder.userIcon = (ImageView) convertView
                        .findViewById(R.id.user_icon);
                rightTextHolder.content = (TextView) convertView
                        .findViewById(R.id.content);
                rightTextHolder.sendProgress = (ProgressBar) convertView
                        .findViewById(R.id.send_pgb);
                rightTextHolder.sendFailIcon = (ImageView) convertView
                        .findViewById(R.id.send_fail);
                convertView.setTag(rightTextHolder);
                break;
            case 3:
                rightImageHolder = new RightImageViewHolder();
                convertView = inflater
                        .inflate(
                                R.layout.user_private_letter_message_list_item_rightimage,
                                null);
                rightImageHolder.dateText = (TextView) convertView
                        .findViewById(R.id.date_time);
                rightImageHolder.selectCheckBox = (CheckBox) convertView
                        .findViewById(R.id.select_cb);
                rightImageHolder.userIcon = (ImageView) convertView
                        .findViewById(R.id.user_icon);
                rightImageHolder.image = (RoundImageView) convertView
                        .findViewById(R.id.image);
                rightImageHolder.sendProgress = (ProgressBar) convertView
                        .findViewById(R.id.send_pgb);
                rightImageHolder.sendFailIcon = (ImageView) convertView
                        .findViewById(R.id.send_fail);
                convertView.setTag(rightImageHolder);
                break;
            }
        } else {
            switch (type) {
            case 0:
                leftTextHolder = (LeftTextViewHolder) convertView.getTag();
                break;
            case 1:
                leftImageHolder = (LeftImageViewHolder) convertView.getTag();
                break;
            case 2:
                rightTextHolder = (RightTextViewHolder) convertView.getTag();
                break;
            case 3:
                rightImageHolder = (RightImageViewHolder) convertView.getTag();
                break;
            }
        }
        // Each branch sets every view it uses, because the row may still show an earlier message.
        switch (type) {
        case 0:
            // The select checkbox is hidden on every row.
            leftTextHolder.selectCheckBox.setVisibility(View.GONE);
            // The date line shows the last post date run through formatTime.
            leftTextHolder.dateText.setText(formatTime(entity.getLastpostdate()));
            ImageLoader.getInstance().displayImage(entity.getUserphoto(), leftTextHolder.userIcon, avatarOptions);
            String content = entity.getContent();
            // Content wrapped as a single anchor is shown as one link; the URL is cut from after
            // the "<a href='url:" prefix (or "<a href='" when there is no "url:") to the closing
            // "'></a>", so "<a href='url:abc'></a>" yields "abc".
            leftTextHolder.content.setAutoLinkMask(0);
            if (content.startsWith("<a href='") && content.endsWith("'></a>")) {
                int start = content.startsWith("<a href='url:") ? "<a href='url:".length() : "<a href='".length();
                // Both guards must hold before the cut. For example, "<a href='></a>" passes them
                // with indexOf giving 8 while start is 9, so Math.max makes the substring empty
                // instead of throwing.
                String url = content.substring(start, Math.max(start, content.indexOf("'></a>")));
                SpannableString string = SpannableUtil.toSpannable(context, url,
                        DensityUtil.spToPx(context, 30.0F));
                // The span covers the whole spannable, so a tap anywhere on the text opens the
                // URL.
                URLSpan span = new URLSpan(url);
                string.setSpan(span, 0, string.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                leftTextHolder.content.setText(string);
            } else {
                // Other content is auto-linked for all Linkify kinds only when it contains the
                // checked host string. The mask was reset to 0 above because a recycled row may
                // still carry Linkify.ALL, and it must be set before setText to apply.
                if (content.contains("carforum.example")) {
                    leftTextHolder.content.setAutoLinkMask(Linkify.ALL);
                }
                leftTextHolder.content.setText(SpannableUtil.toSpannable(context,
                        entity.getContent(), DensityUtil.spToPx(context, 30.0F)));
            }
            // LinkMovementMethod makes the URL spans respond to taps.
            leftTextHolder.content.setMovementMethod(LinkMovementMethod
                    .getInstance());
            break;
        case 1:
            leftImageHolder.selectCheckBox.setVisibility(View.GONE);
            leftImageHolder.dateText.setText(formatTime(entity.getLastpostdate()));
            ImageLoader.getInstance().displayImage(entity.getUserphoto(), leftImageHolder.userIcon, avatarOptions);
            String netUrl = entity.getImageNetUrl();
            // request the 129x129 thumbnail of the uploaded image
            if (!TextUtils.isEmpty(netUrl)) {
                // For example, ".../p/abc.jpg" becomes ".../p/abc_129X129.jpg"; lastIndexOf uses
                // the final dot, so dots earlier in the path are kept.
                netUrl = netUrl.substring(0, netUrl.lastIndexOf(".")) + "_129X129"
                        + netUrl.substring(netUrl.lastIndexOf("."));
            }
            // setRectAdius gets 11dp converted to pixels for the rounded image.
            leftImageHolder.image.setRectAdius(DensityUtil.dpToPx(context, 11.0F));
            // A non-empty local path wins over the thumbnail URL.
            ImageLoader.getInstance().displayImage(TextUtils.isEmpty(entity.getImageLocalUrl()) ? netUrl : entity.getImageLocalUrl(), leftImageHolder.image, imageOptions);
            break;
        case 2:
            rightTextHolder.selectCheckBox.setVisibility(View.GONE);
            rightTextHolder.dateText.setText(formatTime(entity.getLastpostdate()));
            ImageLoader.getInstance().displayImage(entity.getUserphoto(), rightTextHolder.userIcon, avatarOptions);
            // Reuses the content variable declared in case 0 and applies the same link handling as
            // other users' text rows.
            content = entity.getContent();
            rightTextHolder.content.setAutoLinkMask(0);
            if (content.startsWith("<a href='") && content.endsWith("'></a>")) {
                int start = content.startsWith("<a href='url:") ? "<a href='url:".length() : "<a href='".length();
                String url = content.substring(start, Math.max(start, content.indexOf("'></a>")));
                SpannableString string = SpannableUtil.toSpannable(context, url,
                        DensityUtil.spToPx(context, 30.0F));
                URLSpan span = new URLSpan(url);
                string.setSpan(span, 0, string.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                rightTextHolder.content.setText(string);
            } else {
                if (content.contains("carforum.example")) {
                    rightTextHolder.content.setAutoLinkMask(Linkify.ALL);
                }
                rightTextHolder.content.setText(SpannableUtil.toSpannable(context,
                        entity.getContent(), DensityUtil.spToPx(context, 30.0F)));
            }
            rightTextHolder.content.setMovementMethod(LinkMovementMethod
                    .getInstance());
            // Send state 0 shows the progress bar, 2 shows the fail icon, and any other value
            // hides both.
            if (entity.getSendState() == 0) {
                rightTextHolder.sendProgress.setVisibility(View.VISIBLE);
                rightTextHolder.sendFailIcon.setVisibility(View.GONE);
            } else if (entity.getSendState() == 2) {
                rightTextHolder.sendProgress.setVisibility(View.GONE);
                rightTextHolder.sendFailIcon.setVisibility(View.VISIBLE);
            } else {
                rightTextHolder.sendProgress.setVisibility(View.GONE);
                rightTextHolder.sendFailIcon.setVisibility(View.GONE);
            }
            // A fresh listener is attached on every bind, so a recycled row's icon always refers
            // to the entity it now shows.
            rightTextHolder.sendFailIcon.setOnClickListener(new PrivateLetterSendFailListener(this, entity));
            break;
        case 3:
            rightImageHolder.selectCheckBox.setVisibility(View.GONE);
            rightImageHolder.dateText.setText(formatTime(entity.getLastpostdate()));
            ImageLoader.getInstance().displayImage(entity.getUserphoto(), rightImageHolder.userIcon, avatarOptions);
            netUrl = entity.getImageNetUrl();
            if (!TextUtils.isEmpty(netUrl)) {
                netUrl = netUrl.substring(0, netUrl.lastIndexOf(".")) + "_129X129"
                        + netUrl.substring(netUrl.lastIndexOf("."));
            }
            rightImageHolder.image.setRectAdius(DensityUtil.dpToPx(context, 11.0F));
            ImageLoader.getInstance().displayImage(TextUtils.isEmpty(entity.getImageLocalUrl()) ? netUrl : entity.getImageLocalUrl(), rightImageHolder.image, imageOptions);
            if (entity.getSendState() == 0) {
                rightImageHolder.sendProgress.setVisibility(View.VISIBLE);
                rightImageHolder.sendFailIcon.setVisibility(View.GONE);
            } else if (entity.getSendState() == 2) {
                rightImageHolder.sendProgress.setVisibility(View.GONE);
                rightImageHolder.sendFailIcon.setVisibility(View.VISIBLE);
            } else {
                rightImageHolder.sendProgress.setVisibility(View.GONE);
                rightImageHolder.sendFailIcon.setVisibility(View.GONE);
            }
            // Image rows use their own listener class, which opens the same menu.
            rightImageHolder.sendFailIcon.setOnClickListener(new PrivateLetterImageSendFailListener(this, entity));
            break;
        }
        return convertView;
    }

    /**
     * Shows a bottom popup with resend, delete and cancel actions for one message. The context is
     * cast to PrivateLetterMessageActivity, so the adapter must be built with that activity, and
     * the popup is anchored at the bottom center of its main view. Each listener receives the same
     * dialog so it can dismiss it.
     */
    public void showMessageMenu(PrivateLetterMessageEntity entity) {
        View layout = LayoutInflater.from(context).inflate(
                R.layout.user_private_letter_bottom_menu, null);
        BottomPopupWindow dialog = new BottomPopupWindow((PrivateLetterMessageActivity) context,
                layout);
        dialog.showAtLocation((View) ((PrivateLetterMessageActivity) context).findViewById(R.id.main), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        layout.findViewById(R.id.btn_resend).setOnClickListener(new PrivateLetterResendListener(this, entity, dialog));
        layout.findViewById(R.id.btn_delete).setOnClickListener(new PrivateLetterDeleteListener(this, entity, dialog));
        layout.findViewById(R.id.btn_cancel).setOnClickListener(new PrivateLetterCancelListener(this, dialog));
    }

    /**
     * Parses the stored date-time string and lets DateUtil choose among three patterns, from time
     * only up to a full date with year.
     */
    private String formatTime(String time) {
        return DateUtil.formatByDayRange(DateUtil.parseDateTime(time),
                "HH:mm:ss", "MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
    }

}
