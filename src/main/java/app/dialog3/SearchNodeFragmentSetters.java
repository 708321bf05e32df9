/*
 * One static setter that puts a ServiceLocator.DataProvider into the fragment's locationControl
 * field, overwriting any previous value.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.SearchNodeFragment;

import location.ServiceLocator;

public abstract class SearchNodeFragmentSetters {

  public static void injectDataProvider(SearchNodeFragment instance, ServiceLocator.DataProvider nodeSource) {
    instance.locationControl = nodeSource;
  }
}
