/*
 * Turns the raw option identifiers and command codes of a LinkMenu into localized, human-readable
 * labels. decorate is the entry point: it picks a title string resource from the menu's numeric
 * command code, then hands the menu to one formatter. Most formatters walk the options, test the
 * raw name for substrings in a fixed order or pull a leading number into a format string, and
 * write the result back with setDisplay. Options that match nothing mostly keep their raw name as
 * the label. The menu is changed in place, nothing is kept between calls, and a Context is needed
 * for every resource lookup; the PortraitFilter enum adds extra filter keys for the filter
 * formatter.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.open.link.LinkMenu;
import com.pelveren.open.link.LinkMenuOption;
import com.bj.dxultra.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stateless collection of static helpers; every method mutates the LinkMenu it is given instead of
 * returning a new one, so callers see the new labels on the same option objects.
 */
public class MenuDisplayHelper {

    /**
     * Labels colour-filter options. Known filter identifiers are matched exactly (after
     * upper-casing) against a fixed table of string resources; anything else falls through to the
     * PortraitFilter lookup, and if that fails too the raw name is kept and an error is logged.
     */
    private static void applyFilterNames(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            // The switch compares the upper-cased name, so "warm" and "Warm" both hit the WARM
            // case. The default branch below, however, passes the original casing to
            // PortraitFilter, where the comparison is exact.
            switch (option.getName().toUpperCase()) {
                case "NORMAL":
                    displayname =
                        context.getString(R.string.filter_normal);
                    break;
                case "COLD":
                    displayname =
                        context.getString(R.string.filter_cool);
                    break;
                case "WARM":
                    displayname =
                        context.getString(R.string.filter_warm);
                    break;
                case "JAPAN":
                    displayname =
                        context.getString(R.string.filter_japanese_style);
                    break;
                case "RETRO":
                    displayname =
                        context.getString(R.string.filter_retro);
                    break;
                case "DOPAMINE":
                    displayname =
                        context.getString(R.string.filter_dopamine);
                    break;
                case "CREAM":
                    displayname =
                        context.getString(R.string.filter_cream);
                    break;
                case "VIVID":
                    displayname =
                        context.getString(R.string.filter_vivid);
                    break;
                case "GOETHE":
                    displayname =
                        context.getString(R.string.filter_gothic);
                    break;
                case "BS":
                    displayname =
                        context.getString(R.string.filter_cool_white);
                    break;
                case "REMOVAL_BLUE":
                    displayname =
                        context.getString(R.string.filter_monochrome_blue);
                    break;
                case "REMOVAL_RED":
                    displayname =
                        context.getString(R.string.filter_monochrome_red);
                    break;
                case "REMOVAL_GREEN":
                    displayname =
                        context.getString(R.string.filter_monochrome_green);
                    break;
                case "REMOVAL_YELLOW":
                    displayname =
                        context.getString(R.string.filter_monochrome_yellow);
                    break;
                case "A620":
                    displayname =
                        context.getString(R.string.filter_instant_film);
                    break;
                case "F100":
                    displayname =
                        context.getString(R.string.filter_scenery_film);
                    break;
                case "XSR":
                    displayname =
                        context.getString(R.string.filter_portrait_film);
                    break;
                case "NOSTALGIA":
                    displayname =
                        context.getString(R.string.filter_nostalgic);
                    break;
                case "NEGATIVE":
                    displayname =
                        context.getString(R.string.filter_negative);
                    break;
                case "BLACKANDWHITE":
                    displayname =
                        context.getString(R.string.filter_black_and_white);
                    break;
                default:
                    // findByKey uses equals on the unmodified name, so "twilight" in lower case
                    // returns DEFAULT while "TWILIGHT" returns the TWILIGHT constant.
                    PortraitFilter portraitFilter =
                        PortraitFilter.findByKey(option.getName());
                    // DEFAULT is the not-found sentinel; only a real match has a usable string
                    // resource id, so DEFAULT must never reach getString.
                    if (portraitFilter!=PortraitFilter.DEFAULT) {
                        displayname =
                            context.getString(portraitFilter.stringResId);
                    } else {
                        // Logs the menu's command code with the upper-cased name so unknown filter
                        // keys can be spotted; displayname still holds the raw name, which becomes
                        // the shown label.
                        Logger.e(linkMenu.getCmd() + " Name:" + option.getName().toUpperCase());
                    }
                    break;
            }
            // Runs for every option whether or not a case matched, so unknown filters still get a
            // non-translated display value instead of keeping an older one.
            option.setDisplay(displayname);
        }
    }

    /**
     * Sets the menu title and option labels from the command code. A null context makes the call a
     * no-op, leaving both the title and the options untouched. Several codes share one title and
     * formatter, e.g. 1010 and 2004 both become the colour menu handled by applyFilterNames.
     */
    public static void decorate(Context context, LinkMenu menu) {
        if (context == null) {
            return;
        }
        // Stays null for codes with no title mapping, which the isEmpty check at the end uses to
        // keep the menu's existing name.
        String name = null;
        // Each case pairs a title resource with at most one option formatter; codes such as 4009
        // to 4015, 4023 and 4024 set only the title and leave option display values as they were.
        switch (menu.getCmd()) {
            case 1000:
                name = context.getString(R.string.unifiedlink_command_auto_wonderful_rec);
                applyOnOff(context, menu);
                break;
            case 1001:
                name = context.getString(R.string.unifiedlink_command_loop_rec);
                applyMinutes(context, menu);
                break;
            case 1002:
                name = context.getString(R.string.unifiedlink_command_video_resolution);
                applyResolution(context, menu);
                break;
            case 1004:
                name = context.getString(R.string.unifiedlink_command_motion_detect);
                applyOnOff(context, menu);
                break;
            case 1005:
                name = context.getString(R.string.unifiedlink_command_parking_guard);
                applyLevel(context, menu);
                break;
            case 1006:
                name = context.getString(R.string.unifiedlink_command_gsensor);
                applyLevel(context, menu);
                break;
            case 1007:
                name = context.getString(R.string.unifiedlink_command_mic);
                applyOnOff(context, menu);
                break;
            case 1008:
                name = context.getString(R.string.unifiedlink_command_hdr);
                applyOnOff(context, menu);
                break;
            case 1009:
                name = context.getString(R.string.unifiedlink_command_pip_switch);
                applyOnOff(context, menu);
                break;
            // Two codes fall through to the same body, so both menus get an identical title and
            // identical filter labelling.
            case 1010:
            case 2004:
                name = context.getString(R.string.unifiedlink_command_color);
                applyFilterNames(context, menu);
                break;
            case 1011:
                name = context.getString(R.string.unifiedlink_command_magnification);
                applyOnOff(context, menu);
                break;
            case 1012:
                name = context.getString(R.string.unifiedlink_command_ir_level);
                applyOnOff(context, menu);
                break;
            case 1013:
            // 1013 and 2005 share the date-stamp title and applyDateTag.
            case 2005:
                name = context.getString(R.string.unifiedlink_command_date_tag);
                applyDateTag(context, menu);
                break;
            case 1014:
                name = context.getString(R.string.unifiedlink_command_pip_style);
                applyPip(context, menu);
                break;
            case 1015:
                name = context.getString(R.string.menu_command_slow_motion);
                // Reuses applyResolution for the slow-motion menu, so its options get the same
                // ON/OFF translation and the "recommended" suffix when an option carries extra
                // data.
                applyResolution(context, menu);
                break;
            case 1016:
                name = context.getString(R.string.unifiedlink_command_lapse_rec);
                applyLapse(context, menu);
                break;
            case 1017:
                name = context.getString(R.string.unifiedlink_command_parking_rec_fps);
                applyFps(context, menu);
                break;
            case 1018:
                name = context.getString(R.string.unifiedlink_command_parking_rec_duration);
                applyHourTimer(context, menu);
                break;
            case 1019:
                // Here the options are formatted before the title is resolved; the two steps are
                // independent, so the order has no effect on the result.
                applyOnOff(context, menu);
                name = context.getString(R.string.linksdk_menu_wdr);
                break;
            case 1020:
                name = context.getString(R.string.unifiedlink_command_codec_type);
                // The codec menu shows option names verbatim; copyNames still calls setDisplay so
                // each option's display value mirrors its name.
                copyNames(menu);
                break;
            case 1021:
                name = context.getString(R.string.unifiedlink_command_flip);
                applyFlip(context, menu);
                break;
            case 1022:
                name = context.getString(R.string.unifiedlink_command_mirror);
                applyOnOff(context, menu);
                break;
            case 1023:
                name = context.getString(R.string.unifiedlink_command_ldc);
                applyOnOff(context, menu);
                break;
            case 1024:
                name = context.getString(R.string.menu_opiton_period_dis);
                applyOnOff(context, menu);
                break;
            case 1027:
            // Pairs such as 1027/3002, 1028/3003, 1029/3001 and 1030/3000 share one title and one
            // formatter each.
            case 3002:
                name = context.getString(R.string.unifiedlink_command_sharpness);
                applySharpness(context, menu);
                break;
            case 1028:
            case 3003:
                name = context.getString(R.string.unifiedlink_command_iso);
                applyIso(context, menu);
                break;
            case 1029:
            case 3001:
                name = context.getString(R.string.unifiedlink_command_white_balance);
                applyWhiteBalance(context, menu);
                break;
            case 1030:
            case 3000:
                name = context.getString(R.string.unifiedlink_command_ev);
                copyNames(menu);
                break;
            case 2000:
                name = context.getString(R.string.unifiedlink_command_photo_resolution);
                copyNames(menu);
                break;
            case 2001:
                name = context.getString(R.string.unifiedlink_command_timed_photo);
                applyTimedPhoto(context, menu);
                break;
            case 2002:
                name = context.getString(R.string.unifiedlink_command_continue_photo);
                applyBurst(context, menu);
                break;
            case 2003:
                name = context.getString(R.string.unifiedlink_command_photo_quality);
                applyQuality(context, menu);
                break;
            case 4000:
                name = context.getString(R.string.unifiedlink_command_screen_brightness);
                applyLevel(context, menu);
                break;
            case 4001:
                name = context.getString(R.string.unifiedlink_command_volume);
                applyLevel(context, menu);
                break;
            case 4002:
                name = context.getString(R.string.unifiedlink_command_artificial_intelligence);
                applyOnOff(context, menu);
                break;
            case 4003:
                name = context.getString(R.string.unifiedlink_command_tv_out);
                copyNames(menu);
                break;
            case 4004:
                name = context.getString(R.string.unifiedlink_command_key_tone);
                applyLevel(context, menu);
                break;
            case 4005:
                name = context.getString(R.string.unifiedlink_command_device_language);
                applyLanguage(context, menu);
                break;
            case 4007:
                name = context.getString(R.string.unifiedlink_command_light_frequency);
                copyNames(menu);
                break;
            case 4008:
                name = context.getString(R.string.unifiedlink_command_gyro);
                // The gyro menu uses the variant of the on/off formatter that also knows a
                // calibration keyword.
                applyOnOffCalibration(context, menu);
                break;
            case 4009:
                // Card-space, format, Wi-Fi, reset and version entries only receive a title here;
                // their options are not touched.
                name = context.getString(R.string.unifiedlink_command_internal_card_space);
                break;
            case 4010:
                name = context.getString(R.string.unifiedlink_command_external_card_space);
                break;
            case 4011:
                name = context.getString(R.string.unifiedlink_command_format_internal_card);
                break;
            case 4012:
                name = context.getString(R.string.unifiedlink_command_format_external_card);
                break;
            case 4013:
                applyOnOff(context, menu);
                name = context.getString(R.string.unifiedlink_command_bt_switch_mode);
                break;
            case 4014:
                name = context.getString(R.string.unifiedlink_command_wifi_ssid);
                break;
            case 4015:
                name = context.getString(R.string.unifiedlink_command_wifi_pwd);
                break;
            case 4016:
                name = context.getString(R.string.unifiedlink_command_boot_sound);
                applyLevel(context, menu);
                break;
            case 4017:
                name = context.getString(R.string.unifiedlink_command_screen_off_delay);
                applyMinutes(context, menu);
                break;
            case 4018:
                name = context.getString(R.string.unifiedlink_command_auto_shutdown);
                applyMinutes(context, menu);
                break;
            case 4019:
                name = context.getString(R.string.unifiedlink_command_usb_mode);
                applyUsbMode(context, menu);
                break;
            case 4023:
                name = context.getString(R.string.menu_command_reset);
                break;
            case 4024:
                name = context.getString(R.string.unifiedlink_command_device_version);
                break;
            case 4025:
                name = context.getString(R.string.menu_option_interval);
                applyInterval(context, menu);
                break;
            case 4026:
                applyOnOff(context, menu);
                name = context.getString(R.string.menu_option_period_switch);
                break;
            case 4027:
                copyNames(menu);
                name = context.getString(R.string.menu_option_period_working_time);
                break;
            case 4028:
                applyPeriodMode(context, menu);
                name = context.getString(R.string.menu_option_period_mode);
                break;
            default:
                // Unknown commands keep their current name
                break;
        }
        // Only a resolved, non-empty title replaces the menu name, so unknown codes (and the
        // default branch) keep whatever name the menu already had.
        if (!TextUtils.isEmpty(name)) {
            menu.setName(name);
        }
    }

    /**
     * Maps options whose name contains "OFF" or "ON" to the shared off/on labels; other names are
     * shown as is. The OFF test runs first, so a name containing both substrings is labelled off.
     */
    private static void applyOnOff(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            // contains is a case-sensitive substring test, so "SWITCH_OFF" matches but "off" does
            // not.
            if (displayname.contains("OFF")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_off);
            } else if (displayname.contains("ON")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_on);
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Same on/off mapping as applyOnOff with one more keyword branch for calibration, tested after
     * the on/off checks.
     */
    private static void applyOnOffCalibration(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            if (displayname.contains("OFF")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_off);
            } else if (displayname.contains("ON")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_on);
            } else if (displayname.contains("CALIBRATION")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_calibration);
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels burst-photo options: "OFF" becomes the single-photo label, and a name starting with
     * digits, e.g. "3P", yields the burst format string filled with "3".
     */
    private static void applyBurst(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        // Anchored at the start, so only a leading run of digits counts; a name like "P3" does not
        // match and keeps its raw text.
        Pattern p = Pattern.compile("^[0-9]+");
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            if (displayname.contains("OFF")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_single_photo);
            } else {
                // find is used with a "^" pattern, so at most the first leading number is taken;
                // "10FPS" yields "10".
                Matcher matcher = p.matcher(displayname);
                if (matcher.find()) {
                    String s = matcher.group(0);
                    displayname =
                        String.format(context.getString(R.string.unifiedlink_command_option_burst), s);
                }
            }
            // Names that are neither OFF nor start with a digit fall through unchanged and are
            // shown as sent.
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels device-language options with fixed endonyms chosen by substring tests on the raw
     * name. Order matters: the first matching code wins, so a name containing several codes is
     * decided by the earliest branch. Case matters too; only "zh" and "en" are also accepted in
     * lower case.
     */
    private static void applyLanguage(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            // Logs the whole menu once per option by handing LazyLogger a lambda instead of a
            // built string.
            LazyLogger.log(() -> deviceLanguageTag(linkMenu));
            String displayname = option.getName();
            // "SC" is tested before "TC"; a name containing "zh" but neither of these gets the
            // traditional-Chinese label, not the simplified one.
            if (displayname.contains("SC")) {
                displayname = "简体中文";
            } else if (displayname.contains("TC") || displayname.contains("zh")) {
                displayname = "繁体中文";
            } else if (displayname.contains("EN") || displayname.contains("en")) {
                displayname = "English";
            } else if (displayname.contains("FR")) {
                displayname = "Français";
            } else if (displayname.contains("DE")) {
                displayname = "Deutsch";
            } else if (displayname.contains("ES")) {
                displayname = "Español";
            } else if (displayname.contains("JP")) {
                displayname = "日本語";
            } else if (displayname.contains("IT")) {
                displayname = "Italiano";
            } else if (displayname.contains("KR")) {
                displayname = "Korean";
            } else if (displayname.contains("PO")) {
                displayname = "Português";
            } else if (displayname.contains("RU")) {
                displayname = "Русский";
            } else if (displayname.contains("PL")) {
                displayname = "Polski";
            } else if (displayname.contains("NL")) {
                displayname = "Nelerlands";
            } else if (displayname.contains("CZ")) {
                displayname = "Cesky";
            } else if (displayname.contains("SWE")) {
                displayname = "Svenska";
            } else if (displayname.contains("TH")) {
                displayname = "ไทย";
            } else if (displayname.contains("HU")) {
                displayname = "Hungarian";
            } else if (displayname.contains("RO")) {
                displayname = "Romanian";
            } else if (displayname.contains("VN")) {
                displayname = "Tiếng Việt";
            } else if (displayname.contains("HB")) {
                displayname = "\u05b4\u05d1\u05b0\u05e8\u05b4\u05d9\u05ea";
            }
            // Names matching no code keep their raw text as the label.
            option.setDisplay(displayname);
        }
    }

    /**
     * Builds the log message for applyLanguage from the menu's toString output, prefixed with a
     * fixed tag.
     */
    private static String deviceLanguageTag(LinkMenu linkMenu) {
        return "DeviceLanguageMenu:" + linkMenu.toString();
    }

    /**
     * Labels image-orientation options; DIR_NONE becomes off and the three mirror identifiers map
     * to the rotate and flip labels.
     */
    private static void applyFlip(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            if (displayname.contains("DIR_NONE")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_off);
            } else if (displayname.contains("DIR_MIRRORXY")) {
                // Checked before DIR_MIRRORX, which is a prefix of it
                displayname =
                    context.getString(R.string.unifiedlink_command_option_flip_180);
            } else if (displayname.contains("DIR_MIRRORX")) {
                // Reached only when the name has no "DIR_MIRRORXY", so "DIR_MIRRORX" here means a
                // single-axis left-right flip.
                displayname =
                    context.getString(R.string.unifiedlink_command_option_flip_left_to_right);
            } else if (displayname.contains("DIR_MIRRORY")) {
                // "DIR_MIRRORY" is not a substring of the XY identifier, so its position after the
                // X checks does not change which names it catches.
                displayname =
                    context.getString(R.string.unifiedlink_command_option_flip_up_to_down);
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels parking-duration options in hours: "OFF" becomes the off label and a leading number,
     * e.g. "12H", fills the hour format with "12".
     */
    private static void applyHourTimer(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        Pattern p = Pattern.compile("^[0-9]+");
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            if (displayname.contains("OFF")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_off);
            } else {
                Matcher matcher = p.matcher(displayname);
                if (matcher.find()) {
                    String s = matcher.group(0);
                    displayname =
                        String.format(context.getString(R.string.linksdk_menu_option_hour), s);
                }
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels period-mode options as off, video, photo or time-lapse by substring; OFF is tested
     * first, so it takes priority over the mode keywords.
     */
    private static void applyPeriodMode(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            if (displayname.contains("OFF")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_off);
            } else if (displayname.contains("MOVIE")) {
                displayname =
                    context.getString(R.string.menu_option_period_vide);
            } else if (displayname.contains("PHOTO")) {
                displayname =
                    context.getString(R.string.menu_option_period_photo);
            } else if (displayname.contains("TIMELAPSE")) {
                displayname =
                    context.getString(R.string.menu_option_period_timelapse);
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Only the automatic ISO option is translated; numeric values such as "400" are shown as sent.
     */
    private static void applyIso(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            // Accepts both "Auto" and "AUTO" because contains is case-sensitive; "auto" in lower
            // case would stay untranslated.
            if (displayname.contains("Auto") || displayname.contains("AUTO")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_auto);
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels time-lapse options. OFF/ON and NORMAL/LAPSE are two spellings of the same switch,
     * mapped to the off and on labels; other names with a leading number use the timer-photo
     * format, e.g. "5S" becomes that format filled with "5".
     */
    private static void applyLapse(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        Pattern p = Pattern.compile("^[0-9]+");
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            if (displayname.contains("OFF")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_off);
            } else if (displayname.contains("ON")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_on);
            } else if (displayname.contains("NORMAL")) {
                // NORMAL counts as "time-lapse off", which is why it reuses the off label rather
                // than a normal-mode label.
                displayname =
                    context.getString(R.string.unifiedlink_command_option_off);
            } else if (displayname.contains("LAPSE")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_on);
            } else {
                // Only reached when none of the four keywords appear, so a numeric interval
                // containing one of them would be labelled by the keyword instead.
                Matcher matcher = p.matcher(displayname);
                if (matcher.find()) {
                    String s = matcher.group(0);
                    displayname =
                        String.format(context.getString(R.string.linksdk_menu_option_timer_photo), s);
                }
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels parking-recording frame-rate options. A leading number is used directly as the frame
     * rate, unless the name contains "MS", in which case it is a frame interval in milliseconds
     * and is converted.
     */
    private static void applyFps(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        Pattern p = Pattern.compile("^[0-9]+");
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            if (displayname.contains("OFF")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_off);
            } else {
                Matcher matcher = p.matcher(displayname);
                if (matcher.find()) {
                    String timer = matcher.group(0);
                    if (displayname.contains("MS")) {
                        // Integer division truncates: "200MS" gives 1000 / 200 = 5 fps, while
                        // "300MS" gives 3 rather than 3.33.
                        int fps = 1000 / Integer.parseInt(timer);
                        displayname =
                            String.format(context.getString(R.string.linksdk_menu_option_fps), String.valueOf(fps));
                    } else {
                        // Without "MS" the number is taken as a rate already, so "15FPS" is shown
                        // with 15.
                        displayname =
                            String.format(context.getString(R.string.linksdk_menu_option_fps), timer);
                    }
                }
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels level options (sensitivity, brightness, volume and similar) as off, on, high, middle
     * or low by substring, in that order of priority.
     */
    private static void applyLevel(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            if (displayname.contains("OFF")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_off);
            } else if (displayname.contains("ON")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_on);
            } else if (displayname.contains("HIGH")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_high);
            } else if (displayname.contains("MED")) {
                // Both "MED" and "MID" spellings map to the same middle label so devices using
                // either identifier show the same text.
                displayname =
                    context.getString(R.string.unifiedlink_command_option_middle);
            } else if (displayname.contains("MID")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_middle);
            } else if (displayname.contains("LOW")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_low);
            }
            // Names with no keyword, such as numeric levels, are shown unchanged.
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels durations in minutes: OFF/ON map to the switch labels and a leading number picks the
     * singular or plural minute format.
     */
    private static void applyMinutes(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        Pattern p = Pattern.compile("^[0-9]+");
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            if (displayname.contains("OFF")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_off);
            } else if (displayname.contains("ON")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_on);
            } else {
                Matcher matcher = p.matcher(displayname);
                if (matcher.find()) {
                    String s = matcher.group(0);
                    // Exact string compare on the digits, so only "1" uses the singular form; "10"
                    // and "15" use the plural.
                    if (s.equals("1")) {
                        displayname =
                            String.format(context.getString(R.string.linksdk_menu_option_minute), s);
                    } else {
                        displayname =
                            String.format(context.getString(R.string.linksdk_menu_option_minutes), s);
                    }
                }
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels picture-in-picture layout options by layout identifier. The longer identifiers are
     * tested first because "1T1B" is a prefix of "1T1B2S"; if "1T1B" came earlier, "1T1B2S" would
     * get the only-front-big label instead of the front-big one.
     */
    private static void applyPip(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            if (displayname.contains("1T1F")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_pip_before_full);
            } else if (displayname.contains("2T2F")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_pip_last_full);
            } else if (displayname.contains("1T1B2S")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_pip_before_big);
            } else if (displayname.contains("1T1S2B")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_pip_before_small);
            } else if (displayname.contains("3T3F")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_pip_incar_big);
            } else if (displayname.contains("1T1B")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_pip_only_before_big);
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Replaces the option whose name contains TIMED_SHOOTING_INTERVAL with the same label decorate
     * uses as the menu title for code 4025; other options keep their names.
     */
    private static void applyInterval(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            if (displayname.contains("TIMED_SHOOTING_INTERVAL")) {
                displayname =
                    context.getString(R.string.menu_option_interval);
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels photo-quality options as fine, normal or economy by substring of the name.
     */
    private static void applyQuality(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            // Starts from the current display value, not the name, so an option matching no
            // keyword keeps whatever display it already had instead of being reset to its raw
            // name.
            String displayname = option.getDisplay();
            if (option.getName().contains("FINE")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_fine);
            } else if (option.getName().contains("NORMAL")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_normal);
            } else if (option.getName().contains("ECONOMY")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_economy);
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels resolution options. ON/OFF names get the switch labels; any option carrying non-empty
     * extra data is instead shown as its raw name with a "recommended" note appended.
     */
    private static void applyResolution(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String name = option.getName();
            String displayname = name;
            if (displayname.contains("OFF")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_off);
            } else if (displayname.contains("ON")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_on);
            }
            // Overrides the ON/OFF translation above: with extra data, "1080P" becomes "1080P(" +
            // recommended label + ")", built from the raw name, not the translated one.
            if (!TextUtils.isEmpty(option.getExtra())) {
                displayname =
                    name + "(" + context.getString(R.string.unifiedlink_command_option_extra_resolution_recommended) + ")";
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels sharpness options as strong, normal or soft by substring of the name.
     */
    private static void applySharpness(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            // Like applyQuality, starts from the existing display value, so unmatched options are
            // left as they were rather than set to the name.
            String displayname = option.getDisplay();
            if (option.getName().contains("STRONG")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_strong);
            } else if (option.getName().contains("NORMAL")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_normal);
            } else if (option.getName().contains("SOFT")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_soft);
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels self-timer photo options: OFF becomes the off label, "Single" is treated as a count
     * of one, and a leading number fills the timer format, e.g. "10S" gives 10.
     */
    private static void applyTimedPhoto(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        Pattern p = Pattern.compile("^[0-9]+");
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            if (displayname.contains("OFF")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_off);
            } else if (displayname.contains("Single")) {
                displayname =
                    String.format(context.getString(R.string.linksdk_menu_option_timer_photo), "1");
            } else {
                Matcher matcher = p.matcher(displayname);
                if (matcher.find()) {
                    String s = matcher.group(0);
                    displayname =
                        String.format(context.getString(R.string.linksdk_menu_option_timer_photo), s);
                }
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels USB-mode options as charge, webcam (UVC) or storage by substring; other names are
     * shown as sent.
     */
    private static void applyUsbMode(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String name = option.getName();
            if (name.contains("CHARGE")) {
                name = context.getString(R.string.unifiedlink_command_option_usb_charge);
            } else if (name.contains("UVC")) {
                name = context.getString(R.string.unifiedlink_command_option_usb_uvc);
            } else if (name.contains("STORAGE")) {
                name = context.getString(R.string.unifiedlink_command_option_usb_storage);
            }
            option.setDisplay(name);
        }
    }

    /**
     * Labels white-balance presets by substring, AUTO first; options matching none of the six
     * keywords keep their raw names.
     */
    private static void applyWhiteBalance(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            if (displayname.contains("AUTO")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_auto);
            } else if (displayname.contains("DAYLIGHT")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_sunlight);
            } else if (displayname.contains("CLOUDY")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_cloudy);
            } else if (displayname.contains("TUNGSTEN")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_tungsten);
            } else if (displayname.contains("FLUORESCENT")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_fluorescent);
            } else if (displayname.contains("MANUAL")) {
                displayname =
                    context.getString(R.string.unifiedlink_command_option_manual);
            }
            option.setDisplay(displayname);
        }
    }

    /**
     * Labels date-stamp options as off, on, date-and-time or date only.
     */
    private static void applyDateTag(Context context, LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String name = option.getName();
            if (name.contains("OFF")) {
                name = context.getString(R.string.unifiedlink_command_option_off);
            } else if (name.contains("ON")) {
                name = context.getString(R.string.unifiedlink_command_option_on);
            } else if (name.contains("DATETIME")) {
                name = context.getString(R.string.menu_command_date_time);
            } else if (name.contains("DATE")) {
                name = context.getString(R.string.menu_command_date);
            }
            option.setDisplay(name);
        }
    }

    /**
     * Copies each option's raw name into its display value, for menus whose identifiers are
     * already readable, such as EV steps or resolutions.
     */
    private static void copyNames(LinkMenu linkMenu) {
        List<LinkMenuOption> options = linkMenu.getOptions();
        for (LinkMenuOption option : options) {
            String displayname = option.getName();
            option.setDisplay(displayname);
        }
    }

    /**
     * Extra colour-filter keys looked up by applyFilterNames when a name is not among its fixed
     * cases. Each constant pairs an exact key with the string resource shown for it; DEFAULT is
     * the not-found result and has no real resource.
     */
    enum PortraitFilter {
        PROFESSIONAL("PROFESSIONAL", R.string.filter_portrait_professional,""),
        TWILIGHT("TWILIGHT", R.string.filter_portrait_twilight,""),
        FOREST_GREEN("FOREST_GREEN", R.string.filter_portrait_forest_green,""),
        INS_KOREAN_STYLE("INS_KOREAN_STYLE", R.string.filter_portrait_ins_korean_style,""),
        LOLITA_STYLE("LOLITA_STYLE", R.string.filter_portrait_lolita_style,""),
        Y2K_STYLE("Y2K_STYLE", R.string.filter_portrait_y2k_style,""),
        CCD_EXPOSURE("CCD_EXPOSURE", R.string.filter_portrait_ccd_exposure,""),
        OLYMPUS_BLUE("OLYMPUS_BLUE", R.string.filter_portrait_olympus_blue,""),
        VIBRANT_FOOD("VIBRANT_FOOD", R.string.filter_portrait_vibrant_food,""),
        FRESH("FRESH", R.string.filter_portrait_fresh,""),
        FILM_MOVIE("FILM_MOVIE", R.string.filter_portrait_film_movie,""),
        TIPSY_PINK("TIPSY_PINK", R.string.filter_portrait_tipsy_pink,""),
        TRANSLUCENT_WHITE_SKIN("TRANSLUCENT_WHITE_SKIN", R.string.filter_portrait_translucent_white_skin,""),
        HONG_KONG_STYLE("HONG_KONG_STYLE", R.string.filter_portrait_hong_kong_style,""),
        CYBER_STYLE("CYBER_STYLE", R.string.filter_portrait_cyber_style,""),
        SILENT_FILM("SILENT_FILM", R.string.filter_portrait_silent_film,""),
        MILKY_GREEN("MILKY_GREEN", R.string.filter_portrait_milky_green,""),
        PIXEL_YELLOW("PIXEL_YELLOW", R.string.filter_portrait_pixel_yellow,""),
        RETRO_GRAY("RETRO_GRAY", R.string.filter_portrait_retro_gray,""),
        TRENDY_TOY_RED("TRENDY_TOY_RED", R.string.filter_portrait_trendy_toy_red,""),
        ELECTRIC_BLUE("ELECTRIC_BLUE", R.string.filter_portrait_electric_blue,""),
        LIGHT_SPEED_PURPLE("LIGHT_SPEED_PURPLE", R.string.filter_portrait_light_speed_purple,""),
        DEFAULT("", -1 ,"");
        String suffix;
        /**
         * String resource id passed to getString; -1 on DEFAULT, so it is only read after checking
         * the lookup did not return DEFAULT.
         */
        int stringResId;
        /**
         * Exact, case-sensitive identifier compared against the option name.
         */
        String key;
        PortraitFilter(String key, int stringResId, String suffix) {
            this.suffix =suffix;
            this.stringResId = stringResId;
            this.key = key;
        }

        /**
         * Linear search over all constants in declaration order, returning the first whose key
         * equals the argument.
         */
        static PortraitFilter findByKey(String key) {
            for (PortraitFilter portraitFilter:values()) {
                if (key.equals(portraitFilter.key)) {
                    return portraitFilter;
                }
            }
            // Returned for any key with no exact match, which callers treat as "unknown filter".
            return DEFAULT;
        }
    }
}
