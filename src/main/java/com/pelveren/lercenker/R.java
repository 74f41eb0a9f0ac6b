package com.pelveren.lercenker;

public final class R {
  private R() {}

  public static final class anim {
    public static final int popup_hide = 2130772016;

    public static final int popup_show = 2130772017;

    public static final int rotation = 2130772018;

    private anim() {}
  }

  public static final class attr {
    public static final int circleRadius = 2130903255;

    public static final int circleStrokeSize = 2130903256;

    public static final int civ_border_color = 2130903263;

    public static final int civ_border_overlay = 2130903264;

    public static final int civ_border_width = 2130903265;

    public static final int civ_circle_background_color = 2130903266;

    public static final int civ_fill_color = 2130903267;

    public static final int contentDrawableRight = 2130903388;

    public static final int contentMarginRight = 2130903395;

    public static final int contentText = 2130903405;

    public static final int contentTextColor = 2130903406;

    public static final int contentTextSize = 2130903407;

    public static final int fillAnimationDuration = 2130903572;

    public static final int headerDrawable = 2130903632;

    public static final int headerDrawablePadding = 2130903633;

    public static final int headerMarginLeft = 2130903636;

    public static final int headerText = 2130903637;

    public static final int headerTextColor = 2130903638;

    public static final int headerTextSize = 2130903639;

    public static final int indicatorDrawable = 2130903688;

    public static final int indicatorDrawableExpand = 2130903689;

    public static final int indicatorMarginRight = 2130903691;

    public static final int src = 2130904159;

    public static final int titleMarginLeft = 2130904419;

    public static final int titleText = 2130904425;

    public static final int titleTextColor = 2130904427;

    public static final int titleTextSize = 2130904429;

    public static final int zoomEnabled = 2130904529;

    private attr() {}
  }

  public static final class color {
    public static final int ar_text_bg_color = 2131034141;

    public static final int bg_menu_title = 2131034146;

    public static final int black = 2131034147;

    public static final int black_alpha_20 = 2131034148;

    public static final int colorAccent = 2131034163;

    public static final int colorCheckBoxActivated = 2131034164;

    public static final int colorCheckBoxNormal = 2131034165;

    public static final int colorPrimary = 2131034166;

    public static final int colorPrimaryDark = 2131034167;

    public static final int colorPrimary_blue = 2131034168;

    public static final int colorPrimary_gray = 2131034169;

    public static final int colorSegmentViewAccent = 2131034170;

    public static final int colorSegmentViewPrimary = 2131034171;

    public static final int color_wifi_212121 = 2131034172;

    public static final int grey = 2131034219;

    public static final int ic_bg_black = 2131034222;

    public static final int ic_launcher_background = 2131034223;

    public static final int main_container_bg = 2131034830;

    public static final int menu_blue = 2131034995;

    public static final int plate_bg_color = 2131035066;

    public static final int range_seek_bar_position = 2131035075;

    public static final int range_seek_bar_shadow = 2131035076;

    public static final int red = 2131035077;

    public static final int setting_fragment_content_color = 2131035084;

    public static final int splash_screen = 2131035085;

    public static final int sr_aspeed_l = 2131035086;

    public static final int sr_aspeed_r = 2131035087;

    public static final int sr_ball = 2131035088;

    public static final int sr_blue = 2131035089;

    public static final int sr_cyan = 2131035090;

    public static final int sr_date = 2131035091;

    public static final int sr_mine_a = 2131035092;

    public static final int sr_mine_b = 2131035093;

    public static final int sr_red = 2131035094;

    public static final int sr_track = 2131035095;

    public static final int sr_trank_p = 2131035096;

    public static final int sr_yellow = 2131035097;

    public static final int transparent = 2131035106;

    public static final int white = 2131035107;

    private color() {}
  }

  public static final class dimen {
    public static final int _sp_50 = 2131099648;

    public static final int dp_0 = 2131099795;

    public static final int dp_0_1 = 2131099796;

    public static final int dp_0_5 = 2131099797;

    public static final int dp_1 = 2131099798;

    public static final int dp_10 = 2131099799;

    public static final int dp_100 = 2131099800;

    public static final int dp_101 = 2131099801;

    public static final int dp_102 = 2131099802;

    public static final int dp_103 = 2131099803;

    public static final int dp_104 = 2131099804;

    public static final int dp_105 = 2131099805;

    public static final int dp_106 = 2131099806;

    public static final int dp_107 = 2131099807;

    public static final int dp_108 = 2131099808;

    public static final int dp_109 = 2131099809;

    public static final int dp_11 = 2131099810;

    public static final int dp_110 = 2131099811;

    public static final int dp_111 = 2131099812;

    public static final int dp_112 = 2131099813;

    public static final int dp_113 = 2131099814;

    public static final int dp_114 = 2131099815;

    public static final int dp_115 = 2131099816;

    public static final int dp_116 = 2131099817;

    public static final int dp_117 = 2131099818;

    public static final int dp_118 = 2131099819;

    public static final int dp_119 = 2131099820;

    public static final int dp_12 = 2131099821;

    public static final int dp_120 = 2131099822;

    public static final int dp_121 = 2131099823;

    public static final int dp_122 = 2131099824;

    public static final int dp_123 = 2131099825;

    public static final int dp_124 = 2131099826;

    public static final int dp_125 = 2131099827;

    public static final int dp_126 = 2131099828;

    public static final int dp_127 = 2131099829;

    public static final int dp_128 = 2131099830;

    public static final int dp_129 = 2131099831;

    public static final int dp_13 = 2131099832;

    public static final int dp_130 = 2131099833;

    public static final int dp_131 = 2131099834;

    public static final int dp_132 = 2131099835;

    public static final int dp_133 = 2131099836;

    public static final int dp_134 = 2131099837;

    public static final int dp_135 = 2131099838;

    public static final int dp_136 = 2131099839;

    public static final int dp_137 = 2131099840;

    public static final int dp_138 = 2131099841;

    public static final int dp_139 = 2131099842;

    public static final int dp_14 = 2131099843;

    public static final int dp_140 = 2131099844;

    public static final int dp_141 = 2131099845;

    public static final int dp_142 = 2131099846;

    public static final int dp_143 = 2131099847;

    public static final int dp_144 = 2131099848;

    public static final int dp_145 = 2131099849;

    public static final int dp_146 = 2131099850;

    public static final int dp_147 = 2131099851;

    public static final int dp_148 = 2131099852;

    public static final int dp_149 = 2131099853;

    public static final int dp_15 = 2131099854;

    public static final int dp_150 = 2131099855;

    public static final int dp_151 = 2131099856;

    public static final int dp_152 = 2131099857;

    public static final int dp_153 = 2131099858;

    public static final int dp_154 = 2131099859;

    public static final int dp_155 = 2131099860;

    public static final int dp_156 = 2131099861;

    public static final int dp_157 = 2131099862;

    public static final int dp_158 = 2131099863;

    public static final int dp_159 = 2131099864;

    public static final int dp_16 = 2131099865;

    public static final int dp_160 = 2131099866;

    public static final int dp_161 = 2131099867;

    public static final int dp_162 = 2131099868;

    public static final int dp_163 = 2131099869;

    public static final int dp_164 = 2131099870;

    public static final int dp_165 = 2131099871;

    public static final int dp_166 = 2131099872;

    public static final int dp_167 = 2131099873;

    public static final int dp_168 = 2131099874;

    public static final int dp_169 = 2131099875;

    public static final int dp_17 = 2131099876;

    public static final int dp_170 = 2131099877;

    public static final int dp_171 = 2131099878;

    public static final int dp_172 = 2131099879;

    public static final int dp_173 = 2131099880;

    public static final int dp_174 = 2131099881;

    public static final int dp_175 = 2131099882;

    public static final int dp_176 = 2131099883;

    public static final int dp_177 = 2131099884;

    public static final int dp_178 = 2131099885;

    public static final int dp_179 = 2131099886;

    public static final int dp_18 = 2131099887;

    public static final int dp_180 = 2131099888;

    public static final int dp_181 = 2131099889;

    public static final int dp_182 = 2131099890;

    public static final int dp_183 = 2131099891;

    public static final int dp_184 = 2131099892;

    public static final int dp_185 = 2131099893;

    public static final int dp_186 = 2131099894;

    public static final int dp_187 = 2131099895;

    public static final int dp_188 = 2131099896;

    public static final int dp_189 = 2131099897;

    public static final int dp_19 = 2131099898;

    public static final int dp_190 = 2131099899;

    public static final int dp_191 = 2131099900;

    public static final int dp_192 = 2131099901;

    public static final int dp_193 = 2131099902;

    public static final int dp_194 = 2131099903;

    public static final int dp_195 = 2131099904;

    public static final int dp_196 = 2131099905;

    public static final int dp_197 = 2131099906;

    public static final int dp_198 = 2131099907;

    public static final int dp_199 = 2131099908;

    public static final int dp_1_5 = 2131099909;

    public static final int dp_2 = 2131099910;

    public static final int dp_20 = 2131099911;

    public static final int dp_200 = 2131099912;

    public static final int dp_201 = 2131099913;

    public static final int dp_202 = 2131099914;

    public static final int dp_203 = 2131099915;

    public static final int dp_204 = 2131099916;

    public static final int dp_205 = 2131099917;

    public static final int dp_206 = 2131099918;

    public static final int dp_207 = 2131099919;

    public static final int dp_208 = 2131099920;

    public static final int dp_209 = 2131099921;

    public static final int dp_21 = 2131099922;

    public static final int dp_210 = 2131099923;

    public static final int dp_211 = 2131099924;

    public static final int dp_212 = 2131099925;

    public static final int dp_213 = 2131099926;

    public static final int dp_214 = 2131099927;

    public static final int dp_215 = 2131099928;

    public static final int dp_216 = 2131099929;

    public static final int dp_217 = 2131099930;

    public static final int dp_218 = 2131099931;

    public static final int dp_219 = 2131099932;

    public static final int dp_22 = 2131099933;

    public static final int dp_220 = 2131099934;

