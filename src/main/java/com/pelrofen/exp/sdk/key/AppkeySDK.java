/*
 * Decides whether the host app may use the native ID-card engine, and reports usage, all driven by
 * initIDCardScan. That method opens the preferences store, takes the MD5 of the app's signing
 * certificate and a persisted device id, then chooses a path from where the last '-' falls in the
 * app key. Long keys go to the native engine, which validates the key itself; an optional usage
 * check against a cached or fresh server reply follows. Other keys go through an online open-API
 * check, and the secret it returns then initializes the engine. Server replies are cached in
 * preferences, so later starts can judge them offline and refresh on background threads.
 */
package com.pelrofen.exp.sdk.key;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.pelrofen.exp.sdk.CommonUtil;
import com.pelrofen.nativelib.ExpScanner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class AppkeySDK {

	/**
	 * initIDCardScan assigns this store. getDeviceId and reportLogAfterYear dereference it, so
	 * calling either one earlier throws NullPointerException.
	 */
	public SharedPreferences mStorage;

	private final String PREFERENCE_NAME = "IDCardScanSDK";
	private final String KEY_DEVICEID = "DEVICEID";
	private final String KEY_AUTHINFO = "AUTHINFO";
	public String appKey;
	public String pkg;
	public String signature;
	private static final String TAG = "SDK";
	public static final String VERSION_2 = "1.0.10.20170505";

	// 0：成功;
	// 101: pkg错误;
	// 102：app key不存在
	// 103：过期；
	// 104：超过可用设备数量;

	public static final int AUTH_SUCCESS = 0;
	public static final int ERROR_PACKAGENAME = 101;
	public static final int ERROR_APP_KEY = 102;
	public static final int ERROR_EXPIRED = 103;
	public static final int ERROR_DEVICE_NUM_LIMITED = 104;

	/**
	 * Codes from 201 upward are produced on the client: signature mismatch, unparseable reply,
	 * non-200 open-API status, a network exception, and engine result -2.
	 */
	public static final int ERROR_SIGNATURE = 201;
	public static final int ERROR_INNER = 202;
	public static final int SERVER_ERROR = 203;
	public static final int INTERNET_ERROR = 204;
	public static final int ERROR_APP = 205;

	/**
	 * On the engine path this becomes true once initEngine succeeds, even if the usage check that
	 * follows returns an error. On the open-API path it becomes true only after openApiCheck
	 * succeeds.
	 */
	public boolean mCheckAvaiable = false;

	public String sClientId;
	/**
	 * Every authCheck or authCheckApi parse overwrites this, including parses on background
	 * threads. On the open-API path it becomes the key handed to initEngine.
	 */
	private String mSecret = "";

	/**
	 * Static, so a vendor id parsed from one key replaces the default for every instance. report
	 * sends it as VE.
	 */
	public static String sVendorId = "Acme";

	public final int TYPE_NO_REPORT = 0;
	public final int TYPE_REPORT_EVERY_TIME = 1;
	public final int TYPE_REPORT_AFTER_YEAR = 2;
	public final int TYPE_REPORT_EVERY_WEEK = 3;
	/**
	 * Holds the digit parsed by getReportType, or -1 when that parse fails. reportCheck treats -1
	 * as no report, but initIDCardScan treats it as non-zero and still runs localCheck.
	 */
	public int type_of_report = TYPE_NO_REPORT;

	public final String sSdkName = "IDCardSDK";
	private String aesKeyValueString = "4545312";
	private final String KEY_AUTHINFO_OPEN = "AUTHINFOOPEN";

	public AppkeySDK() {

	}

	/** 联网验证并上报使用情况 */
	private int authAndPostData(final Context context, final String pkg,
			final String appKey, String signature, SharedPreferences mStorage) {
		// A 200 reply is cached under KEY_AUTHINFO and then judged by authCheck with net true. Any
		// other HTTP status, such as 404, is returned unchanged. Any exception, including an
		// unknown host, falls through to INTERNET_ERROR.
		HttpURLConnection con = null;
		try {

			String content = "app_id:" + pkg + "\n" + "device_id:"
					+ getDeviceId(context) + "\n" + "app_key:" + appKey;

			// Key and package go both into the query string and into the newline-separated body.
			String strUrl = "https://bcrs.acme.example/bcr/BCRSDK_Update_Usage_2?"
					+ "app_key=" + appKey + "&app_id=" + pkg;
			debug("sendUsage url " + strUrl);
			debug("send: " + content);
			con = (HttpURLConnection) new URL(strUrl).openConnection();
			con.setRequestMethod("POST");
			con.getOutputStream().write(content.getBytes());
			int code = con.getResponseCode();

			debug("sendUsage code " + code);

			if (code == 200) {
				String resp = readContent(con.getInputStream());
				// The reply is cached before it is judged, so localCheck can judge the same reply
				// again offline on later starts.
				saveAuthInfo(resp, mStorage);
				return authCheck(resp, signature, context, pkg, appKey, true);
			}
			return code;

		} catch (UnknownHostException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
				con = null;
			}
		}

		return INTERNET_ERROR;
	}

	/** 联网验证并上报使用情况 */
	private int authAndPostDataApi(final Context context, final String pkg,
			final String appKey, String signature, SharedPreferences mStorage) {
		// Same request as authAndPostData, except the reply is cached under KEY_AUTHINFO_OPEN and
		// judged by authCheckApi, and any non-200 status becomes SERVER_ERROR.
		HttpURLConnection con = null;
		try {

			String content = "app_id:" + pkg + "\n" + "device_id:"
					+ getDeviceId(context) + "\n" + "app_key:" + appKey;

			String strUrl = "https://bcrs.acme.example/bcr/BCRSDK_Update_Usage_2?"
					+ "app_key=" + appKey + "&app_id=" + pkg;
			debug("sendUsage url " + strUrl);
			debug("send: " + content);
			con = (HttpURLConnection) new URL(strUrl).openConnection();
			con.setRequestMethod("POST");
			// HttpURLConnection only accepts a request body when doOutput is true.
			con.setDoOutput(true);
			con.getOutputStream().write(content.getBytes());
			int code = con.getResponseCode();

			debug("sendUsage code " + code);

			if (code == 200) {
				String resp = readContent(con.getInputStream());
				saveAuthInfoApi(resp, mStorage);
				return authCheckApi(resp, signature);
			}
			return SERVER_ERROR;

		} catch (UnknownHostException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
				con = null;
			}
		}

		return INTERNET_ERROR;
	}

	private void authAndPostDataInBackground(final Context context, final  String pkg,
			final  String appKey, final String signature, final SharedPreferences mStorage) {
		// The result code is discarded on this unmanaged thread; only the side effects remain,
		// namely the cached reply and mSecret.
		new Thread(new Runnable() {
			@Override
			public void run() {
				authAndPostData(context, pkg, appKey, signature, mStorage);
			}
		}).start();
	}

	private void authAndPostDataInBackgroundApi(final Context context,
			final String pkg, final String appKey, final String signature,
			final SharedPreferences mStorage) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				authAndPostDataApi(context, pkg, appKey, signature, mStorage);
			}
		}).start();
	}

	/**
	 * With net true, a non-zero "error" is returned as it is, and on success a non-empty secret
	 * must equal the signature once colons are stripped and letters upper-cased, so "ab:cd"
	 * matches "ABCD". With net false, ERROR_EXPIRED triggers a blocking online check whose result
	 * is returned. Any other cached code returns success, and a background refresh starts only if
	 * deadLine has passed. Missing fields default to 0 or empty, and invalid JSON gives
	 * ERROR_INNER.
	 */
	private int authCheck(String resp, String signature, Context context,
			String pkg, String appKey, boolean net) {
		try {

			JSONObject json = new JSONObject(resp);
			int error = json.optInt("error");
			String secret = json.optString("secret");
			long deadLine = json.optLong("deadLine");
			mSecret = secret;
			debug("error:" + error + ",secret：" + secret + ",deadLine"
					+ deadLine);
			if (net) {
				if (error == AUTH_SUCCESS) {
					debug("secret:" + secret + ",signature：" + signature);
					if (!TextUtils.isEmpty(secret)
							&& !TextUtils.equals(signature,
									secret.replace(":", "").toUpperCase())) {
						debug("secret:" + secret + ",signature：" + signature);
						return ERROR_SIGNATURE;
					}
					return AUTH_SUCCESS;
				} else {
					return error;
				}
			} else {
				if (error == ERROR_EXPIRED) {
					return authAndPostData(context, pkg, appKey, signature,
							mStorage);
				} else {
					// deadLine is in seconds, so the millisecond clock is divided by 1000 first;
					// 1,700,000,000,500 ms becomes 1,700,000,000.
					long currentTime = System.currentTimeMillis() / 1000;
					String time = AppkeySDK.stampToDate((1000 * deadLine)
							+ "");
					debug("currentTime:" + currentTime + ",deadLine：" + deadLine);
					if (currentTime > deadLine) {
						authAndPostDataInBackground(context, pkg, appKey,
								signature, mStorage);
					}
					return AUTH_SUCCESS;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_INNER;
		}
	}

	/**
	 * Stricter than the offline path of authCheck. A successful reply still fails with
	 * ERROR_EXPIRED once deadLine has passed, and a reply lacking deadLine reads as 0, so it
	 * always counts as expired.
	 */
	private int authCheckApi(String resp, String signature) {
		try {
			JSONObject json = new JSONObject(resp);
			int error = json.optInt("error");
			String secret = json.optString("secret");
			long deadLine = json.optLong("deadLine");
			mSecret = secret;
			long currentTime = System.currentTimeMillis() / 1000;

			if (error == AUTH_SUCCESS) {

				if (!TextUtils.isEmpty(secret)
						&& !TextUtils.equals(signature,
								secret.replace(":", "").toUpperCase())) {
					return ERROR_SIGNATURE;
				}

			} else
				return error;

			if (currentTime > deadLine) {
				return ERROR_EXPIRED;
			}

			return AUTH_SUCCESS;

		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_INNER;
		}
	}

	/**
	 * Produces upper-case hex, two characters per byte. The & 0x0f removes sign bits left by the
	 * arithmetic shift: byte 0xA5 (-91) shifts to -6, which masks to 0xA, giving "A5". Upper case
	 * matches the toUpperCase comparison in the auth checks.
	 */
	private String byteArrayToHex(byte[] ba) {
		char HEX_CHAR_TABLE[] = new char[] { '0', '1', '2', '3', '4', '5', '6',
				'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		StringBuilder sb = new StringBuilder();
		for (byte b : ba) {
			sb.append(HEX_CHAR_TABLE[(b >> 4) & 0x0f]);
			sb.append(HEX_CHAR_TABLE[b & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * Returns false only when both a permanent menu key and a hardware back key exist; if either
	 * is missing, it assumes a navigation bar.
	 */
	public static boolean checkDeviceHasNavigationBar(Context context) {
		boolean hasNavigationBar = false;

		// get permanent menu key
		boolean hasMenueKey = ViewConfiguration.get(context)
				.hasPermanentMenuKey();

		// back key existance
		boolean hasBackKey = KeyCharacterMap
				.deviceHasKey(KeyEvent.KEYCODE_BACK);

		// compute
		hasNavigationBar = !hasMenueKey || !hasBackKey;

		return hasNavigationBar;
	}

	/**
	 * When the last dash is at index i > 0, this reads the five hex digits from i-6 to i-2,
	 * skipping the report digit at i-1; with no such dash it reads characters 20 to 24. For
	 * example, "29A09" is 170505, plus 20000000 gives 20170505. Sums below 20150000 return null,
	 * and non-hex text returns "error". A dash at index 1 to 5, or a short key without one, throws
	 * StringIndexOutOfBoundsException, which is not caught.
	 */
	public static String getExpireDate(String appkey) {
		int index = appkey.lastIndexOf('-');
		try {
			String dateString;
			if (index > 0) {
				dateString = appkey.substring(index - 6, index - 1);
			} else {
				dateString = appkey.substring(20, 25);
			}
			long l = Integer.parseInt(dateString, 16) + 20000000;
			if (l < 20150000)
				return null;
			return l + "";
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "error";
		}
	}

	/**
	 * 获取上报类型
	 * 
	 */
	public static int getReportType(String appkey) {
		// The digit right before the last dash, or the final character when no dash sits past
		// index 0; "...3-xyz" gives 3. A non-digit gives -1.
		try {
			int index = appkey.lastIndexOf('-');
			if (index > 0) {
				return Integer.parseInt(appkey.substring(index - 1, index));
			}
			return Integer.parseInt(appkey.substring(appkey.length() - 1,
					appkey.length()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Returns null when package info cannot be read or no signature exists. A null signature then
	 * fails the secret comparison in the auth checks whenever the secret is non-empty.
	 */
	private String getSignature(Context context, String pkg) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			if (signatures.length != 0) {
				return stringMD5(signatures[0].toByteArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取Venodrid
	 * 
	 */
	public static String getVenodrId(String appkey) {
		// Takes the text after the last dash and rotates each letter through convert, so "nop"
		// becomes "abc". Without a dash past index 0 it returns null.
		int index = appkey.lastIndexOf('-');
		try {
			if (index > 0) {
				String vendorId = appkey.substring(index + 1);
				int length = vendorId.length();
				char[] vendorIdCharArr = new char[length];
				for (int i = 0; i < length; i++) {
					vendorIdCharArr[i] = convert(vendorId.charAt(i));
				}
				return new String(vendorIdCharArr);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The raw engine result is recorded in CommonUtil.code before mapping: -1, -2 and -3 become
	 * ERROR_APP_KEY, ERROR_APP and ERROR_EXPIRED. Any other value, including 0 for success, passes
	 * through unchanged.
	 */
	private int initEngine(Context context, String appKey) {
		String[] langList = { "10000", "A1", "10001", "A2", "100", "B1", "101",
				"B2"};
		byte[] versionID = new byte[1];
		ExpScanner.GetVersion();
		System.out.println("versionid" + 1);
		int result = ExpScanner.InitEngine(context, "sf", langList, appKey, versionID);
		CommonUtil.code = result;
		CommonUtil.getPkgSigKeyLog(context, appKey);
		if (result == -1)
			return ERROR_APP_KEY;
		if (result == -2)
			return ERROR_APP;
		if (result == -3)
			return ERROR_EXPIRED;
		return result;
	}

	private boolean isOpenApiKey(String appKey) {
		if (appKey.length() < 26)
			return true;

		return false;
	}

	/**
	 * Counts zeros anywhere in the id, not only consecutive ones. The 15-digit "000000000000001"
	 * has 14 zeros, so it is rejected, as is null.
	 */
	private boolean isZeros(String deviceId) {
		if (deviceId == null)
			return true;
		char[] chars = deviceId.toCharArray();
		int count = 0;
		for (char c : chars) {
			if (c == '0')
				count++;
		}
		if (count > 10)
			return true;
		return false;
	}

	/**
	 * Reads the pkg and appKey fields set by initIDCardScan rather than taking them as parameters.
	 * Without a cached reply it returns success at once and checks online in the background, so
	 * the first start never blocks on the network.
	 */
	private int localCheck(Context context, String signature,
			SharedPreferences mStorage) {
		String authinfo = mStorage.getString(KEY_AUTHINFO, null);
		if (!TextUtils.isEmpty(authinfo)) {
			debug("localCheck " + appKey + " " + pkg + " " + authinfo);
			return authCheck(authinfo, signature, context, pkg, appKey, false);
		} else {
			authAndPostDataInBackground(context, pkg, appKey, signature,
					this.mStorage);
		}

		return AUTH_SUCCESS;
	}

	/**
	 * A missing cache is reported as ERROR_EXPIRED, which pushes openApiCheck into its blocking
	 * online check.
	 */
	private int localCheckApi(Context context, String signature,
			SharedPreferences mStorage) {
		String authinfo = mStorage.getString(KEY_AUTHINFO_OPEN, null);

		if (!TextUtils.isEmpty(authinfo)) {
			return authCheckApi(authinfo, signature);
		}

		return ERROR_EXPIRED;
	}

	/**
	 * A cached reply that passes returns success immediately and is refreshed in the background.
	 * Any cached failure, such as a mismatch or a passed deadLine, is replaced by the result of a
	 * blocking online check.
	 */
	private int openApiCheck(Context context, String appKey) {

		SharedPreferences mStorage = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		String pkg = context.getPackageName();
		String signature = getSignature(context, pkg);
		debug(" pkg " + pkg + " " + signature);
		int errorCode = localCheckApi(context, signature, mStorage);

		if (errorCode != AUTH_SUCCESS) {
			errorCode = authAndPostDataApi(context, pkg, appKey, signature,
					mStorage);
		} else
			authAndPostDataInBackgroundApi(context, pkg, appKey, signature,
					mStorage);

		return errorCode;
	}

	/** 读取内容 */
	private String readContent(InputStream input) throws IOException {
		// Decodes with the platform default charset and appends a newline after every line,
		// including the last; JSON parsing ignores that whitespace.
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		StringBuffer result = new StringBuffer();
		while (true) {
			String s = reader.readLine();
			if (s == null)
				break;
			result.append(s + "\n");
		}
		return result.toString();
	}

	/**
	 * Issues a GET carrying client id, platform, SDK version, vendor id, model and locale as query
	 * parameters. Only the status code is read, and the method always returns null.
	 */
	@SuppressWarnings("unused")
	private String report() {
		String urlStr;
		try {
			String versionID = AppkeySDK.sVendorId;
			String platform = "Android" + Build.VERSION.RELEASE;
			String model = Build.MODEL;// 设备型号手机或pad

			Locale cl = Locale.getDefault();
			String lang = cl.toString().toLowerCase();
			lang.subSequence(0, lang.length() > 5 ? 5 : lang.length());
			String location = cl.getCountry();
			urlStr = "https://download.acme.example/app/query_updates2?ID="
					+ urlencode(sClientId) + "&PL=" + urlencode(platform)
					+ "&PV=" + AppkeySDK.VERSION_2 + "&P=" + sSdkName
					+ "&VE=" + versionID + "&M=" + urlencode(model) + "&L="
					+ location + "&LANG=" + lang;
			URL url = new URL(urlStr);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			// Three-second connect and read limits keep the reporting thread from waiting long on
			// a slow server.
			urlConnection.setConnectTimeout(3000);
			urlConnection.setReadTimeout(3000);
			int code = urlConnection.getResponseCode();
			urlConnection.disconnect();
			debug("report url " + urlStr);
			debug("report code " + code);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private void saveAuthInfo(String resp, SharedPreferences preferences) {
		debug("saveAuthInfo " + resp);
		// commit writes synchronously, so the cached reply is stored before the caller judges it.
		preferences.edit().putString(KEY_AUTHINFO, resp).commit();
	}

	private void saveAuthInfoApi(String resp, SharedPreferences preferences) {
		debug("saveAuthInfo " + resp);
		preferences.edit().putString(KEY_AUTHINFO_OPEN, resp).commit();
	}

	/**
	 * Expects epoch milliseconds as decimal text and formats them in the device's default time
	 * zone. Non-numeric text throws NumberFormatException.
	 */
	public static String stampToDate(String lt) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String res;
		Long time = new Long(lt);
		Date date = new Date(time);
		res = simpleDateFormat.format(date);
		return res;
	}

	private String stringMD5(byte[] content) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(content);
			byte[] bytes = md5.digest();
			return byteArrayToHex(bytes);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Uses form encoding, so spaces become '+'. If UTF-8 were unsupported, the text would be
	 * returned unencoded.
	 */
	private String urlencode(String s) {
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * On first use, takes the first usable value from this list: the telephony device id, the
	 * serial property when that id is empty or mostly zeros, ANDROID_ID, then the current time in
	 * milliseconds. It stores that value encrypted and returns it in plain form. Later calls
	 * decrypt the stored value, and when decryption fails they return the stored text as it is,
	 * which also covers a plain-text fallback.
	 */
	public String getDeviceId(Context context) {
		String deviceId = mStorage.getString(KEY_DEVICEID, null);
		if (deviceId != null) {
			try {
				deviceId = AESEncryptor.decrypt(aesKeyValueString, deviceId);
			} catch (Exception e) {
			}
			return deviceId;
		}

		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
		}

		if (TextUtils.isEmpty(deviceId) || isZeros(deviceId)) {
			try {
				Class<?> clazz = Class.forName("android.os.SystemProperties");
				Method m = clazz.getMethod("get", String.class);
				// android.os.SystemProperties is not public API, so it can only be reached through
				// reflection.
				deviceId = (String) m.invoke(clazz, "ro.serialno");
			} catch (Exception e) {
			}
		}

		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}

		if (TextUtils.isEmpty(deviceId)) {
			// A timestamp id is stable only because it is persisted below; clearing app data
			// produces a new one.
			deviceId = System.currentTimeMillis() + "";
		}
		// stored encrypted; falls back to plain text if encryption fails
		String encDeviceId = deviceId;
		try {
			encDeviceId = AESEncryptor.encrypt(aesKeyValueString, deviceId);
		} catch (Exception e) {
		}
		mStorage.edit().putString(KEY_DEVICEID, encDeviceId).commit();
		return deviceId;
	}

	/**
	 * Sends keys down the engine path when the last dash sits at index 26 or later, or at index 0
	 * with length 26 or more. A dash at index 26 qualifies, while "abc-def" (dash at 3) and any
	 * key with no dash (index -1) use the open-API path, whatever their length.
	 */
	public int initIDCardScan(Context context, String appKey) {
		this.appKey = appKey;

		if (appKey == null)
			return ERROR_APP_KEY;

		mStorage = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		pkg = context.getPackageName();
		signature = getSignature(context, pkg);
		debug(" pkg " + pkg + " " + signature);
		int errorCode = AUTH_SUCCESS;
		// getDeviceId needs mStorage, which the line above assigns.
		sClientId = getDeviceId(context);
		int index = appKey.lastIndexOf("-");
		debug("index == " + index);
		if ((index == 0 && appKey.length() >= 26) || index >= 26) {
			errorCode = initEngine(context, appKey);
			debug("initEngine " + errorCode);
			if (errorCode == AUTH_SUCCESS) {

				type_of_report = getReportType(appKey);
				debug("type_of_report == " + type_of_report);
				String vendorId = getVenodrId(appKey);
				if (vendorId != null)
					sVendorId = vendorId;
				reportCheck(context, type_of_report);
				// 0 不上报使用情况
				if (type_of_report != 0) {
					// The result of the usage check replaces the engine's success code, yet
					// mCheckAvaiable is still set.
					errorCode = localCheck(context, signature, mStorage);
				}
				mCheckAvaiable = true;
			}
		} else {
			errorCode = openApiCheck(context, appKey);
			if (errorCode == AUTH_SUCCESS) {
				mCheckAvaiable = true;
				// The engine receives the server secret instead of the app key, and its result is
				// ignored, so errorCode stays at success.
				initEngine(context, mSecret);
			}
		}
		debug("init result " + errorCode);
		return errorCode;
	}

	/**
	 * Only types 1 and 2 send anything; weekly (3), -1 and unknown values do nothing.
	 */
	public void reportCheck(Context context, int type) {
		switch (type) {
		case TYPE_NO_REPORT:
			break;
		case TYPE_REPORT_EVERY_TIME:
			sendReport();
			break;
		case TYPE_REPORT_AFTER_YEAR:
			reportLogAfterYear(context);
			break;
		case TYPE_REPORT_EVERY_WEEK:
			break;

		default:
			break;
		}
	}

	/**
	 * The first call records the install time. Any start more than 365 days later sends a report,
	 * and so does every later start, since the stored time never moves forward.
	 */
	public void reportLogAfterYear(Context context) {
		long timestamp = mStorage.getLong("PELROFEN-SDK-INSTALL-TIME", -1);
		if (timestamp == -1) {
			timestamp = System.currentTimeMillis();
			mStorage.edit().putLong("PELROFEN-SDK-INSTALL-TIME", timestamp)
					.commit();
		}

		timestamp += 365L * 24 * 60 * 60 * 1000;

		if (System.currentTimeMillis() > timestamp) {
			sendReport();
		}
	}

	/**
	 * report already catches its own exceptions, and its return value is discarded.
	 */
	public void sendReport() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					report();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Rotates ASCII letters 13 places within their case, so 'N' becomes 'A', and applying it twice
	 * restores the input. Other characters pass through unchanged.
	 */
	public static char convert(char optin) {

		char tmpOut = optin;
		if (optin >= 'a' && optin <= 'z') {
			tmpOut = (char) (optin + 13);
			if (tmpOut > 'z')
				tmpOut = (char) ('a' + (tmpOut - 'z' - 1));
		} else if (optin >= 'A' && optin <= 'Z') {
			tmpOut = (char) (optin + 13);
			if (tmpOut > 'Z')
				tmpOut = (char) ('A' + (tmpOut - 'Z' - 1));
		}

		return tmpOut;
	}

	/**
	 * The body is empty, so every debug call does nothing, though its string arguments are still
	 * built.
	 */
	private void debug(String msg) {
	}

	/**
	 * A fixed string, separate from VERSION_2, which is what report sends as PV.
	 */
	public String getSDKVersion() {
		return "Acme_Android_IDCardPreviewReco_SDK_pro_v4.12.0.20170712";
	}

}
