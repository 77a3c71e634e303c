/*
 * Maps Android layout resource ids and view tags to data-binding classes for this module's
 * layouts. A layout resource id is first turned into a small local number from 1 to 16 through
 * INTERNAL_LAYOUT_ID_LOOKUP, and that number picks a switch case. Within that case, the root
 * view's tag string decides which binding class is built, so a layout with both a default and a
 * layout-notlong variant gets a different binding class for each. getLayoutId runs the other way,
 * from tag string to resource id, and convertBrIdToString turns a bindable property id into its
 * name. All lookup tables are filled in static initializers and only read afterwards.
 */
package com.dorsavia.globe;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorsavia.globe.databinding.ActivityLoginBindingImpl;
import com.dorsavia.globe.databinding.ActivityLoginBindingNotlongImpl;
import com.dorsavia.globe.databinding.ContentApotSettingBindingImpl;
import com.dorsavia.globe.databinding.ContentEbikeSettingBindingImpl;
import com.dorsavia.globe.databinding.ContentErrorcodeBindingImpl;
import com.dorsavia.globe.databinding.ContentFirmwareBindingImpl;
import com.dorsavia.globe.databinding.ContentSignupBindingImpl;
import com.dorsavia.globe.databinding.ContentThrottleSettingBindingImpl;
import com.dorsavia.globe.databinding.ContentUnitsSettingBindingImpl;
import com.dorsavia.globe.databinding.DialogMessageBindingImpl;
import com.dorsavia.globe.databinding.FragmentDashboardBindingImpl;
import com.dorsavia.globe.databinding.FragmentDashboardBindingNotlongImpl;
import com.dorsavia.globe.databinding.FragmentLockBindingImpl;
import com.dorsavia.globe.databinding.FragmentScandeviceBindingImpl;
import com.dorsavia.globe.databinding.ItemData2BindingImpl;
import com.dorsavia.globe.databinding.ItemData2BindingNotlongImpl;
import com.dorsavia.globe.databinding.ItemDataBindingImpl;
import com.dorsavia.globe.databinding.ItemDataBindingNotlongImpl;
import com.dorsavia.globe.databinding.ItemErrorlogBindingImpl;
import com.dorsavia.globe.databinding.ItemScanDeviceBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key. getDataBinder
   * relies on this and treats any result above 0 as a layout this mapper owns.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 1;

  private static final int LAYOUT_CONTENTAPOTSETTING = 2;

  private static final int LAYOUT_CONTENTEBIKESETTING = 3;

  private static final int LAYOUT_CONTENTERRORCODE = 4;

  private static final int LAYOUT_CONTENTFIRMWARE = 5;

  private static final int LAYOUT_CONTENTSIGNUP = 6;

  private static final int LAYOUT_CONTENTTHROTTLESETTING = 7;

  private static final int LAYOUT_CONTENTUNITSSETTING = 8;

  private static final int LAYOUT_DIALOGMESSAGE = 9;

  private static final int LAYOUT_FRAGMENTDASHBOARD = 10;

  private static final int LAYOUT_FRAGMENTLOCK = 11;

  private static final int LAYOUT_FRAGMENTSCANDEVICE = 12;

  private static final int LAYOUT_ITEMDATA = 13;

  private static final int LAYOUT_ITEMDATA2 = 14;

  private static final int LAYOUT_ITEMERRORLOG = 15;

  private static final int LAYOUT_ITEMSCANDEVICE = 16;

  /**
   * Keyed by R.layout resource id and valued by the local LAYOUT_ constants, sized for the 16
   * entries put below. Adding a layout needs a new constant, a put here, a switch case in
   * getDataBinder and tag entries in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_apot_setting, LAYOUT_CONTENTAPOTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_ebike_setting, LAYOUT_CONTENTEBIKESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_errorcode, LAYOUT_CONTENTERRORCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_firmware, LAYOUT_CONTENTFIRMWARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_signup, LAYOUT_CONTENTSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_throttle_setting, LAYOUT_CONTENTTHROTTLESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_units_setting, LAYOUT_CONTENTUNITSSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_message, LAYOUT_DIALOGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lock, LAYOUT_FRAGMENTLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scandevice, LAYOUT_FRAGMENTSCANDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_data, LAYOUT_ITEMDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_data2, LAYOUT_ITEMDATA2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_errorlog, LAYOUT_ITEMERRORLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_scan_device, LAYOUT_ITEMSCANDEVICE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A resource id not in the table yields 0, which skips the switch and returns null, meaning
    // this mapper does not handle that layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the only thing that tells which resource variant was inflated. A view with no
      // tag fails with a RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          // For a layout with two variants, both tag strings are compared, and each string matches
          // only one variant. The order of the checks therefore does not change the result, and
          // item_data2 checks them in the other order. Any other tag is rejected with an
          // IllegalArgumentException that names the tag received.
          if("layout-notlong/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingNotlongImpl(bindingComponent, view);
          }
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTAPOTSETTING: {
          if("layout/content_apot_setting_0".equals(tag)) {
            return new ContentApotSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_apot_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTEBIKESETTING: {
          if("layout/content_ebike_setting_0".equals(tag)) {
            return new ContentEbikeSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_ebike_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTERRORCODE: {
          if("layout/content_errorcode_0".equals(tag)) {
            return new ContentErrorcodeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_errorcode is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTFIRMWARE: {
          if("layout/content_firmware_0".equals(tag)) {
            return new ContentFirmwareBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_firmware is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSIGNUP: {
          if("layout/content_signup_0".equals(tag)) {
            return new ContentSignupBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTTHROTTLESETTING: {
          if("layout/content_throttle_setting_0".equals(tag)) {
            return new ContentThrottleSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_throttle_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTUNITSSETTING: {
          if("layout/content_units_setting_0".equals(tag)) {
            return new ContentUnitsSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_units_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMESSAGE: {
          if("layout/dialog_message_0".equals(tag)) {
            return new DialogMessageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARD: {
          if("layout-notlong/fragment_dashboard_0".equals(tag)) {
            return new FragmentDashboardBindingNotlongImpl(bindingComponent, view);
          }
          if("layout/fragment_dashboard_0".equals(tag)) {
            return new FragmentDashboardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCK: {
          if("layout/fragment_lock_0".equals(tag)) {
            return new FragmentLockBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCANDEVICE: {
          if("layout/fragment_scandevice_0".equals(tag)) {
            return new FragmentScandeviceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scandevice is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATA: {
          if("layout-notlong/item_data_0".equals(tag)) {
            return new ItemDataBindingNotlongImpl(bindingComponent, view);
          }
          if("layout/item_data_0".equals(tag)) {
            return new ItemDataBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATA2: {
          if("layout/item_data2_0".equals(tag)) {
            return new ItemData2BindingImpl(bindingComponent, view);
          }
          if("layout-notlong/item_data2_0".equals(tag)) {
            return new ItemData2BindingNotlongImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_data2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMERRORLOG: {
          if("layout/item_errorlog_0".equals(tag)) {
            return new ItemErrorlogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_errorlog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCANDEVICE: {
          if("layout/item_scan_device_0".equals(tag)) {
            return new ItemScanDeviceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_scan_device is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is unknown, since every known case either returns a binding or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // In this multi-view overload, a null or empty array returns null before any lookup; otherwise
    // only the first view's tag is checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layoutId whose first view has a tag still ends in
      // null. No layout of this mapper produces a binding through this overload.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0. Both variant tags of a layout give the same resource id;
    // for example, the default and the layout-notlong tags for fragment_dashboard both return
    // R.layout.fragment_dashboard.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 3, because SparseArray.get yields null for an absent
    // key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A one-element list holding the data-binding library's base adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Because the tag table sits in a nested class, Java's class initialization rules build it only
   * when getLayoutId first reads sKeys. It holds 20 entries: one per layout, plus a second entry
   * for each of the four layouts that have a layout-notlong variant.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      sKeys.put("layout-notlong/activity_login_0", com.dorsavia.globe.R.layout.activity_login);
      sKeys.put("layout/activity_login_0", com.dorsavia.globe.R.layout.activity_login);
      sKeys.put("layout/content_apot_setting_0", com.dorsavia.globe.R.layout.content_apot_setting);
      sKeys.put("layout/content_ebike_setting_0", com.dorsavia.globe.R.layout.content_ebike_setting);
      sKeys.put("layout/content_errorcode_0", com.dorsavia.globe.R.layout.content_errorcode);
      sKeys.put("layout/content_firmware_0", com.dorsavia.globe.R.layout.content_firmware);
      sKeys.put("layout/content_signup_0", com.dorsavia.globe.R.layout.content_signup);
      sKeys.put("layout/content_throttle_setting_0", com.dorsavia.globe.R.layout.content_throttle_setting);
      sKeys.put("layout/content_units_setting_0", com.dorsavia.globe.R.layout.content_units_setting);
      sKeys.put("layout/dialog_message_0", com.dorsavia.globe.R.layout.dialog_message);
      sKeys.put("layout-notlong/fragment_dashboard_0", com.dorsavia.globe.R.layout.fragment_dashboard);
      sKeys.put("layout/fragment_dashboard_0", com.dorsavia.globe.R.layout.fragment_dashboard);
      sKeys.put("layout/fragment_lock_0", com.dorsavia.globe.R.layout.fragment_lock);
      sKeys.put("layout/fragment_scandevice_0", com.dorsavia.globe.R.layout.fragment_scandevice);
      sKeys.put("layout-notlong/item_data_0", com.dorsavia.globe.R.layout.item_data);
      sKeys.put("layout/item_data_0", com.dorsavia.globe.R.layout.item_data);
      sKeys.put("layout/item_data2_0", com.dorsavia.globe.R.layout.item_data2);
      sKeys.put("layout-notlong/item_data2_0", com.dorsavia.globe.R.layout.item_data2);
      sKeys.put("layout/item_errorlog_0", com.dorsavia.globe.R.layout.item_errorlog);
      sKeys.put("layout/item_scan_device_0", com.dorsavia.globe.R.layout.item_scan_device);
    }
  }

  private static class InnerBrLookup {
    /**
     * Index 0 maps to _all and indexes 1 to 3 map to named bindable properties. Like
     * InnerLayoutIdLookup, it is filled on first use.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "passedText");
      sKeys.put(2, "passedUnits");
      sKeys.put(3, "passedVisibility");
    }
  }
}
