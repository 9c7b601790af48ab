/*
 * Holds the app's configuration as one shared object: a large set of typed flag, number and string
 * fields, each read and written through a getter and setter pair, plus a string-keyed store in
 * configByKey for values looked up by name. instance() builds the shared object once, and init()
 * creates the four maps and gives the few non-default values; every other field keeps its Java
 * default until a caller sets it. Keyed values go in through the set...ForConfigKey, turnOn and
 * turnOff methods and come back out through the matching ...ForConfigKey readers, which fall back
 * to null, 0, 0.0f or false when the key or the map is missing. addConfigForClassKey records which
 * config keys a class key depends on, and isClassInstanceAllowed checks that each of those keys
 * holds a value in configByKey. Object-typed setters and dealloc release the old value and retain
 * the new one through NSObject, so dealloc belongs at the end of the object's use, since it clears
 * the maps that the keyed methods rely on.
 */
package com.belratix.base.model;

import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UtilPal;
import com.belratix.base.pal.view.UIColor;

/**
 * Implements Deallocable so its owner can call dealloc to drop the four maps; one instance is
 * cached in sharedInstance, but the public constructors still let callers build separate, unshared
 * objects.
 */
public class ConfigManager implements Deallocable
{
    // Constructs the object without running init()
    public ConfigManager( S8InitType initType )
    {
    }

    /**
     * The boolean switches from here on are plain fields with no reference counting, and they all
     * start false, because init() sets only C_ENABLE_MVC_ANIMATIONS and
     * C_GL_AUTOROTATION_ANIMATION to true.
     */
    protected boolean C_LOCALIZATION;
    protected boolean C_UPDATE_LOCALIZABLE_STRINGS;
    /**
     * Backing store for every ...ForConfigKey method and for isClassInstanceAllowed; numbers go in
     * boxed (Float, Integer) and are read back through a cast to Number, so reading a key that
     * holds a non-Number value with a numeric or boolean getter throws ClassCastException.
     */
    protected StormHashMap configByKey;
    /**
     * Created in init() and released in dealloc(); this class never puts entries in it itself and
     * only hands the map out through classNameByKey().
     */
    protected StormHashMap classNameByKey;
    /**
     * Created in init() and released in dealloc() like classNameByKey; no method in this class
     * reads or writes its entries, so its contents depend entirely on callers of the getter and
     * setter.
     */
    protected StormHashMap singletonClassNameByKey;
    /**
     * Maps a class key to a StormArray of config key names; addConfigForClassKey appends to these
     * arrays and isClassInstanceAllowed reads them to decide whether every listed key is present
     * in configByKey.
     */
    protected StormHashMap configByClassKey;
    protected boolean C_USE_LAND_EXPANSION;
    protected boolean C_ITEM_VALID_PLACEMENT;
    protected boolean C_ITEM_QUICK_MOVE;
    protected boolean C_SMALL_ITEM_LIMIT; 
    protected boolean C_HIT_SIZE_INCREASE;
    protected boolean C_NEW_ITEM_MOVE_MODE; 
    protected boolean C_SEPERATE_STORAGE_MODE;
    protected boolean C_USE_BLOCK_EXPANSION;
    protected boolean C_USE_STATIC_PROMOTION_AD;
    protected boolean C_USE_FLEX_BLOCK_EXPANSION;
    protected boolean C_MARKET_TAB_SWITCH;
    protected boolean C_USE_TIMING_EXPANSION;

    /**
     * Like the switches above, this starts false and changes only through its setter; nothing in
     * this class reads it.
     */
    protected boolean C_USE_BOARD_RATING;
    protected boolean C_USE_FACEBOOK_GRAPH_API;

    /**
     * Independent switches with no links between them: setting one never changes another field or
     * any keyed value in configByKey.
     */
    protected boolean C_USE_NEW_API_HASH;
    protected boolean C_PACKAGES_ENABLED;
    protected boolean C_USE_LOW_RES_BUNDLE;

    protected boolean C_USE_CUSTOM_FONTS;

    protected boolean C_USE_NEW_S8LABEL;

    protected boolean C_USE_LOOT_MANAGER;

    protected boolean C_USE_DELAYED_EXP;

    protected boolean C_USE_INTERACTIVE_ITEM_NAMES;

    protected boolean C_USE_PRECISE_WATERING;
    protected boolean C_USE_TEXT_INTERACIVE_REWARDS;
    protected boolean C_SUPPORT_EXPIRING_QUESTS;
    protected boolean C_DEFLATE_TEXTURE_CACHE;

    /**
     * Starts false; init() does not touch it, so memory-related behaviour keyed off it stays off
     * until setC_OPTIMIZE_FOR_MEMORY(true) is called.
     */
    protected boolean C_OPTIMIZE_FOR_MEMORY;
    protected boolean C_USE_BINARY_ANIMATION_DATA;
    
    /**
     * Logging switches; every one starts false and changes only through its own setter, and none
     * of them affects another or the keyed store.
     */
    protected boolean C_API_LOGGING;
    protected boolean C_IMAGE_CACHE_LOGGING;
    protected boolean C_INPUT_LOGGING;
    protected boolean C_MODE_LOGGING;
    protected boolean C_OPENGL_MSAA;
    protected boolean C_OPENGL_GC_LOGGING;
    protected boolean C_MOTION_GC_LOGGING;
    protected boolean C_STARTUP_LOGGING;
    protected boolean C_TEXTURE_LOGGING;
    protected boolean C_TUTORIAL_LOGGING;
    protected boolean C_QUEST_LOGGING;
    protected boolean C_DOWNLOAD_MANAGER_LOGGING;
    protected boolean C_JAVASCRIPT_LOGGING;
    protected boolean C_TILE_LOGGING;
    protected boolean C_API_TRACKING;
    protected boolean C_PLAYBACK_LOGGING;
    protected boolean C_CONNECTION_LOGGING;
    protected boolean C_INFO_LOGGING;
    protected boolean C_MUSIC_LOGGING;
    protected boolean C_IAP_LOGGING;
    
    /**
     * Environment switches are separate booleans: nothing here makes them exclusive, so setting
     * one to true leaves the others as they were, and a caller that wants a single active
     * environment has to clear the rest itself.
     */
    protected boolean C_ENV_PROD;
    protected boolean C_ENV_QA;
    protected boolean C_ENV_LOCAL;
    protected boolean C_ENV_PROD_TEST;
    protected boolean C_ENV_CASUAL;
    protected boolean C_ENV_DOLPHIN;
    
    /**
     * From this field on, String and other object fields are written through setters that release
     * the old object and retain the new one; the ones init() does not seed stay null until set.
     */
    protected String C_BASE_HOST;
    /**
     * Float that starts at 0.0f because init() leaves it unset.
     */
    protected float C_FAKE_DELAY;
    protected String C_CLIENT_VERSION;
    protected String C_CLIENT_CONTENT_CDN_VERSION;
    protected boolean C_PLIST_API;
    protected boolean C_PLIST_CACHE;
    protected boolean C_IS_HIGH_END_DEVICE;
    protected boolean C_INTRO_CINEMATICS;
    /**
     * Int that starts at 0 since init() does not give it a value.
     */
    protected int C_CAMERA_VIEW;
    protected boolean C_IAP_ENABLED;
    protected boolean C_IAP_DEBUGGING;
    protected boolean C_NO_DOWNLOAD_DURING_TUTORIAL;
    protected boolean C_RESUME_DOWNLOAD_ALLOWED;
    protected boolean C_RETRY_DOWNLOAD_ALLOWED;
    protected boolean C_PACKAGE_BUNDLES;
    /**
     * init() seeds this field and the six below it with fixed class-name strings; they are the
     * only strings this class gives a value, so replacing one must go through its setter to keep
     * the release and retain balanced.
     */
    protected String C_ITEM_MOVE_VIEW;
    protected String C_ON_BOARD_BLOCK_EXPANSION;
    protected String C_CUSTOM_FONT_HELPER; //put the custom_font helper class name
    protected String C_CURSOR_DRIVE_STAR; //put the cursor drive star class name
    protected String C_CUSTOM_FONT_HANDLER;
    protected String C_LOOT_MANAGER;
    protected String C_SURVEY_DIALOG_VIEW;
    /**
     * Plain boolean, false by default; unlike the strings around it, its setter does no reference
     * counting.
     */
    protected boolean C_API_USE_MAIN_THREAD;
    
    protected boolean C_SHOW_FPS;
    protected boolean C_SHOW_EXTRA_SETTINGS;
    protected boolean C_OFFLINE_CACHE;
    protected boolean C_SECURE_S8CACHE;
    /**
     * Null until setC_SECURE_S8CACHE_SALT is called; its setter follows the same
     * release-then-retain pattern as the other strings.
     */
    protected String C_SECURE_S8CACHE_SALT;
    protected boolean C_ARTIST_BUILD;
    protected boolean C_OPENGL_GC;
    
    /**
     * Int that starts at 0, set only through setC_POINTS.
     */
    protected int C_POINTS;
    protected boolean C_PREMIUM;
    
    protected boolean C_CASH_REDEMPTION_SCHEDULE;
    protected boolean C_FOOD_REDEMPTION_SCHEDULE;
    
    /**
     * Starts at 0.0f rather than 1.0f, since init() does not set it; a scale has to be stored
     * through setC_SCALING_FACTOR before this holds anything else.
     */
    protected float C_SCALING_FACTOR;
    
    protected boolean C_SERVER_LOGIN;
    
    protected boolean C_CASUAL_SKIP_SYNC_MUSIC_AFTER_SPLASH;
    protected boolean C_CASUAL_NO_DEFAULT_BACKGROUND_MUSIC;
    
    /**
     * Int that stays 0 until setC_FONT_STRING_MAXIMUM_LENGTH stores a limit.
     */
    protected int C_FONT_STRING_MAXIMUM_LENGTH;
    
    /**
     * Object field held through release and retain; null until setC_DIALOG_GRAY_COLOR stores a
     * colour.
     */
    protected UIColor C_DIALOG_GRAY_COLOR;
    
