package com.cyvivio.app;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_launcher_background = 0x7f080119;
        public static int assets_badges_influencer_badge = 0x7f08007a;
        public static int assets_badges_verified_badge = 0x7f08007b;
        public static int assets_booster = 0x7f08007c;
        public static int assets_cp_coin = 0x7f08007d;
        public static int assets_crypto_bsc = 0x7f08007e;
        public static int assets_crypto_btc = 0x7f08007f;
        public static int assets_crypto_cent_coin = 0x7f080080;
        public static int assets_crypto_eth = 0x7f080081;
        public static int assets_crypto_pol = 0x7f080082;
        public static int assets_crypto_sol = 0x7f080083;
        public static int assets_crypto_ton = 0x7f080084;
        public static int assets_crypto_trx = 0x7f080085;
        public static int assets_crypto_usdt = 0x7f080086;
        public static int assets_find_offer_icon = 0x7f080087;
        public static int assets_google_logo = 0x7f080088;
        public static int assets_growing = 0x7f080089;
        public static int assets_harvesting = 0x7f08008a;
        public static int assets_logo = 0x7f08008b;
        public static int assets_maturing = 0x7f08008c;
        public static int assets_mining_icon = 0x7f08008d;
        public static int assets_miningfirefly = 0x7f08008e;
        public static int assets_nft_monkey_icon = 0x7f08008f;
        public static int assets_p2p_action_icon = 0x7f080090;
        public static int assets_planting = 0x7f080091;
        public static int assets_rain = 0x7f080092;
        public static int assets_referralhero = 0x7f080093;
        public static int assets_sunlight = 0x7f080094;
        public static int rn_edit_text_material = 0x7f0801c4;
        public static int splashscreen_logo = 0x7f0801c5;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f100000;
        public static int ic_launcher_round = 0x7f100004;
        public static int ic_launcher_foreground = 0x7f100002;
        public static int ic_launcher_background = 0x7f100001;
        public static int ic_launcher_monochrome = 0x7f100003;

        private mipmap() {}
    }

    public static final class raw {
        public static int assets_miningambient = 0x7f120000;
        public static int keep = 0x7f120003;
        
        // Expo vector icon fonts
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign = 0x7f120004;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_entypo = 0x7f120005;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_evilicons = 0x7f120006;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 0x7f120007;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome = 0x7f120008;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 0x7f120009;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 0x7f12000a;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 0x7f12000b;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 0x7f12000c;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 0x7f12000d;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 0x7f12000e;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontisto = 0x7f12000f;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_foundation = 0x7f120010;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 0x7f120011;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 0x7f120012;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialicons = 0x7f120013;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_octicons = 0x7f120014;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_simplelineicons = 0x7f120015;
        public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial = 0x7f120016;
        
        // Expo Google Fonts (Plus Jakarta Sans)
        public static int node_modules_expogooglefonts_plusjakartasans_200extralight_italic_plusjakartasans_200extralight_italic = 0x7f120017;
        public static int node_modules_expogooglefonts_plusjakartasans_200extralight_plusjakartasans_200extralight = 0x7f120018;
        public static int node_modules_expogooglefonts_plusjakartasans_300light_italic_plusjakartasans_300light_italic = 0x7f120019;
        public static int node_modules_expogooglefonts_plusjakartasans_300light_plusjakartasans_300light = 0x7f12001a;
        public static int node_modules_expogooglefonts_plusjakartasans_400regular_italic_plusjakartasans_400regular_italic = 0x7f12001b;
        public static int node_modules_expogooglefonts_plusjakartasans_400regular_plusjakartasans_400regular = 0x7f12001c;
        public static int node_modules_expogooglefonts_plusjakartasans_500medium_italic_plusjakartasans_500medium_italic = 0x7f12001d;
        public static int node_modules_expogooglefonts_plusjakartasans_500medium_plusjakartasans_500medium = 0x7f12001e;
        public static int node_modules_expogooglefonts_plusjakartasans_600semibold_italic_plusjakartasans_600semibold_italic = 0x7f12001f;
        public static int node_modules_expogooglefonts_plusjakartasans_600semibold_plusjakartasans_600semibold = 0x7f120020;
        public static int node_modules_expogooglefonts_plusjakartasans_700bold_italic_plusjakartasans_700bold_italic = 0x7f120021;
        public static int node_modules_expogooglefonts_plusjakartasans_700bold_plusjakartasans_700bold = 0x7f120022;
        public static int node_modules_expogooglefonts_plusjakartasans_800extrabold_italic_plusjakartasans_800extrabold_italic = 0x7f120023;
        public static int node_modules_expogooglefonts_plusjakartasans_800extrabold_plusjakartasans_800extrabold = 0x7f120024;

        private raw() {}
    }

    public static final class color {
        public static int colorPrimary = 0x7f060037;
        public static int iconBackground = 0x7f060081;
        public static int splashscreen_background = 0x7f0603cc;

        private color() {}
    }

    public static final class string {
        public static int app_name = 0x7f13001d;
        public static int default_web_client_id = 0x7f13006a;
        public static int gcm_defaultSenderId = 0x7f1300ba;
        public static int google_api_key = 0x7f1300bb;
        public static int google_app_id = 0x7f1300bc;
        public static int google_crash_reporting_api_key = 0x7f1300bd;
        public static int google_storage_bucket = 0x7f1300be;
        public static int project_id = 0x7f13015f;
        public static int react_native_dev_server_ip = 0x7f130161;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f14000d;
        public static int Theme_App_SplashScreen = 0x7f140280;

        private style() {}
    }

    public static final class integer {
        public static int react_native_dev_server_port = 0x7f0b0048;

        private integer() {}
    }

    public static final class xml {
        public static int network_security_config = 0x7f160008;

        private xml() {}
    }
}