    public static final int dp_221 = 2131099935;

    public static final int dp_222 = 2131099936;

    public static final int dp_223 = 2131099937;

    public static final int dp_224 = 2131099938;

    public static final int dp_225 = 2131099939;

    public static final int dp_226 = 2131099940;

    public static final int dp_227 = 2131099941;

    public static final int dp_228 = 2131099942;

    public static final int dp_229 = 2131099943;

    public static final int dp_23 = 2131099944;

    public static final int dp_230 = 2131099945;

    public static final int dp_231 = 2131099946;

    public static final int dp_232 = 2131099947;

    public static final int dp_233 = 2131099948;

    public static final int dp_234 = 2131099949;

    public static final int dp_235 = 2131099950;

    public static final int dp_236 = 2131099951;

    public static final int dp_237 = 2131099952;

    public static final int dp_238 = 2131099953;

    public static final int dp_239 = 2131099954;

    public static final int dp_24 = 2131099955;

    public static final int dp_240 = 2131099956;

    public static final int dp_241 = 2131099957;

    public static final int dp_242 = 2131099958;

    public static final int dp_243 = 2131099959;

    public static final int dp_244 = 2131099960;

    public static final int dp_245 = 2131099961;

    public static final int dp_246 = 2131099962;

    public static final int dp_247 = 2131099963;

    public static final int dp_248 = 2131099964;

    public static final int dp_249 = 2131099965;

    public static final int dp_25 = 2131099966;

    public static final int dp_250 = 2131099967;

    public static final int dp_251 = 2131099968;

    public static final int dp_252 = 2131099969;

    public static final int dp_253 = 2131099970;

    public static final int dp_254 = 2131099971;

    public static final int dp_255 = 2131099972;

    public static final int dp_256 = 2131099973;

    public static final int dp_257 = 2131099974;

    public static final int dp_258 = 2131099975;

    public static final int dp_259 = 2131099976;

    public static final int dp_26 = 2131099977;

    public static final int dp_260 = 2131099978;

    public static final int dp_261 = 2131099979;

    public static final int dp_262 = 2131099980;

    public static final int dp_263 = 2131099981;

    public static final int dp_264 = 2131099982;

    public static final int dp_265 = 2131099983;

    public static final int dp_266 = 2131099984;

    public static final int dp_267 = 2131099985;

    public static final int dp_268 = 2131099986;

    public static final int dp_269 = 2131099987;

    public static final int dp_27 = 2131099988;

    public static final int dp_270 = 2131099989;

    public static final int dp_271 = 2131099990;

    public static final int dp_272 = 2131099991;

    public static final int dp_273 = 2131099992;

    public static final int dp_274 = 2131099993;

    public static final int dp_275 = 2131099994;

    public static final int dp_276 = 2131099995;

    public static final int dp_277 = 2131099996;

    public static final int dp_278 = 2131099997;

    public static final int dp_279 = 2131099998;

    public static final int dp_28 = 2131099999;

    public static final int dp_280 = 2131100000;

    public static final int dp_281 = 2131100001;

    public static final int dp_282 = 2131100002;

    public static final int dp_283 = 2131100003;

    public static final int dp_284 = 2131100004;

    public static final int dp_285 = 2131100005;

    public static final int dp_286 = 2131100006;

    public static final int dp_287 = 2131100007;

    public static final int dp_288 = 2131100008;

    public static final int dp_289 = 2131100009;

    public static final int dp_29 = 2131100010;

    public static final int dp_290 = 2131100011;

    public static final int dp_291 = 2131100012;

    public static final int dp_292 = 2131100013;

    public static final int dp_293 = 2131100014;

    public static final int dp_294 = 2131100015;

    public static final int dp_295 = 2131100016;

    public static final int dp_296 = 2131100017;

    public static final int dp_297 = 2131100018;

    public static final int dp_298 = 2131100019;

    public static final int dp_299 = 2131100020;

    public static final int dp_2_5 = 2131100021;

    public static final int dp_3 = 2131100022;

    public static final int dp_30 = 2131100023;

    public static final int dp_300 = 2131100024;

    public static final int dp_301 = 2131100025;

    public static final int dp_302 = 2131100026;

    public static final int dp_303 = 2131100027;

    public static final int dp_304 = 2131100028;

    public static final int dp_305 = 2131100029;

    public static final int dp_306 = 2131100030;

    public static final int dp_307 = 2131100031;

    public static final int dp_308 = 2131100032;

    public static final int dp_309 = 2131100033;

    public static final int dp_31 = 2131100034;

    public static final int dp_310 = 2131100035;

    public static final int dp_311 = 2131100036;

    public static final int dp_312 = 2131100037;

    public static final int dp_313 = 2131100038;

    public static final int dp_314 = 2131100039;

    public static final int dp_315 = 2131100040;

    public static final int dp_316 = 2131100041;

    public static final int dp_317 = 2131100042;

    public static final int dp_318 = 2131100043;

    public static final int dp_319 = 2131100044;

    public static final int dp_32 = 2131100045;

    public static final int dp_320 = 2131100046;

    public static final int dp_321 = 2131100047;

    public static final int dp_322 = 2131100048;

    public static final int dp_323 = 2131100049;

    public static final int dp_324 = 2131100050;

    public static final int dp_325 = 2131100051;

    public static final int dp_326 = 2131100052;

    public static final int dp_327 = 2131100053;

    public static final int dp_328 = 2131100054;

    public static final int dp_329 = 2131100055;

    public static final int dp_33 = 2131100056;

    public static final int dp_330 = 2131100057;

    public static final int dp_331 = 2131100058;

    public static final int dp_332 = 2131100059;

    public static final int dp_333 = 2131100060;

    public static final int dp_334 = 2131100061;

    public static final int dp_335 = 2131100062;

    public static final int dp_336 = 2131100063;

    public static final int dp_337 = 2131100064;

    public static final int dp_338 = 2131100065;

    public static final int dp_339 = 2131100066;

    public static final int dp_34 = 2131100067;

    public static final int dp_340 = 2131100068;

    public static final int dp_341 = 2131100069;

    public static final int dp_342 = 2131100070;

    public static final int dp_343 = 2131100071;

    public static final int dp_344 = 2131100072;

    public static final int dp_345 = 2131100073;

    public static final int dp_346 = 2131100074;

    public static final int dp_347 = 2131100075;

    public static final int dp_348 = 2131100076;

    public static final int dp_349 = 2131100077;

    public static final int dp_35 = 2131100078;

    public static final int dp_350 = 2131100079;

    public static final int dp_351 = 2131100080;

    public static final int dp_352 = 2131100081;

    public static final int dp_353 = 2131100082;

    public static final int dp_354 = 2131100083;

    public static final int dp_355 = 2131100084;

    public static final int dp_356 = 2131100085;

    public static final int dp_357 = 2131100086;

    public static final int dp_358 = 2131100087;

    public static final int dp_359 = 2131100088;

    public static final int dp_36 = 2131100089;

    public static final int dp_360 = 2131100090;

    public static final int dp_365 = 2131100091;

    public static final int dp_37 = 2131100092;

    public static final int dp_370 = 2131100093;

    public static final int dp_38 = 2131100094;

    public static final int dp_39 = 2131100095;

    public static final int dp_3_5 = 2131100096;

    public static final int dp_4 = 2131100097;

    public static final int dp_40 = 2131100098;

    public static final int dp_400 = 2131100099;

    public static final int dp_41 = 2131100100;

    public static final int dp_410 = 2131100101;

    public static final int dp_42 = 2131100102;

    public static final int dp_422 = 2131100103;

    public static final int dp_43 = 2131100104;

    public static final int dp_44 = 2131100105;

    public static final int dp_45 = 2131100106;

    public static final int dp_46 = 2131100107;

    public static final int dp_47 = 2131100108;

    public static final int dp_472 = 2131100109;

    public static final int dp_48 = 2131100110;

    public static final int dp_49 = 2131100111;

    public static final int dp_4_5 = 2131100112;

    public static final int dp_5 = 2131100113;

    public static final int dp_50 = 2131100114;

    public static final int dp_500 = 2131100115;

    public static final int dp_51 = 2131100116;

    public static final int dp_52 = 2131100117;

    public static final int dp_53 = 2131100118;

    public static final int dp_54 = 2131100119;

    public static final int dp_55 = 2131100120;

    public static final int dp_56 = 2131100121;

    public static final int dp_57 = 2131100122;

    public static final int dp_58 = 2131100123;

    public static final int dp_59 = 2131100124;

    public static final int dp_6 = 2131100125;

    public static final int dp_60 = 2131100126;

    public static final int dp_600 = 2131100127;

    public static final int dp_61 = 2131100128;

    public static final int dp_62 = 2131100129;

    public static final int dp_63 = 2131100130;

    public static final int dp_64 = 2131100131;

    public static final int dp_640 = 2131100132;

    public static final int dp_65 = 2131100133;

    public static final int dp_66 = 2131100134;

    public static final int dp_67 = 2131100135;

    public static final int dp_68 = 2131100136;

    public static final int dp_69 = 2131100137;

    public static final int dp_7 = 2131100138;

    public static final int dp_70 = 2131100139;

    public static final int dp_71 = 2131100140;

    public static final int dp_72 = 2131100141;

    public static final int dp_720 = 2131100142;

    public static final int dp_73 = 2131100143;

    public static final int dp_74 = 2131100144;

    public static final int dp_75 = 2131100145;

    public static final int dp_76 = 2131100146;

    public static final int dp_77 = 2131100147;

    public static final int dp_78 = 2131100148;

    public static final int dp_79 = 2131100149;

    public static final int dp_8 = 2131100150;

    public static final int dp_80 = 2131100151;

    public static final int dp_81 = 2131100152;

    public static final int dp_82 = 2131100153;

    public static final int dp_83 = 2131100154;

    public static final int dp_84 = 2131100155;

    public static final int dp_85 = 2131100156;

    public static final int dp_86 = 2131100157;

    public static final int dp_87 = 2131100158;

    public static final int dp_88 = 2131100159;

