/*
 * Drives the settings screen. linkOutlets binds the layout's buttons to handlers that run on the
 * game thread under the shared touch lock. refresh copies the stored sound and notification flags
 * into those controls, and the toggle handlers write the new flag back into the game context's
 * user info and save it. Other buttons open help, start a support email, go back through the
 * master controller, or ask the store manager to restore earlier purchases with this controller as
 * the delegate. A restored product is matched against the context's product list, and its puzzle
 * pack is recorded as purchased, saved and announced.
 */
package com.belratix.app;

import android.view.View;
import android.view.ViewGroup;

import com.belratix.app.models.GameContext;
import com.belratix.base.controller.MasterViewController;
import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.IAP.StoreManager;
import com.belratix.base.pal.IAP.StoreManagerDelegate;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.util.NSBundle;
import com.belratix.base.pal.util.NSNotificationCenter;
import com.belratix.base.pal.util.NSString_StringUtilPal;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.util.UIDevice;
import com.belratix.base.pal.util.UIScreen;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UIAlertView;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UIManager;
import com.belratix.base.pal.view.UISwitch;

/**
 * Settings view controller
 */
public class SettingsViewController extends FlexibleViewController implements StoreManagerDelegate {
    /**
     * refresh sets the switches from the same flags as the buttons, and touches each one only when
     * it is non-null.
     */
    protected UISwitch soundSwitch;
    protected UISwitch notificationSwitch;
    /**
     * Its selected state stands for the notification setting: refresh sets it from user info, and
     * notificationButtonChanged flips it and stores it.
     */
    protected UIButton notificationButton;
    /**
     * Its selected state stands for the sound setting: refresh sets it from user info, and
     * soundButtonChanged flips it and stores it.
     */
    protected UIButton soundEffectButton;
    protected UIButton fbConnectButton;
    protected UIButton closeButton;
    /**
     * Replaced only through setHelpView, so the previous help controller is released when a new
     * one takes its place.
     */
    protected HelpViewController helpView;
    /**
     * These flags make init and initWithNibNameBundle run their superclass step at most once each,
     * even when a constructor has already called them.
     */
    private boolean initDone = false;
    private boolean initWithNibNameBundleDone = false;

    @Override
    public String getLayout() {
        // Layout resource name handed to the base controller.
        return "settings_view_controller";
    }

