// Stand-in for the data-binding runtime's androidx.databinding.ViewDataBinding (the runtime is not
// served by Maven Central): the base of the generated *Binding/*BindingImpl classes. It collects the
// views of a processed layout (root tagged "layout/<name>_0", bound views tagged "binding_<n>" or
// listed by id), watches the LiveData/Observable/flow fields the generated code registers and
// re-runs executeBindings on the main thread when one of them changes.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding implements ViewBinding {

  /**
   * The library keeps a binding in its root view's own tag under its dataBinding id, whereas here
   * a static weak map keyed by view holds it.
   */
  private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private final View mRoot;
  private final Registration[] mLocalFieldObservers;
  private boolean mPendingRebind;
  private LifecycleOwner mLifecycleOwner;
  private LifecycleEventObserver mOnStartListener;

  private final Runnable mRebindRunnable = new Runnable() {
    @Override
    public void run() {
      synchronized (ViewDataBinding.this) {
        mPendingRebind = false;
      }
      // The library's runnable binds only once the root is attached to a window and otherwise
      // waits for attachment, whereas this one also binds a detached root.
      executePendingBindings();
    }
  };

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    mRoot = root;
    mLocalFieldObservers = new Registration[localFieldCount];
  }

  @Override
  public View getRoot() {
    return mRoot;
  }

  public abstract boolean setVariable(int variableId, Object value);

  public abstract boolean hasPendingBindings();

  public abstract void invalidateAll();

  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  protected abstract void executeBindings();

  public void executePendingBindings() {
    if (hasPendingBindings()) {
      executeBindings();
    }
  }

  protected void requestRebind() {
    if (mLifecycleOwner != null
        && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      return; // the start listener binds once the owner starts
    }
    synchronized (this) {
      if (mPendingRebind) {
        return;
      }
      mPendingRebind = true;
    }
    // The library posts to the next display frame through Choreographer on current API levels,
    // whereas this posts straight to the main looper.
    MAIN.post(mRebindRunnable);
  }

  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }

  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    if (mLifecycleOwner == lifecycleOwner) {
      return;
    }
    if (mLifecycleOwner != null && mOnStartListener != null) {
      mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
    }
    mLifecycleOwner = lifecycleOwner;
    if (lifecycleOwner != null) {
      if (mOnStartListener == null) {
        mOnStartListener = (source, event) -> {
          if (event == Lifecycle.Event.ON_START) {
            executePendingBindings();
          }
        };
      }
      lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
    }
    for (Registration registration : mLocalFieldObservers) {
      if (registration != null) {
        registration.setLifecycleOwner(lifecycleOwner);
      }
    }
  }

  /**
   * Tells the property-change callbacks registered on this binding that a variable changed; this
   * stand-in takes no such callbacks (nothing here registers one), so there is no one to tell.
   */
  public void notifyPropertyChanged(int fieldId) {
  }

  public void unbind() {
    for (int i = 0; i < mLocalFieldObservers.length; i++) {
      unregisterFrom(i);
    }
  }

  protected void setRootTag(View view) {
    BINDINGS.put(view, this);
  }

  protected void setRootTag(View[] views) {
    for (View view : views) {
      BINDINGS.put(view, this);
    }
  }

  static ViewDataBinding getBinding(View view) {
    return view == null ? null : BINDINGS.get(view);
  }

  // ---- registrations of observed fields ----

  /** One observed field: starts and stops listening to its target. */
  public abstract static class Registration {
    protected final ViewDataBinding binding;
    protected final int localFieldId;
    protected final Object target;

    protected Registration(ViewDataBinding binding, int localFieldId, Object target) {
      this.binding = binding;
      this.localFieldId = localFieldId;
      this.target = target;
    }

    protected abstract void start(LifecycleOwner owner);

    protected abstract void stop();

    void setLifecycleOwner(LifecycleOwner owner) {
      stop();
      start(owner);
    }

    /** Reports a change of the target to the binding, which rebinds if it reads it. */
    protected void onChanged(int fieldId) {
      binding.handleFieldChange(localFieldId, target, fieldId);
    }
  }

  /** Creates the registration that watches one target. */
  public interface RegistrationFactory {
    Registration create(ViewDataBinding binding, int localFieldId, Object target);
  }

  void handleFieldChange(int localFieldId, Object object, int fieldId) {
    // The library ignores changes reported while a LiveData or StateFlow observer is being
    // registered, whereas here a value delivered during registration already reaches onFieldChange
    // and can request a rebind.
    if (onFieldChange(localFieldId, object, fieldId)) {
      requestRebind();
    }
  }

  boolean unregisterFrom(int localFieldId) {
    Registration registration = mLocalFieldObservers[localFieldId];
    if (registration != null) {
      registration.stop();
      mLocalFieldObservers[localFieldId] = null;
      return true;
    }
    return false;
  }

  /** Points local field localFieldId at observable; true when the watched target changed. */
  public boolean updateRegistration(int localFieldId, Object observable, RegistrationFactory factory) {
    if (observable == null) {
      return unregisterFrom(localFieldId);
    }
    Registration current = mLocalFieldObservers[localFieldId];
    if (current != null && current.target == observable) {
      return false;
    }
    unregisterFrom(localFieldId);
    Registration registration = factory.create(this, localFieldId, observable);
    mLocalFieldObservers[localFieldId] = registration;
    registration.start(mLifecycleOwner);
    return true;
  }

  protected boolean updateRegistration(int localFieldId, Observable observable) {
    return updateRegistration(localFieldId, observable, ObservableRegistration::new);
  }

  protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
    return updateRegistration(localFieldId, observable, LiveDataRegistration::new);
  }

  private static final class ObservableRegistration extends Registration {
    private final Observable.OnPropertyChangedCallback callback =
        new Observable.OnPropertyChangedCallback() {
          @Override
          public void onPropertyChanged(Observable sender, int propertyId) {
            onChanged(propertyId);
          }
        };

    ObservableRegistration(ViewDataBinding binding, int localFieldId, Object target) {
      super(binding, localFieldId, target);
    }

    @Override
    protected void start(LifecycleOwner owner) {
      ((Observable) target).addOnPropertyChangedCallback(callback);
    }

    @Override
    protected void stop() {
      ((Observable) target).removeOnPropertyChangedCallback(callback);
    }

    @Override
    void setLifecycleOwner(LifecycleOwner owner) {
      // property callbacks do not depend on a lifecycle
    }
  }

  private static final class LiveDataRegistration extends Registration {
    private final Observer<Object> observer = value -> onChanged(0);

    LiveDataRegistration(ViewDataBinding binding, int localFieldId, Object target) {
      super(binding, localFieldId, target);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void start(LifecycleOwner owner) {
      if (owner != null) {
        ((LiveData<Object>) target).observe(owner, observer);
      }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void stop() {
      ((LiveData<Object>) target).removeObserver(observer);
    }
  }

  // ---- collecting the views of a processed layout ----

  public static class IncludedLayouts {
    public final String[][] layouts;
    public final int[][] indexes;
    public final int[][] layoutIds;

    public IncludedLayouts(int bindingCount) {
      layouts = new String[bindingCount][];
      indexes = new int[bindingCount][];
      layoutIds = new int[bindingCount][];
    }

    public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
      this.layouts[index] = layouts;
      this.indexes[index] = indexes;
      this.layoutIds[index] = layoutIds;
    }
  }

  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
      int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    // The includes argument is ignored. The library binds each included layout's root into its
    // slot as a nested binding, whereas here that slot is filled only by a binding tag or the id
    // table.
    mapBindings(root, bindings, viewsWithIds, true);
    return bindings;
  }

  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots,
      int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    for (View root : roots) {
      mapBindings(root, bindings, viewsWithIds, true);
    }
    return bindings;
  }

  private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
      boolean isRoot) {
    if (getBinding(view) != null) {
      return;
    }
    Object tag = view.getTag();
    String tagString = tag instanceof String ? (String) tag : null;
    boolean isBound = false;
    if (isRoot && tagString != null && tagString.startsWith("layout")) {
      // The library takes the root's slot from the number after the tag's last underscore, whereas
      // here a root tag always fills slot 0.
      if (bindings[0] == null) {
        bindings[0] = view;
      }
      isBound = true;
    } else if (tagString != null && tagString.startsWith("binding_")) {
      int index = Integer.parseInt(tagString.substring("binding_".length()));
      if (bindings[index] == null) {
        bindings[index] = view;
      }
      isBound = true;
    }
    if (!isBound && viewsWithIds != null) {
      int id = view.getId();
      if (id != View.NO_ID) {
        int index = viewsWithIds.get(id, -1);
        if (index >= 0 && bindings[index] == null) {
          bindings[index] = view;
        }
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
      }
    }
  }

  // ---- entry points of the generated Binding classes ----

  protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
      int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
        (DataBindingComponent) bindingComponent);
  }

  protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
    return DataBindingUtil.bind(view, layoutId, (DataBindingComponent) bindingComponent);
  }

  // ---- unboxing of nullable values read from LiveData ----

  public static boolean safeUnbox(Boolean boxed) {
    return boxed == null ? false : boxed;
  }

  public static int safeUnbox(Integer boxed) {
    return boxed == null ? 0 : boxed;
  }

  public static long safeUnbox(Long boxed) {
    return boxed == null ? 0L : boxed;
  }

  public static float safeUnbox(Float boxed) {
    return boxed == null ? 0f : boxed;
  }

  public static double safeUnbox(Double boxed) {
    return boxed == null ? 0d : boxed;
  }
}
