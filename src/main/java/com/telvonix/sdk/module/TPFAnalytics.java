/*
 * Singleton that fans analytics events out to up to ten IAnalytics facades fetched from
 * FacadeRegistry by id. init() must run first: until then every facade field is null and each call
 * does nothing. login, logout, register, pay, order and the TPFSdkInfo customEvent call each
 * non-null facade in the same fixed order and always return true. addExtraData, the string
 * customEvent and internalCustomEvent reach only the primary analytics facade.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.FacadeRegistry;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IAnalytics;

import org.json.JSONObject;

/**
 * 提供各项分析服务的接口
 */
public final class TPFAnalytics extends TPFAbsModule<IAnalytics> {

    // region Method Name
    public static final String METHOD_NAME_LOGIN = "login";
    public static final String METHOD_NAME_PAY = "pay";
    public static final String METHOD_NAME_ORDER = "order";
    public static final String METHOD_NAME_LOGOUT = "logout";
    public static final String METHOD_NAME_REGISTER = "register";
    public static final String METHOD_NAME_CUSTOM_EVENT = "customEvent";
    // endregion

    private static volatile TPFAnalytics instance;
    /**
     * Primary facade, and the only one that receives extra data, id-based custom events and
     * internal events.
     */
    private IAnalytics analytics;
    /**
     * The remaining facades are optional; any that the registry left null is skipped on every
     * call.
     */
    private IAnalytics reyun;
    private IAnalytics gdtAnalytics;
    private IAnalytics kwaiAnalytics;
    private IAnalytics baidu;
    private IAnalytics qilin;
    private IAnalytics facebook;
    private IAnalytics appsFlyer;
    private IAnalytics pddAnalytics;
    private IAnalytics adjust;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private TPFAnalytics() {
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock make
     * sure only one instance is created when threads race.
     */
    public static TPFAnalytics getInstance() {
        if (instance == null) {
            synchronized (TPFAnalytics.class) {
                if (instance == null) {
                    instance = new TPFAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * 添加后台统计的数据
     */
    public void addExtraData(String key, Object params) {
        // Extra data goes only to the primary facade; if init has not run, it is dropped.
        if (analytics != null) {
            analytics.addExtraData(key, params);
        }
    }

    /**
     * 统计自定义事件
     *
     * @param params 事件参数
     */
    public boolean customEvent(final TPFSdkInfo params) {
        if (analytics != null) {
            analytics.customEvent(params);
        }
        if (reyun != null) {
            reyun.customEvent(params);
        }
        if (gdtAnalytics != null) {
            gdtAnalytics.customEvent(params);
        }
        if (kwaiAnalytics != null) {
            kwaiAnalytics.customEvent(params);
        }
        if (baidu != null) {
            baidu.customEvent(params);
        }
        if (pddAnalytics != null) {
            pddAnalytics.customEvent(params);
        }
        if (qilin != null) {
            qilin.customEvent(params);
        }
        if (facebook != null) {
            facebook.customEvent(params);
        }
        if (appsFlyer != null) {
            appsFlyer.customEvent(params);
        }
        if (adjust != null) {
            adjust.customEvent(params);
        }
        // Returns true even when no facade was set and nothing was sent.
        return true;
    }

    /**
     * 根据事件id统计
     *
     * @param eventId (自定义事件id)
     */
    public void customEvent(final String eventId, final String jsonParams) {
        // The id-based overload goes only to the primary facade, not to the other nine.
        if (analytics != null) {
            analytics.customEvent(eventId, jsonParams);
        }
    }

    @Override
    protected int getType() {
        return 0;
    }

    @Override
    public void init() {
        // Calling init again re-reads all ten ids and replaces any facades fetched earlier.
        analytics = (IAnalytics) FacadeRegistry.getInstance().getFacade(5);
        reyun = (IAnalytics) FacadeRegistry.getInstance().getFacade(12);
        gdtAnalytics = (IAnalytics) FacadeRegistry.getInstance().getFacade(14);
        kwaiAnalytics = (IAnalytics) FacadeRegistry.getInstance().getFacade(25);
        baidu = (IAnalytics) FacadeRegistry.getInstance().getFacade(36);
        pddAnalytics = (IAnalytics) FacadeRegistry.getInstance().getFacade(41);
        qilin = (IAnalytics) FacadeRegistry.getInstance().getFacade(40);
        facebook = (IAnalytics) FacadeRegistry.getInstance().getFacade(53);
        appsFlyer = (IAnalytics) FacadeRegistry.getInstance().getFacade(54);
        adjust = (IAnalytics) FacadeRegistry.getInstance().getFacade(55);
    }

    public void internalCustomEvent(String eventId, JSONObject eventParams, boolean hasIdfa) {
        // Internal events, with their hasIdfa flag, go only to the primary facade.
        if (analytics != null) {
            analytics.internalCustomEvent(eventId, eventParams, hasIdfa);
        }
    }

    /**
     * 登录事件统计
     */
    public boolean login(TPFSdkInfo params) {
        // Dispatch order is analytics, reyun, gdt, kwai, baidu, pdd, qilin, facebook, appsFlyer,
        // adjust; an exception from one facade stops the calls to the facades after it.
        if (analytics != null) {
            analytics.login(params);
        }
        if (reyun != null) {
            reyun.login(params);
        }
        if (gdtAnalytics != null) {
            gdtAnalytics.login(params);
        }
        if (kwaiAnalytics != null) {
            kwaiAnalytics.login(params);
        }
        if (baidu != null) {
            baidu.login(params);
        }
        if (pddAnalytics != null) {
            pddAnalytics.login(params);
        }
        if (qilin != null) {
            qilin.login(params);
        }
        if (facebook != null) {
            facebook.login(params);
        }
        if (appsFlyer != null) {
            appsFlyer.login(params);
        }
        if (adjust != null) {
            adjust.login(params);
        }
        return true;
    }

    /**
     * 登出事件统计
     */
    public boolean logout() {
        // Logout carries no parameters and uses the same fan-out order as login.
        if (analytics != null) {
            analytics.logout();
        }
        if (reyun != null) {
            reyun.logout();
        }
        if (gdtAnalytics != null) {
            gdtAnalytics.logout();
        }
        if (kwaiAnalytics != null) {
            kwaiAnalytics.logout();
        }
        if (baidu != null) {
            baidu.logout();
        }
        if (pddAnalytics != null) {
            pddAnalytics.logout();
        }
        if (qilin != null) {
            qilin.logout();
        }
        if (facebook != null) {
            facebook.logout();
        }
        if (appsFlyer != null) {
            appsFlyer.logout();
        }
        if (adjust != null) {
            adjust.logout();
        }
        return true;
    }

    /**
     * 上传订单事件
     */
    @Deprecated
    public boolean order(TPFSdkInfo params) {
        // Deprecated but still fans out to every non-null facade.
        if (analytics != null) {
            analytics.order(params);
        }

        if (reyun != null) {
            reyun.order(params);
        }

        if (gdtAnalytics != null) {
            gdtAnalytics.order(params);
        }

        if (kwaiAnalytics != null) {
            kwaiAnalytics.order(params);
        }

        if (baidu != null) {
            baidu.order(params);
        }

        if (pddAnalytics != null) {
            pddAnalytics.order(params);
        }

        if (qilin != null) {
            qilin.order(params);
        }
        if (facebook != null) {
            facebook.order(params);
        }
        if (appsFlyer != null) {
            appsFlyer.order(params);
        }
        if (adjust != null) {
            adjust.order(params);
        }
        return true;
    }

    /**
     * 上传支付事件
     */
    public boolean pay(TPFSdkInfo params) {
        // EventReportListener calls this on order confirmation and on a new-pay success.
        if (analytics != null) {
            analytics.pay(params);
        }

        if (reyun != null) {
            reyun.pay(params);
        }

        if (gdtAnalytics != null) {
            gdtAnalytics.pay(params);
        }

        if (kwaiAnalytics != null) {
            kwaiAnalytics.pay(params);
        }

        if (baidu != null) {
            baidu.pay(params);
        }

        if (pddAnalytics != null) {
            pddAnalytics.pay(params);
        }

        if (qilin != null) {
            qilin.pay(params);
        }

        if (facebook != null) {
            facebook.pay(params);
        }

        if (appsFlyer != null) {
            appsFlyer.pay(params);
        }

        if (adjust != null) {
            adjust.pay(params);
        }
        return true;
    }

    /**
     * 注册事件统计
     */
    public boolean register(TPFSdkInfo params) {
        // EventReportListener calls this before login for new accounts.
        if (analytics != null) {
            analytics.register(params);
        }

        if (reyun != null) {
            reyun.register(params);
        }

        if (gdtAnalytics != null) {
            gdtAnalytics.register(params);
        }

        if (kwaiAnalytics != null) {
            kwaiAnalytics.register(params);
        }

        if (baidu != null) {
            baidu.register(params);
        }

        if (pddAnalytics != null) {
            pddAnalytics.register(params);
        }

        if (qilin != null) {
            qilin.register(params);
        }
        if (facebook != null) {
            facebook.register(params);
        }
        if (appsFlyer != null) {
            appsFlyer.register(params);
        }
        if (adjust != null) {
            adjust.register(params);
        }
        return true;
    }
}