    public static final int dp_89 = 2131100160;

    public static final int dp_9 = 2131100161;

    public static final int dp_90 = 2131100162;

    public static final int dp_91 = 2131100163;

    public static final int dp_92 = 2131100164;

    public static final int dp_93 = 2131100165;

    public static final int dp_94 = 2131100166;

    public static final int dp_95 = 2131100167;

    public static final int dp_96 = 2131100168;

    public static final int dp_97 = 2131100169;

    public static final int dp_98 = 2131100170;

    public static final int dp_99 = 2131100171;

    public static final int dp_m_1 = 2131100172;

    public static final int dp_m_10 = 2131100173;

    public static final int dp_m_12 = 2131100174;

    public static final int dp_m_2 = 2131100175;

    public static final int dp_m_20 = 2131100176;

    public static final int dp_m_30 = 2131100177;

    public static final int dp_m_5 = 2131100178;

    public static final int dp_m_60 = 2131100179;

    public static final int dp_m_8 = 2131100180;

    public static final int img_sr_hw = 2131100191;

    public static final int permission_text_size = 2131101059;

    public static final int sp_10 = 2131101065;

    public static final int sp_11 = 2131101066;

    public static final int sp_12 = 2131101067;

    public static final int sp_13 = 2131101068;

    public static final int sp_14 = 2131101069;

    public static final int sp_15 = 2131101070;

    public static final int sp_16 = 2131101071;

    public static final int sp_17 = 2131101072;

    public static final int sp_18 = 2131101073;

    public static final int sp_19 = 2131101074;

    public static final int sp_20 = 2131101075;

    public static final int sp_21 = 2131101076;

    public static final int sp_22 = 2131101077;

    public static final int sp_23 = 2131101078;

    public static final int sp_24 = 2131101079;

    public static final int sp_25 = 2131101080;

    public static final int sp_28 = 2131101081;

    public static final int sp_30 = 2131101082;

    public static final int sp_32 = 2131101083;

    public static final int sp_34 = 2131101084;

    public static final int sp_36 = 2131101085;

    public static final int sp_38 = 2131101086;

    public static final int sp_40 = 2131101087;

    public static final int sp_42 = 2131101088;

    public static final int sp_48 = 2131101089;

    public static final int sp_6 = 2131101090;

    public static final int sp_7 = 2131101091;

    public static final int sp_8 = 2131101092;

    public static final int sp_9 = 2131101093;

    private dimen() {}
  }

  public static final class drawable {
    public static final int anim_drawable_loading_dialog_ = 2131165304;

    public static final int connect_btn_bg = 2131165317;

    public static final int ic_back_n = 2131165325;

    public static final int ic_back_p = 2131165326;

    public static final int ic_crop_n = 2131165336;

    public static final int ic_crop_p = 2131165337;

    public static final int ic_delete_n = 2131165338;

    public static final int ic_delete_p = 2131165339;

    public static final int ic_download1_n = 2131165340;

    public static final int ic_download_cancel_n = 2131165341;

    public static final int ic_download_n = 2131165342;

    public static final int ic_download_p = 2131165343;

    public static final int ic_download_pause_n = 2131165344;

    public static final int ic_download_start_n = 2131165345;

    public static final int ic_edit1_n = 2131165346;

    public static final int ic_edit_c = 2131165347;

    public static final int ic_edit_n = 2131165348;

    public static final int ic_file_type_downloaded = 2131165352;

    public static final int ic_file_type_video = 2131165353;

    public static final int ic_launcher_background = 2131165355;

    public static final int ic_launcher_foreground = 2131165356;

    public static final int ic_list_item_select_c = 2131165357;

    public static final int ic_list_item_select_n = 2131165358;

    public static final int ic_map_marker_end_en = 2131165362;

    public static final int ic_map_marker_end_zh = 2131165363;

    public static final int ic_map_marker_start_en = 2131165364;

    public static final int ic_map_marker_start_zh = 2131165365;

    public static final int ic_preview_battery_charge = 2131165375;

    public static final int ic_preview_battery_empty = 2131165376;

    public static final int ic_preview_battery_exhausted = 2131165377;

    public static final int ic_preview_battery_full = 2131165378;

    public static final int ic_preview_battery_high = 2131165379;

    public static final int ic_preview_battery_low = 2131165380;

    public static final int ic_preview_battery_med = 2131165381;

    public static final int ic_preview_tf_card = 2131165382;

    public static final int ic_select_all_c = 2131165384;

    public static final int ic_select_all_n = 2131165385;

    public static final int ic_share_n = 2131165386;

    public static final int ic_videoview_enlarge_black_n = 2131165390;

    public static final int ic_videoview_enlarge_white_n = 2131165391;

    public static final int ic_videoview_narrow_n = 2131165392;

    public static final int ic_videoview_pause_n = 2131165393;

    public static final int ic_videoview_play_n = 2131165394;

    public static final int icon_live = 2131165398;

    public static final int img_welcome_bg = 2131165399;

    public static final int layer_download_dialog_progress_bar = 2131165400;

    public static final int layer_splash_screen = 2131165401;

    public static final int layer_videoview_seekbar_progress = 2131165402;

    public static final int layer_water_progress = 2131165403;

    public static final int live_disable = 2131165404;

    public static final int live_enable = 2131165405;

    public static final int selector_common_back = 2131165484;

    public static final int selector_filelist_crop = 2131165485;

    public static final int selector_filelist_delete = 2131165486;

    public static final int selector_filelist_download = 2131165487;

    public static final int selector_filelist_edit = 2131165488;

    public static final int selector_filelist_select = 2131165489;

    public static final int selector_filelist_select_all = 2131165490;

    public static final int selector_filelist_tab_indicator = 2131165491;

    public static final int selector_home_tab_indicator = 2131165492;

    public static final int selector_segmentview_child_end = 2131165494;

    public static final int selector_segmentview_child_normal = 2131165495;

    public static final int selector_segmentview_child_start = 2131165496;

    public static final int selector_segmentview_child_textcolor = 2131165497;

    public static final int selector_sr_thumb = 2131165498;

    public static final int selector_sr_track = 2131165499;

    public static final int shape_bg_download_dialog = 2131165500;

    public static final int shape_btn_download_dialog = 2131165501;

    public static final int shape_common_body_bg = 2131165502;

    public static final int shape_common_title_bg = 2131165503;

    public static final int shape_filelist_tab_indicator_n = 2131165504;

    public static final int shape_filelist_tab_indicator_s = 2131165505;

    public static final int shape_home_tab_bg = 2131165506;

    public static final int shape_home_tab_indicator_c = 2131165507;

    public static final int shape_preview_rec_state = 2131165508;

    public static final int shape_segmentview_bg = 2131165509;

    public static final int shape_videoview_seek_thumb = 2131165510;

    public static final int shape_water_mark_map = 2131165511;

    public static final int shape_water_progress = 2131165512;

    private drawable() {}
  }

  public static final class id {
    public static final int ble_connect_btn = 2131230821;

    public static final int ble_name_tv = 2131230822;

    public static final int btn_download_cancel = 2131230831;

    public static final int btn_download_ctrl = 2131230832;

    public static final int btn_file_download_cancel = 2131230833;

    public static final int btn_file_download_pause = 2131230834;

    public static final int cancel = 2131230837;

    public static final int card = 2131230839;

    public static final int card_tv = 2131230840;

    public static final int cardview_filelist_dataitem_container = 2131230841;

    public static final int cb_filelist_dataitem_check = 2131230843;

    public static final int cb_filelist_header_edit = 2131230844;

    public static final int connection_retry = 2131230864;

    public static final int connection_tip_tv = 2131230865;

    public static final int content = 2131230868;

    public static final int content_tv = 2131230871;

    public static final int cus_option_rl = 2131230880;

    public static final int dialog_dis_tv = 2131230898;

    public static final int dialog_percentage_tv = 2131230899;

    public static final int dialog_recycler = 2131230900;

    public static final int down_current = 2131230908;

    public static final int down_progress = 2131230909;

    public static final int end_time_tv = 2131230930;

    public static final int file_name = 2131230939;

    public static final int fl_device_file_page_container = 2131230950;

    public static final int fragment_home_parent_nsv = 2131230955;

    public static final int grant_permissions_location_bluetooth_detail = 2131230962;

    public static final int group_recyclerview = 2131230966;

    public static final int home_fragment_container = 2131230975;

    public static final int home_navigation_layout = 2131230976;

    public static final int home_permission_detail = 2131230977;

    public static final int home_permission_grant = 2131230978;

    public static final int home_permission_grant_tip = 2131230979;

    public static final int home_tab_camera = 2131230980;

    public static final int home_tab_playback = 2131230981;

    public static final int home_tab_setting = 2131230982;

    public static final int home_tabs_container = 2131230983;

    public static final int img_ = 2131230993;

    public static final int img_altitude = 2131230994;

    public static final int img_aspeed = 2131230995;

    public static final int img_compass = 2131230996;

    public static final int img_plate = 2131230997;

    public static final int img_speed = 2131230998;

    public static final int img_track = 2131230999;

    public static final int img_turn = 2131231000;

    public static final int include_title = 2131231002;

    public static final int iv_content_right = 2131231010;

    public static final int iv_downloaded = 2131231011;

    public static final int iv_empty_ic = 2131231012;

    public static final int iv_filelist_dataitem_thumb = 2131231013;

    public static final int iv_filelist_dataitem_type = 2131231014;

    public static final int iv_filelist_footer_delete = 2131231015;

    public static final int iv_filelist_footer_download = 2131231016;

    public static final int iv_filelist_footer_select_all = 2131231017;

    public static final int iv_filelist_header_back = 2131231018;

    public static final int iv_filelist_header_crop = 2131231019;

    public static final int iv_filelist_tab_item_indicator = 2131231020;

    public static final int iv_live = 2131231021;

    public static final int iv_live_image = 2131231022;

    public static final int iv_muit_language_back = 2131231023;

    public static final int iv_top_bar_left = 2131231024;

    public static final int layout_bottom_nav = 2131231029;

