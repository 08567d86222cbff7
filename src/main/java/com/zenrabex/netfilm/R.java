package com.zenrabex.netfilm;

public final class R {
  private R() {}

  public static final class animator {
    private animator() {}

    public static int cross_appear = 2130837504;
  }

  public static final class color {
    private color() {}

    public static int abonnement_asset_background = 2131099673;

    public static int black = 2131099682;

    public static int blue = 2131099683;

    public static int darkgray = 2131099709;

    public static int darkred = 2131099710;

    public static int formule_asset_background = 2131099765;

    public static int gold = 2131099766;

    public static int gray = 2131099767;

    public static int green = 2131099768;

    public static int historique_asset_background = 2131099771;

    public static int next_asset_background = 2131100427;

    public static int nav_item_color = 2131100426;

    public static int notification_asset_background = 2131100429;

    public static int profile_asset_background = 2131100440;

    public static int purple_200 = 2131100441;

    public static int purple_500 = 2131100442;

    public static int purple_700 = 2131100443;

    public static int red = 2131100444;

    public static int subscription_asset_background = 2131100451;

    public static int teal_200 = 2131100458;

    public static int teal_700 = 2131100459;

    public static int transparent = 2131100462;

    public static int white = 2131100463;

    public static int yellow = 2131100464;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 2131165265;

    public static int activity_vertical_margin = 2131165266;

    public static int app_bar_height = 2131165267;

    public static int fab_margin = 2131165366;

    public static int text_margin = 2131166019;
  }

  public static final class drawable {
    private drawable() {}

    public static int abonnement = 2131230840;

    public static int abonnement_asset = 2131230841;

    public static int abonnement_asset_foreground = 2131230842;

    public static int animated_subscription_cross = 2131230843;

    public static int background_gradient = 2131230846;

    public static int badge_1_ = 2131230847;

    public static int camera_video = 2131230856;

    public static int chargement = 2131230857;

    public static int classic = 2131230858;

    public static int corner_background = 2131230878;

    public static int delete = 2131230879;

    public static int dislike = 2131230885;

    public static int divider_item = 2131230886;

    public static int done = 2131230887;

    public static int download = 2131230888;

    public static int download_cancel = 2131230889;

    public static int downloded = 2131230890;

    public static int erreur = 2131230891;

    public static int formule_asset = 2131230971;

    public static int formule_asset_foreground = 2131230972;

    public static int historique_asset_foreground = 2131230975;

    public static int history_asset = 2131230976;

    public static int ic_dashboard_black_24dp = 2131230986;

    public static int ic_home_black_24dp = 2131230987;

    public static int ic_launcher_background = 2131230989;

    public static int ic_launcher_foreground = 2131230990;

    public static int ic_notifications_black_24dp = 2131230998;

    public static int icon_cinema = 2131231000;

    public static int icon_empty_plan = 2131231001;

    public static int image_1 = 2131231002;

    public static int image__film_16 = 2131231003;

    public static int image_film_1 = 2131231004;

    public static int image_film_10 = 2131231005;

    public static int image_film_11 = 2131231006;

    public static int image_film_12_noce_crois_s = 2131231007;

    public static int image_film_14 = 2131231008;

    public static int image_film_15 = 2131231009;

    public static int image_film_17 = 2131231010;

    public static int image_film_18 = 2131231011;

    public static int image_film_19 = 2131231012;

    public static int image_film_2 = 2131231013;

    public static int image_film_20 = 2131231014;

    public static int image_film_21 = 2131231015;

    public static int image_film_22 = 2131231016;

    public static int image_film_23 = 2131231017;

    public static int image_film_24 = 2131231018;

    public static int image_film_25 = 2131231019;

    public static int image_film_26 = 2131231020;

    public static int image_film_27 = 2131231021;

    public static int image_film_28 = 2131231022;

    public static int image_film_29 = 2131231023;

    public static int image_film_3 = 2131231024;

    public static int image_film_30 = 2131231025;

    public static int image_film_4 = 2131231026;

    public static int image_film_5 = 2131231027;

    public static int image_film_6 = 2131231028;

    public static int image_film_7 = 2131231029;

    public static int image_film_8 = 2131231030;

    public static int image_film_9 = 2131231031;

    public static int images = 2131231032;

    public static int info_24px = 2131231034;

    public static int like = 2131231035;

    public static int logo_netfilm = 2131231036;

    public static int minus = 2131231058;

    public static int modeledabonnement = 2131231059;

    public static int more = 2131231060;

