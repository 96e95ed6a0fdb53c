package com.garbenor.im.ui;

import com.garbenor.im.MessageFactoryImpl;
import com.garbenor.im.XMessageFactory;
import com.garbenor.waiqing.im.ui.LocationSendPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings shared by all chat screens: the factory of messages and the send plugins every chat
 * offers (picture from the album, photo from the camera, my location).
 */
public class IMGlobalSetting {

	/**
	 * Not final: replacing it changes how every chat creates messages.
	 */
	public static XMessageFactory msgFactory = new MessageFactoryImpl();

	/**
	 * Order added is the button order at equal sort keys. The plugins read app strings, so the
	 * application must exist when this class loads.
	 */
	public static final List<SendPlugin> publicSendPlugins = new ArrayList<SendPlugin>();

	static {
		publicSendPlugins.add(new SendPlugin.PictureSendPlugin());
		publicSendPlugins.add(new SendPlugin.CameraSendPlugin());
		publicSendPlugins.add(new LocationSendPlugin());
	}
}