    public static final int layout_img_title = 2131231030;

    public static final int linear_bottom = 2131231037;

    public static final int ll_content = 2131231040;

    public static final int ll_filelist_footer = 2131231041;

    public static final int ll_hot_root = 2131231042;

    public static final int ll_root_mult_language = 2131231043;

    public static final int ll_time = 2131231044;

    public static final int location = 2131231045;

    public static final int mapview = 2131231048;

    public static final int media_ctrl = 2131231074;

    public static final int media_ctrl_current_time = 2131231075;

    public static final int media_ctrl_gesture_brightness = 2131231076;

    public static final int media_ctrl_gesture_brightness_value = 2131231077;

    public static final int media_ctrl_gesture_ff = 2131231078;

    public static final int media_ctrl_gesture_ff_target = 2131231079;

    public static final int media_ctrl_gesture_ff_total = 2131231080;

    public static final int media_ctrl_gesture_ff_value = 2131231081;

    public static final int media_ctrl_gesture_volume = 2131231083;

    public static final int media_ctrl_gesture_volume_icon = 2131231084;

    public static final int media_ctrl_gesture_volume_value = 2131231085;

    public static final int media_ctrl_progress = 2131231087;

    public static final int media_ctrl_resize = 2131231088;

    public static final int media_ctrl_simple_play = 2131231089;

    public static final int media_ctrl_total_time = 2131231092;

    public static final int media_info_back = 2131231093;

    public static final int media_info_title = 2131231095;

    public static final int media_status_loading = 2131231096;

    public static final int media_status_tip = 2131231098;

    public static final int menu_expand_layout_title = 2131231099;

    public static final int menu_expand_relative = 2131231100;

    public static final int menu_item_view_content = 2131231101;

    public static final int menu_item_view_title = 2131231102;

    public static final int menu_recyclerview = 2131231103;

    public static final int menu_setting_title = 2131231104;

    public static final int message = 2131231105;

    public static final int miv_menu_item_app_version = 2131231110;

    public static final int miv_menu_item_clear_cache = 2131231111;

    public static final int miv_menu_item_contact_us = 2131231112;

    public static final int miv_menu_item_english = 2131231113;

    public static final int miv_menu_item_faq = 2131231114;

    public static final int miv_menu_item_hans = 2131231115;

    public static final int miv_menu_item_hanz = 2131231116;

    public static final int miv_menu_item_icp = 2131231117;

    public static final int miv_menu_item_ja = 2131231118;

    public static final int miv_menu_item_muit_language = 2131231119;

    public static final int miv_menu_item_privacy_policy = 2131231120;

    public static final int miv_menu_item_russian = 2131231121;

    public static final int miv_menu_item_user_agreement = 2131231122;

    public static final int negativeButton = 2131231165;

    public static final int options1 = 2131231197;

    public static final int options2 = 2131231198;

    public static final int options3 = 2131231199;

    public static final int optionspicker = 2131231200;

    public static final int photo_browse_delete = 2131231219;

    public static final int photo_browse_display = 2131231220;

    public static final int photo_browse_download = 2131231221;

    public static final int photo_browse_name = 2131231222;

    public static final int photo_browse_refresh = 2131231223;

    public static final int photo_browse_share = 2131231224;

    public static final int positiveButton = 2131231228;

    public static final int ppc_live = 2131231231;

    public static final int preview_bg = 2131231233;

    public static final int preview_component_device_state = 2131231234;

    public static final int preview_component_device_state_land = 2131231235;

    public static final int preview_component_hotkey = 2131231236;

    public static final int preview_component_main_key_portrait = 2131231237;

    public static final int preview_component_map_container = 2131231238;

    public static final int preview_component_rec_state = 2131231239;

    public static final int preview_component_timer_photo_state = 2131231240;

    public static final int preview_component_title = 2131231241;

    public static final int preview_device_state_battery = 2131231242;

    public static final int preview_device_state_resolution = 2131231243;

    public static final int preview_device_state_tf_card = 2131231244;

    public static final int preview_hotkey_audio = 2131231245;

    public static final int preview_hotkey_pip = 2131231246;

    public static final int preview_hotkey_player_full = 2131231247;

    public static final int preview_hotkey_snapshot = 2131231248;

    public static final int preview_hotkey_water_mode = 2131231249;

    public static final int preview_map_container = 2131231250;

    public static final int preview_map_permission_tip = 2131231251;

    public static final int preview_menu_container = 2131231252;

    public static final int preview_operation_media_file = 2131231253;

    public static final int preview_operation_media_file_landscape = 2131231254;

    public static final int preview_operation_menu = 2131231255;

    public static final int preview_operation_menu_landscape = 2131231256;

    public static final int preview_operation_mode_list = 2131231257;

    public static final int preview_operation_record = 2131231258;

    public static final int preview_operation_record_landscape = 2131231259;

    public static final int preview_operation_toggle_work_mode = 2131231260;

    public static final int preview_recording_timer = 2131231261;

    public static final int preview_recording_timer_text = 2131231262;

    public static final int preview_root_container = 2131231263;

    public static final int preview_timed_capture_state = 2131231264;

    public static final int preview_video_view = 2131231265;

    public static final int preview_video_view_container = 2131231266;

    public static final int preview_view_container = 2131231267;

    public static final int preview_workmode_item_container = 2131231268;

    public static final int preview_workmode_item_image = 2131231269;

    public static final int preview_workmode_item_name = 2131231270;

    public static final int progress_download = 2131231272;

    public static final int recycler_file_download_list = 2131231277;

    public static final int recycler_file_list = 2131231278;

    public static final int rg_main_tab_bar = 2131231282;

    public static final int right_tag_img = 2131231287;

    public static final int rl_camera_header = 2131231288;

    public static final int rl_filelist_dataitem_bg = 2131231289;

    public static final int rl_img_container = 2131231290;

    public static final int rl_title_container = 2131231291;

    public static final int rl_web_content = 2131231292;

    public static final int rl_web_header = 2131231293;

    public static final int sr_frame = 2131231345;

    public static final int sr_group = 2131231346;

    public static final int sr_parent = 2131231347;

    public static final int sr_tv = 2131231348;

    public static final int start_time_tv = 2131231362;

    public static final int swiper_refresh_layout = 2131231370;

    public static final int switch_sr = 2131231371;

    public static final int title = 2131231404;

    public static final int title_tv = 2131231407;

    public static final int tl_filelist_tabs = 2131231408;

    public static final int tpb_main_tab_bar_camera = 2131231414;

    public static final int tpb_main_tab_bar_palyback = 2131231415;

    public static final int tpb_main_tab_bar_settings = 2131231416;

    public static final int tv_ble_title = 2131231429;

    public static final int tv_cancel = 2131231430;

    public static final int tv_connect_status = 2131231431;

    public static final int tv_copy_notice = 2131231432;

    public static final int tv_copy_title = 2131231433;

    public static final int tv_download_name = 2131231434;

    public static final int tv_download_size = 2131231435;

    public static final int tv_dual_memory_choose_edit = 2131231436;

    public static final int tv_dual_memory_emmc = 2131231437;

    public static final int tv_dual_memory_tf = 2131231438;

    public static final int tv_filelist_dataitem_size = 2131231439;

    public static final int tv_filelist_dataitem_time = 2131231440;

    public static final int tv_filelist_header_title = 2131231441;

    public static final int tv_filelist_headeritem_title = 2131231442;

    public static final int tv_filelist_tab_item_title = 2131231443;

    public static final int tv_list_empty = 2131231444;

    public static final int tv_submit = 2131231445;

    public static final int tv_tip = 2131231446;

    public static final int tv_title = 2131231447;

    public static final int tv_top_bar_title = 2131231448;

    public static final int video_playback_component_main_key = 2131231455;

    public static final int video_playback_component_title = 2131231456;

    public static final int video_playback_file_delete = 2131231457;

    public static final int video_playback_file_time = 2131231458;

    public static final int video_playback_header_back = 2131231459;

    public static final int video_playback_header_download = 2131231460;

    public static final int video_playback_header_edit = 2131231461;

    public static final int video_playback_header_share = 2131231462;

    public static final int video_playback_header_title = 2131231463;

    public static final int video_playback_map_container = 2131231464;

    public static final int video_playback_video_view = 2131231465;

    public static final int video_playback_view_container = 2131231466;

    public static final int video_trim_file_datetime_rl = 2131231467;

    public static final int video_trim_file_datetime_tv = 2131231468;

    public static final int video_trim_header_back = 2131231469;

    public static final int video_trim_header_container = 2131231470;

    public static final int video_trim_header_cut = 2131231471;

    public static final int video_trim_header_title = 2131231472;

    public static final int video_trim_player = 2131231473;

    public static final int video_trim_rangeseekbar_container = 2131231474;

    public static final int video_trim_thumb_item_image = 2131231475;

    public static final int video_trim_thumbnail_container = 2131231476;

    public static final int video_trim_thumbnail_list = 2131231477;

    public static final int video_trim_thumbnail_seekbar = 2131231478;

    public static final int view_internal_bg = 2131231479;

    public static final int view_last_click_time = 2131231480;

    public static final int view_media_ctrl_gesture_ref = 2131231481;

    public static final int view_media_ctrl_simple_ref = 2131231482;

    public static final int view_media_ctrl_standard_ref = 2131231483;

    public static final int view_media_info_ref = 2131231484;

    public static final int view_media_status_ref = 2131231485;

    public static final int viewpager_file = 2131231492;

    public static final int water_progress = 2131231495;

    public static final int wifi_list_item_name = 2131231497;

    public static final int xmapview_baidu = 2131231506;

    public static final int xmapview_google = 2131231507;

    public static final int xv_live = 2131231508;

    private id() {}
  }

  public static final class layout {
    public static final int activity_device_file = 2131427356;

    public static final int activity_home = 2131427357;

    public static final int activity_photo_browse = 2131427358;

    public static final int activity_preview = 2131427359;

    public static final int activity_video_playback = 2131427360;

    public static final int activity_video_trim = 2131427361;

    public static final int activity_welcome = 2131427362;

