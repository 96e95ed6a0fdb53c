/*
 * Wires one not-accepted case message type into the chat system by registering incoming and
 * outgoing view providers for it. It also supplies a JSON processor that turns the message body
 * into a NotAcceptMessage, and acts as the type's message opener and recent-chat content source.
 * The processor and the chat activity plugin share MessageUpdateStatusValueLoader: an incoming
 * update drops the cached entry for its case code, and closing the chat clears the whole cache.
 * Stored messages with the same code from the same sender are rewritten with the newest payload,
 * so older rows show the current status.
 */
package com.garbenor.socialgov.casex.im;

import android.content.Context;
import android.database.DatabaseUtils;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.db.XDB;
import com.garbenor.im.MessagePlugin;
import com.garbenor.im.MessageTypeProcessor;
import com.garbenor.im.XMessage;
import com.garbenor.im.db.MessageBaseRunner;
import com.garbenor.im.db.MessageCreator;
import com.garbenor.im.recentchat.ContentProvider;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.IMMessageAdapter;
import com.garbenor.socialgov.casex.book.CaseBookDetailActivity;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.im.MessageTypeJsonProcessor;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

import java.util.List;

public class NotAcceptMessagePlugin extends MessagePlugin.PluginConfig
		implements
			ChatActivity.AddMessageViewProviderPlugin,ChatActivity.MessageOpener,ContentProvider{

	public NotAcceptMessagePlugin(String bodyType, int msgType) {
		super(msgType);
		setBodyType(bodyType);
	}

	@Override
	public void onAddMessageViewProvider(IMMessageAdapter adapter) {
		// Both providers are added for the same type; the left one matches only incoming messages,
		// while the right one also matches messages the user sent.
		adapter.addIMMessageViewProvider(new NotAcceptMessageLeftViewProvider(mMessageType));
		adapter.addIMMessageViewProvider(new NotAcceptMessageRightViewProvider(mMessageType));
	}

	@Override
	public MessageTypeProcessor createMessageTypeProcessor() {
		return new CaseHandleMessageTypeJsonProcessor(mBodyType);
	}

	@Override
	public ActivityBasePlugin createChatActivityPlugin(
			final ChatActivity chatActivity) {
		chatActivity.registerPlugin(new ActivityPlugin<ChatActivity>(){
			@Override
			protected void onResume() {
				super.onResume();
				// Redraws the message list every time the chat activity resumes.
				chatActivity.notifyMessageAdapter();
			}
			@Override
			protected void onDestroy() {
				super.onDestroy();
                MessageUpdateStatusValueLoader.getInstance().clearCache();
			}
		});
		// Registers this object as the opener for this type, so onOpenMessage is used to open
		// messages of this type.
		chatActivity.registerMessageOpener(mMessageType, this);
		return this;
	}

	@Override
	public void onOpenMessage(XMessage message, ChatActivity activity) {
		Object extObj = message.getExtObj();
		if (extObj instanceof NotAcceptMessage) {
			NotAcceptMessage notAcceptMessage = (NotAcceptMessage)extObj;
			// Opens the case detail screen by the payload's id; messages without a
			// NotAcceptMessage payload do nothing.
			SystemUtils.launchIDActivity(activity, CaseBookDetailActivity.class, notAcceptMessage.getId());
		}
	}

	@Override
	public String getContent(Context context, XMessage message) {
		Object extObj = message.getExtObj();
		if (extObj instanceof NotAcceptMessage) {
			NotAcceptMessage notAcceptMessage = (NotAcceptMessage)extObj;
			// The recent-chat line shows the status in brackets, e.g. a status_string of Rejected
			// gives [Rejected]; other payloads fall back to the raw message content.
			return "["+notAcceptMessage.status_string+"]";
		}
		return message.getContent();
	}

	@Override
	public ContentProvider createRecentChatContentProvider() {
		return this;
	}

	protected static class CaseHandleMessageTypeJsonProcessor extends MessageTypeJsonProcessor{
		String mBodyType;
		
		public CaseHandleMessageTypeJsonProcessor(String bodyType){
			mBodyType = bodyType;
		}
		
		@Override
		public void onHandleJson(JSONObject jobj, XMessage message,
				Message xmppMessage) {
			String fromId = message.getUserId();		
			String code = jobj.optString("code");
			// Drops the cached status value for this case code before the stored rows are
			// rewritten.
			MessageUpdateStatusValueLoader.getInstance().removeCache(code);
			// update stored messages of the same case with the new state
			try {
				// Messages are stored in a table per sender, so only this sender's table is
				// searched.
				String tableName = MessageBaseRunner.getTableName(fromId);
				int count = XDB.getInstance().readCount(tableName, null, true);
				if (count > 0) {
					// Passes the full row count as the limit so the read can reach every row,
					// keeping only rows whose display column equals the case code; sqlEscapeString
					// quotes the code as an SQL string literal.
					List<XMessage> messages = XDB.getInstance().readLimitReverse(tableName, count - 1, count, "display="+DatabaseUtils.sqlEscapeString(code),
							"autoid ASC", new MessageCreator(fromId, message.getFromType()));
					for (XMessage xMessage : messages) {
						// Each row is updated in its own try, so one failed parse or write does
						// not stop the others.
						try {
							xMessage.setExtString(jobj.toString());
							xMessage.setExtObj(JsonParseUtils.buildObject(NotAcceptMessage.class, jobj));
							xMessage.updateDB();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// Storing the code as the display name is what lets later updates of the same case
				// find this message with the display filter above.
				message.setDisplayName(code);
				message.setExtString(jobj.toString());
				NotAcceptMessage notAcceptMessage = JsonParseUtils
						.buildObject(NotAcceptMessage.class, jobj);
				message.setExtObj(notAcceptMessage);
				message.setContent(notAcceptMessage.status_string);
				// New updates arrive marked as not yet played.
				message.setPlayed(false);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
