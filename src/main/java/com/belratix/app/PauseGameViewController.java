/*
 * Drives the pause screen shown over a running puzzle. linkOutlets finds the layout's views and
 * gives five buttons the same tap pattern: take the UIManager touch lock, run the handler on the
 * game thread, play the tap sound, then release the lock. The handlers notify the optional
 * delegate and MasterViewController to resume, restart, go back to the lobby or open settings.
 * viewDidLoad shows the puzzle name and moves the second resume button. Outlet setters release the
 * old object and retain the new one, and viewDidUnload clears every outlet through them.
 */
package com.belratix.app;

import android.view.View;
import android.view.ViewGroup;

import com.belratix.base.controller.MasterViewController;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.util.NSBundle;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UILabel;
import com.belratix.base.pal.view.UIManager;
import com.belratix.base.pal.view.UIView;

public class PauseGameViewController extends FlexibleViewController
{
    /**
     * Guards init so super.init runs at most once per instance, even if init is called again after
     * the no-arg constructor has already run it.
     */
    private boolean initCalled = false;
    /**
     * Same once-only guard for the nib-and-puzzle initialiser, which also keeps the first puzzle
     * from being replaced by a repeat call.
     */
    private boolean initWithNibNameBundleWithPuzzleCalled;
    protected UIButton anotherResumeGameButton;
    protected UIButton backToLobbyButton;
    protected UIView backgroundView;
    /**
     * Stored by plain assignment in setDelegate, with no retain or release. It may stay null, and
     * each handler checks for that before calling it.
     */
    protected pauseGameDelegate delegate;
    protected UILabel gamePausedLabel;
    protected Puzzle puzzle;
    protected UILabel puzzleNameLabel;
    protected UIButton resumeGameButton;
    protected UIButton settingsButton;
    protected UIButton startNewGameButton;
    protected UILabel youArePlayingLabel;

    /**
     * Passes initType straight to super and runs no init method, so the caller must still call one
     * of the init methods.
     */
    public PauseGameViewController(S8InitType initType)
    {
        super(initType);
    }

    /**
     * Resource name of the layout for this screen. The ids looked up in linkOutlets come from the
     * generated R class for the same package.
     */
    public String getLayout() {
        return "pause_game_view_controller";
    }

