/*
 * HiltBottomSheetFragment casts its generated component to this type to inject a bottom sheet.
 */
package app.ui.injection;

public interface BottomSheetInjector {
  void injectBottomSheet(BaseBottomSheetDialogFragment baseBottomSheet);
}
