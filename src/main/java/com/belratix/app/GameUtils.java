/*
 * Static helpers that answer game queries from the shared GameContext singleton and its user info.
 * The queries cover packs, puzzles, quest unlocks, purchases, colour schemes, store products and
 * star ratings. Each query re-reads GameContext.instance() and scans its maps, so results are
 * never cached and reflect the current context at call time. The pack queries feed the
 * playable-pack list, which the before/after navigation walks. The puzzle queries combine pack
 * unlock state with per-puzzle quest unlock state. A missing context, map or user info is treated
 * as empty or zero.
 */
package com.belratix.app;

import com.belratix.app.models.GameContext;
import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.IAP.StoreManager;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.NSString_StringUtilPal;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UtilPal;

import java.util.Collections;
import java.util.Comparator;

/**
 * Every query is static; the instance part only keeps an init flag and an empty dealloc for the
 * Deallocable contract.
 */
public class GameUtils implements Deallocable
{    
    /**
     * Scans every pack in the context map and keeps the quest packs; the order follows the map's
     * allValues iteration, and it is empty when the context or its pack map is null.
     */
    public static StormArray questPacks()
    {
        GameContext ctx = GameContext.instance();
        StormHashMap allPacks = ctx != null ? ctx.packs() : null;
        
        StormArray ret = new StormArray();
        
        for ( Object o : (allPacks != null ? allPacks.allValues() : Collections.EMPTY_LIST) )
        {
            Pack p = (Pack) o;
            if ( p != null && p.isQuestPack() && ret != null ) { ret.addObject(p); }
        }
                
        return ret;
    }
    
    /**
     * Same scan as questPacks, keeping the packs whose isFreePack is true.
     */
    public static StormArray freePacks()
    {
        GameContext ctx = GameContext.instance();
        StormHashMap allPacks = ctx != null ? ctx.packs() : null;
        
        StormArray ret = new StormArray();
        
        for ( Object o : (allPacks != null ? allPacks.allValues() : Collections.EMPTY_LIST) )
        {
            Pack p = (Pack) o;
            if ( p != null && p.isFreePack() && ret != null ) { ret.addObject(p); }
        }
                
        return ret;
    }
    
    /**
     * Same scan, keeping every pay pack whether or not the user owns it.
     */
    public static StormArray payPacks()
    {
        GameContext ctx = GameContext.instance();
        StormHashMap allPacks = ctx != null ? ctx.packs() : null;
        
        StormArray ret = new StormArray();
        
        for ( Object o : (allPacks != null ? allPacks.allValues() : Collections.EMPTY_LIST) )
        {
            Pack p = (Pack) o;
            if ( p != null && p.isPayPack() && ret != null ) { ret.addObject(p); }
        }
                
        return ret;
    }
    
    /**
     * Pay packs whose packId appears in the user's purchased list, per hasBoughtPack.
     */
    public static StormArray boughtPacks()
    {
        GameContext ctx = GameContext.instance();
        StormHashMap allPacks = ctx != null ? ctx.packs() : null;
        
        StormArray ret = new StormArray();
        
        for ( Object o : (allPacks != null ? allPacks.allValues() : Collections.EMPTY_LIST) )
        {
            Pack p = (Pack) o;
            if ( p != null && p.isPayPack() && hasBoughtPack(p) && ret != null ) { ret.addObject(p); }
        }
                
        return ret;
    }
    
    /**
     * Complement of boughtPacks within the pay packs; with no user info or purchase list every pay
     * pack lands here.
     */
    public static StormArray unboughtPacks()
    {
        GameContext ctx = GameContext.instance();
        StormHashMap allPacks = ctx != null ? ctx.packs() : null;
        
        StormArray ret = new StormArray();
        
        for ( Object o : (allPacks != null ? allPacks.allValues() : Collections.EMPTY_LIST) )
        {
            Pack p = (Pack) o;
            if ( p != null && p.isPayPack() && !hasBoughtPack(p) && ret != null ) { ret.addObject(p); }
        }
                
        return ret;
    }
    
