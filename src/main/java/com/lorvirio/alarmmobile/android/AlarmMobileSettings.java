package com.lorvirio.alarmmobile.android;

import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;

import net.java.truelicense.obfuscate.ObfuscatedString;

public class AlarmMobileSettings {

	public static final String FLURRY_APPLICATION_KEY_DEBUG = new ObfuscatedString(new long[]{
			-5314005252456942927L, 8280567759794251113L, 2639277612697547383L, 1520851060980714689L}).toString();
	public static final String FLURRY_APPLICATION_KEY = new ObfuscatedString(new long[]{
			-1589736197692163959L, 9192932788235171357L, -8287349087174407877L, -216676361683248294L}).toString();
	public static final String GCM_SENDER_ID = new ObfuscatedString(new long[]{
			-225667750674645990L, -6442292379154366079L, -2630862866411890772L}).toString();
	public static final String FIREBASE_API_KEY = new ObfuscatedString(new long[]{
			3174322018143688258L, -1861868513525078969L, -8003009883715709335L, -2265964114119345523L, -2811435430453609011L, 4349502441682111613L}).toString();
	public static final String FIREBASE_APP_ID = new ObfuscatedString(new long[]{
			5310827254544372676L, 8142833523003200447L, -2235475251401874611L, 2191323828536555498L, 9135165471020566982L, 2209651572409426648L}).toString();
	public static final String FIREBASE_DB_URL = new ObfuscatedString(new long[]{
			382534808567451887L, -7037501095138215147L, 1282693821121210221L, 8818338343023661815L, 5858642018173479665L, 3791792394090169821L, -1555676084474791422L}).toString();
	public static final String FIREBASE_STORAGE_URL = new ObfuscatedString(new long[]{
			1308593141935338965L, 1309549832256631317L, 736477273480403617L, 4008905658218081868L, 1923080125785505617L}).toString();
	/**
	 * The production host comes from a long array in BuildConfig set at build time and gets the
	 * https scheme prefixed here.
	 */
	private static final String baseProductionUrl =
			"https://" + new ObfuscatedString(BuildConfig.OBFUSCATED_ENDPOINT_URL).toString();
	private static final String baseDebugUrl = new ObfuscatedString(new long[]{
			4397103203651255652L, 4206494059771162652L, -9031949405250006380L}).toString();

	public static final String testServer = new ObfuscatedString(new long[]{
			8413283609122237135L, -290977828623963868L, -802386305603411918L, 9151869672028946331L, -7740774548438571649L}).toString();
	public static final String testServer2 = new ObfuscatedString(new long[]{
			-8429143481796950061L, 7332052435973563373L, 1374776425964428416L, 6470574787473390409L, -1791773325823013202L}).toString();
	public static final String baseTestUrl = "https://" + testServer;
	public static final String devServer = new ObfuscatedString(new long[]{
			2031911971853356642L, 5413972239916412513L, -5397005915878140307L, 160391248531247308L, -989967397740179773L}).toString();
	/**
	 * Chooses between devServer and the inline host literal with StringUtils.isNullOrEmpty on that
	 * literal, and uses http rather than https.
	 */
	public static final String baseDevUrl =
			"http://" + (StringUtils.isNullOrEmpty("dev.vendor.example") ? devServer : "dev.vendor.example");

	public static final String phoenixIP = new ObfuscatedString(new long[]{
			1281629501028714925L, -7684538185790855701L, 2129238244769004492L}).toString();
	public static final String basePhoenixUrl = "https://" + phoenixIP;