    public static int next = 2131231099;

    public static int next_asset_foreground = 2131231100;

    public static int notification_asset = 2131231102;

    public static int notification_asset_foreground = 2131231103;

    public static int notifications = 2131231115;

    public static int oeil_masque = 2131231117;

    public static int pause_icon = 2131231118;

    public static int play = 2131231119;

    public static int play_icon = 2131231120;

    public static int plus = 2131231121;

    public static int premium = 2131231122;

    public static int privacy_policy_pana = 2131231123;

    public static int profile_asset_foreground = 2131231124;

    public static int reglage = 2131231125;

    public static int rounded_background = 2131231126;

    public static int rounded_corners = 2131231127;

    public static int sabonner = 2131231128;

    public static int sabonner_2_ = 2131231129;

    public static int se_connecter = 2131231130;

    public static int se_deconnecter = 2131231131;

    public static int souscrire = 2131231132;

    public static int stream = 2131231133;

    public static int subscription_asset_foreground = 2131231134;

    public static int subscription_with_cross = 2131231135;

    public static int subscription_with_no_cross = 2131231136;

    public static int ticket = 2131231138;

    public static int user = 2131231141;

    public static int view = 2131231142;

    public static int visible = 2131231143;
  }

  public static final class id {
    private id() {}

    public static int action_settings = 2131361860;

    public static int authorInfo = 2131361880;

    public static int btnAnnonce = 2131361896;

    public static int btnContent = 2131361897;

    public static int btnMinus = 2131361898;

    public static int btnPay = 2131361899;

    public static int btnPlus = 2131361900;

    public static int btnRent = 2131361901;

    public static int btnWatchTrailer = 2131361902;

    public static int btn_payer = 2131361903;

    public static int buttonAcheter = 2131361904;

    public static int buttonContenus = 2131361905;

    public static int buttonPayer = 2131361907;

    public static int buttonResuscribe = 2131361908;

    public static int buttonUpgrade = 2131361909;

    public static int buttonsLayout = 2131361910;

    public static int collapsing_toolbar = 2131361934;

    public static int container = 2131361938;

    public static int content_section = 2131361941;

    public static int create = 2131361948;

    public static int debutLayout = 2131361955;

    public static int debutText = 2131361956;

    public static int durationSelector = 2131361985;

    public static int dureeLayout = 2131361986;

    public static int dureeText = 2131361987;

    public static int edit_email = 2131361993;

    public static int edit_password = 2131361994;

    public static int edit_telephone = 2131361996;

    public static int edit_username = 2131361998;

    public static int emptyPlan = 2131362001;

    public static int fab = 2131362060;

    public static int fabAddTicket = 2131362061;

    public static int fabLabel = 2131362062;

    public static int finLayout = 2131362068;

    public static int finText = 2131362069;

    public static int forgot_email = 2131362082;

    public static int forgot_username = 2131362083;

    public static int formuleLayout = 2131362084;

    public static int formuleText = 2131362085;

    public static int hero_section = 2131362099;

    public static int idImage = 2131362109;

    public static int idImageEvent = 2131362110;

    public static int image = 2131362114;

    public static int imageView = 2131362115;

    public static int imageView2 = 2131362116;

    public static int labelDebut = 2131362128;

    public static int labelDuree = 2131362129;

    public static int labelFilmsGratuit = 2131362130;

    public static int labelFilmsLocation = 2131362131;

    public static int labelFilmsStreaming = 2131362132;

    public static int labelFin = 2131362133;

    public static int labelFormule = 2131362134;

    public static int labelGratuit = 2131362135;

    public static int labelLocation = 2131362136;

    public static int labelMontant = 2131362137;

    public static int labelSeriesGratuit = 2131362138;

    public static int labelSeriesLocation = 2131362139;

    public static int labelSeriesStreaming = 2131362140;

    public static int labelStatut = 2131362141;

    public static int labelStreaming = 2131362142;

    public static int label_desc = 2131362143;

    public static int label_montant = 2131362144;

    public static int label_password = 2131362145;

    public static int label_username = 2131362146;

    public static int layout = 2131362148;

    public static int layout_1 = 2131362149;

    public static int layout_2 = 2131362150;

    public static int layout_3 = 2131362151;

    public static int login_button = 2131362162;

    public static int login_container = 2131362163;

    public static int main = 2131362166;

    public static int mobile_navigation = 2131362197;

    public static int montantLayout = 2131362198;

    public static int montantText = 2131362199;

