/*
 * Chooses the game's display language and loads its string table from assets. getGameLanguage
 * returns a persisted code or, on first use, the system language checked against a
 * supported-language list read lazily from a JSON asset, and persists the result. loadLocaleConfig
 * maps that code through languageFiles to an asset and fills localizedStrings, which localized
 * reads; before it runs, localized returns "" for every key. setGameLanguage stores a new code and
 * reloads the table.
 */
package com.telvonix.sdk.util;

import android.content.res.Resources;
import android.os.Build;

import com.telvonix.sdk.TPFSdk;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * Built once by getLocaleConfig under double-checked locking; volatile so the finished object
     * is visible to other threads.
     */
    private static volatile LocaleConfig config;

    private static final class LocaleConfig {

        /**
         * Used when the asset is missing or malformed: its empty supported list fails the contains
         * check for any non-empty code, so getGameLanguage falls back to zh-cn.
         */
        static final LocaleConfig DEFAULT = new LocaleConfig("zh-cn", "");

        String defaultLocalizationId;

        /**
         * A single string, not a list; getGameLanguage tests membership with String.contains, so a
         * code matches when it appears anywhere inside, e.g. "en" matches "zh-cn,en,ja".
         */
        String supportedLanguages;

        LocaleConfig(String defaultId, String supportedLanguages) {
            this.defaultLocalizationId = defaultId;
            this.supportedLanguages = supportedLanguages;
        }


    }

    private static LocaleConfig getLocaleConfig() {
        if (config == null) {
            synchronized (LocaleUtils.class) {
                if (config == null) {
                    String configFile = "SYResRoot" + File.separator + "RawBytes" + File.separator + "TPFLocalize" + File.separator + "LocalizationInfo.json";
                    try {
                        InputStream inputStream = TPFSdk.getInstance().getApplication().getAssets().open(configFile);
                        byte[] bytes = FileUtils.is2Bytes(inputStream);
                        String text = new String(bytes);
                        TPFLog.d("TPF.Locale", "locale config="+ text);
                        JSONObject jsonObject = new JSONObject(text);
                        // Both keys are required; getString throws when either is absent, and the
                        // catch then installs DEFAULT.
                        String defaultLan = jsonObject.getString("DefaultlocalizationId");
                        String supportedLan = jsonObject.getString("SupportedId");
                        inputStream.close();
                        config = new LocaleConfig(defaultLan, supportedLan);
                    } catch (Exception e) {
                        TPFLog.w("TPF.Locale", "locale config file not exist");
                        config = LocaleConfig.DEFAULT;
                    }
                }
            }
        }
        return config;
    }

    /**
     * prop映射表
     */
    private static final Map<String, String> languageFiles = new HashMap<String, String>(){
        {
            // Keys are the only codes setGameLanguage accepts; each value names the asset passed
            // to TPFUtil.getAssetPropConfig.
            put("zh-cn", "tpf_strings_cn.config");
            put("zh-tw", "tpf_strings_tw.config");
            put("en", "tpf_strings_en.config");
            put("ja", "tpf_strings_ja.config");
            put("ru", "tpf_strings_ru.config");
            put("fr", "tpf_strings_fr.config");
            put("de", "tpf_strings_de.config");
            put("pt", "tpf_strings_pt.config");
            put("es", "tpf_strings_es.config");
            put("ko", "tpf_strings_ko.config");
        }
    };


    /**
     * Replaced as a whole by each loadLocaleConfig; null until the first load.
     */
    private static Map<String,String> localizedStrings ;

    /**
     * 读取当前使用的语言配置参数
     */
    public static void loadLocaleConfig(){
        String languageCode = getGameLanguage();
        String propName = languageFiles.get(languageCode);
        localizedStrings = TPFUtil.getAssetPropConfig(TPFSdk.getInstance().getApplication(), propName);
    }

    public static String localized(String key){
        // A missing key and an unloaded table both give "" rather than null.
        if (localizedStrings != null && localizedStrings.containsKey(key)){
            return localizedStrings.get(key);
        }else {
            return "";
        }
    }

    /**
     * 获取游戏设置的语言，没有设置就使用支持的语言。 cn. tw, en, ja...
     * @return
     */
    public static String getGameLanguage(){
        // Once stored the choice sticks, so later system language changes are ignored until
        // setGameLanguage stores another code.
        String language = SPUtils.getInstance().getString("tpf_game_lang", null);
        if (language == null){
            // 检测游戏语言是否在支持列表中，不在就用默认语言
            language = getSystemLanguage();
            LocaleConfig localeConfig = getLocaleConfig();
            TPFLog.d("TPF.Locale",
                    "langConfig,default="+localeConfig.defaultLocalizationId+",support="+localeConfig.supportedLanguages);
            // E.g. system "zh-tw" with supported "zh-cn,en" is not found, so the default id is
            // used.
            if (!localeConfig.supportedLanguages.contains(language)){
                language = localeConfig.defaultLocalizationId;
            }
            SPUtils.getInstance().put("tpf_game_lang", language);
        }
        return language;
    }

    /**
     * 获取sdk支持的语言码
     * @return
     */
    public static String getGameLanguageSupported(){
        return getLocaleConfig().supportedLanguages;
    }

    /**
     * 提示语更具游戏语言
     * @param tip
     */
    public static String getLocaleRespMsg(String tip){
        // The tip may be a JSON object keyed by language code, e.g. {"en":"Failed"}; plain text,
        // or JSON without the current code, makes the catch return the tip unchanged.
        if (tip ==null) return null;
        try {
            JSONObject tipMap = new JSONObject(tip);
            return tipMap.getString(getGameLanguage());
        }catch (JSONException e){
            TPFLog.w("TPF.Locale", "not locale msg="+tip);
            return tip;
        }
    }

    /**
     * 获取当前系统的语言码
     * @return
     */
    public static String getSystemLanguage(){
        // From Android N on, the first entry of the system locale list is used; older versions
        // expose a single locale.
        Locale locale;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        else{
            locale = Resources.getSystem().getConfiguration().locale;
        }
        String language = locale.getLanguage();

        // Chinese is split by region: country CN gives zh-cn, any other country including none
        // gives zh-tw; other languages return the bare ISO code, e.g. "en".
        if (language.equals("zh")) {
            if ("CN".equalsIgnoreCase(locale.getCountry())) {
                language = "zh-cn";
            } else {
                language = "zh-tw";
            }
        }
        return language;
    }

    /**
     * 设置游戏的语言，这里的languageCode要和languageFiles里面的key一致
     * @param languageCode
     */
    public static void setGameLanguage(String languageCode){
        // Reading the current code first also persists a default on first use; unknown or
        // unchanged codes are ignored silently, and a new valid one is stored and the table
        // reloaded.
        String lang = getGameLanguage();
        boolean langSupport = languageFiles.containsKey(languageCode);
        if (langSupport && !languageCode.equals(lang)){
            SPUtils.getInstance().put("tpf_game_lang", languageCode);
            loadLocaleConfig();
        }
    }

}
