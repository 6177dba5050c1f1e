/*
 * Holds a flat table of named int identifier constants, all public, static and final, with no
 * methods and no other state. Each value is a compile-time constant, so any class that reads one
 * gets the number copied into its own compiled code rather than looking it up here at run time.
 * Editing a value here does not change already compiled callers until they are rebuilt as well.
 * The fields are not listed in numeric order, and nothing in the class checks that two names have
 * different values.
 */
package com.quavovel.app;

/**
 * Declared final, so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but an instance holds nothing because every member is static.
 */
public final class R$id
{
  /**
   * Every field uses a constant initializer, so a reference to it can serve as a case label in a
   * switch and does not trigger initialization of this class. For example, a switch over a value
   * read at run time can test against about, whose value is 2131362247.
   */
  public static final int about = 2131362247;
  /**
   * The lowest values sit in one unbroken run from banner_pointContainerId at 2131361792 up to
   * underline at 2131361817. Source order does not follow it: accordion, at 2131361798, is listed
   * here between earlier and later values from other runs.
   */
  public static final int accordion = 2131361798;
  public static final int action_settings = 2131362653;
  public static final int actionbarLayout = 2131362619;
  public static final int actionup = 2131362303;
  public static final int activity_register = 2131362176;
  public static final int add = 2131362168;
  public static final int addroom = 2131362172;
  public static final int addfriend = 2131362102;
  public static final int add_list_friends = 2131361824;
  public static final int add_to_blacklist = 2131362647;
  public static final int adddepartments = 2131362202;
  public static final int addhead = 2131362203;
  public static final int addname = 2131362205;
    /**
     * The album_ names span 2131362513 to 2131362521, with album itself at 2131362306 outside that
     * run. The extra indentation on these lines has no effect on the constants.
     */
    public static final int album = 2131362306;
    public static final int album_back = 2131362514;
    public static final int album_finish = 2131362517;
    public static final int album_item_header_bar = 2131362520;
    public static final int album_title = 2131362515;
    public static final int album_title_bar = 2131362513;
    public static final int albumviewpager = 2131362519;
  /**
   * These five names run in consecutive order from 2131362325 to 2131362329, with alert_message at
   * 2131362325 and text at 2131362329.
   */
  public static final int alert_message = 2131362325;
  public static final int btn_cancel = 2131362326;
  public static final int hint = 2131362327;
  public static final int noti = 2131362328;
  public static final int text = 2131362329;
  public static final int all = 2131362443;
  /**
   * Starting at alpha, which is 2131361799, each of the following values increases by one in order
   * through zoomStack at 2131361810. The directional names continue the run, from bottomUp at
   * 2131361811 to topDown at 2131361814.
   */
  public static final int alpha = 2131361799;
  public static final int anonymity = 2131362173;
  public static final int anonymity_comment = 2131362132;
  public static final int arrow = 2131362337;
  public static final int atDescTextView = 2131362631;
  public static final int atLayout = 2131362626;
  public static final int atTextView = 2131362630;
  public static final int attention = 2131362096;
  public static final int attentionme = 2131362158;
  public static final int attentionmebutton = 2131362159;
  public static final int avatar = 2131361828;
  public static final int avatar_container = 2131362553;
  public static final int back = 2131361818;
  public static final int backImageView = 2131362633;
  public static final int badge_delete = 2131362453;
  /**
   * Of the listed values, this one is the smallest, 2131361792. The single-word position names
   * bottom, left, right and top, together with center_horizontal, fill 2131361793 to 2131361797.
   */
  public static final int banner_pointContainerId = 2131361792;
  public static final int bar_bottom = 2131361850;
  public static final int bg = 2131362053;
  public static final int bind = 2131362221;
  public static final int bindqq = 2131362226;
  public static final int bindsina = 2131362227;
  public static final int bindwx = 2131362225;
  public static final int blackIcon1 = 2131362643;
  public static final int blackIcon2 = 2131362644;
  public static final int blacklist = 2131362160;
  public static final int bmapView = 2131361832;
  public static final int bottom = 2131361793;
  public static final int bottomUp = 2131361811;
  public static final int bottom_chartlet_view = 2131362127;
  public static final int bottom_tag_view = 2131362123;
  public static final int bt_layout = 2131361948;
  /**
   * btn0 and btn1 are adjacent, at 2131362375 and 2131362376, and tv_progress at 2131362377
   * follows them.
   */
  public static final int btn0 = 2131362375;
  public static final int btn1 = 2131362376;
  public static final int btn_add_to_group = 2131361946;
  /**
   * btn_container_conversation (2131362039), btn_conversation (2131362040) and unread_msg_number
   * (2131362041) form a group of three. The address-list group repeats that shape at 2131362042 to
   * 2131362044, and the setting container and button follow at 2131362045 and 2131362046.
   */
  public static final int btn_address_list = 2131362043;
  public static final int btn_answer_call = 2131362300;
  public static final int btn_clear_search_text = 2131362427;
  public static final int btn_container_address_list = 2131362042;
  public static final int btn_container_conversation = 2131362039;
  public static final int btn_container_setting = 2131362045;
  public static final int btn_conversation = 2131362040;
  public static final int btn_exit = 2131362525;
  public static final int btn_exit_grp = 2131361938;
  public static final int btn_exitdel_grp = 2131361939;
  public static final int btn_file = 2131361869;
  public static final int btn_hangup_call = 2131362297;
  public static final int btn_location = 2131361867;
  public static final int btn_location_send = 2131361831;
  public static final int btn_login = 2131361950;
  public static final int btn_logout = 2131362419;
  public static final int btn_more = 2131361859;
  public static final int btn_picture = 2131361866;
  /**
   * Some names in a family sit far apart: btn_press_to_speak is 2131361854, while
   * btn_set_mode_voice and btn_set_mode_keyboard are 2131361852 and 2131361853 just before it.
   * Nearness in value is not guaranteed by a shared prefix.
   */
  public static final int btn_press_to_speak = 2131361854;
  public static final int btn_refuse_call = 2131362299;
  public static final int btn_register = 2131361949;
  public static final int btn_save = 2131362085;
  public static final int btn_search = 2131362161;
  public static final int btn_send = 2131361860;
  public static final int btn_set_mode_keyboard = 2131361853;
  public static final int btn_set_mode_voice = 2131361852;
  public static final int btn_setting = 2131362046;
  public static final int btn_skip = 2131361952;
  public static final int btn_take_picture = 2131361865;
  public static final int btn_video = 2131361868;
  public static final int btn_video_call = 2131361873;
  public static final int btn_voice_call = 2131361871;
  public static final int btswitch = 2131361986;
  /**
   * button_avatar (2131362450) is one below iv_avatar (2131362451), and badge_delete (2131362453)
   * follows tv_name (2131362452).
   */
  public static final int button_avatar = 2131362450;
  public static final int button_uploadlog = 2131361916;
  public static final int cache = 2131362245;
  public static final int camera = 2131361961;
  public static final int cameraPreview_afl = 2131361995;
  public static final int cameraPreview_surfaceView = 2131361996;
  public static final int camera_switch_btn = 2131362004;
  public static final int cancel = 2131362164;
  public static final int capture_btn = 2131362006;
  public static final int cb_member_inviter = 2131362083;
  public static final int cb_public = 2131362081;
  public static final int center_horizontal = 2131361794;
  public static final int certification = 2131362436;
  public static final int certi_img = 2131361842;
  public static final int change = 2131362307;
  public static final int changehead = 2131362055;
  public static final int changephone = 2131362228;
  public static final int changepsw = 2131362229;
  public static final int changeview = 2131362093;
  public static final int chartlet = 2131362120;
  public static final int chat = 2131362097;
  public static final int chat_swipe_layout = 2131361875;
  public static final int chatheadview = 2131362000;
  public static final int chatme = 2131362156;
  public static final int chatmebutton = 2131362157;
  public static final int chatting_click_area = 2131362577;
  public static final int chatting_content_iv = 2131362578;
  public static final int chatting_length_iv = 2131362336;
  public static final int chatting_size_iv = 2131362335;
  public static final int chatting_status_btn = 2131362581;
  public static final int chatting_video_data_area = 2131362579;
  public static final int chatview = 2131362008;
  public static final int checkbox = 2131362522;
  public static final int checkedImageView = 2131362637;
  public static final int choose = 2131361900;
  public static final int choosedepartment = 2131362209;
  public static final int chooseroom = 2131362169;
  public static final int chronometer = 2131362287;
  public static final int clear = 2131362244;
  public static final int clear_all_history = 2131361932;
  public static final int clear_text = 2131362439;
  public static final int close = 2131362001;
  public static final int closeImageView = 2131362623;
  public static final int close_btn = 2131362498;
  public static final int code = 2131362200;
  public static final int collect = 2131362155;
  public static final int comment = 2131362149;
  /**
   * comment1, comment_user1, comment_head1, comment_name1 and comment_text1 hold five consecutive
   * values from 2131362357 to 2131362361. Sets 2 and 3 repeat that order with a stride of five,
   * for example comment1 2131362357, comment2 2131362362, comment3 2131362367.
   */
  public static final int comment1 = 2131362357;
  public static final int comment2 = 2131362362;
  public static final int comment3 = 2131362367;
  /**
   * The unnumbered comment_head, comment_name and comment_text are consecutive at 2131362338 to
   * 2131362340. The numbered sets below have values of their own, and comment_time, at 2131362342,
   * is not part of that run.
   */
  public static final int comment_head = 2131362338;
  public static final int comment_head1 = 2131362359;
  public static final int comment_head2 = 2131362364;
  public static final int comment_head3 = 2131362369;
  public static final int comment_name = 2131362339;
  public static final int comment_name1 = 2131362360;
  public static final int comment_name2 = 2131362365;
  public static final int comment_name3 = 2131362370;
  public static final int comment_text = 2131362340;
  public static final int comment_text1 = 2131362361;
  public static final int comment_text2 = 2131362366;
  public static final int comment_text3 = 2131362371;
  public static final int comment_time = 2131362342;
  public static final int comment_user1 = 2131362358;
  public static final int comment_user2 = 2131362363;
  public static final int comment_user3 = 2131362368;
  public static final int commenthint = 2131362386;
  public static final int confirm_password = 2131361982;
  public static final int confirmpsw = 2131362232;
  public static final int container = 2131361880;
  public static final int container_remove = 2131361849;
  public static final int container_status_btn = 2131362580;
  public static final int container_to_group = 2131361834;
  public static final int container_video_call = 2131361872;
  public static final int container_voice_call = 2131361870;
  /**
   * Java names are case-sensitive, so a name and its differently capitalised twin are separate
   * constants with different values. If code picks the wrong one it still compiles but gets a
   * different number. gridView is 2131361881 and gridview is 2131361928.
   */
  public static final int content = 2131361908;
  public static final int content_view = 2131361889;
  public static final int count = 2131362462;
  public static final int cube = 2131361800;
  public static final int current_procress = 2131362459;
  public static final int date = 2131362373;
  public static final int defaultEffect = 2131361801;
  public static final int del = 2131362343;
  public static final int delete = 2131362146;
  public static final int delete_contact = 2131362646;
  public static final int delete_conversation = 2131362651;
  public static final int delete_message = 2131362652;
  public static final int department = 2131362071;
  public static final int depth = 2131361802;
  public static final int des = 2131362473;
  public static final int describe = 2131362108;
  public static final int detail = 2131362215;
  public static final int detail1 = 2131362494;
  public static final int detail2 = 2131362495;
  public static final int detai_pic = 2131362104;
  public static final int detail_attention = 2131362106;
  public static final int detail_collect = 2131362105;
  public static final int detail_fans = 2131362107;
  public static final int detailcontent = 2131362033;
  public static final int detailtitle = 2131362032;
  public static final int dialog = 2131361911;
  public static final int discover = 2131361958;
  public static final int divider = 2131362624;
  public static final int drawable_overlay = 2131362638;
  public static final int drawer_layout = 2131362048;
  public static final int dname = 2131362217;
  public static final int dtime = 2131362218;
  public static final int edit = 2131362101;
  public static final int edit_layout = 2131362034;
  public static final int edit_group_introduction = 2131362080;
  public static final int edit_group_name = 2131362079;
  public static final int edit_note = 2131361826;
  public static final int edit_psw = 2131362224;
  public static final int editphone = 2131362222;
  public static final int edittext = 2131361918;
  public static final int edittext_layout = 2131361855;
  public static final int email = 2131362078;
  public static final int email_contanier = 2131361943;
  public static final int et = 2131361920;
  public static final int et_input_nickname = 2131362084;
  public static final int et_search = 2131362237;
  public static final int et_search_id = 2131362162;
  public static final int et_send = 2131362640;
  public static final int etbar = 2131362639;
  public static final int et_sendmessage = 2131361856;
  public static final int ethospital = 2131362208;
  public static final int ettitle = 2131362018;
  /**
   * fade, at 2131361803, belongs to the low consecutive run that starts with alpha. That makes it
   * unrelated in value to the similarly short names listed around it here.
   */
  public static final int fade = 2131361803;
  public static final int fans = 2131362434;
  public static final int favour = 2131362151;
  public static final int feedback = 2131361923;
  public static final int feedbacket1 = 2131361924;
  public static final int feedbacket2 = 2131361925;
  public static final int finish = 2131361919;
    public static final int find_content_view = 2131362421;
  public static final int firstin = 2131362177;
  public static final int firstin_login = 2131362180;
  public static final int firstin_register = 2131362181;
  public static final int flashlight = 2131362308;
  public static final int flip = 2131361804;
  public static final int floating_header = 2131361941;
  public static final int floor = 2131362341;
  public static final int forgetpsw = 2131362189;
  public static final int forgetset = 2131362234;
  public static final int fragment = 2131361914;
  public static final int fragment_container = 2131362047;
  public static final int fresco_image = 2131362457;
  public static final int gallery = 2131361984;
  public static final int getcode = 2131362201;
  public static final int gifview = 2131362540;
  /**
   * gridView and gridview differ only in one capital letter. Their values, 2131361881 and
   * 2131361928, are unrelated, so a typo in case points to a different identifier without any
   * compile error.
   */
  public static final int gridView = 2131361881;
  public static final int gridview = 2131361928;
  public static final int group = 2131362214;
  public static final int group_name = 2131361927;
  /**
   * guide1, hand, guide2, hand2, guide3 and menu are interleaved at 2131361970 through 2131361975.
   * hand3 then takes 2131361976, after menu rather than right after guide3.
   */
  public static final int guide1 = 2131361970;
  public static final int guide2 = 2131361972;
  public static final int guide3 = 2131361974;
  public static final int hScrollView = 2131362628;
  public static final int hand = 2131361971;
  public static final int hand2 = 2131361973;
  public static final int hand3 = 2131361976;
  public static final int handle = 2131361909;
  public static final int head = 2131362023;
  /**
   * head1 to head3 are consecutive, at 2131362142 to 2131362144. head4 is 2131362256, so code that
   * works out a head constant by adding an index to head1 would be correct only for the first
   * three.
   */
  public static final int head1 = 2131362142;
  public static final int head2 = 2131362143;
  public static final int head3 = 2131362144;
  public static final int head4 = 2131362256;
  public static final int head_view = 2131362545;
  public static final int header = 2131362551;
  /**
   * The four header_bar_photo_ names are consecutive, with browse (2131362320) listed after back
   * (2131362321). header_save at 2131362324 follows directly after them.
   */
  public static final int header_bar_photo_back = 2131362321;
  public static final int header_bar_photo_browse = 2131362320;
  public static final int header_bar_photo_count = 2131362322;
  public static final int header_bar_photo_delete = 2131362323;
  public static final int header_finish = 2131362521;
  public static final int header_save = 2131362324;
  public static final int history_clear = 2131362474;
  public static final int history_list = 2131362446;
  public static final int hlistview = 2131362496;
  public static final int home = 2131361955;
  public static final int home_title = 2131361890;
  public static final int hospital = 2131361845;
  public static final int ic_right_arrow = 2131362282;
  public static final int iconcomment = 2131362387;
  public static final int icon_collect = 2131362313;
  public static final int iconlike = 2131362383;
  public static final int identi = 2131361840;
  public static final int image = 2131362249;
  public static final int imageRemoveBtn = 2131362632;
  /**
   * imageView (2131362332) and imageview (2131362526) are distinct constants that differ only in
   * capitalisation.
   */
  public static final int imageView = 2131362332;
  public static final int imageView2 = 2131361820;
  public static final int image_view = 2131362116;
  public static final int imagesLinearLayout = 2131362629;
  public static final int imageview = 2131362526;
  public static final int img = 2131362216;
  public static final int img_find = 2131362501;
  public static final int img_home = 2131362500;
  public static final int img_message = 2131362502;
  public static final int img_my = 2131362503;
  public static final int imginfo = 2131361837;
  public static final int indicator = 2131361830;
  public static final int info = 2131362103;
  public static final int information = 2131362098;
  public static final int introduction = 2131362067;
  public static final int invitation_code = 2131362212;
  public static final int invitation_user = 2131362182;
  public static final int invite = 2131362243;
  public static final int item_bg = 2131362454;
  public static final int item_departments = 2131362455;
  public static final int item_grida_image = 2131362472;
  /**
   * The four item_popupwindows_ values run camera 2131362468, Photo 2131362469, video 2131362470
   * and cancel 2131362471. The alphabetical order in the source differs from that numeric order.
   */
  public static final int item_popupwindows_Photo = 2131362469;
  public static final int item_popupwindows_camera = 2131362468;
  public static final int item_popupwindows_cancel = 2131362471;
  public static final int item_popupwindows_video = 2131362470;
  public static final int item_summary = 2131362456;
  public static final int iv = 2131362512;
  public static final int iv1 = 2131362178;
  public static final int iv2 = 2131362179;
  public static final int ivattention = 2131362095;
  public static final int ivcollect = 2131362610;
  public static final int ivdel = 2131362616;
  public static final int ivhospital = 2131362479;
  public static final int ivkeyword = 2131362354;
  public static final int ivlive = 2131362482;
  public static final int ivlocation = 2131362262;
  public static final int ivpic = 2131362486;
  public static final int ivposition = 2131362476;
  public static final int ivqq = 2131362600;
  public static final int ivqqz = 2131362603;
  public static final int ivreport = 2131362613;
  public static final int ivroom = 2131362478;
  public static final int ivsex = 2131362260;
  public static final int ivsina = 2131362606;
  public static final int ivtype = 2131362464;
  public static final int ivvideo = 2131362489;
  public static final int ivwx = 2131362597;
  public static final int ivwxc = 2131362594;
  public static final int iv_avatar = 2131362451;
  public static final int iv_call_icon = 2131362582;
  public static final int iv_emoticons_checked = 2131361858;
  public static final int iv_emoticons_normal = 2131361857;
  public static final int iv_expression = 2131362556;
  public static final int iv_handsfree = 2131362296;
  public static final int iv_icon = 2131362539;
  public static final int iv_mute = 2131362295;
  public static final int iv_neterror = 2131362330;
  public static final int iv_new_contact = 2131362390;
  public static final int iv_noitem = 2131361904;
  public static final int iv_password = 2131361979;
  public static final int iv_password2 = 2131361981;
  public static final int iv_search = 2131362438;
  public static final int iv_sendPicture = 2131362574;
  public static final int iv_splash_logo = 2131362254;
  /**
   * Each iv_switch_ pair has its open variant exactly one below its close variant. For example,
   * iv_switch_open_sound is 2131362402 and iv_switch_close_sound is 2131362403, and the
   * notification, vibrate and speaker pairs follow the same rule.
   */
  public static final int iv_switch_block_groupmsg = 2131361936;
  /**
   * The allow and not_allow pair is adjacent at 2131362417 and 2131362418. Its
   * rl_switch_chatroom_owner_leave constant, 2131362416, sits directly before it.
   */
  public static final int iv_switch_chatroom_owner_leave_allow = 2131362417;
  public static final int iv_switch_chatroom_owner_leave_not_allow = 2131362418;
  public static final int iv_switch_close_notification = 2131362399;
  public static final int iv_switch_close_sound = 2131362403;
  public static final int iv_switch_close_speaker = 2131362410;
  public static final int iv_switch_close_vibrate = 2131362407;
  public static final int iv_switch_open_notification = 2131362398;
  public static final int iv_switch_open_sound = 2131362402;
  public static final int iv_switch_open_speaker = 2131362409;
  public static final int iv_switch_open_vibrate = 2131362406;
  public static final int iv_switch_unblock_groupmsg = 2131361937;
  public static final int iv_unread_voice = 2131362585;
  public static final int iv_userhead = 2131362561;
  public static final int iv_username = 2131361977;
  public static final int iv_voice = 2131362583;
  public static final int keyword = 2131362475;
  public static final int kewordslayout = 2131362167;
  /**
   * kw1 through kw6 are six consecutive values, 2131362136 to 2131362141. A value obtained as kw1
   * plus an index from 0 to 5 lands on one of these six names, but index 6 gives 2131362142, which
   * is head1.
   */
  public static final int kw1 = 2131362136;
  public static final int kw2 = 2131362137;
  public static final int kw3 = 2131362138;
  public static final int kw4 = 2131362139;
  public static final int kw5 = 2131362140;
  public static final int kw6 = 2131362141;
  public static final int kw_list = 2131362239;
  public static final int l = 2131362276;
  public static final int l1 = 2131362266;
  public static final int l2 = 2131362269;
  public static final int l3 = 2131362272;
  public static final int l_all = 2131361896;
  public static final int l_collect = 2131362154;
  public static final int l_comment = 2131362148;
  public static final int l_content = 2131361899;
  public static final int l_end = 2131362009;
  public static final int l_favour = 2131362150;
  public static final int l_like = 2131362466;
  public static final int l_location = 2131362124;
  public static final int l_more = 2131362348;
  public static final int l_network = 2131362241;
  public static final int l_person = 2131362126;
  public static final int l_pic = 2131361897;
  public static final int l_qq = 2131361989;
  public static final int l_recommend = 2131362447;
  public static final int l_share = 2131362152;
  public static final int l_sina = 2131361991;
  public static final int l_tag = 2131362125;
  public static final int l_title = 2131361879;
  /**
   * type, type1 and type2 (2131361883 to 2131361885) and l_type1 and l_type2 (2131361886 and
   * 2131361887) form one contiguous stretch.
   */
  public static final int l_type1 = 2131361886;
  public static final int l_type2 = 2131361887;
  public static final int l_video = 2131361898;
  public static final int l_wechat = 2131361987;
  public static final int lattention = 2131362094;
  public static final int layout_camera = 2131361960;
  public static final int layout_clear_search_text = 2131362426;
  public static final int layout_comment = 2131362356;
  public static final int layout_department = 2131362070;
  public static final int layout_discover = 2131361957;
  public static final int layout_email = 2131362077;
  public static final int layout_head = 2131362056;
  public static final int layout_home = 2131361954;
  public static final int layout_hospital = 2131362069;
  public static final int layout_location = 2131362062;
  public static final int layout_message = 2131361962;
  public static final int layout_my = 2131361967;
  public static final int layout_nickname = 2131362057;
  public static final int layout_phone = 2131362076;
  public static final int layout_position = 2131362072;
  public static final int layout_realname = 2131362074;
  public static final int lbottom = 2131362128;
  public static final int lchat = 2131362088;
  public static final int lcollect = 2131362609;
  public static final int lcomment = 2131362385;
  public static final int lcontent = 2131362350;
  public static final int ldel = 2131362615;
  public static final int ldetail = 2131362031;
  public static final int left = 2131361795;
  public static final int leftToRight = 2131361812;
  public static final int lemail = 2131362213;
  public static final int like = 2131362025;
  public static final int likehead = 2131362355;
  public static final int likehint = 2131362382;
  public static final int line = 2131361882;
  public static final int line_end = 2131362118;
  public static final int line_top = 2131362113;
  public static final int line_left_tv = 2131362121;
  public static final int line_middle_tv = 2131362445;
  public static final int line_right_tv = 2131362122;
  public static final int linearlayout = 2131361963;
  public static final int linvitation = 2131362210;
  public static final int list = 2131361835;
  public static final int list_comment = 2131362129;
  public static final int list_item_layout = 2131362552;
  public static final int listview = 2131361910;
  public static final int live = 2131362533;
  public static final int livearrow = 2131362484;
  public static final int livechat = 2131362002;
  public static final int livedetail = 2131362024;
  public static final int liveshare = 2131362003;
  public static final int ll_black_list = 2131362411;
  public static final int ll_bottom_container = 2131362293;
  public static final int ll_btn_container = 2131361864;
  public static final int ll_btns = 2131362284;
  public static final int ll_chatcontent = 2131362569;
  public static final int ll_click_area = 2131362576;
  public static final int ll_coming_call = 2131362298;
  public static final int ll_diagnose = 2131362413;
  public static final int ll_dot = 2131362344;
  public static final int ll_face_container = 2131361862;
  public static final int ll_file_container = 2131362563;
  public static final int ll_group = 2131362558;
  public static final int ll_layout = 2131362571;
  public static final int ll_loading = 2131362392;
  public static final int ll_location = 2131362589;
  public static final int ll_open_invite = 2131362082;
  public static final int ll_popup = 2131362467;
  public static final int ll_set_push_nick = 2131362414;
  public static final int ll_surface_baseline = 2131362292;
  public static final int ll_top_container = 2131362285;
  public static final int ll_user = 2131361827;
  public static final int ll_user_profile = 2131362412;
  public static final int ll_voice_control = 2131362294;
  public static final int llike = 2131362381;
  public static final int lnickname = 2131362204;
  public static final int loading = 2131361942;
  public static final int loadmore_view = 2131362507;
  public static final int loadstate_iv = 2131362511;
  public static final int loadstate_tv = 2131362510;
  public static final int loading_bar = 2131362505;
  public static final int loading_icon = 2131362509;
  public static final int loading_layout = 2131362251;
  public static final int loading_procress = 2131362460;
  public static final int loading_text = 2131362506;
  public static final int loading_view = 2131362458;
  public static final int local_album_list = 2131362516;
  public static final int local_surface = 2131362291;
  public static final int location = 2131362063;
  public static final int login = 2131362190;
  public static final int login_phone = 2131362185;
  public static final int login_psw = 2131362187;
  public static final int login_show_psw = 2131362188;
  public static final int logoImageView = 2131362635;
  public static final int logout = 2131362248;
  public static final int lother = 2131362608;
  public static final int lpic = 2131362351;
  public static final int lpublish = 2131362130;
  public static final int lqq = 2131362599;
  public static final int lqqz = 2131362602;
  public static final int lrealname = 2131362206;
  public static final int lreport = 2131362612;
  public static final int lseek = 2131362026;
  public static final int lshare = 2131362017;
  public static final int lsina = 2131362605;
  public static final int lsystem = 2131362379;
  public static final int ltext = 2131362352;
  public static final int ltitle = 2131361997;
  public static final int ltop = 2131362022;
  public static final int ltotalpeople = 2131362014;
  public static final int ltotaltime = 2131362012;
  public static final int ltype = 2131361891;
  public static final int lwx = 2131362593;
  public static final int lwxc = 2131362596;
  public static final int mVideoView = 2131362541;
  public static final int mail = 2131362223;
  public static final int main = 2131361983;
  public static final int mainLayout = 2131362037;
  public static final int mainRelLayout = 2131362620;
  public static final int main_bottom = 2131362038;
  public static final int maintop = 2131362049;
  public static final int mainmenu = 2131362050;
  public static final int man = 2131362060;
  public static final int mediacontroller_file_name = 2131362531;
  /**
   * The mediacontroller_ constants occupy 2131362527 to 2131362531, in the order play_pause,
   * time_current, time_total, seekbar, file_name. The source lists them in name order instead.
   */
  public static final int mediacontroller_play_pause = 2131362527;
  public static final int mediacontroller_seekbar = 2131362530;
  public static final int mediacontroller_time_current = 2131362528;
  public static final int mediacontroller_time_total = 2131362529;
  public static final int menu = 2131361975;
  public static final int message = 2131361964;
  public static final int message_hint = 2131361965;
  public static final int message_title = 2131362389;
  public static final int mic_image = 2131361877;
  public static final int minline = 2131362304;
  public static final int minutes = 2131362133;
  public static final int more = 2131361861;
  public static final int more_comment = 2131362372;
  public static final int moveup = 2131362302;
  public static final int msg_state = 2131362554;
  public static final int msg_status = 2131362586;
  public static final int my = 2131361968;
  public static final int myinfo = 2131362435;
  public static final int name = 2131361829;
  public static final int nameTextView = 2131362636;
  public static final int network = 2131362242;
  public static final int newpsw = 2131362231;
  public static final int newuser = 2131362191;
  public static final int next = 2131361847;
  public static final int nickname = 2131362058;
  public static final int noScrollgridview = 2131362166;
  public static final int noScrollgridview1 = 2131362257;
  public static final int noScrollgridview2 = 2131362258;
  public static final int no_collect = 2131361888;
  public static final int no_item = 2131361903;
  public static final int nodata = 2131362430;
  public static final int none = 2131361815;
  public static final int notice_layout = 2131362318;
  public static final int notices_webview = 2131362317;
  public static final int noticewaiting = 2131362319;
  public static final int notify = 2131361921;
  public static final int notify_button = 2131361922;
  public static final int ok = 2131362374;
  public static final int okImageView = 2131362634;
  public static final int oldpsw = 2131362230;
  public static final int opposite_surface = 2131362283;
  public static final int orientation_btn = 2131362007;
  public static final int page_indicator = 2131362499;
  public static final int pageControl = 2131361951;
    /**
     * pager (2131362422) and pagerview (2131362518) are separate constants with unrelated values.
     * Only the indentation marks them out, and it has no meaning to the compiler.
     */
    public static final int pager = 2131362422;
    public static final int pagerview = 2131362518;
  public static final int pb_load_local = 2131362250;
  public static final int pb_load_more = 2131361874;
  public static final int pb_sending = 2131362564;
  public static final int parent = 2131361906;
  public static final int password = 2131361980;
  public static final int peoples = 2131362145;
  public static final int percent = 2131361912;
  public static final int percentage = 2131362575;
  public static final int phone = 2131361846;
  public static final int phoneormail = 2131362233;
  public static final int photo = 2131362532;
  public static final int pic = 2131361841;
  public static final int picarrow = 2131362488;
  public static final int pic_num = 2131362349;
  public static final int pictaglayout = 2131362117;
  public static final int play = 2131362135;
  public static final int point = 2131362642;
  public static final int pop_collect = 2131362536;
  public static final int pop_delete = 2131362537;
  public static final int pop_report = 2131362538;
  public static final int pop_share = 2131362535;
  public static final int popup_more = 2131362147;
  public static final int position = 2131362073;
  public static final int post_pic_container = 2131362112;
  public static final int post_scrollview = 2131362111;
  public static final int preview = 2131362523;
  public static final int privacy = 2131361823;
  public static final int progress = 2131362020;
  public static final int progressBar = 2131361926;
  public static final int progress_bar = 2131362395;
  public static final int progressbar = 2131362378;
  public static final int psw = 2131362196;
  public static final int publish = 2131362165;
  public static final int publish_comment = 2131362131;
  public static final int pullup_icon = 2131362508;
  public static final int pull_icon = 2131362546;
  public static final int qq = 2131361990;
  public static final int qqz = 2131362493;
  public static final int query = 2131362591;
  public static final int r1 = 2131362259;
  public static final int r2 = 2131362265;
  public static final int re_record = 2131362309;
  public static final int realname = 2131362075;
  public static final int record = 2131362305;
  public static final int recorder_start = 2131362543;
  public static final int recorder_stop = 2131362544;
  public static final int recording_container = 2131361876;
  public static final int recording_hint = 2131361878;
  public static final int recommend_list = 2131362449;
  public static final int refresh_view = 2131361902;
  public static final int refreshing_icon = 2131362547;
  public static final int register = 2131362192;
  public static final int register_code = 2131362198;
  public static final int register_phone = 2131362193;
  public static final int register_show_psw = 2131362197;
  public static final int registerlogin = 2131362183;
  public static final int relativeLayout = 2131362051;
  public static final int relativeLayout2 = 2131362115;
  public static final int remove = 2131362654;
  public static final int right = 2131361796;
  public static final int rightToLeft = 2131361813;
  public static final int rl_blacklist = 2131361934;
  public static final int rl_bottom = 2131361851;
  public static final int rl_change_group_name = 2131361933;
  public static final int rl_error_item = 2131362396;
  public static final int rl_group = 2131362550;
  public static final int rl_group_id = 2131361929;
  public static final int rl_list = 2131362391;
  public static final int rl_nickname = 2131362280;
  public static final int rl_password = 2131362036;
  public static final int rl_picture = 2131362590;
  public static final int rl_searched_group = 2131362163;
  public static final int rl_switch_block_groupmsg = 2131361935;
  public static final int rl_switch_chatroom_owner_leave = 2131362416;
  /**
   * The rl_switch_ containers come just before their iv_switch_ pairs. For example,
   * rl_switch_notification is 2131362397, directly followed by the open and close notification
   * values 2131362398 and 2131362399.
   */
  public static final int rl_switch_notification = 2131362397;
  public static final int rl_switch_sound = 2131362401;
  public static final int rl_switch_speaker = 2131362408;
  public static final int rl_switch_vibrate = 2131362405;
  public static final int rl_title_bar = 2131362109;
  public static final int rl_username = 2131362035;
  public static final int rname = 2131362207;
  public static final int room = 2131361901;
  public static final int roomcontainer = 2131362641;
  public static final int roomscroll = 2131362170;
  public static final int roomslayout = 2131362171;
  public static final int root = 2131362099;
  public static final int root_layout = 2131361848;
  public static final int rotate = 2131361805;
  public static final int row_rec_location = 2131362568;
  public static final int row_recv_pic = 2131362573;
  public static final int safe = 2131362240;
  public static final int sub1 = 2131362428;
  public static final int sub2 = 2131362429;
  public static final int scaleView = 2131362504;
  public static final int scrollview = 2131362052;
  public static final int search = 2131361825;
  public static final int searchview = 2131362425;
  public static final int searchhome = 2131362424;
    public static final int search_bar_view = 2131362394;
  public static final int search_clear = 2131362592;
  public static final int search_type = 2131362440;
  public static final int seek_play = 2131362027;
  public static final int seekbar = 2131362030;
  public static final int select = 2131362444;
  public static final int select_text = 2131362441;
  public static final int setcode = 2131362236;
  public static final int setpsw = 2131362235;
  /**
   * setting (2131362420) and settings (2131362437) differ by one letter and refer to separate
   * values, so mixing them up compiles without warning.
   */
  public static final int setting = 2131362420;
  public static final int settings = 2131362437;
  public static final int sex = 2131362059;
  public static final int share = 2131362153;
  public static final int show_img = 2131362497;
  public static final int show_text = 2131361913;
  public static final int showarrow = 2131362092;
  public static final int showiv = 2131362090;
  public static final int showlive = 2131362480;
  public static final int showpic = 2131362485;
  public static final int showtitle = 2131362089;
  public static final int showtv = 2131362091;
  public static final int showvideo = 2131362481;
  public static final int sidebar = 2131361940;
  public static final int signature = 2131362555;
  public static final int sina = 2131361992;
  public static final int slidingdrawer = 2131361907;
  public static final int splash_root = 2131362253;
  public static final int stack = 2131361806;
  public static final int start = 2131362019;
  public static final int state_iv = 2131362549;
  public static final int state_tv = 2131362548;
  public static final int summary = 2131362065;
  public static final int surface = 2131362021;
  public static final int surfaceview = 2131362301;
  public static final int swing_card = 2131362316;
  public static final int swipe_layout = 2131362423;
  public static final int switch_btn = 2131362542;
  public static final int switchtv = 2131362463;
  public static final int systemhint = 2131362380;
  public static final int t1 = 2131362275;
  public static final int tag = 2131362119;
  public static final int text_discover = 2131361959;
  public static final int text_home = 2131361956;
  public static final int textCounterTextView = 2131362627;
  public static final int textEditText = 2131362625;
  /**
   * textView (2131362252) and textview (2131362461) are distinct constants, as are textView1
   * (2131362431) and textview1 (2131362400).
   */
  public static final int textView = 2131362252;
  public static final int textView1 = 2131362431;
  public static final int textView2 = 2131362432;
  public static final int textView3 = 2131362433;
  public static final int textView4 = 2131362388;
  public static final int text_message = 2131361966;
  public static final int text_my = 2131361969;
  public static final int textinfo = 2131361844;
  public static final int textview = 2131362461;
  public static final int textview1 = 2131362400;
  public static final int textview2 = 2131362404;
  public static final int textview4 = 2131362415;
  public static final int time = 2131361998;
  public static final int time_current = 2131362028;
  public static final int time_total = 2131362029;
  public static final int timestamp = 2131362560;
  public static final int title = 2131361819;
  public static final int titleLayout = 2131362621;
  public static final int title_layout = 2131362312;
  public static final int tip = 2131361838;
  public static final int titel = 2131361836;
  public static final int titleEditText = 2131362622;
  public static final int tv = 2131362219;
  public static final int top = 2131361797;
  public static final int topDown = 2131361814;
  public static final int topLayout = 2131362314;
  public static final int top_all = 2131361892;
  public static final int top_bar = 2131361833;
  public static final int top_lcontent = 2131361895;
  public static final int top_pic = 2131361893;
  public static final int top_post = 2131362353;
  public static final int top_video = 2131361894;
  public static final int topic = 2131362255;
  public static final int topselect = 2131362087;
  public static final int topview = 2131362100;
  public static final int torch_btn = 2131362005;
  public static final int totalpeople = 2131362015;
  public static final int totaltime = 2131362013;
  public static final int totalwatch = 2131362347;
  public static final int totextinfo = 2131361843;
  public static final int triangle = 2131361816;
  public static final int tv1 = 2131361993;
  public static final int tv2 = 2131361994;
  public static final int tvTitle = 2131362570;
  public static final int tv_ack = 2131362587;
  public static final int tv_text = 2131362524;
  public static final int tv_userid = 2131362562;
  public static final int tv_admin = 2131361944;
  public static final int tv_calling_duration = 2131362315;
  public static final int tv_cancel = 2131362238;
  public static final int tv_call_monitor = 2131362290;
  public static final int tv_call_state = 2131362286;
  public static final int tv_chatcontent = 2131362572;
  public static final int tv_connect_errormsg = 2131362331;
  public static final int tv_contact_details = 2131362110;
  public static final int tv_delivered = 2131362588;
  public static final int tv_file_name = 2131362565;
  public static final int tv_file_size = 2131362566;
  public static final int tv_file_state = 2131362567;
  public static final int tv_groupName = 2131362559;
  public static final int tv_group_id = 2131361930;
  public static final int tv_group_id_value = 2131361931;
  /**
   * tv_i1, tv_i2 and tv_i3 are 2131362267, 2131362270 and 2131362273, three apart. tvhospital
   * (2131362268), tvroom (2131362271) and tv_position (2131362274) each sit one above the matching
   * tv_i value.
   */
  public static final int tv_i1 = 2131362267;
  public static final int tv_i2 = 2131362270;
  public static final int tv_i3 = 2131362273;
  public static final int tv_introduction = 2131361945;
  public static final int tv_is_p2p = 2131362288;
  public static final int tv_length = 2131362584;
  public static final int tv_loaing = 2131362393;
  public static final int tv_location = 2131362263;
  public static final int tv_name = 2131362452;
  public static final int tv_nick = 2131362289;
  public static final int tv_nickname_description = 2131362086;
  public static final int tv_noitem = 2131361905;
  public static final int tv_position = 2131362274;
  public static final int tv_progress = 2131362377;
  public static final int tv_recommend = 2131362448;
  public static final int tv_sign = 2131362264;
  public static final int tv_title = 2131361917;
  public static final int tv_version = 2131361915;
  public static final int tvcancel = 2131362618;
  public static final int tvcode = 2131362211;
  public static final int tvcollect = 2131362611;
  public static final int tvcomment = 2131362465;
  public static final int tvcount = 2131361999;
  public static final int tvdel = 2131362617;
  public static final int tvdetail = 2131362220;
  public static final int tvend = 2131362011;
  public static final int tvhospital = 2131362268;
  public static final int tvintroduction = 2131362068;
  public static final int tvlike = 2131362384;
  public static final int tvlive = 2131362483;
  public static final int tvname = 2131362184;
  public static final int tvname1 = 2131362194;
  public static final int tvphone = 2131362199;
  public static final int tvpic = 2131362487;
  public static final int tvposition = 2131362477;
  public static final int tvpsw = 2131362186;
  public static final int tvpsw1 = 2131362195;
  public static final int tvqq = 2131362601;
  public static final int tvqqz = 2131362604;
  public static final int tvreport = 2131362614;
  public static final int tvroom = 2131362271;
  public static final int tvsex = 2131362261;
  public static final int tvshare = 2131362016;
  public static final int tvsina = 2131362607;
  public static final int tvsummary = 2131362066;
  public static final int tvtitle = 2131362010;
  public static final int tvvideo = 2131362490;
  public static final int tvwx = 2131362598;
  public static final int tvwxc = 2131362595;
  public static final int type = 2131361883;
  public static final int type1 = 2131361884;
  public static final int type2 = 2131361885;
  public static final int typeIcon = 2131362645;
  public static final int underline = 2131361817;
  public static final int unread_address_number = 2131362044;
  public static final int unread_msg_number = 2131362041;
  public static final int update = 2131362246;
  public static final int update_blacklist = 2131362649;
  public static final int update_contacts = 2131362648;
  public static final int update_groups = 2131362650;
  public static final int updatelocation = 2131362064;
  public static final int upload = 2131361839;
  /**
   * user_head_avatar, user_head_headphoto_update, user_username and user_nickname take 2131362277
   * to 2131362279 and then 2131362281. rl_nickname fills 2131362280 between them.
   */
  public static final int user_head_avatar = 2131362277;
  public static final int user_head_headphoto_update = 2131362278;
  public static final int user_nickname = 2131362281;
  public static final int user_state = 2131362557;
  public static final int user_username = 2131362279;
  public static final int username = 2131361978;
  public static final int view1 = 2131361985;
  public static final int view_container = 2131362114;
  public static final int vip = 2131362054;
  public static final int viewPager = 2131361953;
  public static final int vp = 2131361947;
  public static final int wb = 2131362175;
  public static final int websit = 2131361822;
  public static final int wechat = 2131361988;
  public static final int wman = 2131362061;
  public static final int wx = 2131362174;
  public static final int wxc = 2131362492;
  public static final int v_dot1 = 2131362345;
  public static final int v_dot2 = 2131362346;
  public static final int vPager = 2131361863;
    /**
     * The extra indentation here and on video_data_area does not change the declarations. vedio is
     * 2131362442, unrelated in value to vedio_img at 2131362134.
     */
    public static final int vedio = 2131362442;
  public static final int vedio_img = 2131362134;
  public static final int vedio_layout = 2131362311;
  public static final int version = 2131361821;
    public static final int video_data_area = 2131362334;
  public static final int video_icon = 2131362333;
  public static final int videoarrow = 2131362491;
  public static final int videoshot = 2131362534;
  public static final int videoview = 2131362310;
  /**
   * zoom and its three variants close the low run at 2131361807 to 2131361810, right after stack
   * at 2131361806. Appending a field at the end of the class does not affect where its value
   * falls.
   */
  public static final int zoom = 2131361807;
  public static final int zoomCenter = 2131361808;
  public static final int zoomFade = 2131361809;
  public static final int zoomStack = 2131361810;

}