    public static int movieImage = 2131362207;

    public static int movieTitle = 2131362208;

    public static int movie_image = 2131362209;

    public static int movie_price = 2131362210;

    public static int movie_title = 2131362211;

    public static int nav_host_fragment_activity_main = 2131362237;

    public static int nav_view = 2131362239;

    public static int navigation_home = 2131362247;

    public static int navigation_mesfilms = 2131362248;

    public static int navigation_plus = 2131362249;

    public static int navigation_streaming = 2131362250;

    public static int notificationImage = 2131362259;

    public static int numberPicker = 2131362263;

    public static int option_1 = 2131362282;

    public static int option_2 = 2131362283;

    public static int option_3 = 2131362284;

    public static int option_4 = 2131362285;

    public static int player_view = 2131362301;

    public static int progressBar = 2131362306;

    public static int progress_bar = 2131362307;

    public static int progress_text = 2131362310;

    public static int qrCodeImageView = 2131362311;

    public static int radioButton = 2131362313;

    public static int recyclerView = 2131362316;

    public static int recyclerViewEvents = 2131362317;

    public static int recyclerViewTickets = 2131362318;

    public static int recycler_1 = 2131362319;

    public static int recycler_2 = 2131362320;

    public static int recycler_3 = 2131362321;

    public static int recycler_4 = 2131362322;

    public static int recycler_5 = 2131362323;

    public static int recycler_6 = 2131362324;

    public static int recycler_view = 2131362325;

    public static int save_button = 2131362335;

    public static int searchView = 2131362346;

    public static int send_button = 2131362360;

    public static int statusLayout = 2131362397;

    public static int statutText = 2131362399;

    public static int subTitle = 2131362402;

    public static int sublayout = 2131362403;

    public static int swipe_refresh = 2131362408;

    public static int synopsis = 2131362409;

    public static int textView = 2131362431;

    public static int textViewMontant = 2131362432;

    public static int text_abonnement = 2131362433;

    public static int text_cgu = 2131362434;

    public static int text_delete = 2131362435;

    public static int text_events = 2131362436;

    public static int text_montant = 2131362440;

    public static int text_notifications = 2131362441;

    public static int text_propos = 2131362442;

    public static int title = 2131362451;

    public static int toolbar = 2131362455;

    public static int totalAmountLayout = 2131362458;

    public static int tvAmountAndPaymentMethod = 2131362471;

    public static int tvContent = 2131362472;

    public static int tvDate = 2131362473;

    public static int tvDateAndDuration = 2131362474;

    public static int tvDownload = 2131362475;

    public static int tvDownloadCancel = 2131362476;

    public static int tvDownloadDone = 2131362477;

    public static int tvDuration = 2131362478;

    public static int tvEventLieu = 2131362479;

    public static int tvEventTitle = 2131362480;

    public static int tvLieu = 2131362481;

    public static int tvLike = 2131362482;

    public static int tvMontant = 2131362483;

    public static int tvMonthLabel = 2131362484;

    public static int tvNom = 2131362485;

    public static int tvNotificationContent = 2131362486;

    public static int tvNotificationDate = 2131362487;

    public static int tvNotificationTitle = 2131362488;

    public static int tvPlanName = 2131362489;

    public static int tvPrice = 2131362490;

    public static int tvTicketNumero = 2131362491;

    public static int tvTitle = 2131362492;

    public static int tvTotalAmount = 2131362493;

    public static int tvTotalLabel = 2131362494;

    public static int tvView = 2131362495;

    public static int une = 2131362497;

    public static int uneTitle = 2131362498;

    public static int urlTextView = 2131362502;

    public static int watchNow = 2131362514;

    public static int webview = 2131362515;
  }

  public static final class layout {
    private layout() {}

    public static int activity_abonne = 2131558428;

    public static int activity_annonce_player = 2131558429;

    public static int activity_buy_ticket = 2131558430;

    public static int activity_cguactivity = 2131558431;

    public static int activity_connexion = 2131558432;

    public static int activity_details = 2131558433;

    public static int activity_edit_profile = 2131558434;

    public static int activity_event = 2131558435;

    public static int activity_formule = 2131558436;

    public static int activity_gratuit = 2131558437;

    public static int activity_location = 2131558438;

    public static int activity_main = 2131558439;

    public static int activity_notification = 2131558440;

    public static int activity_paiement = 2131558441;

    public static int activity_password = 2131558442;

    public static int activity_play = 2131558443;

    public static int activity_player = 2131558444;

