// Stand-in for the data-binding runtime's androidx.databinding.DataBindingUtil (the runtime is not
// served by Maven Central): inflates a processed data-binding layout and builds its binding. The
// data-binding compiler would generate the layout-to-binding table; here the app's mapper
// (<application package>.DataBinderMapperImpl) is asked first when it is built, else the binding is
// found by the compiler's naming rule from the layout name the root tag carries
// ("layout/<name>_0" -> <application package>.databinding.<Name>BindingImpl).
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {

  private static DataBindingComponent sDefaultComponent = null;
  private static List<DataBinderMapper> sMappers = null;

  public static DataBindingComponent getDefaultComponent() {
    return sDefaultComponent;
  }

  public static void setDefaultComponent(DataBindingComponent bindingComponent) {
    sDefaultComponent = bindingComponent;
  }

  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
  }

  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
    final boolean useChildren = parent != null && attachToParent;
    final int startChildren = useChildren ? parent.getChildCount() : 0;
    final View view = inflater.inflate(layoutId, parent, attachToParent);
    if (useChildren) {
      // inflate returned the parent: the layout's root is the child it added
      return bind(parent.getChildAt(startChildren), layoutId, bindingComponent);
    }
    return bind(view, layoutId, bindingComponent);
  }

  public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
    activity.setContentView(layoutId);
    ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    return bind(content.getChildAt(0), layoutId, sDefaultComponent);
  }

  public static <T extends ViewDataBinding> T bind(View root) {
    return bind(root, sDefaultComponent);
  }

  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingComponent) {
    T binding = getBinding(root);
    if (binding != null) {
      return binding;
    }
    Object tag = root.getTag();
    if (!(tag instanceof String)) {
      throw new IllegalArgumentException("View is not a binding layout");
    }
    String layoutName = layoutNameOf((String) tag);
    // The library asks its mapper's getLayoutId for the id and rejects a tag that gives 0, whereas
    // here the id comes from the layout resource named after the tag.
    int layoutId = root.getResources().getIdentifier(layoutName, "layout",
        root.getContext().getPackageName());
    return bind(root, layoutId, bindingComponent);
  }

  @SuppressWarnings("unchecked")
  static <T extends ViewDataBinding> T bind(View root, int layoutId,
      DataBindingComponent bindingComponent) {
    T existing = getBinding(root);
    if (existing != null) {
      return existing;
    }
    for (DataBinderMapper mapper : mappers(root.getContext())) {
      ViewDataBinding binding = mapper.getDataBinder(bindingComponent, root, layoutId);
      if (binding != null) {
        return (T) binding;
      }
    }
    Object tag = root.getTag();
    if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
      throw new IllegalArgumentException("view must have a tag");
    }
    // The library's mapper alone decides and gives null for a layout it does not know, whereas
    // here a class is built by name: tag layout/survey_page_0 gives survey_page, then
    // SurveyPageBindingImpl.
    String className = root.getContext().getPackageName() + ".databinding."
        + bindingClassName(layoutNameOf((String) tag)) + "Impl";
    try {
      Constructor<?> constructor = Class.forName(className)
          .getConstructor(DataBindingComponent.class, View.class);
      return (T) constructor.newInstance(bindingComponent, root);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("No binding for layout " + tag, e);
    }
  }

  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T getBinding(View view) {
    return (T) ViewDataBinding.getBinding(view);
  }

  private static String layoutNameOf(String tag) {
    String name = tag.startsWith("layout/") ? tag.substring("layout/".length()) : tag;
    int suffix = name.lastIndexOf('_');
    return suffix > 0 ? name.substring(0, suffix) : name;
  }

  private static String bindingClassName(String layoutName) {
    StringBuilder name = new StringBuilder();
    for (String part : layoutName.split("_")) {
      if (!part.isEmpty()) {
        name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
      }
    }
    return name.append("Binding").toString();
  }

  private static synchronized List<DataBinderMapper> mappers(Context context) {
    if (sMappers == null) {
      sMappers = new ArrayList<>();
      try {
        Class<?> app = Class.forName(context.getPackageName() + ".DataBinderMapperImpl");
        addMapper((DataBinderMapper) app.getDeclaredConstructor().newInstance());
      } catch (ReflectiveOperationException | LinkageError e) {
        // the app's mapper is not built: the naming rule alone finds the bindings
      }
    }
    return sMappers;
  }

  private static void addMapper(DataBinderMapper mapper) {
    if (sMappers.contains(mapper)) {
      return;
    }
    sMappers.add(mapper);
    for (DataBinderMapper dependency : mapper.collectDependencies()) {
      addMapper(dependency);
    }
  }
}