    public static final int bottom_nav_bar = 2131427363;

    public static final int child_menu_item_view = 2131427364;

    public static final int dialog_ble_list = 2131427381;

    public static final int dialog_copy_list = 2131427382;

    public static final int dialog_custom_fragment = 2131427383;

    public static final int dialog_download = 2131427384;

    public static final int dialog_loading = 2131427385;

    public static final int dialog_normal_layout = 2131427386;

    public static final int dialog_water_mark = 2131427387;

    public static final int dialog_wifi_list = 2131427388;

    public static final int download_recycler_item = 2131427389;

    public static final int file_recycler_item_data = 2131427390;

    public static final int file_recycler_item_empty = 2131427391;

    public static final int file_recycler_item_header = 2131427392;

    public static final int fragment_baidu_map = 2131427393;

    public static final int fragment_file_manager = 2131427394;

    public static final int fragment_file_manager_container = 2131427395;

    public static final int fragment_google_map = 2131427396;

    public static final int fragment_muit_language = 2131427397;

    public static final int fragment_setting = 2131427398;

    public static final int fragment_webview = 2131427399;

    public static final int item_preview_workmode_ = 2131427403;

    public static final int item_video_trim_thumb = 2131427404;

    public static final int item_wifi_list = 2131427405;

    public static final int layout_live_photo_component = 2131427407;

    public static final int layout_page_connect = 2131427410;

    public static final int layout_permission_hint = 2131427411;

    public static final int myfragment_menu = 2131427471;

    public static final int pop_window_dual_memory_change = 2131427482;

    public static final int top_back_title_bar = 2131427489;

    public static final int view_ble_item = 2131427490;

    public static final int view_copy_item = 2131427491;

    public static final int view_custom_picker = 2131427492;

    public static final int view_filelist_tab_item = 2131427493;

    public static final int view_map_component = 2131427494;

    public static final int view_media_controller = 2131427495;

    public static final int view_media_controller_gesture = 2131427496;

    public static final int view_media_controller_simple = 2131427497;

    public static final int view_media_controller_standard = 2131427498;

    public static final int view_media_info = 2131427499;

    public static final int view_media_status = 2131427500;

    public static final int view_menu_expand_layout = 2131427501;

    public static final int view_menu_item = 2131427502;

    public static final int view_preview_device_state = 2131427503;

    public static final int view_preview_hot_key = 2131427504;

    public static final int view_preview_main_key_landscape = 2131427505;

    public static final int view_preview_main_key_portrait = 2131427506;

    public static final int view_preview_map_container = 2131427507;

    public static final int view_preview_rec_state = 2131427508;

    public static final int view_preview_timer_photo_state = 2131427509;

    public static final int view_sr_groupview = 2131427510;

    public static final int view_video_playback_main_key = 2131427511;

    public static final int view_video_playback_map_container = 2131427512;

    public static final int view_video_playback_title = 2131427513;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_accelerated_bitmap_bg_cn = 2131558400;

    public static final int ic_accelerated_bitmap_bg_en = 2131558401;

    public static final int ic_accelerated_pw_bg_cn = 2131558402;

    public static final int ic_accelerated_pw_bg_en = 2131558403;

    public static final int ic_altitude_preview = 2131558404;

    public static final int ic_altitudle_sr_big_cn = 2131558405;

    public static final int ic_altitudle_sr_big_en = 2131558406;

    public static final int ic_altitudle_sr_cn = 2131558407;

    public static final int ic_altitudle_sr_en = 2131558408;

    public static final int ic_aspeed_checked = 2131558409;

    public static final int ic_aspeed_unchecked = 2131558410;

    public static final int ic_atitude_checked = 2131558411;

    public static final int ic_atitude_unchecked = 2131558412;

    public static final int ic_common_back_white = 2131558413;

    public static final int ic_compass = 2131558414;

    public static final int ic_compass_checked = 2131558415;

    public static final int ic_compass_pointer_sr = 2131558416;

    public static final int ic_compass_preview = 2131558417;

    public static final int ic_compass_sr = 2131558418;

    public static final int ic_compass_unchecked = 2131558419;

    public static final int ic_confirm = 2131558420;

    public static final int ic_cut_ok = 2131558421;

    public static final int ic_dialog_loading = 2131558422;

    public static final int ic_gps = 2131558423;

    public static final int ic_gyro_angle = 2131558424;

    public static final int ic_launcher = 2131558425;

    public static final int ic_launcher_background = 2131558426;

    public static final int ic_launcher_foreground = 2131558427;

    public static final int ic_launcher_round = 2131558428;

    public static final int ic_map_location = 2131558429;

    public static final int ic_map_marker = 2131558430;

    public static final int ic_menu_expand_view_down = 2131558431;

    public static final int ic_menu_expand_view_up = 2131558432;

    public static final int ic_menu_item_view_next = 2131558433;

    public static final int ic_menu_type_device = 2131558434;

    public static final int ic_menu_type_photo = 2131558435;

    public static final int ic_menu_type_quality = 2131558436;

    public static final int ic_menu_type_recording = 2131558437;

    public static final int ic_motorbike_steering = 2131558438;

    public static final int ic_motorbike_turn_checked = 2131558439;

    public static final int ic_motorbike_turn_unchecked = 2131558440;

    public static final int ic_preview_audio_off = 2131558441;

    public static final int ic_preview_audio_off_full = 2131558442;

    public static final int ic_preview_audio_on = 2131558443;

    public static final int ic_preview_audio_on_full = 2131558444;

    public static final int ic_preview_photo = 2131558445;

    public static final int ic_preview_photo_mode = 2131558446;

    public static final int ic_preview_pictures_default = 2131558447;

    public static final int ic_preview_pip = 2131558448;

    public static final int ic_preview_player_full = 2131558449;

    public static final int ic_preview_record_start = 2131558450;

    public static final int ic_preview_record_stop = 2131558451;

    public static final int ic_preview_setting = 2131558452;

    public static final int ic_preview_snapshot = 2131558453;

    public static final int ic_preview_snapshot_full = 2131558454;

    public static final int ic_preview_video_mode = 2131558455;

    public static final int ic_preview_water_mode = 2131558456;

    public static final int ic_preview_workmode_lapse_rec = 2131558457;

    public static final int ic_preview_workmode_photo = 2131558458;

    public static final int ic_preview_workmode_rec = 2131558459;

    public static final int ic_preview_workmode_timed_capture = 2131558460;

    public static final int ic_routreport_cn = 2131558461;

    public static final int ic_routreport_cn_tw = 2131558462;

    public static final int ic_routreport_en = 2131558463;

    public static final int ic_scan_checked = 2131558464;

    public static final int ic_scan_un_checked = 2131558465;

    public static final int ic_speed = 2131558466;

    public static final int ic_speed_0 = 2131558467;

    public static final int ic_speed_checked = 2131558468;

    public static final int ic_speed_pointer_sr = 2131558469;

    public static final int ic_speed_pw_bg = 2131558470;

    public static final int ic_speed_sr = 2131558471;

    public static final int ic_speed_unchecked = 2131558472;

    public static final int ic_steering = 2131558473;

    public static final int ic_steering_bg_cn = 2131558474;

    public static final int ic_steering_bg_cn_tw = 2131558475;

    public static final int ic_steering_bg_en = 2131558476;

    public static final int ic_tab_camera = 2131558477;

    public static final int ic_tab_replay = 2131558478;

    public static final int ic_tab_settings = 2131558479;

    public static final int ic_track_big_cn = 2131558480;

    public static final int ic_track_big_cn_tw = 2131558481;

    public static final int ic_track_big_en = 2131558482;

    public static final int ic_track_checked = 2131558483;

    public static final int ic_track_unchecked = 2131558484;

    public static final int ic_turn_checked = 2131558485;

    public static final int ic_turn_left_180 = 2131558486;

    public static final int ic_turn_left_45 = 2131558487;

    public static final int ic_turn_left_90 = 2131558488;

    public static final int ic_turn_on_1 = 2131558489;

    public static final int ic_turn_on_2 = 2131558490;

    public static final int ic_turn_on_3 = 2131558491;

    public static final int ic_turn_on_4 = 2131558492;

    public static final int ic_turn_on_5 = 2131558493;

    public static final int ic_turn_on_6 = 2131558494;

    public static final int ic_turn_on_7 = 2131558495;

    public static final int ic_turn_on_8 = 2131558496;

    public static final int ic_turn_right_180 = 2131558497;

    public static final int ic_turn_right_45 = 2131558498;

    public static final int ic_turn_right_90 = 2131558499;

    public static final int ic_turn_unchecked = 2131558500;

    public static final int ic_videotrim_seekbar = 2131558501;

    public static final int ic_videotrim_thumb_handle = 2131558502;

    public static final int img_connection_camera = 2131558503;

    public static final int img_connection_wifi = 2131558504;

    public static final int img_connection_wifi_bg = 2131558505;

    public static final int img_file_list_empty = 2131558506;

    public static final int img_file_list_placeholder = 2131558507;

    private mipmap() {}
  }

  public static final class raw {
    public static final int captrue = 2131689472;

    public static final int startrecord = 2131689473;

    public static final int stoprecord = 2131689474;

    private raw() {}
  }

  public static final class string {
    public static final int _plate_decode_over = 2131755008;

    public static final int already_loaded = 2131755036;

    public static final int app_name = 2131755038;

    public static final int ar_decode_progress = 2131755040;

    public static final int ar_decodeing = 2131755041;

    public static final int camera_setting_titel = 2131755054;

    public static final int cancel = 2131755055;

    public static final int cancel_editor = 2131755056;

    public static final int clip_video_edit_failed = 2131755061;

    public static final int clip_video_edit_success = 2131755062;

    public static final int connect_ble_connect_ing = 2131755063;

    public static final int connect_ble_fail_Unopen = 2131755064;

    public static final int connect_ble_fail_Unopen_gps = 2131755065;

    public static final int connect_ble_fail_unsupport = 2131755066;

    public static final int connect_ble_scan_fail = 2131755067;

