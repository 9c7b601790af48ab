/*
 * Holds one player's settings and progress: sound and notification flags, experience, cash, and
 * collections for per-puzzle completion, best times, purchased packs, unlocked quest puzzles and
 * quest progress. init creates empty collections and marks the first login. Collection setters
 * release the old object and retain the new one. SoundEffect reads soundEnabled before loading or
 * playing any clip. resetCompletion walks the completion keys and resets both the completion and
 * the best time for each one.
 */
package com.belratix.app;

import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;

import java.util.Collections;
import java.util.Iterator;

public class UserInfo implements Deallocable {
    /**
     * Leaves every field at its Java default, so the collection getters return null until init or
     * a setter runs.
     */
    public UserInfo(S8InitType t) {
    }

    public UserInfo() {
        init();
    }

    /**
     * Guards init so its body runs once per instance.
     */
    private boolean _UserInfo_init;
    protected long experience;
    /**
     * init never sets this, so sound stays off until setSoundEnabled(true) is called.
     */
    protected boolean soundEnabled;
    protected boolean notificationEnabled;
    protected int cash;
    protected boolean ratedTheApp;
    /**
     * A hashmap of puzzle name to puzzle completion (Integer)
     */
    protected StormHashMap puzzleCompletion;
    /**
     * Keyed by the same puzzle names as puzzleCompletion; resetCompletion writes -1 here.
     */
    protected StormHashMap bestTimes;
    protected StormArray puzzlePacksPurchased;
    protected StormArray questPuzzlesUnlocked;
    protected StormHashMap questProgress;
    protected boolean firstLogin;
    protected boolean sawQuestTutorialDialog;

    public UserInfo init() {
        if (!_UserInfo_init) {
            _UserInfo_init = true;
            if (this != null) {
                // Collections go through the setters so each new object gets its retain.
                setPuzzleCompletion(new StormHashMap());
                setBestTimes(new StormHashMap());
                setQuestProgress(new StormHashMap());
                setPuzzlePacksPurchased(new StormArray());
                setQuestPuzzlesUnlocked(new StormArray());
                setFirstLogin(true);
                setSawQuestTutorialDialog(false);
            }
        }
        return this;
    }

    public void resetCompletion() {
        // A null completion map iterates an empty list, so nothing happens. Only names present in
        // puzzleCompletion are touched; a best time under any other name keeps its value. Keys are
        // cast to String, so a non-String key throws ClassCastException.
        for (final Iterator iter_ = ((puzzleCompletion() != null ? puzzleCompletion().keySet() : Collections.EMPTY_LIST).iterator());
                iter_.hasNext(); ) {
            final String k_ = (String)((Object)iter_.next());
             {
                {
                    final StormHashMap puzzleCompletion_ = puzzleCompletion();
                    if (puzzleCompletion_ != null)
                        ReflectionUtilPal.setValueForKey(puzzleCompletion_, 0, k_);
                }
                
                {
                    final StormHashMap bestTimes_ = bestTimes();
                    if (bestTimes_ != null)
                        ReflectionUtilPal.setValueForKey(bestTimes_, -1, k_);
                }
            }
        
        }
    }

    @Override
    public void dealloc() {
    }

    public long experience() {
        return experience;
    }

    public void setExperience(final long v_) {
        experience = v_;
    }

    public boolean soundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(final boolean v_) {
        soundEnabled = v_;
    }

    public boolean notificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(final boolean v_) {
        notificationEnabled = v_;
    }

    public int cash() {
        return cash;
    }

    public void setCash(final int v_) {
        cash = v_;
    }

    public boolean ratedTheApp() {
        return ratedTheApp;
    }

    public void setRatedTheApp(final boolean v_) {
        ratedTheApp = v_;
    }

    public StormHashMap puzzleCompletion() {
        return puzzleCompletion;
    }

    public void setPuzzleCompletion(final StormHashMap v_) {
        // Release and retain happen only when the map changes; reassigning the same map leaves its
        // count as it was.
        if (puzzleCompletion != v_) {
            
            {
                NSObject.release(puzzleCompletion);
                NSObject.retain(v_);
            }
        }
        puzzleCompletion = v_;
    
    }

    public StormHashMap bestTimes() {
        return bestTimes;
    }

    public void setBestTimes(final StormHashMap v_) {
        if (bestTimes != v_) {
            
            {
                NSObject.release(bestTimes);
                NSObject.retain(v_);
            }
        }
        bestTimes = v_;
    
    }

    public StormArray puzzlePacksPurchased() {
        return puzzlePacksPurchased;
    }

    public void setPuzzlePacksPurchased(final StormArray v_) {
        // Same release-then-retain rule as the map setters, applied to the purchased-packs array.
        if (puzzlePacksPurchased != v_) {
            
            {
                NSObject.release(puzzlePacksPurchased);
                NSObject.retain(v_);
            }
        }
        puzzlePacksPurchased = v_;
    
    }

    public StormArray questPuzzlesUnlocked() {
        return questPuzzlesUnlocked;
    }

    public void setQuestPuzzlesUnlocked(final StormArray v_) {
        if (questPuzzlesUnlocked != v_) {
            
            {
                NSObject.release(questPuzzlesUnlocked);
                NSObject.retain(v_);
            }
        }
        questPuzzlesUnlocked = v_;
    
    }

    public StormHashMap questProgress() {
        return questProgress;
    }

    public void setQuestProgress(final StormHashMap v_) {
        if (questProgress != v_) {
            
            {
                NSObject.release(questProgress);
                NSObject.retain(v_);
            }
        }
        questProgress = v_;
    
    }

    public boolean firstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(final boolean v_) {
        firstLogin = v_;
    }

    public boolean sawQuestTutorialDialog() {
        return sawQuestTutorialDialog;
    }

    public void setSawQuestTutorialDialog(final boolean v_) {
        sawQuestTutorialDialog = v_;
    }

}