    protected boolean C_CASUAL_DONT_GO_TO_LOBBY_ON_SYNC_ERROR;
    protected boolean C_CASUAL_DONT_AUTOROTATE;
    protected boolean C_FADEOUT_HUD_SCROLLING;
    protected boolean C_CACHE_VERSIONED_DATA_IN_BG_THREAD;
    protected boolean C_DONT_STOP_IPOD_PLAYER_MUSIC;
    protected boolean C_MUSIC_PLAYER_VARIABLE_RATE;
    protected boolean C_CASUAL_DISABLE_SEND_USER_INFO;
    protected boolean C_USE_CONFIRM_CLICKABLE;
    protected boolean C_INTERACTIVE_REWARD_SOUND_ON_UP;
    protected boolean C_DONT_CLEAR_TITLE_SCREEN_ON_LOGIN;
    protected boolean C_CASUAL_OFFLINE_MODE;
    
    /**
     * The two switches in this group are the only booleans init() turns on; every other flag stays
     * false.
     */
    protected boolean C_ENABLE_MVC_ANIMATIONS;
    protected boolean C_GL_AUTOROTATION_ANIMATION;
    
    protected boolean C_ENABLE_TEXTURE_SCALING;
    /**
     * Both texture scales start at 0.0f, not 1.0f, because init() leaves them unset.
     */
    protected float C_TEXTURE_WIDTH_SCALE;
    protected float C_TEXTURE_HEIGHT_SCALE;
    
    protected boolean C_DISABLE_PARTICLE;
    /**
     * String held through the retain and release setter; null until set.
     */
    protected String C_OPENGL_FONT_TEXTURE;
        
    protected boolean C_USE_RESTAURANT_BACKGROUND;
    protected boolean C_USE_BAKERY_BACKGROUND;
        
    protected boolean C_ENABLE_DRAW_DEBUG_OUTLINE;    
       
    protected boolean C_ENABLE_GRAPHICS_DEBUG;
    
    protected boolean C_SUPPORT_COMPRESSED_TEXTURE;
        
    protected boolean C_ENABLE_UI_IMAGE_SCALING;
    protected boolean C_UI_IMAGE_SCALE;
    
    protected boolean C_PORTRAIT_MODE;
    protected boolean C_LANDSCAPE_MODE;
    
    /**
     * Int that starts at 0 because init() does not set it.
     */
    protected int C_CURSOR_GRID_SIZE;  
        
    protected boolean C_USE_AUTO_PLACE; 
    protected boolean C_USE_RADIAL_PROGRESS_BAR;    
    protected boolean C_PROGRESS_BAR_Y_OFFSET;
        
    protected boolean C_REWARD_MAX_COUNT;    
    protected boolean C_REWARD_SQUEEZING_RATIO;    
    protected boolean C_REWARD_RECT_MIN_SIZE;    
    protected boolean C_REWARD_ANIMATION_DURATION;    
    protected boolean C_REWARD_COLLECTION_DURATION;    
    
    protected boolean C_AUTO_PAN_SPEED;
    protected boolean C_4_COLUMN_MARKET_CATEGORIES;
	
    /**
     * Float that starts at 0.0f and changes only through setC_SOUND_FX_MINIMUM_GAP.
     */
    protected float C_SOUND_FX_MINIMUM_GAP;	
    
    /**
     * Independent booleans: nothing here keeps more than one from being true at once, and all
     * start false.
     */
    protected boolean C_ANIMAL_STORY;
    protected boolean C_BAKERY_STORY;
    protected boolean C_BUBBLE_STORY;
    protected boolean C_JEWELS_STORY;
    protected boolean C_CITY_STORY;
    protected boolean C_CITY_STORY_2;
    protected boolean C_DRAGON_STORY;
    protected boolean C_FARM_STORY;
    protected boolean C_FASHION_STORY;
    protected boolean C_HOMEDESIGN_STORY;
    protected boolean C_KNIGHT_WARS;
    protected boolean C_NIGHTCLUB_STORY;
    protected boolean C_LIFE_STORY;
    protected boolean C_RESTAURANT_STORY;
    protected boolean C_SLOTS;
    
    protected boolean C_BLOCK_EXPANSION_USE_BOUNDING_BOX;
    
    protected boolean C_USE_OPENGL_INTERACTIVE_REWARD_COUNT;
    
    protected boolean C_AUTO_COLLECT_INTERACTIVE_REWARDS;
    protected boolean C_ALLOW_OFF_BOARD_CELLS;
    
    protected boolean C_COLLECT_ALL_MICROTAPPABLES;
    protected boolean C_SURVEYS_ENABLED;
    
    protected boolean C_USE_QA_IAP;
    
    /**
     * Another group of logging switches, all false by default and set one at a time through their
     * own setters.
     */
    protected boolean C_LATERAL_SLIDING_LOGGING;
    protected boolean C_REFILL_LOGGING;
    protected boolean C_GAME_OVER_LOGGING;
    protected boolean C_SCROLLING_LOGGING;
    protected boolean C_TUTORIAL_OFFSET_LOGGING;
    protected boolean C_PUZZLE_LOGGING;
    protected boolean C_TUTORIAL_SCREENSHOTS;
    
    protected boolean C_UI_DRAGGING_MIN_DISTANCE;
    
    /**
     * These three strings use the release and retain setters and stay null until a caller stores a
     * value.
     */
    protected String LOG_TAG;
    protected String OS_NAME;
    protected String OS_VERSION;
    
    /**
     * Separate from C_ENV_QA: no code in this class keeps the two in step, so each has to be set
     * on its own.
     */
    protected boolean IS_QA;
    
    /**
     * Fields with a leading underscore are reached through accessors named without it, so
     * setC_DEBUG_LOGGING writes _C_DEBUG_LOGGING.
     */
    protected boolean _C_SHOW_SOCIAL_INVITE_HEADER_FACEBOOK_DISABLED;
    protected String _C_CLIENT_BUILD_REVISION;
    protected boolean _C_DEBUG_LOGGING;
    protected boolean _C_YAJL_PARSER_LOGGING;
    
    /**
     * Becomes true on the first init() and is never cleared, not even by dealloc(), so each object
     * runs the body of init() at most once.
     */
    private boolean _ConfigManager_init;       
    /**
     * Lazily filled by instance(); once set it is never replaced or cleared by any method in this
     * class.
     */
    private static ConfigManager sharedInstance;

    /**
     * Returns the shared object, building it on the first call; later calls return the same object
     * without running init() again.
     */
    public static ConfigManager instance()
    {
        if (sharedInstance == null) {
            // Uses the constructor that skips init() and then calls init() once explicitly;
            // chaining works because init() returns this.
            sharedInstance = new ConfigManager(S8InitType.Never).init();
        }
        return sharedInstance;
    }

    /**
     * Runs init() right away, so the new object has its maps and defaults; it is a separate
     * object, not the one held in sharedInstance.
     */
    public ConfigManager()
    {
        init();
    }

    /**
     * Sets up the maps and default values, then returns this so the call can be chained after a
     * constructor.
     */
    public ConfigManager init()
    {
        // Guards the setup so a second call does not replace the maps and lose stored keys; on a
        // repeat call the method just returns this.
        if (!this._ConfigManager_init)
        {
        this._ConfigManager_init = true;
        if (this == null)
            return null;
        
        // Fresh, empty maps; until they exist every keyed method is a no-op or returns its
        // fallback value.
        configByKey = new StormHashMap();
        classNameByKey = new StormHashMap();
        singletonClassNameByKey = new StormHashMap();
        configByClassKey = new StormHashMap();
        // Strings go in through their setters rather than direct assignment so the release and
        // retain bookkeeping starts out balanced.
        setC_ITEM_MOVE_VIEW("ItemMoveView");
        setC_ON_BOARD_BLOCK_EXPANSION("OnBoardBlockExpansion");
        setC_CUSTOM_FONT_HELPER("CustomFontHelper");
        setC_CURSOR_DRIVE_STAR("CursorDriveStar");
        setC_CUSTOM_FONT_HANDLER("CustomFontHandler");
        setC_LOOT_MANAGER("LootManager");
        setC_SURVEY_DIALOG_VIEW("SurveyDialogView");
        // The only two boolean fields init() turns on; all others keep false.
        setC_ENABLE_MVC_ANIMATIONS(true);
        setC_GL_AUTOROTATION_ANIMATION(true);
        }
        
        
        // Reached on both the first and any later call, so callers always get the same object
        // back.
        return this;
    }

    /**
     * Drops all four maps through their setters so each old map is released; after this the keyed
     * methods fall back to null, 0, 0.0f or false, and isClassInstanceAllowed returns false, and
     * init() will not rebuild the maps because _ConfigManager_init stays true.
     */
    public void dealloc()
    {
        // Passing null through the setter releases the old map and leaves the field null.
        this.setConfigByKey(null);
        this.setClassNameByKey(null);
        this.setSingletonClassNameByKey(null);
        this.setConfigByClassKey(null);
    }

    /**
     * Stores any object under configKey through ReflectionUtilPal.setValueForKey; when configByKey
     * is null, as before init() or after dealloc(), the value is dropped without any error.
     */
    public void setValueForConfigKey(Object value , String configKey)
    {
        if (this.configByKey != null) ReflectionUtilPal.setValueForKey(this.configByKey, value, configKey);
    }

    /**
     * Returns whatever is stored under configKey, or null when the key is absent or the map has
     * not been created.
     */
    public Object valueForConfigKey( String configKey)
    {
        Object value;
        value = null;
        
        value = (Object) (this.configByKey != null ? this.configByKey.get(configKey) : null);
        return value;
    }

    /**
     * Boxes the float as a Float before storing it, so the later Number cast in the numeric
     * getters succeeds.
     */
    public void setFloatValueForConfigKey( float x,  String configKey)
    {
        if (this.configByKey != null) ReflectionUtilPal.setValueForKey(this.configByKey, Float.valueOf(x), configKey);
    }

    /**
     * Reads the stored Number as a float: an Integer 3 comes back as 3.0f, while a missing key or
     * missing map gives 0.0f, the same as a stored 0.
     */
    public float floatValueForConfigKey( String configKey)
    {
        Number value;
        // Casts to Number, so a Float, an Integer or any other Number works, but a String under
        // the key throws ClassCastException.
        value = (Number) (this.configByKey != null ? this.configByKey.get(configKey) : null);
        if (value != null)
        {
            return (value!=null ? value.floatValue() : 0.0f);
        }
        return 0.0f;
    }