    /**
     * Concatenates quest packs, then bought packs, then free packs; this order is the sequence
     * that playablePackAfter and playablePackBefore step through.
     */
    public static StormArray playablePacks()
    {
        StormArray playablePacks = new StormArray();
        
        if ( playablePacks != null ) { playablePacks.addObjectsFromArray(questPacks()); }
        if ( playablePacks != null ) { playablePacks.addObjectsFromArray(boughtPacks()); }
        if ( playablePacks != null ) { playablePacks.addObjectsFromArray(freePacks()); }
        
        return playablePacks;
    }
    
    // Next playable pack, wrapping around to the first one
    public static Pack playablePackAfter(Pack pack)
    {
        // The list is rebuilt on each call, so a purchase made since the last call is picked up.
        StormArray packs = playablePacks();        
        int index;
        int newIndex = 0;
        
        for ( index = 0; index < (packs != null ? packs.count() : 0); index++ )
        {
            // Packs are matched by packId, not identity; a null argument compares as id 0.
            if ( (((Pack) (packs != null ? packs.objectAtIndex(index) : null)) != null ? ((Pack) (packs != null ? packs.objectAtIndex(index) : null)).packId() : 0) == (pack != null ? pack.packId() : 0) )
            {
                // Example with three playable packs: a match at index 2 wraps to index 0, and a
                // match at index 0 gives index 1.
                if ( index == (packs != null ? packs.count() : 0) - 1 ) { newIndex = 0; } else { newIndex = index + 1; }
                
                return (Pack) (packs != null ? packs.objectAtIndex(newIndex) : null);
            }
        }
        
        // When no pack matches, newIndex is still 0, so the first playable pack is returned.
        return (Pack) (packs != null ? packs.objectAtIndex(newIndex) : null);
    }
    
    // Previous playable pack, wrapping around to the last one
    public static Pack playablePackBefore(Pack pack)
    {
        StormArray packs = playablePacks();
        int index;
        int newIndex = 0;
        
        for ( index = 0; index < (packs != null ? packs.count() : 0); index++ )
        {
            if ( (((Pack) (packs != null ? packs.objectAtIndex(index) : null)) != null ? ((Pack) (packs != null ? packs.objectAtIndex(index) : null)).packId() : 0) == (pack != null ? pack.packId() : 0) )
            {
                // Example with three packs: a match at index 0 wraps to index 2, and a match at
                // index 2 gives index 1.
                if ( index == 0 ) { newIndex = (packs != null ? packs.count() : 0) - 1; } else { newIndex = index - 1; }
                
                // The loop stops at the first match; if nothing matches, newIndex stays 0 and the
                // first pack is returned.
                break;
            }
        }
    
        return (Pack) (packs != null ? packs.objectAtIndex(newIndex) : null);
    }
    
    /**
     * Collects the puzzles flagged as quest puzzles from the context's puzzle map, then sorts them
     * with the comparator below.
     */
    public static StormArray questPuzzles()
    {
        GameContext ctx = GameContext.instance();
        
        StormHashMap allPuzzles = ctx != null ? ctx.puzzles() : null;
        
        StormArray ret = new StormArray();
        
        for ( Object o : ( allPuzzles != null ? allPuzzles.allValues() : Collections.EMPTY_LIST) )
        {
            Puzzle p = (Puzzle) o;
            if ( p != null && p.isQuestPuzzle() && ret != null ) { ret.addObject(p); }
        }
        
        StormArray questPuzzles = ret != null ? ret.sortedArrayUsingComparator(new Comparator<Object>()
        {
            public int compare(Object o1, Object o2)
            {
                int puzzle1DisplayOrder = 0;
                int puzzle2DisplayOrder = 0;
                
                if ( (Puzzle) o1 != null ) { puzzle1DisplayOrder = ((Puzzle) o1).displayOrder(); }
                if ( (Puzzle) o2 != null ) { puzzle2DisplayOrder = ((Puzzle) o2).displayOrder(); }
                
                // Locked quest puzzles sort ahead of unlocked ones: if o1 is unlocked and o2
                // locked, o1 goes after.
                if ( GameUtils.hasUnlockedQuestPuzzle((Puzzle) o1) && !GameUtils.hasUnlockedQuestPuzzle((Puzzle) o2) ) { return 1; }
                if ( !GameUtils.hasUnlockedQuestPuzzle((Puzzle) o1) && GameUtils.hasUnlockedQuestPuzzle((Puzzle) o2) ) { return -1; }
                // Within the same lock state, the puzzles sort by ascending displayOrder; for
                // example, locked A with order 5, unlocked B with order 1 and locked C with order
                // 2 give C, A, B.
                if ( puzzle1DisplayOrder < puzzle2DisplayOrder ) { return -1; } else if ( puzzle1DisplayOrder == puzzle2DisplayOrder ) { return 0; } else { return 1; }
            }
        }): null;
                
        // The sorted result is wrapped in a new StormArray.
        return new StormArray(questPuzzles);
    }
    