    public static final int connect_ble_scaning = 2131755068;

    public static final int connect_ble_success = 2131755069;

    public static final int connect_connect_dev_ing = 2131755070;

    public static final int connect_connect_failed_retrying = 2131755071;

    public static final int connect_connect_success = 2131755072;

    public static final int connect_fail = 2131755073;

    public static final int connect_hint_error_automatic_wifi_connection_failed = 2131755074;

    public static final int connect_hint_error_bluetooth_communication_abnormal = 2131755075;

    public static final int connect_hint_error_bluetooth_connection_failed = 2131755076;

    public static final int connect_hint_error_bluetooth_function_disabled = 2131755077;

    public static final int connect_hint_error_insufficient_authority = 2131755078;

    public static final int connect_hint_error_internal_error = 2131755079;

    public static final int connect_hint_error_location_function_disabled = 2131755080;

    public static final int connect_hint_error_no_available_bluetooth_list = 2131755081;

    public static final int connect_hint_error_no_list_of_available_wifi = 2131755082;

    public static final int connect_hint_error_not_support_bluetooth = 2131755083;

    public static final int connect_hint_error_parame = 2131755084;

    public static final int connect_hint_error_task_cancelled = 2131755085;

    public static final int connect_hint_error_uninit = 2131755086;

    public static final int connect_hint_error_unprepare = 2131755087;

    public static final int connect_hint_error_wifi_function_disabled = 2131755088;

    public static final int connect_hint_password_lenth = 2131755089;

    public static final int connect_need_permission = 2131755090;

    public static final int connect_permission_confirm = 2131755091;

    public static final int connect_permission_reject = 2131755092;

    public static final int connect_permission_unfinished = 2131755093;

    public static final int connect_please_input_wifi_password = 2131755094;

    public static final int connect_please_retry = 2131755095;

    public static final int connect_please_select_ble = 2131755096;

    public static final int connect_please_select_wifi = 2131755097;

    public static final int connect_please_turn_on_the_bluetooth = 2131755098;

    public static final int connect_please_turn_on_the_location = 2131755099;

    public static final int connect_please_turn_on_the_wifi = 2131755100;

    public static final int connect_search_in_bluetooth = 2131755101;

    public static final int connect_search_wifi = 2131755102;

    public static final int connect_wifi_connect_ing = 2131755103;

    public static final int connect_wifi_connection_failed = 2131755104;

    public static final int connect_wifi_scaning = 2131755105;

    public static final int connection = 2131755106;

    public static final int connection_ble_list = 2131755107;

    public static final int connection_retry = 2131755108;

    public static final int connection_tips = 2131755109;

    public static final int connection_title = 2131755110;

    public static final int connection_title_ble = 2131755111;

    public static final int connection_wifi_list = 2131755112;

    public static final int delete_completed = 2131755113;

    public static final int delete_failed = 2131755114;

    public static final int dialog_confirm_message_delete = 2131755115;

    public static final int download_all_cancel = 2131755116;

    public static final int download_all_pause = 2131755117;

    public static final int download_completed = 2131755118;

    public static final int download_error = 2131755119;

    public static final int download_no_task = 2131755120;

    public static final int download_single_pause = 2131755121;

    public static final int faq_titel = 2131755127;

    public static final int file_copy_error_no_file = 2131755128;

    public static final int file_copy_error_write_fail = 2131755129;

    public static final int file_copy_list = 2131755130;

    public static final int file_copy_notice = 2131755131;

    public static final int file_copy_progress = 2131755132;

    public static final int file_empty = 2131755133;

    public static final int file_footer_delete = 2131755134;

    public static final int file_footer_download = 2131755135;

    public static final int file_footer_select_all = 2131755136;

    public static final int file_footer_unselect_all = 2131755137;

    public static final int file_head_menu_disk_change_failed = 2131755138;

    public static final int file_head_menu_dual_memory_choose = 2131755139;

    public static final int file_head_menu_dual_memory_emmc = 2131755140;

    public static final int file_head_menu_dual_memory_tf_card = 2131755141;

    public static final int file_head_title_device = 2131755142;

    public static final int file_head_title_local_normal = 2131755143;

    public static final int file_head_title_local_processed = 2131755144;

    public static final int file_list_get_device_files_error = 2131755145;

    public static final int file_no_selected = 2131755146;

    public static final int file_save_success = 2131755147;

    public static final int file_tab_title_cut = 2131755148;

    public static final int file_tab_title_evideo = 2131755149;

    public static final int file_tab_title_photo = 2131755150;

    public static final int file_tab_title_video = 2131755151;

    public static final int filter_black_and_white = 2131755152;

    public static final int filter_cool = 2131755153;

    public static final int filter_cool_white = 2131755154;

    public static final int filter_cream = 2131755155;

    public static final int filter_dopamine = 2131755156;

    public static final int filter_gothic = 2131755157;

    public static final int filter_instant_film = 2131755158;

    public static final int filter_japanese_style = 2131755159;

    public static final int filter_monochrome_blue = 2131755160;

    public static final int filter_monochrome_green = 2131755161;

    public static final int filter_monochrome_red = 2131755162;

    public static final int filter_monochrome_yellow = 2131755163;

    public static final int filter_negative = 2131755164;

    public static final int filter_normal = 2131755165;

    public static final int filter_nostalgic = 2131755166;

    public static final int filter_portrait_ccd_exposure = 2131755167;

    public static final int filter_portrait_ccd_warm = 2131755168;

    public static final int filter_portrait_cool = 2131755169;

    public static final int filter_portrait_cream_ins = 2131755170;

    public static final int filter_portrait_cyber_style = 2131755171;

    public static final int filter_portrait_electric_blue = 2131755172;

    public static final int filter_portrait_film = 2131755173;

    public static final int filter_portrait_film_movie = 2131755174;

    public static final int filter_portrait_forest_green = 2131755175;

    public static final int filter_portrait_fresh = 2131755176;

    public static final int filter_portrait_hong_kong_style = 2131755177;

    public static final int filter_portrait_ins_korean_style = 2131755178;

    public static final int filter_portrait_light_speed_purple = 2131755179;

    public static final int filter_portrait_lolita_style = 2131755180;

    public static final int filter_portrait_milky_green = 2131755181;

    public static final int filter_portrait_nostalgic = 2131755182;

    public static final int filter_portrait_olympus_blue = 2131755183;

    public static final int filter_portrait_pixel_yellow = 2131755184;

    public static final int filter_portrait_professional = 2131755185;

    public static final int filter_portrait_retro = 2131755186;

    public static final int filter_portrait_retro_gray = 2131755187;

    public static final int filter_portrait_silent_film = 2131755188;

    public static final int filter_portrait_tipsy_pink = 2131755189;

    public static final int filter_portrait_translucent_white_skin = 2131755190;

    public static final int filter_portrait_trendy_toy_red = 2131755191;

    public static final int filter_portrait_twilight = 2131755192;

    public static final int filter_portrait_vibrant_food = 2131755193;

    public static final int filter_portrait_vivid = 2131755194;

    public static final int filter_portrait_y2k_style = 2131755195;

    public static final int filter_retro = 2131755196;

    public static final int filter_scenery_film = 2131755197;

    public static final int filter_vivid = 2131755198;

    public static final int filter_warm = 2131755199;

    public static final int get_permission_fail = 2131755200;

    public static final int get_permission_know = 2131755201;

    public static final int get_permission_location_remind = 2131755202;

    public static final int get_permission_refuse = 2131755203;

    public static final int get_permission_storage_remind = 2131755204;

    public static final int get_permission_success = 2131755205;

    public static final int google_maps_key = 2131755206;

    public static final int grant_permission = 2131755207;

    public static final int grant_permission_storage = 2131755208;

    public static final int grant_permission_storage_detail = 2131755209;

    public static final int grant_permission_storage_tip = 2131755210;

    public static final int grant_permissions_location_bluetooth_detail = 2131755211;

    public static final int hint_editing = 2131755213;

    public static final int home_bottom_tab_camera = 2131755214;

    public static final int home_bottom_tab_file = 2131755215;

    public static final int home_confirm_dialog_button_negative = 2131755216;

    public static final int home_confirm_dialog_button_positive = 2131755217;

    public static final int home_confirm_dialog_message_four = 2131755218;

    public static final int home_confirm_dialog_message_one = 2131755219;

    public static final int home_confirm_dialog_message_three = 2131755220;

    public static final int home_confirm_dialog_message_two = 2131755221;

    public static final int home_confirm_dialog_title = 2131755222;

    public static final int home_exit_tip = 2131755223;

    public static final int image_browse_titel = 2131755225;

    public static final int iphone_memony_out = 2131755226;

    public static final int lapse_rec_second = 2131755228;

    public static final int last_no_record = 2131755229;

    public static final int latest_update = 2131755230;

    public static final int linksdk_menu_option_burst = 2131755231;

    public static final int linksdk_menu_option_fps = 2131755232;

    public static final int linksdk_menu_option_hour = 2131755233;

    public static final int linksdk_menu_option_minute = 2131755234;

    public static final int linksdk_menu_option_minutes = 2131755235;

    public static final int linksdk_menu_option_timer_photo = 2131755236;

    public static final int linksdk_menu_option_tip = 2131755237;

    public static final int linksdk_menu_vin_code = 2131755238;

    public static final int linksdk_menu_wdr = 2131755239;

    public static final int live_photo_off = 2131755240;

    public static final int live_photo_on = 2131755241;

    public static final int loading_more_data = 2131755242;

    public static final int loadmore_error = 2131755243;

    public static final int loadmore_loading = 2131755244;

    public static final int loadmore_none = 2131755245;

    public static final int loadmore_success = 2131755246;

    public static final int location_permission = 2131755247;

    public static final int main_album_titel = 2131755265;

    public static final int main_already_connect = 2131755266;

    public static final int main_connect_camera = 2131755267;

    public static final int main_connect_ing = 2131755268;

    public static final int main_connect_titel = 2131755269;

    public static final int menu_command_date = 2131755292;

    public static final int menu_command_date_time = 2131755293;