    /**
     * The int is autoboxed to an Integer before ReflectionUtilPal.setValueForKey stores it.
     */
    public void setIntValueForConfigKey( int x,  String configKey)
    {
        if (this.configByKey != null) ReflectionUtilPal.setValueForKey(this.configByKey, x, configKey);
    }

    /**
     * Reads the stored Number as an int, truncating toward zero: a Float 2.9f gives 2 and -2.9f
     * gives -2, while a missing key or map gives 0.
     */
    public int intValueForConfigKey( String configKey)
    {
        Number value;

        value = (Number)(this.configByKey != null ? this.configByKey.get(configKey) : null);
        if (value != null )
        {
            return (value!=null ? value.intValue() : 0);
        }
        return 0;
    }

    /**
     * Stores the result of UtilPal.numberWithBool under the key; boolValueForConfigKey reads it
     * back through a cast to Number.
     */
    public void setBoolValueForConfigKey( boolean boolValue,  String configKey)
    {
        if (this.configByKey != null) ReflectionUtilPal.setValueForKey(this.configByKey, UtilPal.numberWithBool(boolValue),configKey );
    }

    /**
     * Returns true only when the stored Number's intValue is above zero: turnOn's 1 gives true,
     * turnOff's 0 gives false, a stored -1 gives false, and a Float 0.7f truncates to 0 and gives
     * false. A missing key or map also gives false.
     */
    public boolean boolValueForConfigKey( String configKey)
    {
        Number value;

        value = (Number) (this.configByKey != null ? this.configByKey.get(configKey) : null);
        if (value != null)
        {
            return ((value!=null ? value.intValue() : 0) > 0);
        }
        return false;
    } 

    /**
     * Stores an autoboxed Integer 1, which boolValueForConfigKey reads as true and
     * intValueForConfigKey reads as 1.
     */
    public void turnOn( String configKey)
    {
        if (this.configByKey != null) ReflectionUtilPal.setValueForKey(this.configByKey,1, configKey);
    }

    /**
     * Stores Integer 0 rather than removing the key, so the key still counts as present for
     * isClassInstanceAllowed, which only checks for null.
     */
    public void turnOff( String configKey)
    {
        if (this.configByKey != null) ReflectionUtilPal.setValueForKey(this.configByKey,0, configKey);
    }
    
    /**
     * Appends config to the list kept for classKey, creating the list on first use; the same
     * config added twice shows up twice, since nothing checks for duplicates.
     */
    public void addConfigForClassKey( String config,  String classKey)
    {

        StormArray configArray;

        // Fetches the existing list, or null when classKey has none yet or the map itself is
        // missing.
        configArray = (StormArray) (this.configByClassKey != null ? this.configByClassKey.get(classKey): null);
        if (configArray == null)
        {
            // First config for this classKey, so a new, empty list is started.
            configArray = new StormArray();
        }

        if (configArray != null) configArray.addObject(config);
        // Writes the list back under classKey; when configByClassKey is null the new list is built
        // but never stored, so the call has no lasting effect.
        if (this.configByClassKey != null) ReflectionUtilPal.setValueForKey(this.configByClassKey, configArray, classKey);
    }

    /**
     * Returns true only when classKey has a list and every config key in it has a non-null value
     * in configByKey. For example, with configs "a" and "b" recorded, turnOn("a") alone gives
     * false, and after turnOff("b") it gives true, because a stored 0 is still a value.
     */
    public boolean isClassInstanceAllowed( String classKey) {

        int i;
        int count;
        StormArray configArray;
        String config;
        Object value;

        // A classKey that was never passed to addConfigForClassKey has no list here and falls
        // through to false.
        configArray = (StormArray)(this.configByClassKey != null ? this.configByClassKey.get(classKey) : null);
        if (configArray != null)
        {
            // The count is taken once before the loop, so the loop runs over the entries present
            // at that point.
            count = (configArray != null ? configArray.count() : 0);
            for (i = 0; i < count; i++)
            {
                // Entries are Strings because addConfigForClassKey, which takes a String, is the
                // only method here that adds to these lists.
                config = (String)(configArray != null ? configArray.objectAtIndex(i) : null);

                value = (Object) (this.configByKey != null ? this.configByKey.get(config) : null);
                // One missing key is enough to refuse; the remaining entries are not checked.
                if (value == null)
                    return false;
            }
            // Also reached for a list with no entries, since the loop body never runs, so an empty
            // list allows the class.
            return true;
        }
        // No list recorded for this classKey, or the class-key map is missing, so the answer is
        // false.
        return false;
    }
    
    public boolean C_LOCALIZATION()
    {
    	return this.C_LOCALIZATION;       
    }
    
    public void setC_LOCALIZATION( boolean value)
    {
    	this.C_LOCALIZATION = value;
    }

    public boolean C_UPDATE_LOCALIZABLE_STRINGS()
    {
    	return this.C_UPDATE_LOCALIZABLE_STRINGS;       
    }
    
    public void setC_UPDATE_LOCALIZABLE_STRINGS( boolean value)
    {
    	this.C_UPDATE_LOCALIZABLE_STRINGS = value;
    }
    
    /**
     * Returns the live map itself, so entries changed through it are seen by every keyed getter
     * and setter.
     */
    public StormHashMap configByKey()
    {
    	return this.configByKey;       
    }
    
    /**
     * Replaces the keyed store, releasing the old map and retaining the new one; passing null, as
     * dealloc() does, turns every keyed method into a no-op or fallback.
     */
    public void setConfigByKey( StormHashMap value)
    {
    	// The check compares references, so passing the map already held skips both release and
    	// retain and only reassigns the same reference.
    	if (this.configByKey != value) {
            NSObject.release(this.configByKey);
    			NSObject.retain(value);
    		}    
            this.configByKey = value;
    }
    
    /**
     * Returns the live map as it is; this class never puts entries in it itself.
     */
    public StormHashMap classNameByKey()
    {
    	return this.classNameByKey;       
    }
    
    /**
     * Same release-then-retain swap as setConfigByKey; dealloc() calls it with null.
     */
    public void setClassNameByKey( StormHashMap value)
    {
    	if (this.classNameByKey != value) {
            NSObject.release(this.classNameByKey);
    			NSObject.retain(value);
    		}    
            this.classNameByKey = value;
    }
    
    /**
     * Returns the live map, which this class only creates, exposes and releases.
     */
    public StormHashMap singletonClassNameByKey()
    {
    	return this.singletonClassNameByKey;       
    }
    
    /**
     * Same release-then-retain swap as the other map setters; reference comparison means an equal
     * but distinct map still goes through both calls.
     */
    public void setSingletonClassNameByKey( StormHashMap value)
    {
    	if (this.singletonClassNameByKey != value) {
            NSObject.release(this.singletonClassNameByKey);
    			NSObject.retain(value);
    		}    
            this.singletonClassNameByKey = value;
    }
    
    /**
     * Returns the live class-key map that addConfigForClassKey and isClassInstanceAllowed both
     * work on.
     */
    public StormHashMap configByClassKey()
    {
    	return this.configByClassKey;       
    }
    
    /**
     * Replacing this map changes which class keys isClassInstanceAllowed knows about; passing null
     * makes it return false for every key.
     */
    public void setConfigByClassKey( StormHashMap value)
    {
    	if (this.configByClassKey != value) {
            NSObject.release(this.configByClassKey);
    			NSObject.retain(value);
    		}    
            this.configByClassKey = value;
    }
    
    public boolean C_USE_LAND_EXPANSION()
    {
    	return this.C_USE_LAND_EXPANSION;       
    }
    
    public void setC_USE_LAND_EXPANSION( boolean value)
    {
    	this.C_USE_LAND_EXPANSION = value;
    }
    
    public boolean C_ITEM_VALID_PLACEMENT()
    {
    	return this.C_ITEM_VALID_PLACEMENT;       
    }
    
    public void setC_ITEM_VALID_PLACEMENT( boolean value)
    {
    	this.C_ITEM_VALID_PLACEMENT = value;
    }
    
    public boolean C_ITEM_QUICK_MOVE()
    {
    	return this.C_ITEM_QUICK_MOVE;       
    }
    
    public void setC_ITEM_QUICK_MOVE( boolean value)
    {
    	this.C_ITEM_QUICK_MOVE = value;
    }
    
    public boolean C_SMALL_ITEM_LIMIT()
    {
    	return this.C_SMALL_ITEM_LIMIT;       
    }
    
    public void setC_SMALL_ITEM_LIMIT( boolean value)
    {
    	this.C_SMALL_ITEM_LIMIT = value;
    }
    
    public boolean C_HIT_SIZE_INCREASE()
    {
    	return this.C_HIT_SIZE_INCREASE;       
    }
    
    public void setC_HIT_SIZE_INCREASE( boolean value)
    {
    	this.C_HIT_SIZE_INCREASE = value;
    }
    
    public boolean C_NEW_ITEM_MOVE_MODE()
    {
    	return this.C_NEW_ITEM_MOVE_MODE;       
    }
    
    public void setC_NEW_ITEM_MOVE_MODE( boolean value)
    {
    	this.C_NEW_ITEM_MOVE_MODE = value;
    }
    
    public boolean C_SEPERATE_STORAGE_MODE()
    {
    	return this.C_SEPERATE_STORAGE_MODE;       
    }
    
    public void setC_SEPERATE_STORAGE_MODE( boolean value)
    {
    	this.C_SEPERATE_STORAGE_MODE = value;
    }
    
    public boolean C_USE_BLOCK_EXPANSION()
    {
    	return this.C_USE_BLOCK_EXPANSION;       
    }
    
    public void setC_USE_BLOCK_EXPANSION( boolean value)
    {
    	this.C_USE_BLOCK_EXPANSION = value;
    }
    
    public boolean C_USE_STATIC_PROMOTION_AD()
    {
    	return this.C_USE_STATIC_PROMOTION_AD;       
    }
    
    public void setC_USE_STATIC_PROMOTION_AD( boolean value)
    {
    	this.C_USE_STATIC_PROMOTION_AD = value;
    }
    
    public boolean C_USE_FLEX_BLOCK_EXPANSION()
    {
    	return this.C_USE_FLEX_BLOCK_EXPANSION;       
    }
    
    public void setC_USE_FLEX_BLOCK_EXPANSION( boolean value)
    {
    	this.C_USE_FLEX_BLOCK_EXPANSION = value;
    }
    