    /**
     * Keeps the sorted order of questPuzzles, so the unlocked puzzles come out by displayOrder.
     */
    public static StormArray unlockedQuestPuzzles()
    {
        StormArray allQuestPuzzles = questPuzzles();
        
        StormArray ret = new StormArray();
        
        for ( Object o : ( allQuestPuzzles != null ? allQuestPuzzles : Collections.EMPTY_LIST) )
        {
            Puzzle p = (Puzzle) o;
            if ( hasUnlockedQuestPuzzle(p) && ret != null ) { ret.addObject(p); }
        }
        
        return ret;
    }
    
    /**
     * Also keeps the questPuzzles order; these are the puzzles whose questId is absent from the
     * user's unlocked list.
     */
    public static StormArray lockedQuestPuzzles()
    {
        StormArray allQuestPuzzles = questPuzzles();
        
        StormArray ret = new StormArray();
        
        for ( Object o : ( allQuestPuzzles != null ? allQuestPuzzles : Collections.EMPTY_LIST) )
        {
            Puzzle p = (Puzzle) o;
            if ( !hasUnlockedQuestPuzzle(p) && ret != null ) { ret.addObject(p); }
        }
        
        return ret;
    }
    
    /**
     * Returns the first pack, in map iteration order, whose packId equals the puzzle's, or null if
     * none matches; a null puzzle compares as id 0.
     */
    public static Pack packForPuzzle(Puzzle puzzle)
    {
        GameContext ctx = GameContext.instance();
        StormHashMap allPacks = (ctx != null ? ctx.packs() : null);
        
        for ( Object o : (allPacks != null ? allPacks.allValues() : Collections.EMPTY_LIST) )
        {
            Pack p = (Pack) o;
            if ( (puzzle != null ? puzzle.packId() : 0) == (p != null ? p.packId() : 0) )
            {
                return p;
            }
        }
        
        return null;
    }
    
    /**
     * The purchased list is searched for the pack id as an object, so containsObject must match
     * the boxed packId; a null pack is looked up as 0.
     */
    public static boolean hasBoughtPack(Pack pack)
    {
        GameContext ctx = GameContext.instance();
        UserInfo userInfo = ctx != null ? ctx.userInfo() : null; 
        
        StormArray purchased = userInfo != null ? userInfo.puzzlePacksPurchased() : null;
        return purchased != null && purchased.containsObject((pack != null ? pack.packId() : 0 ));
    }
    
    /**
     * A pack counts as unlocked if it is free, bought or a quest pack; only an unbought pay pack
     * is locked.
     */
    public static boolean isPackUnlocked(Pack pack)
    {
        return ( pack != null && pack.isFreePack() ) || hasBoughtPack(pack) || ( pack != null && pack.isQuestPack() );
    }
    
    /**
     * A null puzzle or a non-quest puzzle is always reported unlocked, so callers can filter mixed
     * lists with this check.
     */
    public static boolean hasUnlockedQuestPuzzle(Puzzle puzzle)
    {
        if ( puzzle == null || !puzzle.isQuestPuzzle() ) { return true; }
        
        GameContext ctx = GameContext.instance();
        UserInfo userInfo = ctx != null ? ctx.userInfo() : null;
        
        StormArray unlocked = userInfo != null ? userInfo.questPuzzlesUnlocked() : null;
        // A quest puzzle is unlocked only when its questId is in the user's questPuzzlesUnlocked
        // list; with no user info it is locked.
        return unlocked != null && unlocked.containsObject(puzzle != null ? puzzle.questId() : 0);
    }

