/*
 * Maps layout resources to their data binding classes, and converts root view tags and binding
 * variable ids to and from names. getDataBinder turns a layout id into a private index through
 * layoutIndexById. It then checks the root view's tag against the expected string and constructs
 * the matching binding. getLayoutId does the reverse lookup, from tag to layout id, through
 * LayoutTagLookup, and convertBrIdToString reads names from BrIdNameLookup. All tables are static
 * and filled once, so adding a layout means matching entries in layoutIndexById, the switch in
 * getDataBinder and LayoutTagLookup.
 */
package com.obvitix.transitia;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvitix.transitia.databinding.Activity3rdPartyRegisterBindingImpl;
import com.obvitix.transitia.databinding.ActivityFeedbackFormBindingImpl;
import com.obvitix.transitia.databinding.ChangePasswordFragmentBindingImpl;
import com.obvitix.transitia.databinding.EditUserProfileFragmentBindingImpl;
import com.obvitix.transitia.databinding.FragmentEmailLoginBindingImpl;
import com.obvitix.transitia.databinding.LanneRixListActivityBindingImpl;
import com.obvitix.transitia.databinding.ItemLanneRixBindingImpl;
import com.obvitix.transitia.databinding.ItemLanneRixFooterBindingImpl;
import com.obvitix.transitia.databinding.ItemLanneRixHeaderBindingImpl;
import com.obvitix.transitia.databinding.RegisterFragmentBindingImpl;
import com.obvitix.transitia.databinding.SimpleConfirmationBottomDialogFragmentBindingImpl;
import com.obvitix.transitia.databinding.TicketConfigFragmentBindingImpl;
import com.obvitix.transitia.databinding.BrisaNoListFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Kept in its own nested class, so the table is built only when convertBrIdToString first
   * touches it, not when the mapper class loads.
   */
  private static final class BrIdNameLookup {
    /**
     * Keys run from 0 to 13 with no gaps, and the capacity of 14 matches the entry count; for
     * example, id 5 reads back as "lanneRix".
     */
    static final SparseArray<String> idToBrName = new SparseArray<>(14);
    static {
      idToBrName.put(0, "_all");
      idToBrName.put(1, "activity");
      idToBrName.put(2, "birthdate");
      idToBrName.put(3, "fragment");
      idToBrName.put(4, "gender");
      idToBrName.put(5, "lanneRix");
      idToBrName.put(6, "listener");
      idToBrName.put(7, "loginNavigationViewModel");
      idToBrName.put(8, "onCheckedChange");
      idToBrName.put(9, "system");
      idToBrName.put(10, "useFullFeedbackForm");
      idToBrName.put(11, "userName");
      idToBrName.put(12, "viewModel");
      idToBrName.put(13, "viewmodel");
    }
  }

  /**
   * Also a nested holder, so this table is filled on first use by getLayoutId.
   */
  private static final class LayoutTagLookup {
    /**
     * Each key is a layout name with a layout/ prefix and a _0 suffix, the same string
     * getDataBinder demands as the root view tag; there are 13 entries.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(13);
    static {
      tagToLayoutId.put("layout/activity_3rd_party_register_0", com.obvitix.transitia.R.layout.activity_3rd_party_register);
      tagToLayoutId.put("layout/activity_feedback_form_0", com.obvitix.transitia.R.layout.activity_feedback_form);
      tagToLayoutId.put("layout/hidden_network_list_activity_0", com.obvitix.transitia.R.layout.hidden_network_list_activity);
      tagToLayoutId.put("layout/simple_confirmation_bottom_dialog_fragment_0", com.obvitix.transitia.R.layout.simple_confirmation_bottom_dialog_fragment);
      tagToLayoutId.put("layout/change_password_fragment_0", com.obvitix.transitia.R.layout.change_password_fragment);
      tagToLayoutId.put("layout/edit_user_profile_fragment_0", com.obvitix.transitia.R.layout.edit_user_profile_fragment);
      tagToLayoutId.put("layout/fragment_email_login_0", com.obvitix.transitia.R.layout.fragment_email_login);
      tagToLayoutId.put("layout/register_fragment_0", com.obvitix.transitia.R.layout.register_fragment);
      tagToLayoutId.put("layout/ticket_config_fragment_0", com.obvitix.transitia.R.layout.ticket_config_fragment);
      tagToLayoutId.put("layout/via_alert_list_fragment_0", com.obvitix.transitia.R.layout.via_alert_list_fragment);
      tagToLayoutId.put("layout/item_hidden_network_0", com.obvitix.transitia.R.layout.item_hidden_network);
      tagToLayoutId.put("layout/item_hidden_network_footer_0", com.obvitix.transitia.R.layout.item_hidden_network_footer);
      tagToLayoutId.put("layout/item_hidden_network_header_0", com.obvitix.transitia.R.layout.item_hidden_network_header);
    }
  }

  /**
   * Maps a layout resource id to an index from 1 to 13 for the switch in getDataBinder.
   * SparseIntArray.get returns 0 for an absent key, so 0 is kept to mean that the layout is not
   * one of this mapper's.
   */
  private static final SparseIntArray layoutIndexById = new SparseIntArray(13);

  static {
    // These indexes must stay in step with the case numbers in getDataBinder; for example,
    // register_fragment is 8 here, and case 8 builds RegisterFragmentBindingImpl.
    layoutIndexById.put(R.layout.activity_3rd_party_register, 1);

    layoutIndexById.put(R.layout.activity_feedback_form, 2);

    layoutIndexById.put(R.layout.hidden_network_list_activity, 3);

    layoutIndexById.put(R.layout.simple_confirmation_bottom_dialog_fragment, 4);

    layoutIndexById.put(R.layout.change_password_fragment, 5);

    layoutIndexById.put(R.layout.edit_user_profile_fragment, 6);

    layoutIndexById.put(R.layout.fragment_email_login, 7);

    layoutIndexById.put(R.layout.register_fragment, 8);

    layoutIndexById.put(R.layout.ticket_config_fragment, 9);

    layoutIndexById.put(R.layout.via_alert_list_fragment, 10);

    layoutIndexById.put(R.layout.item_hidden_network, 11);

    layoutIndexById.put(R.layout.item_hidden_network_footer, 12);

    layoutIndexById.put(R.layout.item_hidden_network_header, 13);
  }

  /**
   * Returns three other mappers that this one lists as dependencies, each call creating new
   * instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.heinrichreimersoftware.materialintro.DataBinderMapperImpl());
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a layout with a single root view: an unknown layout gives null, while a
   * known layout with a missing or wrong tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // For example, R.layout.ticket_config_fragment yields 9, and case 9 accepts only the tag
    // "layout/ticket_config_fragment_0".
    int localizedLayoutId = layoutIndexById.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag is rejected here, before the switch, for every known layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // String.equals against the literal means a tag of another type, or any other string,
          // falls through to the exception, and its message includes the tag that was received.
          if ("layout/activity_3rd_party_register_0".equals(tag)) {
            return new Activity3rdPartyRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_3rd_party_register is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_feedback_form_0".equals(tag)) {
            return new ActivityFeedbackFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback_form is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/hidden_network_list_activity_0".equals(tag)) {
            return new LanneRixListActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hidden_network_list_activity is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/simple_confirmation_bottom_dialog_fragment_0".equals(tag)) {
            return new SimpleConfirmationBottomDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for simple_confirmation_bottom_dialog_fragment is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/change_password_fragment_0".equals(tag)) {
            return new ChangePasswordFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_password_fragment is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/edit_user_profile_fragment_0".equals(tag)) {
            return new EditUserProfileFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_user_profile_fragment is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_email_login_0".equals(tag)) {
            return new FragmentEmailLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_email_login is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/register_fragment_0".equals(tag)) {
            return new RegisterFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_fragment is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/ticket_config_fragment_0".equals(tag)) {
            return new TicketConfigFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ticket_config_fragment is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/via_alert_list_fragment_0".equals(tag)) {
            return new BrisaNoListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for via_alert_list_fragment is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/item_hidden_network_0".equals(tag)) {
            return new ItemLanneRixBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hidden_network is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/item_hidden_network_footer_0".equals(tag)) {
            return new ItemLanneRixFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hidden_network_footer is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/item_hidden_network_header_0".equals(tag)) {
            return new ItemLanneRixHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hidden_network_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id has no entry in layoutIndexById.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndexById.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for layouts this mapper knows.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0 without touching the table.
    if (tag == null) {
      return 0;
    }
    Integer layoutId = LayoutTagLookup.tagToLayoutId.get(tag);
    // An unknown tag also yields 0, the same as a null tag; "layout/register_fragment_0" gives
    // R.layout.register_fragment.
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 13, since SparseArray.get gives null when the key is
    // absent.
    return BrIdNameLookup.idToBrName.get(localId);
  }
}