    public boolean C_MARKET_TAB_SWITCH()
    {
    	return this.C_MARKET_TAB_SWITCH;       
    }
    
    public void setC_MARKET_TAB_SWITCH( boolean value)
    {
    	this.C_MARKET_TAB_SWITCH = value;
    }
    
    public boolean C_USE_TIMING_EXPANSION()
    {
    	return this.C_USE_TIMING_EXPANSION;       
    }
    
    public void setC_USE_TIMING_EXPANSION( boolean value)
    {
    	this.C_USE_TIMING_EXPANSION = value;
    }
       
    public boolean C_USE_BOARD_RATING()
    {
        return this.C_USE_BOARD_RATING;
    }
    
    public void setC_USE_BOARD_RATING( boolean value)
    {
        this.C_USE_BOARD_RATING = value;
    }
    
    public boolean C_USE_FACEBOOK_GRAPH_API()
    {
    	return this.C_USE_FACEBOOK_GRAPH_API;       
    }
    
    public void setC_USE_FACEBOOK_GRAPH_API( boolean value)
    {
    	this.C_USE_FACEBOOK_GRAPH_API = value;
    }
    
    public boolean C_USE_NEW_API_HASH()
    {
    	return this.C_USE_NEW_API_HASH;       
    }
    
    public void setC_USE_NEW_API_HASH( boolean value)
    {
    	this.C_USE_NEW_API_HASH = value;
    }
    
    public boolean C_PACKAGES_ENABLED()
    {
    	return this.C_PACKAGES_ENABLED;       
    }
    
    public void setC_PACKAGES_ENABLED( boolean value)
    {
    	this.C_PACKAGES_ENABLED = value;
    }
    
    public boolean C_USE_LOW_RES_BUNDLE()
    {
    	return this.C_USE_LOW_RES_BUNDLE;       
    }
    
    public void setC_USE_LOW_RES_BUNDLE( boolean value)
    {
    	this.C_USE_LOW_RES_BUNDLE = value;
    }
    
    public boolean C_USE_CUSTOM_FONTS()
    {
    	return this.C_USE_CUSTOM_FONTS;       
    }
    
    public void setC_USE_CUSTOM_FONTS( boolean value)
    {
    	this.C_USE_CUSTOM_FONTS = value;
    }
    
    public boolean C_USE_NEW_S8LABEL()
    {
        return this.C_USE_NEW_S8LABEL;       
    }
    
    public void setC_USE_NEW_S8LABEL( boolean value)
    {
        this.C_USE_NEW_S8LABEL = value;
    }
    
    public boolean C_USE_LOOT_MANAGER()
    {
    	return this.C_USE_LOOT_MANAGER;       
    }
    
    public void setC_USE_LOOT_MANAGER( boolean value)
    {
    	this.C_USE_LOOT_MANAGER = value;
    }
    
    public boolean C_USE_DELAYED_EXP()
    {
    	return this.C_USE_DELAYED_EXP;       
    }
    
    public void setC_USE_DELAYED_EXP( boolean value)
    {
    	this.C_USE_DELAYED_EXP = value;
    }
    
    public boolean C_USE_INTERACTIVE_ITEM_NAMES()
    {
        return this.C_USE_INTERACTIVE_ITEM_NAMES;        
    }
    
    public void setC_USE_INTERACTIVE_ITEM_NAMES( boolean value)
    {
        this.C_USE_INTERACTIVE_ITEM_NAMES = value;
    }
    
    
    public boolean C_USE_PRECISE_WATERING()
    {
    	return this.C_USE_PRECISE_WATERING;       
    }
    
    public void setC_USE_PRECISE_WATERING( boolean value)
    {
    	this.C_USE_PRECISE_WATERING = value;
    }

    public boolean C_USE_TEXT_INTERACIVE_REWARDS()
    {
    	return this.C_USE_TEXT_INTERACIVE_REWARDS;       
    }
    
    public void setC_USE_TEXT_INTERACIVE_REWARDS( boolean value)
    {
    	this.C_USE_TEXT_INTERACIVE_REWARDS = value;
    }
    
    public boolean C_SUPPORT_EXPIRING_QUESTS()
    {
    	return this.C_SUPPORT_EXPIRING_QUESTS;       
    }
    
    public void setC_SUPPORT_EXPIRING_QUESTS( boolean value)
    {
    	this.C_SUPPORT_EXPIRING_QUESTS = value;
    }
    
    public boolean C_DEFLATE_TEXTURE_CACHE()
    {
    	return this.C_DEFLATE_TEXTURE_CACHE;       
    }
    
    public void setC_DEFLATE_TEXTURE_CACHE( boolean value)
    {
    	this.C_DEFLATE_TEXTURE_CACHE = value;
    }
    
    public boolean C_OPTIMIZE_FOR_MEMORY()
    {
    	return this.C_OPTIMIZE_FOR_MEMORY;       
    }
    
    public void setC_OPTIMIZE_FOR_MEMORY( boolean value)
    {
    	this.C_OPTIMIZE_FOR_MEMORY = value;
    }
    
    public boolean C_USE_BINARY_ANIMATION_DATA()
    {
    	return this.C_USE_BINARY_ANIMATION_DATA;       
    }
    
    public void setC_USE_BINARY_ANIMATION_DATA( boolean value)
    {
    	this.C_USE_BINARY_ANIMATION_DATA = value;
    }
    
    
    
    public boolean C_API_LOGGING()
    {
    	return this.C_API_LOGGING;       
    }
    
    public void setC_API_LOGGING( boolean value)
    {
    	this.C_API_LOGGING = value;
    }
    
    public boolean C_IMAGE_CACHE_LOGGING()
    {
    	return this.C_IMAGE_CACHE_LOGGING;       
    }
    
    public void setC_IMAGE_CACHE_LOGGING( boolean value)
    {
    	this.C_IMAGE_CACHE_LOGGING = value;
    }
    
    public boolean C_INPUT_LOGGING()
    {
    	return this.C_INPUT_LOGGING;       
    }
    
    public void setC_INPUT_LOGGING( boolean value)
    {
    	this.C_INPUT_LOGGING = value;
    }
    
    public boolean C_MODE_LOGGING()
    {
    	return this.C_MODE_LOGGING;       
    }
    
    public void setC_MODE_LOGGING( boolean value)
    {
    	this.C_MODE_LOGGING = value;
    }
    
    public boolean C_OPENGL_MSAA()
    {
    	return this.C_OPENGL_MSAA;       
    }
    
    public void setC_OPENGL_MSAA( boolean value)
    {
    	this.C_OPENGL_MSAA = value;
    }
    
    public boolean C_OPENGL_GC_LOGGING()
    {
    	return this.C_OPENGL_GC_LOGGING;       
    }
    
    public void setC_OPENGL_GC_LOGGING( boolean value)
    {
    	this.C_OPENGL_GC_LOGGING = value;
    }
    
    public boolean C_MOTION_GC_LOGGING()
    {
    	return this.C_MOTION_GC_LOGGING;       
    }
    
    public void setC_MOTION_GC_LOGGING( boolean value)
    {
    	this.C_MOTION_GC_LOGGING = value;
    }
    
    public boolean C_STARTUP_LOGGING()
    {
    	return this.C_STARTUP_LOGGING;       
    }
    
    public void setC_STARTUP_LOGGING( boolean value)
    {
    	this.C_STARTUP_LOGGING = value;
    }
    
    
    public boolean C_TEXTURE_LOGGING()
    {
    	return this.C_TEXTURE_LOGGING;       
    }
    
    public void setC_TEXTURE_LOGGING( boolean value)
    {
    	this.C_TEXTURE_LOGGING = value;
    }
    
    public boolean C_TUTORIAL_LOGGING()
    {
    	return this.C_TUTORIAL_LOGGING;       
    }
    
    public void setC_TUTORIAL_LOGGING( boolean value)
    {
    	this.C_TUTORIAL_LOGGING = value;
    }
    
    public boolean C_QUEST_LOGGING()
    {
    	return this.C_QUEST_LOGGING;       
    }
    
    public void setC_QUEST_LOGGING( boolean value)
    {
    	this.C_QUEST_LOGGING = value;
    }
    
    public boolean C_DOWNLOAD_MANAGER_LOGGING()
    {
    	return this.C_DOWNLOAD_MANAGER_LOGGING;       
    }
    
    public void setC_DOWNLOAD_MANAGER_LOGGING( boolean value)
    {
    	this.C_DOWNLOAD_MANAGER_LOGGING = value;
    }
    
    public boolean C_JAVASCRIPT_LOGGING()
    {
    	return this.C_JAVASCRIPT_LOGGING;       
    }
    
    public void setC_JAVASCRIPT_LOGGING( boolean value)
    {
    	this.C_JAVASCRIPT_LOGGING = value;
    }
    
    
    
    public boolean C_TILE_LOGGING()
    {
    	return this.C_TILE_LOGGING;       
    }
    
    public void setC_TILE_LOGGING( boolean value)
    {
    	this.C_TILE_LOGGING = value;
    }
    
    public boolean C_API_TRACKING()
    {
    	return this.C_API_TRACKING;       
    }
    
    public void setC_API_TRACKING( boolean value)
    {
    	this.C_API_TRACKING = value;
    }
    
    public boolean C_PLAYBACK_LOGGING()
    {
    	return this.C_PLAYBACK_LOGGING;       
    }
    
    public void setC_PLAYBACK_LOGGING( boolean value)
    {
    	this.C_PLAYBACK_LOGGING = value;
    }
    
    public boolean C_CONNECTION_LOGGING()
    {
    	return this.C_CONNECTION_LOGGING;       
    }
    
    public void setC_CONNECTION_LOGGING( boolean value)
    {
    	this.C_CONNECTION_LOGGING = value;
    }
    
    public boolean C_INFO_LOGGING()
    {
    	return this.C_INFO_LOGGING;       
    }
    
    public void setC_INFO_LOGGING( boolean value)
    {
    	this.C_INFO_LOGGING = value;
    }
    
    public boolean C_MUSIC_LOGGING()
    {
    	return this.C_MUSIC_LOGGING;       
    }
    
    public void setC_MUSIC_LOGGING( boolean value)
    {
    	this.C_MUSIC_LOGGING = value;
    }
    
    public boolean C_IAP_LOGGING()
    {
    	return this.C_IAP_LOGGING;       
    }
    