    public static int progressForQuestPuzzle(Puzzle puzzle)
    {
        // Non-quest and null puzzles have no quest progress and report 0.
        if ( puzzle == null || !puzzle.isQuestPuzzle() ) { return 0; }
        
        GameContext ctx = GameContext.instance();
        UserInfo userInfo = ctx != null ? ctx.userInfo() : null;
        StormHashMap questProgress = userInfo != null ? userInfo.questProgress() : null;
        
        // The progress map is keyed by the questId rendered as a decimal string, for example
        // questId 7 gives the key "7"; a missing entry leaves the progress at 0.
        Object progress = (questProgress != null ? questProgress.get("" + (puzzle.questId() != 0 ? puzzle.questId() : 0)) : null);
        int prog = 0;
        
        if ( progress != null )
        {
            GameContext ctx2 = GameContext.instance();
            UserInfo userInfo2 = ctx2 != null ? ctx2.userInfo() : null;
            StormHashMap questProgress2 = userInfo2 != null ? userInfo2.questProgress() : null;
            
            progress = (questProgress2 != null ? questProgress2.get("" + (puzzle.questId() != 0 ? puzzle.questId() : 0)) : null);
            // The stored value is parsed through its toString with Integer.valueOf, so it must be
            // a decimal integer string.
            prog = (Integer.valueOf(progress.toString()) != null ? (Integer.valueOf(progress.toString())) : 0);
        }
        
        return prog;
    }
    
    /**
     * Linear scan over all puzzles in the context, matching by packId; a null pack matches the
     * puzzles whose packId is 0.
     */
    public static StormArray puzzlesForPack(Pack pack)
    {
        StormArray puzzlesInPack = new StormArray();
        
        GameContext ctx = GameContext.instance();
        StormHashMap allPuzzles = ctx != null ? ctx.puzzles() : null;
        
        for ( Object o : (allPuzzles != null ? allPuzzles.allValues() : Collections.EMPTY_LIST) )
        {
            Puzzle p = (Puzzle) o;
            if ( (p != null ? p.packId() : 0) == (pack != null ? pack.packId() : 0) && puzzlesInPack != null )
            {
                puzzlesInPack.addObject(p);
            }
        }
        
        return puzzlesInPack;
    }
    
    /**
     * Counts every puzzle of the pack, including quest puzzles still locked.
     */
    public static int numberOfPuzzlesInPack(Pack pack)
    {
        return (puzzlesForPack(pack)).count();
    }
    
    // Puzzles of the pack that are not locked behind a quest
    public static StormArray playablePuzzlesForPack(Pack pack)
    {
        // Filters puzzlesForPack through hasUnlockedQuestPuzzle, so non-quest puzzles always pass
        // and quest puzzles pass only once unlocked.
        StormArray puzzlesInPack = new StormArray();
        
        for ( Object o : puzzlesForPack(pack) )
        {
            Puzzle p = (Puzzle) o;
            if ( hasUnlockedQuestPuzzle(p) && puzzlesInPack != null )
            {
              puzzlesInPack.addObject(p);
            }
        }
        
        return puzzlesInPack;
    }
    
    public static int numberOfPlayablePuzzlesInPack(Pack pack)
    {
        return (playablePuzzlesForPack(pack)).count();
    }
    
    /**
     * Looks up the pack's colorSchemeId in the context's scheme map and uses the result when it is
     * non-null, otherwise falls back to the "default" entry.
     */
    public static ColorScheme colorSchemeForPack(Pack pack)
    {
        GameContext ctx = GameContext.instance();
        StormHashMap allColorSchemes = ctx != null ? ctx.colorSchemesBySchemeId() : null;
        ColorScheme scheme = null;
        
        if ( (allColorSchemes != null ? allColorSchemes.get(pack != null ? pack.colorSchemeId() : null) : null) != null )
        {
            GameContext ctx2 = GameContext.instance();
            StormHashMap allColorSchemes2 = ctx2 != null ? ctx2.colorSchemesBySchemeId() : null;
            
            // The lookup is repeated against a freshly fetched context; the key and the null
            // handling are the same as in the test above.
            scheme = (ColorScheme)(allColorSchemes2 != null ? allColorSchemes2.get(pack != null ? pack.colorSchemeId() : null) : null);
        }
        
        else
        {
            scheme = colorSchemeDefault();
        }
        
        return scheme;
    }
    
