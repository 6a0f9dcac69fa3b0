/*
 * Dispatches the message codes posted for the session fragment. It loads local sessions and starts
 * the next sync, shows an empty footer, toasts load and network errors, and switches the pull-down
 * texts once no older letters exist. It also resolves a timeout and reports a refresh failure
 * once. Most cases only touch the fragment's views and flags.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calbedor.autoclub.MyApplication;

class PrivateLetterSessionHandler extends Handler {
	final PrivateLetterSessionFragment fragment;

	PrivateLetterSessionHandler(PrivateLetterSessionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case PrivateLetterSessionFragment.MSG_LOAD_LOCAL:
			// After MSG_LOAD_LOCAL is handled, the next sync starts from latestReplyId and reports to
			// fragment.messageHandler, which keeps the cycle going.
			fragment.handleMessageCode(PrivateLetterSessionFragment.MSG_LOAD_LOCAL);
			fragment.privateLetterManager.syncSessions(50, fragment.friendId,
					fragment.latestReplyId, fragment.messageHandler);
			break;
		case PrivateLetterSessionFragment.MSG_LOAD_MORE_LOCAL:
			fragment.handleMessageCode(PrivateLetterSessionFragment.MSG_LOAD_MORE_LOCAL);
			break;
		case PrivateLetterSessionFragment.MSG_SHOW_EMPTY: // nothing stored and nothing fetched: the list says so
			// The footer appears only while the adapter is still empty, so a list that already
			// shows letters is left alone.
			if (fragment.adapter.getCount() == 0) {
				fragment.listView.setShowFooter(true);
				fragment.listView.setFooterText("暂无收到的私信");
				fragment.listView.setFootEnable(false);
			}
			break;
		case PrivateLetterSessionFragment.MSG_LOAD_ERROR:
			// Uses the application object as the toast context, whereas the network-error case
			// uses the fragment's activity.
			Toast.makeText(MyApplication.getInstance2(), "网络请求失败，请重试",
					Toast.LENGTH_SHORT).show();
			break;
		case PrivateLetterSessionFragment.MSG_NO_MORE_DATA: // 历史记录没有更多了
			fragment.pullView.setTxtTitleForOpenMaxRelease("");
			fragment.pullView.setTxtTitleForOpenRelease("");
			fragment.pullView.setTxtContentForOpenMaxRelease("没有更早的私信了");
			fragment.pullView.setTxtContentForOpenRelease("没有更早的私信了");

			fragment.pullView.setTxtTitleForUpdateScroll("");
			fragment.pullView.setTxtContentForUpdateScroll("没有更早的私信了");

			// Hides the time and the arrow so the pull view shows only the no-more text.
			fragment.pullView.setIsDisplayTime(false);
			fragment.pullView.setDisplayArrow(false);
			break;
		case PrivateLetterSessionFragment.MSG_NETWORK_ERROR:
			Toast.makeText(fragment.getActivity(), "网络请求失败，请重试",
					Toast.LENGTH_SHORT).show();
			break;
		case PrivateLetterSessionFragment.MSG_TIMEOUT:
			// A pending refresh is handled as MSG_LOAD_MORE_LOCAL; otherwise the stored history
			// sessions are applied.
			if (fragment.pendingRefresh) {
				fragment.handleMessageCode(PrivateLetterSessionFragment.MSG_LOAD_MORE_LOCAL);
			} else {
				fragment.applyHistorySessions();
			}
			break;
		case PrivateLetterSessionFragment.MSG_REFRESH_FAILED:
			int errCode = msg.arg1;
			String errMsg = (String) msg.obj;
			// Only code 10002 is reported, and only while pendingLoadMore is false; setting the
			// flag keeps repeated failures silent while it stays set.
			if (errCode == 10002
					&& !fragment.pendingLoadMore) {
				fragment.pendingLoadMore = true;
				Toast.makeText(fragment.getActivity(), "获取失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