    public void setC_IAP_LOGGING( boolean value)
    {
    	this.C_IAP_LOGGING = value;
    }
    
    
        
    public boolean C_ENV_PROD()
    {
    	return this.C_ENV_PROD;       
    }
    
    public void setC_ENV_PROD( boolean value)
    {
    	this.C_ENV_PROD = value;
    }
    
    public boolean C_ENV_QA()
    {
    	return this.C_ENV_QA;       
    }
    
    public void setC_ENV_QA( boolean value)
    {
    	this.C_ENV_QA = value;
    }
    
    public boolean C_ENV_LOCAL()
    {
    	return this.C_ENV_LOCAL;       
    }
    
    public void setC_ENV_LOCAL( boolean value)
    {
    	this.C_ENV_LOCAL = value;
    }
    
    public boolean C_ENV_PROD_TEST()
    {
    	return this.C_ENV_PROD_TEST;       
    }
    
    public void setC_ENV_PROD_TEST( boolean value)
    {
    	this.C_ENV_PROD_TEST = value;
    }
    
    public boolean C_ENV_CASUAL()
    {
    	return this.C_ENV_CASUAL;       
    }
    
    public void setC_ENV_CASUAL( boolean value)
    {
    	this.C_ENV_CASUAL = value;
    }
    
    public boolean C_ENV_DOLPHIN()
    {
    	return this.C_ENV_DOLPHIN;       
    }
    
    public void setC_ENV_DOLPHIN( boolean value)
    {
    	this.C_ENV_DOLPHIN = value;
    }
    
    /**
     * Null until set; init() gives it no value.
     */
    public String C_BASE_HOST()
    {
    	return this.C_BASE_HOST;       
    }
    
    /**
     * Releases the old string and retains the new one only when the two references differ, then
     * assigns in every case.
     */
    public void setC_BASE_HOST( String value)
    {
    	if (this.C_BASE_HOST != value) {
            NSObject.release(this.C_BASE_HOST);
    			NSObject.retain(value);
    		}    
            this.C_BASE_HOST = value;
    }
    
    public float C_FAKE_DELAY()
    {
    	return this.C_FAKE_DELAY;       
    }
    
    public void setC_FAKE_DELAY( float value)
    {
    	this.C_FAKE_DELAY = value;
    }
    
    public String C_CLIENT_VERSION()
    {
    	return this.C_CLIENT_VERSION;       
    }
    
    /**
     * Same release-and-retain swap as setC_BASE_HOST; the value starts null since init() does not
     * set it.
     */
    public void setC_CLIENT_VERSION( String value)
    {
    	if (this.C_CLIENT_VERSION != value) {
            NSObject.release(this.C_CLIENT_VERSION);
    			NSObject.retain(value);
    		}    
            this.C_CLIENT_VERSION = value;
    }
    
    public String C_CLIENT_CONTENT_CDN_VERSION()
    {
    	return this.C_CLIENT_CONTENT_CDN_VERSION;       
    }
    
    /**
     * Same reference check and release-and-retain swap; an equal but distinct String still goes
     * through both calls.
     */
    public void setC_CLIENT_CONTENT_CDN_VERSION( String value)
    {
    	if (this.C_CLIENT_CONTENT_CDN_VERSION != value) {
            NSObject.release(this.C_CLIENT_CONTENT_CDN_VERSION);
    			NSObject.retain(value);
    		}    
            this.C_CLIENT_CONTENT_CDN_VERSION = value;
    }
    
    public boolean C_PLIST_API()
    {
    	return this.C_PLIST_API;       
    }
    
    public void setC_PLIST_API( boolean value)
    {
    	this.C_PLIST_API = value;
    }

    public boolean C_PLIST_CACHE()
    {
    	return this.C_PLIST_CACHE;       
    }
    
    public void setC_PLIST_CACHE( boolean value)
    {
    	this.C_PLIST_CACHE = value;
    }
    
    public boolean C_IS_HIGH_END_DEVICE()
    {
    	return this.C_IS_HIGH_END_DEVICE;       
    }
    
    public void setC_IS_HIGH_END_DEVICE( boolean value)
    {
    	this.C_IS_HIGH_END_DEVICE = value;
    }
    
    public boolean C_INTRO_CINEMATICS()
    {
        return this.C_INTRO_CINEMATICS;       
    }
    
    public void setC_INTRO_CINEMATICS( boolean value)
    {
        this.C_INTRO_CINEMATICS = value;
    }
    
    /**
     * Returns the stored int, 0 unless setC_CAMERA_VIEW has been called.
     */
    public int C_CAMERA_VIEW()
    {
    	return this.C_CAMERA_VIEW;       
    }
    
    public void setC_CAMERA_VIEW( int value)
    {
    	this.C_CAMERA_VIEW = value;
    }

    public boolean C_IAP_ENABLED()
    {
    	return this.C_IAP_ENABLED;       
    }
    
    public void setC_IAP_ENABLED( boolean value)
    {
    	this.C_IAP_ENABLED = value;
    }
    
    public boolean C_IAP_DEBUGGING()
    {
    	return this.C_IAP_DEBUGGING;       
    }
    
    public void setC_IAP_DEBUGGING( boolean value)
    {
    	this.C_IAP_DEBUGGING = value;
    }
    
    public boolean C_NO_DOWNLOAD_DURING_TUTORIAL()
    {
    	return this.C_NO_DOWNLOAD_DURING_TUTORIAL;       
    }
    
    public void setC_NO_DOWNLOAD_DURING_TUTORIAL( boolean value)
    {
    	this.C_NO_DOWNLOAD_DURING_TUTORIAL = value;
    }
    
    public boolean C_RESUME_DOWNLOAD_ALLOWED()
    {
    	return this.C_RESUME_DOWNLOAD_ALLOWED;       
    }
    
    public void setC_RESUME_DOWNLOAD_ALLOWED( boolean value)
    {
    	this.C_RESUME_DOWNLOAD_ALLOWED = value;
    }
    
    public boolean C_RETRY_DOWNLOAD_ALLOWED()
    {
    	return this.C_RETRY_DOWNLOAD_ALLOWED;       
    }
    
    public void setC_RETRY_DOWNLOAD_ALLOWED( boolean value)
    {
    	this.C_RETRY_DOWNLOAD_ALLOWED = value;
    }
    
    public boolean C_PACKAGE_BUNDLES()
    {
    	return this.C_PACKAGE_BUNDLES;       
    }
    
    public void setC_PACKAGE_BUNDLES( boolean value)
    {
    	this.C_PACKAGE_BUNDLES = value;
    }
    
    public String C_ITEM_MOVE_VIEW()
    {
    	return this.C_ITEM_MOVE_VIEW;       
    }
    
    /**
     * init() calls this with its default name, so by the time the object is returned this field is
     * already set and retained.
     */
    public void setC_ITEM_MOVE_VIEW( String value)
    {
    	if (this.C_ITEM_MOVE_VIEW != value) {
            NSObject.release(this.C_ITEM_MOVE_VIEW);
    			NSObject.retain(value);
    		}    
            this.C_ITEM_MOVE_VIEW = value;
    }
    
    public String C_ON_BOARD_BLOCK_EXPANSION()
    {
    	return this.C_ON_BOARD_BLOCK_EXPANSION;       
    }
    
    /**
     * Seeded by init() with a default name; a later call releases that default before retaining
     * the new string.
     */
    public void setC_ON_BOARD_BLOCK_EXPANSION( String value)
    {
    	if (this.C_ON_BOARD_BLOCK_EXPANSION != value) {
            NSObject.release(this.C_ON_BOARD_BLOCK_EXPANSION);
    			NSObject.retain(value);
    		}    
            this.C_ON_BOARD_BLOCK_EXPANSION = value;
    }
    
    public String C_CUSTOM_FONT_HELPER()
    {
    	return this.C_CUSTOM_FONT_HELPER;       
    }
    
    /**
     * Seeded by init(); replacing the value goes through the same reference check, release and
     * retain as the other string setters.
     */
    public void setC_CUSTOM_FONT_HELPER( String value)
    {
    	if (this.C_CUSTOM_FONT_HELPER != value) {
            NSObject.release(this.C_CUSTOM_FONT_HELPER);
    			NSObject.retain(value);
    		}    
            this.C_CUSTOM_FONT_HELPER = value;
    }
    
    
    public String C_CURSOR_DRIVE_STAR()
    {
    	return this.C_CURSOR_DRIVE_STAR;       
    }
    
    /**
     * Seeded by init() with its default; passing the same String reference skips the release and
     * retain.
     */
    public void setC_CURSOR_DRIVE_STAR( String value)
    {
    	if (this.C_CURSOR_DRIVE_STAR != value) {
            NSObject.release(this.C_CURSOR_DRIVE_STAR);
    			NSObject.retain(value);
    		}    
            this.C_CURSOR_DRIVE_STAR = value;
    }
    
    public String C_CUSTOM_FONT_HANDLER()
    {
    	return this.C_CUSTOM_FONT_HANDLER;       
    }
    
    /**
     * Seeded by init(); setting null releases the current string and leaves the field null.
     */
    public void setC_CUSTOM_FONT_HANDLER( String value)
    {
    	if (this.C_CUSTOM_FONT_HANDLER != value) {
            NSObject.release(this.C_CUSTOM_FONT_HANDLER);
    			NSObject.retain(value);
    		}    
            this.C_CUSTOM_FONT_HANDLER = value;
    }
    
    public String C_LOOT_MANAGER()
    {
    	return this.C_LOOT_MANAGER;       
    }
    
    /**
     * Seeded by init() with a default class name; C_USE_LOOT_MANAGER is a separate boolean that
     * this setter does not change.
     */
    public void setC_LOOT_MANAGER( String value)
    {
    	if (this.C_LOOT_MANAGER != value) {
            NSObject.release(this.C_LOOT_MANAGER);
    			NSObject.retain(value);
    		}    
            this.C_LOOT_MANAGER = value;
    }
    
    public String C_SURVEY_DIALOG_VIEW()
    {
    	return this.C_SURVEY_DIALOG_VIEW;       
    }
    
    /**
     * The last of the seven strings init() seeds; like the others it swaps values through release
     * and retain.
     */
    public void setC_SURVEY_DIALOG_VIEW( String value)
    {
    	if (this.C_SURVEY_DIALOG_VIEW != value) {
            NSObject.release(this.C_SURVEY_DIALOG_VIEW);
    			NSObject.retain(value);
    		}    
            this.C_SURVEY_DIALOG_VIEW = value;
    }
    