    /**
     * Resolves the puzzle's pack first, so a puzzle with no matching pack goes through
     * colorSchemeForPack with a null pack and ends at the default scheme unless the null key is
     * mapped.
     */
    public static ColorScheme colorSchemeForPuzzle(Puzzle puzzle)
    {

        Pack pack = packForPuzzle(puzzle);
        ColorScheme scheme = colorSchemeForPack(pack);
        
        return scheme;
    }
    
    /**
     * Returns null when the context has no scheme stored under "default".
     */
    public static ColorScheme colorSchemeDefault()
    {
        GameContext ctx = GameContext.instance();
        StormHashMap allColorSchemes = ctx != null ? ctx.colorSchemesBySchemeId() : null;
        
        return (ColorScheme)(allColorSchemes != null ? allColorSchemes.get("default") : null);
    }
    
    /**
     * Picks an index as UtilPal.randomInt() modulo the count; an empty list returns null without
     * drawing a number.
     */
    public static Puzzle randomPlayablePuzzle()
    {
        StormArray pups = playablePuzzles();
        return (Puzzle)(pups != null && pups.count() > 0 ? pups.objectAtIndex((UtilPal.randomInt() % (pups != null ? pups.count() : 0))) : null);
    }
    
    /**
     * For each unlocked pack, appends its playable puzzles, so the result excludes unbought pay
     * packs and locked quest puzzles.
     */
    public static StormArray playablePuzzles()
    {
        GameContext ctx = GameContext.instance();
        StormHashMap allPacks = ctx != null ? ctx.packs() : null;
        
        StormArray ret = new StormArray();
        
        for ( Object o : (allPacks != null ? allPacks.allValues() : Collections.EMPTY_LIST) )
        {
            Pack p = (Pack) o;
            if ( isPackUnlocked(p) && ret != null )
            {
                ret.addObjectsFromArray(playablePuzzlesForPack(p));
            }
        }
        
        return ret;
    }
    
    /**
     * Uses the context map keyed by pack name rather than pack id.
     */
    public static StormArray sortedPuzzleNamesForPack(String packName)
    {
        StormArray names = new StormArray();
        
        GameContext ctx = GameContext.instance();
        StormHashMap allPuzzles = ctx != null ? ctx.puzzlesByPackName() : null;
        
        StormArray puzzles = (allPuzzles != null ? allPuzzles.getArray(packName) : null);
        
        // An unknown name or an empty puzzle list returns the empty names array.
        if ( puzzles == null || (puzzles != null ? puzzles.count() : 0) == 0 ) { return names; }
        
        for ( Object o : (puzzles != null ? puzzles : Collections.EMPTY_LIST) )
        {
            Puzzle p = (Puzzle) o;
            if ( names != null ) { names.addObject(p != null ? p.puzzleName() : null); }
        }
        
        // The names are sorted through the StormArray selector named "CompareComparator".
        return (names != null ? names.sortedArrayUsingSelector("CompareComparator") : null);
    }
    
    /**
     * Builds one store product per pack name in the context's puzzlesByPackName map and stores the
     * list on the context.
     */
    public static void setUpProducts()
    {
        // The constructor arguments here and below are initial sizes; the loop adds one product
        // per pack name regardless.
        StormArray products_ = new StormArray(100);
        
        GameContext ctx = GameContext.instance();
        StormHashMap allPuzzlesByPackName = ctx != null ? ctx.puzzlesByPackName() : null;
        
        for ( Object key : (allPuzzlesByPackName != null ? allPuzzlesByPackName.keySet() : Collections.EMPTY_LIST) )
        {
            String packName = (String) key;
            GameContext ctx2 = GameContext.instance();
            StormHashMap puzzlesByPackName2 = ctx2 != null ? ctx2.puzzlesByPackName() : null;
            
            StormArray puzzlesForTheseNames = (puzzlesByPackName2 != null ? puzzlesByPackName2.getArray(packName) : null);
            // The pack id comes from the first puzzle listed under the name; if that puzzle is
            // null the id stays 0 and goes into the product id.
            Puzzle firstPuzzle = (Puzzle)(puzzlesForTheseNames != null ? puzzlesForTheseNames.objectAtIndex(0) : null);
            int packId = 0;
            
            if (firstPuzzle != null)
            {   
                packId = (firstPuzzle != null ? firstPuzzle.packId() : 0);
            }
            
            AppleStoreProduct product = new AppleStoreProduct(S8InitType.Never).init();
            // The product id is built by formatting the pack id into the %d slot of the format
            // string, so each pack id gives its own product id.
            if ( product != null ) { product.setProductId(NSString_StringUtilPal.format("com.example.wordsearch.puzzlepack%d", packId)); }
            if ( product != null ) { product.setPuzzlePackName(packName); }
                        
            if ( products_ != null ) { products_.addObject(product); }  
        }
        
        GameContext ctx3 = GameContext.instance();
        // The product list is set on the context before the store manager is told about the ids.
        if ( ctx3 != null ) { ctx3.setProducts(products_); }
        
        StormArray prodIds = new StormArray(10);
        for ( int i = 0; i < (products_ != null ? products_.count() : 0); i++ )
        {
            AppleStoreProduct product = (AppleStoreProduct)(products_ != null ? products_.objectAtIndex(i) : null);
            // The ids are collected in the same order as the products list.
            if ( prodIds != null ) { prodIds.addObject(product != null ? product.productId() : null); }
        }
        
        StoreManager mgr = StoreManager.instance();
        // The store manager first gets the managed id list and then a request for those same ids,
        // in that order.
        if ( mgr != null ) { mgr.setManagedProductIds(prodIds); }
                
        StoreManager mgr2 = StoreManager.instance();
        if ( mgr2 != null ) { mgr2.requestProductIds(prodIds); }
    }
    
