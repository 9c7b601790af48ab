/*
 * Builds an Android AlertDialog on AppDelegatePal's current activity from a title, a message, an
 * optional cancel button and up to three further buttons. Taps on the further buttons go to a
 * delegate that implements the nested interface. The tapped index is stored so the dismiss
 * listener can report it through a reflective selector call.
 */
package com.belratix.base.pal.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.util.ReflectionUtilPal;

public class UIAlertView extends AlertDialog {

    /**
     * Callback for a tap on one of the other buttons; buttonIndex is that button's position in
     * otherButtons.
     */
    public interface UIAlertViewDelegate {

        public void alertViewClickedButtonAtIndex(UIAlertView alertView, int buttonIndex);
    }


    public UIAlertView(String title, String message, final Object delegate, String cancelButtonTitle, String... otherButtons) {
        super(AppDelegatePal.instance().activity());

        setTitle(title);
        setMessage(message);

        // The cancel button is added only for a non-empty title. It only dismisses; the delegate
        // hears of it through the dismissal below, with index -1.
        if (cancelButtonTitle != null && cancelButtonTitle.length() > 0)
            this.setButton(BUTTON_NEGATIVE, cancelButtonTitle, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dismiss();

                }
            });

        // Other buttons are added only for a delegate implementing UIAlertViewDelegate. Position
        // maps to an Android slot: 0 positive, 1 neutral, 2 negative, which replaces any cancel
        // button. Positions from 3 on are dropped, and null or empty titles are skipped but keep
        // their index. With {"OK", "", "Later", "More"}, OK reports 0, Later reports 2 from the
        // negative slot, and More never appears.
        if (delegate != null && delegate instanceof UIAlertViewDelegate && otherButtons != null) {

            for (int i = 0; i < otherButtons.length; i++) {
                final int buttonIndex = i;
                if (otherButtons[i] == null || otherButtons[i].length() == 0)
                    continue;

                int buttonType = 0;
                if (i == 0) {
                    buttonType = BUTTON_POSITIVE;
                } else if (i == 1) {
                    buttonType = BUTTON_NEUTRAL;
                } else if (i == 2) {
                    buttonType = BUTTON_NEGATIVE;
                } else {
                    continue;
                }
                try {
                    this.setButton(buttonType, otherButtons[i], new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Recorded before the delegate call, so the dismissal that follows the
                            // tap reports this index instead of -1.
                            dismissedButtonIndex = buttonIndex;
                            ((UIAlertViewDelegate) delegate).alertViewClickedButtonAtIndex(UIAlertView.this, buttonIndex);

                        }
                    });
                } catch (Exception ex) {
                    // A failure while adding a button is swallowed. It is logged only when both
                    // the QA and info-logging switches of ConfigManager are on.
                    if (ConfigManager.instance().IS_QA()) {
                        if (ConfigManager.instance().C_INFO_LOGGING()) {
                            Log.d(ConfigManager.instance().LOG_TAG(), "buttonIndex = " + buttonIndex + " does not exist. ex=" + ex);
                        }
                    }
                }
            }

        }

        // Every dismissal (a button or Back) reaches a delegate that has
        // alertViewDidDismissWithButtonIndex, with the index of the other button tapped, else -1.
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ReflectionUtilPal.respondsToSelector(delegate, "alertViewDidDismissWithButtonIndex::"))
                    ReflectionUtilPal.performSelectorWithObjects(delegate, "alertViewDidDismissWithButtonIndex::", UIAlertView.this, Integer.valueOf(dismissedButtonIndex));
            }
        });
    }

    /**
     * Starts at -1 and is overwritten only by taps on the other buttons. Instance initializers run
     * right after super(), before the constructor body sets up any listener.
     */
    private int dismissedButtonIndex = -1;


    @Override
    public void show() {
        super.show();
    }
}