    public static int activity_propos = 2131558445;

    public static int activity_recommended = 2131558446;

    public static int activity_rent_movie = 2131558447;

    public static int activity_selected_plan_movies = 2131558448;

    public static int activity_series = 2131558449;

    public static int activity_streaming = 2131558450;

    public static int activity_ticket_list = 2131558451;

    public static int activity_ticket_single = 2131558452;

    public static int bottom_sheet_webview = 2131558453;

    public static int event_item_layout = 2131558470;

    public static int fragment_home = 2131558482;

    public static int fragment_mesfilms = 2131558483;

    public static int fragment_plus = 2131558484;

    public static int fragment_streaming = 2131558485;

    public static int item_formule = 2131558488;

    public static int item_layout = 2131558489;

    public static int item_layout_1 = 2131558490;

    public static int item_layout_2 = 2131558491;

    public static int item_notification = 2131558492;

    public static int item_subscription_history = 2131558493;

    public static int progress_dialog = 2131558560;

    public static int ticket_item_layout = 2131558565;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_nav_menu = 2131689472;

    public static int item_main_menu = 2131689473;

    public static int item_menu_streaming = 2131689474;

    public static int menu_popular = 2131689475;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int abonnement_asset = 2131755008;

    public static int abonnement_asset_round = 2131755009;

    public static int downloded = 2131755010;

    public static int downloded_round = 2131755011;

    public static int formule_asset = 2131755012;

    public static int formule_asset_round = 2131755013;

    public static int historique_asset = 2131755014;

    public static int historique_asset_foreground = 2131755015;

    public static int historique_asset_round = 2131755016;

    public static int more = 2131755017;

    public static int more_round = 2131755018;

    public static int next_asset = 2131755019;

    public static int next_asset_round = 2131755020;

    public static int notification_asset = 2131755021;

    public static int notification_asset_round = 2131755022;

    public static int profile_asset = 2131755023;

    public static int profile_asset_round = 2131755024;

    public static int streaming = 2131755025;

    public static int streaming_round = 2131755026;

    public static int subscription_asset = 2131755027;

    public static int subscription_asset_round = 2131755028;

    public static int ticket = 2131755029;

    public static int ticket_round = 2131755030;
  }

  public static final class navigation {
    private navigation() {}

    public static int mobile_navigation = 2131820544;
  }

  public static final class raw {
    private raw() {}

    public static int cgu = 2131951616;
  }

  public static final class string {
    private string() {}

    public static int action_settings = 2132017180;

    public static int adresse_email = 2132017181;

    public static int affiche = 2132017182;

    public static int annuler = 2132017184;

    public static int app_name = 2132017185;

    public static int auteur = 2132017188;

    public static int aventure = 2132017189;

    public static int cgu_titre = 2132017203;

    public static int contact = 2132017226;

    public static int courtMetrage = 2132017227;

    public static int date_d_abonnement = 2132017228;

    public static int drame = 2132017231;

    public static int en_location = 2132017232;

    public static int en_streaming = 2132017233;

    public static int entrez_votre_adresse_mail = 2132017234;

    public static int fantastique = 2132017293;

    public static int fiction = 2132017294;

    public static int fin = 2132017295;

    public static int formule = 2132017296;

    public static int horreur = 2132017298;

    public static int humour = 2132017299;

    public static int large_text = 2132017302;

    public static int longMetrage = 2132017312;

    public static int montant = 2132017351;

    public static int nouveaute = 2132017416;

    public static int policier = 2132017422;

    public static int populaire = 2132017423;

    public static int recommande = 2132017424;

    public static int statut = 2132017432;

    public static int suspense = 2132017433;

    public static int synopsis = 2132017434;

    public static int thriller = 2132017435;

    public static int title_activity_popular = 2132017436;

    public static int title_formule = 2132017437;

    public static int title_home = 2132017438;

    public static int title_location = 2132017439;

    public static int title_plus = 2132017440;

    public static int title_tickets = 2132017441;

    public static int tous = 2132017442;

    public static int validit_restante = 2132017443;
  }

  public static final class style {
    private style() {}

    public static int FullScreenDialogTheme = 2132083010;

    public static int Theme_Netfilm = 2132083354;

    public static int Theme_Netfilm_AppBarOverlay = 2132083355;

    public static int Theme_Netfilm_NoActionBar = 2132083356;

    public static int Theme_Netfilm_PopupOverlay = 2132083357;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132213760;

    public static int data_extraction_rules = 2132213761;
  }
}