    /**
     * Times above 300 give a flat 100; otherwise each unit below 300 is worth 10, so time 60 gives
     * 2400 and time 300 gives 0.
     */
    public static int scoreForTime(int time)
    {
        return (time > 5 * 60) ? 100 : (5 * 60 - time) * 10;
    }
    
    public static float starsForPuzzle(Puzzle puzzle)
    {
        GameContext ctx = GameContext.instance();
        UserInfo userinfo = ctx != null ? ctx.userInfo() : null;
        
        StormHashMap puzzleCompletion = userinfo != null ? userinfo.puzzleCompletion() : null;
        // The completion map is keyed by puzzle name; a missing context or user info gives a score
        // of 0.
        int score = puzzleCompletion != null ? puzzleCompletion.getInt( puzzle != null ? puzzle.puzzleName() : null) : 0;
        
        return starsForMastery(score);
    }
    
    // Fraction of full mastery, capped at 1; the threshold is lower when extra settings are shown
    public static float starsForMastery(int mastery)
    {
        ConfigManager cfg = ConfigManager.instance();
        // Example: a mastery of 2500 gives 0.5 with the lower threshold of 5000 and 0.125 with
        // 20000; any value above the threshold gives exactly 1.0.
        return cfg != null && cfg.C_SHOW_EXTRA_SETTINGS() ? (float) (mastery > 5000.0 ? 1.0 : mastery / 5000.0) : (float) (mastery > 20000.0 ? 1.0 : mastery / 20000.0);
    }
    
    /**
     * Maps the 0-to-1 fraction to whole stars 0 to 5 by flooring, so 0.5 gives floor(2.5) = 2 and
     * only a full 1.0 gives 5.
     */
    public static int starsForPuzzleRounded(Puzzle puzzle)
    {
        float stars = starsForPuzzle(puzzle);
        return (int) Math.floor(5.0f * stars);
    }
    
    /**
     * Sums the rounded stars over the pack's playable puzzles, so a pack with n playable puzzles
     * can reach at most 5 × n.
     */
    public static int numberOfMasteriesCompletedForPack(Pack pack)
    {
        int total = 0;
        
        for ( Object o : playablePuzzlesForPack(pack) )
        {
            Puzzle p = (Puzzle) o;
            total = total + starsForPuzzleRounded(p);
        }
        
        return total;
    }
    
    /**
     * Tracks whether init has run, so repeated init calls do nothing more.
     */
    private boolean _GameUtils_init = false;
    
    /**
     * This constructor skips init and leaves the flag false.
     */
    public GameUtils(S8InitType rawInit) {}
    
    /**
     * The default constructor runs init straight away.
     */
    public GameUtils()
    {
        init();
    }
    
    public GameUtils init()
    {
        if (!_GameUtils_init)
        {
            _GameUtils_init = true;   
        }
            
        return this;
    }   
    
    /**
     * Holds no resources, so there is nothing to release.
     */
    public void dealloc()
    {
    }
}