    public static final int menu_command_emmc_space = 2131755294;

    public static final int menu_command_format_emmc = 2131755295;

    public static final int menu_command_format_tf_card = 2131755296;

    public static final int menu_command_gyro_option_dialog_title = 2131755297;

    public static final int menu_command_reset = 2131755298;

    public static final int menu_command_slow_motion = 2131755299;

    public static final int menu_command_space = 2131755300;

    public static final int menu_command_tf_card_space = 2131755301;

    public static final int menu_command_time_lapse_resolution = 2131755302;

    public static final int menu_command_volume = 2131755303;

    public static final int menu_confirm_dialog_message_format_emmc = 2131755304;

    public static final int menu_confirm_dialog_message_format_tf_card = 2131755305;

    public static final int menu_confirm_dialog_message_reset = 2131755306;

    public static final int menu_confirm_dialog_title_reset = 2131755307;

    public static final int menu_input_dialog_less_input = 2131755308;

    public static final int menu_input_dialog_message_password = 2131755309;

    public static final int menu_input_dialog_message_ssid = 2131755310;

    public static final int menu_input_dialog_more_input = 2131755311;

    public static final int menu_input_dialog_no_change = 2131755312;

    public static final int menu_input_dialog_no_input = 2131755313;

    public static final int menu_input_dialog_title_device_name = 2131755314;

    public static final int menu_input_dialog_title_password = 2131755315;

    public static final int menu_input_dialog_title_ssid = 2131755316;

    public static final int menu_input_second = 2131755317;

    public static final int menu_opiton_period_dis = 2131755318;

    public static final int menu_option_end_time = 2131755319;

    public static final int menu_option_interval = 2131755320;

    public static final int menu_option_period_mode = 2131755321;

    public static final int menu_option_period_photo = 2131755322;

    public static final int menu_option_period_switch = 2131755323;

    public static final int menu_option_period_timelapse = 2131755324;

    public static final int menu_option_period_tips = 2131755325;

    public static final int menu_option_period_vide = 2131755326;

    public static final int menu_option_period_working_time = 2131755327;

    public static final int menu_option_start_time = 2131755328;

    public static final int native_error = 2131755395;

    public static final int network_anomalies = 2131755401;

    public static final int no_sr_added = 2131755402;

    public static final int notify_battery_low = 2131755403;

    public static final int notify_microphone_off = 2131755404;

    public static final int notify_microphone_on = 2131755405;

    public static final int notify_parking_guards_close = 2131755406;

    public static final int notify_parking_guards_open = 2131755407;

    public static final int ok = 2131755408;

    public static final int parking_guard_motion_g_sensor_mode = 2131755409;

    public static final int parking_guard_time_lapse_mode = 2131755410;

    public static final int photo_browse_image_load_fail = 2131755423;

    public static final int photo_browse_no_more_data = 2131755424;

    public static final int please_wait_plate_over = 2131755433;

    public static final int policy_titel = 2131755434;

    public static final int preview_shooting_fail = 2131755435;

    public static final int preview_timed_capture_tip = 2131755436;

    public static final int preview_tip_capture_fail = 2131755437;

    public static final int preview_tip_capture_ok = 2131755438;

    public static final int preview_tip_lapse_rec_error = 2131755439;

    public static final int preview_tip_lock = 2131755440;

    public static final int preview_tip_loop_rec_error = 2131755441;

    public static final int preview_tip_not_rec_mode = 2131755442;

    public static final int preview_tip_record_fail = 2131755443;

    public static final int preview_tip_stop_photo = 2131755444;

    public static final int preview_tip_stop_rec = 2131755445;

    public static final int preview_tip_tf_card_slow = 2131755446;

    public static final int pull_down_refresh = 2131755447;

    public static final int pull_load_more = 2131755448;

    public static final int refreshing_data = 2131755449;

    public static final int release_load_more = 2131755450;

    public static final int release_refresh_immediately = 2131755451;

    public static final int set_confirm_dialog_message_clear_cache = 2131755456;

    public static final int set_confirm_dialog_title_update = 2131755457;

    public static final int setting_fail = 2131755458;

    public static final int setting_menu_item_title_clear = 2131755459;

    public static final int setting_menu_item_title_contact_us = 2131755460;

    public static final int setting_menu_item_title_faq = 2131755461;

    public static final int setting_menu_item_title_icp = 2131755462;

    public static final int setting_menu_item_title_language = 2131755463;

    public static final int setting_menu_item_title_privacy_policy = 2131755464;

    public static final int setting_menu_item_title_user_agreement = 2131755465;

    public static final int setting_menu_item_title_version = 2131755466;

    public static final int setting_success = 2131755467;

    public static final int settings = 2131755468;

    public static final int sr_Accelerated = 2131755471;

    public static final int sr_altitude = 2131755472;

    public static final int sr_date_week_friday = 2131755473;

    public static final int sr_date_week_monday = 2131755474;

    public static final int sr_date_week_saturday = 2131755475;

    public static final int sr_date_week_sunday = 2131755476;

    public static final int sr_date_week_thursday = 2131755477;

    public static final int sr_date_week_tuesday = 2131755478;

    public static final int sr_date_week_wednesday = 2131755479;

    public static final int sr_style = 2131755480;

    public static final int sr_summary_climb_duration = 2131755481;

    public static final int sr_summary_climb_height = 2131755482;

    public static final int sr_summary_mileage = 2131755483;

    public static final int sr_summary_speed_down = 2131755484;

    public static final int sr_summary_speed_up = 2131755485;

    public static final int sr_summary_turn_left = 2131755486;

    public static final int sr_summary_turn_right = 2131755487;

    public static final int sr_times_report = 2131755488;

    public static final int sys_setting_titel = 2131755499;

    public static final int timelapse_fps = 2131755500;

    public static final int timelapse_hour = 2131755501;

    public static final int tip_tf_card_error = 2131755502;

    public static final int tip_tf_card_full = 2131755503;

    public static final int tip_tf_card_inserted = 2131755504;

    public static final int tip_tf_card_locked = 2131755505;

    public static final int tip_tf_card_none = 2131755506;

    public static final int unifiedlink_command_artificial_intelligence = 2131755509;

    public static final int unifiedlink_command_auto_rec = 2131755510;

    public static final int unifiedlink_command_auto_shutdown = 2131755511;

    public static final int unifiedlink_command_auto_wonderful_rec = 2131755512;

    public static final int unifiedlink_command_boot_sound = 2131755513;

    public static final int unifiedlink_command_brightness = 2131755514;

    public static final int unifiedlink_command_bt_switch_mode = 2131755515;

    public static final int unifiedlink_command_card_space = 2131755516;

    public static final int unifiedlink_command_codec_type = 2131755517;

    public static final int unifiedlink_command_color = 2131755518;

    public static final int unifiedlink_command_continue_photo = 2131755519;

    public static final int unifiedlink_command_date_format = 2131755520;

    public static final int unifiedlink_command_date_tag = 2131755521;

    public static final int unifiedlink_command_delay_shutdown = 2131755522;

    public static final int unifiedlink_command_device_language = 2131755523;

    public static final int unifiedlink_command_device_name = 2131755524;

    public static final int unifiedlink_command_device_version = 2131755525;

    public static final int unifiedlink_command_ev = 2131755526;

    public static final int unifiedlink_command_external_card_space = 2131755527;

    public static final int unifiedlink_command_flip = 2131755528;

    public static final int unifiedlink_command_format_card = 2131755529;

    public static final int unifiedlink_command_format_external_card = 2131755530;

    public static final int unifiedlink_command_format_internal_card = 2131755531;

    public static final int unifiedlink_command_group_device = 2131755532;

    public static final int unifiedlink_command_group_photo = 2131755533;

    public static final int unifiedlink_command_group_quality = 2131755534;

    public static final int unifiedlink_command_group_video = 2131755535;

    public static final int unifiedlink_command_gsensor = 2131755536;

    public static final int unifiedlink_command_gyro = 2131755537;

    public static final int unifiedlink_command_hdr = 2131755538;

    public static final int unifiedlink_command_hunt_mode = 2131755539;

    public static final int unifiedlink_command_internal_card_space = 2131755540;

    public static final int unifiedlink_command_ir_level = 2131755541;

    public static final int unifiedlink_command_ir_red = 2131755542;

    public static final int unifiedlink_command_iso = 2131755543;

    public static final int unifiedlink_command_key_tone = 2131755544;

    public static final int unifiedlink_command_lapse_rec = 2131755545;

    public static final int unifiedlink_command_ldc = 2131755546;

    public static final int unifiedlink_command_light_frequency = 2131755547;

    public static final int unifiedlink_command_loop_rec = 2131755548;

    public static final int unifiedlink_command_loop_recording_time = 2131755549;

    public static final int unifiedlink_command_magnification = 2131755550;

    public static final int unifiedlink_command_mic = 2131755551;

    public static final int unifiedlink_command_mirror = 2131755552;

    public static final int unifiedlink_command_monitor_period = 2131755553;

    public static final int unifiedlink_command_monitor_period_time_one = 2131755554;

    public static final int unifiedlink_command_monitor_period_time_two = 2131755555;

    public static final int unifiedlink_command_motion_detect = 2131755556;

    public static final int unifiedlink_command_option_auto = 2131755557;

    public static final int unifiedlink_command_option_black_and_white = 2131755558;

    public static final int unifiedlink_command_option_burst = 2131755559;

    public static final int unifiedlink_command_option_calibration = 2131755560;

    public static final int unifiedlink_command_option_cloudy = 2131755561;

    public static final int unifiedlink_command_option_deca_photo = 2131755562;

    public static final int unifiedlink_command_option_double_photo = 2131755563;

    public static final int unifiedlink_command_option_economy = 2131755564;

    public static final int unifiedlink_command_option_eight_photo = 2131755565;

    public static final int unifiedlink_command_option_extra_resolution_recommended = 2131755566;

    public static final int unifiedlink_command_option_fine = 2131755567;

    public static final int unifiedlink_command_option_flip_180 = 2131755568;