    public boolean C_API_USE_MAIN_THREAD()
    {
    	return this.C_API_USE_MAIN_THREAD;       
    }
    
    public void setC_API_USE_MAIN_THREAD( boolean value)
    {
    	this.C_API_USE_MAIN_THREAD = value;
    }
    
    public boolean C_SHOW_FPS()
    {
    	return this.C_SHOW_FPS;       
    }
    
    public void setC_SHOW_FPS( boolean value)
    {
    	this.C_SHOW_FPS = value;
    }
    
    public boolean C_SHOW_EXTRA_SETTINGS()
    {
        return this.C_SHOW_EXTRA_SETTINGS;        
    }
    
    public void setC_SHOW_EXTRA_SETTINGS( boolean value)
    {
        this.C_SHOW_EXTRA_SETTINGS = value;
    }
    
    public boolean C_OFFLINE_CACHE()
    {
    	return this.C_OFFLINE_CACHE;       
    }
    
    public void setC_OFFLINE_CACHE( boolean value)
    {
    	this.C_OFFLINE_CACHE = value;
    }
    
    public boolean C_SECURE_S8CACHE()
    {
    	return this.C_SECURE_S8CACHE;       
    }
    
    public void setC_SECURE_S8CACHE( boolean value)
    {
    	this.C_SECURE_S8CACHE = value;
    }
    
    public String C_SECURE_S8CACHE_SALT()
    {
    	return this.C_SECURE_S8CACHE_SALT;       
    }
    
    /**
     * Same release-and-retain swap as the other strings; the field is null until the first call.
     */
    public void setC_SECURE_S8CACHE_SALT( String value)
    {
    	if (this.C_SECURE_S8CACHE_SALT != value) {
            NSObject.release(this.C_SECURE_S8CACHE_SALT);
    			NSObject.retain(value);
    		}    
            this.C_SECURE_S8CACHE_SALT = value;
    }
    
    public boolean C_ARTIST_BUILD()
    {
    	return this.C_ARTIST_BUILD;       
    }
    
    public void setC_ARTIST_BUILD( boolean value)
    {
    	this.C_ARTIST_BUILD = value;
    }
    
    public boolean C_OPENGL_GC()
    {
    	return this.C_OPENGL_GC;       
    }
    
    public void setC_OPENGL_GC( boolean value)
    {
    	this.C_OPENGL_GC = value;
    }
    
    public int C_POINTS()
    {
    	return this.C_POINTS;       
    }
    
    public void setC_POINTS( int value)
    {
    	this.C_POINTS = value;
    }
    
    public boolean C_PREMIUM()
    {
    	return this.C_PREMIUM;       
    }
    
    public void setC_PREMIUM( boolean value)
    {
    	this.C_PREMIUM = value;
    }
    
    public boolean C_CASH_REDEMPTION_SCHEDULE()
    {
    	return this.C_CASH_REDEMPTION_SCHEDULE;       
    }
    
    public void setC_CASH_REDEMPTION_SCHEDULE( boolean value)
    {
    	this.C_CASH_REDEMPTION_SCHEDULE = value;
    }
    
    public boolean C_FOOD_REDEMPTION_SCHEDULE()
    {
    	return this.C_FOOD_REDEMPTION_SCHEDULE;       
    }
    
    public void setC_FOOD_REDEMPTION_SCHEDULE( boolean value)
    {
    	this.C_FOOD_REDEMPTION_SCHEDULE = value;
    }
    
    /**
     * Returns 0.0f until a factor is stored, since init() does not set one.
     */
    public float C_SCALING_FACTOR()
    {
    	return this.C_SCALING_FACTOR;       
    }
    
    public void setC_SCALING_FACTOR( float value)
    {
    	this.C_SCALING_FACTOR = value;
    }
    
    public boolean C_SERVER_LOGIN()
    {
    	return this.C_SERVER_LOGIN;       
    }
    
    public void setC_SERVER_LOGIN( boolean value)
    {
    	this.C_SERVER_LOGIN = value;
    }
    
    public boolean C_CASUAL_SKIP_SYNC_MUSIC_AFTER_SPLASH()
    {
    	return this.C_CASUAL_SKIP_SYNC_MUSIC_AFTER_SPLASH;       
    }
    
    public void setC_CASUAL_SKIP_SYNC_MUSIC_AFTER_SPLASH( boolean value)
    {
    	this.C_CASUAL_SKIP_SYNC_MUSIC_AFTER_SPLASH = value;
    }
    
    public boolean C_CASUAL_NO_DEFAULT_BACKGROUND_MUSIC()
    {
    	return this.C_CASUAL_NO_DEFAULT_BACKGROUND_MUSIC;       
    }
    
    public void setC_CASUAL_NO_DEFAULT_BACKGROUND_MUSIC( boolean value)
    {
    	this.C_CASUAL_NO_DEFAULT_BACKGROUND_MUSIC = value;
    }
    
    public int C_FONT_STRING_MAXIMUM_LENGTH()
    {
    	return this.C_FONT_STRING_MAXIMUM_LENGTH;       
    }
    
    public void setC_FONT_STRING_MAXIMUM_LENGTH( int value)
    {
    	this.C_FONT_STRING_MAXIMUM_LENGTH = value;
    }
    
    public UIColor C_DIALOG_GRAY_COLOR()
    {
    	return this.C_DIALOG_GRAY_COLOR;       
    }
    
    /**
     * Object setter using the same reference check, release and retain as the String setters.
     */
    public void setC_DIALOG_GRAY_COLOR( UIColor value)
    {
    	if (this.C_DIALOG_GRAY_COLOR != value) {
            NSObject.release(this.C_DIALOG_GRAY_COLOR);
    			NSObject.retain(value);
    		}    
            this.C_DIALOG_GRAY_COLOR = value;
    }
    
    public boolean C_CASUAL_DONT_GO_TO_LOBBY_ON_SYNC_ERROR()
    {
    	return this.C_CASUAL_DONT_GO_TO_LOBBY_ON_SYNC_ERROR;       
    }
    
    public void setC_CASUAL_DONT_GO_TO_LOBBY_ON_SYNC_ERROR( boolean value)
    {
    	this.C_CASUAL_DONT_GO_TO_LOBBY_ON_SYNC_ERROR = value;
    }
    
    public boolean C_CASUAL_DONT_AUTOROTATE()
    {
    	return this.C_CASUAL_DONT_AUTOROTATE;       
    }
    
    public void setC_CASUAL_DONT_AUTOROTATE( boolean value)
    {
    	this.C_CASUAL_DONT_AUTOROTATE = value;
    }
    
    public boolean C_FADEOUT_HUD_SCROLLING()
    {
    	return this.C_FADEOUT_HUD_SCROLLING;       
    }
    
    public void setC_FADEOUT_HUD_SCROLLING( boolean value)
    {
    	this.C_FADEOUT_HUD_SCROLLING = value;
    }
    
    public boolean C_CACHE_VERSIONED_DATA_IN_BG_THREAD()
    {
    	return this.C_CACHE_VERSIONED_DATA_IN_BG_THREAD;       
    }
    
    public void setC_CACHE_VERSIONED_DATA_IN_BG_THREAD( boolean value)
    {
    	this.C_CACHE_VERSIONED_DATA_IN_BG_THREAD = value;
    }
    
    public boolean C_DONT_STOP_IPOD_PLAYER_MUSIC()
    {
    	return this.C_DONT_STOP_IPOD_PLAYER_MUSIC;       
    }
    
    public void setC_DONT_STOP_IPOD_PLAYER_MUSIC( boolean value)
    {
    	this.C_DONT_STOP_IPOD_PLAYER_MUSIC = value;
    }
    
    public boolean C_MUSIC_PLAYER_VARIABLE_RATE()
    {
    	return this.C_MUSIC_PLAYER_VARIABLE_RATE;       
    }
    
    public void setC_MUSIC_PLAYER_VARIABLE_RATE( boolean value)
    {
    	this.C_MUSIC_PLAYER_VARIABLE_RATE = value;
    }
    
    public boolean C_CASUAL_DISABLE_SEND_USER_INFO()
    {
    	return this.C_CASUAL_DISABLE_SEND_USER_INFO;       
    }
    
    public void setC_CASUAL_DISABLE_SEND_USER_INFO( boolean value)
    {
    	this.C_CASUAL_DISABLE_SEND_USER_INFO = value;
    }
    
    public boolean C_USE_CONFIRM_CLICKABLE()
    {
    	return this.C_USE_CONFIRM_CLICKABLE;       
    }
    
    public void setC_USE_CONFIRM_CLICKABLE( boolean value)
    {
    	this.C_USE_CONFIRM_CLICKABLE = value;
    }
    
    public boolean C_INTERACTIVE_REWARD_SOUND_ON_UP()
    {
    	return this.C_INTERACTIVE_REWARD_SOUND_ON_UP;       
    }
    
    public void setC_INTERACTIVE_REWARD_SOUND_ON_UP( boolean value)
    {
    	this.C_INTERACTIVE_REWARD_SOUND_ON_UP = value;
    }
    
    public boolean C_DONT_CLEAR_TITLE_SCREEN_ON_LOGIN()
    {
    	return this.C_DONT_CLEAR_TITLE_SCREEN_ON_LOGIN;       
    }
    
    public void setC_DONT_CLEAR_TITLE_SCREEN_ON_LOGIN( boolean value)
    {
    	this.C_DONT_CLEAR_TITLE_SCREEN_ON_LOGIN = value;
    }
    
    public boolean C_CASUAL_OFFLINE_MODE()
    {
    	return this.C_CASUAL_OFFLINE_MODE;       
    }
    
    public void setC_CASUAL_OFFLINE_MODE( boolean value)
    {
    	this.C_CASUAL_OFFLINE_MODE = value;
    }    
    
    /**
     * One of the two flags init() turns on, so this reads true on a freshly initialised object
     * until a caller clears it.
     */
    public boolean C_ENABLE_MVC_ANIMATIONS()
    {
    	return this.C_ENABLE_MVC_ANIMATIONS;       
    }
    
