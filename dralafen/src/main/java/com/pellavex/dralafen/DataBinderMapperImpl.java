/*
 * Connects each of this app's data-binding layouts to the binding class that wraps an inflated
 * view of it. A static SparseIntArray turns an R.layout id into a small internal constant from 1
 * to 51; getDataBinder switches on that constant, checks the root view's tag string, and builds
 * the matching binding. getLayoutId runs the other way, from a tag string back to the R.layout id
 * through a HashMap, and convertBrIdToString turns a binding-variable index into its name. All
 * three tables are static and filled once in static initializers, then only read.
 * collectDependencies hands back one base-adapters mapper that callers can consult alongside this
 * one.
 */
package com.pellavex.dralafen;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.databinding.ActionBarBindingImpl;
import com.pellavex.dralafen.databinding.ActivityLoginBindingImpl;
import com.pellavex.dralafen.databinding.ActivityMainBindingImpl;
import com.pellavex.dralafen.databinding.ActivityMainPellavexBindingImpl;
import com.pellavex.dralafen.databinding.ActivityPdfBindingImpl;
import com.pellavex.dralafen.databinding.ActivityPlayerBindingImpl;
import com.pellavex.dralafen.databinding.ActivityRecordBindingImpl;
import com.pellavex.dralafen.databinding.ActivitySearchDeviceBindingImpl;
import com.pellavex.dralafen.databinding.ActivityWebBindingImpl;
import com.pellavex.dralafen.databinding.BottomSheetDatePickerBindingImpl;
import com.pellavex.dralafen.databinding.BottomSheetGenderPickerBindingImpl;
import com.pellavex.dralafen.databinding.BottomSheetPictureSelectorBindingImpl;
import com.pellavex.dralafen.databinding.BottomSheetShareBindingImpl;
import com.pellavex.dralafen.databinding.DialogCaptchaImageBindingImpl;
import com.pellavex.dralafen.databinding.DialogCommomBindingImpl;
import com.pellavex.dralafen.databinding.DialogEditTextBindingImpl;
import com.pellavex.dralafen.databinding.DialogHelpInfoBindingImpl;
import com.pellavex.dralafen.databinding.DialogPrivacyBindingImpl;
import com.pellavex.dralafen.databinding.DialogSelectorBindingImpl;
import com.pellavex.dralafen.databinding.FragmentContainerBindingImpl;
import com.pellavex.dralafen.databinding.FragmentDeviceBindingImpl;
import com.pellavex.dralafen.databinding.FragmentHomeConnectBindingImpl;
import com.pellavex.dralafen.databinding.FragmentHomeEcgBindingImpl;
import com.pellavex.dralafen.databinding.FragmentRecordAddBindingImpl;
import com.pellavex.dralafen.databinding.FragmentRecordHistoryBindingImpl;
import com.pellavex.dralafen.databinding.FragmentSearchBindingImpl;
import com.pellavex.dralafen.databinding.ItemDateDayBindingImpl;
import com.pellavex.dralafen.databinding.ItemDateYearBindingImpl;
import com.pellavex.dralafen.databinding.ItemDeviceListBindingImpl;
import com.pellavex.dralafen.databinding.ItemHistoryListBindingImpl;
import com.pellavex.dralafen.databinding.ItemLongReportBindingImpl;
import com.pellavex.dralafen.databinding.ItemMyBindingImpl;
import com.pellavex.dralafen.databinding.ItemSelectorValueBindingImpl;
import com.pellavex.dralafen.databinding.LayoutLabelValueBindingImpl;
import com.pellavex.dralafen.databinding.LayoutSwipeCaptchaBindingImpl;
import com.pellavex.dralafen.databinding.ActivityLogoutBindingImpl;
import com.pellavex.dralafen.databinding.DialogEditExerciseHrBindingImpl;
import com.pellavex.dralafen.databinding.FragmentAngelBindingImpl;
import com.pellavex.dralafen.databinding.FragmentLoginBindingImpl;
import com.pellavex.dralafen.databinding.FragmentLongReportBindingImpl;
import com.pellavex.dralafen.databinding.FragmentMsgBindingImpl;
import com.pellavex.dralafen.databinding.FragmentPersonalBindingImpl;
import com.pellavex.dralafen.databinding.FragmentProfileBindingImpl;
import com.pellavex.dralafen.databinding.FragmentProfileEditBindingImpl;
import com.pellavex.dralafen.databinding.FragmentReportBindingImpl;
import com.pellavex.dralafen.databinding.FragmentVerifyCodeBindingImpl;
import com.pellavex.dralafen.databinding.ItemMsgBindingImpl;
import com.pellavex.dralafen.databinding.ItemMsgTimeBindingImpl;
import com.pellavex.dralafen.databinding.ItemReportBindingImpl;
import com.pellavex.dralafen.databinding.LayoutSampleLongReportBindingImpl;
import com.pellavex.dralafen.databinding.LayoutSampleReportBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout must appear in three matching places: an internal constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, and a switch case with its tag string. InnerLayoutIdLookup needs a
 * fourth, matching entry from tag to id. If a layout is missing from the first table,
 * getDataBinder returns null for it. If its case or tag string is missing or misspelled, the view
 * either gets no binding or throws IllegalArgumentException.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal constants start at 1, not 0, because SparseIntArray.get returns 0 for a key it does
   * not hold; 0 therefore means "not a layout of this mapper". Every constant must stay unique and
   * positive, or two layouts would share a switch case or fall through to null.
   */
  private static final int LAYOUT_ACTIONBAR = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  /**
   * Pairing with a layout and binding class is by value alone: 4 is stored for
   * R.layout.activity_main_pellavex and switched on to build ActivityMainPellavexBindingImpl,
   * whatever the constant's name says.
   */
  private static final int LAYOUT_ACTIVITYMAINXINWS = 4;

  private static final int LAYOUT_ACTIVITYPDF = 5;

  private static final int LAYOUT_ACTIVITYPLAYER = 6;

  private static final int LAYOUT_ACTIVITYRECORD = 7;

  private static final int LAYOUT_ACTIVITYSEARCHDEVICE = 8;

  private static final int LAYOUT_ACTIVITYWEB = 9;

  private static final int LAYOUT_BOTTOMSHEETDATEPICKER = 10;

  private static final int LAYOUT_BOTTOMSHEETGENDERPICKER = 11;

  private static final int LAYOUT_BOTTOMSHEETPICTURESELECTOR = 12;

  private static final int LAYOUT_BOTTOMSHEETSHARE = 13;

  private static final int LAYOUT_DIALOGCAPTCHAIMAGE = 14;

  private static final int LAYOUT_DIALOGCOMMOM = 15;

  private static final int LAYOUT_DIALOGEDITTEXT = 16;

  private static final int LAYOUT_DIALOGHELPINFO = 17;

  private static final int LAYOUT_DIALOGPRIVACY = 18;

  private static final int LAYOUT_DIALOGSELECTOR = 19;

  private static final int LAYOUT_FRAGMENTCONTAINER = 20;

  private static final int LAYOUT_FRAGMENTDEVICE = 21;

  private static final int LAYOUT_FRAGMENTHOMECONNECT = 22;

  private static final int LAYOUT_FRAGMENTHOMEECG = 23;

  private static final int LAYOUT_FRAGMENTRECORDADD = 24;

  private static final int LAYOUT_FRAGMENTRECORDHISTORY = 25;

  private static final int LAYOUT_FRAGMENTSEARCH = 26;

  private static final int LAYOUT_ITEMDATEDAY = 27;

  private static final int LAYOUT_ITEMDATEYEAR = 28;

  private static final int LAYOUT_ITEMDEVICELIST = 29;

  private static final int LAYOUT_ITEMHISTORYLIST = 30;

  private static final int LAYOUT_ITEMLONGREPORT = 31;

  private static final int LAYOUT_ITEMMY = 32;

  private static final int LAYOUT_ITEMSELECTORVALUE = 33;

  private static final int LAYOUT_LAYOUTLABELVALUE = 34;

  private static final int LAYOUT_LAYOUTSWIPECAPTCHA = 35;

  /**
   * Values 36 to 51 do not continue the alphabetical run of 1 to 35. The numbers only have to be
   * distinct, so order carries no meaning. A new layout would take the next free value, 52, and
   * also need an entry in both tables and a new switch case.
   */
  private static final int LAYOUT_ACTIVITYLOGOUT = 36;

  private static final int LAYOUT_DIALOGEDITEXERCISEHR = 37;

  private static final int LAYOUT_FRAGMENTANGEL = 38;

  private static final int LAYOUT_FRAGMENTLOGIN = 39;

  private static final int LAYOUT_FRAGMENTLONGREPORT = 40;

  private static final int LAYOUT_FRAGMENTMSG = 41;

  private static final int LAYOUT_FRAGMENTPERSONAL = 42;

  private static final int LAYOUT_FRAGMENTPROFILE = 43;

  private static final int LAYOUT_FRAGMENTPROFILEEDIT = 44;

  private static final int LAYOUT_FRAGMENTREPORT = 45;

  private static final int LAYOUT_FRAGMENTVERIFYCODE = 46;

  private static final int LAYOUT_ITEMMSG = 47;

  private static final int LAYOUT_ITEMMSGTIME = 48;

  private static final int LAYOUT_ITEMREPORT = 49;

  private static final int LAYOUT_LAYOUTSAMPLELONGREPORT = 50;

  /**
   * The highest value, 51, equals the number of layouts and the initial capacity given to both
   * lookup tables.
   */
  private static final int LAYOUT_LAYOUTSAMPLEREPORT = 51;

  /**
   * Keys are R.layout resource ids, which are large arbitrary ints; values are the compact
   * constants above. The capacity of 51 is only an initial size, and the array grows if more
   * entries are put. Being static, the table is shared by every instance of this mapper.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(51);

  static {
    // Runs once, when the class is initialised, before any getDataBinder call can read the table.
    // For example, R.layout.action_bar maps to 1, so a later lookup of that id selects the
    // LAYOUT_ACTIONBAR case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.action_bar, LAYOUT_ACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    // This id maps to 4, and 4 is the value the switch below pairs with the activity_main_pellavex
    // tag check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.activity_main_pellavex, LAYOUT_ACTIVITYMAINXINWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.activity_pdf, LAYOUT_ACTIVITYPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.activity_player, LAYOUT_ACTIVITYPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.activity_record, LAYOUT_ACTIVITYRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.activity_search_device, LAYOUT_ACTIVITYSEARCHDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.bottom_sheet_date_picker, LAYOUT_BOTTOMSHEETDATEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.bottom_sheet_gender_picker, LAYOUT_BOTTOMSHEETGENDERPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.bottom_sheet_picture_selector, LAYOUT_BOTTOMSHEETPICTURESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.bottom_sheet_share, LAYOUT_BOTTOMSHEETSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.dialog_captcha_image, LAYOUT_DIALOGCAPTCHAIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.dialog_commom, LAYOUT_DIALOGCOMMOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.dialog_edit_text, LAYOUT_DIALOGEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.dialog_help_info, LAYOUT_DIALOGHELPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.dialog_privacy, LAYOUT_DIALOGPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.dialog_selector, LAYOUT_DIALOGSELECTOR);
    // Put order has no effect on lookups. If two puts used the same R.layout id, the later one
    // would overwrite the earlier and only the last constant would be reachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_container, LAYOUT_FRAGMENTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_device, LAYOUT_FRAGMENTDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_home_connect, LAYOUT_FRAGMENTHOMECONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_home_ecg, LAYOUT_FRAGMENTHOMEECG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_record_add, LAYOUT_FRAGMENTRECORDADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_record_history, LAYOUT_FRAGMENTRECORDHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.item_date_day, LAYOUT_ITEMDATEDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.item_date_year, LAYOUT_ITEMDATEYEAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.item_device_list, LAYOUT_ITEMDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.item_history_list, LAYOUT_ITEMHISTORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.item_long_report, LAYOUT_ITEMLONGREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.item_my, LAYOUT_ITEMMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.item_selector_value, LAYOUT_ITEMSELECTORVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.layout_label_value, LAYOUT_LAYOUTLABELVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.layout_swipe_captcha, LAYOUT_LAYOUTSWIPECAPTCHA);
    // The entries for constants 36 to 51 start here. Each still pairs one R.layout id with one
    // distinct constant, so the table keeps exactly 51 entries.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.activity_logout, LAYOUT_ACTIVITYLOGOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.dialog_edit_exercise_hr, LAYOUT_DIALOGEDITEXERCISEHR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_angel, LAYOUT_FRAGMENTANGEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_long_report, LAYOUT_FRAGMENTLONGREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_msg, LAYOUT_FRAGMENTMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_personal, LAYOUT_FRAGMENTPERSONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_profile_edit, LAYOUT_FRAGMENTPROFILEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_report, LAYOUT_FRAGMENTREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.fragment_verify_code, LAYOUT_FRAGMENTVERIFYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.item_msg, LAYOUT_ITEMMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.item_msg_time, LAYOUT_ITEMMSGTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.item_report, LAYOUT_ITEMREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.layout_sample_long_report, LAYOUT_LAYOUTSAMPLELONGREPORT);
    // This is the last of the 51 puts. Any R.layout id not listed here reads back as 0 and is
    // never turned into a binding by this mapper.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pellavex.dralafen.R.layout.layout_sample_report, LAYOUT_LAYOUTSAMPLEREPORT);
  }

  /**
   * Builds the binding object for a single root view that was inflated from layoutId. It
   * translates the id, requires a tag on the view, checks the tag against the one string accepted
   * for that layout, then calls that binding class's constructor with the component and view. It
   * returns null only when layoutId is not in the table; any listed layout either produces a
   * binding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // This is an unknown-id lookup that yields 0 rather than throwing. For example, an id from
    // another module's layouts gives 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 skips the whole block and reaches the null return at the end. Every constant
    // is positive, so each listed layout enters the block.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in. For each layout listed here it is expected
      // to be the string "layout/<layout name>_0", which is also the key form used by
      // InnerLayoutIdLookup.
      final Object tag = view.getTag();
      // A view with no tag is rejected with a RuntimeException before the switch runs. The view
      // cannot be checked against its layout, so no binding is built from it.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every constant from 1 to 51 has a case, and each case ends in either a return or a throw,
      // so no case falls through into the next.
      switch(localizedLayoutId) {
        // Example trace: the R.layout.action_bar id gives 1, and a tag of "layout/action_bar_0"
        // returns a new ActionBarBindingImpl. A tag of "layout/action_bar_1", or any other value,
        // skips the return and throws.
        case  LAYOUT_ACTIONBAR: {
          // The string literal is the receiver of equals, and a tag of any non-String type is
          // simply unequal. The match must be exact, including the "layout/" prefix and the "_0"
          // suffix.
          if("layout/action_bar_0".equals(tag)) {
            return new ActionBarBindingImpl(component, view);
          }
          // The message includes the tag that was received, which shows which layout's view was
          // actually passed under this id.
          throw new IllegalArgumentException("The tag for action_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // This case is reached through value 4. The accepted tag names activity_main_pellavex,
        // matching the put for that layout in the static block.
        case  LAYOUT_ACTIVITYMAINXINWS: {
          if("layout/activity_main_pellavex_0".equals(tag)) {
            return new ActivityMainPellavexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_pellavex is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDF: {
          if("layout/activity_pdf_0".equals(tag)) {
            return new ActivityPdfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYER: {
          if("layout/activity_player_0".equals(tag)) {
            return new ActivityPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECORD: {
          if("layout/activity_record_0".equals(tag)) {
            return new ActivityRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHDEVICE: {
          if("layout/activity_search_device_0".equals(tag)) {
            return new ActivitySearchDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETDATEPICKER: {
          if("layout/bottom_sheet_date_picker_0".equals(tag)) {
            return new BottomSheetDatePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_date_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETGENDERPICKER: {
          if("layout/bottom_sheet_gender_picker_0".equals(tag)) {
            return new BottomSheetGenderPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_gender_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETPICTURESELECTOR: {
          if("layout/bottom_sheet_picture_selector_0".equals(tag)) {
            return new BottomSheetPictureSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_picture_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETSHARE: {
          if("layout/bottom_sheet_share_0".equals(tag)) {
            return new BottomSheetShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_share is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCAPTCHAIMAGE: {
          if("layout/dialog_captcha_image_0".equals(tag)) {
            return new DialogCaptchaImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_captcha_image is invalid. Received: " + tag);
        }
        // The layout, tag and class names here all use the same spelling, dialog_commom. Renaming
        // any one of them alone would break either this tag check or the reverse lookup in
        // InnerLayoutIdLookup.
        case  LAYOUT_DIALOGCOMMOM: {
          if("layout/dialog_commom_0".equals(tag)) {
            return new DialogCommomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_commom is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITTEXT: {
          if("layout/dialog_edit_text_0".equals(tag)) {
            return new DialogEditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGHELPINFO: {
          if("layout/dialog_help_info_0".equals(tag)) {
            return new DialogHelpInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_help_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY: {
          if("layout/dialog_privacy_0".equals(tag)) {
            return new DialogPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTOR: {
          if("layout/dialog_selector_0".equals(tag)) {
            return new DialogSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTAINER: {
          if("layout/fragment_container_0".equals(tag)) {
            return new FragmentContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_container is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICE: {
          if("layout/fragment_device_0".equals(tag)) {
            return new FragmentDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMECONNECT: {
          if("layout/fragment_home_connect_0".equals(tag)) {
            return new FragmentHomeConnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_connect is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEECG: {
          if("layout/fragment_home_ecg_0".equals(tag)) {
            return new FragmentHomeEcgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_ecg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECORDADD: {
          if("layout/fragment_record_add_0".equals(tag)) {
            return new FragmentRecordAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_record_add is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECORDHISTORY: {
          if("layout/fragment_record_history_0".equals(tag)) {
            return new FragmentRecordHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_record_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        // The two date item layouts, item_date_day and item_date_year, have separate constants (27
        // and 28) and separate tags, so a day view can never produce the year binding.
        case  LAYOUT_ITEMDATEDAY: {
          if("layout/item_date_day_0".equals(tag)) {
            return new ItemDateDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_date_day is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATEYEAR: {
          if("layout/item_date_year_0".equals(tag)) {
            return new ItemDateYearBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_date_year is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICELIST: {
          if("layout/item_device_list_0".equals(tag)) {
            return new ItemDeviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYLIST: {
          if("layout/item_history_list_0".equals(tag)) {
            return new ItemHistoryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLONGREPORT: {
          if("layout/item_long_report_0".equals(tag)) {
            return new ItemLongReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_long_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMY: {
          if("layout/item_my_0".equals(tag)) {
            return new ItemMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTORVALUE: {
          if("layout/item_selector_value_0".equals(tag)) {
            return new ItemSelectorValueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_selector_value is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLABELVALUE: {
          if("layout/layout_label_value_0".equals(tag)) {
            return new LayoutLabelValueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_label_value is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSWIPECAPTCHA: {
          if("layout/layout_swipe_captcha_0".equals(tag)) {
            return new LayoutSwipeCaptchaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_swipe_captcha is invalid. Received: " + tag);
        }
        // Cases 36 to 51 follow the same pattern: one exact tag string per layout, then
        // construction of that layout's binding class.
        case  LAYOUT_ACTIVITYLOGOUT: {
          if("layout/activity_logout_0".equals(tag)) {
            return new ActivityLogoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_logout is invalid. Received: " + tag);
        }
        // The tag for dialog_edit_exercise_hr must match the string keyed in InnerLayoutIdLookup,
        // so getLayoutId on this tag returns the same id that led into this case.
        case  LAYOUT_DIALOGEDITEXERCISEHR: {
          if("layout/dialog_edit_exercise_hr_0".equals(tag)) {
            return new DialogEditExerciseHrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_exercise_hr is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTANGEL: {
          if("layout/fragment_angel_0".equals(tag)) {
            return new FragmentAngelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_angel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLONGREPORT: {
          if("layout/fragment_long_report_0".equals(tag)) {
            return new FragmentLongReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_long_report is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMSG: {
          if("layout/fragment_msg_0".equals(tag)) {
            return new FragmentMsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_msg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERSONAL: {
          if("layout/fragment_personal_0".equals(tag)) {
            return new FragmentPersonalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILEEDIT: {
          if("layout/fragment_profile_edit_0".equals(tag)) {
            return new FragmentProfileEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORT: {
          if("layout/fragment_report_0".equals(tag)) {
            return new FragmentReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_report is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERIFYCODE: {
          if("layout/fragment_verify_code_0".equals(tag)) {
            return new FragmentVerifyCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_verify_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSG: {
          if("layout/item_msg_0".equals(tag)) {
            return new ItemMsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGTIME: {
          if("layout/item_msg_time_0".equals(tag)) {
            return new ItemMsgTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_time is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREPORT: {
          if("layout/item_report_0".equals(tag)) {
            return new ItemReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_report is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSAMPLELONGREPORT: {
          if("layout/layout_sample_long_report_0".equals(tag)) {
            return new LayoutSampleLongReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sample_long_report is invalid. Received: " + tag);
        }
        // This is the last case, constant 51. Past the switch only the null return remains, and no
        // listed layout can reach it.
        case  LAYOUT_LAYOUTSAMPLEREPORT: {
          if("layout/layout_sample_report_0".equals(tag)) {
            return new LayoutSampleReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sample_report is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId was not in INTERNAL_LAYOUT_ID_LOOKUP, so this mapper yields no
    // binding for that layout.
    return null;
  }

  /**
   * This overload takes a set of root views for a single layout id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always within
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected. If that tag is missing for a listed layout, a
      // RuntimeException is thrown, the same as in the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * This is the reverse of the tag check in getDataBinder: it maps a tag string such as
   * "layout/item_my_0" to R.layout.item_my. A null tag or an unknown string gives 0, which cannot
   * be confused with a real resource id. A caller can pass the result back into getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is returned as 0 before the map is touched, so the map is never queried with a
    // null key.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup here triggers that class's static initialiser, so
    // the HashMap is filled on first use, and the JVM's class-initialisation rules guard it across
    // threads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives a null Integer. Checking for null before auto-unboxing avoids a
    // NullPointerException and turns "not found" into 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a binding variable for its index. For example, 29 gives "title" and 0
   * gives "_all". An index outside 0 to 33 gives null, because SparseArray.get returns null for an
   * absent key. The first call also loads InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh list on every call, holding exactly one new instance of the base-adapters
   * mapper from the data-binding library. Nothing is cached, so repeated calls return distinct
   * lists and distinct mapper objects.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because this class has the same simple name as the
    // library mapper it creates.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A holder class whose static table is built only when convertBrIdToString first reads it. The
   * indices 0 to 33 are dense and each names one binding variable.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 34 equals the number of entries, one for each index from 0 to 33.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(34);

    static {
      // Index 0 is "_all"; the other names follow in alphabetical order from index 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "btnText");
      sKeys.put(3, "captchaImage");
      sKeys.put(4, "connectStatus");
      sKeys.put(5, "data");
      sKeys.put(6, "date");
      sKeys.put(7, "day");
      sKeys.put(8, "enable");
      sKeys.put(9, "fwVersion");
      sKeys.put(10, "hasMsg");
      sKeys.put(11, "hint");
      sKeys.put(12, "holder");
      sKeys.put(13, "itemClick");
      sKeys.put(14, "kvSize");
      sKeys.put(15, "label");
      sKeys.put(16, "loading");
      // Indices 17, 19 and 21 are "message", "negative" and "positive". Each name appears once, so
      // looking up any index returns a single string.
      sKeys.put(17, "message");
      sKeys.put(18, "monitorText");
      sKeys.put(19, "negative");
      sKeys.put(20, "patchId");
      sKeys.put(21, "positive");
      sKeys.put(22, "progress");
      sKeys.put(23, "record");
      sKeys.put(24, "remainingBlock");
      sKeys.put(25, "rightText");
      sKeys.put(26, "scanStop");
      sKeys.put(27, "share");
      sKeys.put(28, "time");
      sKeys.put(29, "title");
      sKeys.put(30, "url");
      sKeys.put(31, "value");
      sKeys.put(32, "view");
      // The last index is 33, "year". An index of 34 or higher is absent and yields null.
      sKeys.put(33, "year");
    }
  }

  /**
   * A holder class for the reverse lookup used by getLayoutId. It is loaded, and its HashMap
   * filled, only when that method first reads sKeys with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are tag strings and values are R.layout ids, with one entry for each of the 51 layouts
     * in INTERNAL_LAYOUT_ID_LOOKUP. The 51 is an initial capacity only, and the map grows as
     * needed.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(51);

    static {
      // Each key must be spelled exactly as the tag accepted by the matching switch case. For
      // example, "layout/action_bar_0" maps to R.layout.action_bar, which
      // INTERNAL_LAYOUT_ID_LOOKUP in turn maps to 1.
      sKeys.put("layout/action_bar_0", com.pellavex.dralafen.R.layout.action_bar);
      sKeys.put("layout/activity_login_0", com.pellavex.dralafen.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.pellavex.dralafen.R.layout.activity_main);
      sKeys.put("layout/activity_main_pellavex_0", com.pellavex.dralafen.R.layout.activity_main_pellavex);
      sKeys.put("layout/activity_pdf_0", com.pellavex.dralafen.R.layout.activity_pdf);
      sKeys.put("layout/activity_player_0", com.pellavex.dralafen.R.layout.activity_player);
      sKeys.put("layout/activity_record_0", com.pellavex.dralafen.R.layout.activity_record);
      sKeys.put("layout/activity_search_device_0", com.pellavex.dralafen.R.layout.activity_search_device);
      sKeys.put("layout/activity_web_0", com.pellavex.dralafen.R.layout.activity_web);
      sKeys.put("layout/bottom_sheet_date_picker_0", com.pellavex.dralafen.R.layout.bottom_sheet_date_picker);
      sKeys.put("layout/bottom_sheet_gender_picker_0", com.pellavex.dralafen.R.layout.bottom_sheet_gender_picker);
      sKeys.put("layout/bottom_sheet_picture_selector_0", com.pellavex.dralafen.R.layout.bottom_sheet_picture_selector);
      sKeys.put("layout/bottom_sheet_share_0", com.pellavex.dralafen.R.layout.bottom_sheet_share);
      sKeys.put("layout/dialog_captcha_image_0", com.pellavex.dralafen.R.layout.dialog_captcha_image);
      sKeys.put("layout/dialog_commom_0", com.pellavex.dralafen.R.layout.dialog_commom);
      sKeys.put("layout/dialog_edit_text_0", com.pellavex.dralafen.R.layout.dialog_edit_text);
      sKeys.put("layout/dialog_help_info_0", com.pellavex.dralafen.R.layout.dialog_help_info);
      sKeys.put("layout/dialog_privacy_0", com.pellavex.dralafen.R.layout.dialog_privacy);
      sKeys.put("layout/dialog_selector_0", com.pellavex.dralafen.R.layout.dialog_selector);
      // A duplicate key in this map would overwrite the earlier entry, leaving that tag pointing
      // at only the last id put for it.
      sKeys.put("layout/fragment_container_0", com.pellavex.dralafen.R.layout.fragment_container);
      sKeys.put("layout/fragment_device_0", com.pellavex.dralafen.R.layout.fragment_device);
      sKeys.put("layout/fragment_home_connect_0", com.pellavex.dralafen.R.layout.fragment_home_connect);
      sKeys.put("layout/fragment_home_ecg_0", com.pellavex.dralafen.R.layout.fragment_home_ecg);
      sKeys.put("layout/fragment_record_add_0", com.pellavex.dralafen.R.layout.fragment_record_add);
      sKeys.put("layout/fragment_record_history_0", com.pellavex.dralafen.R.layout.fragment_record_history);
      sKeys.put("layout/fragment_search_0", com.pellavex.dralafen.R.layout.fragment_search);
      sKeys.put("layout/item_date_day_0", com.pellavex.dralafen.R.layout.item_date_day);
      sKeys.put("layout/item_date_year_0", com.pellavex.dralafen.R.layout.item_date_year);
      sKeys.put("layout/item_device_list_0", com.pellavex.dralafen.R.layout.item_device_list);
      sKeys.put("layout/item_history_list_0", com.pellavex.dralafen.R.layout.item_history_list);
      sKeys.put("layout/item_long_report_0", com.pellavex.dralafen.R.layout.item_long_report);
      sKeys.put("layout/item_my_0", com.pellavex.dralafen.R.layout.item_my);
      sKeys.put("layout/item_selector_value_0", com.pellavex.dralafen.R.layout.item_selector_value);
      sKeys.put("layout/layout_label_value_0", com.pellavex.dralafen.R.layout.layout_label_value);
      sKeys.put("layout/layout_swipe_captcha_0", com.pellavex.dralafen.R.layout.layout_swipe_captcha);
      // The entries for the layouts with constants 36 to 51 start here, in the same order as their
      // puts in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/activity_logout_0", com.pellavex.dralafen.R.layout.activity_logout);
      sKeys.put("layout/dialog_edit_exercise_hr_0", com.pellavex.dralafen.R.layout.dialog_edit_exercise_hr);
      sKeys.put("layout/fragment_angel_0", com.pellavex.dralafen.R.layout.fragment_angel);
      sKeys.put("layout/fragment_login_0", com.pellavex.dralafen.R.layout.fragment_login);
      sKeys.put("layout/fragment_long_report_0", com.pellavex.dralafen.R.layout.fragment_long_report);
      sKeys.put("layout/fragment_msg_0", com.pellavex.dralafen.R.layout.fragment_msg);
      sKeys.put("layout/fragment_personal_0", com.pellavex.dralafen.R.layout.fragment_personal);
      sKeys.put("layout/fragment_profile_0", com.pellavex.dralafen.R.layout.fragment_profile);
      sKeys.put("layout/fragment_profile_edit_0", com.pellavex.dralafen.R.layout.fragment_profile_edit);
      sKeys.put("layout/fragment_report_0", com.pellavex.dralafen.R.layout.fragment_report);
      sKeys.put("layout/fragment_verify_code_0", com.pellavex.dralafen.R.layout.fragment_verify_code);
      sKeys.put("layout/item_msg_0", com.pellavex.dralafen.R.layout.item_msg);
      sKeys.put("layout/item_msg_time_0", com.pellavex.dralafen.R.layout.item_msg_time);
      sKeys.put("layout/item_report_0", com.pellavex.dralafen.R.layout.item_report);
      sKeys.put("layout/layout_sample_long_report_0", com.pellavex.dralafen.R.layout.layout_sample_long_report);
      // This is the last of the 51 entries. Any other tag string, including one with a different
      // numeric suffix, makes getLayoutId return 0.
      sKeys.put("layout/layout_sample_report_0", com.pellavex.dralafen.R.layout.layout_sample_report);
    }
  }
}
