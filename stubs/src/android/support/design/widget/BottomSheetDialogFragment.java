// Stand-in for the Android support library
// (android.support.design.widget.BottomSheetDialogFragment), not served by any registry: a
// DialogFragment whose dialog is a BottomSheetDialog, its view shown along the screen's bottom.
package android.support.design.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class BottomSheetDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), getTheme());
    }
}
