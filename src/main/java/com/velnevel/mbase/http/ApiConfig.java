/*
 * Loads request settings from an XML resource into static maps: a target server name, an optional
 * local-test switch with a loader class name, server entries keyed by target, and action entries
 * keyed by lowercased name. setXmlId must run before loadConfig, because the resource id starts at
 * -1 and a parse or read failure is rethrown as a RuntimeException. getServer loads the file
 * lazily while no server is chosen, and selectTarget switches among the parsed servers afterwards.
 * getAction lowercases its argument to match how loadConfig stores names, so lookups ignore case.
 */
package com.velnevel.mbase.http;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 接口请求配置.
 */
public class ApiConfig {

	// 请求方法对应字典
	private static Map<String, ActionConfig> actions = new HashMap<String, ActionConfig>();

	/**
	 * Only assigned inside getProvider, and only when local testing is enabled with a controller
	 * class name; otherwise it stays null.
	 */
	private static AsyncDataLoader provider;

	/**
	 * Target name from the XML, replaced by the one saved in AppPrefs when that one is not empty.
	 */
	private static String currentTarget;

	// 当前服务器配置
	private static ServerConfig currentServer = null;

	// 所有服务器配置字典
	private static Map<String, ServerConfig> servers = new LinkedHashMap<String, ServerConfig>();

	private static int xmlId = -1;

	private static boolean localTestEnabled = false;

	private static String localTestController = "";

	public static void setXmlId(int id) {
		xmlId = id;
	}

	public static AsyncDataLoader getProvider() {

		// The loader is created once; if the class lookup or instantiation fails, the error is
		// printed and provider stays null, so the next call tries again.
		if (localTestEnabled && provider == null && !Utils.isEmpty(localTestController)) {
			try {
				provider = (AsyncDataLoader) Class.forName(localTestController).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return provider;
	}

	public static boolean isLocalTest() {
		return localTestEnabled;
	}

	/**
	 * 加载配置.
	 */
	public static void loadConfig(Context context) {
		// actions is replaced on each load, while servers keeps entries from earlier loads; a
		// server tag with the same target overwrites the old entry.
		actions = new HashMap<String, ActionConfig>();
		XmlResourceParser parser = null;
		try {
			parser = context.getResources().getXml(xmlId);
			int eventType = parser.getEventType();

			ActionConfig info = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:

					if ("target".equals(parser.getName())) {
						currentTarget = parser.getAttributeValue(null, "name");
						// A saved target wins over the XML default; on the first run the XML
						// default is saved, so later loads pick it up.
						String target = AppPrefs.getTargetServerRaw(context);

						if (Utils.isEmpty(target))
							AppPrefs.setTargetServer(context, currentTarget);
						else
							currentTarget = target;

					} else if ("localTest".equals(parser.getName())) {
						String strEnable = parser.getAttributeValue(null, "enable");
						String txtController = parser.getAttributeValue(null, "controller");
						// A missing enable attribute reads as false, and any value other than a
						// case-insensitive "true" also gives false.
						localTestEnabled = Boolean.parseBoolean(Utils.toStringOrDefault(strEnable, "false"));
						localTestController = Utils.toStringOrEmpty(txtController);
					} else if ("server".equals(parser.getName())) {

						ServerConfig server = new ServerConfig();

						String target = parser.getAttributeValue(null, "target");
						server.httpUrl = parser.getAttributeValue(null, "http");
						server.httpsUrl = parser.getAttributeValue(null, "https");
						server.target = target;

						servers.put(target, server);

					} else if ("action".equals(parser.getName())) {
						info = new ActionConfig();

						// The name is lowercased here so that getAction finds it whatever case the
						// caller uses.
						String name = parser.getAttributeValue(null, "name").toLowerCase();
						String action = parser.getAttributeValue(null, "action");
						String url = parser.getAttributeValue(null, "url");
						String isHttps = parser.getAttributeValue(null, "https");
						String isneedLogin = parser.getAttributeValue(null, "needlogin");
						String cacheMode = parser.getAttributeValue(null, "cacheMode");
						String modeHandler = parser.getAttributeValue(null, "modeHandler");
						String showLoading = parser.getAttributeValue(null, "showLoading");

						String actionIsLocalTest = parser.getAttributeValue(null, "isLocalTest");

						info.name = name;
						info.action = action;
						info.url = url;
						info.https = isHttps;
						info.needLogin = isneedLogin;

						// Only "0", "1" or "2" are accepted, matching the RequestListener modes;
						// for example "3" or "abc" falls back to 0, which is MODE_DEFAULT.
						cacheMode = Utils.toStringOrDefault(cacheMode, "0");
						if (cacheMode.matches("0|1|2")) {
							info.cacheMode = Integer.parseInt(cacheMode);
						} else {
							info.cacheMode = 0;
						}

						// 默认的mode handler为空
						info.modeHandler = Utils.toStringOrDefault(modeHandler, "");
						info.showLoading = Utils.toStringOrDefault(showLoading, "false");

						// Actions without their own isLocalTest take the global switch as it
						// stands at this point, so the localTest tag must come before the action
						// tags to affect them.
						if (Utils.isEmpty(actionIsLocalTest)) {
							info.isLocalTest = localTestEnabled;
						} else {
							info.isLocalTest = Boolean.parseBoolean(actionIsLocalTest);
						}

						actions.put(name, info);

					}

					break;

				case XmlPullParser.END_TAG:
					break;

				case XmlPullParser.TEXT:
					break;
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
			throw new RuntimeException("please call set requestXmlId first!");
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new RuntimeException("please call set requestXmlId first!");
		} finally {
			if (parser != null)
				parser.close();
		}

		// If currentTarget names no parsed server, currentServer stays null and the next getServer
		// call loads the XML again.
		currentServer = servers.get(currentTarget);
	}

	public static ServerConfig getServer(Context context) {
		if (currentServer == null)
			loadConfig(context);
		return currentServer;
	}

	/**
	 * An unknown target sets currentServer to null, which makes the next getServer call reload the
	 * XML.
	 */
	public static void selectTarget(String target) {
		currentServer = servers.get(target);
	}

	/**
	 * Names come out in the order the servers were first added, since servers is a LinkedHashMap.
	 */
	public static String[] getTargetNames() {
		String[] targets = new String[servers.keySet().size()];
		int i = 0;
		for (String name : servers.keySet()) {
			targets[i] = Utils.toStringOrEmpty(name);
			i++;
		}
		return targets;
	}

	public static boolean isActionsEmpty() {
		return actions == null || actions.size() == 0;
	}

	public static ActionConfig getAction(String name) {
		return actions.get(name.toLowerCase());
	}
}