	private static final String servletPath = new ObfuscatedString(new long[]{
			1290918139255725926L, -2792893700735494125L, 2666767220917785543L}).toString();
	private static final String submitServletSubpath = new ObfuscatedString(new long[]{
			-5615141306519907801L, 6348967454399879957L, -5225492103934359385L, -6687574355177447559L}).toString();
	private static final String aboutServletSubpath = new ObfuscatedString(new long[]{
			-6358001289070836187L, -2801177318313560286L, 4381261300523181813L, -1008745961103857767L}).toString();
	private static final String videoFrameServletSubpath = new ObfuscatedString(new long[]{
			779887484931127291L, -3946101119083002723L, -2031352045698753566L, 7098045473527241119L, 3437760903697960754L}).toString();
	private static final String liveVideoFrameServletSubpath = new ObfuscatedString(new long[]{
			-2740772454914136819L, -4208255189682614488L, 571198820895254082L, 6871112208564408915L, -7732255639689316623L}).toString();
	private static final String imageSensorFrameServletSubpath = new ObfuscatedString(new long[]{
			1911628816554330219L, -4873852076699147799L, -7140869445794385859L, -1733088399049071935L, 826859655774310022L, 3065660312093017868L}).toString();
	private static final String clsPath = new ObfuscatedString(new long[]{
			-8652368488400002302L, -8170742152797131369L, 7956767308244173942L, 1801665935190236317L,
			3051741870116962897L, 8584567986215196701L, -4939460882128470161L}).toString();
	private static final String loginHelpPath = new ObfuscatedString(new long[]{
			-8459842455044310721L, -2103983640807498299L, 881308912106159835L, 9190776604128951127L,
			3378533266287279254L, 842226073344571842L, 7530950032445456238L}).toString();
	/**
	 * Fixed once at class load, unlike the getters below, which rebuild their URL on every call.
	 */
	public static final String aboutUrl = getBaseUrl() + servletPath + aboutServletSubpath;
	/**
	 * Either the base joined with clsPath or an empty string, depending on the
	 * StringUtils.isNullOrEmpty test on the inline literal.
	 */
	public static final String clsUrl = StringUtils.isNullOrEmpty("") ? (getBaseUrl() + clsPath) : "";
	public static String loginHelpUrl;

	static {
		// Runs after every static field above it, so loginHelpPath is already set. In the first
		// branch the base joined with loginHelpPath serves as a format pattern with 30 as its
		// argument; in either branch the abn parameter is appended last.
		if (StringUtils.isNullOrEmpty("https://www.vendor.example/MobileWebViews/ForgotLogin.aspx?AppType=")) {
			loginHelpUrl = String.format(getBaseUrl() + loginHelpPath, 30) + "&abn=245";
		} else {
			loginHelpUrl = "https://www.vendor.example/MobileWebViews/ForgotLogin.aspx?AppType=" + 30 + "&abn=245";
		}
	}

	/**
	 * Picks the production or the debug base through the StringUtils.isNullOrEmpty test on the
	 * inline literal; every endpoint and path built in this class starts from this value.
	 */
	public static String getBaseUrl() {
		return StringUtils.isNullOrEmpty("") ? baseProductionUrl : baseDebugUrl;
	}

	/**
	 * This getter and the two below share the base plus servletPath prefix and differ only in the
	 * final subpath.
	 */
	public static String getServerUrl() {
		return getBaseUrl() + servletPath + submitServletSubpath;
	}

	public static String getImageSensorFrameEndpoint() {
		return getBaseUrl() + servletPath + imageSensorFrameServletSubpath;
	}

	public static String getLiveVideoFrameEndpoint() {
		return getBaseUrl() + servletPath + liveVideoFrameServletSubpath;
	}

	/**
	 * Only this store link depends on the device, through VersionUtils.isKindle; getMarketURL and
	 * getPlaystoreURL always return fixed links.
	 */
	public static String getAppStoreURL() {
		if (VersionUtils.isKindle()) {
			return "http://www.amazon.com/gp/mas/dl/android?p=com.example.securityapp";
		} else {
			return "https://play.google.com/store/apps/details?id=com.example.securityapp";
		}
	}

	public static String getMarketURL() {
		return "market://details?id=com.example.securityapp";
	}

	public static String getPlaystoreURL() {
		return "https://play.google.com/store/apps/details?id=com.example.securityapp";
	}
}