    /**
     * Outlets are stored straight into the fields here rather than through the retaining setters.
     * Each listener hands its work to the game thread instead of running the handler on the click
     * callback.
     */
    protected void linkOutlets(ViewGroup vg) {
        // This button is wired to resumeGameButtonPressed, the same handler as resumeGameButton,
        // so both buttons behave the same.
        anotherResumeGameButton = (UIButton)vg.findViewById(R.id.another_resume_game_button);
        anotherResumeGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final UIManager manager = UIManager.instance();
                // When lockTouch returns false the tap is dropped and nothing is queued. When it
                // returns true, the lock is released only inside the queued runnable.
                if (manager.lockTouch()) {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            // The finally block makes unlockTouch run even if the handler or
                            // playTapSound throws; without it the lock could stay held.
                            try {
                                resumeGameButtonPressed((UIButton) view);
                                playTapSound();
                            } finally {
                                manager.unlockTouch();
                            }
                        }
                    });
                }
            }});
        // The cast requires background_view in the layout to be a PalViewGroup, otherwise a
        // ClassCastException is thrown here.
        backgroundView = (PalViewGroup)vg.findViewById(R.id.background_view);
        // the layout's lobby button is wired locally; the backToLobbyButton outlet is not assigned here
        final UIButton lobbyButton = (UIButton)vg.findViewById(R.id.pause_game_view_controller_button001);
        // Routes the tap to backToLobbyButtonPressed with the same lock, game-thread and sound
        // pattern as the other buttons.
        lobbyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final UIManager manager = UIManager.instance();
                if (manager.lockTouch()) {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                backToLobbyButtonPressed((UIButton) view);
                                playTapSound();
                            } finally {
                                manager.unlockTouch();
                            }
                        }
                    });
                }
            }});
        puzzleNameLabel = (UILabel)vg.findViewById(R.id.puzzle_name_label);
        resumeGameButton = (UIButton)vg.findViewById(R.id.resume_game_button);
        resumeGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final UIManager manager = UIManager.instance();
                if (manager.lockTouch()) {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                resumeGameButtonPressed((UIButton) view);
                                playTapSound();
                            } finally {
                                manager.unlockTouch();
                            }
                        }
                    });
                }
            }});
        settingsButton = (UIButton)vg.findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final UIManager manager = UIManager.instance();
                if (manager.lockTouch()) {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                settingsButtonPressed((UIButton) view);
                                playTapSound();
                            } finally {
                                manager.unlockTouch();
                            }
                        }
                    });
                }
            }});
        startNewGameButton = (UIButton)vg.findViewById(R.id.start_new_game_button);
        startNewGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final UIManager manager = UIManager.instance();
                if (manager.lockTouch()) {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                startNewGameButtonPressed((UIButton) view);
                                playTapSound();
                            } finally {
                                manager.unlockTouch();
                            }
                        }
                    });
                }
            }});
    }
    /**
     * Skips the base initialisation with S8InitType.Never, then runs this class's guarded init.
     */
    public PauseGameViewController() {
        super(S8InitType.Never);
        init();
    }

    /**
     * Builds the controller from a nib name and bundle and attaches the puzzle whose name
     * viewDidLoad will show.
     */
    public PauseGameViewController(final String nibNameOrNil, final NSBundle nibBundleOrNil, final Puzzle puzzle_) {
        super(S8InitType.Never);
        initWithNibNameBundleWithPuzzle(nibNameOrNil, nibBundleOrNil, puzzle_);
    }
    /**
     * Returns this so the call can be chained after construction.
     */
    public PauseGameViewController init()
    {
        if (!initCalled) {
            initCalled = true;
            super.init();
        }
        return this;
    }

    /**
     * Calls the base nib initialiser, then retains puzzle_ through setPuzzle. Calls after the
     * first return this unchanged.
     */
    public PauseGameViewController initWithNibNameBundleWithPuzzle(final String nibNameOrNil, final NSBundle nibBundleOrNil, final Puzzle puzzle_)
    {
        if (!initWithNibNameBundleWithPuzzleCalled) {
            initWithNibNameBundleWithPuzzleCalled = true;
            super.initWithNibNameBundle(nibNameOrNil, nibBundleOrNil);
            if (this != null) {
                setPuzzle(puzzle_);
            }
        }
        return this;
    }

    /**
     * The delegate's goBack runs first, then MasterViewController goes back. Either step is
     * skipped if its target is null.
     */
    public void backToLobbyButtonPressed(Object sender)
    {
        if (delegate != null) delegate.goBack();
        MasterViewController mvc = MasterViewController.instance();
        if (mvc != null) mvc.goBack();
    }

    /**
     * Fades this screen out before telling the delegate the game is unpaused, which is the reverse
     * of the order used by startNewGameButtonPressed.
     */
    public void resumeGameButtonPressed(Object sender)
    {
        MasterViewController mvc = MasterViewController.instance();
        if (mvc != null) mvc.fadeOutGoBack();
        if (delegate != null) delegate.gameUnpaused();
    }

    /**
     * Tells the delegate the game is unpaused and then asks it for the same game again, both
     * before the fade-out. A null delegate skips both calls, but the fade still happens.
     */
    public void startNewGameButtonPressed(Object sender)
    {
        if (delegate != null) delegate.gameUnpaused();
        if (delegate != null) delegate.sameGame();
        MasterViewController mvc = MasterViewController.instance();
        if (mvc != null) mvc.fadeOutGoBack();
    }

    /**
     * Builds a SettingsViewController from the "SettingsViewController" nib with a null bundle and
     * fades it in. If MasterViewController.instance() is null, the controller is built but never
     * shown.
     */
    public void settingsButtonPressed(Object sender)
    {
        final SettingsViewController svc = new SettingsViewController(S8InitType.Never)
                .initWithNibNameBundle("SettingsViewController",null);
        MasterViewController mvc = MasterViewController.instance();
        if (mvc != null) mvc.fadeInToVC(svc);
    }
    /**
     * The label's text becomes null when no puzzle was set. A missing label is skipped.
     */
    public void viewDidLoad()
    {
        super.viewDidLoad();
        final Puzzle currentPuzzle = puzzle();
        final UILabel currentPuzzleNameLabel = puzzleNameLabel();
        if (currentPuzzleNameLabel != null)
            currentPuzzleNameLabel.setText(currentPuzzle != null ? currentPuzzle.puzzleName() : null);
        // With an oriented width of 480 and a button 100 wide, the centre x becomes 480 - 50 =
        // 430, so the right edge lands on 480, while the centre y is kept.
        if (anotherResumeGameButton != null)
            // pin the button to the right edge of the screen, keeping its vertical position
            anotherResumeGameButton.setCenter(new CGPoint((ScreenMetrics.orientedWidth() - (anotherResumeGameButton != null ? anotherResumeGameButton.frame() : null).size.width/(float)2.0),
                    (anotherResumeGameButton != null ? anotherResumeGameButton.center() : null).y));
    }

    /**
     * Clears each outlet through its setter so the held object is released, and does this before
     * the base class unloads.
     */
    public void viewDidUnload()
    {
        setBackgroundView(null);
        setGamePausedLabel(null);
        setYouArePlayingLabel(null);
        setPuzzleNameLabel(null);
        setResumeGameButton(null);
        setStartNewGameButton(null);
        setSettingsButton(null);
        setBackToLobbyButton(null);
        setAnotherResumeGameButton(null);
        super.viewDidUnload();
    }

    /**
     * Treats the back key as the resume button, passing a null sender, and returns true to report
     * that the press was consumed.
     */
    public boolean onBackPressed()
    {
        resumeGameButtonPressed(null);
        return true;
    }
    public UIButton anotherResumeGameButton() {
        return anotherResumeGameButton;
    }

    /**
     * Skips the work when value is the current object, so the object is never released just before
     * being retained again. Otherwise the old outlet is released and the new one retained, and
     * null is accepted for both.
     */
    public void setAnotherResumeGameButton(final UIButton value) {
        if (anotherResumeGameButton != value) {
            NSObject.release(anotherResumeGameButton);
            anotherResumeGameButton = value;
            NSObject.retain(anotherResumeGameButton);
        }
}
    public UIButton backToLobbyButton() {
        return backToLobbyButton;
    }

    public void setBackToLobbyButton(final UIButton value) {
        if (backToLobbyButton != value) {
            NSObject.release(backToLobbyButton);
            backToLobbyButton = value;
            NSObject.retain(backToLobbyButton);
        }
}
    public UIView backgroundView() {
        return backgroundView;
    }

    public void setBackgroundView(final UIView value) {
        if (backgroundView != value) {
            NSObject.release(backgroundView);
            backgroundView = value;
            NSObject.retain(backgroundView);
        }
}
    public UILabel gamePausedLabel() {
    return gamePausedLabel;
}

    public void setGamePausedLabel(final UILabel value) {
        if (gamePausedLabel != value) {
            NSObject.release(gamePausedLabel);
            gamePausedLabel = value;
            NSObject.retain(gamePausedLabel);
        }
    }

    public UILabel youArePlayingLabel() {
        return youArePlayingLabel;
    }

    public void setYouArePlayingLabel(final UILabel value) {
        if (youArePlayingLabel != value) {
            NSObject.release(youArePlayingLabel);
            youArePlayingLabel = value;
            NSObject.retain(youArePlayingLabel);
        }
    }

    public UILabel puzzleNameLabel() {
        return puzzleNameLabel;
    }

    public void setPuzzleNameLabel(final UILabel value) {
        if (puzzleNameLabel != value) {
            NSObject.release(puzzleNameLabel);
            puzzleNameLabel = value;
            NSObject.retain(puzzleNameLabel);
        }
    }

    public UIButton startNewGameButton() {
        return startNewGameButton;
    }

    public void setStartNewGameButton(final UIButton value) {
        if (startNewGameButton != value) {
            NSObject.release(startNewGameButton);
            startNewGameButton = value;
            NSObject.retain(startNewGameButton);
        }
}
    public UIButton resumeGameButton() {
        return resumeGameButton;
    }

    public void setResumeGameButton(final UIButton value) {
        if (resumeGameButton != value) {
            NSObject.release(resumeGameButton);
            resumeGameButton = value;
            NSObject.retain(resumeGameButton);
    }
}

    public UIButton settingsButton() {
        return settingsButton;
    }

    public void setSettingsButton(final UIButton value) {
        if (settingsButton != value) {
            NSObject.release(settingsButton);
            settingsButton = value;
            NSObject.retain(settingsButton);
        }
}
    public Puzzle puzzle() {
        return puzzle;
    }

    /**
     * Uses the same release-then-retain ownership rule as the outlet setters, so the controller
     * holds a retain on its current puzzle.
     */
    public void setPuzzle(final Puzzle value) {
        if (puzzle != value) {
            NSObject.release(puzzle);
            puzzle = value;
            NSObject.retain(puzzle);
        }
}
    public pauseGameDelegate delegate() {
        return delegate;
    }

    /**
     * Overwrites the delegate with no ownership change. Passing null stops every later delegate
     * callback.
     */
    public void setDelegate(final pauseGameDelegate value) {
        delegate = value;
    }
}
