/*
 * Builds a reflection table of each class's settable and readable properties, once per class, and
 * passes each entry to native code. For every class it scans one-argument set methods, public
 * non-final instance fields and value-returning getters, and merges them by property name into
 * FieldInfo records. It also sends each one to a native register call with a JNI type signature
 * and bit flags. The singleton constructor runs native init and then registers every class in
 * AppDelegatePal.nameClassMap; later lookups register unknown classes on demand. setObjectValue
 * uses these records to convert a loose value with castValue and store it through the setter or
 * the field.
 */
package com.belratix.base.pal.util;

import android.util.Log;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CachedClassInfo
{
    /**
     * Type flags are single bits so that they can be combined; a boxed or reference type carries
     * OBJECT_TYPE along with its kind bit, e.g. Integer is INT_TYPE | OBJECT_TYPE = 0x0041.
     */
    final static int UNKNOWN_TYPE = 0;
    final static int OBJECT_TYPE = 0x0001;
    final static int MAP_TYPE = 0x0002;
    final static int ARRAY_TYPE = 0x0004;
    final static int STRING_TYPE = 0x0008;
    final static int ENUM_TYPE = 0x0010;

    final static int BOOL_TYPE = 0x0020;
    final static int INT_TYPE = 0x0040;
    final static int LONG_TYPE = 0x0080;
    final static int FLOAT_TYPE = 0x0100;
    final static int DOUBLE_TYPE = 0x0200;

    /**
     * Union of the five primitive kind bits: 0x0020 + 0x0040 + 0x0080 + 0x0100 + 0x0200 = 0x03e0,
     * so masking a flag set leaves only its primitive kind.
     */
    final static int PRIMITIVE_TYPE_MASK = 0x03e0;
    
    static CachedClassInfo instance = null;
    /**
     * Lazily creates the single shared instance under the class lock, so the native init and the
     * initial class scan happen only once.
     */
    static public CachedClassInfo instance() {
        synchronized (CachedClassInfo.class) {
            if (instance == null) 
                instance = new CachedClassInfo();
        }

        return instance;
    }
    
    /**
     * A failing native init is only logged; the Java-side scan of the registered classes still
     * runs afterwards.
     */
    CachedClassInfo() {
        try {
            init();
        }
        catch (Throwable e) {
            Log.e(ConfigManager.instance().LOG_TAG(), "nativeInit()", e);
        }

        addClassInfos();
    }

    /**
     * allClassFullNames stays null until setDexFile runs; classTypeToFullNameMap maps a simple
     * class name to its full dotted name.
     */
    ArrayList<String> allClassFullNames;
    HashMap<String, String> classTypeToFullNameMap = new HashMap<String, String>();
    
    /**
     * Reads every class entry of the given dex file, records its full name and indexes it by
     * simple name; the dex file is closed even if reading fails.
     */
    void setDexFile(String dexFileName) throws IOException {
        DexFile dexFile = new DexFile(dexFileName);
        try {
        Enumeration<String> entries = dexFile.entries();
        allClassFullNames = new ArrayList<String>();
        while (entries.hasMoreElements()) {
            String entry = entries.nextElement();
            String name = entry;
            allClassFullNames.add(entry);
            // Strips the package part, e.g. "a.b.Foo" becomes "Foo"; an entry without a dot is
            // used whole. When two classes share a simple name, the later entry replaces the
            // earlier one in the map.
            int tmp = entry.lastIndexOf('.');
            if (tmp >= 0)
                name = entry.substring(tmp + 1);
            classTypeToFullNameMap.put(name, entry);
        }
        }
        finally {
            dexFile.close();
        }
    }
    
    String classNameForType(String className) {
        return classTypeToFullNameMap.get(className);
    }

    /**
     * Maps a Java class to the type flags; a null class and Void give UNKNOWN_TYPE, and any class
     * not listed falls back to plain OBJECT_TYPE.
     */
    int classTypeToFieldType(Class<?> t) {
        int fieldType = UNKNOWN_TYPE;
        if (t != null) {
            // Enums are checked first so that every enum class is flagged ENUM_TYPE | OBJECT_TYPE
            // before the other comparisons run.
            if (t.isEnum())
                fieldType = ENUM_TYPE | OBJECT_TYPE;
            else if (t == boolean.class)
                fieldType = BOOL_TYPE;
            else if (t == Boolean.class)
                fieldType = BOOL_TYPE | OBJECT_TYPE;
            else if (t == int.class)
                fieldType = INT_TYPE;
            else if (t == Integer.class)
                fieldType = INT_TYPE | OBJECT_TYPE;
            else if (t == long.class)
                fieldType = LONG_TYPE;
            else if (t == Long.class)
                fieldType = LONG_TYPE | OBJECT_TYPE;
            else if (t == float.class)
                fieldType = FLOAT_TYPE;
            else if (t == Float.class)
                fieldType = FLOAT_TYPE | OBJECT_TYPE;
            else if (t == double.class)
                fieldType = DOUBLE_TYPE;
            else if (t == Double.class)
                fieldType = DOUBLE_TYPE | OBJECT_TYPE;
            else if (t == String.class)
                fieldType = STRING_TYPE | OBJECT_TYPE;
            else if (t == StormHashMap.class)
                fieldType = MAP_TYPE | OBJECT_TYPE;
            else if (t == java.util.ArrayList.class)
                fieldType = ARRAY_TYPE | OBJECT_TYPE;
            else if (t == java.lang.Void.class) 
                fieldType = UNKNOWN_TYPE;
            else
                fieldType = OBJECT_TYPE;
        }

        return fieldType;
    }

    /**
     * Builds the JNI type signature for a class from its flags: any type with the OBJECT_TYPE bit
     * becomes a reference signature, and primitives get a single letter.
     */
    String classTypeToTypeSig(Class<?> t, int fieldType) {
        String sig;
        // Class.getName already returns array classes in descriptor form such as
        // "[Ljava.lang.String;", so only the dots are replaced; other classes are wrapped, e.g.
        // String becomes "Ljava/lang/String;".
        if ((fieldType & OBJECT_TYPE) == OBJECT_TYPE) 
            sig = t.isArray() ? t.getName().replace('.', '/') : "L" + t.getName().replace('.', '/') + ";";
        else {
            // Only reached without the OBJECT_TYPE bit, e.g. int gives "I" and long gives "J";
            // UNKNOWN_TYPE gives an empty signature, and a null class is never dereferenced here.
            switch (fieldType & PRIMITIVE_TYPE_MASK) {
            case BOOL_TYPE:
                sig = "Z";
                break;
            case INT_TYPE:
                sig = "I";
                break;
            case LONG_TYPE:
                sig = "J";
                break;
            case FLOAT_TYPE:
                sig = "F";
                break;
            case DOUBLE_TYPE:
                sig = "D";
                break;
            default:
                sig = "";
            }
        }

        return sig;
    }
    
    /**
     * Returns a pair {raw class, generic argument class}, e.g. HashMap<String, Integer> gives
     * {HashMap, Integer}; a plain class gives {class, null}, and other Type kinds map to Object.
     */
    Class<?>[] typeToClass(Type t) {
        Class<?> type = null, genericType = null;
        if (t instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType)t;
            Type rt = pt.getRawType();
            if (rt instanceof Class<?>)
                type = (Class<?>)rt;

            // With two or more type arguments the second one is taken, which is the value type of
            // a map, and with one argument that one is used; an argument that is not itself a
            // Class leaves the generic part null.
            Type[] args = pt.getActualTypeArguments();
            Type gt = null;
            if (args.length >= 2) {
                gt = args[1];
            }
            else if (args.length >= 1) {
                gt = args[0];
            }
            
            if (gt instanceof Class<?>) 
                genericType = (Class<?>)gt;
        }
        else if (t instanceof Class<?>) 
            type = (Class<?>)t;
        else { 
            if (t == void.class)
                type = java.lang.Void.class;
            else
                type = java.lang.Object.class;
        }

        return new Class<?>[] { type, genericType };
    }
    
    /**
     * Registers a class with native code and the Java table at most once; the containsKey check
     * makes repeated calls cheap no-ops.
     */
    public void addClassInfo (Class<?> clazz) {
        if (classInfoMap.containsKey(clazz))
            return;
        
        // Native registration uses the simple name, e.g. "com.x.Player" is passed as "Player".
        String className = clazz.getName();
        int index = className.lastIndexOf('.');
        if (index >= 0)
            className = className.substring(index + 1, className.length());

        try {
            addClassInfo(className, clazz);
        }
        catch (Throwable e) {
            Log.e(ConfigManager.instance().LOG_TAG(), "addClassInfo()", e);
        }

        // The map is stored before the scans start, so the class counts as registered even if a
        // native registration call below throws.
        final HashMap<String, FieldInfo> fieldInfoMap = new HashMap<String, FieldInfo>();
        classInfoMap.put(clazz, fieldInfoMap);
        
        HashSet<String> fieldsTrimmedFromSetter = new HashSet<String>();
        // First pass collects setters, so that the getter pass can recognise methods named after a
        // setter-derived property.
        for (Method method : clazz.getMethods()) {
            int modifiers = method.getModifiers();
            if (Modifier.isStatic(modifiers))
                continue;

            String name = method.getName();
            // A setter is any instance method named "set" plus at least one character that takes
            // exactly one parameter.
            if (name.length() >= 4 && name.startsWith("set")) {
                Type[] types = method.getGenericParameterTypes();
                if (types.length == 1) {
                    // The property name lowercases the first character after "set", e.g.
                    // setUserName gives "userName", and an int parameter yields the signature
                    // "(I)V".
                    String fieldName = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    fieldsTrimmedFromSetter.add(fieldName);
                    Class<?>[] classes = typeToClass(types[0]);
                    int fieldType = classTypeToFieldType(classes[0]);
                    String typeSig = classTypeToTypeSig(classes[0], fieldType);
                    int genericFieldType = classTypeToFieldType(classes[1]);
                    try {
                        // getEnumConstants returns null for non-enum classes, so only enum
                        // properties pass a value list to native code.
                        addSetterInfo(className, fieldName, name, "(" + typeSig + ")V", fieldType, genericFieldType, classes[0].getEnumConstants());
                    }
                    catch (Throwable e) {
                        Log.e(ConfigManager.instance().LOG_TAG(), "addSetterInfo() - method = " + name, e);
                    }
                    
                    FieldInfo fieldInfo = new FieldInfo();
                    fieldInfo.setter = method;
                    fieldInfo.setterTypeName = classes[0].getSimpleName();
                    fieldInfo.setterFieldType = fieldType;
                    fieldInfoMap.put(fieldName, fieldInfo);
                }
            }
        }
        
        // Second pass covers public instance fields; final and static fields are skipped because
        // they cannot be assigned per object.
        for (Field field : clazz.getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers))
                continue;

            String name = field.getName();
            Class<?>[] classes = typeToClass(field.getGenericType());
            int fieldType = classTypeToFieldType(classes[0]);
            String typeSig = classTypeToTypeSig(classes[0], fieldType);
            int genericFieldType = classTypeToFieldType(classes[1]);
            try {
                addFieldInfo(className, name, typeSig, fieldType, genericFieldType, classes[0].getEnumConstants());
            }
            catch (Throwable e) {
                Log.e(ConfigManager.instance().LOG_TAG(), "addFieldInfo()", e);
            }
            
            // A field with the same name as a setter property shares that FieldInfo, so both
            // access paths are kept under one key.
            FieldInfo fieldInfo = fieldInfoMap.get(name);
            if (fieldInfo == null) {
                fieldInfo = new FieldInfo();
                fieldInfoMap.put(name, fieldInfo);
            }
            fieldInfo.field = field;
            fieldInfo.fieldTypeName = classes[0].getSimpleName();
            fieldInfo.fieldType = fieldType;
        }

        // Third pass collects getters; methods returning void are skipped by the type check below.
        for (Method method : clazz.getMethods()) {
            int modifiers = method.getModifiers();
            if (Modifier.isStatic(modifiers))
                continue;

            Type type = method.getGenericReturnType();
            if (type == java.lang.Void.TYPE)
                continue;
            
            String fieldName;
            String name = method.getName();
            // A no-argument-style accessor named exactly like a setter property (userName() next
            // to setUserName) also counts as its getter.
            if (fieldsTrimmedFromSetter.contains(name)) {
                fieldName = name;
            }
            else if (name.length() >= 4 && name.startsWith("get")) {
                if (method.getParameterTypes().length == 0) 
                    fieldName = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                else
                    continue;
            }
            else 
                continue;

            Class<?>[] classes = typeToClass(type);
            int fieldType = classTypeToFieldType(classes[0]);
            String typeSig = classTypeToTypeSig(classes[0], fieldType);
            int genericFieldType = classTypeToFieldType(classes[1]);
            try {
                addGetterInfo(className, fieldName, name, "()" + typeSig, fieldType, genericFieldType, classes[0].getEnumConstants());
            }
            catch (Throwable e) {
                Log.e(ConfigManager.instance().LOG_TAG(), "addGetterInfo()", e);
            }
            
            FieldInfo fieldInfo = fieldInfoMap.get(fieldName);
            if (fieldInfo == null) {
                fieldInfo = new FieldInfo();
                fieldInfoMap.put(fieldName, fieldInfo);
            }
            fieldInfo.getter = method;
            fieldInfo.getterTypeName = classes[0].getSimpleName();
            fieldInfo.getterFieldType = fieldType;
        }
    }
    
    /**
     * Resolves a class by name through ReflectionUtilPal.classForName; an unresolved name is
     * silently ignored.
     */
    public void addClassInfo(String name) {
        Class<?> clazz = ReflectionUtilPal.classForName(name);
        if (clazz != null)
            addClassInfo(clazz);
    }
    
    /**
     * Per-property record of up to three access paths (getter, setter, public field), each with
     * its type's simple name and type flags; unused paths stay null or UNKNOWN_TYPE.
     */
    static class FieldInfo {
        Method getter = null;
        String getterTypeName = null;
        int getterFieldType = UNKNOWN_TYPE;
        Method setter = null;
        String setterTypeName = null;
        int setterFieldType = UNKNOWN_TYPE;
        Field field = null;
        String fieldTypeName = null;
        int fieldType = UNKNOWN_TYPE;
    }

    /**
     * Registers every class held in AppDelegatePal.nameClassMap; classes already present are
     * skipped by addClassInfo.
     */
    public void addClassInfos() {
        for (Map.Entry<String, Class<?>> entry : AppDelegatePal.nameClassMap.entrySet()) {
            Class<?> clazz = entry.getValue();
            addClassInfo(clazz);
        }
    }

    /**
     * Converts a loose value to the kind named by the flags; null passes through unchanged, and
     * the OBJECT_TYPE bit plays no part because only the primitive kind is tested.
     */
    protected Object castValue(Object valueObj, int type) {
        if (valueObj == null)
            return null;

        switch(type & PRIMITIVE_TYPE_MASK) {
        case BOOL_TYPE:
            if (valueObj instanceof Boolean) {
                // already a Boolean
            }
            else if (valueObj instanceof Number) {
                // Any non-zero number counts as true, e.g. 0.5 becomes true and 0 becomes false.
                valueObj = new Boolean(((Number)valueObj).doubleValue() != 0);
            }
            else {
                // Boolean.parseBoolean yields true only for "true" in any letter case; every other
                // string gives false.
                valueObj = Boolean.parseBoolean(valueObj.toString());
            }
            break;
            
        case INT_TYPE:
            // Numbers are narrowed, e.g. 3.9 becomes 3; strings must parse exactly, so "3.9"
            // throws NumberFormatException to the caller.
            if (valueObj instanceof Number) {
                valueObj = new Integer(((Number)valueObj).intValue());
            }
            else {
                valueObj =  Integer.parseInt(valueObj.toString());
            }
            break;
            
        case LONG_TYPE:
            if (valueObj instanceof Number) {
                valueObj = new Long(((Number)valueObj).longValue());
            }
            else {
                valueObj =  Long.parseLong(valueObj.toString());
            }
            break;
            
        case FLOAT_TYPE:
            if (valueObj instanceof Number) {
                valueObj = new Float(((Number)valueObj).floatValue());
            }
            else {
                valueObj =  Float.parseFloat(valueObj.toString());
            }
            break;
            
        case DOUBLE_TYPE:
            if (valueObj instanceof Number) {
                valueObj = new Double(((Number)valueObj).doubleValue());
            }
            else {
                valueObj =  Double.parseDouble(valueObj.toString());
            }
            break;
            
        // Strings are produced with toString; any other non-primitive value, such as a map or
        // list, is returned as given.
        default:
            if ((type & STRING_TYPE) != 0) {
                valueObj = valueObj.toString();
            }
            break;
        }

        return valueObj;
    }
    
    /**
     * Java-side table keyed by class, each entry mapping a property name to its FieldInfo.
     */
    HashMap<Class<?>, HashMap<String, FieldInfo>> classInfoMap = new HashMap<Class<?>, HashMap<String, FieldInfo>>();
    public HashMap<String, FieldInfo> getClassFieldInfos(Class<?> clazz) {
        addClassInfo(clazz);
        return classInfoMap.get(clazz);
    }

    /**
     * The setter's type name takes precedence over the field's; getter types are not consulted,
     * and null is returned for an unknown key.
     */
    public String getTypeNameForKey(Class<?> clazz, String key) {
        String typeName = null;
        HashMap<String, FieldInfo> fieldInfoMap = getClassFieldInfos(clazz);
        if (fieldInfoMap != null) {
            FieldInfo fieldInfo = fieldInfoMap.get(key);
            if (fieldInfo != null) {
                if (fieldInfo.setterTypeName != null)
                    typeName = fieldInfo.setterTypeName;
                else if (fieldInfo.fieldTypeName != null)
                    typeName = fieldInfo.fieldTypeName;
            }
        }
        
        return typeName;
    }
    
    /**
     * obj must be non-null. A key like "count" with value "12" on an int setter is cast to Integer
     * 12 and passed to the setter.
     */
    public boolean setObjectValue(Object obj, String key, Object value) {
        boolean result = false;
        HashMap<String, FieldInfo> fieldInfoMap = getClassFieldInfos(obj.getClass());
        if (fieldInfoMap == null)
            return result;

        FieldInfo fieldInfo = fieldInfoMap.get(key);
        if (fieldInfo == null)
            return result;

        // Any failure, whether a cast error such as NumberFormatException or an exception from
        // invoke, is swallowed so that the field path can be tried next.
        if (fieldInfo.setter != null) {
            try {
                fieldInfo.setter.invoke(obj, castValue(value, fieldInfo.setterFieldType));
                result = true;
            }
            catch (Exception e) {}
        }

        // The public field is written only when there is no setter or the setter attempt failed;
        // the return value tells whether either path succeeded.
        if (!result && fieldInfo.field != null) {
            try {
                fieldInfo.field.set(obj, castValue(value, fieldInfo.fieldType));
                result = true;
            }
            catch (Exception e) {}
        }

        return result;
    }
    
    public ArrayList<String> allClassFullNames() {
        return allClassFullNames;
    }

    /**
     * Native hooks that receive the scanned descriptions: class name, property name, method name
     * and JNI signature, type flags for the type and its generic argument, and enum values.
     */
    private native void addFieldInfo(String className, String name, String type, int fieldType, int genericFieldType, Object[] enumValues);
    private native void addGetterInfo(String className, String name, String method, String methodSig, int fieldType, int genericFieldType, Object[] enumValues);
    private native void addSetterInfo(String className, String name, String method, String methodSig, int fieldType, int genericFieldType, Object[] enumValues);
    private native void addClassInfo(String classname, Class<?> clazz);
    private native void init();
}
