package com.dralatec.cocos2dx;

public final class R {
    public static final class string {
        public static final int alert_dialog_cancel = 2131099699;
        public static final int alert_dialog_ok = 2131099698;
        public static final int app_name = 2131099708;
        public static final int billing_not_supported_message = 2131099703;
        public static final int billing_not_supported_title = 2131099702;
        public static final int cannot_connect_message = 2131099707;
        public static final int cannot_connect_title = 2131099706;
        public static final int help_url = 2131099701;
        public static final int learn_more = 2131099700;
        public static final int subscriptions_not_supported_message = 2131099705;
        public static final int subscriptions_not_supported_title = 2131099704;
    }
}