    @Override
    protected void linkOutlets(ViewGroup pal) {
        // Every handler here follows one pattern. lockTouch must succeed, or the tap is dropped.
        // The action then runs on the game thread, and unlockTouch sits in finally so the lock is
        // released even if the action throws. Casting view back to UIButton holds because each
        // listener is attached to a UIButton.
        closeButton = (UIButton) pal.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final UIManager uiManager = UIManager.instance();
                if (uiManager.lockTouch()) {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                goBack((UIButton) view);
                            }
                            finally {
                                // The lock is held until the queued action ends, not just until
                                // the click handler returns.
                                uiManager.unlockTouch();
                            }
                        }
                    });
                }
            }
        });

        notificationButton = (UIButton) pal.findViewById(R.id.notification_button);
        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final UIManager uiManager = UIManager.instance();
                if (uiManager.lockTouch()) {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                notificationButtonChanged((UIButton) view);
                            }
                            finally {
                                uiManager.unlockTouch();
                            }
                        }
                    });
                }
            }
        });

        // The three unnamed buttons are bound in order to help, support and purchase restore; only
        // the named controls are kept in fields.
        UIButton button;
        button = (UIButton) pal.findViewById(R.id.settings_view_controller_button001);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final UIManager uiManager = UIManager.instance();
                if (uiManager.lockTouch()) {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showHelp((UIButton) view);
                            }
                            finally {
                                uiManager.unlockTouch();
                            }
                        }
                    });
                }
            }
        });

        button = (UIButton) pal.findViewById(R.id.settings_view_controller_button002);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final UIManager uiManager = UIManager.instance();
                if (uiManager.lockTouch()) {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                supportTapped((UIButton) view);
                            }
                            finally {
                                uiManager.unlockTouch();
                            }
                        }
                    });
                }
            }
        });

        button = (UIButton) pal.findViewById(R.id.settings_view_controller_button003);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final UIManager uiManager = UIManager.instance();
                if (uiManager.lockTouch()) {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                restoreIAPs((UIButton) view);
                            }
                            finally {
                                uiManager.unlockTouch();
                            }
                        }
                    });
                }
            }
        });

        soundEffectButton = (UIButton) pal.findViewById(R.id.sound_effect_button);
        soundEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final UIManager uiManager = UIManager.instance();
                if (uiManager.lockTouch()) {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                soundButtonChanged((UIButton) view);
                            }
                            finally {
                                uiManager.unlockTouch();
                            }
                        }
                    });
                }
            }
        });

        // Stores the layout's root group in the inherited view field.
        view = (PalViewGroup) pal.findViewById(R.id.view);
    }
    /**
     * Only passes the init type up. The other two constructors pass Never and then run one of the
     * init methods themselves.
     */
    public SettingsViewController(S8InitType type) {
        super(type);
    }
    public SettingsViewController() {
        super(S8InitType.Never);
        init();
    }
    public SettingsViewController(String nibNameOrNil, NSBundle nibBundleOrNil) {
        super(S8InitType.Never);
        initWithNibNameBundle(nibNameOrNil, nibBundleOrNil);
    }
    /**
     * Returns this so the call can be chained after construction.
     */
    public SettingsViewController init() {
        if(!this.initDone) {
            this.initDone = true;
            super.init();
        }
        return this;        
    }
    public SettingsViewController initWithNibNameBundle(String nibNameOrNil, NSBundle nibBundleOrNil) {
        if(!this.initWithNibNameBundleDone) {
            this.initWithNibNameBundleDone = true;
            super.initWithNibNameBundle(nibNameOrNil, nibBundleOrNil);
        }
        return this;
    }
    public void setupDeviceScaling() {
        UIDevice device = UIDevice.currentDevice();
        // With no current device the idiom stays 0 and the first branch is taken.
        int idiom = 0;
        if (device != null) {
            idiom = device.userInterfaceIdiom();
        }
        if (idiom == 0) {
            UIScreen main = UIScreen.mainScreen();
            float screenHeight = (main != null ? main.bounds() : null).size.height;
        }
        else {
            UIDevice currentDevice = UIDevice.currentDevice();
            if (currentDevice != null) {
                currentDevice.userInterfaceIdiom();
            }
        }
    }

    @Override
    public void viewDidLoad() {
        // Runs after the base controller's load. refresh comes first so the controls show the
        // stored settings before the close button is placed.
        super.viewDidLoad();
        refresh();
        setupDeviceScaling();
        if (this.closeButton != null) {
            // Keeps the close button's y but sets x so its right edge meets the oriented screen
            // width. For example, a 60-wide button on a 1024 width gets center x 994.
            this.closeButton.setCenter(new CGPoint(ScreenMetrics.orientedWidth() - this.closeButton.frame().size.width / 2.0f,
                    this.closeButton.center().y));
        }
    }
    public void showHelp(Object sender) {
        SoundEffect.play("tap");
        // A new help controller is built on every tap. setHelpView releases the previous one
        // before the master controller fades the new one in.
        HelpViewController t = new HelpViewController(S8InitType.Never).initWithNibNameBundle("HelpViewController", null);
        setHelpView(t);
        MasterViewController instance = MasterViewController.instance();
        if (instance != null) {
            instance.fadeInToVC(helpView());
        }
    }
    public boolean shouldAutorotateToInterfaceOrientation(int interfaceOrientation) {
        // Allows only orientation values 1 and 2; every other value returns false.
        if (interfaceOrientation == 2 || interfaceOrientation == 1) {
            return true;
        }
        return false;
    }
    @Override
    public void refresh() {
        GameContext instance = GameContext.instance();
        UserInfo ctxUI = null;
        if (instance != null) {
            ctxUI = instance.userInfo();
        }
        boolean soundEnabled = false;
        if (ctxUI != null) {
            soundEnabled = ctxUI.soundEnabled();
        }
        if (soundSwitch != null) {
            soundSwitch.setOn(soundEnabled);
        }
        
        instance = GameContext.instance();
        UserInfo ctxNI = null;
        if (instance != null) {
            ctxNI = instance.userInfo();
        }
        boolean notificationEnabled = false;
        if (ctxNI != null) {
            notificationEnabled = ctxNI.notificationEnabled();
        }
        if (notificationSwitch != null) {
            notificationSwitch.setOn(notificationEnabled);
        }
        if (notificationButton != null) {
            notificationButton.setSelected(notificationEnabled);
        }
        if (this.soundEffectButton != null) {
            this.soundEffectButton.setSelected(soundEnabled);
        }
    }

    public void soundButtonChanged(Object sender) {
        if (this.soundEffectButton != null) {
            boolean selected = false;
            // Flips the button, so unselected becomes selected and selected becomes unselected.
            if (this.soundEffectButton == null || !this.soundEffectButton.isSelected()) {
                selected = true;
            }
            this.soundEffectButton.setSelected(selected);
        }
        GameContext instance = GameContext.instance();
        UserInfo ctxNI = null;
        if (instance != null) {
            ctxNI = instance.userInfo();
        }
        // The stored flag is read back from the button after the flip, so button and user info
        // agree before the context is saved.
        if (ctxNI != null) {
            boolean selected = false;
            if (this.soundEffectButton != null) {
                selected = this.soundEffectButton.isSelected();
            }
            ctxNI.setSoundEnabled(selected);
        }
        GameContext instance2 = GameContext.instance();
        if (instance2 != null) {
            instance2.save();
        }
        SoundEffect.play("tap");
    }

    public void notificationButtonChanged(Object sender) {
        if (this.notificationButton != null) {
            boolean selected = false;
            // Same flip as the sound toggle: an unselected button becomes selected and a selected
            // one becomes unselected.
            if (this.notificationButton == null || !this.notificationButton.isSelected()) {
                selected = true;
            }
            this.notificationButton.setSelected(selected);
        }
        GameContext instance = GameContext.instance();
        UserInfo ctxNI = null;
        if (instance != null) {
            ctxNI = instance.userInfo();
        }
        if (ctxNI != null) {
            boolean selected = false;
            if (this.notificationButton != null) {
                selected = this.notificationButton.isSelected();
            }
            ctxNI.setNotificationEnabled(selected);
        }
        GameContext instance2 = GameContext.instance();
        if (instance2 != null) {
            instance2.save();
        }
        // Only turning notifications off is tracked; turning them on sends no event.
        boolean tracked = false;
        if (this.notificationButton != null) {
            tracked = this.notificationButton.isSelected();
        }
        if(!tracked) {
            SimpleApi instance3 = SimpleApi.instance();
            if (instance3 != null) {
                instance3.trackAction("notificationsTurnedOff");
            }
        }
        
        SoundEffect.play("tap");
    }
    public void restoreIAPs(Object sender) {
        SoundEffect.play("tap");
        // The controller passes itself as the StoreManagerDelegate for the restore;
        // processTransactionResponse below reads the result dictionary.
        StoreManager instance = StoreManager.instance();
        if (instance != null) {
            instance.restorePreviousTransactionsWithDelegate(this);
        }
    }
    public void supportTapped(Object sender) {
        SoundEffect.play("tap");
        AppDelegatePal sharedInstance = AppDelegatePal.instance();
        if (sharedInstance != null) {
            // Asks the app delegate to compose an email to the fixed support address.
            sharedInstance.sendEmail("support@studio.example");
        }
    }
    public void goBack(Object sender) {
        SoundEffect.play("tap");
        MasterViewController sharedInstance = MasterViewController.instance();
        if (sharedInstance != null) {
            // Returns to the previous screen through the master controller's fade-out.
            sharedInstance.fadeOutGoBack();
        }
    }

    @Override
    public void processTransactionResponse(StormHashMap dlcdict) {
        int success = 0;
        if (dlcdict != null) {
            success = dlcdict.getInt("success");
        }
        if (1 == success) {
            String productIds = null;
            if (dlcdict != null) {
                productIds = dlcdict.getString("processedIds");
            }
            int newPurchase = 0;
            if (dlcdict != null) {
                newPurchase = dlcdict.getInt("newPurchase");
            }
            boolean newPurchaseBool = false;
            if (1 == newPurchase) {
                newPurchaseBool = true;
            }
            this.processRewardForProductIdNewPurchase(productIds, newPurchaseBool);
        }
    }

    /**
     * Scans the context's product list for ids equal to productId. Each match tracks a
     * restorePurchase event with the product id and sends the queue, and the last match supplies
     * packName. If nothing matches, packName stays empty, its length is 0, and no reward is given.
     */
    public void processRewardForProductIdNewPurchase(String productId, boolean isNewPurchase) {
        String packName = "";

        for (int i=0; i<GameContext.instance().products().count(); i++) {
            GameContext instance = GameContext.instance();
            StormArray products = null;
            if (instance != null) {
                products = instance.products();
            }
            AppleStoreProduct p = null;
            if (products != null) {
                p = (AppleStoreProduct) products.objectAtIndex(i);
            }
            String pid = null;
            if (p != null) {
                pid = p.productId();
            }
            if (null != pid && pid.equals(productId)) {
                if (p != null) {
                    packName = p.puzzlePackName();
                }
                SimpleApi instance2 = SimpleApi.instance();
                if (instance2 != null) {
                    // The trailing null ends the object/key list, so the parameters map holds
                    // productId under the key "productId".
                    instance2.trackActionWithParameters("restorePurchase", StormHashMap.makeWithObjectsAndKeys(productId, "productId", null));
                }
                SimpleApi instance3 = SimpleApi.instance();
                if (instance3 != null) {
                    instance3.send();
                }
            }

        }

        int puzzleNameLen = 0;
        if (packName != null) {
            puzzleNameLen = packName.length();
        }
        // With a pack name, the method plays the winning sound and looks up the pack id in
        // packIdByPackName. It adds that id to the purchased list unless it is already there,
        // saves, shows an alert and posts didRestorePuzzleForUser.
        if (puzzleNameLen > 0) {
            SoundEffect.play("winning");
            GameContext instance = GameContext.instance();
            StormHashMap packsByName = null;
            if (instance != null) {
                packsByName = instance.packIdByPackName();
            }
            Number puzzlePackId = null;
            if (packsByName != null) {
                puzzlePackId = (Number) packsByName.get(packName);
            }

            GameContext instance2 = GameContext.instance();
            UserInfo ui = null;
            if (instance2 != null) {
                ui = instance2.userInfo();
            }
            StormArray puzzlePacksPurchased = null;
            if (ui != null) {
                puzzlePacksPurchased = ui.puzzlePacksPurchased();
            }
            // A missing purchased list also enters this branch. If the re-read list is still null,
            // nothing is inserted, but the save still runs.
            if (null == puzzlePacksPurchased || !puzzlePacksPurchased.containsObject(puzzlePackId)) {
                GameContext instance3 = GameContext.instance();
                UserInfo ui2 = null;
                if (instance3 != null) {
                    ui2 = instance3.userInfo();
                }
                StormArray puzzlePacksPurchased2 = null;
                if (ui2 != null) {
                    puzzlePacksPurchased2 = ui2.puzzlePacksPurchased();
                }
                if (puzzlePacksPurchased2 != null) {
                    // Index 0 puts the restored pack first; the containsObject check above keeps a
                    // repeated restore from adding the same id twice.
                    puzzlePacksPurchased2.insertObjectAtIndex(puzzlePackId, 0);
                }
                GameContext instance4 = GameContext.instance();
                if (instance4 != null) {
                    instance4.save();
                }
            }

            // The message names the pack, e.g. "You received Classic Pack!" for a pack called
            // Classic Pack.
            UIAlertView alert = new UIAlertView("Hooray!", NSString_StringUtilPal.format("You received %s!", packName), this, "OK", null);
            if (alert != null) {
                alert.show();
            }
            NSNotificationCenter.defaultCenter().postNotificationNameObject("didRestorePuzzleForUser", null);
        }
    }

    /**
     * Drops the references to the controls and to the help controller, releasing the latter
     * through setHelpView. It then stops receiving notifications from the default center.
     */
    public void dealloc() {
        this.soundSwitch = null;
        this.notificationSwitch = null;
        this.fbConnectButton = null;
        this.notificationButton = null;
        this.closeButton = null;
        setHelpView(null);
        
        NSNotificationCenter.defaultCenter().removeObserver(this);
    }
    public HelpViewController helpView() {
        return helpView;
    }
    /**
     * Release and retain run only when the value changes, so setting the same controller again
     * leaves its count unchanged; the field is assigned either way.
     */
    public void setHelpView(HelpViewController value) {
        if (helpView != value) {
            NSObject.release(helpView);
            NSObject.retain(value);
        }
        helpView = value;
    }
}
