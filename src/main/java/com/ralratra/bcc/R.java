package com.ralratra.bcc;

public final class R {
    public static final class anim {
        public static final int activity_enter=0x7f040000;
        public static final int activity_leave=0x7f040001;
        public static final int activity_return_enter=0x7f040002;
        public static final int activity_return_leave=0x7f040003;
    }
    public static final class attr {
        public static final int editor_textline_detail=0x7f010003;
        public static final int textline_detail=0x7f010002;
        public static final int textline_height=0x7f010000;
        public static final int textline_highlight_title=0x7f010006;
        public static final int textline_icon=0x7f010005;
        public static final int textline_is_number=0x7f010009;
        public static final int textline_message=0x7f010004;
        public static final int textline_show_arrow=0x7f010007;
        public static final int textline_show_line=0x7f010008;
        public static final int textline_title=0x7f010001;
    }
    public static final class color {
        public static final int activity_light_gray_background=0x7f050001;
        public static final int activity_transparent_background=0x7f050000;
        public static final int aliceblue=0x7f05003e;
        public static final int antiquewhite=0x7f050034;
        public static final int aqua=0x7f050094;
        public static final int aquamarine=0x7f050075;
        public static final int ashen=0x7f050008;
        public static final int azure=0x7f05003c;
        public static final int beige=0x7f050039;
        public static final int bisque=0x7f05001f;
        public static final int black=0x7f0500a3;
        public static final int blanchedalmond=0x7f05001d;
        public static final int blue=0x7f05009f;
        public static final int blueviolet=0x7f05006d;
        public static final int brown=0x7f050062;
        public static final int burlywood=0x7f050046;
        public static final int cadetblue=0x7f050083;
        public static final int chartreuse=0x7f050076;
        public static final int chocolate=0x7f050051;
        public static final int coral=0x7f050029;
        public static final int cornflowerblue=0x7f050082;
        public static final int cornsilk=0x7f050019;
        public static final int crimson=0x7f050049;
        public static final int cyan=0x7f050095;
        public static final int darkblue=0x7f0500a1;
        public static final int darkcyan=0x7f05009b;
        public static final int darkgoldenrod=0x7f050059;
        public static final int darkgray=0x7f050060;
        public static final int darkgreen=0x7f05009e;
        public static final int darkgrey=0x7f050061;
        public static final int darkkhaki=0x7f050056;
        public static final int darkmagenta=0x7f05006b;
        public static final int darkolivegreen=0x7f050084;
        public static final int darkorange=0x7f050028;
        public static final int darkorchid=0x7f050064;
        public static final int darkred=0x7f05006c;
        public static final int darksalmon=0x7f050043;
        public static final int darkseagreen=0x7f050069;
        public static final int darkslateblue=0x7f050087;
        public static final int darkslategray=0x7f05008d;
        public static final int darkslategrey=0x7f05008e;
        public static final int darkturquoise=0x7f050099;
        public static final int darkviolet=0x7f050066;
        public static final int deeppink=0x7f05002d;
        public static final int deepskyblue=0x7f05009a;
        public static final int defaultControlBlue=0x7f050002;
        public static final int defaultControlBlueDivider=0x7f050004;
        public static final int defaultControlGray=0x7f05000a;
        public static final int defaultControlLightBlue=0x7f050003;
        public static final int defaultLine=0x7f05000b;
        public static final int defaultTextGray=0x7f05000f;
        public static final int defaultTextLightBlue=0x7f050005;
        public static final int dimgray=0x7f05007f;
        public static final int dimgrey=0x7f050080;
        public static final int dodgerblue=0x7f050092;
        public static final int editTextBorder=0x7f05000d;
        public static final int expert_filter_item_color=0x7f0500a4;
        public static final int firebrick=0x7f05005a;
        public static final int floralwhite=0x7f050017;
        public static final int forestgreen=0x7f050090;
        public static final int fuchsia=0x7f05002e;
        public static final int gainsboro=0x7f050048;
        public static final int ghostwhite=0x7f050036;
        public static final int gold=0x7f050023;
        public static final int goldenrod=0x7f05004b;
        public static final int gray=0x7f050070;
        public static final int green=0x7f05009d;
        public static final int greenyellow=0x7f05005e;
        public static final int grey=0x7f050071;
        public static final int header_radio_text_color=0x7f0500a5;
        public static final int honeydew=0x7f05003d;
        public static final int hotpink=0x7f05002a;
        public static final int imgButtonHighlight=0x7f05000c;
        public static final int indianred=0x7f050053;
        public static final int indigo=0x7f050085;
        public static final int info_light_gray_background=0x7f050011;
        public static final int ivory=0x7f050013;
        public static final int khaki=0x7f05003f;
        public static final int lavender=0x7f050044;
        public static final int lavenderblush=0x7f05001b;
        public static final int lawngreen=0x7f050077;
        public static final int lemonchiffon=0x7f050018;
        public static final int lightblue=0x7f05005f;
        public static final int lightcoral=0x7f050040;
        public static final int lightcyan=0x7f050045;
        public static final int lightgoldenrodyellow=0x7f050032;
        public static final int lightgray=0x7f05004e;
        public static final int lightgreen=0x7f050068;
        public static final int lightgrey=0x7f05004f;
        public static final int lightpink=0x7f050025;
        public static final int lightsalmon=0x7f050027;
        public static final int lightseagreen=0x7f050091;
        public static final int lightskyblue=0x7f05006e;
        public static final int lightslategray=0x7f050079;
        public static final int lightslategrey=0x7f05007a;
        public static final int lightsteelblue=0x7f05005c;
        public static final int lightyellow=0x7f050014;
        public static final int lime=0x7f050097;
        public static final int limegreen=0x7f05008c;
        public static final int linen=0x7f050033;
        public static final int listHeaderBlue=0x7f05000e;
        public static final int magenta=0x7f05002f;
        public static final int maroon=0x7f050074;
        public static final int mediumaquamarine=0x7f050081;
        public static final int mediumblue=0x7f0500a0;
        public static final int mediumorchid=0x7f050058;
        public static final int mediumpurple=0x7f050067;
        public static final int mediumseagreen=0x7f05008b;
        public static final int mediumslateblue=0x7f050078;
        public static final int mediumspringgreen=0x7f050098;
        public static final int mediumturquoise=0x7f050086;
        public static final int mediumvioletred=0x7f050054;
        public static final int midnightblue=0x7f050093;
        public static final int mintcream=0x7f050037;
        public static final int mistyrose=0x7f05001e;
        public static final int moccasin=0x7f050020;
        public static final int navajowhite=0x7f050021;
        public static final int navy=0x7f0500a2;
        public static final int oldlace=0x7f050031;
        public static final int olive=0x7f050072;
        public static final int olivedrab=0x7f05007d;
        public static final int orange=0x7f050026;
        public static final int orangered=0x7f05002c;
        public static final int orchid=0x7f05004c;
        public static final int palegoldenrod=0x7f050041;
        public static final int palegreen=0x7f050065;
        public static final int paleturquoise=0x7f05005d;
        public static final int palevioletred=0x7f05004a;
        public static final int papayawhip=0x7f05001c;
        public static final int peachpuff=0x7f050022;
        public static final int peru=0x7f050052;
        public static final int pink=0x7f050024;
        public static final int plum=0x7f050047;
        public static final int powderblue=0x7f05005b;
        public static final int purple=0x7f050073;
        public static final int red=0x7f050030;
        public static final int rosybrown=0x7f050057;
        public static final int royalblue=0x7f050089;
        public static final int saddlebrown=0x7f05006a;
        public static final int salmon=0x7f050035;
        public static final int sandybrown=0x7f05003b;
        public static final int seagreen=0x7f05008f;
        public static final int seashell=0x7f05001a;
        public static final int sienna=0x7f050063;
        public static final int silver=0x7f050055;
        public static final int skyblue=0x7f05006f;
        public static final int slateblue=0x7f05007e;
        public static final int slategray=0x7f05007b;
        public static final int slategrey=0x7f05007c;
        public static final int snow=0x7f050016;
        public static final int springgreen=0x7f050096;
        public static final int steelblue=0x7f050088;
        public static final int sysTitle=0x7f050007;
        public static final int tan=0x7f050050;
        public static final int teal=0x7f05009c;
        public static final int textBlue=0x7f050006;
        public static final int textLightGray=0x7f050010;
        public static final int thistle=0x7f05004d;
        public static final int tomato=0x7f05002b;
        public static final int transparent=0x7f050009;
        public static final int turquoise=0x7f05008a;
        public static final int violet=0x7f050042;
        public static final int wheat=0x7f05003a;
        public static final int white=0x7f050012;
        public static final int whitesmoke=0x7f050038;
        public static final int yellow=0x7f050015;
    }
    public static final class dimen {
        /**  margin
         */
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        /**  padding
         */
        public static final int activity_horizontal_padding=0x7f060002;
        public static final int activity_vertical_padding=0x7f060003;
        public static final int actionbar_height=0x7f060006;
        public static final int btn_height=0x7f060005;
        public static final int date_text_size_12sp=0x7f06000e;
        public static final int default_text_size_16sp=0x7f06000b;
        public static final int detail_text_size_14sp=0x7f06000d;
        public static final int h1_text_size_18sp=0x7f06000c;
        public static final int list_divider_height=0x7f060009;
        public static final int list_item_height=0x7f060008;
        public static final int main_radio_btn_height=0x7f06000a;
        public static final int sorted_btn_height=0x7f060007;
        public static final int text_line_height=0x7f060004;
    }
    public static final class drawable {
        public static final int actionbar_filter_icon=0x7f020000;
        public static final int actionbar_imgbutton=0x7f020001;
        public static final int actionbar_imgbutton_normal=0x7f020002;
        public static final int actionbar_imgbutton_pressed=0x7f020003;
        public static final int add_from_contact=0x7f020004;
        public static final int admin_collection=0x7f020005;
        public static final int admin_integral=0x7f020006;
        public static final int admin_leave=0x7f020007;
        public static final int admin_money=0x7f020008;
        public static final int admin_password=0x7f020009;
        public static final int admin_pen=0x7f02000a;
        public static final int admin_user=0x7f02000b;
        public static final int admin_visa=0x7f02000c;
        public static final int app_icon=0x7f02000d;
        public static final int bank_close=0x7f02000e;
        public static final int box_remind=0x7f02000f;
        public static final int box_right=0x7f020010;
        public static final int ceshi=0x7f020011;
        public static final int checkbox_selector=0x7f020012;
        public static final int controls_line=0x7f020013;
        public static final int default_button_background=0x7f020014;
        public static final int default_button_disabled_background=0x7f020015;
        public static final int default_button_hover_background=0x7f020016;
        public static final int default_button_state_drawable=0x7f020017;
        public static final int default_searchview_background=0x7f020018;
        public static final int delete=0x7f020019;
        public static final int edit_text_non_border=0x7f02001a;
        public static final int edit_text_radius_border=0x7f02001b;
        public static final int expert_filter_item_checked=0x7f02001c;
        public static final int expert_filter_item_state=0x7f02001d;
        public static final int expert_filter_item_unchecked=0x7f02001e;
        public static final int filter_checkbox_background=0x7f02001f;
        public static final int filter_checkbox_checked_background=0x7f020020;
        public static final int filter_chekbox_unchecked_background=0x7f020021;
        public static final int filter_mark=0x7f020022;
        public static final int header_icon_add=0x7f020023;
        /**  header
         */
        public static final int header_icon_collection=0x7f020024;
        public static final int header_icon_collection_down=0x7f020025;
        public static final int header_icon_comeback=0x7f020026;
        public static final int header_line=0x7f020027;
        public static final int header_logo=0x7f020028;
        public static final int header_tab_radio_selector=0x7f020029;
        public static final int header_tab_radio_unchecked=0x7f02002a;
        public static final int ic_clear_search_api_holo_dark=0x7f02002b;
        public static final int ic_launcher=0x7f02002c;
        public static final int ic_search_api_holo_dark=0x7f02002d;
        public static final int icon_box=0x7f02002e;
        public static final int icon_box_down=0x7f02002f;
        public static final int icon_mail=0x7f020030;
        public static final int icon_prompt=0x7f020031;
        public static final int icon_user=0x7f020032;
        public static final int list_item_background=0x7f020033;
        public static final int list_item_border=0x7f020034;
        public static final int login_password=0x7f020035;
        public static final int login_prompt=0x7f020036;
        public static final int login_user=0x7f020037;
        public static final int logo_gd=0x7f020038;
        public static final int logo_gd_bg=0x7f020039;
        public static final int logo_gf=0x7f02003a;
        public static final int logo_gf_bg=0x7f02003b;
        public static final int logo_gs=0x7f02003c;
        public static final int logo_gs_bg=0x7f02003d;
        public static final int logo_js=0x7f02003e;
        public static final int logo_js_bg=0x7f02003f;
        public static final int logo_jt=0x7f020040;
        public static final int logo_jt_bg=0x7f020041;
        public static final int logo_ms=0x7f020042;
        public static final int logo_ms_bg=0x7f020043;
        public static final int logo_ny=0x7f020044;
        public static final int logo_ny_bg=0x7f020045;
        public static final int logo_pa=0x7f020046;
        public static final int logo_pa_bg=0x7f020047;
        public static final int logo_pf=0x7f020048;
        public static final int logo_pf_bg=0x7f020049;
        public static final int logo_xy=0x7f02004a;
        public static final int logo_xy_bg=0x7f02004b;
        public static final int logo_zg=0x7f02004c;
        public static final int logo_zg_bg=0x7f02004d;
        public static final int logo_zs=0x7f02004e;
        public static final int logo_zs_bg=0x7f02004f;
        public static final int logo_zx=0x7f020050;
        public static final int logo_zx_bg=0x7f020051;
        public static final int main_bg_line=0x7f020052;
        public static final int main_i_man=0x7f020053;
        public static final int main_i_money=0x7f020054;
        public static final int main_i_new=0x7f020055;
        public static final int main_i_show=0x7f020056;
        public static final int main_i_time=0x7f020057;
        public static final int mainpage_background=0x7f020058;
        public static final int mainpage_tabitem_checked=0x7f020059;
        public static final int mainpage_tabitem_state=0x7f02005a;
        public static final int mainpage_tabitem_unchecked=0x7f02005b;
        public static final int messagebox_background=0x7f02005c;
        public static final int msgbox=0x7f02005d;
        public static final int my_bank_item=0x7f02005e;
        public static final int new_sys_msg=0x7f02005f;
        public static final int project_list_item_background=0x7f020060;
        public static final int project_list_item_background_normal=0x7f020061;
        public static final int project_list_item_background_press=0x7f020062;
        public static final int prompt_redpoint=0x7f020063;
        public static final int pull_arrow=0x7f020064;
        public static final int red_dot=0x7f020065;
        /**  searchview
         */
        public static final int searchview_background=0x7f020066;
        public static final int sorter_down=0x7f020067;
        public static final int sorter_unselected=0x7f020068;
        public static final int sorter_up=0x7f020069;
        public static final int textline_arrow=0x7f02006a;
        public static final int textline_arrow_over=0x7f02006b;
        public static final int textline_background=0x7f02006c;
        public static final int textline_msg=0x7f02006d;
        public static final int textline_normal=0x7f02006e;
        public static final int textline_pressed=0x7f02006f;
        public static final int unread_project_msg=0x7f020070;
        public static final int unread_system_msg=0x7f020071;
        /**  userinfo
         */
        public static final int userinfo_background=0x7f020072;
    }
    public static final class id {
        public static final int action_settings=0x7f0a00d3;
        public static final int actionbar_action_icon=0x7f0a0003;
        public static final int actionbar_action_title=0x7f0a0002;
        public static final int actionbar_back_icon=0x7f0a0000;
        public static final int actionbar_main_filter=0x7f0a0007;
        public static final int actionbar_main_normal=0x7f0a0008;
        public static final int actionbar_main_search=0x7f0a0004;
        public static final int actionbar_main_title=0x7f0a0009;
        public static final int actionbar_title=0x7f0a0001;
        public static final int arrow=0x7f0a008f;
        public static final int btnAddBankCard=0x7f0a000e;
        public static final int btnGetValidCode=0x7f0a0073;
        public static final int btnLogin=0x7f0a0024;
        public static final int btnResetPassword=0x7f0a0012;
        public static final int btnSaveUserInfo=0x7f0a006b;
        public static final int btnSubmit=0x7f0a0076;
        public static final int btnSubmit1=0x7f0a0077;
        /**  注册协议
         */
        public static final int chkReadDisclaimer=0x7f0a0074;
        public static final int collection_listview=0x7f0a0032;
        /**  没有数据时显示提示
         */
        public static final int collection_no_item=0x7f0a0033;
        /**  排序
         */
        public static final int collection_sorter_amount=0x7f0a0031;
        public static final int collection_sorter_people=0x7f0a0030;
        public static final int collection_sorter_time=0x7f0a002f;
        public static final int contact_item_name=0x7f0a0079;
        public static final int contact_item_phone=0x7f0a007a;
        public static final int contacts_list=0x7f0a003f;
        /**  当前登录用户添加银行卡
         */
        public static final int edtBankCardNumber=0x7f0a000b;
        public static final int edtBankOfUser=0x7f0a000a;
        public static final int edtIndroduceMyself=0x7f0a006a;
        public static final int edtMobilePhone=0x7f0a0022;
        /**  登录用户名和密码
         */
        public static final int edtPassword=0x7f0a0023;
        /**  重置当前登录用户密码
         */
        public static final int edtPasswordConfirm=0x7f0a0011;
        public static final int edtPasswordReset=0x7f0a0010;
        public static final int edtUserPhoneRegister=0x7f0a006e;
        public static final int edtValidCode=0x7f0a0071;
        public static final int edt_text_line_detail=0x7f0a00d1;
        /**  专家项目检索
         */
        public static final int etSearchKeyword=0x7f0a007d;
        public static final int expert_filter_city_area=0x7f0a0017;
        public static final int expert_filter_city_items=0x7f0a0019;
        public static final int expert_filter_city_sum=0x7f0a0018;
        /**  专家项目过滤
         */
        public static final int expert_filter_city_tab=0x7f0a0014;
        public static final int expert_filter_clear_selection=0x7f0a0016;
        public static final int expert_filter_desc=0x7f0a0015;
        public static final int expert_filter_industry_area=0x7f0a001a;
        public static final int expert_filter_industry_items=0x7f0a001c;
        public static final int expert_filter_industry_sum=0x7f0a001b;
        /**  登录
         */
        public static final int layoutHeader=0x7f0a001d;
        public static final int header_logo=0x7f0a0005;
        /**  专家项目搜索条
         */
        public static final int svSearchKeyword=0x7f0a0006;
        public static final int imgBank=0x7f0a00a3;
        public static final int imgBankBg=0x7f0a00a1;
        public static final int imgDelete=0x7f0a00a6;
        public static final int imgIsSelected=0x7f0a0094;
        public static final int industry_loading=0x7f0a0055;
        public static final int ivClear=0x7f0a007e;
        public static final int ivSearchIcon=0x7f0a007b;
        public static final int last_update=0x7f0a00cb;
        /**  进度条上面的下拉，上拉时候的标题
         */
        public static final int lastupdate_time=0x7f0a008e;
        public static final int layout=0x7f0a008d;
        public static final int layoutHeader_Register=0x7f0a006c;
        public static final int layoutIndustryContainer=0x7f0a0091;
        public static final int layoutPhone_Register=0x7f0a006d;
        public static final int layoutUserPhone=0x7f0a0021;
        public static final int layoutValidCode=0x7f0a0070;
        public static final int layout_introduce=0x7f0a0069;
        public static final int logicon_bcc=0x7f0a001e;
        /**  用户登录图标和注册链接
         */
        public static final int logicon_login=0x7f0a001f;
        /**  获取所有银行列表
         */
        public static final int lvBank=0x7f0a0054;
        /**  获取所有行业列表
         */
        public static final int lvIndustry=0x7f0a0056;
        /**  当前登录用户所有银行卡列表
         */
        public static final int lvMyBankCards=0x7f0a0034;
        /**  获取当前登录用户的所有佣金
         */
        public static final int lvMyCommission=0x7f0a0039;
        /**  我的积分
         */
        public static final int lvMyPoints=0x7f0a003c;
        /**  我的积分消费记录
         */
        public static final int lvMyPointsExpend=0x7f0a003d;
        /**  我的推荐
         */
        public static final int lvMyRecommand=0x7f0a003e;
        /**  主页面和选项卡
         */
        public static final int main_tabed_pager=0x7f0a0027;
        public static final int main_tabed_tabgroup=0x7f0a0028;
        public static final int mainpage_tab_expert_projects=0x7f0a0029;
        public static final int mainpage_tab_message=0x7f0a002b;
        public static final int mainpage_tab_msg_mark=0x7f0a002c;
        public static final int mainpage_tab_project_mark=0x7f0a002a;
        public static final int mainpage_tab_userinfo=0x7f0a002d;
        public static final int message_list=0x7f0a0083;
        public static final int message_no_item=0x7f0a0084;
        public static final int messagebox_button=0x7f0a00a0;
        public static final int messagebox_content=0x7f0a009f;
        public static final int messagebox_icon=0x7f0a009d;
        public static final int messagebox_title=0x7f0a009e;
        public static final int msg_detail_content=0x7f0a009c;
        public static final int msg_detail_datetime=0x7f0a009a;
        public static final int msg_detail_icon=0x7f0a009b;
        public static final int msg_detail_items=0x7f0a002e;
        public static final int msg_item_desc=0x7f0a0098;
        public static final int msg_item_icon=0x7f0a0095;
        public static final int msg_item_time=0x7f0a0097;
        public static final int msg_item_title=0x7f0a0096;
        /**  下划线
         */
        public static final int text_line_line=0x7f0a0099;
        public static final int notification_large_icon=0x7f0a00ba;
        public static final int notification_small_icon=0x7f0a00bd;
        public static final int notification_text=0x7f0a00bc;
        public static final int notification_title=0x7f0a00bb;
        public static final int order_bankcard=0x7f0a008a;
        public static final int order_collection=0x7f0a0088;
        public static final int order_jifen=0x7f0a0087;
        public static final int order_logout=0x7f0a008c;
        public static final int order_password=0x7f0a008b;
        public static final int order_suggestion=0x7f0a0089;
        public static final int order_userinfo=0x7f0a0085;
        public static final int order_yongjin=0x7f0a0086;
        public static final int pick_reason_list=0x7f0a0041;
        public static final int progress=0x7f0a0090;
        public static final int project_detail_recommand=0x7f0a0044;
        public static final int project_detail_recommand_self=0x7f0a0045;
        public static final int project_detial_container=0x7f0a0042;
        public static final int project_detial_loading=0x7f0a0043;
        public static final int project_item_amount=0x7f0a00c4;
        public static final int project_item_approved=0x7f0a00c3;
        public static final int project_item_date=0x7f0a00c5;
        public static final int project_item_desc=0x7f0a00c0;
        public static final int project_item_isnew=0x7f0a00bf;
        public static final int project_item_people=0x7f0a00c1;
        public static final int project_item_recommended=0x7f0a00c2;
        /**  专家项目列表item
         */
        public static final int project_item_title=0x7f0a00be;
        /**  项目列表
         */
        public static final int projectlist_listview_list=0x7f0a0082;
        public static final int projectlist_sorter_amount=0x7f0a0081;
        public static final int projectlist_sorter_people=0x7f0a0080;
        public static final int projectlist_sorter_time=0x7f0a007f;
        public static final int rbtnAllRecord=0x7f0a0036;
        public static final int rbtnExpend=0x7f0a003b;
        public static final int rbtnHasConfirmed=0x7f0a0037;
        public static final int rbtnIncome=0x7f0a003a;
        public static final int rbtnNonConfirmed=0x7f0a0038;
        public static final int rgRecords=0x7f0a0035;
        public static final int rpSelectHeader=0x7f0a0013;
        /**  选择理由
         */
        public static final int reason_loading=0x7f0a0040;
        /**  推荐专家选择联系人
         */
        public static final int recommand_expert_pick=0x7f0a0048;
        public static final int recommand_valid_phone=0x7f0a0049;
        public static final int recommend_expert_company=0x7f0a004e;
        public static final int recommend_expert_company_container=0x7f0a004d;
        public static final int recommend_expert_gender=0x7f0a004c;
        public static final int recommend_expert_job=0x7f0a0050;
        public static final int recommend_expert_job_container=0x7f0a004f;
        public static final int recommend_expert_name=0x7f0a004b;
        public static final int recommend_expert_name_container=0x7f0a004a;
        public static final int recommend_expert_phone=0x7f0a0047;
        public static final int recommend_expert_phone_container=0x7f0a0046;
        public static final int recommend_expert_reason=0x7f0a0052;
        public static final int recommend_expert_reason_container=0x7f0a0051;
        public static final int recommend_expert_submit=0x7f0a0053;
        /**  搜索条
         */
        public static final int search_plate=0x7f0a007c;
        public static final int selectBank=0x7f0a000c;
        public static final int swipelist_footer_loading=0x7f0a00c7;
        public static final int swipelist_footer_text=0x7f0a00c6;
        /**  list view的footer和header
         */
        public static final int swipelist_refresh_arrow=0x7f0a00c8;
        public static final int swipelist_refresh_desc=0x7f0a00ca;
        public static final int swipelist_refresh_progress=0x7f0a00c9;
        public static final int text_line_arrow=0x7f0a00d2;
        public static final int text_line_container=0x7f0a00cc;
        public static final int text_line_detail=0x7f0a00d0;
        public static final int text_line_icon=0x7f0a00cd;
        public static final int text_line_msg=0x7f0a00cf;
        public static final int text_line_title=0x7f0a00ce;
        public static final int textView1=0x7f0a0058;
        public static final int tip=0x7f0a0078;
        public static final int tvBankCardId=0x7f0a00a2;
        public static final int tvBankCardNum=0x7f0a00a7;
        public static final int tvBankId=0x7f0a000d;
        public static final int tvBankName=0x7f0a00a4;
        public static final int tvCardType=0x7f0a00a5;
        public static final int tvClickObtain=0x7f0a00b4;
        public static final int tvClickObtain_YJ=0x7f0a00ae;
        public static final int tvCommissionAmount=0x7f0a00b7;
        public static final int tvCommissionTitle=0x7f0a00a8;
        public static final int tvCostDescription=0x7f0a00ac;
        public static final int tvCreateTime=0x7f0a00b8;
        public static final int tvDisclaimer=0x7f0a0075;
        public static final int tvEncounterLoginProblem=0x7f0a0025;
        public static final int tvFirstLoginTip=0x7f0a000f;
        public static final int tvIndustryId=0x7f0a0092;
        public static final int tvIndustryName=0x7f0a0093;
        public static final int tvIsReceiveReward=0x7f0a00b0;
        public static final int tvIsReceiveReward_YJ=0x7f0a00a9;
        public static final int tvLoginByValidCode=0x7f0a0026;
        public static final int tvMobilePhone=0x7f0a006f;
        public static final int tvObtainTime=0x7f0a00b3;
        public static final int tvObtainTime_YJ=0x7f0a00ad;
        public static final int tvObtainWay=0x7f0a00b2;
        public static final int tvPointTitle=0x7f0a00af;
        public static final int tvProjectTitle=0x7f0a00b1;
        public static final int tvProjectTitle_TJ=0x7f0a00b6;
        public static final int tvProjectTitle_YJ=0x7f0a00aa;
        public static final int tvRecommandExpert=0x7f0a00ab;
        public static final int tvRecommandTitle=0x7f0a00b5;
        public static final int tvRegister=0x7f0a0020;
        public static final int tvStatus=0x7f0a00b9;
        public static final int tvValidCode=0x7f0a0072;
        public static final int userinfo_city=0x7f0a0060;
        public static final int userinfo_company=0x7f0a005e;
        public static final int userinfo_content=0x7f0a0059;
        public static final int userinfo_department=0x7f0a0065;
        public static final int userinfo_desc=0x7f0a0057;
        public static final int userinfo_fam_address=0x7f0a0061;
        public static final int userinfo_gender=0x7f0a005c;
        public static final int userinfo_industry=0x7f0a005d;
        public static final int userinfo_inte_industry=0x7f0a0062;
        public static final int userinfo_job=0x7f0a005f;
        public static final int userinfo_linkedin=0x7f0a0068;
        public static final int userinfo_phonenumber=0x7f0a005b;
        public static final int userinfo_qq=0x7f0a0066;
        public static final int userinfo_university=0x7f0a0064;
        public static final int userinfo_username=0x7f0a005a;
        public static final int userinfo_workyear=0x7f0a0063;
        public static final int userinfo_wx=0x7f0a0067;
    }
    public static final class layout {
        public static final int actionbar_layout=0x7f030000;
        public static final int actionbar_main_tabed=0x7f030001;
        /**  当前用户添加银行卡
         */
        public static final int activity_add_bank_card=0x7f030002;
        public static final int activity_change_password=0x7f030003;
        public static final int activity_disclaimer=0x7f030004;
        public static final int activity_expert_filter=0x7f030005;
        public static final int activity_login=0x7f030006;
        public static final int activity_main=0x7f030007;
        public static final int activity_main_tabed=0x7f030008;
        public static final int activity_message_detail=0x7f030009;
        public static final int activity_my_collection=0x7f03000a;
        /**  当前登录用户所有的银行卡
         */
        public static final int activity_mybankcards=0x7f03000b;
        /**  所有佣金
         */
        public static final int activity_mycommission=0x7f03000c;
        /**  我的积分
         */
        public static final int activity_mypoints=0x7f03000d;
        /**  我的推荐
         */
        public static final int activity_myrecommand=0x7f03000e;
        public static final int activity_pick_contact=0x7f03000f;
        /**  选择理由
         */
        public static final int activity_pick_reason=0x7f030010;
        public static final int activity_project_detail=0x7f030011;
        /**  推荐专家
         */
        public static final int activity_recommend_expert=0x7f030012;
        public static final int activity_select_bank=0x7f030013;
        public static final int activity_select_industry=0x7f030014;
        public static final int activity_userinfo=0x7f030015;
        public static final int activity_valid_code_login=0x7f030016;
        public static final int contact_list_item=0x7f030017;
        public static final int cr_search_view=0x7f030018;
        /**  专家项目
         */
        public static final int fragment_expert_projects=0x7f030019;
        /**  message fragment
         */
        public static final int fragment_message=0x7f03001a;
        public static final int fragment_userinfo=0x7f03001b;
        public static final int header_layout=0x7f03001c;
        /**  行业
         */
        public static final int industry_item_template=0x7f03001d;
        public static final int message_group_tmpl=0x7f03001e;
        public static final int message_item_tmpl=0x7f03001f;
        public static final int messagebox_layout=0x7f030020;
        public static final int my_bankcard_item_template=0x7f030021;
        public static final int my_commission_item_template=0x7f030022;
        public static final int my_points_item_template=0x7f030023;
        public static final int my_recommand_item_template=0x7f030024;
        public static final int notification_view=0x7f030025;
        /**  项目列表一项
         */
        public static final int project_item_tmpl=0x7f030026;
        public static final int swipe_refresh_list_footer=0x7f030027;
        public static final int swipe_refresh_list_header=0x7f030028;
        public static final int text_line_layout=0x7f030029;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int ObtainWay=0x7f070045;
        public static final int action_settings=0x7f070002;
        public static final int add_bank_card=0x7f070050;
        public static final int all_records=0x7f070047;
        public static final int app_name=0x7f070000;
        public static final int bank=0x7f070051;
        public static final int card_holder=0x7f07004d;
        public static final int card_number=0x7f07004e;
        public static final int chk_disclaimer=0x7f070033;
        public static final int click_obtain=0x7f070046;
        public static final int company_name=0x7f070003;
        public static final int confirm_modify=0x7f070041;
        public static final int cost_description=0x7f07004b;
        public static final int dialog_btn_close=0x7f070065;
        public static final int dialog_btn_confirm=0x7f070064;
        public static final int dialog_btn_ok=0x7f070063;
        public static final int dialog_title_confirm=0x7f070062;
        public static final int dialog_title_info=0x7f070060;
        public static final int dialog_title_success=0x7f070061;
        public static final int encounter_login_problem=0x7f070029;
        public static final int expert_filter_choose_city=0x7f070038;
        public static final int expert_filter_choose_city_desc=0x7f070039;
        public static final int expert_filter_choose_industry=0x7f07003a;
        public static final int expert_filter_choose_industry_desc=0x7f07003b;
        public static final int expert_filter_clear_selection=0x7f07003d;
        public static final int expert_filter_submit=0x7f07003c;
        public static final int expert_plateform_disclaimer=0x7f070034;
        public static final int familiar_relation_address=0x7f070070;
        public static final int has_confirmed=0x7f070048;
        public static final int hello_world=0x7f070001;
        public static final int income_record=0x7f070043;
        public static final int information=0x7f07004f;
        public static final int interested_industry=0x7f070071;
        public static final int introduce_myself=0x7f070078;
        public static final int invalid_user_token=0x7f07007e;
        public static final int last_update=0x7f070080;
        public static final int log_again=0x7f07007f;
        public static final int login_text=0x7f070026;
        public static final int logo_image=0x7f070024;
        public static final int mainpage_search_hint=0x7f07000d;
        public static final int mainpage_tab_expertprojects=0x7f07000a;
        public static final int mainpage_tab_message=0x7f07000b;
        public static final int mainpage_tab_userinfo=0x7f07000c;
        public static final int message_no_item=0x7f07007c;
        public static final int mypage_bankcard=0x7f070016;
        public static final int mypage_collection=0x7f070014;
        public static final int mypage_jifen=0x7f070013;
        public static final int mypage_logout=0x7f070018;
        public static final int mypage_password=0x7f070017;
        public static final int mypage_suggestion=0x7f070015;
        public static final int mypage_username=0x7f070011;
        public static final int mypage_yongjin=0x7f070012;
        public static final int non_confirmed=0x7f070049;
        public static final int obtain_valid_code=0x7f070032;
        public static final int password_image=0x7f07002b;
        public static final int phone_image=0x7f07002c;
        public static final int pls_bind_your_own_bank_card=0x7f07004c;
        public static final int pls_enter_6_valid_codes=0x7f070030;
        public static final int pls_enter_login_pwd=0x7f070028;
        public static final int pls_enter_password=0x7f070068;
        public static final int pls_enter_phone_number=0x7f070027;
        public static final int pls_enter_pwd_again=0x7f07006c;
        public static final int pls_indroduce_in_one_words=0x7f070079;
        public static final int pls_set_login_pwd=0x7f07006a;
        public static final int project_commission=0x7f07006e;
        public static final int project_detail_recommand=0x7f07003f;
        public static final int project_detail_recommand_myself=0x7f070040;
        public static final int project_no_item=0x7f07007d;
        public static final int project_title=0x7f070044;
        public static final int projectlist_sorter_amount=0x7f070010;
        public static final int projectlist_sorter_people=0x7f07000f;
        public static final int projectlist_sorter_time=0x7f07000e;
        public static final int recommand_expert=0x7f07004a;
        public static final int recommand_expert_baseinfo=0x7f070053;
        public static final int recommand_expert_baseinfo_desc=0x7f070054;
        public static final int recommand_expert_commit=0x7f07005f;
        public static final int recommand_expert_company=0x7f070057;
        public static final int recommand_expert_company_desc=0x7f070058;
        public static final int recommand_expert_getcode=0x7f07005d;
        public static final int recommand_expert_job=0x7f070059;
        public static final int recommand_expert_job_desc=0x7f07005a;
        public static final int recommand_expert_name=0x7f070055;
        public static final int recommand_expert_name_desc=0x7f070056;
        public static final int recommand_expert_reason=0x7f07005b;
        public static final int recommand_expert_reason_desc=0x7f07005c;
        public static final int recommand_expert_reason_hint=0x7f07005e;
        public static final int register_text=0x7f070025;
        public static final int reset_confirm_pwd=0x7f07006d;
        public static final int reset_pwd=0x7f07006b;
        public static final int set_password=0x7f070069;
        public static final int spending_record=0x7f070042;
        public static final int submit=0x7f070067;
        /**  list view的footer和header
         */
        public static final int swipelist_more=0x7f070007;
        public static final int swipelist_nomore=0x7f070008;
        public static final int swipelist_pull=0x7f070004;
        public static final int swipelist_refresh=0x7f070005;
        public static final int swipelist_refreshing=0x7f070006;
        public static final int telephone_number=0x7f07002f;
        public static final int telephone_tip_message=0x7f070035;
        public static final int title_activity_disclaimer=0x7f070036;
        public static final int title_activity_expert_filter=0x7f070037;
        public static final int title_activity_login=0x7f070022;
        public static final int title_activity_main_tabed=0x7f070009;
        public static final int title_activity_message_detail=0x7f07007b;
        public static final int title_activity_my_collection=0x7f070066;
        public static final int title_activity_pick_contact=0x7f070081;
        public static final int title_activity_pick_reason=0x7f070082;
        public static final int title_activity_project_detail=0x7f07003e;
        public static final int title_activity_recommend_expert=0x7f070052;
        public static final int title_activity_userinfo=0x7f070019;
        public static final int title_activity_valid_code_login=0x7f07002d;
        public static final int use_message_valid_login=0x7f07002a;
        public static final int user_login=0x7f070023;
        public static final int userinfo_cellphone=0x7f07001d;
        public static final int userinfo_city=0x7f07006f;
        public static final int userinfo_company=0x7f070020;
        public static final int userinfo_department=0x7f070074;
        public static final int userinfo_desc=0x7f07001b;
        public static final int userinfo_gender=0x7f07001e;
        public static final int userinfo_industry=0x7f07001f;
        public static final int userinfo_job=0x7f070021;
        public static final int userinfo_linkedin=0x7f070077;
        public static final int userinfo_name=0x7f07001c;
        public static final int userinfo_qq=0x7f070075;
        public static final int userinfo_title=0x7f07001a;
        public static final int userinfo_university=0x7f070073;
        public static final int userinfo_work_year=0x7f070072;
        public static final int userinfo_wx=0x7f070076;
        public static final int valid_code=0x7f070031;
        public static final int valid_code_login=0x7f07002e;
        public static final int your_indroduce_is_very_improtant=0x7f07007a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        /**  Application theme.
         */
        public static final int AppTheme=0x7f080001;
        public static final int DefaultButtonStyle=0x7f080002;
        public static final int FiltertButtonStyle=0x7f080003;
        public static final int MainPageTabItem=0x7f080004;
        public static final int MainPageTabDivider=0x7f080005;
        public static final int Theme_Transparent=0x7f080006;
        public static final int EditTextStyleBorder=0x7f080007;
        public static final int EditTextStyleNonBorder=0x7f080008;
        public static final int BaseTabStyle=0x7f080009;
        public static final int HeaderTabStyle=0x7f08000a;
        public static final int MessageBoxStyle=0x7f08000b;
        public static final int TabMarkStyle=0x7f08000c;
    }
    public static final class styleable {
        /**  TextLine class attrs
         */
        public static final int[] TextLine = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009 };
        public static final int TextLine_textline_is_number = 9;
        public static final int TextLine_textline_show_line = 8;
        public static final int TextLine_textline_show_arrow = 7;
        public static final int TextLine_textline_highlight_title = 6;
        public static final int TextLine_textline_icon = 5;
        public static final int TextLine_textline_message = 4;
        public static final int TextLine_editor_textline_detail = 3;
        public static final int TextLine_textline_detail = 2;
        public static final int TextLine_textline_title = 1;
        public static final int TextLine_textline_height = 0;
    };
}
