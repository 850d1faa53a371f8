package com.sensorsdata.analytics.android.sdk;

public final class R {
  private R() {}

  public static final class id {
    public static final int sensors_analytics_debug_mode_cancel;

    public static final int sensors_analytics_debug_mode_message;

    public static final int sensors_analytics_debug_mode_only;

    public static final int sensors_analytics_debug_mode_title;

    public static final int sensors_analytics_debug_mode_track;

    public static final int sensors_analytics_loading = 2131296832;

    public static final int sensors_analytics_rotate_layout;

    public static final int sensors_analytics_tag_view_activity;

    public static final int sensors_analytics_tag_view_fragment_name;

    public static final int sensors_analytics_tag_view_fragment_name2;

    public static final int sensors_analytics_tag_view_id;

    public static final int sensors_analytics_tag_view_ignored;

    public static final int sensors_analytics_tag_view_rn_key;

    public static final int sensors_analytics_tag_view_webview;

    public static final int sensorsdata_analytics_loading_image1;

    public static final int sensorsdata_analytics_loading_image2;

    public static final int sensorsdata_analytics_loading_image3;

    public static final int sensorsdata_analytics_loading_image4;

    static {
      sensors_analytics_debug_mode_cancel = 2131296827;
      sensors_analytics_debug_mode_message = 2131296828;
      sensors_analytics_debug_mode_only = 2131296829;
      sensors_analytics_debug_mode_title = 2131296830;
      sensors_analytics_debug_mode_track = 2131296831;
      sensors_analytics_rotate_layout = 2131296834;
      sensors_analytics_tag_view_activity = 2131296835;
      sensors_analytics_tag_view_fragment_name = 2131296837;
      sensors_analytics_tag_view_fragment_name2 = 2131296838;
      sensors_analytics_tag_view_id = 2131296839;
      sensors_analytics_tag_view_ignored = 2131296840;
      sensors_analytics_tag_view_rn_key = 2131296844;
      sensors_analytics_tag_view_webview = 2131296846;
      sensorsdata_analytics_loading_image1 = 2131296849;
      sensorsdata_analytics_loading_image2 = 2131296850;
      sensorsdata_analytics_loading_image3 = 2131296851;
      sensorsdata_analytics_loading_image4 = 2131296852;
    }

    private id() {}
  }

  public static final class layout {
    public static final int sensors_analytics_debug_mode_dialog_content;

    public static final int sensors_analytics_dialog_loading;

    static {
      sensors_analytics_debug_mode_dialog_content = 2131494186;
      sensors_analytics_dialog_loading = 2131494187;
    }

    private layout() {}
  }

  public static final class string {
    public static final int sensors_analytics_ad_channel = 2131886421;

    public static final int sensors_analytics_ad_create_link_callback_missing = 2131886422;

    public static final int sensors_analytics_ad_create_link_channel_name_missing = 2131886423;

    public static final int sensors_analytics_ad_create_link_common_redirect_url_missing = 2131886424;

    public static final int sensors_analytics_ad_create_link_custom_url_error = 2131886425;

    public static final int sensors_analytics_ad_create_link_no_network = 2131886426;

    public static final int sensors_analytics_ad_create_link_response_data_error = 2131886427;

    public static final int sensors_analytics_ad_create_link_success = 2131886428;

    public static final int sensors_analytics_ad_create_link_template_id_missing = 2131886429;

    public static final int sensors_analytics_ad_create_link_token_missing = 2131886430;

    public static final int sensors_analytics_ad_dialog_activate = 2131886431;

    public static final int sensors_analytics_ad_dialog_cancel = 2131886432;

    public static final int sensors_analytics_ad_dialog_content = 2131886433;

    public static final int sensors_analytics_ad_dialog_ok = 2131886434;

    public static final int sensors_analytics_ad_dialog_starting = 2131886435;

    public static final int sensors_analytics_ad_dialog_title = 2131886436;

    public static final int sensors_analytics_ad_error_debug_fail_content = 2131886437;

    public static final int sensors_analytics_ad_error_debug_fail_title = 2131886438;

    public static final int sensors_analytics_ad_error_network = 2131886439;

    public static final int sensors_analytics_ad_error_project = 2131886440;

    public static final int sensors_analytics_ad_error_request = 2131886441;

    public static final int sensors_analytics_ad_error_retry = 2131886442;

    public static final int sensors_analytics_ad_error_url = 2131886443;

    public static final int sensors_analytics_ad_error_whitelist = 2131886444;

    public static final int sensors_analytics_ad_listener = 2131886445;

    public static final int sensors_analytics_ad_whitelist_platform_error = 2131886446;

    public static final int sensors_analytics_ad_whitelist_project_error = 2131886447;

    public static final int sensors_analytics_ad_whitelist_request_falied = 2131886448;

    public static final int sensors_analytics_ad_whitelist_request_success = 2131886449;

    public static final int sensors_analytics_common_cancel;

    public static final int sensors_analytics_common_continue;

    public static final int sensors_analytics_common_no;

    public static final int sensors_analytics_common_ok;

    public static final int sensors_analytics_common_title;

    public static final int sensors_analytics_debug_and_track;

    public static final int sensors_analytics_debug_name_default;

    public static final int sensors_analytics_debug_name_only;

    public static final int sensors_analytics_debug_name_track;

    public static final int sensors_analytics_debug_only;

    public static final int sensors_analytics_debug_tip_off;

    public static final int sensors_analytics_debug_tip_only;

    public static final int sensors_analytics_debug_tip_track;

    public static final int sensors_analytics_debug_view_title;

    public static final int sensors_analytics_encrypt_disable = 2131886464;

