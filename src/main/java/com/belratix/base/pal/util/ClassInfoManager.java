/*
 * A lazily created singleton scans the public members of a class by reflection the first time that
 * class is asked for. It stores one FieldInfo per property name in classInfoMap. setObjectValue
 * and getTypeNameForKey both reach that map through getClassFieldInfos, which builds missing
 * entries on demand. The flags from classTypeToFieldType choose both the descriptor strings and
 * how castValue coerces a value before a setter call or field write. setDexFile separately indexes
 * class names from a dex file, and allClassFullNames returns null until it has run.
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

/**
 * Builds and caches per-class reflection data for the JSON reader and writer: which setters,
 * public fields and getters exist for each property name, and the type flags of each.
 */
public class ClassInfoManager {
	
	/**
	 * The flags combine bitwise. OBJECT_TYPE marks a reference type, and the bits inside
	 * PRIMITIVE_TYPE_MASK name the value kind, so Integer is 0x0041 and int is 0x0040; both give
	 * INT_TYPE under the mask.
	 */
	static final int UNKNOWN_TYPE = 0x0000;
	static final int OBJECT_TYPE = 0x0001;
	static final int MAP_TYPE = 0x0002;
	static final int ARRAY_TYPE = 0x0004;
	static final int STRING_TYPE = 0x0008;
	static final int ENUM_TYPE = 0x0010;
	static final int BOOL_TYPE = 0x0020;
	static final int INT_TYPE = 0x0040;
	static final int LONG_TYPE = 0x0080;
	static final int FLOAT_TYPE = 0x0100;
	static final int DOUBLE_TYPE = 0x0200;
	/**
	 * 0x03e0 is BOOL|INT|LONG|FLOAT|DOUBLE, which leaves out STRING, ENUM, MAP and ARRAY.
	 */
	static final int PRIMITIVE_TYPE_MASK = 0x03e0;
	
	static ClassInfoManager instance = null;
	public static ClassInfoManager instance()
	{
		// The instance is created under the class lock. The constructor registers every class in
		// AppDelegatePal.nameClassMap.
		synchronized (ClassInfoManager.class) {
			if (null == instance) {
				instance = new ClassInfoManager();
			}
		}
		return instance;
	}
	
	ClassInfoManager() 
	{
		try {
			init();
		} catch (Throwable ex) {
			// A failing init is only logged, so the registration below still runs.
			Log.e(ConfigManager.instance().LOG_TAG(), "init()", ex);
		}
		addClassInfos();
	}

	/**
	 * Maps a class to its property name and then to that property's accessors. An entry is added
	 * once and never replaced.
	 */
	HashMap<Class<?>, HashMap<String, FieldInfo>> classInfoMap = new HashMap<Class<?>, HashMap<String, FieldInfo>>();
	/**
	 * Maps a simple name to its full name. Two classes with the same simple name keep only the one
	 * enumerated last.
	 */
	HashMap<String, String> classTypeToFullNameMap = new HashMap<String, String>();
	ArrayList<String> allClassFullNames;
	
	void setDexFile(String path) throws IOException {
		DexFile df = new DexFile(path);
		try {
		// Each entry is a full class name, such as "a.b.Foo", which is stored under "Foo". Each
		// call replaces the list, but the simple-name map keeps growing across calls.
		Enumeration<String> e = df.entries();
		allClassFullNames = new ArrayList<String>();
		while (e.hasMoreElements()) {
			String s = e.nextElement();
			String className = s;
			allClassFullNames.add(s);
			int index = s.lastIndexOf('.');
			if (index >= 0) {
				className = s.substring(index + 1);
			}
			classTypeToFullNameMap.put(className, s);
		}		
		} finally {
			// Closed in finally so the dex file is released even if enumeration throws.
			df.close();
		}
	}
	
	String classNameForType(String className) {
		return classTypeToFullNameMap.get(className);
	}
	
	int classTypeToFieldType(Class<?> clazz)
	{
		int type = UNKNOWN_TYPE;
		if (null != clazz) {
			// Enums are tested first, so they get OBJECT|ENUM rather than plain OBJECT.
			if (clazz.isEnum()) {
				type = OBJECT_TYPE | ENUM_TYPE;
			}
			else if (boolean.class == clazz) {
				type = BOOL_TYPE;
			}
			else if (Boolean.class == clazz) {
				type = OBJECT_TYPE | BOOL_TYPE;
			}
			else if (int.class == clazz) {
				type = INT_TYPE;
			}
			else if (Integer.class == clazz) {
				type = OBJECT_TYPE | INT_TYPE;
			}
			else if (long.class == clazz) {
				type = LONG_TYPE;
			}
			else if (Long.class == clazz) {
				type = OBJECT_TYPE | LONG_TYPE;
			}
			else if (float.class == clazz) {
				type = FLOAT_TYPE;
			}
			else if (Float.class == clazz) {
				type = OBJECT_TYPE | FLOAT_TYPE;
			}
			else if (double.class == clazz) {
				type = DOUBLE_TYPE;
			}
			else if (Double.class == clazz) {
				type = OBJECT_TYPE | DOUBLE_TYPE;
			}
			else if (String.class == clazz) {
				type = OBJECT_TYPE | STRING_TYPE;
			}
			else if (StormHashMap.class == clazz) {
				type = OBJECT_TYPE | MAP_TYPE;
			}
			else if (ArrayList.class == clazz) {
				type = OBJECT_TYPE | ARRAY_TYPE;
			}
			else if (Void.class != clazz){
				type = OBJECT_TYPE;
			}
		}
		return type;
	}
	
