/*
 * Provides the app's single SimpleApi service object and extends the base service in two places.
 * Every request gets the current system data version and the player's experience added, and every
 * response is parsed for a callResult dictionary. When callResult reports an update, new puzzle
 * lists, quest puzzles and packs are written through the game context, which is then reloaded. A
 * session token in callResult is passed to the promo manager whatever the update flag says.
 */
package com.belratix.app;

import com.belratix.app.models.GameContext;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.HTTPConnection;
import com.belratix.base.pal.util.JsonParser;
import com.belratix.base.pal.util.NSData;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.service.SimpleApiBase;
import com.belratix.supercasual.xpromo.PromoManager;

public class SimpleApi extends SimpleApiBase{
    private boolean initDone = false;
    /**
     * Created lazily by instance(); later calls return the same object.
     */
    private static SimpleApi sharedInstance;
    
    public SimpleApi(S8InitType type) {
        super(type);
    }
    public SimpleApi() {
        super(S8InitType.Never);
        init();
    }
    /**
     * initDone makes repeated calls no-ops, so the no-arg constructor followed by another init
     * call still runs super.init once.
     */
    public SimpleApi init() {
        if (!this.initDone) {
            this.initDone = true;
            super.init();
        }
        return this;
    }
    public static SimpleApi instance() {
        if(sharedInstance == null) {
            sharedInstance = new SimpleApi(S8InitType.Never).init();
        }
        return sharedInstance;
    }

    public void connectionGetResponse(HTTPConnection connection, HTTPConnection.HTTPResponse response) {
        // The base class handles the response first; this method then adds the app-specific
        // handling of the JSON body.
        super.connectionGetResponse(connection, response);

        NSData responseData = null;
        if (response != null) {
            responseData = response.responseData();
        }
        // The body is parsed as JSON and cast to a map; without a callResult entry nothing further
        // happens.
        StormHashMap responseDict = (StormHashMap) JsonParser.parseWithContent(responseData);
        StormHashMap callResult = null;
        if (responseDict != null) {
            callResult = responseDict.getDictionary("callResult");
        }
        if (callResult != null) {
            boolean updateValue = false;
            if (callResult != null) {
                updateValue = callResult.getBoolean("update");
            }

            if (updateValue) {
                String sdv = null;
                if (callResult != null) {
                    sdv = callResult.getString("sdv");
                }
                String newDataValue = null;
                if (callResult != null) {
                    newDataValue = callResult.getString("newData");
                }

                // The puzzle list is applied only when both the version string and the data are
                // non-empty. In that case the update flag, the new version and the cached
                // updatedlist.csv are stored and the context is saved.
                if (null != sdv && sdv.length() > 0 && null != newDataValue && newDataValue.length() > 0) {
                    GameContext instance = GameContext.instance();
                    if (instance != null) {
                        instance.setShouldShowPuzzlesUpdate(true);
                    }
                    GameContext instance2 = GameContext.instance();
                    if (instance2 != null) {
                        instance2.setSystemDataVersion(sdv);
                    }
                    GameContext instance3 = GameContext.instance();
                    if (instance3 != null) {
                        instance3.writeCachedStringContentToFile(newDataValue, "updatedlist.csv");
                    }
                    GameContext instance4 = GameContext.instance();
                    if (instance4 != null) {
                        instance4.save();
                    }
                }
                String questDataValue = null;
                if (callResult != null) {
                    questDataValue = callResult.getString("newQuestPuzzles");
                }

                // Quest puzzles do not depend on the version check: any non-empty value flags a
                // quest update and is cached to updatedquestlist.csv.
                if (null != questDataValue && questDataValue.length() > 0) {
                    GameContext instance5 = GameContext.instance();
                    if (instance5 != null) {
                        instance5.setShouldShowQuestUpdate(true);
                    }
                    GameContext instance6 = GameContext.instance();
                    if (instance6 != null) {
                        instance6.writeCachedStringContentToFile(questDataValue, "updatedquestlist.csv");
                    }
                }

                StormArray packArr = null;
                if (callResult != null) {
                    packArr = callResult.getArray("packs");
                }
                if (null != packArr) {
                    GameContext instance7 = GameContext.instance();
                    if (instance7 != null) {
                        instance7.writePacks(packArr);
                    }
                }
                // Reloads the context after all the writes above whenever update is true, even if
                // nothing was written.
                GameContext instance8 = GameContext.instance();
                if (instance8 != null) {
                    instance8.reloadGameContext();
                }
            }
            String sessionToken = null;
            if (callResult != null) {
                sessionToken = callResult.getString("st");
            }
            // Checked outside the update branch, so a token is applied on every response that
            // carries one; the URL is refreshed after the token is set.
            if (null != sessionToken) {
                PromoManager instance = PromoManager.instance();
                if (instance != null) {
                    instance.updateSessionToken(sessionToken);
                }
                PromoManager instance2 = PromoManager.instance();
                if (instance2 != null) {
                    instance2.updateURL();
                }
            }

        }
    }
    /**
     * Adds the stored data version under sdv and the experience as a decimal string, e.g. 1250
     * becomes "1250". With no context or user info, experience is 0 and is sent as "0".
     */
    public void addAdditionalParameters(StormHashMap parameters) {
        GameContext instance = GameContext.instance();
        String sdv = null;
        if (instance != null) {
            sdv = instance.systemDataVersion();
        }
        if (parameters != null) {
            parameters.setObjectForKey(sdv, "sdv");
        }

        GameContext instance2 = GameContext.instance();
        UserInfo ui = null;
        if (instance2 != null) {
            ui = instance2.userInfo();
        }
        long experienceNumber = 0L;
        if (ui != null) {
            experienceNumber = ui.experience();
        }
        String experienceString = String.valueOf(experienceNumber);
        if (parameters != null) {
            parameters.setObjectForKey(experienceString, "experience");
        }
    }
}
