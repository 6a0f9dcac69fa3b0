/*
 * Shows the message thread with one friend as a chat list and lets the user pick messages. getView
 * reuses or builds a SessionViewHolder, then binds in a fixed order: bindSentItem or
 * bindReceivedItem lays out one side by source, bindExtContent may replace the friend text with
 * parsed extra content, and bindSelection sets the check state and reports the count. The selected
 * list is changed through toggleSelection and clearSelection. Taps on the status icon and the
 * extra-content area go through ResendClickListener and ExtClickListener back to showResendDialog
 * and openActivity.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.discovery.ui.activity.ActivityDetailsActivity;
import com.calbedor.autoclub.business.user.bean.ExtInfoEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.util.DateUtil;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrivateLetterSessionAdapter extends BaseListAdapter<PrivateLetterSessionEntity> {

    /**
     * Receives an already formatted selection text such as "已选择2/10", not a number.
     */
    public interface CountListener {
        void onCountChanged(String count);
    }
    public static final int SOURCE_SENT = 1;
    public static final int SOURCE_RECEIVED = 2;
    public ArrayList<PrivateLetterSessionEntity> sessions = new ArrayList<PrivateLetterSessionEntity>();
    /**
     * Supplies the friend's photo for received rows; those rows load an avatar only when this is
     * set.
     */
    PrivateLetterEntity friend;

    private boolean selectMode = false;
    private CountListener countListener;
    /**
     * Entries are matched by letter id, not by object identity, in both bindSelection and
     * toggleSelection.
     */
    private List<PrivateLetterSessionEntity> selected;

    /**
     * Each flag shows its side's vip icon only when it equals 1; both are set through setVipFlags.
     */
    private int friendVip;
    private int userVip;
    
    public PrivateLetterSessionAdapter(Activity activity) {
        super(activity);
        selected = new ArrayList<PrivateLetterSessionEntity>();
    }

    public PrivateLetterEntity getFriend() {
        return friend;
    }

    public void setFriend(PrivateLetterEntity friend) {
        this.friend = friend;
    }
    
    public boolean isSelectMode() {
    	return this.selectMode;
    }

    /**
     * Only reports the count here; the check buttons appear or hide when rows are next bound,
     * because bindSentItem and bindReceivedItem read selectMode. With 2 selected out of 10 items,
     * the listener gets "已选择2/10".
     */
    public void setSelectMode(boolean enable) {
        this.selectMode = enable;
        if (selectMode && countListener != null) {
            countListener.onCountChanged("已选择" + selected.size() + "/" + getCount());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateLetterSessionEntity item = items.get(position);
        SessionViewHolder v = null;

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.user_private_letter_session_info_item, null);
            v = new SessionViewHolder();
            v.friendCheck = (RadioButton) convertView.findViewById(R.id.friend_send_cb);
            v.friendAvatar = (RemoteImageView) convertView
                    .findViewById(R.id.friendheaderimage);
            v.friendVipIcon = (ImageView) convertView.findViewById(R.id.friendheaderimage_vip);
            v.userVipIcon = (ImageView) convertView.findViewById(R.id.userheaderimage_vip);
            v.friendContent = (TextView) convertView
                    .findViewById(R.id.friend_send_content);
            v.friendTime = (TextView) convertView.findViewById(R.id.friend_send_localtime);

            v.friendIcon = (ImageView) convertView.findViewById(R.id.friend_send_content_icon);

            v.userCheck = (RadioButton) convertView.findViewById(R.id.user_send_cb);
            v.userAvatar = (RemoteImageView) convertView.findViewById(R.id.userheaderimage);
            v.userContent = (TextView) convertView.findViewById(R.id.user_send_content);
            v.userTime = (TextView) convertView.findViewById(R.id.user_send_localtime);

            v.loadStatusIcon = (ImageView) convertView.findViewById(R.id.loadstatusimage);
            v.loadingBar = (ProgressBar) convertView.findViewById(R.id.ic_load);

            v.friendContentLayout = convertView.findViewById(R.id.friend_send_content_layout);
            v.friendBottomLayout = convertView.findViewById(R.id.friend_send_content_bottom_layout);
            v.friendPushMsg = (TextView) convertView.findViewById(R.id.friend_send_content_push_msg);

            convertView.setTag(v);
        } else {
            v = (SessionViewHolder) convertView.getTag();
        }
        
        // The check drawable is resolved by name from the application's package on every bind;
        // getIdentifier returns 0 when no drawable has that name.
        v.friendCheck.setButtonDrawable(activity.getResources().getIdentifier("checkbox_selector", "drawable",
                MyApplication.getAppContext().getPackageName()));
        v.userCheck.setButtonDrawable(activity.getResources().getIdentifier("checkbox_selector", "drawable",
                MyApplication.getAppContext().getPackageName()));
        // The resend listener reads the item back from this tag, so the tag is set on every bind
        // because the row may be recycled for another item.
        v.loadStatusIcon.setTag(item);
        v.loadStatusIcon.setOnClickListener(new ResendClickListener(this));
        // Both check buttons are hidden first; the sent or received bind then shows at most one of
        // them in select mode.
        v.userCheck.setVisibility(View.GONE);
        v.friendCheck.setVisibility(View.GONE);
        // source 0 is a letter sent by the current user
        if (item.getSource() == 0) {
            bindSentItem(v, item);
        } else {
            bindReceivedItem(v, item);
        }
        // Runs after the side-specific bind, so the extra content text can replace the plain
        // content set there.
        bindExtContent(v, item);
        bindSelection(v, item);

        return convertView;
    }

    /**
     * Without ext1, the icon and bottom area are hidden and the plain content goes into the friend
     * text view. With ext1, the text must contain the separator so that str[1] exists.
     */
    private void bindExtContent(SessionViewHolder v, PrivateLetterSessionEntity item) {
        if (item.getExt1() != null && !TextUtils.isEmpty(item.getExt1())) {
            v.friendBottomLayout.setVisibility(View.VISIBLE);
            v.friendIcon.setVisibility(View.VISIBLE);

            // ext1 holds the action type and the JSON payload
            String[] str = item.getExt1().split("\u32a3");
            ExtInfoEntity entity = parseExtInfo(str[1]);

            if (entity != null) {
                v.friendContent.setText(entity.getDesc());
                v.friendPushMsg.setText(entity.getFoot());
                entity.setActionType(str[0]);
                // The entity goes on the tag, together with the action type set just above, so
                // that ExtClickListener can read it on tap.
                v.friendBottomLayout.setTag(entity);
                v.friendBottomLayout.setOnClickListener(new ExtClickListener(this));
                bindActionIcon(v, str[0]);
            }
        } else {
            v.friendIcon.setVisibility(View.GONE);
            v.friendBottomLayout.setVisibility(View.GONE);
            v.friendContent.setText(item.getContent());
        }
    }

    /**
     * The image is cleared first so that a recycled row does not keep an icon from another item;
     * only the two action strings below set one, and any other type leaves it empty.
     */
    private void bindActionIcon(SessionViewHolder v, String actionType) {
        v.friendIcon.setImageDrawable(null);
        if (!TextUtils.isEmpty(actionType)) {
            if (actionType.equals("clubapp:ZJD1")) {
                v.friendIcon.setImageResource(R.drawable.laohuji_icon);
            } else if (actionType.equals("clubapp:HB1")) {
                v.friendIcon.setImageResource(R.drawable.hongbao_icon);
            }
        }
    }

    /**
     * After the swap, Gson maps the JSON onto ExtInfoEntity; malformed JSON makes fromJson throw
     * JsonSyntaxException. A new Gson instance is created on each call.
     */
    private ExtInfoEntity parseExtInfo(String ext) {
        // double quotes arrive encoded as ①
        String newExt = ext.replace('①', '\"');
        return new Gson().fromJson(newExt, ExtInfoEntity.class);
    }

    /**
     * Records an analytics event, then opens ActivityDetailsActivity with the details title string
     * and the entity's URL as extras.
     */
    void openActivity( String actionType, ExtInfoEntity entity) {
    	UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信会话列表_参加活动");
        Intent i = new Intent();
        i.setClass(activity, ActivityDetailsActivity.class);

        i.putExtra("activity_title", activity.getResources().getString(R.string.activity_details));
        i.putExtra("activity_url", entity.getUrl());
        activity.startActivity(i);
    }

    /**
     * Reports the selection count on every bind while in select mode. The check state is set both
     * ways because rows are recycled: a row whose letter id is in selected gets its side's check
     * button on, any other row gets it off, so a reused view never keeps an old tick.
     */
    private void bindSelection(SessionViewHolder v, PrivateLetterSessionEntity item) {
        if (selectMode && countListener != null) {
            countListener.onCountChanged("已选择" + selected.size() + "/" + getCount());
        }
        boolean found = false;
        for (int i = 0; i < selected.size(); i++) {
            PrivateLetterSessionEntity p = selected.get(i);
            if (p.getLetterId() == item.getLetterId()) {
                found = true;
                if (item.getSource() == 0) {
                    v.userCheck.setChecked(true);
                } else {
                    v.friendCheck.setChecked(true);
                }
            }
        }
        if (!found) {
            if (item.getSource() == 0) {
                v.userCheck.setChecked(false);
            } else {
                v.friendCheck.setChecked(false);
            }
        }
    }

    /**
     * Sent rows show the user's side and hide the friend's; the avatar is always the owner's small
     * picture taken from the application.
     */
    private void bindSentItem(SessionViewHolder v, PrivateLetterSessionEntity item) {
        if (selectMode) {
            v.userCheck.setVisibility(View.VISIBLE);
        }
        v.userAvatar.setVisibility(View.VISIBLE);
        v.userContent.setVisibility(View.VISIBLE);
        v.userTime.setVisibility(View.VISIBLE);

        v.friendCheck.setVisibility(View.GONE);
        v.friendAvatar.setVisibility(View.GONE);
        v.friendVipIcon.setVisibility(View.GONE);
        
        v.userVipIcon.setVisibility(userVip == 1 ? View.VISIBLE : View.INVISIBLE);
        v.friendContentLayout.setVisibility(View.GONE);
        v.friendTime.setVisibility(View.GONE);

        v.userAvatar.setImageUrl(MyApplication.getInstance().getOwnerInfo().getMinpic());
        v.userContent.setText(item.getContent());
        String dateString = item.getLastPostDate();
        if (!TextUtils.isEmpty(dateString))
            v.userTime.setText(formatSessionTime(dateString));

        // Status 1 shows the status icon, which opens the resend dialog when tapped; status 2
        // shows the progress bar instead; any other value hides both.
        switch (item.getMsgStatus()) {
            case 1:
                v.loadingBar.setVisibility(View.INVISIBLE);
                v.loadStatusIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                v.loadingBar.setVisibility(View.VISIBLE);
                v.loadStatusIcon.setVisibility(View.INVISIBLE);
                break;
            default:
                v.loadingBar.setVisibility(View.INVISIBLE);
                v.loadStatusIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Received rows mirror the sent layout: the user's side, the status icon and the progress bar
     * are hidden, and the friend's side is shown.
     */
    private void bindReceivedItem(SessionViewHolder v, PrivateLetterSessionEntity item) {
        if (selectMode) {
            v.friendCheck.setVisibility(View.VISIBLE);
        }
        v.userCheck.setVisibility(View.GONE);
        v.userAvatar.setVisibility(View.GONE);
        v.userContent.setVisibility(View.GONE);
        v.userTime.setVisibility(View.GONE);
        v.loadStatusIcon.setVisibility(View.GONE);
        v.loadingBar.setVisibility(View.GONE);

        v.friendAvatar.setVisibility(View.VISIBLE);
        v.userVipIcon.setVisibility(View.GONE);
        v.friendVipIcon.setVisibility(friendVip == 1 ? View.VISIBLE : View.INVISIBLE);
        v.friendContentLayout.setVisibility(View.VISIBLE);
        v.friendTime.setVisibility(View.VISIBLE);

        if (friend != null)
            v.friendAvatar.setImageUrl(friend.getUserPhoto());
        v.friendContent.setText(item.getContent());
        String dateString = item.getLastPostDate();
        if (!TextUtils.isEmpty(item.getLastPostDate()))
            v.friendTime.setText(formatSessionTime(dateString));
    }
    
    /**
     * Confirming sends the message again to the friend under the same letter id.
     */
    public void showResendDialog(Context context, final String message, final int letterId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("发私信");
        builder.setMessage("确定要重新发送吗？");
        // Not cancelable, so touching outside does not close it; only the buttons and the key
        // listener below can close it.
        builder.setCancelable(false);
        builder.setPositiveButton("重新发送", new FriendDeleteClickListener(this, message, letterId));

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on the first back-key event and ignores repeats, returning true so the
                // dialog's default back handling does not also run.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        builder.create().show();
    }

    /**
     * Uses the same seconds-or-milliseconds rule as the existing comment, then passes DateUtil
     * three patterns that all include the time of day. For example, "1234567890" becomes
     * 1234567890000 ms.
     */
    private String formatSessionTime(String postTime) {
        long pt;
        // 10 digits are seconds, anything else is taken as milliseconds
        if (postTime.length() == 10) {
            pt = 1000L * Long.parseLong(postTime);
        } else {
            pt = 1L * Long.parseLong(postTime);
        }
        Date date = new Date(pt);
        return DateUtil.formatDate(date, "HH:mm", "MM月dd日 HH:mm", "yy年MM月dd日 HH:mm");
    }

    /**
     * Returns the live list, not a copy, so callers see and can change the selection directly.
     */
    public List<PrivateLetterSessionEntity> getSelected() {
        return selected;
    }
    
    public int getSelectedCount(){
    	return selected.size();
    }

    /**
     * Does nothing outside select mode. Otherwise it removes an entry with the same letter id, or
     * adds the entity when none matched. The redraw then rebinds the rows, which sends the count
     * text again through bindSelection.
     */
    public void toggleSelection(PrivateLetterSessionEntity entity) {
        if (selectMode) {
            boolean found = false;
            for (int i = 0; i < selected.size(); i++) {
                PrivateLetterSessionEntity p = selected.get(i);
                if (p.getLetterId() == entity.getLetterId()) {
                    found = true;
                    selected.remove(p);
                }
            }
            if (!found) {
                selected.add(entity);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the selection in any mode and redraws, which unchecks every visible row.
     */
    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }


    public void setVipFlags(int friendVip, int userVip) {
    	this.friendVip = friendVip;
    	this.userVip = userVip;
    }

    /**
     * Holds both halves of one row: the single layout contains the friend's and the user's views,
     * and binding shows one side and hides the other.
     */
    class SessionViewHolder {
        public RadioButton friendCheck;
        public RemoteImageView friendAvatar;
        public ImageView friendVipIcon;
        public ImageView userVipIcon;

        public TextView friendContent;
        public TextView friendTime;

        public ImageView friendIcon;

        public View friendContentLayout;
        public TextView friendPushMsg;
        public View friendBottomLayout;

        public RadioButton userCheck;
        public RemoteImageView userAvatar;
        public ImageView loadStatusIcon;

        public TextView userContent;
        public TextView userTime;

        private ProgressBar loadingBar;
    }
}
