/*
 * Runs one word-search round: it builds the letter grid and the word list from a Puzzle, times the
 * player, strikes through found words, and on a win records best time, score and experience before
 * showing a win screen. A repeating timer calls updateTime every 0.1 s, which adds wall-clock time
 * to timeSinceStart only while gamePaused is false. Each method here that clears gamePaused also
 * resets lastSimulatedTime, so paused time is never counted. The overridden callbacks
 * showSelectedWord, markOffWord and winLevel react to word selection and completion, while pause,
 * win, promo and ad screens call back to resume play or start another round. newGame, sameGame and
 * nextGame rebuild the round through resetPuzzleWithPuzzle, which tears down the old labels and
 * grid before resetView lays out new ones. Player progress lives in the shared GameContext user
 * info and is persisted through its save call.
 */
package com.belratix.app;

import android.view.View;
import android.view.ViewGroup;

import com.belratix.app.models.GameContext;
import com.belratix.base.controller.MasterViewController;
import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.UIViewController;
import com.belratix.base.pal.ads.ADBannerView;
import com.belratix.base.pal.ads.ADInterstitialAd;
import com.belratix.base.pal.ads.AdsUtilPal;
import com.belratix.base.pal.animation.Animator;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.MutableStringPal;
import com.belratix.base.pal.util.NSBundle;
import com.belratix.base.pal.util.NSString_StringUtilPal;
import com.belratix.base.pal.util.NSTimer;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.util.UIDevice;
import com.belratix.base.pal.util.UIScreen;
import com.belratix.base.pal.util.UtilPal;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UIAlertView;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UIColor;
import com.belratix.base.pal.view.UIFont;
import com.belratix.base.pal.view.UIImageView;
import com.belratix.base.pal.view.UILabel;
import com.belratix.base.pal.view.UIManager;
import com.belratix.base.pal.view.UIView;
import com.belratix.supercasual.xpromo.PromoDialogDelegate;
import com.belratix.supercasual.xpromo.PromoDialogLoader;
import com.belratix.supercasual.xpromo.PromoDialogView;
import com.belratix.supercasual.xpromo.PromoManager;

import java.util.Collections;
import java.util.List;

/**
 * Acts as delegate for the grid, the pause screen, promo dialogs and the rating alert at once, so
 * each of those screens routes its result back into this one instance.
 */
public class PuzzleViewController   extends FlexibleViewController implements wordGridDelegate, pauseGameDelegate,PromoDialogDelegate ,UIAlertView.UIAlertViewDelegate
{
    /**
     * While true, updateTime returns without counting time. It is set by the pause, win, promo,
     * banner and popup paths.
     */
    protected boolean gamePaused ;
    protected boolean interactionDisabled ;
    protected WordSearchGridView gridView ;
    protected Puzzle puzzle ;
    /**
     * Maps each word in the list to its UILabel. layoutWords builds it and markOffWord reads it to
     * place the strike-through.
     */
    protected StormHashMap words ;
    protected UILabel bestTimeLabel ;
    protected UILabel bestTimeTitle ;
    protected UIButton cheatButton ;
    protected UIView mainView ;
    protected UILabel numberOfWordTitle ;
    protected UILabel numberOfWordsFoundLabel ;
    protected UIButton pauseButton ;
    protected UIImageView pauseImage ;
    protected UILabel selectedWord ;
    protected UIView selectedWordView ;
    protected UIButton storm8Button ;
    protected UILabel timeLabel ;
    protected UILabel timeTitle ;
    protected UIView topMenuView ;
    protected UIImageView tutorialArrow ;
    protected UIImageView tutorialCircle ;
    protected UIView wordList ;
    protected UIImageView wordlistContainer ;
    /**
     * Seconds of unpaused play in the current round, accumulated by updateTime from wall-clock
     * deltas.
     */
    protected double timeSinceStart ;
    protected NSTimer timer ;
    /**
     * Wall-clock time of the last counted tick. Each resume path resets it to now so that the
     * paused gap is skipped.
     */
    protected double lastSimulatedTime ;
    /**
     * Whole seconds shown on the clock, the floor of timeSinceStart. Scoring, best times and
     * analytics also use it.
     */
    protected int timeInSecondsDisplayed ;
    protected WinGameViewController winGameViewController ;
    protected PauseGameViewController pauseGameViewController ;
    protected ColorScheme packColorScheme ;
    /**
     * Guards initWithNibNameBundlePuzzle so that its setup runs once per instance.
     */
    private boolean initializedWithPuzzle ;
    /**
     * Guards init so that super.init runs once, even if init is called again after a constructor.
     */
    private boolean initialized = false;


    /**
     * Names the layout resource whose views linkOutlets binds.
     */
    @Override
    public String getLayout() {
        return "puzzle_view_controller";
    }
    