    public static final int sensors_analytics_encrypt_fail = 2131886465;

    public static final int sensors_analytics_encrypt_key_null = 2131886466;

    public static final int sensors_analytics_encrypt_pass = 2131886467;

    public static final int sensors_analytics_encrypt_sdk_fail;

    public static final int sensors_analytics_encrypt_verify_fail_type = 2131886469;

    public static final int sensors_analytics_encrypt_verify_fail_version = 2131886470;

    public static final int sensors_analytics_heatmap = 2131886471;

    public static final int sensors_analytics_heatmap_dialog_error = 2131886472;

    public static final int sensors_analytics_heatmap_mobile_name = 2131886473;

    public static final int sensors_analytics_heatmap_network_fail;

    public static final int sensors_analytics_heatmap_sdk_fail;

    public static final int sensors_analytics_heatmap_wifi_name = 2131886476;

    public static final int sensors_analytics_popwindow_fail;

    public static final int sensors_analytics_remote_config;

    public static final int sensors_analytics_remote_fail;

    public static final int sensors_analytics_remote_other_error;

    public static final int sensors_analytics_remote_succeed;

    public static final int sensors_analytics_remote_tip_error_appid;

    public static final int sensors_analytics_remote_tip_error_disable_network;

    public static final int sensors_analytics_remote_tip_error_disable_remote;

    public static final int sensors_analytics_remote_tip_error_network;

    public static final int sensors_analytics_remote_tip_error_os;

    public static final int sensors_analytics_remote_tip_error_project;

    public static final int sensors_analytics_remote_tip_error_qrcode;

    public static final int sensors_analytics_remote_version_error;

    public static final int sensors_analytics_remote_version_tip;

    public static final int sensors_analytics_visual = 2131886491;

    public static final int sensors_analytics_visual_appid_error = 2131886492;

    public static final int sensors_analytics_visual_cache_error = 2131886493;

    public static final int sensors_analytics_visual_cache_no_property_error = 2131886494;

    public static final int sensors_analytics_visual_code_loading = 2131886495;

    public static final int sensors_analytics_visual_code_title = 2131886496;

    public static final int sensors_analytics_visual_config_error = 2131886497;

    public static final int sensors_analytics_visual_dialog_error;

    public static final int sensors_analytics_visual_event_error = 2131886499;

    public static final int sensors_analytics_visual_getProperty_error = 2131886500;

    public static final int sensors_analytics_visual_heatmap_sdk_fail;

    public static final int sensors_analytics_visual_mobile_name = 2131886502;

    public static final int sensors_analytics_visual_network_fail;

    public static final int sensors_analytics_visual_other_error = 2131886504;

    public static final int sensors_analytics_visual_parseProperty_error = 2131886505;

    public static final int sensors_analytics_visual_property_error = 2131886506;

    public static final int sensors_analytics_visual_property_switch_error = 2131886507;

    public static final int sensors_analytics_visual_regex_error = 2131886508;

    public static final int sensors_analytics_visual_sa_flutter_error = 2131886509;

    public static final int sensors_analytics_visual_sa_h5 = 2131886510;

    public static final int sensors_analytics_visual_sa_h5_error = 2131886511;

    public static final int sensors_analytics_visual_sa_h5_error_link = 2131886512;

    public static final int sensors_analytics_visual_sdk_fail;

    public static final int sensors_analytics_visual_switch_error = 2131886514;

    public static final int sensors_analytics_visual_wifi_name = 2131886515;

    static {
      sensors_analytics_common_cancel = 2131886450;
      sensors_analytics_common_continue = 2131886451;
      sensors_analytics_common_no = 2131886452;
      sensors_analytics_common_ok = 2131886453;
      sensors_analytics_common_title = 2131886454;
      sensors_analytics_debug_and_track = 2131886455;
      sensors_analytics_debug_name_default = 2131886456;
      sensors_analytics_debug_name_only = 2131886457;
      sensors_analytics_debug_name_track = 2131886458;
      sensors_analytics_debug_only = 2131886459;
      sensors_analytics_debug_tip_off = 2131886460;
      sensors_analytics_debug_tip_only = 2131886461;
      sensors_analytics_debug_tip_track = 2131886462;
      sensors_analytics_debug_view_title = 2131886463;
      sensors_analytics_encrypt_sdk_fail = 2131886468;
      sensors_analytics_heatmap_network_fail = 2131886474;
      sensors_analytics_heatmap_sdk_fail = 2131886475;
      sensors_analytics_popwindow_fail = 2131886477;
      sensors_analytics_remote_config = 2131886478;
      sensors_analytics_remote_fail = 2131886479;
      sensors_analytics_remote_other_error = 2131886480;
      sensors_analytics_remote_succeed = 2131886481;
      sensors_analytics_remote_tip_error_appid = 2131886482;
      sensors_analytics_remote_tip_error_disable_network = 2131886483;
      sensors_analytics_remote_tip_error_disable_remote = 2131886484;
      sensors_analytics_remote_tip_error_network = 2131886485;
      sensors_analytics_remote_tip_error_os = 2131886486;
      sensors_analytics_remote_tip_error_project = 2131886487;
      sensors_analytics_remote_tip_error_qrcode = 2131886488;
      sensors_analytics_remote_version_error = 2131886489;
      sensors_analytics_remote_version_tip = 2131886490;
      sensors_analytics_visual_dialog_error = 2131886498;
      sensors_analytics_visual_heatmap_sdk_fail = 2131886501;
      sensors_analytics_visual_network_fail = 2131886503;
      sensors_analytics_visual_sdk_fail = 2131886513;
    }

    private string() {}
  }
}
