/*
 * Reflection and class-path helpers for the plugin. getField and setField read or write a field by
 * name regardless of access modifiers. getParentFolderPath derives the folder that holds the jar
 * this class was loaded from. addClasspathURL pushes a jar URL into the system class loader at
 * runtime. Field failures print a stack trace, show an error dialog over the application frame,
 * and then yield null or leave the field unchanged rather than throwing.
 */
package org.seltarix.neat;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.JOptionPane;

import org.seltarix.AppFrame;

public class Accessor {

	/**
	 * Only fields declared on the object's runtime class are searched, so an inherited field is
	 * not found; use the three-argument form with the declaring class for that.
	 */
	static Object getField(Object object, String fieldName) {
		Class clazz = object.getClass();
		return getField(object, fieldName, clazz);
	}

	/**
	 * setAccessible lets private fields be read. A wrong name makes getDeclaredField throw
	 * NoSuchFieldException, which lands in the catch and returns null, so a null result can mean a
	 * missing field or a field holding null.
	 */
	static Object getField(Object object, String fieldName, final Class clazz) {
		try {
			Field field = clazz.getDeclaredField(fieldName);
			if (field == null)
				return null;
			field.setAccessible(true);
			return field.get(object);
		} catch (Exception ex) {
			message();
			ex.printStackTrace();
		}
		return null;

	}

	/**
	 * Uses the same lookup as getField, limited to fields declared on the runtime class. A wrong
	 * name or an incompatible value type is reported through the dialog, and the field keeps its
	 * old value.
	 */
	static void setField(Object object, String fieldName, Object value) {
		try {
			Class clazz = object.getClass();
			Field field = clazz.getDeclaredField(fieldName);
			if (field == null)
				return;
			field.setAccessible(true);
			field.set(object, value);
		} catch (Exception ex) {
			message();
			ex.printStackTrace();
		}

	}

	private static void message()  {
		JOptionPane.showMessageDialog(AppFrame.getInstance(),"This plugin does not work with this version of Navigator", "Error", JOptionPane.ERROR_MESSAGE);
	}

	
	
	
	/**
	 * Returns the code source location as a string. Only when it starts with "jar:" is it cut down
	 * to the enclosing folder; otherwise it comes back unchanged apart from backslashes turned
	 * into slashes.
	 */
	static String getParentFolderPath() {
		String JAR = "jar:";
		char PATH_SEP = '/';
		String FILE = "file:";

		URL sourceURL = Accessor.class.getProtectionDomain().getCodeSource()
				.getLocation();
		String sourcePath = sourceURL.toString();
		
		sourcePath = sourcePath.replace('\\', PATH_SEP); // fix up for *nix
														// convention
														// evaluation
		if (sourcePath.startsWith(JAR)) {
			sourcePath = sourcePath.substring(JAR.length()); // strip schema JAR = "jar:";
			
			
			// After the strip the string begins with "file:", so index 5 is the character right
			// after that scheme; for "file:C:/x" it is 'C', the first colon gets a slash appended,
			// and the result is "file:/C:/x".
			if (sourcePath.charAt(FILE.length()) != PATH_SEP) {
				sourcePath = sourcePath.replaceFirst(":", ":" + PATH_SEP);
				// ensure leading path sep
			}
			// Trace: "jar:file:/a/b/neat.jar!/x" becomes "file:/a/b/neat.jar!/x", this cut gives
			// "file:/a/b/neat", and the next cut keeps everything up to and including the last
			// slash, giving "file:/a/b/".
			sourcePath = sourcePath.substring(0, sourcePath.lastIndexOf(".jar!")); // trim
																					// off
																					// intra-jar
																					// URL
																					// info

			sourcePath = sourcePath.substring(0, sourcePath.lastIndexOf(PATH_SEP) + 1); // trim
																							// off
																							// jar
																							// name,
																							// keeping
																							// the
																							// last
																							// PATH_SEP
		}
		return sourcePath;

	}

	/**
	 * Signature used to look up addURL(URL) on URLClassLoader.
	 */
	private static final Class[] parameters = new Class[] { URL.class };

	/** adds new jar url to system class path*/
	static void addClasspathURL(URL u) throws IOException {

		ClassLoader sysloader = ClassLoader
				.getSystemClassLoader();

		Class sysclass = URLClassLoader.class;

		try {
			// addURL is protected, so it is fetched by reflection and made accessible; the invoke
			// only succeeds if the system class loader is a URLClassLoader instance.
			Method method = sysclass.getDeclaredMethod("addURL", parameters);
			method.setAccessible(true);
			method.invoke(sysloader, new Object[] { u });
			System.out.println("Added to classpath: " + u.toString());
		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure, including a loader of another type, reaches callers as an IOException,
			// which NeATPlugin.init treats as missing libraries.
			throw new IOException("Error, could not add URL to system classloader", t.getCause());
		}

	}
}
