package com.mobile.auth.gatewayauth;

import android.view.View;

/**
 * Stand-in for the Aliyun number-auth SDK's view added to the auth page
 * (com.mobile.auth.gatewayauth.AuthRegisterViewConfig): the view (may be null) and its tap callback.
 */
public class AuthRegisterViewConfig {
    final View view;
    final CustomInterface customInterface;

    private AuthRegisterViewConfig(View view, CustomInterface customInterface) {
        this.view = view;
        this.customInterface = customInterface;
    }

    public static class RootViewId {
        public static final int ROOT_VIEW_ID_BODY = 0;
    }

    public static class Builder {
        private View view;
        private CustomInterface customInterface;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Ignored in this stub, unlike the Aliyun SDK, which attaches the view under the chosen
         * root.
         */
        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            this.customInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(view, customInterface);
        }
    }
}
