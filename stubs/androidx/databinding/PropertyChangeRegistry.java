// Stand-in for the data-binding runtime's androidx.databinding.PropertyChangeRegistry (the runtime is
// not served by Maven Central): the callback list of an Observable, telling each callback which
// property changed.
package androidx.databinding;

public class PropertyChangeRegistry
    extends CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void> {

  private static final CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void> NOTIFIER =
      new CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void>() {
        @Override
        public void onNotifyCallback(Observable.OnPropertyChangedCallback callback, Observable sender,
            int fieldId, Void unused) {
          callback.onPropertyChanged(sender, fieldId);
        }
      };

  public PropertyChangeRegistry() {
    super(NOTIFIER);
  }

  public void notifyChange(Observable observable, int propertyId) {
    notifyCallbacks(observable, propertyId, null);
  }
}
