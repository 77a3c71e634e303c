/*
 * Guards the generated binding classes and the plain layouts against mismatches with the code that
 * uses them. inflate() goes through DataBindingUtil, checks the exact Impl class returned, then
 * checks that each public view field on the generated base is non-null. The qualifier test
 * switches between long and notlong screens to see which Impl variant the mapper returns. The
 * other test inflates the remaining layouts, binds the included content views and checks view
 * classes by id.
 */
package com.dorsavia.globe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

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
import com.dorsavia.globe.databinding.FragmentDashboardBinding;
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
import com.dorsavia.globe.view.AutoSizeTextView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Every layout DataBinderMapperImpl maps inflates through DataBindingUtil into its binding class,
 * with every view the binding exposes found, and every plain layout the code names inflates with
 * the view classes the code casts to.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {

    /**
     * Builds a new inflater per call, themed with AppTheme so theme attributes in the layouts
     * resolve. A fresh context each time means each inflation uses the configuration current at
     * that point.
     */
    private LayoutInflater inflater() {
        return LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    private ViewDataBinding inflate(int layout, Class<?> expected) throws Exception {
        // Inflated without a parent and not attached.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater(), layout, null, false);
        assertEquals(expected, binding.getClass());
        assertAllViewsBound(binding);
        return binding;
    }

    /**
     * A view missing from the layout leaves its field null; a view of the wrong class throws in the
     * Impl's constructor.
     */
    private static void assertAllViewsBound(ViewDataBinding binding) throws Exception {
        Class<?> base = binding.getClass();
        // Walks up from the Impl to the class directly below ViewDataBinding, where the generated
        // public view fields are declared. Fields declared on the Impl itself are not checked.
        while (base.getSuperclass() != ViewDataBinding.class) {
            base = base.getSuperclass();
        }
        for (Field field : base.getDeclaredFields()) {
            // Only public fields, the views the binding exposes, are checked.
            if (Modifier.isPublic(field.getModifiers())) {
                assertNotNull(base.getSimpleName() + "." + field.getName(), field.get(binding));
            }
        }
    }

    /** The mapper picks the binding class from the variant the screen's aspect selects. */
    @Test
    public void mapperPicksTheDefaultOrTheNotlongVariant() throws Exception {
        // The long qualifier must give the default Impl classes, and the speed tile included in
        // the dashboard must use the matching item_data variant.
        RuntimeEnvironment.setQualifiers("long");
        inflate(R.layout.activity_login, ActivityLoginBindingImpl.class);
        FragmentDashboardBinding dashboard =
                (FragmentDashboardBinding) inflate(R.layout.fragment_dashboard, FragmentDashboardBindingImpl.class);
        assertEquals(ItemDataBindingImpl.class, dashboard.layoutSpeed.getClass());
        inflate(R.layout.item_data, ItemDataBindingImpl.class);
        inflate(R.layout.item_data2, ItemData2BindingImpl.class);

        // After switching to notlong, the same layouts must return their Notlong Impl classes,
        // including both included tiles of the dashboard.
        RuntimeEnvironment.setQualifiers("notlong");
        inflate(R.layout.activity_login, ActivityLoginBindingNotlongImpl.class);
        dashboard = (FragmentDashboardBinding)
                inflate(R.layout.fragment_dashboard, FragmentDashboardBindingNotlongImpl.class);
        assertEquals(ItemDataBindingNotlongImpl.class, dashboard.layoutSpeed.getClass());
        assertEquals(ItemDataBindingNotlongImpl.class, dashboard.layoutLight.getClass());
        inflate(R.layout.item_data, ItemDataBindingNotlongImpl.class);
        inflate(R.layout.item_data2, ItemData2BindingNotlongImpl.class);
    }

    @Test
    public void everyOtherLayoutInflates() throws Exception {
        // Layouts with a single variant must map to their plain Impl class.
        inflate(R.layout.content_signup, ContentSignupBindingImpl.class);
        inflate(R.layout.dialog_message, DialogMessageBindingImpl.class);
        inflate(R.layout.fragment_lock, FragmentLockBindingImpl.class);
        inflate(R.layout.fragment_scandevice, FragmentScandeviceBindingImpl.class);
        inflate(R.layout.item_errorlog, ItemErrorlogBindingImpl.class);
        inflate(R.layout.item_scan_device, ItemScanDeviceBindingImpl.class);

        // The setting screens bind the content they include, as their activities do.
        int[] screens = {R.layout.activity_ebike_setting, R.layout.activity_apot_setting,
                R.layout.activity_throttle_setting, R.layout.activity_units_setting, R.layout.activity_firmware,
                R.layout.activity_errorcode};
        // Indexed like screens: the binding class each setting screen's included layoutContent
        // must produce.
        Class<?>[] contents = {ContentEbikeSettingBindingImpl.class, ContentApotSettingBindingImpl.class,
                ContentThrottleSettingBindingImpl.class, ContentUnitsSettingBindingImpl.class,
                ContentFirmwareBindingImpl.class, ContentErrorcodeBindingImpl.class};
        for (int i = 0; i < screens.length; i++) {
            // The screen itself is inflated as a plain layout. Only its included content is bound,
            // with DataBindingUtil.bind, which returns the content's generated class.
            View screen = inflater().inflate(screens[i], null);
            assertTrue(screen.findViewById(R.id.toolbar) instanceof Toolbar);
            assertTrue(screen.findViewById(R.id.tvToolbarTitle) instanceof TextView);
            ViewDataBinding content = DataBindingUtil.bind(screen.findViewById(R.id.layoutContent));
            assertEquals(contents[i], content.getClass());
            assertAllViewsBound(content);
        }
        View signup = inflater().inflate(R.layout.activity_signup, null);
        assertTrue(signup.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(signup.findViewById(R.id.container) instanceof FrameLayout);
        assertEquals(ContentSignupBindingImpl.class,
                DataBindingUtil.bind(signup.findViewById(R.id.layoutContent)).getClass());

        View main = inflater().inflate(R.layout.activity_main, null);
        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(main.findViewById(R.id.container) instanceof FrameLayout);
        assertTrue(main.findViewById(R.id.tvVersion) instanceof TextView);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Each drawer item the app navigates to must exist in the navigation menu.
        for (int item : new int[] {R.id.nav_Dashboard, R.id.nav_RideLog, R.id.nav_Shop, R.id.nav_Settings}) {
            assertNotNull(nav.getMenu().findItem(item));
        }

        View ridelog = inflater().inflate(R.layout.fragment_ridelog, null);
        assertTrue(ridelog.findViewById(R.id.recycler_view) instanceof RecyclerView);
        View group = inflater().inflate(R.layout.item_record_list_group, null);
        assertTrue(group.findViewById(R.id.layout) instanceof FrameLayout);
        assertTrue(group.findViewById(R.id.ivArrow) instanceof ImageView);
        View child = inflater().inflate(R.layout.item_record_list_child, null);
        assertTrue(child.findViewById(R.id.layout) instanceof FrameLayout);
        assertTrue(child.findViewById(R.id.tvText3) instanceof TextView);
        assertNotNull(child.findViewById(R.id.divider));
        // DashboardAdapter casts the layout params of R.id.layout, so it must be the item's root.
        View tile = inflater().inflate(R.layout.item_dashboard, null);
        assertTrue(tile.getId() == R.id.layout && tile instanceof FrameLayout);
        assertTrue(tile.findViewById(R.id.tvValue) instanceof AutoSizeTextView);
        // view_notify only needs to inflate; no view inside it is checked.
        assertNotNull(inflater().inflate(R.layout.view_notify, null));
        View settings = inflater().inflate(R.layout.fragment_settings, null);
        assertTrue(settings.findViewById(R.id.btnEbikeSetting) instanceof Button);
        assertTrue(settings.findViewById(R.id.btnSignOut) instanceof Button);
        assertTrue(inflater().inflate(R.layout.fragment_shop, null).findViewById(R.id.tvShop) instanceof TextView);
    }
}