	String classTypeToTypeSig(Class<?> clazz, int fieldType) {
		String sig = "";
		if ((fieldType & OBJECT_TYPE) == OBJECT_TYPE) {
			// Builds a JVM type descriptor. "java.lang.String" becomes "Ljava/lang/String;". Array
			// names such as "[Ljava.lang.String;" are already in descriptor form and only need the
			// slashes.
			sig = clazz.isArray() ? clazz.getName().replace('.', '/') : "L" + clazz.getName().replace('.', '/') + ";";
		}
		else switch (fieldType & PRIMITIVE_TYPE_MASK) {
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
		}
		return sig;
	}
	
	/**
	 * Returns the raw class and its element class. For HashMap<String, Foo> the result is
	 * [HashMap, Foo], and for ArrayList<Bar> it is [ArrayList, Bar].
	 */
	Class<?>[] typeToClass(Type type)
	{
		Class<?> clazz0 = null;
		Class<?> clazz1 = null;
		if (type instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType)type;
			Type rawType = pt.getRawType();
			if (rawType instanceof Class) {
				clazz0 = (Class<?>)rawType;
			}
			Type genType = null;
			Type[] typeArgs = pt.getActualTypeArguments();
			// With two type arguments the second one, the map value type, is the element.
			if (typeArgs.length >= 2) {
				genType = typeArgs[1];
			}
			else if (typeArgs.length >= 1) {
				genType = typeArgs[0];
			}
			// A wildcard or nested generic argument is not a Class, so the element slot stays
			// null.
			if (genType instanceof Class) {
				clazz1 = (Class<?>)genType;
			}
		}
		else if (type instanceof Class) {
			clazz0 = (Class<?>)type;
		}
		else if (void.class == type) {
			clazz0 = Void.class;
		}
		else {
			clazz0 = Object.class;
		}
		return new Class[] { clazz0, clazz1 };
	}
	
	private void init() {
		// Nothing to set up: classInfoMap holds everything the JSON reader and writer need.
	}
	
	private void addClassInfo(String className, Class<?> clazz) {
		// Nothing kept: classInfoMap holds everything the JSON reader and writer need.
	}
	
	public void addClassInfo(Class<?> clazz)
	{
		// Registers a class only once. The map entry is put before the scan, so later calls return
		// the same map.
		if (!classInfoMap.containsKey(clazz)) {
			String className = clazz.getName();
			int index = className.lastIndexOf('.');
			if (index >= 0) {
				className = className.substring(index + 1, className.length());
			}
			try {
				addClassInfo(className, clazz);
			} catch (Throwable ex) {
				Log.e(ConfigManager.instance().LOG_TAG(), "addClassInfo()", ex);
			}
			HashMap<String, FieldInfo> fieldInfoMap = new HashMap<String, FieldInfo>();
			classInfoMap.put(clazz, fieldInfoMap);
			
			HashSet<String> fieldsTrimmedFromSetter = new HashSet<String>();
			
			// getMethods returns only public methods, inherited ones included.
			Method[] methods = clazz.getMethods();
			for (Method method : methods) {
				int modifiers = method.getModifiers();
				if (!Modifier.isStatic(modifiers)) {
					String methodName = method.getName();
					if (methodName.length() >= 4 && methodName.startsWith("set")) {
						Type[] types = method.getGenericParameterTypes();
						if (types.length == 1) {
							// Only the first letter is lowercased, so "setFooBar" gives "fooBar"
							// and "setURL" gives "uRL".
							String fieldName = new StringBuilder().append(Character.toLowerCase(methodName.charAt(3))).append(methodName.substring(4)).toString();
							fieldsTrimmedFromSetter.add(fieldName);
							Class<?> [] cls = typeToClass(types[0]);
							int fieldType = classTypeToFieldType(cls[0]);
							String sig = classTypeToTypeSig(cls[0], fieldType);
							int genFieldType = classTypeToFieldType(cls[1]);
							try {
								addSetterInfo(className, fieldName, methodName, "(" + sig + ")V", fieldType, genFieldType, cls[0].getEnumConstants());
							} catch (Throwable ex) {
								Log.e(ConfigManager.instance().LOG_TAG(), "addSetterInfo() - method = " + methodName, ex);
							}
							FieldInfo fieldInfo = new FieldInfo();
							// Public setters of a class that is not public, such as ChangeEvent,
							// are callable from here only this way.
							method.setAccessible(true);
							fieldInfo.setter = method;
							fieldInfo.setterTypeName = cls[0].getSimpleName();
							fieldInfo.setterFieldType = fieldType;
							fieldInfoMap.put(fieldName, fieldInfo);
						}
					}
				}
			}
			
			// Only public fields that are neither final nor static are taken. They share a
			// FieldInfo with a setter of the same name.
			Field[] fields = clazz.getFields();
			for (Field field : fields) {
				int modifiers = field.getModifiers();
				if (!Modifier.isFinal(modifiers) && !Modifier.isStatic(modifiers)) {
					String fieldName = field.getName();
					Class<?> [] cls = typeToClass(field.getGenericType());
					int fieldType = classTypeToFieldType(cls[0]);
					String sig = classTypeToTypeSig(cls[0], fieldType);
					int genFieldType = classTypeToFieldType(cls[1]);
					try {
						addFieldInfo(className, fieldName, sig, fieldType, genFieldType, cls[0].getEnumConstants());
					} catch (Throwable ex) {
						Log.e(ConfigManager.instance().LOG_TAG(), "addFieldInfo()", ex);
					}
					FieldInfo fieldInfo = fieldInfoMap.get(fieldName);
					if (null == fieldInfo) {
						fieldInfo = new FieldInfo();
						fieldInfoMap.put(fieldName, fieldInfo);
					}
					fieldInfo.field = field;
					fieldInfo.fieldTypeName = cls[0].getSimpleName();
					fieldInfo.fieldType = fieldType;
					
				}
			}
			
			methods = clazz.getMethods();
			for (Method method : methods) {
				int modifiers = method.getModifiers();
				if (!Modifier.isStatic(modifiers)) {
					// Getters are scanned last because one is recorded only for a name that a
					// setter or field has already produced.
					Type type = method.getGenericReturnType();
					if (type != void.class) {
						Type[] t = method.getGenericParameterTypes();
						if (t.length <= 0) {
							boolean hasGetPrefix = false;
							String methodName = method.getName();
							// A name without a "get" prefix is used whole, so a zero-argument
							// "fooBar()" can serve as the getter for "fooBar".
							String fieldName = methodName;
							if (fieldName.length() >= 4 && fieldName.startsWith("get")) {
								hasGetPrefix = true;
								fieldName = new StringBuilder().append(Character.toLowerCase(fieldName.charAt(3))).append(fieldName.substring(4)).toString();
							}
							FieldInfo fieldInfo = fieldInfoMap.get(fieldName);
							// A get-prefixed getter replaces any earlier match. A getter without
							// the prefix only fills an empty slot, so getFoo wins over foo
							// whatever order getMethods returns them in.
							if (null != fieldInfo && (null == fieldInfo.getter || hasGetPrefix)) {
								Class<?> [] cls = typeToClass(type);
								int fieldType = classTypeToFieldType(cls[0]);
								String sig = classTypeToTypeSig(cls[0], fieldType);
								int genFieldType = classTypeToFieldType(cls[1]);
								try {
									addGetterInfo(className, fieldName, methodName, "()" + sig, fieldType, genFieldType, cls[0].getEnumConstants());
								} catch (Throwable ex) {
									Log.e(ConfigManager.instance().LOG_TAG(), "addGetterInfo()", ex);
								}
								method.setAccessible(true);
								fieldInfo.getter = method;
								fieldInfo.getterTypeName = cls[0].getSimpleName();
								fieldInfo.getterFieldType = fieldType;
							}
						}
					}
				}
			}
		}
	}
	
	private void addSetterInfo(String className, String fieldName, String methodName, String sig, int fieldType, int genFieldType, Object[] enumConstants) {
		// Nothing kept: the FieldInfo in classInfoMap holds the setter.
	}
	private void addGetterInfo(String className, String fieldName, String methodName, String sig, int fieldType, int genFieldType, Object[] enumConstants) {
		// Nothing kept: the FieldInfo in classInfoMap holds the getter.
	}
	private void addFieldInfo(String className, String fieldName, String sig, int fieldType, int genFieldType, Object[] enumConstants) {
		// Nothing kept: the FieldInfo in classInfoMap holds the field.
	}
	
	public void addClassInfo(String className)
	{
		Class<?> clazz = ReflectionUtilPal.classForName(className);
		if (null != clazz) {
			addClassInfo(clazz);
		}
	}
	
	public void addClassInfos()
	{
		for (Map.Entry<String, Class<?>> entry : AppDelegatePal.nameClassMap.entrySet()) {
			Class<?> clazz = entry.getValue();
			addClassInfo(clazz);
		}
	}
	
	/**
	 * Any of the three accessors may be null. Each type int holds the flags for that accessor's
	 * own type.
	 */
	static class FieldInfo {
		Method setter = null;
		String setterTypeName = null;
		int setterFieldType = UNKNOWN_TYPE;
		Method getter = null;
		String getterTypeName = null;
		int getterFieldType = UNKNOWN_TYPE;
		Field field = null;
		String fieldTypeName = null;
		int fieldType = UNKNOWN_TYPE;
	}
	
	/**
	 * Coerces by the primitive bits only, so int and Integer targets are converted alike. A null
	 * value is returned as null.
	 */
	protected Object castValue(Object value, int type)
	{	
		if (null != value) {
			switch (type & PRIMITIVE_TYPE_MASK) {
				case BOOL_TYPE:
					if (!(value instanceof Boolean)) {
						if (value instanceof Number) {
							double d = ((Number)value).doubleValue();
							// Any nonzero number is true, so 2.5 gives true and 0.0 gives false.
							value = new Boolean(0 != d);
						}
						else {
							// parseBoolean ignores case for "true"; every other string gives
							// false.
							value = Boolean.parseBoolean(value.toString());
						}
					}
					break;
				case INT_TYPE:
					if (value instanceof Number) {
						// Numbers are narrowed by intValue, so 3.9 becomes 3. A string such as
						// "3.9" makes parseInt throw NumberFormatException.
						value = new Integer(((Number)value).intValue());
					}
					else {
						value = Integer.parseInt(value.toString());
					}
					break;
				case LONG_TYPE:
					if (value instanceof Number) {
						value = new Long(((Number)value).longValue());
					}
					else {
						value = Long.parseLong(value.toString());
					}
					break;
				case FLOAT_TYPE:
					if (value instanceof Number) {
						value = new Float(((Number)value).floatValue());
					}
					else {
						value = Float.parseFloat(value.toString());
					}
					break;
				case DOUBLE_TYPE:
					if (value instanceof Number) {
						value = new Double(((Number)value).doubleValue());
					}
					else {
						value = Double.parseDouble(value.toString());
					}
					break;
				// Objects, maps, arrays and enums pass through unchanged. Only string targets get
				// toString.
				default:
					if ((type & STRING_TYPE) != 0) {
						value = value.toString();
					}
					break;
			}
		} 
		else {
			value = null;
		}
		return value;
	}
	
	/**
	 * Builds the entry on first use, so for a non-null class the result is never null.
	 */
	public HashMap<String, FieldInfo> getClassFieldInfos(Class<?> clazz) 
	{
		addClassInfo(clazz);
		HashMap<String, FieldInfo> fieldInfoMap = classInfoMap.get(clazz);
		return fieldInfoMap;
	}
	
	public String getTypeNameForKey(Class<?> clazz, String key)
	{
		String typeName = null;
		HashMap<String, FieldInfo> fieldInfoMap = getClassFieldInfos(clazz);
		if (null != fieldInfoMap) {
			FieldInfo fieldInfo = fieldInfoMap.get(key);
			if (null != fieldInfo) {
				// The setter's type is preferred over the field's. Getter types are not consulted,
				// and an unknown key gives null.
				if (null != fieldInfo.setterTypeName) {
					typeName = fieldInfo.setterTypeName;
				}
				else if (null != fieldInfo.fieldTypeName) {
					typeName = fieldInfo.fieldTypeName;
				}
			}
		}
		return typeName;
	}
	
	/**
	 * object must be non-null. Returns false when the key is unknown or both writes fail.
	 */
	public boolean setObjectValue(Object object, String key, Object value)
	{
		boolean res = false;
		HashMap<String, FieldInfo> fieldInfoMap = getClassFieldInfos(object.getClass());
		if (null != fieldInfoMap) {
			FieldInfo fieldInfo = fieldInfoMap.get(key);
			if (null != fieldInfo) {
				if (null != fieldInfo.setter) {
					try {
						// castValue runs inside the try, so a parse failure, or a null passed to a
						// primitive parameter, is caught and falls back to the field write below.
						fieldInfo.setter.invoke(object, castValue(value, fieldInfo.setterFieldType));	
						return true;
					} catch (Exception ex) {
						// ignore
					}
				}
				if (null != fieldInfo.field) {
					try {
						fieldInfo.field.set(object, castValue(value, fieldInfo.fieldType));
						res = true;
					} catch (Exception ex) {
						// ignore
					}
				}
			}
		}
		return res;
	}

	public ArrayList<String> allClassFullNames() {
		return allClassFullNames;
	}
	
}