    public static final int unifiedlink_command_option_flip_left_to_right = 2131755569;

    public static final int unifiedlink_command_option_flip_up_to_down = 2131755570;

    public static final int unifiedlink_command_option_fluorescent = 2131755571;

    public static final int unifiedlink_command_option_format_date_ymd = 2131755572;

    public static final int unifiedlink_command_option_high = 2131755573;

    public static final int unifiedlink_command_option_hunt_mode_photo = 2131755574;

    public static final int unifiedlink_command_option_hunt_mode_photo_video = 2131755575;

    public static final int unifiedlink_command_option_hunt_mode_video = 2131755576;

    public static final int unifiedlink_command_option_low = 2131755577;

    public static final int unifiedlink_command_option_manual = 2131755578;

    public static final int unifiedlink_command_option_middle = 2131755579;

    public static final int unifiedlink_command_option_multicolor = 2131755580;

    public static final int unifiedlink_command_option_mute = 2131755581;

    public static final int unifiedlink_command_option_normal = 2131755582;

    public static final int unifiedlink_command_option_off = 2131755583;

    public static final int unifiedlink_command_option_on = 2131755584;

    public static final int unifiedlink_command_option_parking_rec_duration_12h = 2131755585;

    public static final int unifiedlink_command_option_parking_rec_duration_24h = 2131755586;

    public static final int unifiedlink_command_option_parking_rec_duration_48h = 2131755587;

    public static final int unifiedlink_command_option_parking_rec_duration_96h = 2131755588;

    public static final int unifiedlink_command_option_parking_rec_duration_dmy = 2131755589;

    public static final int unifiedlink_command_option_parking_rec_duration_mdy = 2131755590;

    public static final int unifiedlink_command_option_parking_rec_fps_1 = 2131755591;

    public static final int unifiedlink_command_option_parking_rec_fps_2 = 2131755592;

    public static final int unifiedlink_command_option_parking_rec_fps_3 = 2131755593;

    public static final int unifiedlink_command_option_parking_rec_fps_5 = 2131755594;

    public static final int unifiedlink_command_option_penta_photo = 2131755595;

    public static final int unifiedlink_command_option_pip_before_big = 2131755596;

    public static final int unifiedlink_command_option_pip_before_full = 2131755597;

    public static final int unifiedlink_command_option_pip_before_small = 2131755598;

    public static final int unifiedlink_command_option_pip_incar_big = 2131755599;

    public static final int unifiedlink_command_option_pip_last_full = 2131755600;

    public static final int unifiedlink_command_option_pip_only_before_big = 2131755601;

    public static final int unifiedlink_command_option_single_photo = 2131755602;

    public static final int unifiedlink_command_option_soft = 2131755603;

    public static final int unifiedlink_command_option_strong = 2131755604;

    public static final int unifiedlink_command_option_sunlight = 2131755605;

    public static final int unifiedlink_command_option_time_10m = 2131755606;

    public static final int unifiedlink_command_option_time_1m = 2131755607;

    public static final int unifiedlink_command_option_time_2m = 2131755608;

    public static final int unifiedlink_command_option_time_3m = 2131755609;

    public static final int unifiedlink_command_option_time_5m = 2131755610;

    public static final int unifiedlink_command_option_timed_photo_10s = 2131755611;

    public static final int unifiedlink_command_option_timed_photo_1s = 2131755612;

    public static final int unifiedlink_command_option_timed_photo_20s = 2131755613;

    public static final int unifiedlink_command_option_timed_photo_2s = 2131755614;

    public static final int unifiedlink_command_option_timed_photo_3s = 2131755615;

    public static final int unifiedlink_command_option_timed_photo_5s = 2131755616;

    public static final int unifiedlink_command_option_triple_photo = 2131755617;

    public static final int unifiedlink_command_option_tungsten = 2131755618;

    public static final int unifiedlink_command_option_usb_charge = 2131755619;

    public static final int unifiedlink_command_option_usb_storage = 2131755620;

    public static final int unifiedlink_command_option_usb_uvc = 2131755621;

    public static final int unifiedlink_command_parking_guard = 2131755622;

    public static final int unifiedlink_command_parking_rec_duration = 2131755623;

    public static final int unifiedlink_command_parking_rec_fps = 2131755624;

    public static final int unifiedlink_command_photo_quality = 2131755625;

    public static final int unifiedlink_command_photo_resolution = 2131755626;

    public static final int unifiedlink_command_pip_style = 2131755627;

    public static final int unifiedlink_command_pip_switch = 2131755628;

    public static final int unifiedlink_command_pir_interval = 2131755629;

    public static final int unifiedlink_command_pir_sensitivity = 2131755630;

    public static final int unifiedlink_command_reset = 2131755631;

    public static final int unifiedlink_command_screen_brightness = 2131755632;

    public static final int unifiedlink_command_screen_off_delay = 2131755633;

    public static final int unifiedlink_command_sharpness = 2131755634;

    public static final int unifiedlink_command_time_format = 2131755635;

    public static final int unifiedlink_command_time_sync = 2131755636;

    public static final int unifiedlink_command_timed_photo = 2131755637;

    public static final int unifiedlink_command_timed_photo_interval = 2131755638;

    public static final int unifiedlink_command_tv_out = 2131755639;

    public static final int unifiedlink_command_usb_mode = 2131755640;

    public static final int unifiedlink_command_video_resolution = 2131755641;

    public static final int unifiedlink_command_volume = 2131755642;

    public static final int unifiedlink_command_white_balance = 2131755643;

    public static final int unifiedlink_command_white_led = 2131755644;

    public static final int unifiedlink_command_wifi = 2131755645;

    public static final int unifiedlink_command_wifi_band = 2131755646;

    public static final int unifiedlink_command_wifi_off = 2131755647;

    public static final int unifiedlink_command_wifi_pwd = 2131755648;

    public static final int unifiedlink_command_wifi_ssid = 2131755649;

    public static final int unknown = 2131755650;

    public static final int unknown_error = 2131755651;

    public static final int unsupported_device = 2131755652;

    public static final int unsupported_video = 2131755653;

    public static final int user_titel = 2131755654;

    public static final int version_update_go = 2131755655;

    public static final int video_faile_or_ts = 2131755656;

    public static final int video_playback_map_baidu = 2131755657;

    public static final int video_playback_map_google = 2131755658;

    public static final int video_playback_tip_network_slow = 2131755659;

    public static final int video_playback_title = 2131755660;

    public static final int videoview_tip_retry = 2131755661;

    public static final int videoview_tip_unsupported_video = 2131755662;

    public static final int wifi_connect_time_out = 2131755663;

    public static final int wifi_disconnected = 2131755664;

    public static final int wifi_list_connect = 2131755665;

    public static final int wifi_list_connecting = 2131755666;

    public static final int wifi_list_save = 2131755667;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme_NoAnimation = 2131820555;

    public static final int Dialog = 2131820845;

    public static final int PopWindowAnimation = 2131820887;

    public static final int StyleHomeTabItem = 2131820997;

    public static final int StyleTitleText = 2131820998;

    public static final int TabLayoutTextStyle = 2131820999;

    public static final int ThemeCheckBox = 2131821259;

    public static final int ThemePopWindow = 2131821380;

    public static final int Theme_App = 2131821381;

    public static final int Theme_App_Starting = 2131821382;

    public static final int Theme_Dialog_Loading = 2131821383;

    public static final int Theme_MapComponent = 2131821178;

    public static final int Theme_MenuGroup = 2131821384;

    public static final int Theme_MenuItem = 2131821385;

    private style() {}
  }

  public static final class styleable {
    public static final int CircleImageView_civ_border_color = 0;

    public static final int CircleImageView_civ_border_overlay = 1;

    public static final int CircleImageView_civ_border_width = 2;

    public static final int CircleImageView_civ_circle_background_color = 3;

    public static final int CircleImageView_civ_fill_color = 4;

    public static final int[] CircleImageView = {2130903263, 2130903264, 2130903265,
    2130903266, 2130903267};

    public static final int MenuExpandLayout_headerDrawable = 0;

    public static final int MenuExpandLayout_headerDrawablePadding = 1;

    public static final int MenuExpandLayout_headerMarginLeft = 2;

    public static final int MenuExpandLayout_headerText = 3;

    public static final int MenuExpandLayout_headerTextColor = 4;

    public static final int MenuExpandLayout_headerTextSize = 5;

    public static final int MenuExpandLayout_indicatorDrawable = 6;

    public static final int MenuExpandLayout_indicatorDrawableExpand = 7;

    public static final int MenuExpandLayout_indicatorMarginRight = 8;

    public static final int[] MenuExpandLayout = {2130903632, 2130903633, 2130903636,
    2130903637, 2130903638, 2130903639, 2130903688, 2130903689, 2130903691};

    public static final int MenuItemView_contentDrawableRight = 0;

    public static final int MenuItemView_contentMarginRight = 1;

    public static final int MenuItemView_contentText = 2;

    public static final int MenuItemView_contentTextColor = 3;

    public static final int MenuItemView_contentTextSize = 4;

    public static final int MenuItemView_titleMarginLeft = 5;

    public static final int MenuItemView_titleText = 6;

    public static final int MenuItemView_titleTextColor = 7;

    public static final int MenuItemView_titleTextSize = 8;

    public static final int[] MenuItemView = {2130903388, 2130903395, 2130903405,
    2130903406, 2130903407, 2130904419, 2130904425, 2130904427, 2130904429};

    public static final int SquareProgressView_circleRadius = 0;

    public static final int SquareProgressView_circleStrokeSize = 1;

    public static final int SquareProgressView_fillAnimationDuration = 2;

    public static final int SquareProgressView_src = 3;

    public static final int[] SquareProgressView = {2130903255, 2130903256, 2130903572,
    2130904159};

    public static final int TouchImageView_zoomEnabled = 0;

    public static final int[] TouchImageView = {2130904529};

    private styleable() {}
  }

  public static final class xml {
    public static final int file_provider_paths = 2131951616;

    public static final int network_security_config = 2131951621;

    private xml() {}
  }
}
