/*
 * Holds the game's shared state behind a single lazily created instance: the puzzle, pack and
 * color-scheme catalogs, the player's `UserInfo`, and quest tracking. `init` first rebuilds the
 * catalogs in `reloadGameContext`, then `load` restores player fields from `NSUserDefaults`;
 * `save` writes the same keys back. Puzzle catalogs come from CSV text and pack and scheme
 * catalogs from JSON, each read from the bundle or from a cached or saved copy. The quest methods
 * read and write the `questProgress` map inside `userInfo`. `checkQuestProgress` then turns a met
 * quota into an unlock, a tracked event, a save and an alert on the lobby screen.
 */
package com.belratix.app.models;

import com.belratix.app.ColorScheme;
import com.belratix.app.GameUtils;
import com.belratix.app.LobbyViewController;
import com.belratix.app.Pack;
import com.belratix.app.Puzzle;
import com.belratix.app.SimpleApi;
import com.belratix.app.UserInfo;
import com.belratix.base.controller.CallCenter;
import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.FileUtilPal;
import com.belratix.base.pal.util.JsonParser;
import com.belratix.base.pal.util.NSString_StringUtilPal;
import com.belratix.base.pal.util.NSUserDefaults;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UtilPal;
import com.belratix.base.pal.view.UIAlertView;

import java.util.Collections;
import java.util.List;

/**
 * Object-valued properties are set through setters that call `NSObject.release` and
 * `NSObject.retain`, so replacing a map or list should go through its setter rather than a direct
 * field assignment.
 */
public class GameContext implements Deallocable
{
    /**
     * Number of cells per side of the puzzle grid; `cellSize` divides by this value.
     */
    public static int gridSize()
    {
        return 11;
    }
    
    /**
     * Integer division gives 320 / 11 = 29 points per cell, so 11 cells take 319 points; the
     * trailing `* 1` leaves the result unchanged.
     */
    public static int cellSize()
    {
        // Cell size based on a 320 point wide screen.
        return 320 / gridSize() * 1;
    }
    
    /**
     * Backing field for `instance()`; it stays null until the first call.
     */
    private static GameContext sharedInstance = null;
    
    /**
     * Creates the instance on first use through the no-op constructor, then calls `init`, so
     * catalogs and saved player data are loaded before the instance is returned. The null check is
     * not synchronized, so the first call is expected from a single thread.
     */
    public static GameContext instance()
    {
        if(sharedInstance == null)
        {
            sharedInstance = new GameContext(S8InitType.Never).init();
        }
        
        return sharedInstance;
    }

    /**
     * Set on the first `init` call, so later calls return `this` without reloading catalogs or
     * overwriting `userInfo` again.
     */
    private boolean initialized;
    
    /**
     * Does no setup at all; callers must follow it with `init()`, as `instance()` does, or the
     * maps and `userInfo` stay null.
     */
    public GameContext(S8InitType t)
    {
    }
    
    /**
     * Builds a fully loaded object, separate from the shared instance returned by `instance()`.
     */
    public GameContext()
    {
        init();
    }
    
    /**
     * Idempotent through `initialized`: only the first call builds a fresh `UserInfo` and loads
     * data, and every call returns `this`.
     */
    public GameContext init()
    {
        if (!initialized)
        {
            initialized = true;
            if (this == null)
            {
                return null;
            }
            
            // Sound and notifications are switched on before `load` runs, so they stay on when the
            // defaults store holds no value for them.
            this.setUserInfo(new UserInfo(S8InitType.Never).init());
            UserInfo infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setSoundEnabled(true);
            }
            
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setNotificationEnabled(true);
            }
            // Catalogs must be built before `load`, because `load` caps the stored experience at
            // the size of `puzzles()`, which would still be null before this call.
            this.reloadGameContext();
            
