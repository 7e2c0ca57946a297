package uni.dcloud.io.uniplugin_stepcounter;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131558439;
        public static final int title_notification_bar = 2131558746;

        private string() {
        }
    }
}