    public void setC_ENABLE_MVC_ANIMATIONS( boolean value)
    {
    	this.C_ENABLE_MVC_ANIMATIONS = value;
    }    
    
    /**
     * Also set true by init(); reads false only on an object built with the S8InitType constructor
     * before init() runs, or after a caller turns it off.
     */
    public boolean C_GL_AUTOROTATION_ANIMATION()
    {
    	return this.C_GL_AUTOROTATION_ANIMATION;       
    }
    
    public void setC_GL_AUTOROTATION_ANIMATION( boolean value)
    {
    	this.C_GL_AUTOROTATION_ANIMATION = value;
    }
    
    public boolean C_ENABLE_TEXTURE_SCALING()
    {
        return this.C_ENABLE_TEXTURE_SCALING;       
    }
    
    public void setC_ENABLE_TEXTURE_SCALING( boolean value)
    {
        this.C_ENABLE_TEXTURE_SCALING = value;
    }
    
    public float C_TEXTURE_WIDTH_SCALE()
    {
        return this.C_TEXTURE_WIDTH_SCALE;       
    }
    
    public void setC_TEXTURE_WIDTH_SCALE( float value)
    {
        this.C_TEXTURE_WIDTH_SCALE = value;
    }
    
    public float C_TEXTURE_HEIGHT_SCALE()
    {
        return this.C_TEXTURE_HEIGHT_SCALE;       
    }
    
    public void setC_TEXTURE_HEIGHT_SCALE( float value)
    {
        this.C_TEXTURE_HEIGHT_SCALE = value;
    }
    
    public boolean C_DISABLE_PARTICLE()
    {
        return this.C_DISABLE_PARTICLE;       
    }
    
    public void setC_DISABLE_PARTICLE( boolean value)
    {
        this.C_DISABLE_PARTICLE = value;
    }
    
   
    public String C_OPENGL_FONT_TEXTURE()
    {
        return this.C_OPENGL_FONT_TEXTURE;       
    }
    
    /**
     * Same release-and-retain swap as the other string setters; the field starts null.
     */
    public void setC_OPENGL_FONT_TEXTURE( String value)
    {
        if (this.C_OPENGL_FONT_TEXTURE != value) {
                NSObject.release(this.C_OPENGL_FONT_TEXTURE);
                NSObject.retain(value);
            }    
            this.C_OPENGL_FONT_TEXTURE = value;
    }
    
    public boolean C_USE_RESTAURANT_BACKGROUND()
    {
        return this.C_USE_RESTAURANT_BACKGROUND;       
    }
    
    public void setC_USE_RESTAURANT_BACKGROUND( boolean value)
    {
        this.C_USE_RESTAURANT_BACKGROUND = value;
    }    
    
    public boolean C_USE_BAKERY_BACKGROUND()
    {
        return this.C_USE_BAKERY_BACKGROUND;       
    }
    
    public void setC_USE_BAKERY_BACKGROUND( boolean value)
    {
        this.C_USE_BAKERY_BACKGROUND = value;
    }    
    
    
    public boolean C_ENABLE_DRAW_DEBUG_OUTLINE()
    {
        return this.C_ENABLE_DRAW_DEBUG_OUTLINE;       
    }
    
    public void setC_ENABLE_DRAW_DEBUG_OUTLINE( boolean value)
    {
        this.C_ENABLE_DRAW_DEBUG_OUTLINE = value;
    }
    
    
     public boolean C_ENABLE_GRAPHICS_DEBUG()
    {
        return this.C_ENABLE_GRAPHICS_DEBUG;       
    }
    
    public void setC_ENABLE_GRAPHICS_DEBUG( boolean value)
    {
        this.C_ENABLE_GRAPHICS_DEBUG = value;
    }
    
    public boolean C_SUPPORT_COMPRESSED_TEXTURE()
    {
        return this.C_SUPPORT_COMPRESSED_TEXTURE;       
    }
    
    public void setC_SUPPORT_COMPRESSED_TEXTURE( boolean value)
    {
        this.C_SUPPORT_COMPRESSED_TEXTURE = value;
    }
    
    public boolean C_ENABLE_UI_IMAGE_SCALING()
    {
        return this.C_ENABLE_UI_IMAGE_SCALING;       
    }
    
    public void setC_ENABLE_UI_IMAGE_SCALING( boolean value)
    {
        this.C_ENABLE_UI_IMAGE_SCALING = value;
    }
    
     public boolean C_UI_IMAGE_SCALE()
    {
        return this.C_UI_IMAGE_SCALE;       
    }
    
    public void setC_UI_IMAGE_SCALE( boolean value)
    {
        this.C_UI_IMAGE_SCALE = value;
    }
    
    public boolean C_PORTRAIT_MODE()
    {
        return this.C_PORTRAIT_MODE;       
    }
    
    public void setC_PORTRAIT_MODE( boolean value)
    {
        this.C_PORTRAIT_MODE = value;
    }
    
    public boolean C_LANDSCAPE_MODE()
    {
        return this.C_LANDSCAPE_MODE;       
    }
    
    public void setC_LANDSCAPE_MODE( boolean value)
    {
        this.C_LANDSCAPE_MODE = value;
    }
    
    /**
     * Returns 0 until setC_CURSOR_GRID_SIZE stores a size.
     */
    public int C_CURSOR_GRID_SIZE()
    {
        return this.C_CURSOR_GRID_SIZE;       
    }
    
    public void setC_CURSOR_GRID_SIZE( int value)
    {
        this.C_CURSOR_GRID_SIZE = value;
    }
    
    public boolean C_USE_AUTO_PLACE()
    {
        return this.C_USE_AUTO_PLACE;       
    }
    
    public void setC_USE_AUTO_PLACE( boolean value)
    {
        this.C_USE_AUTO_PLACE = value;
    }
    
    public boolean C_USE_RADIAL_PROGRESS_BAR()
    {
        return this.C_USE_RADIAL_PROGRESS_BAR;       
    }
    
    public void setC_USE_RADIAL_PROGRESS_BAR( boolean value)
    {
        this.C_USE_RADIAL_PROGRESS_BAR = value;
    }
    
    public boolean C_PROGRESS_BAR_Y_OFFSET()
    {
        return this.C_PROGRESS_BAR_Y_OFFSET;       
    }
    
    public void setC_PROGRESS_BAR_Y_OFFSET( boolean value)
    {
        this.C_PROGRESS_BAR_Y_OFFSET = value;
    }
    
    public boolean C_REWARD_MAX_COUNT()
    {
        return this.C_REWARD_MAX_COUNT;       
    }
    
    public void setC_REWARD_MAX_COUNT( boolean value)
    {
        this.C_REWARD_MAX_COUNT = value;
    }
   
    public boolean C_REWARD_SQUEEZING_RATIO()
    {
        return this.C_REWARD_SQUEEZING_RATIO;       
    }
    
    public void setC_REWARD_SQUEEZING_RATIO( boolean value)
    {
        this.C_REWARD_SQUEEZING_RATIO = value;
    }
    
    public boolean C_REWARD_RECT_MIN_SIZE()
    {
        return this.C_REWARD_RECT_MIN_SIZE;       
    }
    
    public void setC_REWARD_RECT_MIN_SIZE( boolean value)
    {
        this.C_REWARD_RECT_MIN_SIZE = value;
    }
    
    public boolean C_REWARD_ANIMATION_DURATION()
    {
        return this.C_REWARD_ANIMATION_DURATION;       
    }
    
    public void setC_REWARD_ANIMATION_DURATION( boolean value)
    {
        this.C_REWARD_ANIMATION_DURATION = value;
    }
    
    
    public boolean C_REWARD_COLLECTION_DURATION()
    {
        return this.C_REWARD_COLLECTION_DURATION;       
    }
    
    public void setC_REWARD_COLLECTION_DURATION( boolean value)
    {
        this.C_REWARD_COLLECTION_DURATION = value;
    }
    
    public boolean C_AUTO_PAN_SPEED()
    {
        return this.C_AUTO_PAN_SPEED;       
    }
    
    public void setC_AUTO_PAN_SPEED( boolean value)
    {
        this.C_AUTO_PAN_SPEED = value;
    }

    public boolean C_4_COLUMN_MARKET_CATEGORIES()
    {
        return this.C_4_COLUMN_MARKET_CATEGORIES;       
    }
    
    public void setC_4_COLUMN_MARKET_CATEGORIES( boolean value)
    {
        this.C_4_COLUMN_MARKET_CATEGORIES = value;
    }
    
    /**
     * Returns 0.0f until a gap is stored through the setter.
     */
    public float C_SOUND_FX_MINIMUM_GAP()
    {
        return this.C_SOUND_FX_MINIMUM_GAP;       
    }
    
    public void setC_SOUND_FX_MINIMUM_GAP( float value)
    {
        this.C_SOUND_FX_MINIMUM_GAP = value;
    }
    
    public boolean C_ANIMAL_STORY()
    {
        return this.C_ANIMAL_STORY;       
    }
    
    public void setC_ANIMAL_STORY( boolean value)
    {
        this.C_ANIMAL_STORY = value;
    }
    
    public boolean C_BAKERY_STORY()
    {
        return this.C_BAKERY_STORY;       
    }
    
    public void setC_BAKERY_STORY( boolean value)
    {
        this.C_BAKERY_STORY = value;
    }

    public boolean C_BUBBLE_STORY()
    {
        return this.C_BUBBLE_STORY;       
    }
    
    public void setC_BUBBLE_STORY( boolean value)
    {
        this.C_BUBBLE_STORY = value;
    }

    public boolean C_JEWELS_STORY()
    {
        return this.C_JEWELS_STORY;       
    }
    
    public void setC_JEWELS_STORY( boolean value)
    {
        this.C_JEWELS_STORY = value;
    }
     
    
    public boolean C_CITY_STORY()
    {
        return this.C_CITY_STORY;       
    }
    
    public void setC_CITY_STORY( boolean value)
    {
        this.C_CITY_STORY = value;
    }
    
    public boolean C_CITY_STORY_2()
    {
        return this.C_CITY_STORY_2;       
    }
    
    public void setC_CITY_STORY_2( boolean value)
    {
        this.C_CITY_STORY_2 = value;
    }
    
    public boolean C_DRAGON_STORY()
    {
        return this.C_DRAGON_STORY;       
    }
    
    public void setC_DRAGON_STORY( boolean value)
    {
        this.C_DRAGON_STORY = value;
    }