            // Replaces fields of the fresh `UserInfo` with persisted values; keys that are missing
            // leave most fields at their defaults.
            this.load();
        }
        
        return this;
    }
    
    /**
     * Copies persisted player state into the current `userInfo`, field by field, using the same
     * keys that `save` writes. Integers are checked for range and booleans are stored as 0/1 ints.
     * Calling it before `reloadGameContext` makes the experience cap zero, because `puzzles()`
     * would be null.
     */
    public void load()
    {
        NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();

        // Experience is clamped to the range 0 to the puzzle count. For example, with 120 puzzles
        // a stored 150 becomes 120, a stored 40 stays 40, and a stored -5 becomes 0.
        int experienceToLoad = defaults != null ? defaults.integerForKey("user_experience") : 0;
        StormHashMap flagPuzzles = this.puzzles();
        UserInfo infoPtr;
        // The comparison is `>=`, so a stored value equal to the count also takes this branch,
        // which gives the same result as the middle branch.
        if (experienceToLoad >= (flagPuzzles != null ? flagPuzzles.size() : 0))
        {
            flagPuzzles = this.puzzles();
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setExperience((long) (flagPuzzles != null ? flagPuzzles.size() : 0));
            }
        }
        else if (experienceToLoad >= 0)
        {
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setExperience((long) experienceToLoad);
            }
        }
        else
        {
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setExperience(0L);
            }
        }
        // Any nonzero stored value, negative ones included, counts as rated; `save` only ever
        // writes 1 or 0.
        int flagRatedThisApp = defaults != null ? defaults.integerForKey("user_ratedThisApp") : 0;
        infoPtr = this.userInfo();
        if (infoPtr != null)
        {
            infoPtr.setRatedTheApp((flagRatedThisApp == 0) ? false : true);
        }
        
        // A negative stored cash value is replaced with 0; non-negative values are copied
        // unchanged.
        int cashValueToLoad = defaults != null ? defaults.integerForKey("user_cash") : 0;
        if (cashValueToLoad >= 0)
        {
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setCash(cashValueToLoad);
            }
        }
        else
        {
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setCash(0);
            }
        }
        
        // `contains` separates a missing key, which keeps the default of on, from a stored 0,
        // which turns sound off. Reading the integer alone could not tell these two cases apart.
        if (defaults != null && defaults.contains("user_soundEnabled"))
        {
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setSoundEnabled((defaults != null ? defaults.integerForKey("user_soundEnabled") : 0) > 0 ? true : false);
            }
        }
        else
        {
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setSoundEnabled(true);
            }
        }
        
        // Same handling as sound: notifications stay on unless a value of 0 or less was actually
        // stored.
        if (defaults != null && defaults.contains("user_notificationEnabled"))
        {
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setNotificationEnabled((defaults != null ? defaults.integerForKey("user_notificationEnabled") : 0) > 0 ? true : false);
            }
        }
        else
        {
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setNotificationEnabled(true);
            }
        }
        
        // The three progress maps are rebuilt through `StormHashMap.makeWithDictionary` from
        // whatever dictionary the store returns, including null when the key is absent.
        infoPtr = this.userInfo();
        if (infoPtr != null)
        {
            infoPtr.setPuzzleCompletion(StormHashMap.makeWithDictionary(defaults != null ? defaults.dictionaryForKey("user_puzzleCompletion") : null));
        }
        
        infoPtr = this.userInfo();
        if (infoPtr != null)
        {
            infoPtr.setBestTimes(StormHashMap.makeWithDictionary(defaults != null ? defaults.dictionaryForKey("user_bestTimes") : null));
        }
        
        infoPtr = this.userInfo();
        if (infoPtr != null)
        {
            infoPtr.setQuestProgress(StormHashMap.makeWithDictionary(defaults != null ? defaults.dictionaryForKey("user_questProgress") : null));
        }
        
        // A missing version is stored as an empty string, so `systemDataVersion()` is not null
        // once `load` has run.
        String systemDataVersionText = defaults != null ? defaults.stringForKey("systemDataVersion") : null;
        if (systemDataVersionText != null)
        {
            this.setSystemDataVersion(defaults != null ? defaults.stringForKey("systemDataVersion") : null);
        }
        else
        {
            this.setSystemDataVersion("");
        }
        
        StormArray _packsPurchased, availableQuestPuzzles = defaults != null ? defaults.arrayForKey("user_questPuzzlesUnlocked") : null;
        infoPtr = this.userInfo();
        if (infoPtr != null)
        {
            // The unlocked-quest list is reset to an empty array first and replaced with a copy
            // only when the stored array has entries. Stale ids from an earlier `userInfo`
            // therefore never survive a load.
            infoPtr.setQuestPuzzlesUnlocked(new StormArray());
        }
        
        if ((availableQuestPuzzles != null ? availableQuestPuzzles.count() : 0) != 0)
        {
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setQuestPuzzlesUnlocked(new StormArray(availableQuestPuzzles));
            }
        }
        
        // Purchased packs are rebuilt only when the stored array has entries; if it is empty or
        // absent, `puzzlePacksPurchased` keeps whatever value `UserInfo` started with.
        List<Object> iterator = _packsPurchased = defaults != null ? defaults.arrayForKey("user_packsPurchased") : null;
        if ((_packsPurchased != null ? _packsPurchased.count() : 0) != 0)
        {
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setPuzzlePacksPurchased(new StormArray());
            }
            int packNum;
            List<Object> iterable = iterator != null ? iterator : Collections.emptyList();
            
            for (Object _myObj : iterable)
            {
                packNum = 0;
                StormArray packsPurchased = null;
                Object myObj = _myObj;
                // Entries that are empty strings are skipped before number parsing.
                if (myObj != null && ReflectionUtilPal.respondsToSelector(myObj, "length") && ((String)myObj != null ? ((String)myObj).length() : 0) <= 0)
                {
                    continue;
                }
                // Each entry is turned into an int through `toString`, so both stored numbers and
                // numeric strings are accepted. A non-numeric entry makes `Integer.valueOf` throw
                // `NumberFormatException`, which ends the load.
                Integer packNumObj = Integer.valueOf(myObj.toString());
                if (packNumObj != null)
                {
                    packNum = Integer.valueOf(myObj.toString());
                }
                
                UserInfo infoPtr_purchasedPacks = this.userInfo();
                if (infoPtr_purchasedPacks != null)
                {
                    packsPurchased = infoPtr_purchasedPacks.puzzlePacksPurchased();
                }
                infoPtr = this.userInfo();
                // `containsObject` keeps the list free of duplicates. For example, stored entries
                // "3", "3", "5" produce `[3, 5]`.
                if ((infoPtr != null ? infoPtr.puzzlePacksPurchased() : null) != null && (packsPurchased == null || !packsPurchased.containsObject(packNum)))
                {
                    infoPtr = this.userInfo();
                    StormArray purchasedPacksToUse = null;
                    if (infoPtr != null)
                    {
                        purchasedPacksToUse = infoPtr.puzzlePacksPurchased();
                    }
         
                    if (purchasedPacksToUse != null)
                    {
                        purchasedPacksToUse.addObject(packNum);
                    }
                }
            }
        }
        
        // Only a positive stored value is applied, so the first-login flag is only ever set to
        // true here; otherwise the `UserInfo` default stands.
        int flagFirstLogin = defaults != null ? defaults.integerForKey("user_firstLogin") : 0;
        if (flagFirstLogin > 0)
        {
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setFirstLogin((defaults != null ? defaults.integerForKey("user_firstLogin") : 0) > 0 ? true : false);
            }
        }
        
        // Applied in the same one-way manner as first login: only a positive stored value sets the
        // tutorial flag.
        int flagSawQuest = defaults != null ? defaults.integerForKey("user_sawQuestTutorialDialog") : 0;
        if (flagSawQuest > 0)
        {
            infoPtr = this.userInfo();
            if (infoPtr != null)
            {
                infoPtr.setSawQuestTutorialDialog((defaults != null ? defaults.integerForKey("user_sawQuestTutorialDialog") : 0) > 0 ? true : false);
            }
        }
    }
    
    /**
     * Writes every persisted field of `userInfo` and `systemDataVersion` under the keys `load`
     * reads. If `userInfo` is null, the integer keys get 0 and the object keys get null.
     */
    public void save()
    {
        NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
        if (defaults != null)
        {
            // Experience is a long in `UserInfo` but is stored as an int; `load` later caps it at
            // the puzzle count.
            defaults.setIntegerForKey((int) (userInfo != null ? userInfo.experience() : 0), "user_experience");
        }
        
        if (defaults != null)
        {
            // Booleans are written as 1 or 0; `load` turns them back using either nonzero or
            // greater than 0, and both rules agree on these two values.
            defaults.setIntegerForKey(userInfo != null ? (userInfo.ratedTheApp() ? 1 : 0) : 0, "user_ratedThisApp");
        }
        
        if (defaults != null)
        {
            defaults.setIntegerForKey(userInfo != null ? userInfo.cash() : 0, "user_cash");
        }
        
        if (defaults != null)
        {
            defaults.setIntegerForKey(userInfo != null ? (userInfo.soundEnabled() ? 1 : 0) : 0, "user_soundEnabled");
        }
        
        if (defaults != null)
        {
            defaults.setIntegerForKey(userInfo != null ? (userInfo.notificationEnabled() ? 1 : 0) : 0, "user_notificationEnabled");
        }
        
        if (defaults != null)
        {
            defaults.setObjectForKey(userInfo != null ? userInfo.puzzleCompletion() : null, "user_puzzleCompletion");
        }
        
        if (defaults != null)
        {
            defaults.setObjectForKey(userInfo != null ? userInfo.questProgress() : null, "user_questProgress");
        }
        
        if (defaults != null)
        {
            defaults.setObjectForKey(userInfo != null ? userInfo.bestTimes() : null, "user_bestTimes");
        }
        
        if (defaults != null)
        {
            defaults.setObjectForKey(systemDataVersion, "systemDataVersion");
        }
        
        if (defaults != null)
        {
            defaults.setObjectForKey(userInfo != null ? userInfo.puzzlePacksPurchased() : null, "user_packsPurchased");
        }
        
        if (defaults != null)
        {
            defaults.setObjectForKey(userInfo != null ? userInfo.questPuzzlesUnlocked() : null, "user_questPuzzlesUnlocked");
        }
        
        if (defaults != null)
        {
            defaults.setIntegerForKey(userInfo != null ? (userInfo.firstLogin() ? 1 : 0) : 0, "user_firstLogin");
        }
        
        if (defaults != null)
        {
            defaults.setIntegerForKey(userInfo != null ? (userInfo.sawQuestTutorialDialog() ? 1 : 0) : 0, "user_sawQuestTutorialDialog");
        }
        
        if (defaults != null)
        {
            // Flushes the values set above; it is called only when the defaults object was
            // obtained.
            NSUserDefaults.synchronize();
        }
    }
    
    /**
     * Saves pack JSON under "packsSaved", the name that `loadPacks` reads and `reloadPackData`
     * compares against the bundled pack data.
     */
    public void writePacks(StormArray packData)
    {
        JsonParser.writeObjectToFile(packData, "packsSaved");
    }

    public void writeColorSchemes(StormArray colorSchemes)
    {
        JsonParser.writeObjectToFile(colorSchemes, "colorSchemesSaved");
    }

    /**
     * Stores text in the cache directory; `reloadPuzzles` and `reloadQuestPuzzles` read the cached
     * files named "updatedlist.csv" and "updatedquestlist.csv".
     */
    public void writeCachedStringContentToFile(String content, String filenameWithNoDirectory)
    {
        FileUtilPal.writeCachedFileFilePath(content, filenameWithNoDirectory);
    }
    
    /**
     * The parse result is cast to `StormArray`, so the saved file must hold a top-level array.
     */
    public StormArray loadPacks()
    {
        return (StormArray)JsonParser.parseFromFileMapObject("packsSaved", false);
    }
    
    public StormArray loadColorSchemes()
    {
        return (StormArray)JsonParser.parseFromFileMapObject("colorSchemesSaved", false);
    }
    
    /**
     * Looks up a bundled resource of type "csv", so callers pass a base name such as
     * "wordsearches" without the extension.
     */
    public String getContentOfBundledFile(String filename)
    {
        return FileUtilPal.readBundledFileType(filename, "csv");
    }
    
    public String getContentOfCachedFile(String filenameWithNoDirectory)
    {
        return FileUtilPal.readCachedFile(filenameWithNoDirectory);
    }

    /**
     * Order matters: `reloadPuzzles` replaces the puzzle maps, and `reloadQuestPuzzles` then adds
     * quest puzzles into those same maps. In the reverse order the quest puzzles would be
     * discarded.
     */
    public void reloadGameContext()
    {
        this.reloadColorSchemes();
        this.reloadPackData();
        this.reloadPuzzles();
        this.reloadQuestPuzzles();
    }
    
    /**
     * Progress is recomputed first so that `checkQuestProgress` compares quotas against current
     * counts.
     */
    public void refreshQuestTracking()
    {
        this.updateHistoricalQuestProgess();
        this.checkQuestProgress();
    }
    
    /**
     * Rebuilds the scheme map from the bundled "colorSchemeData" JSON array. Each element must be
     * a dictionary, which becomes a `ColorScheme` keyed by its `schemeId`.
     */
    public void reloadColorSchemes()
    {
        StormHashMap dictToAdd = null;
        ColorScheme scheme = null;
        StormHashMap dictionaryGroup;
        this.setColorSchemesBySchemeId(new StormHashMap());
        StormArray colorSchemeArray = (StormArray)JsonParser.parseFromBundle("colorSchemeData");
        List<Object> iterator = colorSchemeArray != null ? colorSchemeArray : Collections.emptyList();
        
        for (Object _dictionaryToAdd : iterator)
        {
            dictToAdd = (StormHashMap)_dictionaryToAdd;
            scheme = new ColorScheme(S8InitType.Never).init();
            
            if (scheme != null)
            {
                scheme.assignFromDictionary(dictToAdd);
            }
            
            dictionaryGroup = this.colorSchemesBySchemeId();
            if (dictionaryGroup != null)
            {
                // The map is replaced before the loop, so schemes from earlier loads never remain.
                dictionaryGroup.setObjectForKey(scheme, scheme != null ? scheme.schemeId() : null);
            }
        }
    }
    
    /**
     * For each quest puzzle returned by `GameUtils.lockedQuestPuzzles`, the progress stored under
     * the quest id as a string is compared with the quest's quota. A quest that reaches its quota
     * is unlocked, tracked, saved and announced.
     */
    public void checkQuestProgress()
    {
        List allQuestPuzzles = GameUtils.lockedQuestPuzzles();
        List<Object> iterator = allQuestPuzzles != null ? allQuestPuzzles : Collections.emptyList();
        Puzzle puzzleToCheck;
        
        for (Object _puzzleToCheck : iterator)
        {
            int questProgress = 0, totalProgressNeeded = 0;

            puzzleToCheck = (Puzzle)_puzzleToCheck;
            // A quota of 0, or a missing puzzle, makes the check below pass even with no progress
            // recorded.
            totalProgressNeeded = (puzzleToCheck != null ? puzzleToCheck.quotaToUnlock() : 0);
            
            UserInfo infoPtr = this.userInfo();
            StormHashMap questProgressSpot = infoPtr != null ? infoPtr.questProgress() : null;
            
            // Progress is keyed by the quest id as a decimal string; for example, quest 7 is
            // looked up as "7".
            questProgress = (questProgressSpot != null) ? questProgressSpot.getInt(String.valueOf((puzzleToCheck != null ? puzzleToCheck.questId() : 0))) : 0;
            
            // `>=` means reaching the quota exactly is enough: with a quota of 5 and progress of
            // 5, the quest unlocks.
            if (questProgress >= totalProgressNeeded)
            {
                // The arguments are value/key pairs ended by null, giving { questName: name,
                // questId: "7" } for quest 7.
                StormHashMap parameters = StormHashMap.makeWithObjectsAndKeys(
                          puzzleToCheck != null ? puzzleToCheck.questName() : null,
                            "questName",
                           String.valueOf(puzzleToCheck != null ? puzzleToCheck.questId() : 0),
                           "questId",
                          null);

                SimpleApi trackerPtr = SimpleApi.instance();
                if (trackerPtr != null)
                {
                    trackerPtr.trackActionWithParameters("questCompleted", parameters);
                }
                
                infoPtr = this.userInfo();
                StormArray availableQuests = infoPtr != null ? infoPtr.questPuzzlesUnlocked() : null;
                if (availableQuests != null)
                {
                    // Inserting at index 0 puts the newest unlock first; this insertion is what
                    // records the quest as unlocked.
                    availableQuests.insertObjectAtIndex(puzzleToCheck != null ? puzzleToCheck.questId() : 0, 0);
                }
                
                // Saved once per unlocked quest, inside the loop, so each unlock is persisted even
                // if a later iteration fails.
                this.save();
                
                // The lobby view controller is passed as the alert's delegate, and the alert is
                // handed to the same controller below. If no lobby instance exists, the alert is
                // built but never shown.
                UIAlertView tempAlert = new UIAlertView(NSString_StringUtilPal.format("Quest Completed!"), (puzzleToCheck != null ? puzzleToCheck.rewardText() : null), (LobbyViewController)CallCenter.getInstanceOfViewController("LobbyViewController"), "OK", null);
                
                LobbyViewController lobby = (LobbyViewController) CallCenter.getInstanceOfViewController("LobbyViewController");
                if (lobby != null)
                {
                    lobby.addAlertView(tempAlert);
                }
            }
        }
    }
    
    /**
     * Updates only quests of type "marathon", which count consecutive qualifying wins. A win
     * within the time limit adds 1, and anything else resets the count to 0. Other quest types are
     * left untouched.
     */
    public void updateQuestsWithWinWithTime(boolean isWin, int time)
    {
        for (Object _puzzle : GameUtils.questPuzzles())
        {
            Puzzle puzzle = (Puzzle)_puzzle;
            UserInfo infoPtr;
            StormHashMap expression = null;
        
            String questType = puzzle != null ? puzzle.questType() : null;
            
            if (questType != null && questType.equals("marathon"))
            {
                // The limit is inclusive. For example, with a limit of 120, a win in 100 moves
                // progress from 2 to 3, a win in 120 also counts, and a win in 130 or any loss
                // resets it to 0.
                if (time <= (puzzle != null ? puzzle.timeNeededForQuota() : 0) && isWin)
                {
                    infoPtr = this.userInfo();
                    StormHashMap sourceDictionary = infoPtr != null ? infoPtr.questProgress() : null;
                    int innerValue = 0;
                    // A quest with no entry yet starts from 0, so its first qualifying win stores
                    // 1.
                    if ((sourceDictionary != null ? sourceDictionary.get(String.valueOf((puzzle != null ? puzzle.questId() : 0))) : null) != null)
                    {
                        infoPtr = this.userInfo();
                        innerValue = (infoPtr != null && infoPtr.questProgress() != null) ? infoPtr.questProgress().getInt(String.valueOf((puzzle != null ? puzzle.questId() : 0))) : 0;
                    }
                    
                    expression = ((infoPtr = this.userInfo()) != null) ? infoPtr.questProgress() : null;
                    
                    if (expression != null)
                    {
                        expression.setIntForKey(Integer.valueOf(innerValue + 1), String.valueOf((puzzle != null ? puzzle.questId() : 0)));
                    }
                }
                else
                {
                    // The reset writes 0 explicitly, so a later read sees 0 rather than a missing
                    // key.
                    infoPtr = this.userInfo();
                    expression = (infoPtr != null) ? infoPtr.questProgress() : null;
                    if (expression != null)
                    {
                        expression.setIntForKey(Integer.valueOf(0), String.valueOf((puzzle != null ? puzzle.questId() : 0)));
                    }
                }
            }
        } // foreach
    }
    
    /**
     * Recomputes progress for "mastery" and "sprint" quests from the whole puzzle catalog,
     * overwriting stored values rather than adding to them. Quest puzzles in `puzzles()` are
     * counted as well, because `reloadQuestPuzzles` adds them to that map.
     */
    public void updateHistoricalQuestProgess()
    {
        Float completionPercent = null;
        UserInfo userPtr = null;
        StormHashMap flagQuest = null;
        List quests = GameUtils.lockedQuestPuzzles();
        List<Object> iterator = null;
        Puzzle questPuzzle;
        int masteryCompleted = 0;
        
        StormHashMap puzzles = this.puzzles();
        
        iterator = (puzzles != null) ? puzzles.allValues() : Collections.emptyList();
        
        // Counts puzzles that have a completion entry and a mastery score worth at least one full
        // star according to `GameUtils.starsForMastery`. This count is computed once and shared by
        // every mastery quest.
        for (Object questObj : iterator)
        {
            Puzzle puzzle = (Puzzle)questObj;
            userPtr = this.userInfo();
            flagQuest = (userPtr != null) ? userPtr.puzzleCompletion() : null;
            if ((flagQuest != null ? flagQuest.get(puzzle != null ? puzzle.puzzleName() : null) : null) != null)
            {
                String puzzleName = puzzle != null ? puzzle.puzzleName() : null;
                UserInfo user = this.userInfo();
                int masteryScore = (user != null && user.puzzleCompletion() != null) ? user.puzzleCompletion().getInt(puzzleName) : 0;
                completionPercent = GameUtils.starsForMastery(masteryScore);
                
                // A puzzle without a completion entry is skipped, so it never counts toward
                // mastery, whatever its score would give.
                if (completionPercent >= 1.0F)
                {
                    masteryCompleted++;
                }
            }
        }
        
        iterator = (quests != null) ? quests : Collections.emptyList();
        
        String questType = null;
        for (Object questObj : iterator)
        {
            questPuzzle = (Puzzle)questObj;
            
            questType = questPuzzle != null ? questPuzzle.questType() : null;
            // Every mastery quest gets the same count; for example, 12 mastered puzzles store 12
            // under each mastery quest id.
            if (questType != null && questType.equals("mastery"))
            {

                userPtr = this.userInfo();
                
                StormHashMap userPtrFlag = (userPtr != null) ? userPtr.questProgress() : null;
                if (userPtrFlag != null)
                {
                    userPtrFlag.setObjectForKey(Integer.valueOf(masteryCompleted), String.valueOf(questPuzzle != null ? questPuzzle.questId() : 0));
                }
                continue;
            }
           
            questType = questPuzzle != null ? questPuzzle.questType() : null;           
            // A sprint count depends on each quest's own time limit, so the catalog is scanned
            // again for each sprint quest.
            if (questType != null && questType.equals("sprint"))
            {
                int completed = 0;
                StormHashMap completionFlagSource = null;
                List<Object> iteratorPuzzles = null;

                puzzles = this.puzzles();

                iteratorPuzzles = puzzles != null ? puzzles.allValues() : Collections.emptyList();
                
                for (Object puzzleObj : iteratorPuzzles)
                {
                    Puzzle puzzle = (Puzzle)puzzleObj;
                    completionFlagSource = ((userPtr = this.userInfo()) != null) ? userPtr.puzzleCompletion() : null;
                    if ((completionFlagSource != null ? completionFlagSource.get(puzzle != null ? puzzle.puzzleName() : null) : null) != null)
                    {
                        UserInfo user = GameContext.instance().userInfo();
                        StormHashMap bestTimes = user != null ? user.bestTimes() : null;
                        
                        int completionTime = (bestTimes != null) ? bestTimes.getInt(puzzle != null ? puzzle.puzzleName() : null) : 0;
                        // A best time of 0 or less is no record (reset stores -1), not a fast time.
                        if (completionTime > 0 && completionTime <= (questPuzzle != null ? questPuzzle.timeNeededForQuota() : 0))
                        {
                            // For example, with a limit of 90 and best times of 80, 95 and -1,
                            // only the 80-second puzzle counts, giving 1.
                            completed++;
                        }
                    }
                }
                
                userPtr = this.userInfo();
                
                StormHashMap questProgress = (userPtr != null) ? userPtr.questProgress() : null;
                
                if (questProgress != null)
                {
                    questProgress.setObjectForKey(Integer.valueOf(completed), String.valueOf(questPuzzle != null ? questPuzzle.questId() : 0));
                }
            }
        }
    }
    
    /**
     * Rebuilds the pack map from whichever source has more entries, the bundled "packdata" JSON or
     * the saved "packsSaved" copy. Each entry must be a dictionary, which becomes a `Pack`.
     */
    public void reloadPackData()
    {
        StormArray oldPacks = null;
        Pack pack;
        
        this.setPacks(new StormHashMap());
        StormArray packData = (StormArray)JsonParser.parseFromBundle("packdata");
        StormArray savedPacks = this.loadPacks();
        
        // The test is strict, so a tie goes to the saved copy. For example, bundled 6 and saved 6
        // choose the saved data, while bundled 7 and saved 6 choose the bundle.
        oldPacks = (packData != null ? packData.count() : 0) > (savedPacks != null ? savedPacks.count() : 0) ? packData : savedPacks;
   
        List<Object> packIterator = oldPacks != null ? oldPacks : Collections.emptyList();
        
        for (Object _dictionaryToAdd : packIterator)
        {
            StormHashMap dictToAdd = (StormHashMap)_dictionaryToAdd;
            pack = new Pack(S8InitType.Never).init();
            
            if (pack != null)
            {
                pack.assignFromDictionary(dictToAdd);
            }
            
            StormHashMap localPacks = this.packs();
            if (localPacks != null)
            {
                // Packs are keyed by a boxed `Integer` pack id, so lookups must use an `Integer`
                // key rather than a string.
                localPacks.setObjectForKey(pack, Integer.valueOf(pack != null ? pack.packId() : 0));
            }
        }
    }
    
    /**
     * Replaces all three puzzle maps, then fills them from the bundled "wordsearches" CSV or the
     * cached "updatedlist.csv", whichever parses into more puzzles. A tie goes to the cached file.
     * Quest puzzles are added afterwards by `reloadQuestPuzzles`.
     */
    public void reloadPuzzles()
    {
        Puzzle puzzle;
        
        this.setPuzzles(new StormHashMap());
        this.setPuzzlesByPackName(new StormHashMap());
        this.setPackIdByPackName(new StormHashMap());
        String bundleResults = this.getContentOfBundledFile("wordsearches");
        
        String cachedResult = this.getContentOfCachedFile("updatedlist.csv");
        StormHashMap bundleGroup = this.parsePuzzles(bundleResults);
        StormArray puzzleGroupInfo = null;
        StormHashMap cachedGroup = this.parsePuzzles(cachedResult);
        // Only one source is used; the two are never merged. A cached file with fewer rows than
        // the bundle is ignored entirely.
        StormHashMap oldPuzzles = ((bundleGroup != null ? bundleGroup.size() : 0) > (cachedGroup != null ? cachedGroup.size() : 0) ? bundleGroup : cachedGroup);
        
        List<Object> iterator = oldPuzzles != null ? oldPuzzles.allValues() : Collections.emptyList();
        
        for (Object puzzleObj : iterator)
        {
            puzzle = (Puzzle)puzzleObj;
            
            StormHashMap puzzleGroupCheck = this.puzzles();
            if (puzzleGroupCheck != null)
            {
                puzzleGroupCheck.setObjectForKey(puzzle, puzzle != null ? puzzle.puzzleName() : null);
            }
            puzzleGroupCheck = this.puzzlesByPackName();
            puzzleGroupInfo = puzzleGroupCheck != null ? puzzleGroupCheck.getArray(puzzle != null ? puzzle.packName() : null) : null;
            
            // An existing group array is appended to in place. Otherwise a one-element array is
            // created, and the `setObjectForKey` call below is what stores that new array in the
            // map.
            if (puzzleGroupInfo != null)
            {
                if (puzzleGroupInfo != null)
                {
                    puzzleGroupInfo.addObject(puzzle);
                }
            }
            else
            {
                puzzleGroupInfo = StormArray.arrayWithObject(puzzle);
            }
            puzzleGroupCheck = this.puzzlesByPackName();
            if (puzzleGroupCheck != null)
            {
                puzzleGroupCheck.setObjectForKey(puzzleGroupInfo, puzzle != null ? puzzle.packName() : null);
            }
            
            // Maps each pack name to the pack id of puzzles carrying that name, as a boxed
            // `Integer`.
            puzzleGroupCheck = this.packIdByPackName();
            if (puzzleGroupCheck != null)
            {
                puzzleGroupCheck.setObjectForKey(Integer.valueOf(puzzle != null ? puzzle.packId() : 0), puzzle != null ? puzzle.packName() : null);
            }
        }
    }
    
    /**
     * Parses regular puzzle CSV text into `Puzzle` objects keyed by puzzle name. Null or empty
     * input returns an empty map.
     */
    public StormHashMap parsePuzzles(String puzzleData)
    {
        Puzzle puzzle = null;
        
        StormHashMap returnData = new StormHashMap();
        String currentPuzzleInfo = null;
        StormArray rows = null;
        StormArray cells = null;
        
        int column = 0;
        
        // Rows are split on "\n" and cells on ","; no quoting is handled, so a comma inside a word
        // splits it into two cells.
        if ((puzzleData != null ? puzzleData.length() : 0) > 0)
        {
            rows = puzzleData != null ? NSString_StringUtilPal.componentsSeparatedByString(puzzleData, "\n") : null;
            
            if ((rows != null ? rows.count() : 0) > 0)
            {
                List<Object> arrayIterator = rows != null ? rows : Collections.emptyList();
        
                for (Object _currentPuzzleInfo : arrayIterator)
                {
                  
                    currentPuzzleInfo = (String)_currentPuzzleInfo;
                    
                    cells = currentPuzzleInfo != null ? NSString_StringUtilPal.componentsSeparatedByString(currentPuzzleInfo, ",") : null;
        
                    column = 0;
                    // Rows with fewer than 10 cells are skipped, blank lines included. Column 0 is
                    // the name, 1 the pack name, 2 the pack id, and 3 onward the words, so a kept
                    // row has at least 7 words.
                    if ((cells != null ? cells.count() : 0) >= 10)
                    {
                        puzzle = new Puzzle(S8InitType.Never).init();
                        if (puzzle != null)
                        {
                            puzzle.setPuzzleName((String) (cells != null ? cells.objectAtIndex(0) : null));
                        }
                        if (puzzle != null)
                        {
                            puzzle.setPackName((String) (cells != null ? cells.objectAtIndex(1) : null));
                        }
                        
                        // The pack id cell must be a decimal integer; otherwise `Integer.valueOf`
                        // throws `NumberFormatException` and parsing stops.
                        Integer packIdNumber = Integer.valueOf((cells != null ? cells.objectAtIndex(2) : null).toString());
                        if (puzzle != null)
                        {
                            puzzle.setPackId(packIdNumber != null ? packIdNumber.intValue() : 0);
                        }
                        if (puzzle != null)
                        {
                            puzzle.setIsQuestPuzzle(false);
                        }
                        // All cells from index 3 to the end are words. For example, a 12-cell row
                        // adds 9 words to `wordsToFind`.
                        column = 3;
                        while (column < cells.count())
                        {
                            StormArray search = puzzle != null ? puzzle.wordsToFind() : null;
                            if (search != null)
                            {
                                search.addObject((cells != null ? cells.objectAtIndex(column) : null));
                            }
                            column++;
                        }
                        
                        if (returnData != null)
                        {
                            returnData.setObjectForKey(puzzle, puzzle != null ? puzzle.puzzleName() : null);
                        }
                    }
                }
            }
        }
        
        return returnData;
    }
    
    /**
     * Parses quest puzzle CSV text into `Puzzle` objects marked as quest puzzles and keyed by
     * puzzle name. Null or empty input returns an empty map.
     */
    public StormHashMap parseQuestPuzzles(String puzzleData)
    {
        Puzzle puzzle = null;
        
        StormHashMap returnData = new StormHashMap();
        String currentPuzzleInfo = null;
        StormArray rows = null;
        StormArray cells = null;
        
        int column = 0;
        Integer cellNumber = null;
        if ((puzzleData != null ? puzzleData.length() : 0) > 0)
        {
            rows = puzzleData != null ? NSString_StringUtilPal.componentsSeparatedByString(puzzleData, "\n") : null;
            if ((rows != null ? rows.count() : 0) > 0)
            {
                List<Object> iterator = rows != null ? rows : Collections.emptyList();
               
                for (Object _currentPuzzleInfo : iterator)
                {
                    
                    currentPuzzleInfo = (String)_currentPuzzleInfo;
                    cells = currentPuzzleInfo != null ? NSString_StringUtilPal.componentsSeparatedByString(currentPuzzleInfo, ",") : null;
                    
                    column = 0;
                    // Rows need at least 18 cells. The layout is 0 name, 1 pack name, 2 quest
                    // name, 3 pack id, 4 quest id, 5 quest type, 6 quota, 7 time limit, 8 display
                    // order, 9 requirement text, 10 reward text, and 11 onward the words, so at
                    // least 7 words.
                    if ((cells != null ? cells.count() : 0) >= 18)
                    {
                        puzzle = new Puzzle(S8InitType.Never).init();
                        
                        if (puzzle != null)
                        {
                            puzzle.setIsQuestPuzzle(true);
                        }
                       
                        if (puzzle != null)
                        {
                            puzzle.setPuzzleName((String) (cells != null ? cells.objectAtIndex(0) : null));
                        }
                        if (puzzle != null)
                        {
                            puzzle.setPackName((String) (cells != null ? cells.objectAtIndex(1) : null));
                        }
                        if (puzzle != null)
                        {
                            puzzle.setQuestName((String) (cells != null ? cells.objectAtIndex(2) : null));
                        }
                     
                        // Columns 3, 4, 6, 7 and 8 must be decimal integers; any other text makes
                        // `Integer.valueOf` throw `NumberFormatException`.
                        cellNumber = Integer.valueOf((cells != null ? cells.objectAtIndex(3) : null).toString());
                        if (puzzle != null)
                        {
                            puzzle.setPackId(cellNumber != null ? cellNumber.intValue() : 0);
                        }

                        cellNumber = Integer.valueOf((cells != null ? cells.objectAtIndex(4) : null).toString());
                        if (puzzle != null)
                        {
                            puzzle.setQuestId(cellNumber != null ? cellNumber.intValue() : 0);
                        }
                        
                        if (puzzle != null)
                        {
                            // The quest type is compared elsewhere with the exact strings
                            // "marathon", "mastery" and "sprint", so the case and spelling in the
                            // file must match.
                            puzzle.setQuestType((String) (cells != null ? cells.objectAtIndex(5) : null));
                        }

                        cellNumber = Integer.valueOf((cells != null ? cells.objectAtIndex(6) : null).toString());
                        if (puzzle != null)
                        {
                            puzzle.setQuotaToUnlock(cellNumber != null ? cellNumber.intValue() : 0);
                        }

                        cellNumber = Integer.valueOf((cells != null ? cells.objectAtIndex(7) : null).toString());
                        if (puzzle != null)
                        {
                            puzzle.setTimeNeededForQuota(cellNumber != null ? cellNumber.intValue() : 0);
                        }

                        cellNumber = Integer.valueOf((cells != null ? cells.objectAtIndex(8) : null).toString());
                        if (puzzle != null)
                        {
                            puzzle.setDisplayOrder(cellNumber != null ? cellNumber.intValue() : 0);
                        }
                        
                        if (puzzle != null)
                        {
                            puzzle.setRequirementText((String) (cells != null ? cells.objectAtIndex(9) : null));
                        }
                        if (puzzle != null)
                        {
                            puzzle.setRewardText((String) (cells != null ? cells.objectAtIndex(10) : null));
                        }
                        
                        // Words start at index 11 and run to the last cell; for example, an
                        // 18-cell row yields 7 words.
                        column = 11;
             
                        while (column < cells.count())
                        {
                            StormArray search = puzzle != null ? puzzle.wordsToFind() : null;
                            if (search != null)
                            {
                                search.addObject((cells != null ? cells.objectAtIndex(column) : null));
                            }
                            column++;
                        }
                        if (returnData != null)
                        {
                            returnData.setObjectForKey(puzzle, puzzle != null ? puzzle.puzzleName() : null);
                        }
                    }
                }
            }
        }
        
        return returnData;
    }
    
    /**
     * Adds quest puzzles, from the bundled "questwordsearches" CSV or the cached
     * "updatedquestlist.csv", whichever parses into more puzzles, into the maps that
     * `reloadPuzzles` built. The maps are not reset here.
     */
    public void reloadQuestPuzzles()
    {
        Puzzle puzzle = null;
        
        StormArray puzzleGroupInfo = null;
        StormHashMap puzzleGroupCheck = null;

        String bundleResults = this.getContentOfBundledFile("questwordsearches");

        String cachedResult = this.getContentOfCachedFile("updatedquestlist.csv");
        StormHashMap bundleGroup = this.parseQuestPuzzles(bundleResults);
        StormHashMap cachedGroup = this.parseQuestPuzzles(cachedResult);
        // As with regular puzzles, a tie in size goes to the cached file.
        StormHashMap oldPuzzles = ((bundleGroup != null ? bundleGroup.size() : 0) > (cachedGroup != null ? cachedGroup.size() : 0) ? bundleGroup : cachedGroup);
 
        List<Object> arrayIterator = oldPuzzles != null ? oldPuzzles.allValues() : Collections.emptyList();

        for (Object puzzleObj : arrayIterator)
        {
            puzzle = (Puzzle)puzzleObj;
            
            // If `reloadPuzzles` has not run, these maps are null and each guard skips its insert,
            // so no quest puzzle is recorded.
            puzzleGroupCheck = this.puzzles();

            if (puzzleGroupCheck != null)
            {
                puzzleGroupCheck.setObjectForKey(puzzle, puzzle != null ? puzzle.puzzleName() : null);
            }
            
            puzzleGroupCheck = this.puzzlesByPackName();
            puzzleGroupInfo = (puzzleGroupCheck != null) ? puzzleGroupCheck.getArray(puzzle != null ? puzzle.packName() : null) : null;
            
            // Quest puzzles sharing a pack name with regular puzzles are appended to the same
            // group array.
            if (puzzleGroupInfo != null)
            {
                if (puzzleGroupInfo != null)
                {
                    puzzleGroupInfo.addObject(puzzle);
                }
            }
            else
            {
                puzzleGroupInfo = StormArray.arrayWithObject(puzzle);
            }
           
            puzzleGroupCheck = this.puzzlesByPackName();
            if (puzzleGroupCheck != null)
            {
                puzzleGroupCheck.setObjectForKey(puzzleGroupInfo, puzzle != null ? puzzle.packName() : null);
            }
            
            puzzleGroupCheck = this.packIdByPackName();
            if (puzzleGroupCheck != null)
            {
                puzzleGroupCheck.setObjectForKey(Integer.valueOf(puzzle != null ? puzzle.packId() : 0), puzzle != null ? puzzle.packName() : null);
            }
        }
    }
    
    @Override
    public void dealloc()
    {

    }
    
    /**
     * Property accessors follow one pattern: a setter given a different object releases the old
     * value and retains the new one before assigning it. Setting the same object again skips both
     * calls.
     */
    protected StormArray allAppleStoreProductIds;
    public StormArray allAppleStoreProductIds() {
         return allAppleStoreProductIds;
    }
    
    public void setAllAppleStoreProductIds(StormArray v_) {
          if ((allAppleStoreProductIds != v_)) {
              NSObject.release(allAppleStoreProductIds);
              NSObject.retain(v_);
          }
          allAppleStoreProductIds = v_;
    }
    
    protected StormHashMap packIdByPackName;
    public StormHashMap packIdByPackName() {
         return packIdByPackName;
    }
    
    public void setPackIdByPackName(StormHashMap v_) {
          if ((packIdByPackName != v_)) {
              NSObject.release(packIdByPackName);
              NSObject.retain(v_);
          }
          packIdByPackName = v_;
    }
    
    protected StormArray products;
    public StormArray products() {
         return products;
    }
    
    public void setProducts(StormArray v_) {
          if ((products != v_)) {
              NSObject.release(products);
              NSObject.retain(v_);
          }
          products = v_;
    }
    
    protected StormHashMap puzzlesByPackName;
    public StormHashMap puzzlesByPackName() {
         return puzzlesByPackName;
    }
    
    public void setPuzzlesByPackName(StormHashMap v_) {
          if ((puzzlesByPackName != v_)) {
              NSObject.release(puzzlesByPackName);
              NSObject.retain(v_);
          }
          puzzlesByPackName = v_;
    }
    
    protected StormHashMap puzzles;
    public StormHashMap puzzles() {
         return puzzles;
    }
    
    public void setPuzzles(StormHashMap v_) {
          if ((puzzles != v_)) {
              NSObject.release(puzzles);
              NSObject.retain(v_);
          }
          puzzles = v_;
    }
    
    protected StormHashMap packs;
    public StormHashMap packs() {
         return packs;
    }
    
    public void setPacks(StormHashMap v_) {
          if ((packs != v_)) {
              NSObject.release(packs);
              NSObject.retain(v_);
          }
          packs = v_;
    }

    protected StormHashMap colorSchemesBySchemeId;
    public StormHashMap colorSchemesBySchemeId() {
        return colorSchemesBySchemeId;
    }
    
    public void setColorSchemesBySchemeId(StormHashMap v_) {
          if ((colorSchemesBySchemeId != v_)) {
              NSObject.release(colorSchemesBySchemeId);
              NSObject.retain(v_);
          }
          colorSchemesBySchemeId = v_;
    }
    
    /**
     * Plain boolean flags with no retain or release; they start false.
     */
    protected boolean shouldUpdate = false;
    public boolean shouldUpdate() {
         return shouldUpdate;
    }
    
    public void setShouldUpdate(boolean v_) {
          shouldUpdate = v_;
    }
    
    protected boolean shouldShowPuzzlesUpdate = false;
    public boolean shouldShowPuzzlesUpdate() {
         return shouldShowPuzzlesUpdate;
    }
    
    public void setShouldShowPuzzlesUpdate(boolean v_) {
          shouldShowPuzzlesUpdate = v_;
    }
    
    protected boolean shouldShowQuestUpdate = false;
    public boolean shouldShowQuestUpdate() {
         return shouldShowQuestUpdate;
    }
    
    public void setShouldShowQuestUpdate(boolean v_) {
          shouldShowQuestUpdate = v_;
    }
    
    protected String systemDataVersion;
    public String systemDataVersion() {
         return systemDataVersion;
    }
    
    public void setSystemDataVersion(String v_) {
          if ((systemDataVersion != v_)) {
              NSObject.release(systemDataVersion);
              NSObject.retain(v_);
          }
          systemDataVersion = v_;
    }
    
    protected UserInfo userInfo;
    public UserInfo userInfo() {
         return userInfo;
    }
    
    public void setUserInfo(UserInfo v_) {
          if ((userInfo != v_)) {
              NSObject.release(userInfo);
              NSObject.retain(v_);
          }
          userInfo = v_;
    }
    
    protected StormHashMap appleStoreGemProductInfo;
    public StormHashMap appleStoreGemProductInfo() {
         return appleStoreGemProductInfo;
    }
    
    public void setAppleStoreGemProductInfo(StormHashMap v_) {
          if ((appleStoreGemProductInfo != v_)) {
              NSObject.release(appleStoreGemProductInfo);
              NSObject.retain(v_);
          }
          appleStoreGemProductInfo = v_;
    }

    /**
     * Returns the value from `UtilPal.absoluteTimeGetCurrent` with its fractional part dropped by
     * the int cast.
     */
    public int now() {
        return (int) UtilPal.absoluteTimeGetCurrent();
    }
}
