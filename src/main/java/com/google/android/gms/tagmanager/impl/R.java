package com.google.android.gms.tagmanager.impl;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int tagmanager_preview_dialog_button = 2131755125;
        public static final int tagmanager_preview_dialog_message = 2131755126;
        public static final int tagmanager_preview_dialog_title = 2131755127;

        private string() {
        }
    }
}