    public boolean C_FARM_STORY()
    {
        return this.C_FARM_STORY;       
    }
    
    public void setC_FARM_STORY( boolean value)
    {
        this.C_FARM_STORY = value;
    }

    public boolean C_FASHION_STORY()
    {
        return this.C_FASHION_STORY;       
    }
    
    public void setC_FASHION_STORY( boolean value)
    {
        this.C_FASHION_STORY = value;
    }
    
    
    public boolean C_HOMEDESIGN_STORY()
    {
        return this.C_HOMEDESIGN_STORY;       
    }
    
    public void setC_HOMEDESIGN_STORY( boolean value)
    {
        this.C_HOMEDESIGN_STORY = value;
    }

    public boolean C_KNIGHT_WARS()
    {
        return this.C_KNIGHT_WARS;       
    }
    
    public void setC_KNIGHT_WARS( boolean value)
    {
        this.C_KNIGHT_WARS = value;
    }

    public boolean C_NIGHTCLUB_STORY()
    {
        return this.C_NIGHTCLUB_STORY;       
    }
    
    public void setC_NIGHTCLUB_STORY( boolean value)
    {
        this.C_NIGHTCLUB_STORY = value;
    }

    public boolean C_LIFE_STORY()
    {
        return this.C_LIFE_STORY;       
    }
    
    public void setC_LIFE_STORY( boolean value)
    {
        this.C_LIFE_STORY = value;
    }

    public boolean C_RESTAURANT_STORY()
    {
        return this.C_RESTAURANT_STORY;       
    }
    
    public void setC_RESTAURANT_STORY( boolean value)
    {
        this.C_RESTAURANT_STORY = value;
    }
    
    public boolean C_SLOTS()
    {
        return this.C_SLOTS;
    }
   
    public void setC_SLOTS( boolean value)
    {
        this.C_SLOTS = value;
    }
    
    public boolean C_BLOCK_EXPANSION_USE_BOUNDING_BOX()
    {
        return this.C_BLOCK_EXPANSION_USE_BOUNDING_BOX;
    }
    
    public void setC_BLOCK_EXPANSION_USE_BOUNDING_BOX( boolean value)
    {
        this.C_BLOCK_EXPANSION_USE_BOUNDING_BOX = value;
    }
    
    public boolean C_USE_OPENGL_INTERACTIVE_REWARD_COUNT()
    {
        return this.C_USE_OPENGL_INTERACTIVE_REWARD_COUNT;
    }
    
    public void setC_USE_OPENGL_INTERACTIVE_REWARD_COUNT( boolean value)
    {
        this.C_USE_OPENGL_INTERACTIVE_REWARD_COUNT = value;

    }

    public boolean C_AUTO_COLLECT_INTERACTIVE_REWARDS()
    {
        return this.C_AUTO_COLLECT_INTERACTIVE_REWARDS;
    }
    
    public void setC_AUTO_COLLECT_INTERACTIVE_REWARDS( boolean value)
    {
        this.C_AUTO_COLLECT_INTERACTIVE_REWARDS = value;
    }
    
    
    public boolean C_ALLOW_OFF_BOARD_CELLS()
    {
        return this.C_ALLOW_OFF_BOARD_CELLS;
    }
    
    public void setC_ALLOW_OFF_BOARD_CELLS( boolean value)
    {
        this.C_ALLOW_OFF_BOARD_CELLS = value;
    }
    
    public boolean C_COLLECT_ALL_MICROTAPPABLES()
    {
        return this.C_COLLECT_ALL_MICROTAPPABLES;
    }
    
    public void setC_COLLECT_ALL_MICROTAPPABLES( boolean value)
    {
        this.C_COLLECT_ALL_MICROTAPPABLES = value;
    }
    
    public boolean C_SURVEYS_ENABLED()
    {
        return this.C_SURVEYS_ENABLED;       
    }
    
    public void setC_SURVEYS_ENABLED( boolean value)
    {
        this.C_SURVEYS_ENABLED = value;
    }
    
    /**
     * Plain boolean, false by default; IS_QA and C_ENV_QA are separate fields this setter does not
     * touch.
     */
    public boolean C_USE_QA_IAP()
    {
        return this.C_USE_QA_IAP;       
    }
    
    public void setC_USE_QA_IAP( boolean value)
    {
        this.C_USE_QA_IAP = value;
    }
    
    public boolean C_LATERAL_SLIDING_LOGGING()
    {
        return this.C_LATERAL_SLIDING_LOGGING;
    }
    
    public void setC_LATERAL_SLIDING_LOGGING( boolean value)
    {
        this.C_LATERAL_SLIDING_LOGGING = value;
    }
    
    public boolean C_REFILL_LOGGING()
    {
        return this.C_REFILL_LOGGING;
    }
    
    public void setC_REFILL_LOGGING( boolean value)
    {
        this.C_REFILL_LOGGING = value;
    }
    
    public boolean C_GAME_OVER_LOGGING()
    {
        return this.C_GAME_OVER_LOGGING;
    }
    
    public void setC_GAME_OVER_LOGGING( boolean value)
    {
        this.C_GAME_OVER_LOGGING = value;
    }
    
    public boolean C_SCROLLING_LOGGING()
    {
        return this.C_SCROLLING_LOGGING;
    }
    
    public void setC_SCROLLING_LOGGING( boolean value)
    {
        this.C_SCROLLING_LOGGING = value;
    }
    
    public boolean C_TUTORIAL_OFFSET_LOGGING()
    {
        return this.C_TUTORIAL_OFFSET_LOGGING;
    }
    
    public void setC_TUTORIAL_OFFSET_LOGGING( boolean value)
    {
        this.C_TUTORIAL_OFFSET_LOGGING = value;
    }
    
    public boolean C_PUZZLE_LOGGING()
    {
        return this.C_PUZZLE_LOGGING;
    }
    
    public void setC_PUZZLE_LOGGING( boolean value)
    {
        this.C_PUZZLE_LOGGING = value;
    }
    
    public boolean C_TUTORIAL_SCREENSHOTS()
    {
        return this.C_TUTORIAL_SCREENSHOTS;
    }
    
    public void setC_TUTORIAL_SCREENSHOTS( boolean value)
    {
        this.C_TUTORIAL_SCREENSHOTS = value;
    }
    
    public boolean C_UI_DRAGGING_MIN_DISTANCE()
    {
        return this.C_UI_DRAGGING_MIN_DISTANCE;
    }
    
    public void setC_UI_DRAGGING_MIN_DISTANCE( boolean value)
    {
        this.C_UI_DRAGGING_MIN_DISTANCE = value;
    }
    
    /**
     * Null until setLOG_TAG stores a tag, since init() leaves it unset.
     */
    public String LOG_TAG()
    {
    	return this.LOG_TAG;       
    }
    
    /**
     * Releases the previous tag and retains the new one only when the references differ, then
     * assigns.
     */
    public void setLOG_TAG( String value)
    {
    	if (this.LOG_TAG != value) {
            NSObject.release(this.LOG_TAG);
    			NSObject.retain(value);
    		}    
            this.LOG_TAG = value;
    }
    
    public String OS_NAME()
    {
    	return this.OS_NAME;       
    }
    
    /**
     * Same release-and-retain swap as setLOG_TAG; the field starts null.
     */
    public void setOS_NAME( String value)
    {
    	if (this.OS_NAME != value) {
            NSObject.release(this.OS_NAME);
    			NSObject.retain(value);
    		}    
            this.OS_NAME = value;
    }
    
    public String OS_VERSION()
    {
    	return this.OS_VERSION;       
    }
    
    /**
     * Same reference check and release-and-retain swap; passing null releases the current string.
     */
    public void setOS_VERSION( String value)
    {
    	if (this.OS_VERSION != value) {
            NSObject.release(this.OS_VERSION);
    			NSObject.retain(value);
    		}    
            this.OS_VERSION = value;
    }
    
    
    /**
     * Reads the IS_QA field only; C_ENV_QA has its own accessor and is not consulted.
     */
    public boolean IS_QA()
    {
    	return this.IS_QA;       
    }
    
    public void setIS_QA( boolean value)
    {
    	this.IS_QA = value;
    }
    
    /**
     * Accessor without the underscore for _C_SHOW_SOCIAL_INVITE_HEADER_FACEBOOK_DISABLED, which
     * starts false.
     */
    public boolean C_SHOW_SOCIAL_INVITE_HEADER_FACEBOOK_DISABLED()
    {
        return this._C_SHOW_SOCIAL_INVITE_HEADER_FACEBOOK_DISABLED;
    }
    
    public void setC_SHOW_SOCIAL_INVITE_HEADER_FACEBOOK_DISABLED( boolean value)
    {
        this._C_SHOW_SOCIAL_INVITE_HEADER_FACEBOOK_DISABLED = value;
    }
    
    /**
     * Returns the underscored field, null until setC_CLIENT_BUILD_REVISION stores a value.
     */
    public String C_CLIENT_BUILD_REVISION()
    {
        return this._C_CLIENT_BUILD_REVISION;
    }
    
    /**
     * Same release-then-retain swap as the other string setters, applied to the underscored field.
     */
    public void setC_CLIENT_BUILD_REVISION( String value)
    {
        if (this._C_CLIENT_BUILD_REVISION != value) {
            NSObject.release(this._C_CLIENT_BUILD_REVISION);
                        NSObject.retain(value);
                }    
                this._C_CLIENT_BUILD_REVISION = value;
    }
    
    /**
     * Reads _C_DEBUG_LOGGING, which starts false and is separate from C_INFO_LOGGING and the other
     * logging switches.
     */
    public boolean C_DEBUG_LOGGING()
    {
        return this._C_DEBUG_LOGGING;
    }
    
    public void setC_DEBUG_LOGGING( boolean value)
    {
        this._C_DEBUG_LOGGING = value;
    }
    
    /**
     * Accessor for the underscored parser-logging field, false until turned on.
     */
    public boolean C_YAJL_PARSER_LOGGING()
    {
        return this._C_YAJL_PARSER_LOGGING;
    }
    
    /**
     * Writes only the underscored field; no other flag or keyed value changes with it.
     */
    public void setC_YAJL_PARSER_LOGGING( boolean value)
    {
        this._C_YAJL_PARSER_LOGGING = value;
    }
}