    /**
     * Binds fields to the inflated views by id and attaches click handlers for the cheat, pause
     * and storm8Button buttons.
     */
    @Override
    protected void linkOutlets(ViewGroup mainView) {
        bestTimeLabel = (UILabel) mainView.findViewById(R.id.best_time_label);
        
        bestTimeTitle = (UILabel) mainView.findViewById(R.id.best_time_title);
        
        cheatButton = (UIButton) mainView.findViewById(R.id.cheat_button);
        
        // Each handler follows the same pattern. lockTouch rejects the tap if another touch is
        // being handled, the work runs on the game thread, and unlockTouch sits in finally so the
        // lock is released even when the action throws.
        cheatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v)
            {
                final UIManager manager = UIManager.instance();
                if (manager.lockTouch())
                {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            try {
                                cheatPressed((UIButton)v);
                            }
                            finally {
                                manager.unlockTouch();
                            }
                        }
                    });
                }
            }
        });

        
        numberOfWordTitle = (UILabel) mainView.findViewById(R.id.number_of_word_title);
        
        numberOfWordsFoundLabel = (UILabel) mainView.findViewById(R.id.number_of_words_found_label);
        
        pauseButton = (UIButton) mainView.findViewById(R.id.pause_button);
        
        // Same lock, run and unlock pattern as the cheat button. A tap that arrives while the lock
        // is held is dropped, not queued.
        pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v)
            {
                final UIManager manager = UIManager.instance();
                if (manager.lockTouch())
                {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            try {
                                 pauseGame();
                            }
                            finally {
                                manager.unlockTouch();
                            }
                        }
                    });
                }
            }
        });
        
        pauseImage = (UIImageView) mainView.findViewById(R.id.pause_image);
        
        selectedWord = (UILabel) mainView.findViewById(R.id.selected_word);
        
        selectedWordView = (PalViewGroup) mainView.findViewById(R.id.selected_word_view);
        
        storm8Button = (UIButton) mainView.findViewById(R.id.storm8button);
        
        // Opens the promo menu through promoButtonPressed under the same touch lock.
        storm8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v)
            {
                final UIManager manager = UIManager.instance();
                if (manager.lockTouch())
                {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            try {
                                promoButtonPressed((UIButton)v);
                            }
                            finally {
                                manager.unlockTouch();
                            }
                        }
                    });
                }
            }
        });
        
        
        timeLabel = (UILabel) mainView.findViewById(R.id.time_label);
        
        topMenuView = (PalViewGroup) mainView.findViewById(R.id.top_menu_view);
        
        // Assigns the inherited view field. resetView and setupDeviceScaling use it as the root
        // that hosts the grid.
        view = (PalViewGroup) mainView.findViewById(R.id.view);
        
        wordList = (PalViewGroup) mainView.findViewById(R.id.word_list);
        
        wordlistContainer = (UIImageView) mainView.findViewById(R.id.wordlist_container);
    }
   



    /**
     * Formats seconds for the clock. Under an hour it builds zero-padded mm:ss digit by digit: 125
     * gives minutes 2 and seconds 5, so "02:05". From 3600 up to just under 99 hours it shows
     * hours and minutes and drops the seconds. Anything longer gives ">99h".
     */
    static public String displayedTime(int timeToDisplay) {
        String time = "";
        int oneHour = 60 * 60;
        if (timeToDisplay < oneHour)
        {
            // Integer division already truncates, so floor changes nothing here. minutes stays
            // below 60 in this branch, so two digits always suffice.
            int minutes = (int)Math.floor(timeToDisplay/60);
            int tensMin = minutes / 10;
            int onesMin = minutes % 10;
            int seconds = timeToDisplay % 60;
            int tensSec = seconds / 10;
            int onesSec = seconds % 10;
            time = NSString_StringUtilPal.format("%d%d:%d%d", tensMin, onesMin, tensSec, onesSec);
        }
        else if (timeToDisplay < (99 * oneHour))
        {
            // For 3725 s: hours = 1, the remainder is 125 s, and 125 / 60.0 = 2.08 truncates to 2,
            // giving "1h 2min".
            int hours = (int)Math.floor(timeToDisplay/oneHour);
            int minutes = (int)(Math.floor(timeToDisplay%oneHour) / 60.0);
            time = NSString_StringUtilPal.format("%dh %dmin", hours, minutes);
        }
        else time = ">99h";
        return time;
    }

    
    /**
     * Leaves initialization to the caller; unlike the other constructors, it does not call init.
     */
    public PuzzleViewController(S8InitType initFlags) {
        super(initFlags);
    }
    
    
    /**
     * Passes Never so the superclass skips its own setup, then runs the guarded init.
     */
    public PuzzleViewController () {
        super(S8InitType.Never);
        init();    
    }

    /**
     * Builds a controller bound to a puzzle; the nib name and bundle go straight to the
     * superclass.
     */
    public PuzzleViewController(String nibNameOrNil, NSBundle nibBundleOrNil, Puzzle puzzle) {
        super(S8InitType.Never);
        initWithNibNameBundlePuzzle(nibNameOrNil, nibBundleOrNil, puzzle);
    }
    
    
    /**
     * Repeated calls return this without re-running super.init, because the initialized flag is
     * already set.
     */
    @Override
    public PuzzleViewController init()
    {
        if(!this.initialized){
            this.initialized = true;
            super.init();
        }
        return this;
    }

    
    /**
     * Runs the nib setup and loads the puzzle data once. Later calls return this unchanged, so
     * switching puzzles has to go through resetPuzzleWithPuzzle.
     */
    public PuzzleViewController initWithNibNameBundlePuzzle(String nibNameOrNil, NSBundle nibBundleOrNil, Puzzle puzzle_)
    {
        if( !initializedWithPuzzle )
        {
            initializedWithPuzzle = true;
            super.initWithNibNameBundle( nibNameOrNil, nibBundleOrNil );
            resetPuzzleDataWithPuzzleName(puzzle_);
        }
        return this;
    }
    
    
    /**
     * Tears down the current round before starting the next. Word labels and strike-through views
     * in wordList, and the grid view, are removed first, because resetView adds fresh ones and
     * would otherwise stack them over the old. Passing the current puzzle restarts it; passing
     * another switches puzzles.
     */
    public void resetPuzzleWithPuzzle(Puzzle puzzle_)
    {
        for( Object viewObj : (wordList != null ? wordList.subviews() : Collections.emptyList()) )
        {
            UIView view = (UIView) viewObj;
            if (view != null) view.removeFromSuperview();
        }
        
        if (gridView != null)
        {
            gridView.removeFromSuperview();
        }
        
        if (selectedWord != null) selectedWord.setText("");
        
        // Data must be reset before resetView, which reads puzzle() to build the grid and the word
        // list.
        resetPuzzleDataWithPuzzleName(puzzle_);
        
        resetView();
    }
    
    
    /**
     * Binds the puzzle and restarts timing: a new timer repeats every 0.1 s, calling updateTime by
     * name. The counters go back to zero and lastSimulatedTime to now, so the first tick counts
     * only time since this call. gamePaused is left as it is, so a paused controller stays paused
     * across a reset.
     */
    public void resetPuzzleDataWithPuzzleName(Puzzle puzzle_)
    {
        if( this != null )
        {
            setInteractionDisabled(false);
        }
        
        setPuzzle(puzzle_);
        
        // Invalidating first keeps a previous timer from continuing to fire updateTime alongside
        // the new one.
        if( this.timer() != null )
        {
            NSTimer theTimer = this.timer();
            if( theTimer != null )
                theTimer.invalidate();
            this.setTimer(null);
        }
        
        this.setTimer( NSTimer.scheduledTimerWithTimeIntervalTargetSelectorUserInfoRepeats( 0.1d, this, "updateTime", null, true) );
        setLastSimulatedTime(UtilPal.absoluteTimeGetCurrent());
        setTimeInSecondsDisplayed(0);
        setTimeSinceStart(0.0d);
    }

    
    /**
     * Releases the puzzle through its setter so that the release bookkeeping in setPuzzle runs.
     */
    @Override
    public void dealloc()
    {
        cleanUpOutlets();
        this.setPuzzle(null);
    }
    
    
    /**
     * Colors the top bar and the selected-word bar with the pack's icon background color and
     * restyles the selected-word label. It also stores the scheme, which markOffWord reuses for
     * strike-through bars, so it must run before any word is marked.
     */
    public void setupNavBar()
    {
        
        setPackColorScheme(GameUtils.colorSchemeForPack(GameUtils.packForPuzzle(puzzle())));
        ColorScheme packColorScheme = this.packColorScheme();
        
        UIColor packColor = packColorScheme != null ? packColorScheme.iconBackgroundColor() : null;
        
        if (this.topMenuView != null)
        {
            this.topMenuView.setBackgroundColor(packColor);
        }
        if (this.selectedWordView != null)
        {
            this.selectedWordView.setBackgroundColor(packColor);
        }
        
        UIFont selectedWordFont = this.selectedWord != null ? this.selectedWord.font() : null;
        
        
        
        if (this.selectedWord != null)
        {
            // Keeps the label's current point size and switches only the family. With no font, the
            // size falls back to 0.
            this.selectedWord.setFont(UIFont.fontWithNameSize("Helvetica-Bold", (selectedWordFont != null ? selectedWordFont.pointSize() : 0) * 1.0f));
        }
        
        if (this.selectedWord != null)
        {
            // Each component is divided by 255 to give the 0–1 range the color factory takes, here
            // the color (255, 183, 49) on the 0–255 scale.
            this.selectedWord.setTextColor(UIColor.colorWithRedGreenBlueAlpha(255.0f/255.0f, 183.0f/255.0f, 49.0f/255.0f, 1.0f));
        }
    }
    
    
    /**
     * Adjusts the layout per device idiom. On idiom 0 with a 568-point-tall screen, the word list
     * moves 20 points down. On idiom 1, several views get fixed positions and sizes. On every
     * device, the header labels then switch to the Titillium Web family at their existing point
     * sizes.
     */
    public void setupDeviceScaling()
    {
        UIDevice device = UIDevice.currentDevice();
        // idiom 0: phone, 1: pad
        if ((device != null ? device.userInterfaceIdiom() : 0) == 0)
        {
            UIScreen screen = UIScreen.mainScreen();
            if ((screen != null ? screen.bounds() : null).size.height == 568.0f)
            {
                if (this.wordList != null)
                {
                    // Only the y of the center changes: a center at (160, 400) moves to (160,
                    // 420).
                    this.wordList.setCenter(new CGPoint((this.wordList != null ? this.wordList.center() : null).x, (this.wordList != null ? this.wordList.center() : null).y + 20.0f));
                }
            }
        }
        else if ((device != null ? device.userInterfaceIdiom() : 0) == 1)
        {
            UIView rootView = this.view();
            if (rootView != null)
            {
                rootView.setAutoresizesSubviews(true);
            }
        
            if (this.wordlistContainer != null)
            {
                // Fixed coordinates place the word-list backing and the list itself for idiom 1,
                // replacing their layout positions.
                wordlistContainer.setCenter(new CGPoint(160.0f, 460.0f));
            }
    
            if (this.wordList != null)
            {
                this.wordList.setCenter(new CGPoint(185.0f, 500.0f));
            }
            
            if (this.storm8Button != null)
            {
                // Resets the origin to (0, 0) while keeping width and height, so the next step can
                // place the button purely by its center.
                this.storm8Button.setFrame(new Rect(0, 0, (this.storm8Button != null ? this.storm8Button.frame() : null).size.width * 1.0f, (this.storm8Button != null ? this.storm8Button.frame() : null).size.height * 1.0f));
            }
            rootView = this.view();
            if (this.storm8Button != null)
            {
                // Centers the button so that its right edge meets the root view's right edge at
                // the same y. With a 768-wide root and an 80-wide button, the center x becomes
                // 728.
                this.storm8Button.setCenter(new CGPoint((rootView != null ? rootView.frame() : null).size.width - (this.storm8Button != null ? this.storm8Button.frame() : null).size.width / 2, (this.storm8Button != null ? this.storm8Button.center() : null).y));
            }
            
            if (pauseButton != null)
            {
                pauseButton.setFrame(new Rect(0, 0, 72, 73));
            }
            
            if (this.pauseImage != null)
            {
                pauseImage.setFrame(new Rect(0, 0, 72, 72));
            }
            
            if (this.topMenuView != null)
            {
                // Spans the full oriented screen width at a height of 72 points, the same height
                // as the pause button and image frames above.
                this.topMenuView.setFrame(new Rect(0.0f, 0.0f, ScreenMetrics.orientedWidth(), 72.0f));
            }
            
            if (this.selectedWordView != null)
            {
                this.selectedWordView.setCenter(new CGPoint((this.selectedWordView != null ? this.selectedWordView.center() : null).x, (this.selectedWordView != null ? this.selectedWordView.center() : null).y + 3.0f));
            }
            
            if (this.selectedWord != null)
            {
                this.selectedWord.setCenter(new CGPoint((this.selectedWord != null ? this.selectedWord.center() : null).x, (this.selectedWord != null ? this.selectedWord.center() : null).y + 1.0f));
            }
            
        }
        
        // Each font line below keeps the label's current size; a label without a font gets size 0.
        UIFont timeLabelFont = this.timeLabel != null ? this.timeLabel.font() : null;
    
        if (this.timeLabel != null)
        {
            this.timeLabel.setFont(UIFont.fontWithNameSize("Titillium Web", (timeLabelFont != null ? timeLabelFont.pointSize() : 0) * 1.0f));
        }
        
        UIFont bestTimeLabelFont = this.bestTimeLabel != null ? this.bestTimeLabel.font() : null;
    
        if (this.bestTimeLabel != null)
        {
            this.bestTimeLabel.setFont(UIFont.fontWithNameSize("Titillium Web", (bestTimeLabelFont != null ? bestTimeLabelFont.pointSize() : 0) * 1.0f));
        }
        
        UIFont numberOfWordsFoundLabelFont = this.numberOfWordsFoundLabel != null ? this.numberOfWordsFoundLabel.font() : null;
        
        if (this.numberOfWordsFoundLabel != null)
        {
            this.numberOfWordsFoundLabel.setFont(UIFont.fontWithNameSize("Titillium Web", (numberOfWordsFoundLabelFont != null ? numberOfWordsFoundLabelFont.pointSize() : 0) * 1.0f));
        }
        
        UIFont timeTitleFont = this.timeTitle != null ? this.timeTitle.font() : null;
    
        if (this.timeTitle != null)
        {
            this.timeTitle.setFont(UIFont.fontWithNameSize("Titillium Web", (timeTitleFont != null ? timeTitleFont.pointSize() : 0) * 1.0f));
        }
        
        UIFont bestTimeTitleFont = this.bestTimeTitle != null ? this.bestTimeTitle.font() : null;
        
        if (this.bestTimeTitle != null)
        {
            this.bestTimeTitle.setFont(UIFont.fontWithNameSize("Titillium Web", (bestTimeTitleFont != null ? bestTimeTitleFont.pointSize() : 0) * 1.0f));
        }
        
        UIFont numberOfWordTitleFont = this.numberOfWordTitle != null ? this.numberOfWordTitle.font() : null;
    
        if (this.numberOfWordTitle != null)
        {
            this.numberOfWordTitle.setFont(UIFont.fontWithNameSize("Titillium Web", (numberOfWordTitleFont != null ? numberOfWordTitleFont.pointSize() : 0) * 1.0f));
        }
    }

    /**
     * Builds the puzzle, lays out the word list, refreshes the header and ads, then creates a new
     * grid view for the puzzle. The grid gets this controller as its delegate and is sent to the
     * back of the root view.
     */
    public void resetView()
    {
        
        Puzzle puzz =this.puzzle();
        Puzzle puzzleObj = this.puzzle();
        if (puzzleObj != null)
        {
            // The puzzle is built from its wordsToFind before layoutWords and the new grid view
            // read it.
            puzzleObj.createPuzzle(new StormArray(puzz != null ? puzz.wordsToFind() : null));
        }
        
        this.layoutWords();
        this.refresh();
        
        // The grid gets a fixed 320×320 frame at y = 62 on every device; setupDeviceScaling does
        // not move it.
        this.setGridView(  new WordSearchGridView(S8InitType.Never).initWithFramePuzzle( new Rect(new Rect(0, 62, 320, 320)), this.puzzle()));
                           
        WordSearchGridView grid = this.gridView();
        if (grid != null)
        {
            grid.setDelegate(this);
        }
        grid = this.gridView();
        if (grid != null)
        {
            grid.setAutoresizesSubviews(true);
        }
        UIView rootView = this.view();
        if (rootView != null)
        {
            rootView.addSubview(this.gridView());
        }
        rootView = this.view();
        if (rootView != null)
        {
            // Sending the grid to the back keeps the views already in the root drawn on top of it.
            rootView.sendSubviewToBack(this.gridView());
        }
    }
    
    
    /**
     * Uses the superclass's no-scaling load path, then builds the round, cycles the interstitial,
     * styles and repositions views, and sets up ads. The cheat button is visible only when the
     * config's C_SHOW_EXTRA_SETTINGS flag is true; a missing config hides it.
     */
    @Override
    public void viewDidLoad()
    {
        super.viewDidLoadWithoutScaling();
        
        
        resetView();
        
        AdsUtilPal adsUtil = AdsUtilPal.instance();
        if (adsUtil != null)
        {
            adsUtil.cycleInterstitial();
        }

        this.setupNavBar();
        
        this.setupDeviceScaling();
        
        this.setupAds(true);
        
        ConfigManager config = ConfigManager.instance();
        if (cheatButton != null)
        {
            cheatButton.setHidden(!(config != null ? config.C_SHOW_EXTRA_SETTINGS() : false));
        }

    }
    
    public void  cleanUpOutlets()
    {
    }
    
    
    /**
     * Drops the grid and outlet references before the superclass unload. The grid goes through
     * setGridView so its release bookkeeping runs.
     */
    @Override
    public void viewDidUnload()
    {
        setGridView(null);
        
        numberOfWordsFoundLabel = null;
        
        timeLabel = null;
        
        bestTimeLabel = null;
        
        cheatButton = null;
        
        topMenuView = null;
    
        selectedWordView = null;
    
        pauseImage = null;
    
        super.viewDidUnload();
        
        cleanUpOutlets();
    }
    

    /**
     * Allows rotation only for orientation codes 1 and 2.
     */
    public boolean shouldAutorotateToInterfaceOrientation(int interfaceOrientation)
    {
        return (interfaceOrientation == 2)
                                        || (interfaceOrientation == 1);
    }
    
    
    /**
     * Called by the 0.1 s timer. While paused, it returns before touching lastSimulatedTime, so
     * resume code must reset that value or the whole pause would be added at the next tick.
     * Otherwise it adds the wall-clock delta to timeSinceStart and refreshes the header only when
     * the whole-second count changes. Going from 4.95 to 5.05 moves the display from 4 to 5; going
     * from 5.05 to 5.15 redraws nothing.
     */
    public void updateTime()
    {
        if( gamePaused() )
            return;
     

        
        double newTime = UtilPal.absoluteTimeGetCurrent();
        double timeDifference = newTime - this.lastSimulatedTime();
    
        this.setTimeSinceStart(this.timeSinceStart() + timeDifference);
        
        if( this.timeInSecondsDisplayed() != (int)Math.floor(this.timeSinceStart()) )
        {
            this.setTimeInSecondsDisplayed( (int)Math.floor(this.timeSinceStart()) );
            this.refreshHeader();
        }
        
        // The reference advances only after counting, so each tick measures exactly the interval
        // since the previous counted tick.
        this.setLastSimulatedTime(newTime);
    
    }
    
    
    /**
     * Clears every remaining word and calls winLevel, finishing the round with the current time as
     * if it had been solved.
     */
    public void cheatPressed(Object sender)
    {
        Puzzle puzzleObj = this.puzzle();
        StormHashMap wordsMap = puzzleObj != null ? puzzleObj.currentWordsToFind() : null;
        
        if (wordsMap != null)
        {
            wordsMap.removeAllObjects();
        }
        this.winLevel();
    }

    
    
    /**
     * Updates the clock, the best-time label and the found/total counter. The best time comes from
     * the user's bestTimes map, keyed by puzzle name; a missing or non-positive entry shows "?".
     * The counter shows numberOfWordsFound over the size of currentWordsToFind, e.g. "3 / 12".
     */
    public void refreshHeader()
    {
        if (this.timeLabel != null)
            this.timeLabel.setText(PuzzleViewController.displayedTime( (int)Math.floor(this.timeInSecondsDisplayed()) ));
    
        Puzzle puzzleObj = this.puzzle();
        GameContext gameContext = GameContext.instance();
        UserInfo userInfoObj = gameContext != null ? gameContext.userInfo() : null;
        StormHashMap timesMap = userInfoObj != null ? userInfoObj.bestTimes() : null;
        Number bestLevelTime = (Number) (timesMap != null ? timesMap.get(puzzleObj != null ? puzzleObj.puzzleName() : null) : null);
        boolean getBestTime = false;
           
        if( bestLevelTime != null && ((bestLevelTime != null ? bestLevelTime.intValue() : 0)>0) )
        {
            if( this.bestTimeLabel != null)
                this.bestTimeLabel.setText( PuzzleViewController.displayedTime( (bestLevelTime != null ? bestLevelTime.intValue() : 0) ));
            getBestTime = true;
        }
           
        if( !getBestTime )
        {
            if( this.bestTimeLabel != null)
            {
                this.bestTimeLabel.setText("?");
            }
        }
        
          
        puzzleObj = this.puzzle();
        StormHashMap wordsToFind =puzzleObj != null ? puzzleObj.currentWordsToFind() : null;
          
        puzzleObj = this.puzzle();
        if (this.numberOfWordsFoundLabel != null)
        {
            this.numberOfWordsFoundLabel.setText(NSString_StringUtilPal.format("%d / %d", (puzzleObj != null ? puzzleObj.numberOfWordsFound() : 0), (wordsToFind != null ? wordsToFind.size() : 0)));
        }
    }
    
    /**
     * Replaces the words map and adds one 106×16 label per word to wordList, three per row, keyed
     * by word for markOffWord. The order follows the key set of currentWordsToFind. The fourth
     * word (index 3) finds xPos at 3, wraps to row 1, column 0 at (0, 16), and the fifth sits at
     * (106, 16).
     */
    public void layoutWords()
    {
        this.setWords(new StormHashMap() );
    
        Puzzle puzzleObj = this.puzzle();
        StormHashMap wordsToFindMap = puzzleObj != null ? puzzleObj.currentWordsToFind() : null;
        List<Object> wordsList = new StormArray( wordsToFindMap != null ? wordsToFindMap.keySet() : null);
        
        int xPos = 0;
        int yPos = 0;
        int xSize = 106;
        int ySize = 16;
        
        // three labels per row
        for( Object keyObj : ( wordsList != null ? wordsList : Collections.emptyList() ) )
        {
            String curKey = (String) keyObj;
            if( xPos > 2 )
            {
                yPos++;
                xPos =0;
            }
            
            UILabel label = new UILabel(new Rect(new Rect( xPos*xSize, yPos*ySize, xSize, ySize) ));
            if (label != null) label.setText(curKey);
            if (label != null) label.setBackgroundColor(UIColor.clearColor());
            if (label != null) label.setTextAlignment(1);
            if (label != null) label.setFont(UIFont.fontWithNameSize("Helvetica-Bold", 12.0f));
            if (label != null) label.setTextColor(UIColor.colorWithRedGreenBlueAlpha(0.0f/255.0f, 53.0f/255.0f, 82.0f/255.0f, 1.0f));
            
            if (this.wordList != null) this.wordList.addSubview(label);
            StormHashMap wordsMap = this.words();
            // The key is the word text itself, so markOffWord must receive the same string to find
            // the label.
            if (wordsMap != null) wordsMap.setObjectForKey(label, curKey);
            
            xPos++;
        }
    }

    
    
    /**
     * Re-runs ad setup and redraws the header; resetView calls it after rebuilding the word list.
     */
    @Override
    public void refresh()
    {
        this.setupAds(true);
        this.refreshHeader();
    }
    
    /**
     * Closes a modal shown over the master controller, with animation.
     */
    public void productViewControllerDidFinish(UIViewController viewController)
    {
        MasterViewController masterViewController = MasterViewController.instance();
        if (masterViewController != null)
        {
            masterViewController.dismissModalViewControllerAnimated(true);
        }
    }


    /**
     * Handles the rating prompt from askForRating, whose button order sets these indices. Rate now
     * and no, thank you both set ratedTheApp and save, which stops askForRatingIfNecessary from
     * asking again. Remind me later leaves the flag unset, so the prompt can return.
     */
    @Override
    public void alertViewClickedButtonAtIndex(UIAlertView alertView, int buttonIndex)
    {
        if( buttonIndex == 0 ) // rate now
        {
            AppDelegatePal appDelegate = AppDelegatePal.instance();
            if (appDelegate != null)
            {
                // Opens the store page for a fixed app id with no install URL.
                appDelegate.goToStoreWithAppIdInstallUrl(609067187, null);
            }
        
            GameContext gameContext = GameContext.instance();
            UserInfo userInfo = gameContext != null ? gameContext.userInfo() : null;
            if (userInfo != null)
            {
                userInfo.setRatedTheApp(true);
            }
            gameContext = GameContext.instance();
            if (gameContext != null)
            {
                gameContext.save();
            }
        }
        else if( buttonIndex == 1 ) // remind me later: nothing to do
        {
        }
        else if( buttonIndex == 2 ) // no, thank you
        {
            GameContext gameContext =GameContext.instance();
            UserInfo userInfo =gameContext != null ? gameContext.userInfo() : null;
            if (userInfo != null)
            {
                userInfo.setRatedTheApp(true);
            }
            gameContext =GameContext.instance();
            if (gameContext != null)
            {
                gameContext.save();
            }
        
        }
    }

    
    /**
     * Shows a three-button alert with this controller as delegate. The buttons map in order to
     * indices 0, 1 and 2 in alertViewClickedButtonAtIndex.
     */
    public void  askForRating()
        {
            UIAlertView  rateUsAlert = new UIAlertView("Hooray!", "If you like this game, please give us a 5-star rating. Thank you for your support!", this, null, "Rate now", "Remind me later", "No, thank you.", null);
        
            if (rateUsAlert != null) rateUsAlert.show();
        }

    
    
    /**
     * Called when the pause screen resumes play. Resetting lastSimulatedTime keeps the paused span
     * out of the clock, and the word list fades back in over 0.2 s after pauseGame faded it out.
     */
    @Override
    public void gameUnpaused()
        {
            this.setGamePaused(false);
            this.setLastSimulatedTime(UtilPal.absoluteTimeGetCurrent());
            
            Animator animator = Animator.animator();
            if (animator != null) animator = animator.fade(0.0f);
            if (animator != null) animator = animator.applyTo(this.wordList);
            if (animator != null) animator = animator.durate(0.2f);
            if (animator != null) animator = animator.fade(1.0f);
            if (animator != null) animator.animateOn(this.wordList);
        }

    
        /**
         * Pauses only once: a second call while already paused builds no new pause screen, though
         * the tap sound still plays. Setting gamePaused stops updateTime from counting. The pause
         * screen is built for this puzzle with this controller as delegate and faded in, and the
         * word list fades out over 0.3 s.
         */
        public void pauseGame()
        {
            if( !this.gamePaused() )
            {
        
                this.setGamePaused(true);
            
                this.setPauseGameViewController(new PauseGameViewController(S8InitType.Never).initWithNibNameBundleWithPuzzle("PauseGameViewController", null, this.puzzle()) );
                PauseGameViewController pauseInstance = this.pauseGameViewController();
                if (pauseInstance != null)
                {
                    pauseInstance.setDelegate(this);
                }
            
                MasterViewController masterController = MasterViewController.instance();
                if (masterController != null)
                {
                    masterController.fadeInToVC(this.pauseGameViewController());
                }
            
                Animator animator = Animator.animator();
                if (animator != null) animator = animator.fade(1.0f);
                if (animator != null) animator = animator.applyTo(this.wordList);
                if (animator != null) animator = animator.durate(0.3f);
                if (animator != null) animator = animator.fade(0.0f);
                if (animator != null) animator.animateOn(this.wordList);
            }
            
            SoundEffect.play("tap");
        }

    
    /**
     * Adds one experience point, saves, and logs finishPuzzle with the puzzle name and whole
     * seconds. This save also persists the puzzleCompletion change that winLevel makes after its
     * own save.
     */
    public void trackWin()
    {
        GameContext gameContext = GameContext.instance();
        UserInfo userInfo = gameContext != null ? gameContext.userInfo() : null;
        
        if (userInfo != null)
        {
            userInfo.setExperience((userInfo != null ? userInfo.experience() : 0) + 1);
        }
        gameContext = GameContext.instance();
        if (gameContext != null)
        {
            gameContext.save();
        }
    
        Puzzle puzzleObj = this.puzzle();
    
        SimpleApi simpleApi = SimpleApi.instance();
        if (simpleApi != null)
        {
            // makeWithObjectsAndKeys takes value, key pairs ending with null: the puzzle name
            // under "puzzle" and the time under "timeTaken".
            simpleApi.trackActionWithParameters("finishPuzzle", StormHashMap.makeWithObjectsAndKeys(puzzleObj != null ? puzzleObj.puzzleName() : null, "puzzle"
                       , (Integer)this.timeInSecondsDisplayed() , "timeTaken", null));
        }

    }
    
    
    /**
     * Decides whether something will cover the game after a round, and returns true if so, so
     * callers pause the new round. Nothing happens unless the grid is completed and experience is
     * above 10. Users with no purchased packs and an even experience get an interstitial attempt.
     * If none shows, the promo popup is requested, and it counts only when its dialog is loaded.
     * Experience 12 with no packs tries an interstitial; experience 13 goes straight to the promo.
     */
    public boolean tryToShowS8Popup()
    {
        boolean goingToShowInterstitial = false;
        boolean goingToShowPopup = false;
        
        GameContext gameContext = GameContext.instance();
        UserInfo userInfo = gameContext != null ? gameContext.userInfo() : null;
        
        if(this.gridView() != null && this.gridView().completedPuzzle()&& (userInfo != null ? userInfo.experience() : 0) > 10)
        {
            // interstitial on every second level for users without purchased packs
            gameContext = GameContext.instance();
            UserInfo experienceInfo = gameContext != null ? gameContext.userInfo() : null;
            gameContext = GameContext.instance();
            UserInfo packsInfo = gameContext != null ? gameContext.userInfo() : null;
            StormArray packsPurchased = packsInfo != null ? packsInfo.puzzlePacksPurchased() : null;
            if( (packsPurchased != null ? packsPurchased.count() : 0)==0 && (experienceInfo != null ? experienceInfo.experience() : 0) % 2 == 0 )
            {
                AdsUtilPal adsUtil =AdsUtilPal.instance();
                if( adsUtil != null && adsUtil.showInterstitial(this))
                {
                    goingToShowPopup = true;
                    goingToShowInterstitial = true;
                }
            }
            
            if( !goingToShowInterstitial )
            {
                PromoManager manager = PromoManager.instance();
                if (manager != null)
                {
                    manager.showPopUpDialogView();
                }
            
                PromoManager promoManager = PromoManager.instance();
                PromoDialogLoader popUpDialogLoader = promoManager != null ? promoManager.popUpDialogLoader() : null;
                // The dialog view is read after showPopUpDialogView. The check below needs both
                // that view loaded and the loader still holding a dialog.
                PromoDialogView popUpDialogView = popUpDialogLoader != null ? popUpDialogLoader.getDialog() : null;
                
                promoManager = PromoManager.instance();
                popUpDialogLoader = promoManager != null ? promoManager.popUpDialogLoader() : null;
                if (((popUpDialogLoader != null ? popUpDialogLoader.getDialog() : null) != null) && (popUpDialogView!=null && popUpDialogView.isLoaded() ))
                {
                    promoManager = PromoManager.instance();
                    popUpDialogLoader = promoManager != null ? promoManager.popUpDialogLoader() : null;
                    PromoDialogView dialog = popUpDialogLoader != null ? popUpDialogLoader.getDialog() : null;
                    if (dialog != null)
                    {
                        // Setting the delegate routes handlePromoClosed back here, which unpauses
                        // and resets the clock reference.
                        dialog.setDelegate(this);
                    }
                    goingToShowPopup = true;
                }
            }
        }

        
        return goingToShowPopup;
    }
    
    
    /**
     * Plays the tap sound. Only if the menu dialog exists and is loaded does it pause the clock,
     * show the dialog and become its delegate, so closing the dialog resumes play. Otherwise the
     * tap has no further effect.
     */
    public void promoButtonPressed(Object sender)
        {
        SoundEffect.play("tap");
        
        PromoManager promoManager = PromoManager.instance();
        PromoDialogLoader menuDialogLoader = promoManager != null ? promoManager.menuDialogLoader() : null;
        // Here the view is captured before showMenuDialogView, so "loaded" means it was ready
        // before the show request.
        PromoDialogView menuDialogView = menuDialogLoader != null ? menuDialogLoader.getDialog() : null;
    
        
        promoManager = PromoManager.instance();
        menuDialogLoader = promoManager != null ? promoManager.menuDialogLoader() : null;
        if (((menuDialogLoader != null ? menuDialogLoader.getDialog() : null) != null) && (menuDialogView!=null && menuDialogView.isLoaded() ))
        {
            this.setGamePaused(true);
            promoManager = PromoManager.instance();
            if (promoManager != null)
            {
                promoManager.showMenuDialogView();
            }
            promoManager =PromoManager.instance();
            menuDialogLoader =promoManager != null ? promoManager.menuDialogLoader() : null;
            PromoDialogView dialog = menuDialogLoader != null ? menuDialogLoader.getDialog() : null;
            if (dialog != null)
            {
                dialog.setDelegate(this);
            }
        }

    }



    
    /**
     * Leaves the puzzle screen. A round abandoned after at least 5 seconds without a completed
     * grid counts as a lost quest attempt and logs exitPuzzle; a 4-second exit logs nothing. Found
     * words are then cleared, the timer is stopped so updateTime stops firing, and the master
     * controller navigates back.
     */
    @Override
    public void goBack()
        {
            if (this.timeInSecondsDisplayed() >= 5)
            {
                WordSearchGridView grid = this.gridView();
                // A null grid counts as not completed.
                if (grid == null || !grid.completedPuzzle())
                {
                   GameContext gameContext = GameContext.instance();
                    if (gameContext != null)
                    {
                        gameContext.updateQuestsWithWinWithTime(false, 0);
                    }
                    Puzzle puzzleObj = this.puzzle();
                    SimpleApi simpleApi = SimpleApi.instance();
                    if (simpleApi != null)
                    {
                        simpleApi.trackActionWithParameters("exitPuzzle", StormHashMap.makeWithObjectsAndKeys(puzzleObj != null ? puzzleObj.puzzleName() : null, "puzzle"
                                   , (Integer)this.timeInSecondsDisplayed() , "timeTaken", null));
                    }
                }
            }
        
            Puzzle puzzleObj = this.puzzle();
            if (puzzleObj != null)
            {
                puzzleObj.unfindAll();
            }
        
            NSTimer theTimer = this.timer();
            if (theTimer != null)
            {
                theTimer.invalidate();
            }
            this.setTimer(null);
            
            MasterViewController masterController = MasterViewController.instance();
            if (masterController != null)
            {
                masterController.goBack(false);
            }
        }
        
        
        /**
         * Finds the current puzzle by name among the pack's playable puzzles and returns the one
         * after it, wrapping past the end. If the current name is not in the list, it returns the
         * first. With four puzzles and the current one at index 3, index 0 is returned.
         */
        public Puzzle nextPuzzleInSamePack()
        {
            Pack thisPack = GameUtils.packForPuzzle(this.puzzle());
            StormArray puzzles = GameUtils.playablePuzzlesForPack(thisPack);
            
            for(int i=0; i<(puzzles != null ? puzzles.count() : 0); i++ )
            {
                Puzzle puzzle1 = (Puzzle) (puzzles != null ? puzzles.objectAtIndex(i) : null);
                Puzzle puzzle2 = this.puzzle();
                Object candidateName = puzzle1 != null ? puzzle1.puzzleName() : null;
                Object currentName = puzzle2 != null ? puzzle2.puzzleName() : null;
                // Null-safe name comparison, in which two null names match.
                if(candidateName != null ? candidateName.equals(currentName) : currentName == null)
                {
                    int count = (puzzles != null ? puzzles.count() : 0);
                    // wrap around to the first puzzle after the last one
                    if(i != count-1)
                        return (Puzzle) (puzzles != null ? puzzles.objectAtIndex(i+1) : null);
                    else
                        return (Puzzle) (puzzles != null ? puzzles.objectAtIndex(0) : null);
                }
            }
            
            return (Puzzle) (puzzles != null ? puzzles.objectAtIndex(0) : null);
        }
        
        
        
        /**
         * Applies the same 5-second abandonment rule as goBack, then checks for a popup before
         * switching to the next puzzle in the pack. The popup check runs first because it reads
         * the grid's completed state, and resetPuzzleWithPuzzle replaces that grid with a fresh
         * one.
         */
        @Override
        public void newGame()
        {
            if (this.timeInSecondsDisplayed() >= 5)
            {
                WordSearchGridView grid = this.gridView();
                if (grid == null || !grid.completedPuzzle())
                {
                    GameContext gameContext = GameContext.instance();
                    if (gameContext != null)
                    {
                        gameContext.updateQuestsWithWinWithTime(false, 0);
                    }
                    Puzzle puzzleObj =this.puzzle();
                    SimpleApi simpleApi =SimpleApi.instance();
                    if (simpleApi != null)
                    {
                        simpleApi.trackActionWithParameters("exitPuzzle", StormHashMap.makeWithObjectsAndKeys(puzzleObj != null ? puzzleObj.puzzleName() : null, "puzzle"
                               , (Integer)this.timeInSecondsDisplayed() , "timeTaken", null));
                    }
                }
            }
            
            boolean goingToShowPopup = tryToShowS8Popup();
            
            this.resetPuzzleWithPuzzle(this.nextPuzzleInSamePack());
            // Pausing after the reset stops the new round's clock while the popup covers it.
            // handlePromoClosed or interstitialAdDidUnload resumes it.
            if (goingToShowPopup)
            {
                this.setGamePaused(true);
            }

            
        }

    
    
    /**
     * Like newGame, but restarts the current puzzle. The same exit tracking and popup check come
     * first, while the old grid is still in place.
     */
    @Override
    public void sameGame()
    {
        if (this.timeInSecondsDisplayed() >= 5)
        {
            WordSearchGridView grid = this.gridView();
            if (grid == null || !grid.completedPuzzle())
            {
                GameContext gameContext = GameContext.instance();
                if (gameContext != null)
                {
                    gameContext.updateQuestsWithWinWithTime(false, 0);
                }
                Puzzle puzzleObj = this.puzzle();
                SimpleApi simpleApi = SimpleApi.instance();
                if (simpleApi != null)
                {
                    simpleApi.trackActionWithParameters("exitPuzzle", StormHashMap.makeWithObjectsAndKeys( puzzleObj != null ? puzzleObj.puzzleName() : null, "puzzle"
                               , (Integer)this.timeInSecondsDisplayed() , "timeTaken", null));
                }
            }
        }
        boolean goingToShowPopup = this.tryToShowS8Popup();
        
        this.resetPuzzleWithPuzzle(this.puzzle());
        
        if (goingToShowPopup)
        {
            this.setGamePaused(true);
        }
    }
    
    /**
     * Moves to the next puzzle without the abandonment tracking that newGame does. The popup check
     * still comes before the reset, for the same reason.
     */
    public void nextGame()
    {
        boolean goingToShowPopup = tryToShowS8Popup();
        
        this.resetPuzzleWithPuzzle(this.nextPuzzleInSamePack());
        
        if (goingToShowPopup)
        {
            this.setGamePaused(true);
        }
    }

    
    /**
     * Spaces out the letters of the current selection: each character is followed by two spaces,
     * so "CAT" shows as "C  A  T  ". A null selection shows an empty string.
     */
    @Override
    public void showSelectedWord(String selectedWord)
        {
            MutableStringPal message = new MutableStringPal(S8InitType.Never).init();
            
            for(int i=0; i<(selectedWord != null ? selectedWord.length() : 0); i++ )
            {
                String ichar = NSString_StringUtilPal.format("%c", selectedWord != null ? selectedWord.charAt(i) : '\0');
                if (message != null) message.appendString(ichar);
                if (message != null) message.appendString("  ");
            }
            
            if (this.selectedWord != null) this.selectedWord.setText(message != null ? message.toString() : null);
        }
    

    /**
     * Draws a strike-through over the word's label when the word is in the words map; unknown
     * words are ignored. The bar uses the pack color, is 12 points tall and about 9.09 points wide
     * per letter, so a 5-letter word gets about 45 points. It is centered on the label at 0.8
     * opacity. The method then plays a sound and updates the found counter.
     */
    @Override
    public void markOffWord(String selectedWord)
        {
            
            StormHashMap wordsMap = this.words();
            UILabel word = (UILabel) (wordsMap != null ? wordsMap.get(selectedWord) : null);
            
            if( word != null )
            {
                
                UIImageView strikeThrough = new UIImageView();
                ColorScheme packColorScheme = this.packColorScheme();
                
                if (strikeThrough != null) strikeThrough.setBackgroundColor(packColorScheme != null ? packColorScheme.iconBackgroundColor() : null);
                
                if (strikeThrough != null) strikeThrough.setFrame(new Rect(0.0f, 5.0f, (selectedWord != null ? selectedWord.length() : 0)*9.090909f*1.0f, 12.0f));
                if (strikeThrough != null) strikeThrough.setCenter(word != null ? word.center() : null);
                if (strikeThrough != null) strikeThrough.setClipsToBounds(false);
           
               UIView strikeLayer = strikeThrough != null ? strikeThrough.layer() : null;
                if (strikeLayer != null)
                {
                    strikeLayer.setOpacity(0.8d);
                }
                
                if (this.wordList != null) this.wordList.addSubview(strikeThrough);
                
                SoundEffect.play("coin_pop");
                this.refreshHeader();
            }
        }
    

    /**
     * Records the result of a finished round. A time counts as a new best when it is lower than
     * the stored one, or when none is stored. With 90 stored, a time of 75 stores 75, while 90
     * against 90 keeps the old value. Quests are updated and progress saved before the win screen;
     * experience and the rating check come last.
     */
    @Override
    public void  winLevel()
        {
            int score = GameUtils.scoreForTime( this.timeInSecondsDisplayed() );
            Puzzle puzzleObj= this.puzzle();
            GameContext gameContext =  GameContext.instance();
            UserInfo userInfo = gameContext != null ? gameContext.userInfo() : null;
            StormHashMap timesMap = userInfo != null ? userInfo.bestTimes() : null;
            Number bestLevelTime = (Number)(timesMap != null ? timesMap.get(puzzleObj != null ? puzzleObj.puzzleName() : null) : null);
            
            boolean newBestTime=false;
            
            int timeCompare = 0;
            // Absent or negative stored times become 0, which the check below treats as no record.
            if( bestLevelTime != null )
                timeCompare = Math.max(0, (bestLevelTime != null ? bestLevelTime.intValue() : 0));
        
            
            if( this.timeInSecondsDisplayed() < timeCompare || timeCompare==0 ) //best time
            {
                puzzleObj = this.puzzle();
                gameContext =  GameContext.instance();
                userInfo = gameContext != null ? gameContext.userInfo() : null;
                timesMap = userInfo !=null ? userInfo.bestTimes() : null;
                
                if(timesMap !=null)
                    timesMap.setObjectForKey(this.timeInSecondsDisplayed(), (puzzleObj != null ? puzzleObj.puzzleName() : null));
                newBestTime = true;
            }
            
            
            String timeString = "";
            if( newBestTime )
            {
                timeString = NSString_StringUtilPal.format("Best Time %s", PuzzleViewController.displayedTime(this.timeInSecondsDisplayed()) );
            }
            else
            {
                timeString = NSString_StringUtilPal.format("Time %s", PuzzleViewController.displayedTime(this.timeInSecondsDisplayed()) );
        
            }
        
            gameContext =  GameContext.instance();
            if (gameContext != null)
            {
                gameContext.updateQuestsWithWinWithTime(true, this.timeInSecondsDisplayed());
            }
            gameContext =  GameContext.instance();
            if (gameContext != null)
            {
                gameContext.save();
            }
        
            // Only when not already paused does it show the win screen, play the sound and add the
            // score to puzzleCompletion. The best time and quests above are recorded either way.
            if( !this.gamePaused() )
            {
           
                this.setGamePaused(true);
            
                this.setWinGameViewController( new WinGameViewController(S8InitType.Never).initWithNibNameBundleWithPuzzleWithBestTimeWithScore("WinGameViewController", null, this.puzzle(), timeString, score ));
                WinGameViewController winGameViewController1 = this.winGameViewController();
                if (winGameViewController1 != null)
                {
                    winGameViewController1.setDelegate(this);
                }
            
                SoundEffect.play("level_up");
         
                Puzzle puzzle = this.puzzle();
                gameContext =  GameContext.instance();
                UserInfo userinfo =  gameContext != null ? gameContext.userInfo() : null;
                StormHashMap puzzleCompletion = userinfo != null ? userinfo.puzzleCompletion() : null;
                int scoreForPack = 0;
                if (puzzleCompletion != null)
                {
                    scoreForPack = puzzleCompletion.getInt(puzzle != null ? puzzle.puzzleName() : null);
                }
        
                puzzle =this.puzzle();
                gameContext =  GameContext.instance();
                userinfo =  gameContext != null ? gameContext.userInfo() : null;
                puzzleCompletion = userinfo != null ? userinfo.puzzleCompletion() : null;
                if (puzzleCompletion != null)
                {
                    // Accumulates rather than replaces: a stored 300 plus a score of 120 becomes
                    // 420. It runs after the save above, so the save in trackWin persists it.
                    puzzleCompletion.setObjectForKey(Integer.valueOf(scoreForPack + score), puzzle != null ? puzzle.puzzleName() : null);
                }
            
                MasterViewController masterController =MasterViewController.instance();
                if (masterController != null)
                {
                    masterController.fadeInToVC(this.winGameViewController());
                }
            }
            
    
            this.trackWin();
            // trackWin runs first, so the rating check sees the experience after this win.
            this.askForRatingIfNecessary();

        }

    
    /**
     * Asks for a rating at experience 10 and every 5 after it (10, 15, 20, and so on) unless the
     * user has already rated or declined; experience 12 asks nothing. A null user info still
     * allows the prompt.
     */
    public void  askForRatingIfNecessary()
    {

        GameContext gameContext = GameContext.instance();
        UserInfo userInfo =gameContext != null ? gameContext.userInfo() : null;
        
        int userExperience = (int)(userInfo != null ? userInfo.experience() : 0);

        gameContext = GameContext.instance();
    
        userInfo = gameContext != null ? gameContext.userInfo() : null;

        if (userExperience >= 10 && (userExperience % 5) == 0 && (userInfo==null || !userInfo.ratedTheApp()))
        {
            this.askForRating();
        }
    }


    
    /**
     * Called when a promo dialog closes. It resumes the clock with a fresh reference time, so the
     * time spent in the dialog is skipped.
     */
    @Override
    public void  handlePromoClosed()
    {
        this.setGamePaused(false);
        this.setLastSimulatedTime(UtilPal.absoluteTimeGetCurrent());
    }


    
    /**
     * Pauses the clock while a banner action runs, and always lets the action proceed.
     */
    @Override
    public boolean bannerViewActionShouldBeginWillLeaveApplication(ADBannerView banner,
                                                                   boolean willLeave)
    {
        this.setGamePaused(true);
        return true;
    }

    /**
     * Resumes after the banner action, skipping the time it took.
     */
    @Override
    public void bannerViewActionDidFinish(ADBannerView banner)
    {
        this.setGamePaused(false);
        this.setLastSimulatedTime(UtilPal.absoluteTimeGetCurrent());
    }
    

    /**
     * Resumes once the interstitial goes away, skipping the time it was on screen.
     */
    @Override
    public void interstitialAdDidUnload(ADInterstitialAd interstitialAd)
    {
        this.setGamePaused(false);
        this.setLastSimulatedTime(UtilPal.absoluteTimeGetCurrent());
    }
        

    /**
     * Levels start at 1: experience 0 gives level 1.
     */
    public int currentLevel()
    {
        GameContext gameContext = GameContext.instance();
        UserInfo userInfo = gameContext != null ? gameContext.userInfo() : null;
    
        return (int)(userInfo != null ? userInfo.experience() : 0) + 1;
    }

    
    /**
     * Stops any running animation on the arrow before hiding the arrow and the circle.
     */
    public void  endTutorial()
    {
        UIView arrowLayer = this.tutorialArrow != null ? this.tutorialArrow.layer() : null;
        if (arrowLayer != null)
        {
            arrowLayer.removeAllAnimations();
        }
        if (this.tutorialArrow != null)
        {
            this.tutorialArrow.setHidden(true);
        }
        if (this.tutorialCircle != null)
        {
            this.tutorialCircle.setHidden(true);
        }
    }
    
    
    /**
     * A back press pauses the game instead of leaving, and every call returns true, so the press
     * is always reported as handled.
     */
    @Override
    public boolean onBackPressed()
    {
        if( !gamePaused() )
        {
            this.pauseGame();
        }
        return true;
    }



    // Properties


    public Puzzle puzzle()
    {
        return this.puzzle;
    }

    /**
     * Release and retain are called only when the value changes, so setting the same object again
     * makes no calls; the field is assigned in every case.
     */
    public void setPuzzle(Puzzle value)
    {
        if( this.puzzle != value )
        {
            NSObject.release(this.puzzle );
            NSObject.retain( value );
        }
        this.puzzle = value;
    }


    public StormHashMap words()
    {
        return this.words;
    }

    public void setWords(StormHashMap value)
    {
        if( this.words != value )
        {
            NSObject.release(this.words );
            NSObject.retain( value );
        }
        this.words = value;
    }


    public boolean interactionDisabled()
    {
        return this.interactionDisabled;
    }

    public void setInteractionDisabled(boolean value)
    {
        this.interactionDisabled = value;
    }


    public WordSearchGridView gridView()
    {
        return this.gridView;
    }

    /**
     * Same pattern as setPuzzle. resetView replaces the grid through it and viewDidUnload clears
     * it through it.
     */
    public void setGridView(WordSearchGridView value)
    {
        if( this.gridView != value )
        {
            NSObject.release(this.gridView );
            NSObject.retain( value );
        }
        this.gridView = value;
    }


    public boolean gamePaused()
    {
        return this.gamePaused;
    }

    /**
     * Leaves lastSimulatedTime alone; each caller that unpauses sets it right after.
     */
    public void setGamePaused(boolean value)
    {
        this.gamePaused = value;
    }


    public double timeSinceStart()
    {
        return this.timeSinceStart;
    }

    public void setTimeSinceStart(double value)
    {
        this.timeSinceStart = value;
    }


    public NSTimer timer()
    {
        return this.timer;
    }

    /**
     * Unlike the object setters, it stores the timer without retain or release. Callers invalidate
     * the old timer themselves before replacing it.
     */
    public void setTimer(NSTimer value)
    {
        this.timer = value;
    }


    public double lastSimulatedTime()
    {
        return this.lastSimulatedTime;
    }

    public void setLastSimulatedTime(double value)
    {
        this.lastSimulatedTime = value;
    }


    public int timeInSecondsDisplayed()
    {
        return this.timeInSecondsDisplayed;
    }

    public void setTimeInSecondsDisplayed(int value)
    {
        this.timeInSecondsDisplayed = value;
    }


    public WinGameViewController winGameViewController()
    {
        return this.winGameViewController;
    }

    public void setWinGameViewController(WinGameViewController value)
    {
        if( this.winGameViewController != value )
        {
            NSObject.release(this.winGameViewController );
            NSObject.retain( value );
        }
        this.winGameViewController = value;
    }


    public PauseGameViewController pauseGameViewController()
    {
        return this.pauseGameViewController;
    }

    public void setPauseGameViewController(PauseGameViewController value)
    {
        if( this.pauseGameViewController != value )
        {
            NSObject.release(this.pauseGameViewController );
            NSObject.retain( value );
        }
        this.pauseGameViewController = value;
    }


    public ColorScheme packColorScheme()
    {
        return this.packColorScheme;
    }

    public void setPackColorScheme(ColorScheme value)
    {
        if( this.packColorScheme != value )
        {
            NSObject.release(this.packColorScheme );
            NSObject.retain( value );
        }
        this.packColorScheme = value;
    }
    
}
